/*
 * Edits an existing office-building rental listing. onCreate reads houseId from the intent, wires
 * the form through initValable, then getHouseInfo fetches the listing asynchronously. On success,
 * getImagePic sorts its images into four path lists and detailText fills the form, storing each
 * picker choice as an int field. Later edits come back through dialog listeners, onActivityResult
 * (keyed by request codes 0–7, 24, 25 and 30) and the handler, which removes images by path.
 * Submitting runs the onSubmit validation chain, then sendPic checks image counts and groups the
 * lists by type key, and getAjaxParams builds the fields that UploadImageTask posts to
 * house/update.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.ImageGridViewAdapter;
import com.solrolin.fybanks.b2b.sendPic.UploadImageTask;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.DateTimePickDialogUtil1;
import com.solrolin.fybanks.b2b.util.DateUtil;
import com.solrolin.fybanks.b2b.util.HorizontalListView;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;
import com.solrolin.fybanks.b2b.vo.HouseBasicPO;
import com.solrolin.fybanks.b2b.vo.HouseImage;
import com.solrolin.fybanks.b2b.vo.HouseVO;
import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * Picker choices live in int fields with a fixed index convention: wttype is a 0-based index into
 * delegate_type, while dj, kf, zx and pay are 1-based indexes into their arrays, where 0 means
 * nothing chosen. The same values are decoded in detailText and written back unchanged in
 * getAjaxParams.
 */
public class MyEditRentOfficeBuildingActivity extends OldBaseActivity {
		/** 房源id */
		private int houseId=0;
		/** 区域信息 */
		private int regionId=0;
		/** 版块信息 */
		private int blockId=0;
		/** 委托类型 */
		private int wttype=0;
		/** 等级 */
		private int dj;
		private int kt;
		/** 卧室 */
		private int shi;
		/** 客厅 */
		private int ting;
		/** 卫生间 */
		private int wei;
		private int jth;
		private int js=1;
		/** 朝向 */
		private int cx;
		/** 看房 */
		private int kf=1;
		/** 装修 */
		private int zx;
		/** 支付方式 */
		private int pay;
		
		
		
		/** 标题id */
		@ViewInject(id = R.id.tv_title )
		private TextView titleText;
		/**
		 * The click attribute points at this activity's onClick(View), which switches on the view
		 * id to finish the screen or submit the form.
		 */
		@ViewInject(click = "onClick", id = R.id.sale_house_previous)
		private ImageView backImage;
		@ViewInject(click = "onClick", id = R.id.btn_rent_office_submit)
		private Button submitBtn;
		/**
		 * ln_1 through ln_6 get their click listeners in initValable. ln_7 is only wired in
		 * detailText, so the validity row does nothing until the listing has loaded.
		 */
		@ViewInject(id = R.id.ln_1)
		private LinearLayout ln_1;
		@ViewInject(id = R.id.ln_2)
		private LinearLayout ln_2;
		@ViewInject(id = R.id.ln_3)
		private LinearLayout ln_3;
		@ViewInject(id = R.id.ln_4)
		private LinearLayout ln_4;
		@ViewInject(id = R.id.ln_5)
		private LinearLayout ln_5;
		@ViewInject(id = R.id.ln_6)
		private LinearLayout ln_6;
		@ViewInject(id = R.id.ln_7)
		private LinearLayout ln_7;
		/** 标题 */
		@ViewInject(id = R.id.sale_office_building_title)
		private EditText titleEdit;
		/** 描述 */
		@ViewInject(id = R.id.sale_office_building_descripe)
		private TextView descripeEdit;
		/** 备注 */
		@ViewInject(id = R.id.sale_office_building_remark2)
		private TextView remarkEdit;
		/** 委托有效期 */
		@ViewInject(id = R.id.sale_office_building_validity)
		private TextView validityEdit;
		/** 租金 */
		@ViewInject(id = R.id.sale_office_building_price)
		private EditText saleText;
		/** 物业费 */
		@ViewInject(id = R.id.sale_office_building_price_yuan_month)
		private EditText propertyPriceEdit;
		/** 面积 */
		@ViewInject(id = R.id.sale_office_building_square)
		private EditText squareText;
		/** 楼层高度 */
		@ViewInject(id = R.id.sale_office_building_high)
		private EditText floorHeightEdit;
		/** 楼层高 的第几层*/
		@ViewInject(id = R.id.sale_office_building_high_num)
		private EditText houseFloorEdit;
		/** 楼层高 的总层数*/
		@ViewInject(id = R.id.sale_office_building_high_count_num)
		private EditText totalFloorEdit;
		/** 业主姓名 */
		@ViewInject(id = R.id.sale_office_building_name)
		private EditText ownerNameEdit;
		/** 业主电话 */
		@ViewInject(id = R.id.sale_office_building_phone)
		private EditText mobilephone1Edit;
		
		/** 选择楼盘 */
		@ViewInject( id = R.id.live_linear_choose)
		private LinearLayout chooseLinear;
		
		/** 户型图 head*/
		@ViewInject(id = R.id.office_building_grid_household)
		private HorizontalListView houseHoldLiveGrid;
		@ViewInject(id = R.id.btn_office_building_image_household)
		private ImageButton houseHoldImageBtn;
		/** 户型图 image 集合*/
		private List<String> huxingListStr = new ArrayList<String>();
		/** 包括图像的buffer集合 */
		private List<String> huxingSDcardListStr = new ArrayList<String>();
		/**
		 * Built over huxingListStr itself, so adding to or removing from that list shows in the
		 * grid after notifyDataSetChanged. The other three adapters follow the same pattern with
		 * their own lists.
		 */
		private ImageGridViewAdapter gridLivehouseHoldAdapter;
		
