/*
 * Shows one housing requirement's details inside a container passed in by the caller. Construction
 * inflates the layout, puts it into that root container and looks up every label and row. It then
 * reads the reqId extra from the hosting activity's intent and fetches the record over HTTP while
 * a spinner dialog is shown. On success the JSON is parsed into reqInfo, and showDetail fills each
 * label, using the three bit-flag decoders for decoration, house type and bedrooms and falling
 * back to 不限 for unset values. Row visibility is decided last, from the trade type and purpose
 * text already written.
 */
package com.solrolin.fybanks.b2b.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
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

/**
 * Works as a controller rather than a visible child: the inflated content is added to root, never
 * to this view itself, and all loading starts from the constructor.
 */
public class RequirementDetailView extends LinearLayout {
	private Activity mContext;
	private LinearLayout root;
	private View view;
	/**
	 * Created and shown in initValue before the request is sent; both network callbacks dismiss
	 * it.
	 */
	ProgressDialog pd = null;
	private Intent intent = null;
	Resources appResources = null;
	private TextView tv_date;
	private TextView tv_kexucode;
	private TextView tv_purpose;
	private TextView tv_tradetype;
	private TextView tv_block;
	private TextView tv_community;
	private TextView tv_area;
	private TextView tv_requireprice;
	private TextView tv_zhuangxiu;
	private TextView tv_bedRooms;
	private TextView tv_floor;
	private TextView tv_buildtype;
	private View btnCallToBroker;
	/**
	 * Stays 0 until initValue reads it from the activity intent; it selects which record the
	 * request fetches.
	 */
	private int reqId = 0;
	private int brokerId = 0;
	private TextView txt_company;
	private TextView txt_store;
	private TextView tv_splx;
	private TextView tv_mbyt;
	private TextView tv_plss;
	private TextView tv_zffs;
	private TextView tv_toward;

	/**
	 *  经纪人的图标
	 */
	private ImageView ivBrokerHead;
	private FinalBitmap finalBitmap;
	int screenWidth;
	int screenHeight;
	private ImageView ivApproveStatus;
	private TextView tv_approve_status;
	private View btn_broker_info;
	private TextView txt_broker_phone;
	
	/**
	 * Optional rows whose visibility showDetail changes by trade type and purpose; any row not
	 * touched there keeps the visibility set in the layout.
	 */
	private LinearLayout ln_root_qwcell ;
	private LinearLayout ln_root_qwzx ;
	private LinearLayout ln_root_qwhx;
	private LinearLayout ln_root_qwlx;
	private LinearLayout ln_root_qwcx;
	private LinearLayout ln_root_splx ;
	private LinearLayout ln_root_mbyt ;
	private LinearLayout ln_root_plss;
	private LinearLayout ln_root_zffs;
	
