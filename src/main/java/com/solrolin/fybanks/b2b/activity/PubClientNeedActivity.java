/*
 * Collects a client's property requirement (trade type, use, up to four blocks and communities,
 * price, area and floor ranges, multi-choice preferences, and the customer's name and phone) and
 * posts it to the "requirement" API. The @ViewInject annotations bind views and route some clicks
 * to onClick, onSubmit, onBack and regionClick, while onInitListerner wires the remaining rows.
 * The dialogs write shared fields: the single-choice dialogs set pubtype and yongtu and switch
 * which sections are visible, the multi-choice OK listeners pack boolean arrays into integer
 * masks, the region dialogs set blockId1..4, and the community picker's results set
 * communityId1..4. onSubmit checks the form in a fixed order, stops at the first failure, and
 * otherwise sends all of these fields.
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
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/** 
 * 功能：客户需求信息发布界面
 */
public class PubClientNeedActivity extends OldBaseActivity {

	/**
	 * The click attribute sends taps on this row to onClick, which picks the dialog by view id.
	 */
	@ViewInject(click = "onClick", id = R.id.ln_paytype)
	private LinearLayout ln_paytype;// 交易类型

	/**
	 * Shows the chosen trade type. The dialog handlers compare this label's text to literal
	 * strings to choose the price unit and which sections to show.
	 */
	@ViewInject(id = R.id.tv_pub_jylx)
	private TextView tv_pub_jylx;

	@ViewInject(click = "onClick", id = R.id.ln_pub_yongtu)
	private LinearLayout ln_pub_yongtu;// 用途

	/**
	 * Shows the chosen use. Like the trade type label, its text is compared to literal labels such
	 * as 住宅, 写字楼 and 商铺.
	 */
	@ViewInject(id = R.id.tv_pubneed_yongtu)
	private TextView tv_pubneed_yongtu;

	/**
	 * Price unit label beside the price range. It is rewritten whenever the trade type or the use
	 * changes.
	 */
	@ViewInject(id = R.id.tv_zujin_danwei)
	private TextView tv_zujin_danwei;

	@ViewInject(id = R.id.et_area1)
	private EditText et_area1;

	@ViewInject(id = R.id.et_area2)
	private EditText et_area2;

	@ViewInject(id = R.id.et_price1)
	private EditText et_price1;

	@ViewInject(id = R.id.et_price2)
	private EditText et_price2;

	/**
	 * Label for block slot 1. Its object identity, not its text, tells regionDialog which blockId
	 * field to set.
	 */
	@ViewInject(id = R.id.et_plate1)
	private TextView et_plate1;

	@ViewInject(id = R.id.et_plate2)
	private TextView et_plate2;

	@ViewInject(id = R.id.et_plate3)
	private TextView et_plate3;

	@ViewInject(id = R.id.et_plate4)
	private TextView et_plate4;

	/**
	 * Name of community slot 1. It is filled from the picker result and also passed back to the
	 * picker as its starting text.
	 */
	@ViewInject(id = R.id.et_pub_cell1)
	private TextView et_pub_cell1;

	@ViewInject(id = R.id.et_pub_cell2)
	private TextView et_pub_cell2;

	@ViewInject(id = R.id.et_pub_cell3)
	private TextView et_pub_cell3;

	@ViewInject(id = R.id.et_pub_cell4)
	private TextView et_pub_cell4;

	/**
	 * Submit button. Taps go to onSubmit, which checks the form and posts it.
	 */
	@ViewInject(click = "onSubmit", id = R.id.bt_pubneed_sub)
	private Button bt_pubneed_sub;

	@ViewInject(id = R.id.et_pub_floor1)
	private EditText et_pub_floor1;

	@ViewInject(id = R.id.et_pub_floor2)
	private EditText et_pub_floor2;

	/**
	 * Remarks field. Tapping it opens EditTextActivity instead of editing in place, and the edited
	 * text comes back through onActivityResult.
	 */
	@ViewInject(id = R.id.et_publiuyan)
	private TextView et_publiuyan;

	@ViewInject(id = R.id.et_pub_coustomer)
	private EditText et_pub_coustomer;

	@ViewInject(id = R.id.et_pub_custormer_phone)
	private EditText et_pub_custormer_phone;

	@ViewInject(id = R.id.ln_peitaosheshi)
	private LinearLayout ln_peitaosheshi;

	@ViewInject(id = R.id.ed_peitaosheshi)
	private TextView ed_peitaosheshi;

	@ViewInject(id = R.id.ed_pubneed_qiwangzhuangxiu)
	private TextView ed_pubneed_qiwangzhuangxiu;

	@ViewInject(id = R.id.ed_tagerttype)
	private TextView ed_tagerttype;

	@ViewInject(id = R.id.ln_zhifutype)
	private LinearLayout ln_zhifutype;

	@ViewInject(id = R.id.ed_zhifutype)
	private TextView ed_zhifutype;

	// 期望装修
	@ViewInject(id = R.id.ln_pubneed_qiwangzhuangxiu)
	private LinearLayout ln_pubneed_qiwangzhuangxiu;

	@ViewInject(id = R.id.ed_pubneed_qiwanghuxing)
	private TextView ed_pubneed_qiwanghuxing;

	@ViewInject(id = R.id.ln_pubneed_qiwanghuxing)
	private LinearLayout ln_pubneed_qiwanghuxing;

	// 期望朝向 
	@ViewInject(id = R.id.ln_pubneed_qiwangchaoxiang)
	private LinearLayout ln_pubneed_qiwangchaoxiang;

	@ViewInject(id = R.id.ed_pubneed_qiwangchaoxiang)
	private TextView ed_pubneed_qiwangchaoxiang;

	// 期望楼型
	@ViewInject(id = R.id.ed_pubneed_qiwanglouxing)
	private TextView ed_pubneed_qiwanglouxing;

