/*
 * Shows one client requirement and the broker who posted it. onCreate reads the requirement id
 * from the launching intent, shows a spinner and fetches the requirement JSON. On success it
 * parses a RequirementInfo and sends a second request for the broker, keyed by the requirement's
 * creator id, on the same FinalHttp. The requirement fields are filled by
 * showDetail(RequirementInfo), and the broker fields by showDetail(BrokerInfo) when that reply
 * arrives. The broker overload also shows or hides rows by reading the trade-type and purpose text
 * the requirement overload wrote. The click handler relies on brokerInfo from the second request.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.StringHelper;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerInfo;
import com.solrolin.fybanks.b2b.vo.RequirementInfo;

import java.text.DateFormat;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class RequirementDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_date)
	private TextView tv_date;
	@ViewInject(id = R.id.tv_require)
	private TextView tv_require;
	@ViewInject(id = R.id.tv_tradetype)
	private TextView tv_tradetype;
	@ViewInject(id = R.id.tv_requireprice)
	private TextView tv_requireprice;
	@ViewInject(id = R.id.tv_kexucode)
	private TextView tv_kexucode;
	@ViewInject(id = R.id.tv_purpose)
	private TextView tv_purpose;
	@ViewInject(id = R.id.tv_block)
	private TextView tv_block;
	@ViewInject(id = R.id.tv_community)
	private TextView tv_community;
	@ViewInject(id = R.id.tv_area)
	private TextView tv_area;
	@ViewInject(id = R.id.tv_floor)
	private TextView tv_floor;
	@ViewInject(id = R.id.tv_zhuangxiu)
	private TextView tv_zhuangxiu;
	@ViewInject(id = R.id.tv_buildtype)
	private TextView tv_buildtype;
	@ViewInject(id = R.id.tv_requirehuxing)
	private TextView tv_bedRooms;

	private LinearLayout ln_root_qwcell;//求购城市
	private LinearLayout ln_root_qwzx;//求购装修
	private LinearLayout ln_root_qwhx;//求购户型
	private LinearLayout ln_root_qwlx;//求购类型
	private LinearLayout ln_root_qwcx;//求购朝向
	private LinearLayout ln_root_splx;//商铺类型
	private LinearLayout ln_root_mbyt;//目标引进
	private LinearLayout ln_root_plss;//配套设施
	private LinearLayout ln_root_zffs;//支付方式
	private TextView tv_toward;//朝向
	private TextView tv_splx;//商铺类型
	private TextView tv_mbyt;//目标引进
	private TextView tv_plss;//配套设施
	private TextView tv_zffs;//支付方式
	@ViewInject(id = R.id.iv_broker_head_image)
	private ImageView ivBrokerHead;
	@ViewInject(id = R.id.txt_broker_name)
	private TextView txt_broker_name;
	@ViewInject(id = R.id.txt_broker_phone)
	private TextView txt_broker_phone;
	
	@ViewInject(id = R.id.txt_company)
	private TextView txt_company;	
	@ViewInject(id = R.id.txt_store)
	private TextView txt_store;
	
	@ViewInject(id = R.id.iv_approve_status)
	private ImageView ivApproveStatus;
	@ViewInject(id = R.id.tv_approve_status)
	private TextView tv_approve_status;
	
	@ViewInject(click="onButtonClick", id = R.id.btn_broker_info)
	private View btnBrokerInfo;
	@ViewInject(click="onButtonClick", id = R.id.btn_callto_broker)
	private View btnCallToBroker;
	@ViewInject(click="onButtonClick", id=R.id.btn_previous)
	private ImageView btnPrevious;
	
	/**
	 * Created in onCreate and used only by showDetail(BrokerInfo) to load the broker's head image
	 * from a URL into ivBrokerHead.
	 */
	private FinalBitmap finalBitmap;

	int screenWidth;
	int screenHeight;
	/**
	 * Shown before the requirement request starts, and dismissed in both onSuccess and onFailure,
	 * so the spinner closes whichever way the first request ends.
	 */
	ProgressDialog pd = null;
	Resources appResources = null;
	
	private int reqId = 0;
	
	private int brokerId = 0;
	
	/**
	 * Stays null until the first request returns JSON that parses; it is set before either
	 * showDetail overload runs.
	 */
	private RequirementInfo reqInfo = null;
	/**
	 * Stays null until the broker request parses; onButtonClick checks it before opening the
	 * broker page or dialing.
	 */
	private BrokerInfo brokerInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requirement_detail);
		
		// Must run after setContentView, because initView looks up the rows and text views that
		// have no @ViewInject annotation.
		initView();
		
		appResources = getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;
		
		finalBitmap = FinalBitmap.create(this);
	
		// The launching intent must carry extras; Bundle.getInt returns 0 when the "reqId" key is
		// absent, and that 0 then goes into the API URL.
		reqId = this.getIntent().getExtras().getInt("reqId");
	
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中...");
		pd.show();

		String detailUrl = UriUtils.buildAPIUrl("requirement", reqId);
		final FinalHttp http = new FinalHttp();
		http.get(detailUrl, new BaseAjaxCallBack(){
			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				
				// If parsing yields null, nothing is shown and no broker request is made; the
				// dialog has already been dismissed.
				reqInfo = JsonUtils.jsonToJava(RequirementInfo.class, data);
				
				if(reqInfo!=null){					
					// The broker is looked up by the requirement's creator user id, not by a
					// broker id, so this request can only be built once reqInfo exists.
					String url = UriUtils.buildAPIUrl("broker/regchain", reqInfo.getCreateUserId());
					Log.v("httpRequest broker", url);
					http.get(url, new BaseAjaxCallBack(){
						@Override
						public void onSuccess(String data) {			
							brokerInfo = JsonUtils.jsonToJava(BrokerInfo.class, data);
							if(brokerInfo!=null){
								showDetail(brokerInfo);
							}						
						}				
					});
					// This runs right after the broker request is sent. The broker overload later
					// compares the trade-type and purpose text that this call writes.
					showDetail(reqInfo);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
			}
		});
	}
	private void initView() {
		ln_root_qwcell = (LinearLayout) findViewById(R.id.ln_root_qwcell);
		ln_root_qwzx = (LinearLayout) findViewById(R.id.ln_root_qwzx);
		ln_root_qwhx = (LinearLayout) findViewById(R.id.ln_root_qwhx);
		ln_root_qwlx = (LinearLayout) findViewById(R.id.ln_root_qwlx);
		ln_root_qwcx = (LinearLayout) findViewById(R.id.ln_root_qwcx);
		ln_root_splx = (LinearLayout) findViewById(R.id.ln_root_splx);
		ln_root_mbyt= (LinearLayout) findViewById(R.id.ln_root_mbyt);
		ln_root_plss= (LinearLayout) findViewById(R.id.ln_root_plss);
		ln_root_zffs = (LinearLayout) findViewById(R.id.ln_root_zffs);
		
		tv_splx = (TextView) findViewById(R.id.tv_splx);
		tv_mbyt = (TextView) findViewById(R.id.tv_mbyt);
		tv_plss=(TextView) findViewById(R.id.tv_plss);
		tv_zffs =(TextView) findViewById(R.id.tv_zffs);
		tv_toward = (TextView) findViewById(R.id.tv_toward);
	}
	
	/**
	 * The binary string's width is the number of DecorationState constants, so each constant has
	 * one character position.
	 */
	public String getDecorationStateBinary(int decimalState){
		int len = CommonEnum.DecorationState.values().length;
		return StringUtils.convertToBinary(decimalState, len);
	}
	
	/**
	 * Each DecorationState value is a 1-based position into the binary string, and the label is
	 * added when that character is '1'. For example, with three constants valued 1, 2 and 3 and a
	 * string "101", the labels of values 1 and 3 are joined as "a, c". The method returns null for
	 * an empty string and "" when no position is '1'.
	 */
	public String getDecorationStateLabel(int decimalState){
		String decorationState = getDecorationStateBinary(decimalState);
		if(StringUtils.isNotEmpty(decorationState)){
			StringBuilder sb = new StringBuilder();
			for(CommonEnum.DecorationState ds : CommonEnum.DecorationState.values()){
				if(decorationState.charAt(ds.getValue()-1)=='1'){
					if(!"".equals(sb.toString())){
						sb.append(", ");
					}
					sb.append(ds.getLabel());
				}			
			}
			return sb.toString();
		}

		return null;
	}
	
	public String getHouseTypeBinary(int decimalType){
		int len = CommonEnum.HouseType.values().length;
		return StringUtils.convertToBinary(decimalType, len);
	}
	
	/**
	 * Same scheme as getDecorationStateLabel, using the HouseType constants' values as 1-based
	 * positions and joining the matching labels with ", ".
	 */
	public String getHouseTypeLabel(int decimalType){
		String houseType = getHouseTypeBinary(decimalType);
		if(StringUtils.isNotEmpty(houseType)){
			StringBuilder sb = new StringBuilder();
			for(CommonEnum.HouseType ds : CommonEnum.HouseType.values()){
				if(houseType.charAt(ds.getValue()-1)=='1'){
					if(!"".equals(sb.toString())){
						sb.append(", ");
					}
					sb.append(ds.getLabel());
				}			
			}
			return sb.toString();
		}

		return null;
	}
	
	public String getBedRoomsBinary(int decimalRooms){
		int len = CommonEnum.BedRooms.values().length;
		return StringUtils.convertToBinary(decimalRooms, len);
	}
	
	/**
	 * Same scheme again with the BedRooms constants; showDetail prints "不限" for both the null and
	 * the empty result.
	 */
	public String getBedRoomsLabel(int decimalRooms){
		String bedRooms = getBedRoomsBinary(decimalRooms);
		if(StringUtils.isNotEmpty(bedRooms)){
			StringBuilder sb = new StringBuilder();
			for(CommonEnum.BedRooms ds : CommonEnum.BedRooms.values()){
				if(bedRooms.charAt(ds.getValue()-1)=='1'){
					if(!"".equals(sb.toString())){
						sb.append(", ");
					}
					sb.append(ds.getLabel());
				}			
			}
			return sb.toString();
		}

		return null;
	}
	
	@SuppressLint("SimpleDateFormat")
	protected void showDetail(RequirementInfo reqInfo) {
		int reqId = reqInfo.getReqId();
		int tradeType = reqInfo.getTradeType();
		
		DateFormat df = DateFormat.getDateInstance();
		// Uses the default locale's medium date style, so only the date part of the creation time
		// is shown.
		tv_date.setText(df.format(reqInfo.getCreateTime()));
		
		// 客需 and 价格
		if(reqInfo.getTradeType() == CommonEnum.TradeType.SALE.getValue()){
			// For a purchase the price range is in 万, so priceFrom 100 and priceTo 200 print as
			// "100-200万". A trade type that is neither SALE nor RENT leaves these three views
			// unchanged.
			tv_require.setText("求购客需详情");//求购客需
			tv_tradetype.setText("求购");//交易方式
			tv_requireprice.setText(reqInfo.getPriceFrom()+"-"+reqInfo.getPriceTo()+"万");//求购价格
		}else if(reqInfo.getTradeType() == CommonEnum.TradeType.RENT.getValue()){
			tv_require.setText("求租客需详情");//求租客需
			tv_tradetype.setText("求租");//交易方式
			// For rentals, office space is priced per square meter per month and every other
			// purpose per month.
			if(reqInfo.getPurpose() == CommonEnum.Purpose.OFFICE.getValue()){
				tv_requireprice.setText(reqInfo.getPriceFrom()+"-"+reqInfo.getPriceTo()+"元/平米.月");//出租价格
			}else{
				tv_requireprice.setText(reqInfo.getPriceFrom()+"-"+reqInfo.getPriceTo()+"元/月");//出租价格
			}
				
		}
		
		
		// Zero-pads the id to eight digits, so id 1234 prints as "00001234"; longer ids print in
		// full.
		String code = String.format("%08d", reqInfo.getReqId());
		tv_kexucode.setText(code); //客需编号		
		int purpose = reqInfo.getPurpose();	//物业类型
		tv_purpose.setText(CommonEnum.Purpose.findLabel(purpose));
		
		//区域
		String blockall = "";
		// Joins the non-empty block names with "-" and skips null or empty ones. Block1 "A",
		// block2 null and block3 "C" give "A-C", and if none are set the text is "不限". The map
		// must not be null, and its keys must match exactly.
		Map<String, String> blocks = reqInfo.getBlockNameMap();
		String block1 = blocks.get("blockId1Name");
		String block2 = blocks.get("blockId2Name");
		String block3 = blocks.get("blockId3Name");
		String block4 = blocks.get("blockId4Name");
		
		if(block1!=null && block1.length()>0){
			blockall = block1;
		}
		if(block2!=null && block2.length()>0){
			blockall+= (blockall.length()>0?"-":"") +block2;
		}
		if(block3!=null && block3.length()>0){
			blockall+= (blockall.length()>0?"-":"") +block3;
		}
		if(block4!=null && block4.length()>0){
			blockall+= (blockall.length()>0?"-":"") +block4;
		}
		
		tv_block.setText(""+(blockall.length()>0?blockall:"不限"));
		
		//楼盘
		String communityall = "";
		// The community keys use a different capitalisation from the block keys
		// ("Communityid1Name"), and they are matched exactly.
		Map<String, String> communities = reqInfo.getCommunityNameMap();
		String community1 = communities.get("Communityid1Name");
		String community2 = communities.get("Communityid2Name");
		String community3 = communities.get("Communityid3Name");
		String community4 = communities.get("Communityid4Name");
		
		if(community1!=null && community1.length()>0){
			communityall = community1;
		}
		if(community2!=null && community2.length()>0){
			communityall+= (communityall.length()>0?"-":"") +community2;
		}
		if(community3!=null && community3.length()>0){
			communityall+= (communityall.length()>0?"-":"") +community3;
		}
		if(community4!=null && community4.length()>0){
			communityall+= (communityall.length()>0?"-":"") +community4;
		}
		
		tv_community.setText(""+(communityall.length()>0?communityall:"不限"));//楼盘
		// Only 0 to 0 means unrestricted; a range of 0 to 120 still prints "0-120平米". The floor
		// check below follows the same rule.
		if(reqInfo.getAreaFrom()==0 && reqInfo.getAreaTo()==0){
			tv_area.setText("不限");//面积
		}else{
			tv_area.setText(reqInfo.getAreaFrom()+"-"+reqInfo.getAreaTo()+"平米");//面积
		}
		
		if(reqInfo.getHouseFloorFrom()==0 && reqInfo.getHouseFloorTo()==0){
			tv_floor.setText("不限");//楼层
		}else{
			tv_floor.setText(reqInfo.getHouseFloorFrom()+"-"+reqInfo.getHouseFloorTo()+"层");//楼层
		}
		
		//装修	
		String temp = getDecorationStateLabel(reqInfo.getDecorationState());
		// null comes from an empty binary string and "" from no set bits; both show as "不限".
		if(temp==null || temp.length()==0){
			tv_zhuangxiu.setText("不限");//装修
		}else{
			tv_zhuangxiu.setText(temp);//装修
		}
		
		//户型
		temp = getHouseTypeLabel(reqInfo.getHouseType());
		if(temp==null || temp.length()==0){
			tv_buildtype.setText("不限");//户型
		}else{
			tv_buildtype.setText(temp);//户型
		}
		//房-居
		temp = getBedRoomsLabel(reqInfo.getBedRoom());
		if(temp==null || temp.length()==0){
			tv_bedRooms.setText("不限");			
		}else{
			tv_bedRooms.setText(temp);
		}
			
		//朝向
		
		if(reqInfo.getToward() == 0){
			tv_toward.setText("不限");
		}else{
			tv_toward.setText(StringHelper.getTowadLabel(reqInfo.getToward()));
		}
	
		//商铺类型
		if(reqInfo.getHouseType()== 0){
			tv_splx.setText("不限");
		}else{
			tv_splx.setText(StringHelper.getShopsTypeLabel(reqInfo.getHouseType()));	
		}
		//配套设施	
		if(reqInfo.getFacilities()== 0){
			tv_plss.setText("不限");
		}else{
			tv_plss.setText(StringHelper.getPeitaoLabel(reqInfo.getFacilities()));	
		}
		//目标引进
		
		if(reqInfo.getTargetFormat() == 0){
			tv_mbyt.setText("不限");
		}else{
		  tv_mbyt.setText(StringHelper.getTargetLabel(reqInfo.getTargetFormat())) ;
		}
		//支付方式
		
		if(reqInfo.getPaymentType() == 0){
			tv_zffs.setText("不限");
		}else{
		  tv_zffs.setText(StringHelper.getZhihuLabel(reqInfo.getPaymentType())) ;
		}
				
	}
	
	/**
	 * Fills the broker card. It then toggles requirement rows, so the layout keeps its default row
	 * visibility when the broker request fails or parses to null.
	 */
	protected void showDetail(BrokerInfo brokerInfo) {
		txt_broker_name.setText(brokerInfo.getName());
		txt_broker_phone.setText(brokerInfo.getMobilephone());
		txt_company.setText(brokerInfo.getCompany());
		txt_store.setText(brokerInfo.getStore());
		
		String headImagePath = brokerInfo.getBrokerHeadImg();
	
		// An empty image path shows the bundled placeholder. Otherwise the URL is built from the
		// path, the broker id and size D03, and FinalBitmap loads it into the view.
		if(StringUtils.isEmpty(headImagePath)){
			ivBrokerHead.setImageResource(R.raw.noimg);
		}else{	
			String imageUrl = UriUtils.buildImageUrl(headImagePath, brokerInfo.getBrokerId(), CommonEnum.ImageSize.D03);		
			finalBitmap.display(ivBrokerHead, imageUrl);
		}
		
		// Only the ISPASSED status gets the approved icon; every other status value gets the
		// not-approved one. The label text comes from the enum's own lookup.
		if(brokerInfo.getAuthStatus() == CommonEnum.BrokerAuthStatus.ISPASSED.getValue()){
			ivApproveStatus.setImageResource(R.drawable.ic_stat_approve_yes);
		}else{
			ivApproveStatus.setImageResource(R.drawable.ic_stat_approve_no);
		}
		tv_approve_status.setText(CommonEnum.BrokerAuthStatus.findLabel(brokerInfo.getAuthStatus()));
		

		// Visibility is decided by comparing the displayed text. It therefore depends on
		// showDetail(RequirementInfo) having run and on CommonEnum.Purpose.findLabel producing
		// exactly "写字楼" or "商铺". The concatenation turns the CharSequence into a String for
		// equals.
		if((tv_tradetype.getText()+"").equals("求购")&&(tv_purpose.getText()+"").equals("写字楼")){
			ln_root_qwcx.setVisibility(View.GONE);
			ln_root_qwhx.setVisibility(View.GONE);
		}
		// A shop purchase hides the city, orientation, layout, type and decoration rows and shows
		// shop type, target tenants and facilities.
		if(( tv_tradetype.getText()+"").equals("求购")&&(tv_purpose.getText()+"").equals("商铺")){
			ln_root_qwcell.setVisibility(View.GONE);
			ln_root_qwcx.setVisibility(View.GONE);
			ln_root_qwhx.setVisibility(View.GONE);
			ln_root_qwlx.setVisibility(View.GONE);
			ln_root_qwzx.setVisibility(View.GONE);	
			ln_root_splx.setVisibility(View.VISIBLE);
			ln_root_mbyt.setVisibility(View.VISIBLE);
			ln_root_plss.setVisibility(View.VISIBLE);
		}
		if(( ""+tv_tradetype.getText()).equals("求租")&&(""+tv_purpose.getText()).equals("写字楼")){
			ln_root_qwcx.setVisibility(View.GONE);
			ln_root_qwhx.setVisibility(View.GONE);
		}
		// A shop rental toggles the same rows as a shop purchase and also shows the payment-method
		// row.
		if(( ""+tv_tradetype.getText()).equals("求租") &&(""+tv_purpose.getText()).equals("商铺")){
			ln_root_qwcell.setVisibility(View.GONE);
			ln_root_qwcx.setVisibility(View.GONE);
			ln_root_qwhx.setVisibility(View.GONE);
			ln_root_qwlx.setVisibility(View.GONE);
			ln_root_qwzx.setVisibility(View.GONE);	
			ln_root_splx.setVisibility(View.VISIBLE);
			ln_root_plss.setVisibility(View.VISIBLE);
			ln_root_mbyt.setVisibility(View.VISIBLE);
			ln_root_zffs.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Calls app.getDB() and returns true in every case; the call-button branch ignores the result.
	 */
	private boolean recordCall() {
		app.getDB();
		return true;
	}
	
	public void onButtonClick(View v){
		switch(v.getId()){
		case R.id.btn_previous:
			finish();
			break;
		case R.id.btn_broker_info:
			// broker data may still be loading
			if(brokerInfo==null){
				break;
			}
			// The broker page receives the broker id under the "targetBrokerId" extra.
			Intent intent = new Intent(RequirementDetailActivity.this, BrokerCenterActivity.class);
			intent.putExtra("targetBrokerId", brokerInfo.getBrokerId());
			startActivity(intent);
			break;
		case R.id.btn_callto_broker:
			recordCall();
			Intent intent2call = new Intent(Intent.ACTION_CALL,	Uri.parse("tel://" + (brokerInfo!=null? brokerInfo.getMobilephone():"")));
			startActivity(intent2call);
		}
	}
}