	/**
	 * Everything already inside root is removed before the new layout is added, so one root holds
	 * only this detail screen.
	 */
	public RequirementDetailView(Activity context, LinearLayout root) {
		super(context);
		this.mContext = context;
		this.root = root;
		init();
	}
	private B2BApp app = B2BApp.getInstance();

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent so initValue can look up its children first; it is attached to
		// root by hand afterwards.
		view = inflater.inflate(R.layout.my_requirement_detail, null);
		root.removeAllViews();
		initValue();
		root.addView(view);
	}

	/**
	 * Public and null until a response parses into a non-null object.
	 */
	public RequirementInfo reqInfo = null;
	private BrokerInfo brokerInfo = null;

	private void initValue() {
		

		ln_root_qwcell = (LinearLayout) view.findViewById(R.id.ln_root_qwcell);
		ln_root_qwzx = (LinearLayout) view.findViewById(R.id.ln_root_qwzx);
		ln_root_qwhx = (LinearLayout) view.findViewById(R.id.ln_root_qwhx);
		ln_root_qwlx = (LinearLayout) view.findViewById(R.id.ln_root_qwlx);
		ln_root_qwcx= (LinearLayout) view.findViewById(R.id.ln_root_qwcx);
		ln_root_splx = (LinearLayout) view.findViewById(R.id.ln_root_splx);
		ln_root_mbyt = (LinearLayout) view.findViewById(R.id.ln_root_mbyt);
		ln_root_plss = (LinearLayout) view.findViewById(R.id.ln_root_plss);
		ln_root_zffs = (LinearLayout) view.findViewById(R.id.ln_root_zffs);
		
		tv_splx = (TextView) view.findViewById(R.id.tv_splx);
		tv_mbyt = (TextView) view.findViewById(R.id.tv_mbyt); 
		tv_plss = (TextView) view.findViewById(R.id.tv_plss) ;
		tv_zffs = (TextView) view.findViewById(R.id.tv_zffs);
		tv_toward = (TextView) view.findViewById(R.id.tv_toward) ;
		btnCallToBroker = view.findViewById(R.id.btn_callto_broker);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_kexucode = (TextView) view.findViewById(R.id.tv_kexucode);
		tv_purpose =(TextView) view.findViewById(R.id.tv_purpose);
		tv_tradetype =(TextView) view.findViewById(R.id.tv_tradetype);
		tv_block  =(TextView) view.findViewById(R.id.tv_block);
		tv_community  =(TextView) view.findViewById(R.id.tv_community);
		tv_area = (TextView) view.findViewById(R.id.tv_area);
		tv_requireprice = (TextView) view.findViewById(R.id.tv_requireprice);
		tv_zhuangxiu = (TextView) view.findViewById(R.id.tv_zhuangxiu);
		tv_bedRooms = (TextView) view.findViewById(R.id.tv_requirehuxing);
		tv_floor =(TextView) view.findViewById(R.id.tv_floor) ;
		tv_buildtype = (TextView) view.findViewById(R.id.tv_buildtype);
		appResources = this.getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;
		// Requires the hosting activity to have been started with extras; Bundle.getInt returns 0
		// when the "reqId" key is absent from existing extras.
		reqId = mContext.getIntent().getExtras().getInt("reqId");
		pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中...");
		// Shown before the request starts so it covers the whole load.
		pd.show();
	
		// The request address is built from the "requirement" resource name and the record id.
		String detailUrl = UriUtils.buildAPIUrl("requirement",reqId);
		System.out.println(detailUrl+ "--------------------");
		FinalHttp fh = new FinalHttp();
		fh.get(detailUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				// If parsing yields null, nothing is filled in and the labels keep their layout
				// text; the dialog is already gone either way.
				reqInfo = JsonUtils.jsonToJava(RequirementInfo.class, data);
				if (reqInfo != null) {
					showDetail(reqInfo);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The base callback's own failure handling runs first, then the error number is
				// printed and the dialog closed.
				super.onFailure(t, errorNo, strMsg);
				System.out.println(errorNo + "----------");
				pd.dismiss();
			}
		});
	}

	/**
	 * The requested length equals the number of DecorationState constants, so every constant has a
	 * position to test in the returned string.
	 */
	public String getDecorationStateBinary(int decimalState) {
		int len = CommonEnum.DecorationState.values().length;
		return StringUtils.convertToBinary(decimalState, len);
	}

	/**
	 * A constant with value v is selected when character v-1 of the binary string is '1', and
	 * selected labels are joined with ", " in enum order. For example, "0101" with constants
	 * valued 1 to 4 selects values 2 and 4. An empty binary string gives null, which showDetail
	 * treats the same as an empty result.
	 */
	public String getDecorationStateLabel(int decimalState) {
		String decorationState = getDecorationStateBinary(decimalState);
		if (StringUtils.isNotEmpty(decorationState)) {
			StringBuilder sb = new StringBuilder();
			for (CommonEnum.DecorationState ds : CommonEnum.DecorationState
					.values()) {
				if (decorationState.charAt(ds.getValue() - 1) == '1') {
					// The separator goes only before the second and later labels, so a single
					// match has no comma.
					if (!"".equals(sb.toString())) {
						sb.append(", ");
					}
					sb.append(ds.getLabel());
				}
			}
			return sb.toString();
		}
		return null;
	}

	public String getHouseTypeBinary(int decimalType) {
		int len = CommonEnum.HouseType.values().length;
		return StringUtils.convertToBinary(decimalType, len);
	}

	/**
	 * Uses the same position-per-constant decoding as the decoration label, over HouseType.
	 */
	public String getHouseTypeLabel(int decimalType) {
		String houseType = getHouseTypeBinary(decimalType);
		if (StringUtils.isNotEmpty(houseType)) {
			StringBuilder sb = new StringBuilder();
			for (CommonEnum.HouseType ds : CommonEnum.HouseType.values()) {
				if (houseType.charAt(ds.getValue() - 1) == '1') {
					if (!"".equals(sb.toString())) {
						sb.append(", ");
					}
					sb.append(ds.getLabel());
				}
			}
			return sb.toString();
		}
		return null;
	}

	public String getBedRoomsBinary(int decimalRooms) {
		int len = CommonEnum.BedRooms.values().length;
		return StringUtils.convertToBinary(decimalRooms, len);
	}

	/**
	 * Uses the same decoding again, over BedRooms; the result fills the layout-type row.
	 */
	public String getBedRoomsLabel(int decimalRooms) {
		String bedRooms = getBedRoomsBinary(decimalRooms);
		if (StringUtils.isNotEmpty(bedRooms)) {
			StringBuilder sb = new StringBuilder();
			for (CommonEnum.BedRooms ds : CommonEnum.BedRooms.values()) {
				if (bedRooms.charAt(ds.getValue() - 1) == '1') {
					if (!"".equals(sb.toString())) {
						sb.append(", ");
					}
					sb.append(ds.getLabel());
				}
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * 显示需求详细信息。
	 * 
	 * @param reqInfo
	 */
	@SuppressLint("SimpleDateFormat")
	protected void showDetail(RequirementInfo reqInfo) {

		int reqid = reqInfo.getReqId();
		int tradetype = reqInfo.getTradeType();

		// DateFormat.getDateInstance() uses the default style and the device's default locale.
		DateFormat df = DateFormat.getDateInstance();
		tv_date.setText(df.format(reqInfo.getCreateTime()));
		// The price unit depends on the trade: purchases in 万, office rentals in 元/平米.月, other
		// rentals in 元/月. If the trade type matches neither value, the trade and price labels are
		// left unchanged.
		if (reqInfo.getTradeType() == CommonEnum.TradeType.SALE.getValue()) {
			tv_tradetype.setText("求购");
			tv_requireprice.setText(reqInfo.getPriceFrom() + "-"
					+ reqInfo.getPriceTo() + "万");
		} else if (reqInfo.getTradeType() == CommonEnum.TradeType.RENT
				.getValue()) {
			tv_tradetype.setText("求租");
			if (reqInfo.getPurpose() == CommonEnum.Purpose.OFFICE.getValue()) {
				tv_requireprice.setText(reqInfo.getPriceFrom() + "-"
						+ reqInfo.getPriceTo() + "元/平米.月");
			} else {
				tv_requireprice.setText(reqInfo.getPriceFrom() + "-"
						+ reqInfo.getPriceTo() + "元/月");
			}

		}
		// Pads the id to eight digits, for example 123 becomes "00000123".
		tv_kexucode.setText(String.format("%08d", reqInfo.getReqId()));

		int purpose = reqInfo.getPurpose();
		tv_purpose.setText(CommonEnum.Purpose.findLabel(purpose));

		// Up to four block names are joined with "," in key order, and null or empty names are
		// skipped. For example, an empty first name, "A" second and "B" fourth give "A,B"; with no
		// names at all the label shows 不限.
		String blockall = "";
		Map<String, String> blocks = reqInfo.getBlockNameMap();
		String block1 = blocks.get("blockId1Name");
		String block2 = blocks.get("blockId2Name");
		String block3 = blocks.get("blockId3Name");
		String block4 = blocks.get("blockId4Name");
		if (block1 != null && block1.length() > 0) {
			blockall = block1;
		}
		if (block2 != null && block2.length() > 0) {
			blockall += ((blockall.length() > 0) ? "," : "") + block2;
		}
		if (block3 != null && block3.length() > 0) {
			blockall += ((blockall.length() > 0) ? "," : "") + block3;
		}
		if (block4 != null && block4.length() > 0) {
			blockall += ((blockall.length() > 0) ? "," : "") + block4;
		}
		tv_block.setText((blockall.length() > 0) ? blockall : "不限");

		// Built the same way as the block list, but read from the community map with its own key
		// spelling.
		String communityall = "";
		Map<String, String> communities = reqInfo.getCommunityNameMap();
		String community1 = communities.get("Communityid1Name");
		String community2 = communities.get("Communityid2Name");
		String community3 = communities.get("Communityid3Name");
		String community4 = communities.get("Communityid4Name");
		if (community1 != null && community1.length() > 0) {
			communityall = community1;
		}
		if (community2 != null && community2.length() > 0) {
			communityall += ((communityall.length() > 0) ? "," : "")
					+ community2;
		}
		if (community3 != null && community3.length() > 0) {
			communityall += ((communityall.length() > 0) ? "," : "")
					+ community3;
		}
		if (community4 != null && community4.length() > 0) {
			communityall += ((communityall.length() > 0) ? "," : "")
					+ community4;
		}
		tv_community.setText((communityall.length() > 0) ? communityall : "不限");

		// Both bounds at zero mean no limit. If only one bound is zero the range is still printed,
		// for example 0 and 90 give "0-90平米".
		if(reqInfo.getAreaFrom()==0 && reqInfo.getAreaTo()==0) {
			tv_area.setText("不限");
		} else {
			tv_area.setText(reqInfo.getAreaFrom() + "-" + reqInfo.getAreaTo()
					+ "平米");
		}
		// Same rule as area: the label shows 不限 only when both floor bounds are zero.
		if(reqInfo.getHouseFloorFrom()==0 && reqInfo.getHouseFloorTo()==0) {
			tv_floor.setText("不限");
		} else {
		tv_floor.setText(reqInfo.getHouseFloorFrom() + "-"
				+ reqInfo.getHouseFloorTo() + "层");
		}
		// temp is reused for the three decoded labels, and null or empty results all show 不限.
		String temp = getDecorationStateLabel(reqInfo.getDecorationState());
		if (temp != null && temp.length() != 0) {
			tv_zhuangxiu.setText(temp);
		} else {
			tv_zhuangxiu.setText("不限");
		}
		temp = getHouseTypeLabel(reqInfo.getHouseType());
		if (temp != null && temp.length() != 0) {
			tv_buildtype.setText(temp);
		} else {
			tv_buildtype.setText("不限");
		}
		temp = getBedRoomsLabel(reqInfo.getBedRoom());
		if (temp != null && temp.length() != 0) {
			tv_bedRooms.setText(temp);
		} else {
			tv_bedRooms.setText("不限");
		}
		
		// A zero value means no preference and shows 不限; any non-zero value is turned into text by
		// StringHelper.
		if(reqInfo.getToward() == 0){
			tv_toward.setText("不限");
		}else {
			tv_toward.setText(StringHelper.getTowadLabel(reqInfo.getToward()));
		}
		
		// The shop-type row reads the same house-type field that also feeds the building-type row
		// above.
		if(reqInfo.getHouseType() == 0) {
			tv_splx.setText("不限");
		}else{
			tv_splx.setText(StringHelper.getShopsTypeLabel(reqInfo.getHouseType()));
		}
		if(reqInfo.getFacilities() == 0) {
		  tv_plss.setText("不限");
		}else {
			tv_plss.setText(StringHelper.getPeitaoLabel(reqInfo.getFacilities()));
		}
		if(reqInfo.getTargetFormat() == 0){
			tv_mbyt.setText("不限");
		}else {
			tv_mbyt.setText(StringHelper.getTargetLabel(reqInfo.getTargetFormat()));
		}
		if(reqInfo.getPaymentType() == 0) {
			tv_zffs.setText("不限");
		}else {
			tv_zffs.setText(StringHelper.getZhihuLabel(reqInfo.getPaymentType()));
		}
		
		
		// These tests compare the label text written above, with purpose text coming from
		// Purpose.findLabel, so this block must stay after those setText calls. Office requests
		// hide the orientation and layout rows.
		if(("" + tv_tradetype.getText()).equals("求购") && ("" + tv_purpose.getText()).equals("写字楼")) {
			ln_root_qwcx.setVisibility(View.GONE);
			ln_root_qwhx.setVisibility(View.GONE);
		}
		// Shop purchases hide five residential rows and show shop type, target business and
		// facilities; the payment row keeps its layout visibility.
		if(("" + tv_tradetype.getText()).equals("求购") && ("" + tv_purpose.getText()).equals("商铺")) {
			ln_root_qwcell.setVisibility(View.GONE);
			ln_root_qwcx.setVisibility(View.GONE);
			ln_root_qwhx.setVisibility(View.GONE);
			ln_root_qwlx.setVisibility(View.GONE);
			ln_root_qwzx.setVisibility(View.GONE);
			ln_root_splx.setVisibility(View.VISIBLE);
			ln_root_mbyt.setVisibility(View.VISIBLE);
			ln_root_plss.setVisibility(View.VISIBLE);
		}
		
		// Office rentals hide the same two rows as office purchases.
		if(("" + tv_tradetype.getText()).equals("求租") && ("" + tv_purpose.getText()).equals("写字楼")) {
			ln_root_qwcx.setVisibility(View.GONE);
			ln_root_qwhx.setVisibility(View.GONE);
		}
		// Shop rentals change the same rows as shop purchases and also show the payment-method
		// row.
		if(("" + tv_tradetype.getText()).equals("求租") && ("" + tv_purpose.getText()).equals("商铺")) {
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
}