	@ViewInject(id = R.id.ln_pubneed_qiwanglouxing)
	private LinearLayout ln_pubneed_qiwanglouxing;

	@ViewInject(id = R.id.ed_shoptype)
	private TextView ed_shoptype;

	@ViewInject(id = R.id.ln_shoptype)
	private LinearLayout ln_shoptype;

	@ViewInject(id = R.id.ln_tagerttype)
	private LinearLayout ln_tagerttype;

	/**
	 * The ln_root_* and *_root containers wrap whole preference sections. Only the trade-type and
	 * use dialogs change their visibility.
	 */
	@ViewInject(id = R.id.ln_root_qiwanghuxing)
	private LinearLayout ln_root_qiwanghuxing;

	@ViewInject(id = R.id.ln_root_qiwangzhuangxiu)
	private LinearLayout ln_root_qiwangzhuangxiu;

	@ViewInject(id = R.id.ln_root_qiwanglouxing)
	private LinearLayout ln_root_qiwanglouxing;

	@ViewInject(id = R.id.ln_root_qiwangchaoxiang)
	private LinearLayout ln_root_qiwangchaoxiang;

	@ViewInject(id = R.id.ln_shoptype_root)
	private LinearLayout ln_shoptype_root;

	@ViewInject(id = R.id.ln_zhifu_root)
	private LinearLayout ln_zhifu_root;

	@ViewInject(id = R.id.ln_peitao_root)
	private LinearLayout ln_peitao_root;

	@ViewInject(id = R.id.ln_target_root)
	private LinearLayout ln_target_root;

	/**
	 * Back arrow. onBack closes the screen without saving anything.
	 */
	@ViewInject(click = "onBack", id = R.id.btn_previous)
	private ImageView btn_previous;

	@ViewInject(id = R.id.live_linear_choose)
	private LinearLayout live_linear_choose;

	@ViewInject(id = R.id.live_linear_choose2)
	private LinearLayout live_linear_choose2;

	@ViewInject(id = R.id.live_linear_choose3)
	private LinearLayout live_linear_choose3;

	@ViewInject(id = R.id.live_linear_choose4)
	private LinearLayout live_linear_choose4;

	@ViewInject(id = R.id.ln_root_cell)
	private LinearLayout ln_root_cell;

	/**
	 * All four block rows share regionClick, which matches the tapped view against these fields to
	 * choose the label to fill.
	 */
	@ViewInject(click = "regionClick", id = R.id.ln_et_plate1)
	private LinearLayout ln_et_plate1;
	@ViewInject(click = "regionClick", id = R.id.ln_et_plate2)
	private LinearLayout ln_et_plate2;
	@ViewInject(click = "regionClick", id = R.id.ln_et_plate3)
	private LinearLayout ln_et_plate3;
	@ViewInject(click = "regionClick", id = R.id.ln_et_plate4)
	private LinearLayout ln_et_plate4;

	/**
	 * Starts at "1" to match entry 0 of pub_jylxtype, which onCreate shows. The trade type dialog
	 * stores the 1-based index as a string.
	 */
	private String pubtype = "1";
	/**
	 * 1-based index into pub_need_yongtu, stored as a string. The value "3" makes onSubmit send
	 * shoptype as houseType instead of louxing.
	 */
	private String yongtu = "1";

	/**
	 * Dialog title shared by the dialog builders. areaSelectDialog sets it just before
	 * regionDialog reads it.
	 */
	private String title = "";
	private int personGroupId = 0;
	/**
	 * Id of the district last picked in regionDialog. It is used to look up that district's
	 * blocks.
	 */
	private int regionId = 0; // 区域节点
	/**
	 * Chosen block id for slot 1. Zero means no block. onSubmit needs at least one of the four to
	 * be nonzero, and regionDialog resets a slot to zero when its district has no blocks.
	 */
	private int blockId1 = 0; // 版块
	private int blockId2 = 0; // 版块
	private int blockId3 = 0; // 版块
	private int blockId4 = 0; // 版块

	/**
	 * Community id for slot 1. It is set only through onActivityResult when flag is 1, and is sent
	 * as "0" if never chosen.
	 */
	private int communityId1 = 0; // 小区
	private int communityId2 = 0; // 小区
	private int communityId3 = 0; // 小区
	private int communityId4 = 0; // 小区
	/**
	 * The district dialog, kept in a field so its item listener can dismiss it. alertBlock plays
	 * the same role for the block dialog.
	 */
	private AlertDialog alert = null;
	private AlertDialog alertBlock = null;
	private AlertDialog alertCity = null;
	/**
	 * Assigned from builder.create() before show(), so the item listener, which can only run after
	 * show, finds it set and can dismiss it.
	 */
	private AlertDialog alertjylxDialog = null;
	private AlertDialog alertytlxDialog = null;
	// 装修 户型 朝向 楼型 支付 物业设施
	private boolean[] zhuangxiuSelected = new boolean[5]; // 用于记录每个是否被选中
	private boolean[] hxSelected = new boolean[6]; // 用于记录每个是否被选中
	private boolean[] chaoxiangSelected = new boolean[11]; // 用于记录每个是否被选中
	private boolean[] leixingSelected = new boolean[14]; // 用于记录每个是否被选中
	private boolean[] shopSelected = new boolean[5]; // 用于记录每个是否被选中
	private boolean[] targetSelected = new boolean[9]; // 用于记录每个是否被选中
	private boolean[] supportSelected = new boolean[9]; // 用于记录每个是否被选中
	private boolean[] zhifuSelected = new boolean[12]; // 用于记录每个是否被选中
	/**
	 * Bit mask of the decoration picks. The first item is the most significant bit, so with 5
	 * items, picking items 1 and 3 gives "10100", which is 20.
	 */
	private int zhuangxiu; // 装修
	private int huxing; // 户型
	private int chaoxiang; // 朝向
	private int louxing; // 楼型
	private int shoptype; // 商铺类型

