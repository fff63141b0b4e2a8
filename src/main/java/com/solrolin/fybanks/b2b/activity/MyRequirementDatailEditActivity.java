/*
 * Loads one saved client requirement from the launching intent, shows it in an editable form, and
 * sends the edited values back with an HTTP PUT to requirement/update. onCreate wires the pickers
 * first and then fills the form, so every later dialog starts from the saved values. Trade type
 * and purpose are kept as string codes, blocks and communities as four id slots each, and
 * multi-choice options as int bit codes paired with boolean check arrays. Dialogs and
 * onActivityResult write these fields, and onSubmit reads them all. Which rows and which price
 * unit are shown follows the displayed trade-type and purpose labels, recomputed whenever one of
 * them is picked.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.StringHelper;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;
import com.solrolin.fybanks.b2b.vo.RegionInfo;
import com.solrolin.fybanks.b2b.vo.RequirementInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyRequirementDatailEditActivity extends OldBaseActivity {

	@ViewInject(id = R.id.tv_pub_jylx)
	private TextView tv_pub_jylx;// 交易类型
	
	/**
	 * The click attribute names the handler this view calls; ln_paytype and ln_pub_yongtu both go
	 * to onClick, which tells them apart by view id.
	 */
	@ViewInject(click = "onClick", id = R.id.ln_paytype)
	private LinearLayout ln_paytype;// 交易类型

	@ViewInject(id = R.id.tv_pubneed_yongtu)
	private TextView tv_pubneed_yongtu;// 用途类型

	@ViewInject(click = "onClick", id = R.id.ln_pub_yongtu)
	private LinearLayout ln_pub_yongtu;
	
	/**
	 * Back only finishes the screen; nothing typed is kept or sent.
	 */
	@ViewInject(click = "onBack", id = R.id.btn_previous)
	private ImageView btn_previous;// 返回按钮

	/**
	 * Trade-type code sent as tradeType: "1" for the first entry of pub_jylxtype and "2" for the
	 * second, set by initValue and alertjylxDialog.
	 */
	private String pubtype = "1";// 委托类型
	/**
	 * Purpose code sent as purpose, "1" to "3" for the entries of pub_need_yongtu in order; stays
	 * "1" when the saved purpose matches none of them.
	 */
	private String yongtu = "1";// 用途
	/**
	 * Shared title for the next dialog to be built; areaSelectDialog sets it just before
	 * regionDialog reads it.
	 */
	private String title = ""; // 对话框标题
	
	/**
	 * Current region and block dialogs; regionDialog keeps them here so its item handlers can
	 * dismiss them after a pick.
	 */
	private AlertDialog alert = null;
	private AlertDialog alertBlock = null;
	private AlertDialog alertCity = null;
	/**
	 * Stored after create so the item handlers of the trade-type and purpose dialogs can dismiss
	 * the dialog that called them.
	 */
	private AlertDialog alertjylxDialog = null;// 交易类型
	private AlertDialog alertytlxDialog = null;// 用途

	@ViewInject(id = R.id.et_plate1)
	private TextView et_plate1;
	@ViewInject(id = R.id.et_plate2)
	private TextView et_plate2;
	@ViewInject(id = R.id.et_plate3)
	private TextView et_plate3;
	@ViewInject(id = R.id.et_plate4)
	private TextView et_plate4;

	/**
	 * All four plate rows share regionClick, which matches the clicked view against these fields
	 * to know which plate label and block slot to fill.
	 */
	@ViewInject(click = "regionClick", id = R.id.ln_et_plate1)
	private LinearLayout ln_et_plate1;
	@ViewInject(click = "regionClick", id = R.id.ln_et_plate2)
	private LinearLayout ln_et_plate2;
	@ViewInject(click = "regionClick", id = R.id.ln_et_plate3)
	private LinearLayout ln_et_plate3;
	@ViewInject(click = "regionClick", id = R.id.ln_et_plate4)
	private LinearLayout ln_et_plate4;

	@ViewInject(id = R.id.live_linear_choose)
	private LinearLayout live_linear_choose;
	@ViewInject(id = R.id.live_linear_choose2)
	private LinearLayout live_linear_choose2;
	@ViewInject(id = R.id.live_linear_choose3)
	private LinearLayout live_linear_choose3;
	@ViewInject(id = R.id.live_linear_choose4)
	private LinearLayout live_linear_choose4;

	@ViewInject(id = R.id.et_pub_cell1)
	private TextView et_pub_cell1;
	@ViewInject(id = R.id.et_pub_cell2)
	private TextView et_pub_cell2;
	@ViewInject(id = R.id.et_pub_cell3)
	private TextView et_pub_cell3;
	@ViewInject(id = R.id.et_pub_cell4)
	private TextView et_pub_cell4;

	@ViewInject(id = R.id.et_pub_coustomer)
	private EditText et_pub_coustomer;
	@ViewInject(id = R.id.et_pub_custormer_phone)
	private EditText et_pub_custormer_phone;

	@ViewInject(id = R.id.et_price1)
	private EditText et_price1;// 租金1
	@ViewInject(id = R.id.et_price2)
	private EditText et_price2;// 租金2
	@ViewInject(id = R.id.et_area1)
	private EditText et_area1;// 面积1
	@ViewInject(id = R.id.et_area2)
	private EditText et_area2;// 面积2
	@ViewInject(id = R.id.tv_zujin_danwei)
	private TextView tv_zujin_danwei;// 租金货币单位

	@ViewInject(id = R.id.ln_root_cell)
	private LinearLayout ln_root_cell;// 小区
	@ViewInject(id = R.id.ln_root_qiwangzhuangxiu)
	private LinearLayout ln_root_qiwangzhuangxiu;
	@ViewInject(id = R.id.ln_root_qiwanghuxing)
	private LinearLayout ln_root_qiwanghuxing;
	@ViewInject(id = R.id.ln_root_qiwanglouxing)
	private LinearLayout ln_root_qiwanglouxing;
	@ViewInject(id = R.id.ln_root_qiwangchaoxiang)
	private LinearLayout ln_root_qiwangchaoxiang;
	@ViewInject(id = R.id.ln_target_root)
	private LinearLayout ln_target_root;
	@ViewInject(id = R.id.et_pub_floor1)
	private EditText et_pub_floor1;// 楼层1
	@ViewInject(id = R.id.et_pub_floor2)
	private EditText et_pub_floor2;// 楼层2
	@ViewInject(id = R.id.et_publiuyan)
	private TextView et_publiuyan;// 留言

	private int personGroupId = 0;
	/**
	 * Block ids for the four plate slots; 0 means no block chosen, and onSubmit needs at least one
	 * non-zero slot before it sends.
	 */
	private int blockId1 = 0;
	private int blockId2 = 0;
	private int blockId3 = 0;
	private int blockId4 = 0;
	/**
	 * Region picked last in regionDialog, used only to look up that region's blocks.
	 */
	private int regionId = 0;
	/**
	 * Community ids for the four community slots, filled from the saved requirement and replaced
	 * by results from ChooseCommunityActivity; all four are sent, even when 0.
	 */
	private int communityId1 = 0;
	private int communityId2 = 0;
	private int communityId3 = 0;
	private int communityId4 = 0;
	
	//期望装修
	@ViewInject(id = R.id.ed_pubneed_qiwangzhuangxiu)
	private TextView ed_pubneed_qiwangzhuangxiu;
	@ViewInject(id = R.id.ln_pubneed_qiwangzhuangxiu)
	private LinearLayout ln_pubneed_qiwangzhuangxiu;
	//期望户型
	@ViewInject(id = R.id.ed_pubneed_qiwanghuxing)
	private TextView ed_pubneed_qiwanghuxing;
	@ViewInject(id = R.id.ln_pubneed_qiwanghuxing)
	private LinearLayout ln_pubneed_qiwanghuxing;
	//期望朝向
	@ViewInject(id = R.id.ed_pubneed_qiwangchaoxiang)
	private TextView ed_pubneed_qiwangchaoxiang;
	@ViewInject(id = R.id.ln_pubneed_qiwangchaoxiang)
	private LinearLayout ln_pubneed_qiwangchaoxiang;
	//期望楼型
	@ViewInject(id = R.id.ed_pubneed_qiwanglouxing)
	private TextView ed_pubneed_qiwanglouxing;
	@ViewInject(id = R.id.ln_pubneed_qiwanglouxing)
	private LinearLayout ln_pubneed_qiwanglouxing;
	//期望商铺类型
	@ViewInject(id = R.id.ed_shoptype)
	private TextView  ed_shoptype;
	//商铺配套
	@ViewInject(id = R.id.ed_peitaosheshi)
	private TextView ed_peitaosheshi;
	//目标业态
	@ViewInject(id = R.id.ed_tagerttype)
	private TextView ed_tagerttype;
	//支付方式
	@ViewInject(id = R.id.ed_zhifutype)
	private TextView ed_zhifutype;
	//商铺类型布局
	@ViewInject(id = R.id.ln_shoptype)
	private LinearLayout ln_shoptype;
	@ViewInject(id = R.id.ln_shoptype_root)
	private LinearLayout ln_shoptype_root;
	//配套设施布局
	@ViewInject(id = R.id.ln_peitaosheshi)
	private LinearLayout ln_peitaosheshi;
	@ViewInject(id = R.id.ln_peitao_root)
	private LinearLayout ln_peitao_root;
	//目标业态布局
	@ViewInject(id = R.id.ln_tagerttype)
	private LinearLayout ln_tagerttype;
	//支付方式布局
	@ViewInject(id = R.id.ln_zhifutype)
	private LinearLayout ln_zhifutype;
	@ViewInject(id = R.id.ln_zhifu_root)
	private LinearLayout ln_zhifu_root;
	
	/**
	 * Last community returned by ChooseCommunityActivity; its name and id are copied into the slot
	 * named by the returned flag.
	 */
	private CommunityListInfo communityInfo;
	
	/**
	 * Bit codes for the multi-choice options, one bit per item with item 0 as the highest bit;
	 * each is sent as a decimal number on submit.
	 */
	private int zhuangxiu,huxing,chaoxiang,louxing,target,zhifu,shoptype,peitao;
	
	/**
	 * Check state of each option list, indexed like its string-array resource. Each length has to
	 * match the item count of that resource: the dialog writes checks by item position and the
	 * confirm handler reads the resource at every array index.
	 */
	private boolean[] zhuangxiuSelected=new boolean[5];
	private boolean[] hxSelected=new boolean[6];
	private boolean[] chaoxiangSelected=new boolean[11];
	private boolean[] leixingSelected=new boolean[14];
	private boolean[] shopSelected=new boolean[5];
	private boolean[] targetSelected=new boolean[8];
	private boolean[] supportSelected=new boolean[9];
	private boolean[] zhifuSelected=new boolean[12];
	
	/**
	 * Submit runs onSubmit, which validates the form and only then sends the update.
	 */
	@ViewInject(click="onSubmit",id = R.id.bt_pubneed_sub)
    private Button bt_pubneed_sub; //提交按钮

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;//标题行
	
	/**
	 * Spinner shown while the update request is in flight; dismissed on both success and failure.
	 */
	private ProgressDialog pd=null; 
	
	/**
	 * Requirement being edited, passed in by the caller; its reqId names the record to update.
	 */
	private RequirementInfo rqinfo= null;
	
	/**
	 * Needs an intent extra "rqinfo" holding a RequirementInfo; initValue reads it straight away
	 * with no null check, so launching without it ends in an exception.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_client_need2);
		rqinfo=(RequirementInfo)this.getIntent().getSerializableExtra("rqinfo");
		tv_title.setText("客需编辑");
		onInitListerner();
		initValue();
	}

	private void initValue() {
		// Saved codes map to array positions as code minus one, e.g. trade type 2 picks
		// pub_jylxtype[1] and sets pubtype "2"; any other code leaves the layout's label and the
		// default code "1".
		if(rqinfo.getTradeType()==1){
			tv_pub_jylx.setText(getResources().getStringArray(R.array.pub_jylxtype)[0]);
			this.pubtype = "1";
		}
		if(rqinfo.getTradeType()==2){
			tv_pub_jylx.setText(getResources().getStringArray(R.array.pub_jylxtype)[1]);
			this.pubtype = "2";
		}
		if(rqinfo.getPurpose()==1){
			tv_pubneed_yongtu.setText(getResources().getStringArray(
					R.array.pub_need_yongtu)[0]);
			this.yongtu = "1";
		}
		if(rqinfo.getPurpose()==2){
			tv_pubneed_yongtu.setText(getResources().getStringArray(
					R.array.pub_need_yongtu)[1]);
			this.yongtu = "2";
		}
		if(rqinfo.getPurpose()==3){
			tv_pubneed_yongtu.setText(getResources().getStringArray(
					R.array.pub_need_yongtu)[2]);
			this.yongtu = "3";
		}
		//求购并且写字楼
		if(("" + tv_pub_jylx.getText()).equals("求购")
				&& ("" + tv_pubneed_yongtu.getText()).equals("写字楼")) {
			// The four combined rules read back the labels just set, so they match only when the
			// array entries are exactly these strings; a purchase of office space shows prices in
			// 万元 and hides the bedroom and orientation rows.
			tv_zujin_danwei.setText("万元");
			ln_root_qiwangchaoxiang.setVisibility(View.GONE);
			ln_root_qiwanghuxing.setVisibility(View.GONE);
		}
		//求购并且商铺
		if(("" + tv_pub_jylx.getText()).equals("求购")
				&& ("" + tv_pubneed_yongtu.getText()).equals("商铺")) {
			// Shop purchase swaps the residential rows for the shop type, facilities and target
			// rows; this branch leaves the payment row untouched, while the shop rental branch
			// below shows it.
			tv_zujin_danwei.setText("万元");
			ln_root_cell.setVisibility(View.GONE);//小区
			ln_root_qiwangchaoxiang.setVisibility(View.GONE);
			ln_root_qiwanghuxing.setVisibility(View.GONE);
			ln_root_qiwanglouxing.setVisibility(View.GONE);
			ln_root_qiwangzhuangxiu.setVisibility(View.GONE);
			ln_shoptype_root.setVisibility(View.VISIBLE);
			ln_peitao_root.setVisibility(View.VISIBLE);
			ln_target_root.setVisibility(View.VISIBLE);
		}
		//求租并且写字楼
		if(("" + tv_pub_jylx.getText()).equals("求租")
		&& ("" + tv_pubneed_yongtu.getText()).equals("写字楼")) {
			tv_zujin_danwei.setText("元/平方米/天");
			ln_root_qiwangchaoxiang.setVisibility(View.GONE);
			ln_root_qiwanghuxing.setVisibility(View.GONE);
		}
		//求租并且商铺
		if(("" + tv_pub_jylx.getText()).equals("求租")
				&& ("" + tv_pubneed_yongtu.getText()).equals("商铺")) {
			// Shop rental shows the same shop rows as a shop purchase plus the payment row, with
			// prices per square metre per day.
			ln_root_cell.setVisibility(View.GONE);
			tv_zujin_danwei.setText("元/平方米/天");
			ln_root_qiwangchaoxiang.setVisibility(View.GONE);
			ln_root_qiwanghuxing.setVisibility(View.GONE);
			ln_root_qiwanglouxing.setVisibility(View.GONE);
			ln_root_qiwangzhuangxiu.setVisibility(View.GONE);
			ln_shoptype_root.setVisibility(View.VISIBLE);
			ln_peitao_root.setVisibility(View.VISIBLE);
			ln_target_root.setVisibility(View.VISIBLE);
			ln_zhifu_root.setVisibility(View.VISIBLE);
		}
		
		// Names and ids arrive as maps keyed per slot. All four keys must be present in each map,
		// since names are compared with equals and ids are unboxed into int fields, and a missing
		// key throws.
		Map<String,String> blocks=this.rqinfo.getBlockNameMap();
		Map<String,Integer> blockids=this.rqinfo.getBlockIdMap();
		String block1=blocks.get("blockId1Name");
		// An empty name leaves the plate label as laid out; otherwise it shows the login user's
		// city followed by the block name. The id is copied either way.
		if(!block1.equals("")){
			et_plate1.setText(app.getLoginUser().getCityName()+" "+block1);
		}
		blockId1=blockids.get("blockId1");
		String block2=blocks.get("blockId2Name");
		if(!block2.equals("")){
			et_plate2.setText(app.getLoginUser().getCityName()+" "+block2);
		}
		blockId2=blockids.get("blockId2");
		String block3=blocks.get("blockId3Name");
		if(!block3.equals("")){
			et_plate3.setText(app.getLoginUser().getCityName()+" "+block3);
		}
		blockId3=blockids.get("blockId3");
		String block4=blocks.get("blockId4Name");
		if(!block4.equals("")){
			et_plate4.setText(app.getLoginUser().getCityName()+" "+block4);
		}
		blockId4=blockids.get("blockId4");
		Map<String,String> communitys=this.rqinfo.getCommunityNameMap();
		Map<String,Integer> communityids=this.rqinfo.getCommunityidMap();
		// Community labels and ids are copied without checks; an empty name simply shows an empty
		// slot.
		et_pub_cell1.setText(communitys.get("Communityid1Name"));
		communityId1=communityids.get("Communityid1");
		et_pub_cell2.setText(communitys.get("Communityid2Name"));
		communityId2=communityids.get("Communityid2");
		et_pub_cell3.setText(communitys.get("Communityid3Name"));
		communityId3=communityids.get("Communityid3");
		et_pub_cell4.setText(communitys.get("Communityid4Name"));
		communityId4=communityids.get("Communityid4");
		// Numbers are turned into text by string concatenation, so the fields hold whatever text
		// form the getter's type produces.
		et_price1.setText(rqinfo.getPriceFrom()+"");
		et_price2.setText(rqinfo.getPriceTo()+"");
		et_area1.setText(rqinfo.getAreaFrom()+"");
		et_area2.setText(rqinfo.getAreaTo()+"");
		// The label comes from the saved code, while the check array is rebuilt from its binary
		// text: character i equal to '1' checks item i. That text needs at least as many
		// characters as the array, in the order the confirm handlers write, item 0 first.
		ed_pubneed_qiwangzhuangxiu.setText(StringHelper.getDecorationStateLabel(rqinfo.getDecorationState()));
		zhuangxiu=rqinfo.getDecorationState();
		char[] zxs=StringHelper.getDecorationStateBinary(rqinfo.getDecorationState()).toCharArray();
		// Only true values are written; the arrays start all false because they belong to this
		// fresh activity.
		for(int i=0;i<zhuangxiuSelected.length;i++){
			if(zxs[i]=='1'){
				zhuangxiuSelected[i]=true;
			}
		}
		ed_pubneed_qiwanghuxing.setText(StringHelper.getBedRoomsLabel(rqinfo.getBedRoom()));
		huxing=rqinfo.getBedRoom();
		char[] hxs=StringHelper.getBedRoomsBinary(rqinfo.getBedRoom()).toCharArray();
		for(int i=0;i<hxSelected.length;i++){
			if(hxs[i]=='1'){
				hxSelected[i]=true;
			}
		}
		ed_pubneed_qiwangchaoxiang.setText(StringHelper.getTowadLabel(rqinfo.getToward()));
		chaoxiang=rqinfo.getToward();
		char[] cxs=StringHelper.getTowadBinary(rqinfo.getToward()).toCharArray();
		for(int i=0;i<chaoxiangSelected.length;i++){
			if(cxs[i]=='1'){
				chaoxiangSelected[i]=true;
			}
		}
		ed_pubneed_qiwanglouxing.setText(StringHelper.getHouseTypeLabel(rqinfo.getHouseType()));
		louxing=rqinfo.getHouseType();
		char[] lxs=StringHelper.getHouseTypeBinary(rqinfo.getHouseType()).toCharArray();
		for(int i=0;i<leixingSelected.length;i++){
			if(lxs[i]=='1'){
				leixingSelected[i]=true;
			}
		}
		
		// Shop type is seeded from the same house-type code as the building type; onSubmit sends
		// only one of the two as houseType, chosen by purpose.
		ed_shoptype.setText(StringHelper.getShopsTypeLabel(rqinfo.getHouseType()));
		shoptype=rqinfo.getHouseType();
		char[] shops=StringHelper.getShopsTypeBinary(rqinfo.getHouseType()).toCharArray();
		for(int i=0;i<shopSelected.length;i++){
			if(shops[i]=='1'){
				shopSelected[i]=true;
			}
		}
		// Facilities, target format and payment type are filled the same way even when their rows
		// stay hidden, so their saved codes go back unchanged unless edited.
		ed_peitaosheshi.setText(StringHelper.getPeitaoLabel(rqinfo.getFacilities()));
		peitao=rqinfo.getFacilities();
		char[] pls=StringHelper.getPeitaoTypeBinary(rqinfo.getFacilities()).toCharArray();
		for(int i=0;i<supportSelected.length;i++){
			if(pls[i]=='1'){
				supportSelected[i]=true;
			}
		}
		ed_tagerttype.setText(StringHelper.getTargetLabel(rqinfo.getTargetFormat()));
		target=rqinfo.getTargetFormat();
		char[] tagerts=StringHelper.getTargetTypeBinary(rqinfo.getTargetFormat()).toCharArray();
		for(int i=0;i<targetSelected.length;i++){
			if(tagerts[i]=='1'){
				targetSelected[i]=true;
			}
		}
		ed_zhifutype.setText(StringHelper.getZhihuLabel(rqinfo.getPaymentType()));
		zhifu=rqinfo.getPaymentType();
		char[] zfs=StringHelper.getZhihuTypeBinary(rqinfo.getPaymentType()).toCharArray();
		for(int i=0;i<zhifuSelected.length;i++){
			if(zfs[i]=='1'){
				zhifuSelected[i]=true;
			}
		}
		// Floors are optional on submit; they are checked for order only when both fields hold
		// text.
		et_pub_floor1.setText(rqinfo.getHouseFloorFrom()+"");
		et_pub_floor2.setText(rqinfo.getHouseFloorTo()+"");
		et_publiuyan.setText(rqinfo.getMemo());
		et_pub_coustomer.setText(rqinfo.getCustomerName());
		et_pub_custormer_phone.setText(rqinfo.getCustomerMobilephone());
	}

	/**
	 * Each picker builds a fresh dialog on every click, seeded from its current check array, so
	 * reopening a picker shows the last ticks.
	 */
	private void onInitListerner() {
		
		et_publiuyan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyRequirementDatailEditActivity.this, EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", et_publiuyan.getText().toString());
				// Request code 26 routes the returned text to the memo field in onActivityResult.
				startActivityForResult(intent, 26);
			}

		});

		ln_pubneed_qiwangzhuangxiu
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyRequirementDatailEditActivity.this);
				builder.setTitle("期望装修");
				// The check array is passed as the dialog's checked items and updated on every
				// tick by the multi-choice listener, so a dialog closed without 确定 still keeps its
				// ticks for next time; only 确定 updates the bit code and the label.
				builder.setMultiChoiceItems(R.array.decoration_type, zhuangxiuSelected, zxmutiListener);
				builder.setPositiveButton("确定", zhuangsiubtnListener);
				AlertDialog dialog=builder.create();
				dialog.show();
				
			}
			
		});

		ln_pubneed_qiwanghuxing
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyRequirementDatailEditActivity.this);
						builder.setTitle("期望户型");
						builder.setMultiChoiceItems(R.array.pubneed_room_title, hxSelected, hxmutiListener);
						builder.setPositiveButton("确定", hxbtnListener);
						AlertDialog dialog=builder.create();
						dialog.show();

					}

				});

		ln_pubneed_qiwangchaoxiang
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyRequirementDatailEditActivity.this);
						builder.setTitle("期望朝向");
						builder.setMultiChoiceItems(R.array.direction_type, chaoxiangSelected, chaoxiangmutiListener);
						builder.setPositiveButton("确定", chaoxinagbtnListener);
						AlertDialog dialog=builder.create();
						dialog.show();

					}

				});

		ln_pubneed_qiwanglouxing
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyRequirementDatailEditActivity.this);
						builder.setTitle("期望类型");
						// Category items go to louxing, which is sent as houseType for every
						// purpose except 商铺.
						builder.setMultiChoiceItems(R.array.category_type, leixingSelected, leixinggmutiListener);
						builder.setPositiveButton("确定", leixinbtnListener);
						AlertDialog dialog=builder.create();
						dialog.show();

					}

				});
		
		ln_shoptype
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyRequirementDatailEditActivity.this);
						builder.setTitle("商铺类型");
						// Shop types go to shoptype, sent as houseType only when the purpose label
						// is 商铺.
						builder.setMultiChoiceItems(R.array.shops_type, shopSelected, shopmutiListener);
						builder.setPositiveButton("确定", shopbtnListener);
						AlertDialog dialog=builder.create();
						dialog.show();

					}

				});
		
		ln_tagerttype
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyRequirementDatailEditActivity.this);
						builder.setTitle("目标业态");
						builder.setMultiChoiceItems(R.array.kx_shop_target_type, targetSelected, targetmutiListener);
						builder.setPositiveButton("确定", targetbtnListener);
						AlertDialog dialog=builder.create();
						dialog.show();

					}

				});
		
		ln_peitaosheshi
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyRequirementDatailEditActivity.this);
						builder.setTitle("配套设施");
						builder.setMultiChoiceItems(R.array.support_type, supportSelected, peitaomutiListener);
						builder.setPositiveButton("确定", peitaobtnListener);
						AlertDialog dialog=builder.create();
						dialog.show();
					
					}

				});
		ln_zhifutype
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyRequirementDatailEditActivity.this);
						builder.setTitle("支付方式");
						builder.setMultiChoiceItems(R.array.rent_pay_type, zhifuSelected, zhifumutiListener);
						builder.setPositiveButton("确定", zhifuListener);
						AlertDialog dialog=builder.create();
						dialog.show();
					
					}

				});

		live_linear_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyRequirementDatailEditActivity.this,
						ChooseCommunityActivity.class);
				intent.putExtra("sale_house", et_pub_cell1.getText().toString());
				// Flags 1 to 4 come back in the result and pick which community slot to fill; all
				// four rows share request code 31.
				intent.putExtra("flag", 1);
				// The logged-in user's city id is passed under the key blockId.
				intent.putExtra("blockId", app.getLoginUser().getCityId());
				startActivityForResult(intent, 31);
			}

		});
		live_linear_choose2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyRequirementDatailEditActivity.this,
						ChooseCommunityActivity.class);
				intent.putExtra("sale_house", et_pub_cell2.getText().toString());
				intent.putExtra("flag", 2);
				intent.putExtra("blockId", app.getLoginUser().getCityId());
				startActivityForResult(intent, 31);
			}

		});
		live_linear_choose3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyRequirementDatailEditActivity.this,
						ChooseCommunityActivity.class);
				intent.putExtra("sale_house", et_pub_cell3.getText().toString());
				intent.putExtra("flag", 3);
				intent.putExtra("blockId", app.getLoginUser().getCityId());
				startActivityForResult(intent, 31);
			}

		});
		live_linear_choose4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyRequirementDatailEditActivity.this,
						ChooseCommunityActivity.class);
				intent.putExtra("sale_house", et_pub_cell4.getText().toString());
				intent.putExtra("flag", 4);
				intent.putExtra("blockId", app.getLoginUser().getCityId());
				startActivityForResult(intent, 31);
			}

		});

	}
	
	/**
	 * Records each tick by item position; the confirm handler turns the whole array into a bit
	 * code.
	 */
	private DialogInterface.OnMultiChoiceClickListener zxmutiListener=new DialogInterface.OnMultiChoiceClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			zhuangxiuSelected[which]=isChecked;
		}
	};
	
	/**
	 * Builds the bit code and label from the check array: each item adds '1' or '0', so the first
	 * item is the highest bit. With five items and items 0 and 2 checked the text is "10100",
	 * stored as 20, and names A and C give the label " A, C", keeping the leading space. No checks
	 * give "00000", code 0 and an empty label.
	 */
	private DialogInterface.OnClickListener zhuangsiubtnListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			String selectedStr="";
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<zhuangxiuSelected.length;i++){
				int flag=0;
				if(zhuangxiuSelected[i]){
					selectedStr+=" "+getResources().getStringArray(R.array.decoration_type)[i]+",";
					flag=1;
				}
				sb.append(flag+"");
			}

			zhuangxiu=Integer.valueOf(sb.toString(), 2);
			// Drops the trailing comma only when something was chosen, so an empty selection never
			// calls substring on an empty string.
			if(selectedStr.length()>0){
				selectedStr=selectedStr.substring(0, selectedStr.length()-1);
			}
			
			ed_pubneed_qiwangzhuangxiu.setText(selectedStr);

		}

	};

	
	private DialogInterface.OnMultiChoiceClickListener hxmutiListener=new DialogInterface.OnMultiChoiceClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			hxSelected[which]=isChecked;
		}
	};
	
	/**
	 * Same encoding over the six room items into huxing, e.g. only item 5 checked gives "000001",
	 * which is 1.
	 */
	private DialogInterface.OnClickListener hxbtnListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			String selectedStr="";
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<hxSelected.length;i++){
				int flag=0;
				if(hxSelected[i]){
					selectedStr+=" "+getResources().getStringArray(R.array.pubneed_room_title)[i]+",";
					flag=1;
				}
				sb.append(flag+"");
				
			}
			huxing=Integer.valueOf(sb.toString(),2);
			if(selectedStr.length()>0){
				selectedStr=selectedStr.substring(0, selectedStr.length()-1);
			}
			
			ed_pubneed_qiwanghuxing.setText(selectedStr);  
		}
	};
	
	private DialogInterface.OnMultiChoiceClickListener chaoxiangmutiListener=new DialogInterface.OnMultiChoiceClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			chaoxiangSelected[which]=isChecked;
		}
	};
	
	/**
	 * Same encoding over the eleven orientation items into chaoxiang.
	 */
	private DialogInterface.OnClickListener chaoxinagbtnListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			String selectedStr="";
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<chaoxiangSelected.length;i++){
				int flag=0;
				if(chaoxiangSelected[i]){
					selectedStr+=" "+getResources().getStringArray(R.array.direction_type)[i]+",";
					flag=1;
				}
				sb.append(flag+"");
				
			}
			chaoxiang=Integer.valueOf(sb.toString(), 2);
			if(selectedStr.length()>0){
				selectedStr=selectedStr.substring(0, selectedStr.length()-1);
			}
			
			ed_pubneed_qiwangchaoxiang.setText(selectedStr);

		}

	};
	
	private DialogInterface.OnMultiChoiceClickListener leixinggmutiListener=new DialogInterface.OnMultiChoiceClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			leixingSelected[which]=isChecked;
		}
	};
	
	/**
	 * Fourteen category items into louxing; all checked gives fourteen ones, which is 16383, well
	 * within int range.
	 */
	private DialogInterface.OnClickListener leixinbtnListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			String selectedStr="";
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<leixingSelected.length;i++){
				int flag=0;
				if(leixingSelected[i]){
					selectedStr+=" "+getResources().getStringArray(R.array.category_type)[i]+",";
					flag=1;
				}
				sb.append(flag+"");
			}
			louxing=Integer.valueOf(sb.toString(),2);
			if(selectedStr.length()>0){
				selectedStr=selectedStr.substring(0, selectedStr.length()-1);
			}
			
			ed_pubneed_qiwanglouxing.setText(selectedStr);


		}
	};
	
	private DialogInterface.OnMultiChoiceClickListener shopmutiListener=new DialogInterface.OnMultiChoiceClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			shopSelected[which]=isChecked;
		}
	};
	
	private DialogInterface.OnClickListener shopbtnListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			String selectedStr="";
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<shopSelected.length;i++){
				int flag=0;
				if(shopSelected[i]){
					selectedStr+=" "+getResources().getStringArray(R.array.shops_type)[i]+",";
					flag=1;
				}
				sb.append(flag+"");
			}
			shoptype=Integer.valueOf(sb.toString(),2);
			if(selectedStr.length()>0){
				selectedStr=selectedStr.substring(0, selectedStr.length()-1);
			}
			
			ed_shoptype.setText(selectedStr);


		}
	};
	
	private DialogInterface.OnMultiChoiceClickListener targetmutiListener=new DialogInterface.OnMultiChoiceClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			targetSelected[which]=isChecked;
		}
	};
	
	/**
	 * This handler trims the label before computing the code; the order changes neither result.
	 */
	private DialogInterface.OnClickListener targetbtnListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			String targetstr="";
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<targetSelected.length;i++){
				int flag=0;
				if(targetSelected[i]){
					targetstr+=" "+getResources().getStringArray(R.array.kx_shop_target_type)[i]+",";
					flag=1;
				}
				sb.append(flag+"");
			}
			if(targetstr.length()>0){
				targetstr=targetstr.substring(0, targetstr.length()-1);
			}
			target=Integer.valueOf(sb.toString(),2);
			ed_tagerttype.setText(targetstr);
		}
	};
	
	private DialogInterface.OnMultiChoiceClickListener zhifumutiListener=new DialogInterface.OnMultiChoiceClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			zhifuSelected[which]=isChecked;
		}
	};
	
	/**
	 * Twelve payment items into zhifu, e.g. only item 0 checked gives "100000000000", which is
	 * 2048.
	 */
	private DialogInterface.OnClickListener zhifuListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			String selectedStr="";
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<zhifuSelected.length;i++){
				int flag=0;
				if(zhifuSelected[i]){
					selectedStr+=" "+getResources().getStringArray(R.array.rent_pay_type)[i]+",";
					flag=1;
				}
				sb.append(flag+"");
			}
			if(selectedStr.length()>0){
				selectedStr=selectedStr.substring(0, selectedStr.length()-1);
			}
			zhifu=Integer.valueOf(sb.toString(),2);
			ed_zhifutype.setText(selectedStr);
		}
	};
	
	private DialogInterface.OnMultiChoiceClickListener peitaomutiListener=new DialogInterface.OnMultiChoiceClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			supportSelected[which]=isChecked;
		}
	};
	
	/**
	 * Nine facility items into peitao, encoded like the others.
	 */
	private DialogInterface.OnClickListener peitaobtnListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			String selectedStr="";
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<supportSelected.length;i++){
				int flag=0;
				if(supportSelected[i]){
					selectedStr+=" "+getResources().getStringArray(R.array.support_type)[i]+",";
					flag=1;
				}
				sb.append(flag+"");
			}
			if(selectedStr.length()>0){
				selectedStr=selectedStr.substring(0, selectedStr.length()-1);
			}
			peitao=Integer.valueOf(sb.toString(),2);
			ed_peitaosheshi.setText(selectedStr);
		}
	};
	
	/**
	 * Any id other than the trade-type and purpose rows does nothing here.
	 */
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ln_paytype:
			alertjylxDialog();
			break;
		case R.id.ln_pub_yongtu:
			alertytDialog();
			break;
		}

	}

	//返回按钮
    public void onBack(View v){
        finish();
    }
	
	/**
	 * Views are matched by reference, so each plate row opens the region picker aimed at its own
	 * label; that label later decides which block slot is written.
	 */
	public void regionClick(View v) {
		if (v == ln_et_plate1) {
			areaSelectDialog(app.getLoginUser().getCityId(), app.getLoginUser()
					.getCityName(), et_plate1);
		}
		if (v == ln_et_plate2) {
			areaSelectDialog(app.getLoginUser().getCityId(), app.getLoginUser()
					.getCityName(), et_plate2);

		}
		if (v == ln_et_plate3) {
			areaSelectDialog(app.getLoginUser().getCityId(), app.getLoginUser()
					.getCityName(), et_plate3);
		}
		if (v == ln_et_plate4) {
			areaSelectDialog(app.getLoginUser().getCityId(), app.getLoginUser()
					.getCityName(), et_plate4);

		}

	}

	/**
	 * 交易类型选择对话框
	 */
	private void alertjylxDialog() {

		title = "交易类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyRequirementDatailEditActivity.this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.pub_jylxtype);
		// Trade type is stored as the item position plus one, so the first entry becomes "1" and
		// the second "2". The later checks run in order and each may overwrite the unit. With a
		// shop purpose, the shop rule keeps the purchase unit for a purchase.
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String jylx = names[item];
				pubtype = (item + 1) + "";
				tv_pub_jylx.setText(jylx);
				// The dialog field was assigned right after create, before any item can be tapped,
				// so it is set when this runs.
				MyRequirementDatailEditActivity.this.alertjylxDialog.dismiss();
				// A rental starts at 元/月 and becomes 元/平方米/天 for office or shop; e.g. renting with
				// purpose 住宅 stays at 元/月.
				if(("" + tv_pub_jylx.getText()).equals("求租")) {
					tv_zujin_danwei.setText("元/月");
				}
				if(("" + tv_pub_jylx.getText()).equals("求租") && (("" + tv_pubneed_yongtu.getText())
						.equals("写字楼")||("" + tv_pubneed_yongtu.getText()).equals("商铺"))) {
					tv_zujin_danwei.setText("元/平方米/天");
				}
				if(("" + tv_pub_jylx.getText()).equals("求购")) {
					tv_zujin_danwei.setText("万元");
				}
				
				// Only a shop purpose changes row visibility here; for other purposes the rows
				// keep whatever initValue or the purpose dialog last set.
				if(("" + tv_pubneed_yongtu.getText()).equals("商铺")) {
					tv_zujin_danwei.setText(("" + tv_pub_jylx.getText()).equals("求购") ? "万元" : "元/平方米/天");
					ln_root_cell.setVisibility(View.GONE);//小区
					ln_root_qiwangzhuangxiu.setVisibility(View.GONE);
					ln_root_qiwanghuxing.setVisibility(View.GONE);
					ln_root_qiwanglouxing.setVisibility(View.GONE);
					ln_root_qiwangchaoxiang.setVisibility(View.GONE);
					
					ln_shoptype_root.setVisibility(View.VISIBLE);
					ln_peitao_root.setVisibility(View.VISIBLE);
					ln_zhifu_root.setVisibility(View.VISIBLE);
					ln_target_root.setVisibility(View.VISIBLE);
				}
				
				// After the shop rows are shown, the payment row is hidden again for a purchase
				// and shown for a rental.
				if(("" + tv_pubneed_yongtu.getText()).equals("商铺") && (("" + tv_pub_jylx.getText())
				.equals("求购"))) {
					ln_zhifu_root.setVisibility(View.GONE);
				}
				
				if(("" + tv_pubneed_yongtu.getText()).equals("商铺") && (("" + tv_pub_jylx.getText())
						.equals("求租"))) {
					ln_zhifu_root.setVisibility(View.VISIBLE);
				}
			}
		});
		alertjylxDialog = builder.create();
		alertjylxDialog.show();
	}

	/**
	 * 用途类型选择对话框
	 */
	private void alertytDialog() {

		
		title = "用途";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyRequirementDatailEditActivity.this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.pub_need_yongtu);
		// Purpose is stored as the item position plus one, matching the codes read in initValue.
		// Each purpose branch sets the unit and rows, and keeps the purchase unit for a purchase.
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String yt = names[item];
				yongtu = (item + 1) + "";
				tv_pubneed_yongtu.setText(yt);
				// Set right after create, so it holds this dialog when an item is tapped.
				MyRequirementDatailEditActivity.this.alertytlxDialog.dismiss();
				
				// This purchase rule runs first and its unit is then overwritten by the purpose
				// rules below; for a shop the community row it shows is hidden again.
				if(("" + tv_pub_jylx.getText()).equals("求购")) {
					tv_zujin_danwei.setText("万元");
					ln_root_cell.setVisibility(View.VISIBLE);//小区
				}
				
				// Residence shows every residential row and hides all shop rows; its rental unit
				// is 元/月.
				if(("" + tv_pubneed_yongtu.getText()).equals("住宅")) {
					tv_zujin_danwei.setText(("" + tv_pub_jylx.getText()).equals("求购") ? "万元" : "元/月");
					ln_root_cell.setVisibility(View.VISIBLE);//小区
					ln_root_qiwangzhuangxiu.setVisibility(View.VISIBLE);
					ln_root_qiwanghuxing.setVisibility(View.VISIBLE);
					ln_root_qiwanglouxing.setVisibility(View.VISIBLE);
					ln_root_qiwangchaoxiang.setVisibility(View.VISIBLE);
					ln_shoptype_root.setVisibility(View.GONE);
					ln_peitao_root.setVisibility(View.GONE);
					ln_zhifu_root.setVisibility(View.GONE);
					ln_target_root.setVisibility(View.GONE);
				}
				
				// Office hides the bedroom and orientation rows but keeps community, decoration
				// and building type.
				if(("" + tv_pubneed_yongtu.getText()).equals("写字楼")) {
					tv_zujin_danwei.setText(("" + tv_pub_jylx.getText()).equals("求购") ? "万元" : "元/平方米/天");
					ln_root_cell.setVisibility(View.VISIBLE);//小区
					ln_root_qiwangzhuangxiu.setVisibility(View.VISIBLE);
					ln_root_qiwanghuxing.setVisibility(View.GONE);
					ln_root_qiwanglouxing.setVisibility(View.VISIBLE);
					ln_root_qiwangchaoxiang.setVisibility(View.GONE);
					
					ln_shoptype_root.setVisibility(View.GONE);
					ln_peitao_root.setVisibility(View.GONE);
					ln_zhifu_root.setVisibility(View.GONE);
					ln_target_root.setVisibility(View.GONE);
				}
				
				// Shop hides all residential rows, community included, and shows the shop rows;
				// the next two checks then set the payment row by trade type.
				if(("" + tv_pubneed_yongtu.getText()).equals("商铺")) {
					tv_zujin_danwei.setText(("" + tv_pub_jylx.getText()).equals("求购") ? "万元" : "元/平方米/天");
					ln_root_cell.setVisibility(View.GONE);//小区
					ln_root_qiwangzhuangxiu.setVisibility(View.GONE);
					ln_root_qiwanghuxing.setVisibility(View.GONE);
					ln_root_qiwanglouxing.setVisibility(View.GONE);
					ln_root_qiwangchaoxiang.setVisibility(View.GONE);
					
					ln_shoptype_root.setVisibility(View.VISIBLE);
					ln_peitao_root.setVisibility(View.VISIBLE);
					ln_zhifu_root.setVisibility(View.VISIBLE);
					ln_target_root.setVisibility(View.VISIBLE);
				}
				
				if(("" + tv_pubneed_yongtu.getText()).equals("商铺") && (("" + tv_pub_jylx.getText())
				.equals("求购"))) {
					ln_zhifu_root.setVisibility(View.GONE);
				}
				
				if(("" + tv_pubneed_yongtu.getText()).equals("商铺") && (("" + tv_pub_jylx.getText())
						.equals("求租"))) {
					ln_zhifu_root.setVisibility(View.VISIBLE);
				}
				
				
			}
		});
		alertytlxDialog = builder.create();
		alertytlxDialog.show();
	}
	
	
	/**
	 * Reads the form and runs the checks below in order, stopping at the first failure with a
	 * toast and focus on the field concerned; only when all pass does it send the update.
	 */
	public void onSubmit(View v){
		
		 String price1 = et_price1.getText().toString();
         String price2 = et_price2.getText().toString();
         String area1 = et_area1.getText().toString();
         String area2 = et_area2.getText().toString();
         String coustomername = et_pub_coustomer.getText().toString();
         String custormer_phone = et_pub_custormer_phone.getText().toString();
         et_pub_cell1.getText().toString();
         et_pub_cell2.getText().toString();
         et_pub_cell3.getText().toString();
         et_pub_cell4.getText().toString();
         String pub_floor1 = et_pub_floor1.getText().toString();
         String pub_floor2 = et_pub_floor2.getText().toString();
         String publiuyan = et_publiuyan.getText().toString();

         if(pubtype == null){
             Toast.makeText(this,"委托类型不能为空",Toast.LENGTH_SHORT).show();
         }
         else if(blockId1==0&&blockId2==0&&blockId3==0&&blockId4==0){
                // A slot counts as empty at 0, which regionDialog also sets when a chosen region
                // has no blocks; e.g. four regions picked without blocks still fail here.
                Toast.makeText(this,"期望板块至少填写一个",Toast.LENGTH_SHORT).show();
              et_plate1.requestFocus();
         }
         else if(StringUtils.isEmpty(price1) || StringUtils.isEmpty(price2)){
             // Both prices are required; focus goes to the first empty one.
             Toast.makeText(this,"价格不能为空",Toast.LENGTH_SHORT).show();
             if(StringUtils.isEmpty(price1)){
                 et_price1.requestFocus();
             }else if(StringUtils.isEmpty(price2)){
                 et_price2.requestFocus();
              }
         }
         else if((!StringUtils.isEmpty(price1)) && (!StringUtils.isEmpty(price2)) && (Double.parseDouble(price1) > Double.parseDouble(price2))){
             // Prices are compared as doubles: from 100 and to 80 fails, while equal values pass.
             Toast.makeText(this,"价格1不能比价格2大",Toast.LENGTH_SHORT).show();
             et_price1.requestFocus();
         }
         else if(StringUtils.isEmpty(area1) || StringUtils.isEmpty(area2)){
             // Areas follow the same required-then-ordered rule as prices.
             Toast.makeText(this,"面积不能为空",Toast.LENGTH_SHORT).show();
             if(StringUtils.isEmpty(area1)){
                 et_area1.requestFocus();
             }else if(StringUtils.isEmpty(area2)){
                 et_area2.requestFocus();
             }
         }else if((!StringUtils.isEmpty(area1)) && (!StringUtils.isEmpty(area2)) && (Double.parseDouble(area1) > Double.parseDouble(area2))){
             Toast.makeText(this,"面积1不能比面积2大",Toast.LENGTH_SHORT).show();
             et_area1.requestFocus();
         }
         else if((!StringUtils.isEmpty(pub_floor1)) && (!StringUtils.isEmpty(pub_floor2)) && (Double.parseDouble(pub_floor1) > Double.parseDouble(pub_floor2))){
             // Floors are compared only when both hold text, so one or both may be left empty.
             Toast.makeText(this,"楼层1不能比楼层2大",Toast.LENGTH_SHORT).show();
             et_pub_floor1.requestFocus();
         }
         else if(StringUtils.isEmpty(coustomername)){
             // The name is required; after that, a true result from
             // CommonSdcardUtils.isJudgeStrLength with limit 2 also ends the chain, with nothing
             // sent.
             Toast.makeText(this,"客户姓名不能为空",Toast.LENGTH_SHORT).show();
             et_pub_coustomer.requestFocus();
         }else if(CommonSdcardUtils.isJudgeStrLength(MyRequirementDatailEditActivity.this,et_pub_coustomer,"客户姓名",2)){
         }
         else if(StringUtils.isEmpty(et_pub_custormer_phone.getText().toString())){
             Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
             et_pub_custormer_phone.requestFocus();
         }else if(StringUtils.isNotPhone(et_pub_custormer_phone.getText().toString())){
             // StringUtils.isNotPhone gives the final format check on the mobile number.
             Toast.makeText(this, "手机号有误或者含有非法字符",Toast.LENGTH_SHORT).show();
             et_pub_custormer_phone.requestFocus();
         }
         else{
        	 // Shown before the request starts; both callbacks dismiss it.
        	 pd =new ProgressDialog(this);
        	 pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	 pd.setMessage("正在提交数据...");
        	 pd.show();
        	 
        	AjaxParams params = new AjaxParams();
        	// All values go as strings; reqId picks the record on the server.
        	params.put("reqId", rqinfo.getReqId()+"");
   			params.put("tradeType", pubtype + "");
   			params.put("purpose", yongtu + "");
   			params.put("blockId1", blockId1 + "");
   			params.put("blockId2", blockId2 + "");
   			params.put("blockId3", blockId3 + "");
   			params.put("blockId4", blockId4 + "");
   			params.put("communityid1", communityId1 + "");
   			params.put("communityid2", communityId2 + "");
   			params.put("communityid3", communityId3 + "");
   			params.put("communityid4", communityId4 + "");
   			// Area and price are sent as the typed text, not the parsed numbers.
   			params.put("areaFrom", area1 + "");
   			params.put("areaTo", area2 + "");
   			params.put("priceFrom", price1 + "");
   			params.put("priceTo", price2 + "");
   			// Empty floor fields are sent as empty strings.
   			params.put("houseFloorFrom", pub_floor1 + "");
   			params.put("houseFloorTo", pub_floor2 + "");
   			params.put("memo", publiuyan + "");
   			params.put("customerName", coustomername + "");
   			params.put("customerMobilephone", custormer_phone + "");
   			params.put("sid", app.getSid());
   			params.put("cityId", app.getCityId() + "");
   			// Each multi-choice option goes as its decimal bit code, including options whose rows
   			// are hidden for this purpose.
   			params.put("decorationState", zhuangxiu + "");
   			params.put("bedRooms", huxing + "");
   			params.put("toward", chaoxiang + "");
   			// Shop purpose sends the shop-type code as houseType, any other purpose the
   			// building-type code; e.g. purpose 商铺 with shop items 0 and 1 of five checked gives
   			// "11000" and sends 24.
   			if(("" + tv_pubneed_yongtu.getText()).equals("商铺") && (("" + tv_pub_jylx.getText())
   					.equals("求购") || ("" + tv_pub_jylx.getText()).equals("求租") )) {
   				params.put("houseType", shoptype + "");
			}else{
   				params.put("houseType", louxing + "");
			}
   			params.put("targetFormat",target+"");
   			params.put("paymentType", zhifu +"");
   			params.put("facilities", peitao + "");
   			params.put("state", "1");
   			
   			// Sent as an HTTP PUT to the requirement/update address built by UriUtils.buildAPIUrl.
   			String addRequirementUrl = UriUtils.buildAPIUrl("requirement/update");
   			
   			FinalHttp http=new FinalHttp();
   			http.put(addRequirementUrl, params, new BaseAjaxCallBack(){

   				@Override
				public void onSuccess(String data) {
					// The response body is read as an integer; 0 means the update worked and
					// closes the screen, any other number keeps the form open for another try.
					int result=Integer.valueOf(data);
					if(result==0){
						Toast.makeText(MyRequirementDatailEditActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(MyRequirementDatailEditActivity.this, "编辑失败", Toast.LENGTH_SHORT).show();
					}
					// The spinner is dismissed after the toast in both branches.
					pd.dismiss();
				}
   				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					pd.dismiss();
					Toast.makeText(MyRequirementDatailEditActivity.this, "编辑失败", Toast.LENGTH_SHORT).show();
					// Base handling runs after the local toast.
					super.onFailure(t,errorNo,strMsg);
				}
   			});

         }
		
	}

	/**
	 * 板块二级选择区域对话框
	 */
	private void areaSelectDialog(final int cityId, final String cityName,
			final TextView editText) {
		// Lists the city's sub-regions by name in list order, so regionDialog can map a tapped
		// position back to the same RegionInfo.
		List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
		List<String> regionList = new ArrayList<String>();
		if (regions != null && regions.size() > 0) {
			for (RegionInfo info : regions) {
				String region = info.getName();
				regionList.add(region);
			}
		} else {
			// With no sub-regions the label becomes the bare city name and a region dialog with no
			// items still opens; the block slot keeps its old id.
			editText.setText(cityName);
		}
		final int size = regionList.size();
		// Set here because regionDialog takes its title from the shared field.
		title = "选择区域";
		regionDialog(regionList.toArray(new String[size]), cityId, cityName,
				editText);

	}

	/**
	 * 区域选择对话框，选中区域后若有下级版块则继续弹出版块选择
	 */
	private void regionDialog(final String items[], final int cityId,
			final String cityName, final TextView editText) {
		// Two-step pick: a region first, then a block if that region has any.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Regions are fetched again and indexed by the tapped position, which matches only
				// while getSubRegion returns them in the order used when the names were listed.
				List<RegionInfo> regions = app.getRegionInfo(cityId)
						.getSubRegion();
				RegionInfo info = regions.get(item);
				regionId = info.getId();
				final String region = items[item];
				final List<RegionInfo> blocks = app.getRegionInfo(regionId)
						.getSubRegion();
				// The region dialog is closed before the block dialog opens.
				alert.dismiss();
				List<String> blockList = new ArrayList<String>();
				if (blocks != null && blocks.size() > 0) {
					for (RegionInfo block : blocks) {
						String blockName = block.getName();
						blockList.add(blockName);
					}
					int size = blockList.size();
					final String[] items1 = blockList.toArray(new String[size]);
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(
							MyRequirementDatailEditActivity.this);
					builderBlock.setTitle("选择版块");
					builderBlock.setItems(items1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int item) {
									RegionInfo info = blocks.get(item);
									// The target label identifies the slot, e.g. et_plate2 writes
									// blockId2.
									if (editText == et_plate1)
										blockId1 = info.getId();
									if (editText == et_plate2)
										blockId2 = info.getId();
									if (editText == et_plate3)
										blockId3 = info.getId();
									if (editText == et_plate4)
										blockId4 = info.getId();
									// The label reads city, region and block separated by spaces.
									editText.setText(cityName + " " + region
											+ " " + items1[item]);

									alertBlock.dismiss();
								}
							});
					alertBlock = builderBlock.create();
					alertBlock.show();

				} else {
					// A region without blocks clears the slot to 0 while still labelling it with
					// the region, so onSubmit counts this slot as empty.
					if (editText == et_plate1)
						blockId1 = 0;
					if (editText == et_plate2)
						blockId2 = 0;
					if (editText == et_plate3)
						blockId3 = 0;
					if (editText == et_plate4)
						blockId4 = 0;
					editText.setText(cityName + " " + region);

				}

			}
		});
		// Kept in the field so the item handler can dismiss it.
		alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Community results are taken whenever data is present, without checking resultCode.
		if (requestCode == 31&&data!=null) {

			// The returned extra must hold a CommunityListInfo; its name is read at once for
			// logging.
			communityInfo = (CommunityListInfo) data.getSerializableExtra("CommunityListInfo");
			System.out.println("communityInfo:" + communityInfo.getCommunityName());
			
			// Flag -1 means none was returned and nothing changes; 1 to 4 picks the slot.
			int flag = data.getIntExtra("flag", -1);
			if (flag != -1) {

				if (flag == 1) {
					et_pub_cell1.setText(communityInfo.getCommunityName());
					communityId1 = communityInfo.getCommunityId();
					
				}
				if (flag == 2) {
					et_pub_cell2.setText(communityInfo.getCommunityName());
					communityId2 = communityInfo.getCommunityId();
				}
				if (flag == 3) {
					et_pub_cell3.setText(communityInfo.getCommunityName());
					communityId3 = communityInfo.getCommunityId();
				}

				if (flag == 4) {
					et_pub_cell4.setText(communityInfo.getCommunityName());
					communityId4 = communityInfo.getCommunityId();
				}

			}

		}
		// Memo text comes back under the key content, and is applied only for RESULT_OK.
		if(resultCode==RESULT_OK&&requestCode==26){
			et_publiuyan.setText(data.getStringExtra("content"));
		}
	}

}