		/** 房产证图片 head*/
		@ViewInject(id = R.id.office_building_grid_identity_card)
		private HorizontalListView identityLiveGrid;
		@ViewInject(id = R.id.btn_office_building_image_identity_card)
		private ImageButton identityImageBtn;
		/** 房产证图片 image 集合*/
		private List<String> fangListStr = new ArrayList<String>();
		/** 包括图像的buffer集合 */
		private List<String> fangSDcardListStr = new ArrayList<String>();
		private ImageGridViewAdapter gridLiveIdentityAdapter;
		
		/** 中介代理书 head*/
		@ViewInject(id = R.id.office_building_grid_proxy)
		private HorizontalListView proxyLiveGrid;
		@ViewInject(id = R.id.btn_office_building_image_proxy)
		private ImageButton proxyImageBtn;
		/** 中介代理书 image 集合*/
		private List<String> daiListStr = new ArrayList<String>();
		/** 包括图像的buffer集合 */
		private List<String> daiSDcardListStr = new ArrayList<String>();
		private ImageGridViewAdapter gridLiveProxyAdapter;
		
		
		/** 室内图 head*/
		@ViewInject(id = R.id.office_building_grid_indoor)
		private HorizontalListView indoorLiveGrid;
		@ViewInject(id = R.id.btn_office_building_image_indoor_pic)
		private ImageButton indoorImageBtn;
		/** 室内图 image 集合*/
		private List<String> shineiListStr = new ArrayList<String>();
		/** 包括图像的buffer集合 */
		private List<String> shineiSDcardListStr = new ArrayList<String>();
		private ImageGridViewAdapter gridLiveHouseAdapter;
		
		/** 小区名称*/
		@ViewInject(id = R.id.sale_office_building)
		private EditText houseNameEdit;
		/** 选择城市*/
		@ViewInject(id = R.id.sale_office_building_area)
		private TextView sale_houseEdit;
		/**
		 * Held in a field so the item listener inside regionDialog can dismiss the region dialog
		 * it belongs to. alertBlock does the same for the nested block dialog.
		 */
		private AlertDialog alert= null;
		private AlertDialog alertBlock= null;
		/** 买卖双方经纪人及上下家佣金 */
		@ViewInject(id = R.id.sale_office_building_buy_man)
		private EditText buyerDividedEdit;
		@ViewInject(id = R.id.sale_office_building_seller_man)
		private EditText sellerDividedEdit;
		@ViewInject(id = R.id.sale_office_building_before_home)
		private EditText leftCommissionEdit;
		@ViewInject(id = R.id.sale_office_building_next_home)
		private EditText rightCommissionEdit;
		
		/** 委托类型param*/
		private String[] deleteNames;
		@ViewInject(id = R.id.rent_office_building_delegate_type)
		private TextView delegateText;
		/**
		 * Assigned before show() so the item listener can close this dialog; the other picker
		 * dialog fields work the same way.
		 */
		private Dialog alertWtlxDialog;
		
		/** 楼栋  号 */
		@ViewInject(id = R.id.sale_office_building_num)
		private EditText buildNumText;
		/** 房间号 */
		@ViewInject(id = R.id.sale_office_building_housenum)
		private EditText buildHouseNumText;
		
		/** 对话框标题 */
		private String title;
		/** 级别param */
		private String[] levelType;
		@ViewInject(id = R.id.rent_office_building_ranktype)
		private TextView levelSpinner;
		private Dialog alertdjDialog;
		/** 看房类型param */
		private String[] kanfangType;
		@ViewInject(id = R.id.rent_house_kanfang_type)
		private TextView kanfangSpinner;
		private Dialog alertkfDialog;
		/** 装修类型param */
		private String[] decorationType;
		@ViewInject(id = R.id.rent_office_building_decoration_type)
		private TextView decorationSpinner;
		private Dialog alertzxDialog;
		/** 支付方式类型param */
		private String[] payType;
		@ViewInject(id = R.id.rent_shops_payment_type)
		private TextView sale_shops_payment_type;
		private Dialog alertpayDialog;
		
		
		