	/**
	 * Mask of the target-business-type picks, built the same way. It is sent as targetFormat.
	 */
	private int target; // 目标业态

	/**
	 * Mask of the facility picks. It is sent as facilities.
	 */
	private int peitao; // 配套设施

	/**
	 * Mask of the payment-method picks. It is sent as paymentType.
	 */
	private int zhifu; // 支付方式
	/**
	 * The most recent community picker result. It is read at once in onActivityResult to fill one
	 * slot.
	 */
	private CommunityListInfo communityInfo;

	/**
	 * Spinner shown for the duration of the submit request. A new one is made per submit and
	 * dismissed in both callbacks.
	 */
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the layout, wires the listeners, then shows item 0 of each choice array so the
		// labels agree with the default pubtype and yongtu of "1".
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_client_need2);
		onInitListerner();
		tv_pub_jylx.setText(getResources().getStringArray(R.array.pub_jylxtype)[0]);
		tv_pubneed_yongtu.setText(getResources().getStringArray(R.array.pub_need_yongtu)[0]);
	}

	private void onInitListerner() {

		// 备注
		et_publiuyan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the remarks editor with the current text. Request code 26 makes
				// onActivityResult copy the returned "content" back into this field.
				Intent intent = new Intent(PubClientNeedActivity.this, EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", et_publiuyan.getText().toString());
				startActivityForResult(intent, 26);

			}
		});

		// 期望装修
		ln_pubneed_qiwangzhuangxiu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes zhuangxiuSelected as the checked state, so the dialog starts with the
				// earlier picks. The mask and label change only when OK is pressed. A dialog
				// closed any other way keeps its toggles in the array but leaves the mask and
				// label as they were.
				AlertDialog.Builder builder = new AlertDialog.Builder(PubClientNeedActivity.this);
				builder.setTitle("期望装修");
				builder.setMultiChoiceItems(R.array.decoration_type, zhuangxiuSelected, zxmutiListener);
				builder.setPositiveButton("确定", zhuangsiubtnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		// 期望户型
		ln_pubneed_qiwanghuxing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as the decoration dialog, using hxSelected and hxbtnListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(PubClientNeedActivity.this);
				builder.setTitle("期望户型");
				builder.setMultiChoiceItems(R.array.pubneed_room_title, hxSelected, hxmutiListener);
				builder.setPositiveButton("确定", hxbtnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		// 期望朝向
		ln_pubneed_qiwangchaoxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, using chaoxiangSelected and chaoxinagbtnListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(PubClientNeedActivity.this);
				builder.setTitle("期望朝向");
				builder.setMultiChoiceItems(R.array.direction_type, chaoxiangSelected, chaoxiangmutiListener);
				builder.setPositiveButton("确定", chaoxinagbtnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		// 期望楼型
		ln_pubneed_qiwanglouxing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern. Its confirmed mask goes into louxing, which onSubmit sends as
				// houseType unless the use is the third entry.
				AlertDialog.Builder builder = new AlertDialog.Builder(PubClientNeedActivity.this);
				builder.setTitle("期望类型");
				builder.setMultiChoiceItems(R.array.category_type, leixingSelected, leixinggmutiListener);
				builder.setPositiveButton("确定", leixinbtnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		// 商铺类型
		ln_shoptype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern. Its mask goes into shoptype, which replaces louxing as houseType
				// when yongtu is "3".
				AlertDialog.Builder builder = new AlertDialog.Builder(PubClientNeedActivity.this);
				builder.setTitle("商铺类型");
				builder.setMultiChoiceItems(R.array.shops_type, shopSelected, shopmutiListener);
				builder.setPositiveButton("确定", shopbtnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		// 目标业态
		ln_tagerttype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, using targetSelected and targetbtnListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(PubClientNeedActivity.this);
				builder.setTitle("目标业态");
				builder.setMultiChoiceItems(R.array.target_type, targetSelected, targetmutiListener);
				builder.setPositiveButton("确定", targetbtnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		// 配套设施
		ln_peitaosheshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, using supportSelected and peitaobtnListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(PubClientNeedActivity.this);
				builder.setTitle("配套设施");
				builder.setMultiChoiceItems(R.array.support_type, supportSelected, peitaomutiListener);
				builder.setPositiveButton("确定", peitaobtnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		// 支付方式
		ln_zhifutype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, using zhifuSelected and zhifuListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(PubClientNeedActivity.this);
				builder.setTitle("支付方式");
				builder.setMultiChoiceItems(R.array.rent_pay_type, zhifuSelected, zhifumutiListener);
				builder.setPositiveButton("确定", zhifuListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		// 选择小区1
		live_linear_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// All four pickers use request code 31 and differ only by the "flag" extra, 1 to
				// 4. onActivityResult reads "flag" from the returned intent to choose which slot
				// to fill.
				Intent intent = new Intent(PubClientNeedActivity.this, ChooseCommunityActivity.class);
				intent.putExtra("sale_house", et_pub_cell1.getText().toString());
				intent.putExtra("flag", 1);
				// The login user's city id is passed under the key "blockId".
				intent.putExtra("blockId", app.getLoginUser().getCityId());
				startActivityForResult(intent, 31);

			}
		});

		// 选择小区2
		live_linear_choose2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slot 2 of the community picker. Only the name field and the flag differ from
				// slot 1.
				Intent intent = new Intent(PubClientNeedActivity.this, ChooseCommunityActivity.class);
				intent.putExtra("sale_house", et_pub_cell2.getText().toString());
				intent.putExtra("flag", 2);
				intent.putExtra("blockId", app.getLoginUser().getCityId());
				startActivityForResult(intent, 31);
			}
		});

		// 选择小区3
		live_linear_choose3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slot 3 of the community picker, with flag 3.
				Intent intent = new Intent(PubClientNeedActivity.this, ChooseCommunityActivity.class);
				intent.putExtra("sale_house", et_pub_cell3.getText().toString());
				intent.putExtra("flag", 3);
				intent.putExtra("blockId", app.getLoginUser().getCityId());
				startActivityForResult(intent, 31);
			}
		});

		// 选择小区4
		live_linear_choose4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slot 4 of the community picker, with flag 4.
				Intent intent = new Intent(PubClientNeedActivity.this, ChooseCommunityActivity.class);
				intent.putExtra("sale_house", et_pub_cell4.getText().toString());
				intent.putExtra("flag", 4);
				intent.putExtra("blockId", app.getLoginUser().getCityId());
				startActivityForResult(intent, 31);
			}
		});

	}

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

	public void onBack(View v) {
		finish();
	}

	/**
	 * Each branch passes the same city id and name from the login user. Only the target label
	 * differs, and regionDialog later uses it to pick the blockId field.
	 */
	public void regionClick(final View v) {
		if (v == ln_et_plate1) {
			areaSelectDialog(app.getLoginUser().getCityId(), app.getLoginUser().getCityName(), et_plate1);
		}
		if (v == ln_et_plate2) {
			areaSelectDialog(app.getLoginUser().getCityId(), app.getLoginUser().getCityName(), et_plate2);
		}
		if (v == ln_et_plate3) {
			areaSelectDialog(app.getLoginUser().getCityId(), app.getLoginUser().getCityName(), et_plate3);
		}
		if (v == ln_et_plate4) {
			areaSelectDialog(app.getLoginUser().getCityId(), app.getLoginUser().getCityName(), et_plate4);
		}

	}

	// 交易类型
	private void alertjylxDialog() {
		// Lists pub_jylxtype. A pick stores item + 1 in pubtype, so the second entry gives "2",
		// and the price unit and visible sections are then re-derived from the new label together
		// with the current use.
		title = "交易类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.pub_jylxtype);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String jylx = names[item];
				pubtype = (item + 1) + "";
				tv_pub_jylx.setText(jylx);
				alertjylxDialog.dismiss();

				// These checks run in order and later ones overwrite earlier ones. A rent request
				// shows 元/月 first, then an office or shop use replaces it with the
				// per-square-metre daily unit. A purchase always ends as 万元.
				if (("" + tv_pub_jylx.getText()).equals("求租")) {
					tv_zujin_danwei.setText("元/月");
				}

				if (("" + tv_pub_jylx.getText()).equals("求租") && (("" + tv_pubneed_yongtu.getText()).equals("写字楼") || ("" + tv_pubneed_yongtu.getText()).equals("商铺"))) {
					tv_zujin_danwei.setText("元/平方米/天");
				}

				if (("" + tv_pub_jylx.getText()).equals("求购")) {
					tv_zujin_danwei.setText("万元");
				}

				
				// This dialog changes section visibility only when the use is 商铺. For other uses
				// the layout chosen by the use dialog stays as it is.
				if (("" + tv_pubneed_yongtu.getText()).equals("商铺")) {
					tv_zujin_danwei.setText(("" + tv_pub_jylx.getText()).equals("求购") ? "万元" : "元/平方米/天");
					ln_root_cell.setVisibility(View.GONE);
					ln_root_qiwangzhuangxiu.setVisibility(View.GONE);
					ln_root_qiwanghuxing.setVisibility(View.GONE);
					ln_root_qiwanglouxing.setVisibility(View.GONE);
					ln_root_qiwangchaoxiang.setVisibility(View.GONE);
					ln_shoptype_root.setVisibility(View
							.VISIBLE);
					ln_peitao_root.setVisibility(View
							.VISIBLE);
					ln_zhifu_root.setVisibility(View
							.VISIBLE);
					ln_target_root.setVisibility(View
							.VISIBLE);
				}

				// Together with the next check, this leaves the payment section visible only when
				// renting a shop. For example, 求购 with 商铺 hides it, and 求租 with 商铺 shows it.
				if (("" + tv_pubneed_yongtu.getText()).equals("商铺") && ("" + tv_pub_jylx.getText()).equals("求购")) {
					ln_zhifu_root.setVisibility(View.GONE);
				}

				if (("" + tv_pubneed_yongtu.getText()).equals("商铺") && ("" + tv_pub_jylx.getText()).equals("求租")) {
					ln_zhifu_root.setVisibility(View.VISIBLE);
				}

			}
		});
		// Assigned before show so the item listener can dismiss it.
		alertjylxDialog = builder.create();
		alertjylxDialog.show();
	};

	// 用途
	private void alertytDialog() {
		// Lists pub_need_yongtu and stores item + 1 in yongtu. Each branch below matches the new
		// label to a literal string, so a renamed array entry would match no branch and leave the
		// layout unchanged.
		title = "用途";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.pub_need_yongtu);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String yt = names[item];
				yongtu = (item + 1) + "";
				tv_pubneed_yongtu.setText(yt);
				alertytlxDialog.dismiss();

				// This runs before the per-use blocks below. For a shop the residential section it
				// shows is hidden again.
				if (("" + tv_pub_jylx.getText()).equals("求购")) {
					tv_zujin_danwei.setText("万元");
					ln_root_cell.setVisibility(View.VISIBLE);
				}

				// Residential: shows the community, decoration, layout, building-type and
				// orientation sections and hides the shop-only ones. The unit is 万元 for 求购 and 元/月
				// otherwise.
				if (("" + tv_pubneed_yongtu.getText()).equals("住宅")) {
					tv_zujin_danwei.setText(("" + tv_pub_jylx.getText()).equals("求购") ? "万元" : "元/月");
					ln_root_cell.setVisibility(View.VISIBLE);
					ln_root_qiwangzhuangxiu.setVisibility(View.VISIBLE);
					ln_root_qiwanghuxing.setVisibility(View.VISIBLE);
					ln_root_qiwanglouxing.setVisibility(View.VISIBLE);
					ln_root_qiwangchaoxiang.setVisibility(View.VISIBLE);
					ln_shoptype_root.setVisibility(View
							.GONE);
					ln_peitao_root.setVisibility(View
							.GONE);
					ln_zhifu_root.setVisibility(View
							.GONE);
					ln_target_root.setVisibility(View
							.GONE);
				}

				// Office: shows the community, decoration and building-type sections and hides
				// layout, orientation and the shop-only ones. For example, 求购 gives 万元 and 求租
				// gives 元/平方米/天.
				if (("" + tv_pubneed_yongtu.getText()).equals("写字楼")) {
					tv_zujin_danwei.setText(("" + tv_pub_jylx.getText()).equals("求购") ? "万元" : "元/平方米/天");
					ln_root_cell.setVisibility(View.VISIBLE);
					ln_root_qiwangzhuangxiu.setVisibility(View.VISIBLE);
					ln_root_qiwanghuxing.setVisibility(View.GONE);
					ln_root_qiwanglouxing.setVisibility(View.VISIBLE);
					ln_root_qiwangchaoxiang.setVisibility(View.GONE);
					ln_shoptype_root.setVisibility(View
							.GONE);
					ln_peitao_root.setVisibility(View
							.GONE);
					ln_zhifu_root.setVisibility(View
							.GONE);
					ln_target_root.setVisibility(View
							.GONE);
				}

				// Shop: hides all residential sections and shows the shop type, facility, payment
				// and target sections. The two checks after it then settle the payment section by
				// trade type.
				if (("" + tv_pubneed_yongtu.getText()).equals("商铺")) {
					tv_zujin_danwei.setText(("" + tv_pub_jylx.getText()).equals("求购") ? "万元" : "元/平方米/天");
					ln_root_cell.setVisibility(View
							.GONE);
					ln_root_qiwangzhuangxiu.setVisibility(View
							.GONE);
					ln_root_qiwanghuxing.setVisibility(View
							.GONE);
					ln_root_qiwanglouxing.setVisibility(View
							.GONE);
					ln_root_qiwangchaoxiang.setVisibility(View
							.GONE);
					ln_shoptype_root.setVisibility(View
							.VISIBLE);
					ln_peitao_root.setVisibility(View
							.VISIBLE);
					ln_zhifu_root.setVisibility(View
							.VISIBLE);
					ln_target_root.setVisibility(View
							.VISIBLE);
				}

				if (("" + tv_pubneed_yongtu.getText()).equals("商铺") && ("" + tv_pub_jylx.getText()).equals("求购")) {
					ln_zhifu_root.setVisibility(View.GONE);
				}

				if (("" + tv_pubneed_yongtu.getText()).equals("商铺") && ("" + tv_pub_jylx.getText()).equals("求租")) {
					ln_zhifu_root.setVisibility(View.VISIBLE);
				}

			}

		});
		alertytlxDialog = builder.create();
		alertytlxDialog.show();
	};

	// 确定发布客户需求信息提交按钮
	public void onSubmit(View v) {
		// All inputs are read as text first. The else-if chain below shows one toast for the first
		// failing check and returns without sending.
		String price1 = et_price1.getText().toString();
		String price2 = et_price2.getText().toString();
		String area1 = et_area1.getText().toString();
		String area2 = et_area2.getText().toString();
		String coustomername = et_pub_coustomer.getText().toString();
		String custormer_phone = et_pub_custormer_phone.getText().toString();
		String cell1 = et_pub_cell1.getText().toString();
		String cell2 = et_pub_cell2.getText().toString();
		String cell3 = et_pub_cell3.getText().toString();
		String cell4 = et_pub_cell4.getText().toString();
		String pub_floor1 = et_pub_floor1.getText().toString();
		String pub_floor2 = et_pub_floor2.getText().toString();
		String publiuyan = et_publiuyan.getText().toString();

		if (pubtype == null) {
			Toast.makeText(this, "委托类型不能为空", Toast.LENGTH_SHORT).show();
		}

		else if (blockId1 == 0 && blockId2 == 0 && blockId3 == 0 && blockId4 == 0) {
			// This check uses block ids, not label text. A label showing only a city or district,
			// with no block picked, leaves its id at 0 and does not count.
			Toast.makeText(this, "期望板块至少填写一个", Toast.LENGTH_SHORT).show();
			et_plate1.requestFocus();
		} else if (StringUtils.isEmpty(price1) || StringUtils.isEmpty(price2)) {
			Toast.makeText(this, "价格不能为空", Toast.LENGTH_SHORT).show();
			if (StringUtils.isEmpty(price1)) {
				et_price1.requestFocus();
			} else if (StringUtils.isEmpty(price2)) {
				et_price2.requestFocus();
			}
		}
		// 判断 价格2不能小于价格1的值
		else if (!StringUtils.isEmpty(price1) && !StringUtils.isEmpty(price2) && (Double.parseDouble(price1) > Double.parseDouble(price2))) {
			// The empty cases are already caught above, so both values are present. The comparison
			// is numeric, so "300" and "50" fail here, whereas comparing the strings would pass
			// them.
			Toast.makeText(this, "价格1不能比价格2大", Toast.LENGTH_SHORT).show();
			et_price1.requestFocus();
		}

		else if (StringUtils.isEmpty(area1) || StringUtils.isEmpty(area2)) {
			// The empty area checks mirror the price checks. Focus moves to the first empty field.
			Toast.makeText(this, "面积不能为空", Toast.LENGTH_SHORT).show();

			if (StringUtils.isEmpty(area1)) {
				et_area1.requestFocus();
			} else if (StringUtils.isEmpty(area2)) {
				et_area2.requestFocus();
			}
		}

		// 判断 面积2不能小于面积1的值
		else if (!StringUtils.isEmpty(area1) && !StringUtils.isEmpty(area2) && (Double.parseDouble(area1) > Double.parseDouble(area2))) {
			Toast.makeText(this, "面积1不能比面积2大", Toast.LENGTH_SHORT).show();
			et_area1.requestFocus();
		}

		else if (!StringUtils.isEmpty(pub_floor1) && !StringUtils.isEmpty(pub_floor2) && (Double.parseDouble(pub_floor1) > Double.parseDouble(pub_floor2))) {
			// Floors are optional. They are compared only when both are filled, and empty strings
			// are sent otherwise.
			Toast.makeText(this, "楼层1不能比楼层2大", Toast.LENGTH_SHORT).show();
			et_pub_floor1.requestFocus();
		}

		else if (StringUtils.isEmpty(coustomername)) {
			// The name must be non-empty before CommonSdcardUtils checks its length. That helper's
			// branch stops the chain when it returns true.
			Toast.makeText(this, "客户姓名不能为空", Toast.LENGTH_SHORT).show();
			et_pub_coustomer.requestFocus();
		} else if (CommonSdcardUtils.isJudgeStrLength(this, et_pub_coustomer, "客户姓名", 2)) {
			// 客户姓名长度校验未通过，不提交
		} else if (StringUtils.isEmpty(et_pub_custormer_phone.getText().toString())) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			et_pub_custormer_phone.requestFocus();
		} else if (StringUtils.isNotPhone(et_pub_custormer_phone.getText().toString())) {
			// Reached only when the phone is non-empty. StringUtils.isNotPhone decides whether the
			// format is accepted.
			Toast.makeText(this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
			et_pub_custormer_phone.requestFocus();
		} else {
			// The spinner is shown before the request starts and is dismissed in both onSuccess
			// and onFailure.
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在提交数据...");
			pd.show();
			AjaxParams params = new AjaxParams();
			// pubtype and yongtu already hold the 1-based indexes as strings.
			params.put("tradeType", pubtype + "");
			params.put("purpose", yongtu + "");
			// Every block slot is sent. Unset slots go as "0".
			params.put("blockId1", blockId1 + "");
			params.put("blockId2", blockId2 + "");
			params.put("blockId3", blockId3 + "");
			params.put("blockId4", blockId4 + "");

			/*********** 小区参数 ***************/
			params.put("communityid1", communityId1 + "");
			// Community ids are sent the same way, as "0" when a slot was never picked.
			params.put("communityid2", communityId2 + "");
			params.put("communityid3", communityId3 + "");
			params.put("communityid4", communityId4 + "");
			/************************************************/

			params.put("areaFrom", area1);
			params.put("areaTo", area2);
			params.put("priceFrom", price1);
			params.put("priceTo", price2);
			params.put("houseFloorFrom", pub_floor1);
			params.put("houseFloorTo", pub_floor2);
			params.put("memo", publiuyan);
			params.put("customerName", coustomername);
			params.put("customerMobilephone", custormer_phone);

			/***************** 附加参数 ******************/
			params.put("sid", app.getSid());
			// The session id and city id come from the application object, not from the login user
			// used for the dialogs.
			params.put("cityId", app.getCityId() + "");
			/*********************************************/

			/***************** 需求补充 ******************/

			

			params.put("decorationState", zhuangxiu + "");
			// Each mask is sent as a decimal integer. A section that is hidden or never confirmed
			// still sends its last value, which is 0 if OK was never pressed.
			params.put("bedRooms", huxing + "");
			params.put("toward", chaoxiang + "");
			// For example, picking the third use entry makes yongtu "3", so the shop type mask is
			// sent and the building-type mask is left out.
			params.put("houseType", ("3".equals(yongtu) ? shoptype : louxing) + "");
			params.put("paymentType", zhifu + "");
			params.put("targetFormat", target + "");
			params.put("facilities", peitao + "");
			// Every new requirement is posted with state "1".
			params.put("state", "1");

			/*************************************************/

			String addRequirementUrl = UriUtils.buildAPIUrl("requirement");
			// FinalHttp posts the parameters asynchronously, and the callbacks below handle the
			// response.
			FinalHttp http = new FinalHttp();
			http.post(addRequirementUrl, params, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					// The response body is read as an integer. Zero means success and closes the
					// screen, while any other value keeps the form open for another try.
					int result = Integer.valueOf(data);
					if (result == 0) {
						Toast.makeText(PubClientNeedActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(PubClientNeedActivity.this, "新增失败", Toast.LENGTH_SHORT).show();
					}
					pd.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// On a transport failure the spinner is closed and a failure toast is shown
					// before the base callback's handling runs.
					pd.dismiss();
					Toast.makeText(PubClientNeedActivity.this, "新增失败", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}

	// 选择板块
	private void areaSelectDialog(final int cityId, final String cityName, final TextView editText) {
		// Lists the names of the city's sub-regions. If the city has none, the label is set to the
		// city name and the dialog still opens with an empty list.
		RegionInfo provinceInfo = app.getRegionInfo(cityId);
		List<RegionInfo> regions = provinceInfo.getSubRegion();
		// 拥有子节点，显示板块
		List<String> regionList = new ArrayList<String>();
		if (regions != null && regions.size() > 0) {
			for (RegionInfo info : regions) {
				regionList.add(info.getName());
			}
		} else {
			editText.setText(cityName);
		}
		int size = regionList.size();
		title = "选择区域";
		// The title is set just before regionDialog reads it from the shared field.
		regionDialog(regionList.toArray(new String[size]), cityId, cityName, editText);
	}

	// 显示区域选择框
	private void regionDialog(final String[] items, final int cityId, final String cityName, final TextView editText) {
		// 拥有子节点，显示板块
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Two-step picker: a district dialog, then, if the district has blocks, a block dialog.
		// The chosen block's id goes into the slot matching editText.
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			// item代表你选中的是那个
			public void onClick(DialogInterface dialog, int item) {
				// The sub-regions are fetched again by cityId. Their order must match the names
				// built in areaSelectDialog for item to point at the same district.
				List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
				RegionInfo info = regions.get(item);
				regionId = info.getId();
				final String region = items[item];
				// The chosen district's own sub-regions are the blocks offered in the second
				// dialog.
				final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();
				alert.dismiss();
				List<String> blockList = new ArrayList<String>();
				if (blocks != null && blocks.size() > 0) {
					for (RegionInfo block : blocks) {
						blockList.add(block.getName());
					}
				} else {
					// If the district has no blocks, the slot's id is cleared so an earlier block
					// does not stay, the label shows "city district", and the method returns
					// before the block dialog.
					if (editText == et_plate1) {
						blockId1 = 0;
					}
					if (editText == et_plate2) {
						blockId2 = 0;
					}
					if (editText == et_plate3) {
						blockId3 = 0;
					}
					if (editText == et_plate4) {
						blockId4 = 0;
					}
					editText.setText(cityName + " " + region);
					return;
				}
				int size = blockList.size();
				final String[] items1 = blockList.toArray(new String[size]);
				AlertDialog.Builder builderBlock = new AlertDialog.Builder(PubClientNeedActivity.this);
				builderBlock.setTitle("选择版块");
				builderBlock.setItems(items1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// blocks and items1 are in the same order, so item picks the matching
						// block.
						RegionInfo info = blocks.get(item);

						if (editText == et_plate1) {
							blockId1 = info.getId();// 给blockId1赋值
						}
						if (editText == et_plate2) {
							blockId2 = info.getId();// 给blockId2赋值
						}
						if (editText == et_plate3) {
							blockId3 = info.getId();// 给blockId3赋值
						}
						if (editText == et_plate4) {
							blockId4 = info.getId();// 给blockId4赋值
						}
						// The label is built as "city district block", for example "C D B" for
						// names C, D and B.
						editText.setText(cityName + " " + region + " " + items1[item]);
						alertBlock.dismiss();
					}

				});
				// alertBlock is assigned before show so the item listener above can dismiss it.
				alertBlock = builderBlock.create();
				alertBlock.show();

			}

		});
		// alert is assigned before show so the district listener can dismiss it.
		alert = builder.create();
		alert.show();
	};

	// 监听装修
	private DialogInterface.OnMultiChoiceClickListener zxmutiListener = new DialogInterface.OnMultiChoiceClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			// Records each toggle in the shared array. That array is also the dialog's checked
			// state, so it persists across reopenings.
			zhuangxiuSelected[which] = isChecked;
		}
	};

	// 监听装修的确定按钮
	private DialogInterface.OnClickListener zhuangsiubtnListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Builds a binary string with one digit per item, item 0 first, while collecting the
			// chosen labels, each prefixed with a space and followed by a comma.
			StringBuilder sb = new StringBuilder();
			String selectedStr = "";
			for (int i = 0; i < zhuangxiuSelected.length; i++) {
				if (zhuangxiuSelected[i]) {
					selectedStr += " " + getResources().getStringArray(R.array.decoration_type)[i] + ",";
					sb.append(1);
				} else {
					sb.append(0);
				}
			}
			// Parsed as base 2. No picks gives "00000", which is 0, and all five picks give
			// "11111", which is 31.
			zhuangxiu = Integer.valueOf(sb.toString(), 2);
			if (selectedStr.length() > 0) {
				// Removes only the trailing comma. The label keeps its leading space, as in " A,
				// B".
				selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
			}
			ed_pubneed_qiwangzhuangxiu.setText(selectedStr);
		}
	};

	// 监听户型
	private DialogInterface.OnMultiChoiceClickListener hxmutiListener = new DialogInterface.OnMultiChoiceClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			hxSelected[which] = isChecked;
		}
	};

	// 监听户型的确定按钮
	private DialogInterface.OnClickListener hxbtnListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same packing over 6 items. Picking only the second item gives "010000", which is 16.
			StringBuilder sb = new StringBuilder();
			String selectedStr = "";
			for (int i = 0; i < hxSelected.length; i++) {
				if (hxSelected[i]) {
					selectedStr += " " + getResources().getStringArray(R.array.pubneed_room_title)[i] + ",";
					sb.append(1);
				} else {
					sb.append(0);
				}
			}
			huxing = Integer.valueOf(sb.toString(), 2);
			if (selectedStr.length() > 0) {
				selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
			}
			ed_pubneed_qiwanghuxing.setText(selectedStr);
		}
	};

	// 监听朝向
	private DialogInterface.OnMultiChoiceClickListener chaoxiangmutiListener = new DialogInterface.OnMultiChoiceClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			chaoxiangSelected[which] = isChecked;
		}
	};

	// 监听朝向的确定按钮
	private DialogInterface.OnClickListener chaoxinagbtnListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same packing over 11 items. Picking only the last item gives "00000000001", which is
			// 1.
			StringBuilder sb = new StringBuilder();
			String selectedStr = "";
			for (int i = 0; i < chaoxiangSelected.length; i++) {
				if (chaoxiangSelected[i]) {
					selectedStr += " " + getResources().getStringArray(R.array.direction_type)[i] + ",";
					sb.append(1);
				} else {
					sb.append(0);
				}
			}
			chaoxiang = Integer.valueOf(sb.toString(), 2);
			if (selectedStr.length() > 0) {
				selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
			}
			ed_pubneed_qiwangchaoxiang.setText(selectedStr);
		}
	};

	// 监听楼型的选择
	private DialogInterface.OnMultiChoiceClickListener leixinggmutiListener = new DialogInterface.OnMultiChoiceClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			leixingSelected[which] = isChecked;
		}
	};

	// 监听楼型确定按钮
	private DialogInterface.OnClickListener leixinbtnListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same packing over 14 items. Picking only the first item gives "10000000000000",
			// which is 8192.
			StringBuilder sb = new StringBuilder();
			String selectedStr = "";
			for (int i = 0; i < leixingSelected.length; i++) {
				if (leixingSelected[i]) {
					selectedStr += " " + getResources().getStringArray(R.array.category_type)[i] + ",";
					sb.append(1);
				} else {
					sb.append(0);
				}
			}
			louxing = Integer.valueOf(sb.toString(), 2);
			if (selectedStr.length() > 0) {
				selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
			}
			ed_pubneed_qiwanglouxing.setText(selectedStr);
		}
	};

	// 监听商铺类型
	private DialogInterface.OnMultiChoiceClickListener shopmutiListener = new DialogInterface.OnMultiChoiceClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			shopSelected[which] = isChecked;
		}
	};

	// 监听商铺类型确定按钮
	private DialogInterface.OnClickListener shopbtnListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same packing over 5 items. Picking all of them gives "11111", which is 31.
			StringBuilder sb = new StringBuilder();
			String selectedStr = "";
			for (int i = 0; i < shopSelected.length; i++) {
				if (shopSelected[i]) {
					selectedStr += " " + getResources().getStringArray(R.array.shops_type)[i] + ",";
					sb.append(1);
				} else {
					sb.append(0);
				}
			}
			shoptype = Integer.valueOf(sb.toString(), 2);
			if (selectedStr.length() > 0) {
				selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
			}
			ed_shoptype.setText(selectedStr);
		}
	};

	// 监听目标业态
	private DialogInterface.OnMultiChoiceClickListener targetmutiListener = new DialogInterface.OnMultiChoiceClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			targetSelected[which] = isChecked;
		}
	};

	// 监听目标业态确定按钮
	private DialogInterface.OnClickListener targetbtnListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same packing over 9 items. Here the label is trimmed before the mask is parsed,
			// which does not change either result.
			StringBuilder sb = new StringBuilder();
			String targetstr = "";
			for (int i = 0; i < targetSelected.length; i++) {
				if (targetSelected[i]) {
					targetstr += " " + getResources().getStringArray(R.array.target_type)[i] + ",";
					sb.append(1);
				} else {
					sb.append(0);
				}
			}
			if (targetstr.length() > 0) {
				targetstr = targetstr.substring(0, targetstr.length() - 1);
			}
			target = Integer.valueOf(sb.toString(), 2);
			ed_tagerttype.setText(targetstr);
		}
	};

	// 支付方式
	private DialogInterface.OnMultiChoiceClickListener zhifumutiListener = new DialogInterface.OnMultiChoiceClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			zhifuSelected[which] = isChecked;
		}
	};

	// 支付方式确定
	private DialogInterface.OnClickListener zhifuListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same packing over 12 items. Picking the first and last gives "100000000001", which
			// is 2049.
			StringBuilder sb = new StringBuilder();
			String selectedStr = "";
			for (int i = 0; i < zhifuSelected.length; i++) {
				if (zhifuSelected[i]) {
					selectedStr += " " + getResources().getStringArray(R.array.rent_pay_type)[i] + ",";
					sb.append(1);
				} else {
					sb.append(0);
				}
			}

			if (selectedStr.length() > 0) {
				selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
			}
			zhifu = Integer.valueOf(sb.toString(), 2);
			ed_zhifutype.setText(selectedStr);
		}

	};

	// 配套设施
	private DialogInterface.OnMultiChoiceClickListener peitaomutiListener = new DialogInterface.OnMultiChoiceClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			supportSelected[which] = isChecked;
		}
	};

	// 配套设施确定
	private DialogInterface.OnClickListener peitaobtnListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same packing over 9 items. Picking only the fifth gives "000010000", which is 16.
			StringBuilder sb = new StringBuilder();
			String selectedStr = "";
			for (int i = 0; i < supportSelected.length; i++) {
				if (supportSelected[i]) {
					selectedStr += " " + getResources().getStringArray(R.array.support_type)[i] + ",";
					sb.append(1);
				} else {
					sb.append(0);
				}
			}

			if (selectedStr.length() > 0) {
				selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
			}
			peitao = Integer.valueOf(sb.toString(), 2);
			ed_peitaosheshi.setText(selectedStr);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 小区
		if (requestCode == 31 && data != null) {
			// The community branch depends on a non-null result intent, not on resultCode. It
			// reads the picked community and the "flag" extra that says which slot it fills.
			communityInfo = (CommunityListInfo) data.getSerializableExtra("CommunityListInfo");
			System.out.println("communityInfo:" + communityInfo.getCommunityName());
			
			// A missing flag gives -1, and then no slot is changed. Values 1 to 4 fill the
			// matching name field and community id.
			int flag =data.getIntExtra("flag", -1);
			if(flag!=-1){
				if(flag==1){
					et_pub_cell1.setText(communityInfo.getCommunityName());
					communityId1 = communityInfo.getCommunityId();
				}
				if(flag==2){
					et_pub_cell2.setText(communityInfo.getCommunityName());
					communityId2 = communityInfo.getCommunityId();
				}
				if(flag==3){
					et_pub_cell3.setText(communityInfo.getCommunityName());
					communityId3 = communityInfo.getCommunityId();
				}
				if(flag==4){
					et_pub_cell4.setText(communityInfo.getCommunityName());
					communityId4 = communityInfo.getCommunityId();
				}
			}

		}
		// 备注
		if (resultCode == -1 && requestCode == 26) {
			// -1 is the value of Activity.RESULT_OK. The edited remarks come back under "content"
			// and replace the field's text.
			String content = data.getStringExtra("content");
			et_publiuyan.setText(content);
		}
	}
}