		/** 网络请求 */
		private FinalHttp http;
		/**
		 * The parsed listing from house/all. It is null until the GET succeeds.
		 */
		private HouseVO houseVO;
		/** 发送图片的信息 */
		private View view;
		/**
		 * The image-source dialog built by builderAdapter. Each of its three buttons dismisses it.
		 */
		private Dialog pop;
		/**
		 * The camera output file for the latest "take photo" press. One field serves all four
		 * grids; the request code decides which grid receives it, and the empty-string check in
		 * onActivityResult skips it when no photo was ever started.
		 */
		private String filePath = "";
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_my_rent_office_buiding);
			app.setHandler(handler);
			
			houseId = getIntent().getIntExtra("houseId", 0);
			
			initValable();
			getHouseInfo();
		}
		
		/**
		 * 初始化数据
		 */
		private void initValable(){
			chooseLinear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Integer division sends any id below 10000000 to 0. For example,
					// 9999999/10000000 is 0 and is refused, while 10000000/10000000 is 1 and
					// passes, so a city or region with no block selected cannot open the picker.
					if(blockId==0  || blockId/10000000==0){
						Toast.makeText(MyEditRentOfficeBuildingActivity.this, "请先选择'城市区域'", 0).show();
						sale_houseEdit.requestFocus();
					}else{
						Intent intent = new Intent(MyEditRentOfficeBuildingActivity.this,ChooseCommunityActivity.class);
						intent.putExtra("sale_house", houseNameEdit.getText().toString());
						intent.putExtra("blockId", blockId);
						// Request code 30 is handled in onActivityResult, which fills the
						// community name and communityID.
						startActivityForResult(intent, 30);
					}
					
				}
			});
			
			//先选择城市的信息
			ln_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LoginBrokerUser user = app.getLoginUser();
					// If there is no logged-in user the tap does nothing. A user whose cityId is 0
					// gets a toast instead of the region dialog.
					if(user!=null){
						if(user.getCityId()!=0){
							areaSelectDialog(user.getCityId(),user.getCityName());
						}else{
							Toast.makeText(MyEditRentOfficeBuildingActivity.this, "请在重新登录一次...", Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			
			//委托信息
			deleteNames = getResources().getStringArray(R.array.delegate_type);
			ln_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertWtlxDialog(deleteNames);
				}
			});
			
			//级别信息
			levelType = getResources().getStringArray(R.array.level_type);
			ln_3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertdjDialog(levelType);
				}
			});
			
			//看房信息
			kanfangType = getResources().getStringArray(R.array.kanfang_type);
			ln_4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertkfDialog(kanfangType);
				}
			});
			
			decorationType = getResources().getStringArray(R.array.decoration_type);
			ln_5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertzxDialog(decorationType);
				}
			});
			
			payType = getResources().getStringArray(R.array.pay_type);
			ln_6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertpayDialog(payType);
				}
			});
			
			
			// Each grid gets the shared gridListener and each add button the shared listener; both
			// switch on the view id to pick the right list and request codes.
			gridLiveHouseAdapter = new ImageGridViewAdapter(MyEditRentOfficeBuildingActivity.this, shineiListStr);
			indoorLiveGrid.setAdapter(gridLiveHouseAdapter);
			indoorLiveGrid.setOnItemClickListener(gridListener);
			indoorImageBtn.setOnClickListener(listener);
			
			gridLivehouseHoldAdapter = new ImageGridViewAdapter(MyEditRentOfficeBuildingActivity.this, huxingListStr);
			houseHoldLiveGrid.setAdapter(gridLivehouseHoldAdapter);
			houseHoldLiveGrid.setOnItemClickListener(gridListener);
			houseHoldImageBtn.setOnClickListener(listener);
			
			gridLiveIdentityAdapter = new ImageGridViewAdapter(MyEditRentOfficeBuildingActivity.this, fangListStr);
			identityLiveGrid.setAdapter(gridLiveIdentityAdapter);
			identityLiveGrid.setOnItemClickListener(gridListener);
			identityImageBtn.setOnClickListener(listener);
			
			gridLiveProxyAdapter = new ImageGridViewAdapter(MyEditRentOfficeBuildingActivity.this, daiListStr);
			proxyLiveGrid.setAdapter(gridLiveProxyAdapter);
			proxyLiveGrid.setOnItemClickListener(gridListener);
			proxyImageBtn.setOnClickListener(listener);
			
		}
		
		/**
		 * 获取业主房源的信息
		 */
		private void getHouseInfo(){
			// The sid and houseId are appended to the query string as they are, with no encoding.
			String detailUrl=UriUtils.buildAPIUrl("house/all")+"?sid="+app.getSid()+"&houseId="+houseId;
			http=new FinalHttp();
			http.get(detailUrl, new BaseAjaxCallBack(){
				@Override
				public void onSuccess(String data) {
					super.onSuccess(data);
					// A null parse result leaves the form empty and houseVO null. The images are
					// handled first so the grids fill even if detailText later fails on a missing
					// sub-object.
					houseVO = JsonUtils.jsonToJava(HouseVO.class, data);
					if(houseVO!=null){
						//图片信息显示出来
						getImagePic(houseVO.getImages());
						//显示房源的详细信息
						detailText(houseVO);
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The toast text adds the label that CommonEnum.ReturnCode gives for errorNo.
					Toast.makeText(MyEditRentOfficeBuildingActivity.this, "查询失败！"+CommonEnum.ReturnCode.findLabel(errorNo), 0).show();
				}
			});
		}
		
		/**
		 * 将得到的图片显示出来
		 * @param lists
		 */
		private void getImagePic(List<HouseImage> lists){
			// Called once per onCreate and only appends, so the lists start empty here. Types
			// other than 1, 2 and 3 are ignored.
			if(lists!=null && lists.size()>0){
				for(HouseImage image:lists){
					if(image.getImageType()==1){
						shineiListStr.add(image.getImagePath());
					}else if(image.getImageType()==2){
						huxingListStr.add(image.getImagePath());
					}else if(image.getImageType()==3){
						//第一张为房产证，其余为代理委托书
						if(fangListStr.size()==0){
							// For example, three type-3 images [a, b, c] give fangListStr [a] and
							// daiListStr [b, c]. sendPic later joins both lists back under key
							// "3".
							fangListStr.add(image.getImagePath());
						}else{
							daiListStr.add(image.getImagePath());
						}
					}
				}
				// All four adapters are refreshed because any of their lists may have changed in
				// the loop.
				gridLiveHouseAdapter.notifyDataSetChanged();
				gridLivehouseHoldAdapter.notifyDataSetChanged();
				gridLiveIdentityAdapter.notifyDataSetChanged();
				gridLiveProxyAdapter.notifyDataSetChanged();
			}
		}
		
		
		/**
		 * 显示房源的详细信息
		 * @param houseVO
		 */
		private void detailText(HouseVO houseVO){
			//小区名称
			titleText.setText(houseVO.getCommunityName());
			//设置说明城市
			sale_houseEdit.setText(houseVO.getCityName()+" "+houseVO.getRegionName()+" "+houseVO.getBlockName());
			//第一栏部分的信息
			HouseBasicPO houseBasicPO = houseVO.getHouseBasicPO();
			// regionId, blockId and communityID come from the loaded data, so an unchanged form
			// passes onSubmit's region and community checks.
			regionId = houseBasicPO.getRegionId();
			blockId = houseBasicPO.getBlockId();
			houseNameEdit.setText(houseVO.getCommunityName());
			communityID = houseBasicPO.getCommunityId();
			//获取委托描述的信息
			wttype = houseVO.getHouseBrokerPO().getExclusiveDelegate();
			// The server value is used directly as a 0-based array index, matching the index that
			// alertWtlxDialog stores.
			delegateText.setText(deleteNames[wttype]);
			//租金
			saleText.setText(houseVO.getHouseRentPricePO().getDayM2Price()+"");
			//面积
			squareText.setText(houseBasicPO.getBuildArea()+"");
			//栋号
			buildNumText.setText(houseBasicPO.getBuildingNum());
			//房号
			buildHouseNumText.setText(houseBasicPO.getHouseNum() +"");
			//级别
			dj = houseVO.getHouseOfficeInfoPO().getOfficeLevel();
			// For example, dj 2 shows levelType[1]. Zero shows an empty label and is sent back as
			// 0 if left unchanged.
			if(dj==0){
				levelSpinner.setText("");
			}else{
				levelSpinner.setText(levelType[dj-1]);
			}
			//看房信息
			kf = houseVO.getHouseBrokerPO().getLookHouse();
			if(kf==0){
				kanfangSpinner.setText("");
			}else{
				kanfangSpinner.setText(kanfangType[kf-1]);
			}
			//所在楼层
			houseFloorEdit.setText(houseBasicPO.getHouseFloor()+"");
			//楼层总数
			totalFloorEdit.setText(houseBasicPO.getTotalFloor()+"");
			//楼层高
			floorHeightEdit.setText(houseBasicPO.getFloorHeight()+"");
			
			//装修类型
			zx = houseBasicPO.getDecorationState();
			// A stored 0 is replaced by 1, so the first decoration entry is shown and 1 is
			// submitted unless the user picks another.
			if(zx==0){
				zx =1;
			}
			decorationSpinner.setText(decorationType[zx - 1]);
			//物业费
			propertyPriceEdit.setText(houseVO.getHouseRentPricePO().getPropertyPrice()+"");
			//支付信息
			pay = houseVO.getHouseRentPricePO().getPaymentType();
			// With pay 0 the label keeps its layout text and 0 is submitted.
			if(pay!=0){
				sale_shops_payment_type.setText(payType[pay-1]);
			}
			//标题描述
			titleEdit.setText(houseVO.getHouseAdvPO().getTitle());
			//房源描述
			String html = houseVO.getHouseAdvPO().getDescription();
			// The stored description is HTML; only its plain text is shown, and that plain text is
			// what getAjaxParams sends.
			String descripeText = Html.fromHtml(html).toString();
			descripeEdit.setText(descripeText);
			
			//业主信息
			ownerNameEdit.setText(houseVO.getHouseOwnerPO().getOwnerName());
			mobilephone1Edit.setText(houseVO.getHouseOwnerPO().getMobilephone1());
			leftCommissionEdit.setText(houseVO.getHouseBrokerPO().getLeftCommission()+"");
			rightCommissionEdit.setText(houseVO.getHouseBrokerPO().getRightCommission() + "");
			sellerDividedEdit.setText(houseVO.getHouseBrokerPO().getSellerDivided() +"");
			buyerDividedEdit.setText(houseVO.getHouseBrokerPO().getBuyerDivided() +"");
			//有效期
			if(houseVO.getHouseBrokerPO().getDelegateEndDate()!=null){
				// The date is formatted with DateUtil.ISO_DATE_FORMAT and sent back as that same
				// text in delegateEndDate. A null end date leaves the field unchanged.
				validityEdit.setText(DateUtil.format(DateUtil.ISO_DATE_FORMAT, houseVO.getHouseBrokerPO().getDelegateEndDate()));
			}
			//备注
			remarkEdit.setText(houseVO.getHouseAdvPO().getMemo());
			
			
			ln_7.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The picker starts from the field's current text and writes the chosen value
					// back into validityEdit.
					DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(MyEditRentOfficeBuildingActivity.this, validityEdit.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(validityEdit);
				}
			});
			
			descripeEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyEditRentOfficeBuildingActivity.this,EditTextActivity.class);
					intent.putExtra("title", "房源描述");
					intent.putExtra("text",descripeEdit.getText().toString());
					intent.putExtra("isdescripe", true);
					// Request code 24 brings the edited text back through onActivityResult. The
					// "isdescripe" extra tells EditTextActivity which field is being edited; the
					// remark editor gets no such extra.
					startActivityForResult(intent, 24);
				}
			});
			
			remarkEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyEditRentOfficeBuildingActivity.this,EditTextActivity.class);
					intent.putExtra("title", "备注");
					intent.putExtra("text",remarkEdit.getText().toString());
					startActivityForResult(intent, 25);
				}
			});
		}
		
		/**
		 * 点击图片===后   会显示大图片
		 */
		private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int msg, long id) {
				// The msg value passed on (0, 2, 4, 6) equals the what code the handler uses to
				// remove from the same list. position is the tapped item.
				switch(parent.getId()){
				case R.id.office_building_grid_household:
					sendPagerPic(huxingListStr,2,msg);
					break;
				case R.id.office_building_grid_indoor:
					sendPagerPic(shineiListStr,0,msg);
					break;
				case R.id.office_building_grid_identity_card:
					sendPagerPic(fangListStr,4,msg);
					break;
				case R.id.office_building_grid_proxy:
					sendPagerPic(daiListStr,6,msg);
					break;
				}
			}
		};
		
		
		/**
		 * 点击按钮===后   会弹出一个对话框
		 */
		private View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.btn_office_building_image_indoor_pic:
					// Each grid has a pair of request codes: the even code is the camera result
					// and the odd one is the TakePicActivity result. Indoor uses 0/1, floor plan
					// 2/3, certificate 4/5 and proxy 6/7; onActivityResult decodes the same pairs.
					getPicBtn(0,
							1,
							shineiSDcardListStr);
					break;
				case R.id.btn_office_building_image_household:
					getPicBtn(2,
							3,
							huxingSDcardListStr);
					break;
				case R.id.btn_office_building_image_identity_card:
					getPicBtn(4,
							5,
							fangSDcardListStr);
					break;
				case R.id.btn_office_building_image_proxy:
					getPicBtn(6,
							7,
							daiSDcardListStr);
					break;
					
				}
			}
		};
		
		
		private void sendPagerPic(List<String> liveIndoorStrList,int msg,int position){
			Intent intent = new Intent(MyEditRentOfficeBuildingActivity.this,PagerImageActivity.class);
			// The cast works because every list passed in was created as an ArrayList in its field
			// initialiser.
			intent.putStringArrayListExtra("images", (ArrayList<String>)liveIndoorStrList);
			intent.putExtra("msg", msg);
			intent.putExtra("position", position);
			startActivity(intent);	
		}
		

		
		private void alertWtlxDialog(final String[] names) {
			title="委托类型";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					
					String wtlx = names[item];
					// The stored index is 0-based, unlike the 1-based item+1 used by the other
					// pickers.
					wttype = item;
					delegateText.setText(wtlx);
					alertWtlxDialog.dismiss();
				}
			});
			alertWtlxDialog = builder.create();
			alertWtlxDialog.show();
		}

		
		private void alertdjDialog(final String[] names) {
			title="等级";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					String payname = names[item];
					// For example, tapping the second entry stores 2, and detailText later decodes
					// it as levelType[2-1].
					dj=item+1;
					levelSpinner.setText(payname);
					alertdjDialog.dismiss();
				}
			});
			alertdjDialog = builder.create();
			alertdjDialog.show();
		}
		
		
		
		private void alertkfDialog(final String[] names) {
			title="看房类型";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					String kfname = names[item];
					kf=item+1;
					kanfangSpinner.setText(kfname);
					alertkfDialog.dismiss();
				}
			});
			alertkfDialog = builder.create();
			alertkfDialog.show();
		}
		
		private void alertzxDialog(final String[] names) {
			title="装修类型";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					String zxname = names[item];
					zx=item+1;
					decorationSpinner.setText(zxname);
					alertzxDialog.dismiss();
				}
			});
			alertzxDialog = builder.create();
			alertzxDialog.show();
		}
		
		private void alertpayDialog(final String[] names) {
			title="支付方式";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					String payname = names[item];
					pay=item+1;
					sale_shops_payment_type.setText(payname);
					alertpayDialog.dismiss();
				}
			});
			alertpayDialog = builder.create();
			alertpayDialog.show();
		}
		
		/**
		 * Bound through the ViewInject click attributes on the back image and the submit button.
		 */
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.sale_house_previous:
					finish();
					break;
				case R.id.btn_rent_office_submit:
					onSubmit();
					break;
			}
		}
		
		/** 逐项校验，校验方法出错时自行提示 */
		private void onSubmit(){
			// Each check stops at the first failure. The CommonSdcardUtils calls return true when
			// a field fails and show their own message, which is why many branches are empty: a
			// true result simply ends submission. Region is checked first, using the same 10000000
			// test as the community picker.
			if(blockId==0  || blockId/10000000==0){
				Toast.makeText(this, "请选择'城市区域'", 0).show();
				sale_houseEdit.requestFocus();
			}else if(communityID==0){
				Toast.makeText(this, "请选择楼盘的'快速选择'", 0).show();
				houseNameEdit.requestFocus();
			}else if(wttype==3){
				Toast.makeText(this, "委托类型不能为空", 0).show();
				delegateText.requestFocus();
			}else if(CommonSdcardUtils.isEmpty(this, saleText,"租金")){
			}else if(CommonSdcardUtils.isJudgeFloat(this, saleText,"租金输入1-99999之间的数字", 1, 99999)){
			}else if(CommonSdcardUtils.isEmpty(this, squareText,"面积")){
			}else if(CommonSdcardUtils.isJudgeFloat(this, squareText,"面积输入1-99999之间的数字", 1, 99999)){
			}else if(CommonSdcardUtils.isEmpty(this, buildNumText, "栋号")){
			}else if(CommonSdcardUtils.isEmpty(this, buildHouseNumText, "房号")){
			}else if(CommonSdcardUtils.isEmpty(this, houseFloorEdit, "第几层")){
			}else if(CommonSdcardUtils.isJudgeFloat(this, houseFloorEdit, "第几层输入1-150之间的数字", 1, 150)){
			}else if(CommonSdcardUtils.isEmpty(this, totalFloorEdit, "总层")){
			}else if(CommonSdcardUtils.isJudgeFloat(this, totalFloorEdit, "总层输入1-150之间的数字", 1, 150)){
			}else{
				//下面判断楼层高的问题
				float lou1 = Float.parseFloat(houseFloorEdit.getText().toString());
				// Both numbers were already checked as present and within 1–150, so parsing here
				// cannot meet empty text.
				float lou2 = Float.parseFloat(totalFloorEdit.getText().toString());
				// For example, floor 12 of 10 total is refused, while floor 10 of 10 passes.
				if(lou2<lou1){
					//第几层，总层要符合规则
					Toast.makeText(this, "楼层总数不能小于所在层数", 0).show();
					houseFloorEdit.requestFocus();
				}else if(CommonSdcardUtils.isJudgeFloat(this, floorHeightEdit, "层高输入3-10之间的数字", 3, 10)){
					//判断层高是否在 3-10之间
				}else if(CommonSdcardUtils.isEmpty(this, ownerNameEdit, "业主姓名")){
					//业主姓名
				}else if(CommonSdcardUtils.isJudgeStrLength(this, ownerNameEdit, "业主姓名", 2)){
				}else if(CommonSdcardUtils.isEmpty(this, mobilephone1Edit, "业主手机")){
					//业主的手机号码
				}else if(StringUtils.isNotPhone(mobilephone1Edit.getText().toString())){
					Toast.makeText(this, "手机号有误或者含有非法字符", 0).show();
					mobilephone1Edit.requestFocus();
				}else if(CommonSdcardUtils.isEmpty(this, titleEdit, "标题")){
				}else if(CommonSdcardUtils.isJudgeStrLength(this, titleEdit, "标题", 13)){
				}else if(CommonSdcardUtils.isJudgeFloat2(this, leftCommissionEdit, "上家")){
				}else if(CommonSdcardUtils.isJudgeFloat2(this, rightCommissionEdit, "下家")){
				}else if(CommonSdcardUtils.isJudgeFloat1(this, sellerDividedEdit, "卖方经纪人")){
				}else if(CommonSdcardUtils.isJudgeFloat1(this, buyerDividedEdit, "买方经纪人")){
				}else{
					// Reached only when every check passes. Image counts are checked next inside
					// sendPic.
					sendPic();
				}

			}

		}
		/**
		 * Limits the display lists to 8 indoor images and at most one each of floor plan,
		 * certificate and proxy. It then posts the form fields and images in one task.
		 */
		private void sendPic() {
			//第一种情况:图片超过8张，提示:住宅图片不能超过8张
			if(shineiListStr.size()>8){
				Toast.makeText(this, "住宅图片不能超过8张", Toast.LENGTH_SHORT).show();
				return;
			}
			//第二种情况:图片超过1张，提示：户型图片不能超过1张
			if(huxingListStr.size()>1){
				Toast.makeText(this, "户型图片不能超过1张", Toast.LENGTH_SHORT).show();
				return;
			}
			//第三种情况:图片超过1张，提示：房产证图片不能超过1张
			if(fangListStr.size()>1){
				Toast.makeText(this, "房产证图片不能超过1张", Toast.LENGTH_SHORT).show();
				return;
			}
			//第四种情况:图片超过1张，提示：代理委托书图片不能超过1张
			if(daiListStr.size()>1){
				Toast.makeText(this, "代理委托书图片不能超过1张", Toast.LENGTH_SHORT).show();
				return;
			}
			// Certificate and proxy paths are joined in that order under key "3", matching how
			// getImagePic split type-3 images back apart.
			List<String> list = new ArrayList<String>();
			list.addAll(fangListStr);
			list.addAll(daiListStr);
			// A LinkedHashMap keeps the keys in the order "1", "2", "3" when UploadImageTask
			// iterates them.
			LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
			map.put("1", shineiListStr);
			map.put("2", huxingListStr);
			map.put("3", list);
			// For example, 3 indoor, 1 floor plan, 1 certificate and 0 proxy images give picSice
			// 5.
			int picSice = shineiListStr.size()+huxingListStr.size()+list.size();
			AjaxParams inviteParam = getAjaxParams();
			String path = UriUtils.buildAPIUrl("house/update");
			// The form fields are built before the task starts, so later edits do not change this
			// upload.
			new UploadImageTask(this, map, picSice, inviteParam, path).execute();
		}

		
		private AjaxParams getAjaxParams() {
			AjaxParams inviteParam = new AjaxParams();
			
			// Every value is sent as a string; the int selections are turned into text with +"".
			inviteParam.put("houseId", String.valueOf(houseId));
			inviteParam.put("sid", app.getSid());
			inviteParam.put("tradeType", "2");
			inviteParam.put("purpose", "2");
			
			inviteParam.put("blockId", blockId+"");
			// The city comes from the logged-in user rather than the loaded listing.
			inviteParam.put("cityId", app.getLoginUser().getCityId()+"");
			inviteParam.put("regionId", regionId+"");
			inviteParam.put("communityId", communityID+"");
			//委托类型，3为空
			inviteParam.put("exclusiveDelegate", wttype+"");
			//楼栋号
			inviteParam.put("buildingNum", buildNumText.getText().toString());
			//房号
			inviteParam.put("houseNum", buildHouseNumText.getText().toString());
			//建筑面积
			inviteParam.put("buildArea", squareText.getText().toString());
			//卧室
			inviteParam.put("bedRooms", shi+"");
			//客厅
			inviteParam.put("livingRooms", ting+"");
			//卫生间
			inviteParam.put("washRooms", wei+"");
			//租金
			inviteParam.put("dayM2Price", saleText.getText().toString());
			//几楼
			inviteParam.put("houseFloor", houseFloorEdit.getText().toString());
			//楼层总数
			inviteParam.put("totalFloor", totalFloorEdit.getText().toString());
			//装修状态
			inviteParam.put("decorationState", zx+"");
			//楼层高度
			inviteParam.put("floorHeight", floorHeightEdit.getText().toString());
			//支付方式
			inviteParam.put("paymentType", pay+"");
			//可否看房
			inviteParam.put("lookHouse", kf+"");
			//级别
			inviteParam.put("officeLevel", dj+"");
			//物业费信息
			inviteParam.put("propertyPrice", propertyPriceEdit.getText().toString());
			//业主姓名
			inviteParam.put("ownerName", ownerNameEdit.getText().toString());
			
			inviteParam.put("mobilephone1", mobilephone1Edit.getText().toString());
			//业主上家，下家
			inviteParam.put("leftCommission", leftCommissionEdit.getText().toString());
			inviteParam.put("rightCommission", rightCommissionEdit.getText().toString());
			//买方和卖房 的经纪人
			inviteParam.put("sellerDivided", sellerDividedEdit.getText().toString());
			inviteParam.put("buyerDivided", buyerDividedEdit.getText().toString());
			
			// Sends whatever text the validity field shows: the formatted loaded date, the picker
			// result or the layout text.
			inviteParam.put("delegateEndDate", validityEdit.getText().toString());
			inviteParam.put("memo", remarkEdit.getText().toString());
			
			//标题描述
			inviteParam.put("title", titleEdit.getText().toString());
			inviteParam.put("description", descripeEdit.getText().toString());
			
			return inviteParam;
		}
		
		/**
		 * 0 until the listing loads or a community is picked (request 30). onSubmit refuses 0.
		 */
		private int communityID;
		
		/** 选择城市的区域的信息 */
		private void areaSelectDialog(final int cityId,final String cityName) {
			// If the city has no sub-regions, only the city name is shown and regionId and blockId
			// keep their old values.
			RegionInfo ri = app.getRegionInfo(cityId);
			final List<RegionInfo> regions = ri.getSubRegion();

			List<String> regionList = new ArrayList<String>();
			if (regions == null || regions.size() <= 0) {
				sale_houseEdit.setText(cityName);
				return;
			}

			for (RegionInfo reginInfo : regions) {
				regionList.add(reginInfo.getName());
			}
			int size = regionList.size();
			// title must be set before regionDialog, which reads the field for the dialog heading.
			title = "选择区域";
			regionDialog(regionList.toArray(new String[size]),cityId,cityName);
		}
		

		/** 对选择出来的对话框的数据操作 */
		private void regionDialog(final String[] items, final int cityId,final String cityName) {

			// Two-step selection: picking a region opens a second dialog for its blocks, and the
			// label builds up as "city region block".
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					// Sub-regions are looked up again on tap. The item index is assumed to line up
					// with the names list built in areaSelectDialog.
					final List<RegionInfo> regions = app
							.getRegionInfo(cityId).getSubRegion();
					RegionInfo info = regions.get(item);
					// regionId changes as soon as a region is picked; blockId is set when a block is
					// then picked, and cleared when the region has no blocks.
					regionId = info.getId();
					final String region = items[item];
					final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();
					// The region dialog closes before the block dialog opens, so only one is on
					// screen at a time.
					alert.dismiss();
					final List<String> blockList = new ArrayList<String>();
					// With no blocks, blockId becomes 0, so onSubmit will refuse the form until a
					// region with blocks is chosen.
					if (blocks == null || blocks.size() <= 0) {
						blockId = 0;
						sale_houseEdit.setText(cityName + " " + region);
						return;
					}
					for (RegionInfo blockInfo : blocks) {
						blockList.add(blockInfo.getName());
					}
					int size = blockList.size();
					// This local array shadows the region items parameter, so inside the block
					// listener items[item] is a block name.
					final String[] items = blockList.toArray(new String[size]);
					
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(MyEditRentOfficeBuildingActivity.this);
					builderBlock.setTitle("选择版块");
					builderBlock.setItems(items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int item) {
							RegionInfo info = blocks.get(item);
							blockId = info.getId();
							sale_houseEdit.setText(cityName + " " + region+ " "+items[item]);
							alertBlock.dismiss();
						}
					});
					// Stored in the field before show() so the block listener can dismiss it.
					alertBlock = builderBlock.create();
					alertBlock.show();
					
				}
			});
			alert = builder.create();
			alert.show();
		}
		
		
		/** 设置弹出的对话框 */
		private void builderAdapter() {
			// Inflates a new view each time and replaces the view field. getPicBtn looks up its
			// buttons in this view, so it must run first.
			view = LayoutInflater.from(this).inflate(R.layout.sale_btn_image,null);
			WindowManager wm = this.getWindowManager();
			Display display = wm.getDefaultDisplay();
			pop = new Dialog(this, R.style.dialog);
			// The dialog is 100 pixels narrower than the screen and one third of its height.
			pop.setContentView(view, new LinearLayout.LayoutParams(display.getWidth() - 100, display.getHeight() / 3));
			pop.show();
		}
		
		/**
		 * takeInt is the camera request code and getPic the gallery request code; imageList holds
		 * the grid's current SD-card paths, which are passed so TakePicActivity can see what is
		 * already chosen.
		 */
		private void getPicBtn(final int takeInt,final int getPic,final List<String> imageList){
			builderAdapter();
			LinearLayout takePicBtn = (LinearLayout) view.findViewById(R.id.btn_take_pic);
			takePicBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A new save path is made on every press, replacing any earlier one, and the
					// camera is asked to write its photo there.
					filePath = CommonSdcardUtils.getSavePic();
					//调用摄像机这个构造函数 
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
					startActivityForResult(camera, takeInt);
					pop.dismiss();
				}
			});
				
			LinearLayout getPicBtn = (LinearLayout) view.findViewById(R.id.btn_send_pic);
			getPicBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(MyEditRentOfficeBuildingActivity.this, TakePicActivity.class);
					intent.putExtra("getPic", getPic);
					intent.putStringArrayListExtra("listImage", (ArrayList<String>)imageList);
					// getPic is sent both as an extra and as the request code; its result is
					// handled by displayGetPicImage.
					startActivityForResult(intent,getPic);
					pop.dismiss();
				}
			});
				
			Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
			cancleBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pop.dismiss();
				}
			});
		}

		
		
		/**
		 * Only RESULT_OK results are handled. Even codes 0–6 take the photo from filePath, odd
		 * codes 1–7 read the gallery list, and 24, 25 and 30 return text or a community.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if(resultCode==RESULT_OK){
				//跳到编辑房源的描述
				if(requestCode==24){
					if (data == null) {
						return;
					}
					//获取房源的描述
					String content = data.getStringExtra("content");
					descripeEdit.setText(content);
					
				}else if(requestCode==25){
					if (data == null) {
						return;
					}
					//获取出租备注的描述
					String content = data.getStringExtra("content");
					remarkEdit.setText(content);
					
				}else if(requestCode==30){
					//小区选择返回的信息
					if(data==null){
						return;
					}
					// The community name and id both come from the returned CommunityListInfo, so
					// communityID always matches the name shown.
					CommunityListInfo communityInfo = (CommunityListInfo)data.getSerializableExtra("CommunityListInfo");
					houseNameEdit.setText(communityInfo.getCommunityName());
					communityID = communityInfo.getCommunityId();
					
				}else if(requestCode==0){
					//室内图拍照返回的结果
					if(!filePath.equals("")){
						// The photo goes to the grid through the adapter and is also recorded in
						// the SD-card list for the next gallery launch.
						gridLiveHouseAdapter.addFileName(filePath);
						shineiSDcardListStr.add(filePath);
					}
				}else if(requestCode==1){
					//室内图选择图片的结果
					displayGetPicImage(data, shineiListStr, shineiSDcardListStr, gridLiveHouseAdapter);
				}else if(requestCode==2){
					//户型图拍照返回的结果
					if(!filePath.equals("")){
						gridLivehouseHoldAdapter.addFileName(filePath);
						huxingSDcardListStr.add(filePath);
					}
				}else if(requestCode==3){
					//户型图选择图片的结果
					displayGetPicImage(data, huxingListStr, huxingSDcardListStr, gridLivehouseHoldAdapter);
				}else if(requestCode==4){
					//房产证拍照返回的结果
					if(!filePath.equals("")){
						gridLiveIdentityAdapter.addFileName(filePath);
						fangSDcardListStr.add(filePath);
					}
				}else if(requestCode==5){
					//房产证选择图片的结果
					displayGetPicImage(data, fangListStr, fangSDcardListStr, gridLiveIdentityAdapter);
				}else if(requestCode==6){
					//代理委托书拍照返回的结果
					if(!filePath.equals("")){
						gridLiveProxyAdapter.addFileName(filePath);
						daiSDcardListStr.add(filePath);
					}
				}else if(requestCode==7){
					//代理委托书选择图片的结果
					displayGetPicImage(data, daiListStr, daiSDcardListStr, gridLiveProxyAdapter);
				}
				
			}
		}
		
		/**
		 * 公共得到的图片
		 * @param data
		 * @param listStr
		 * @param listSDcardStr
		 * @param gridAdapter
		 */
		private void displayGetPicImage(Intent data,List<String> listStr,List<String> listSDcardStr,ImageGridViewAdapter gridAdapter){
			// A null intent changes nothing. A non-null intent without "imageList" still clears
			// the SD-card list.
			if(data!=null){
				List<String> list = data.getStringArrayListExtra("imageList");
				// The SD-card list is replaced with the returned selection. The display list only
				// gains paths it lacks, so nothing is duplicated or removed there. For example,
				// display [a] and returned [a, b] give display [a, b] and SD list [a, b].
				listSDcardStr.clear();
				if(list!=null){
					for(int i=0;i<list.size();i++){
						// contains compares strings by equals, so the same path returned twice
						// stays a single grid entry.
						if(!listStr.contains(list.get(i))){
							listStr.add(list.get(i));
						}
						listSDcardStr.add(list.get(i));
					}
				}
				gridAdapter.notifyDataSetChanged();
			}	
		}
		
		
		
		/**
		 * The what codes 0, 2, 4 and 6 pick the indoor, floor-plan, certificate and proxy lists,
		 * the same codes sendPagerPic passes as msg. Other codes are ignored.
		 */
		private Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				
				// Removal is by path value and drops the first equal entry. If the path is not in
				// the list, nothing changes apart from the grid refresh.
				String imagePath = msg.getData().getString("imagePath");
				switch(msg.what){
					case 0:
						// Only the display list changes here; the matching SD-card list keeps the
						// path.
						shineiListStr.remove(imagePath);
						gridLiveHouseAdapter.notifyDataSetChanged();
						break;
					case 2:
						huxingListStr.remove(imagePath);
						gridLivehouseHoldAdapter.notifyDataSetChanged();
						break;
					case 4:
						fangListStr.remove(imagePath);
						gridLiveIdentityAdapter.notifyDataSetChanged();
						break;
					case 6:
						daiListStr.remove(imagePath);
						gridLiveProxyAdapter.notifyDataSetChanged();
						break;
				}
				
			}
		};
		
	}
