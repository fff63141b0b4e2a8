/*
 * Loads an existing office-building sale listing from the server into an edit form, lets the
 * broker change its fields and photos, and submits the result together with images to the update
 * endpoint. onCreate wires the pickers and four image grids, then getHouseInfo fetches the record
 * and fills the form through getImagePic and detailText. Selections from dialogs are kept as int
 * codes in fields (wttype, dj, kf, kt, zx, regionId, blockId, communityID), and each image group
 * keeps a displayed list and an on-device list that onActivityResult and the handler update.
 * Submitting runs sendMessage's validation chain, then sendPic checks photo counts and hands
 * everything to UploadImageTask.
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

public class MyEditLiveOfficeBuildingActivity extends OldBaseActivity{
	
	/**
	 * Id of the listing being edited; stays 0 when the launching intent has no "houseId" extra,
	 * and is sent back unchanged in getAjaxParams.
	 */
	private int houseId = 0;
	private HouseVO houseVO;
	/**
	 * Region chosen in the area dialog or loaded from the record; it is set as soon as a region is
	 * tapped, before any block is picked.
	 */
	private int regionId = 0;
	
	@ViewInject(id = R.id.sale_office_building_name, click = "")
	private EditText ownerNameEdit;
	@ViewInject(id = R.id.sale_office_building_phone, click = "")
	private EditText mobilephone1Edit;
	@ViewInject(id = R.id.sale_office_building_area)
	private TextView sale_houseEdit;
	
	@ViewInject(id = R.id.ln_1, click = "")
	private LinearLayout ln_1;
	@ViewInject(id = R.id.sale_office_building_title, click = "")
	private EditText titleEdit;
	@ViewInject(id = R.id.sale_office_building_edit, click = "")
	private EditText houseNameEdit;
	@ViewInject(id = R.id.live_linear_choose, click = "")
	private LinearLayout chooseLinear;
	@ViewInject(id = R.id.ln_2, click = "")
	private LinearLayout ln_2;
	@ViewInject(id = R.id.ln_3, click = "")
	private LinearLayout ln_3;
	@ViewInject(id = R.id.ln_4, click = "")
	private LinearLayout ln_4;
	@ViewInject(id = R.id.ln_5, click = "")
	private LinearLayout ln_5;
	@ViewInject(id = R.id.ln_6, click = "")
	private LinearLayout ln_6;
	@ViewInject(id = R.id.ln_7, click = "")
	private LinearLayout ln_7;
	
	@ViewInject(id = R.id.sale_office_building_delegate_type)
	private TextView delegateText;
	@ViewInject(id = R.id.sale_office_building_price, click = "")
	private EditText saleText;
	@ViewInject(id = R.id.sale_office_building_square, click = "")
	private EditText squareText;
	@ViewInject(id = R.id.sale_office_building_num, click = "")
	private EditText buildNumText;
	@ViewInject(id = R.id.sale_office_building_housenum, click = "")
	private EditText buildHouseNumText;
	
	@ViewInject(id = R.id.sale_office_building_ranktype)
	private TextView levelSpinner;
	@ViewInject(id = R.id.sale_office_building_see_house)
	private TextView kanfangSpinner;
	@ViewInject(id = R.id.sale_office_building_air_conditioner)
	private TextView airSpinner;
	@ViewInject(id = R.id.sale_office_building_high_num, click = "")
	private EditText houseFloorEdit;
	@ViewInject(id = R.id.sale_office_building_high, click = "")
	private EditText floorHeightEdit;
	@ViewInject(id = R.id.sale_office_building_high_count_num, click = "")
	private EditText totalFloorEdit;
	@ViewInject(id = R.id.sale_office_building_decoration_type)
	private TextView decorationSpinner;
	
	
	@ViewInject(id = R.id.sale_office_building_price_yuan_month, click = "")
	private EditText propertyPriceEdit;
	@ViewInject(id = R.id.sale_office_building_descripe, click = "")
	private EditText descripeEdit;
	@ViewInject(id = R.id.sale_office_building_buy_man, click = "")
	private EditText buyerDividedEdit;
	@ViewInject(id = R.id.sale_office_building_before_home, click = "")
	private EditText leftCommissionEdit;
	@ViewInject(id = R.id.sale_office_building_seller_man, click = "")
	private EditText sellerDividedEdit;
	@ViewInject(id = R.id.sale_office_building_next_home, click = "")
	private EditText rightCommissionEdit;
	@ViewInject(id = R.id.sale_office_building_validity)
	private TextView validityEdit;
	@ViewInject(id = R.id.sale_office_building_remark2, click = "")
	private EditText remarkEdit;
	
	//内景图
	@ViewInject(id = R.id.office_building_grid_indoor)
	private HorizontalListView indoorLiveGrid;
	@ViewInject(id = R.id.btn_office_building_image_indoor_pic)
	private ImageButton indoorImageBtn;
	//户型图
	@ViewInject(id = R.id.office_building_grid_household)
	private HorizontalListView houseHoldLiveGrid;
	@ViewInject(id = R.id.btn_office_building_image_household)
	private ImageButton houseHoldImageBtn;
	//房产证照片
	@ViewInject(id = R.id.office_building_grid_identity_card)
	private HorizontalListView identityLiveGrid;
	@ViewInject(id = R.id.btn_office_building_image_identity_card)
	private ImageButton identityImageBtn;
	//代理委托书照片
	@ViewInject(id = R.id.office_building_grid_proxy)
	private HorizontalListView proxyLiveGrid;
	@ViewInject(id = R.id.btn_office_building_image_proxy)
	private ImageButton proxyImageBtn;
	
	@ViewInject(click = "onClick", id = R.id.sale_house_previous)
	private ImageView backImage;
	
	@ViewInject(id = R.id.tv_title)
	private TextView titleText;
	
	/**
	 * Option labels for the five pickers, loaded in initValable; detailText and the dialogs index
	 * into them, so they must be loaded before the record arrives.
	 */
	private String[] deleteNames;
	private String[] kanfangType;
	private String[] decorationType;
	private String[] airType;
	private String[] levelType;
	
	@ViewInject(click = "onClick", id = R.id.btn_sale_office_building_submit)
	private Button submitBtn;
	
	private AlertDialog alert = null;
	private AlertDialog alertBlock = null;
	
	//  委托类型，3表示未选择
	private int wttype = 3;
	//  看房类型，对应数组下标加1
	private int kf = 1;
	/**
	 * Level code stored 1-based: picking list item 0 sets dj = 1, and detailText shows
	 * levelType[dj - 1]; 0 means nothing chosen and shows empty text.
	 */
	private int dj;
	/**
	 * Air-conditioning code stored 0-based like wttype: item 1 gives kt = 1 and is shown as
	 * airType[1].
	 */
	private int kt;
	/**
	 * Decoration code stored 1-based like dj and kf, with 0 shown as empty text.
	 */
	private int zx;
	/**
	 * Community id from the record or from the community picker (request 30); sendMessage rejects
	 * 0.
	 */
	private int communityID;
	private FinalHttp http;
	/**
	 * Block id from the record or the block dialog; both sendMessage and the community picker
	 * accept it only when blockId / 10000000 is non-zero, e.g. 12345678 / 10000000 = 1 passes
	 * while 9999999 / 10000000 = 0 fails.
	 */
	private int blockId = 0;
	
	private ImageGridViewAdapter gridLiveHouseAdapter;
	/**
	 * Paths shown in the indoor grid, both loaded from the server and added on the device; this
	 * list is what sendPic uploads under key "1".
	 */
	private List<String> shineiListStr = new ArrayList<String>();
	/**
	 * Indoor paths taken or picked on the device in this session; passed to TakePicActivity as its
	 * starting selection and rebuilt by displayGetPicImage.
	 */
	private List<String> shineiSDcardListStr = new ArrayList<String>();
	private ImageGridViewAdapter gridLivehouseHoldAdapter;
	private List<String> huxingListStr = new ArrayList<String>();
	private List<String> huxingSDcardListStr = new ArrayList<String>();
	private ImageGridViewAdapter gridLiveIdentityAdapter;
	private List<String> fangListStr = new ArrayList<String>();
	private List<String> fangSDcardListStr = new ArrayList<String>();
	private ImageGridViewAdapter gridLiveProxyAdapter;
	private List<String> daiListStr = new ArrayList<String>();
	private List<String> daiSDcardListStr = new ArrayList<String>();
	
	/**
	 * Registers the handler before anything can post to it, reads the house id, then builds the
	 * grids in initValable before getHouseInfo, because the fetch callback calls
	 * notifyDataSetChanged on those adapters and fills the pickers from the label arrays.
	 */
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sale_office_building_house);

		app.setHandler(handler);
		houseId = getIntent().getIntExtra("houseId", 0);
		
		initValable();
		getHouseInfo();
	}
	
	private Dialog pop;
	private View view;
	private String filePath = "";
	/**
	 * Message codes 0, 2, 4 and 6 are the same values sendPagerPic passes as "msg", one per image
	 * group; each removes the path in the bundle's "imagePath" entry from that group's list and
	 * refreshes its grid. Other codes are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String imagePath = data.getString("imagePath");
			
			switch (msg.what) {
			case 0:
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
	
	/**
	 * Attaches click handlers for the location, picker rows and photo buttons, loads each picker's
	 * label array just before its row handler, and binds each image list to its grid adapter so
	 * later list changes show after notifyDataSetChanged.
	 */
	private void initValable() {
		
		//选择小区 
		chooseLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The community picker needs a valid block first; the same blockId test as
				// sendMessage, so a form with a 0 or too-small id gets a toast and focus on the
				// area field instead.
				if(blockId!=0&&blockId/10000000!=0){
					Intent intent = new Intent(MyEditLiveOfficeBuildingActivity.this,ChooseCommunityActivity.class);
					intent.putExtra("sale_house", houseNameEdit.getText().toString());
					intent.putExtra("blockId", blockId);
					startActivityForResult(intent, 30);
				}else{
					Toast.makeText(MyEditLiveOfficeBuildingActivity.this, "请先选择'"+"城市区域"+"'", Toast.LENGTH_SHORT).show();
					sale_houseEdit.requestFocus();
				}
			}
		});
		
		//城市
		ln_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no logged-in user the tap does nothing; a user whose cityId is 0 is asked
				// to log in again instead of seeing the region dialog.
				LoginBrokerUser user = app.getLoginUser();
				if(user!=null){
					if(user.getCityId() != 0){
						areaSelectDialog(user.getCityId(),user.getCityName());
					}else{						
						Toast.makeText(MyEditLiveOfficeBuildingActivity.this, "请在重新登录一次...", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		//委托类型
		deleteNames = getResources().getStringArray(R.array.delegate_type);
		ln_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertWtlxDialog(deleteNames);
			}
		});
		//等级
		levelType = getResources().getStringArray(R.array.level_type);
		ln_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertdjDialog(levelType);
			}
		});
		//看房类型
		kanfangType = getResources().getStringArray(R.array.kanfang_type);
		ln_4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertkfDialog(kanfangType);
			}
		});
		//空调
		airType = getResources().getStringArray(R.array.air_type);
		ln_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertktDialog(airType);
			}
		});
		//装修类型
		decorationType = getResources().getStringArray(R.array.decoration_type);
		ln_6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertzxDialog(decorationType);
			}
		});
		
		//内景图
		gridLiveHouseAdapter = new ImageGridViewAdapter(MyEditLiveOfficeBuildingActivity.this,shineiListStr);
		indoorLiveGrid.setAdapter(gridLiveHouseAdapter);
		indoorLiveGrid.setOnItemClickListener(gridListener);
		indoorImageBtn.setOnClickListener(listener);
		
		//户型图
		gridLivehouseHoldAdapter = new ImageGridViewAdapter(MyEditLiveOfficeBuildingActivity.this,huxingListStr);
		houseHoldLiveGrid.setAdapter(gridLivehouseHoldAdapter);
		houseHoldLiveGrid.setOnItemClickListener(gridListener);
		houseHoldImageBtn.setOnClickListener(listener);
				
		//房产证照片
		gridLiveIdentityAdapter = new ImageGridViewAdapter(MyEditLiveOfficeBuildingActivity.this,fangListStr);
		identityLiveGrid.setAdapter(gridLiveIdentityAdapter);
		identityLiveGrid.setOnItemClickListener(gridListener);
		identityImageBtn.setOnClickListener(listener);
				
		//代理委托书照片
		gridLiveProxyAdapter = new ImageGridViewAdapter(MyEditLiveOfficeBuildingActivity.this,daiListStr);
		proxyLiveGrid.setAdapter(gridLiveProxyAdapter);
		proxyLiveGrid.setOnItemClickListener(gridListener);
		proxyImageBtn.setOnClickListener(listener);
	}
	
	//网络请求房源信息
	private void getHouseInfo() {
		// The session id and house id go in the query string; the parsed HouseVO is kept in the
		// houseVO field.
		String detailUrl = UriUtils.buildAPIUrl("house/all")+"?sid="+app.getSid()+"&houseId="+houseId;
		http = new FinalHttp();
		http.get(detailUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				// A reply that does not parse to a HouseVO leaves the form empty with no message;
				// only transport failures reach onFailure.
				houseVO = JsonUtils.jsonToJava(HouseVO.class, data);
				if (houseVO != null) {
					getImagePic(houseVO.getImages());
					detailText(houseVO);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The error number is mapped to a label through CommonEnum.ReturnCode for the
				// toast.
				Toast.makeText(MyEditLiveOfficeBuildingActivity.this, "查询失败！" + CommonEnum.ReturnCode.findLabel(errorNo),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
		

	//获取房源图片信息
	private void getImagePic(List<HouseImage> images){
		// Sorts images into grids by imageType: 1 is indoor, 2 is layout, and for type 3 the first
		// one goes to the certificate grid and every later one to the proxy grid. sendPic joins
		// certificate then proxy under key "3", so the order survives a save and reload.
		if(images!=null&&images.size()>0){
			for (HouseImage houseImage : images) {
				if(houseImage.getImageType()==1)
					shineiListStr.add(houseImage.getImagePath());
				else if(houseImage.getImageType()==2)
					huxingListStr.add(houseImage.getImagePath());
				else if(houseImage.getImageType()==3) {
					// Example: three type-3 images A, B, C arrive; A fills fangListStr and B and C
					// land in daiListStr.
					if(fangListStr.size()==0)
						fangListStr.add(houseImage.getImagePath());
					else
						daiListStr.add(houseImage.getImagePath());
				}
			}
			
			gridLiveHouseAdapter.notifyDataSetChanged();
			gridLivehouseHoldAdapter.notifyDataSetChanged();
			gridLiveIdentityAdapter.notifyDataSetChanged();
			gridLiveProxyAdapter.notifyDataSetChanged();
		}
	}
	
	//编辑的时候获取房源基本信息文本
	private void detailText(HouseVO houseVO) {

		// Fills every field from the record and stores the codes and ids that getAjaxParams sends
		// back. The date, description and remark handlers are attached here, so they only work
		// once the record has loaded.
		titleText.setText(houseVO.getCommunityName());
		sale_houseEdit.setText(houseVO.getCityName()+" "+houseVO.getRegionName()+" "+houseVO.getBlockName());
		HouseBasicPO houseBasicPO = houseVO.getHouseBasicPO();
		// Region, block and community ids come from the stored record so an unchanged location
		// passes sendMessage without reopening the dialogs.
		regionId = houseBasicPO.getRegionId();
		blockId = houseBasicPO.getBlockId();
		houseNameEdit.setText(houseVO.getCommunityName());
		communityID = houseBasicPO.getCommunityId();
		//委托类型
		wttype = houseVO.getHouseBrokerPO().getExclusiveDelegate();
		delegateText.setText(deleteNames[wttype]);
		//售价
		saleText.setText(houseVO.getHouseSellPricePO().getTotalPrice()+"");
		//面积
		squareText.setText(houseBasicPO.getBuildArea()+"");
		//栋号
		buildNumText.setText(houseBasicPO.getBuildingNum());
		//房号
		buildHouseNumText.setText(houseBasicPO.getHouseNum()+"");
		//等级
		dj = houseVO.getHouseOfficeInfoPO().getOfficeLevel();
		// Codes 1 and up map to labels at code - 1; e.g. officeLevel 2 shows levelType[1].
		if(dj==0)
			levelSpinner.setText("");
		else
			levelSpinner.setText(levelType[dj-1]);
		//看房类型
		kf = houseVO.getHouseBrokerPO().getLookHouse();
		if(kf==0)
			kanfangSpinner.setText("");
		else
			kanfangSpinner.setText(kanfangType[kf-1]);
		
		//空调
		kt = houseVO.getHouseOfficeInfoPO().getHaveCentralAc();
		// The air-conditioning code indexes airType directly, with no empty case, unlike dj, kf
		// and zx.
		airSpinner.setText(airType[kt]);
		//楼层
		houseFloorEdit.setText(houseBasicPO.getHouseFloor()+"");
		//总层
		totalFloorEdit.setText(houseBasicPO.getTotalFloor()+"");
		//层高
		floorHeightEdit.setText(houseBasicPO.getFloorHeight()+"");
		//装修类型
		zx = houseBasicPO.getDecorationState();
		if(zx==0)
			decorationSpinner.setText("");
		else
			decorationSpinner.setText(decorationType[zx-1]);
		//物业费
		propertyPriceEdit.setText(houseVO.getHouseSellPricePO().getPropertyPrice()+"");
		//标题
		titleEdit.setText(houseVO.getHouseAdvPO().getTitle());
		//描述
		String descripe = Html.fromHtml(houseVO.getHouseAdvPO().getDescription()).toString();
		descripeEdit.setText(descripe);
		//业主姓名
		ownerNameEdit.setText(houseVO.getHouseOwnerPO().getOwnerName());
		//业主手机
		mobilephone1Edit.setText(houseVO.getHouseOwnerPO().getMobilephone1());
		//上家佣金
		leftCommissionEdit.setText(houseVO.getHouseBrokerPO().getLeftCommission()+"");
		//下家佣金
		rightCommissionEdit.setText(houseVO.getHouseBrokerPO().getRightCommission()+"");
		//卖方经纪人
		sellerDividedEdit.setText(houseVO.getHouseBrokerPO().getSellerDivided()+"");
		//买方经纪人
		buyerDividedEdit.setText(houseVO.getHouseBrokerPO().getBuyerDivided()+"");
		//到期时间
		if(houseVO.getHouseBrokerPO().getDelegateEndDate()!=null)
			validityEdit.setText(DateUtil.format(DateUtil.ISO_DATE_FORMAT, houseVO.getHouseBrokerPO().getDelegateEndDate()));
		//备注
		remarkEdit.setText(houseVO.getHouseAdvPO().getMemo());
		
		//到期时间
		ln_7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker is seeded with the current expiry text and writes its result back
				// into validityEdit.
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(MyEditLiveOfficeBuildingActivity.this, validityEdit.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(validityEdit);
			}
		});
		
		//描述
		descripeEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Description is edited in a separate screen; request code 24 routes the returned
				// "content" back into descripeEdit in onActivityResult.
				Intent intent = new Intent(MyEditLiveOfficeBuildingActivity.this, EditTextActivity.class);
				intent.putExtra("title", "房源描述");
				intent.putExtra("text", descripeEdit.getText().toString());
				intent.putExtra("isdescripe", true);
				startActivityForResult(intent, 24);
			}
		});
		
		//备注
		remarkEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same as the description editor but with request code 25 and without the
				// "isdescripe" flag.
				Intent intent = new Intent(MyEditLiveOfficeBuildingActivity.this, EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", remarkEdit.getText().toString());
				startActivityForResult(intent, 25);
			}
		});
	}
	
	//点击图片跳到图片切换界面
	private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The grid's view id selects which list to page through and which message code (0, 2,
			// 4, 6) to send along; these codes match the handler's cases.
			switch (parent.getId()) {
			case R.id.office_building_grid_household: //户型
				sendPagerPic(huxingListStr,2,position);
				break;
			case R.id.office_building_grid_indoor: //内景
				sendPagerPic(shineiListStr,0,position);
				break;
			case R.id.office_building_grid_identity_card: //房产证
				sendPagerPic(fangListStr,4,position);
				break;
			case R.id.office_building_grid_proxy: //代理
				sendPagerPic(daiListStr,6,position);
				break;
			default:
				break;
			}
		}
	};
	
	//添加图片按钮：拍照或从相册选择
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each group uses an even request code for the camera and the next odd one for the
			// gallery picker, e.g. layout uses 2 and 3, and passes its on-device list as the
			// picker's current selection.
			switch (v.getId()) {
			case R.id.btn_office_building_image_indoor_pic: //内景
				getPicBtn(0,1,shineiSDcardListStr);
				break;
			case R.id.btn_office_building_image_household: //户型
				getPicBtn(2,3,huxingSDcardListStr);
				break;
			case R.id.btn_office_building_image_identity_card: //房产证
				getPicBtn(4,5,fangSDcardListStr);
				break;
			case R.id.btn_office_building_image_proxy: //代理
				getPicBtn(6,7,daiSDcardListStr);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Opens the full-screen pager at the tapped position; the cast holds because every list passed
	 * here is created as an ArrayList.
	 */
	private void sendPagerPic(List<String> liveIndoorStrList,int msg,int position){
		Intent intent = new Intent(MyEditLiveOfficeBuildingActivity.this,PagerImageActivity.class);
		intent.putStringArrayListExtra("images", (ArrayList<String>) liveIndoorStrList);
		intent.putExtra("msg", msg);
		intent.putExtra("position", position);
		startActivity(intent);
	}
		
	/**
	 * Shared title for the picker dialogs; regionDialog reads it, so areaSelectDialog must set it
	 * before calling regionDialog.
	 */
	private String title;
	private Dialog alertWtlxDialog;
	// 委托类型选择dialog
	private void alertWtlxDialog(final String[] names) {
		title = "委托类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String wtlx = names[item];
				wttype = item;
				delegateText.setText(wtlx);
				alertWtlxDialog.dismiss();
			}
		});
		alertWtlxDialog= builder.create();
		alertWtlxDialog.show();
	}
	
	private Dialog alertdjDialog;
	// 等级选择dialog
	private void alertdjDialog(final String[] names) {
		title = "等级";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String payname = names[item];
				dj = item+1;
				levelSpinner.setText(payname);
				alertdjDialog.dismiss();
			}
		});
		alertdjDialog= builder.create();
		alertdjDialog.show();
	}
	
	private Dialog alertkfDialog;
	// 看房类型选择dialog
	private void alertkfDialog(final String[] names) {
		title = "看房类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String kfname = names[item];
				kf = item+1;
				kanfangSpinner.setText(kfname);
				alertkfDialog.dismiss();
			}
		});
		alertkfDialog= builder.create();
		alertkfDialog.show();
	}
	
	private Dialog alertktDialog;
	// 是否有空调选择dialog
	private void alertktDialog(final String[] names) {
		title = "是否有空调";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String payname = names[item];
				kt = item;
				airSpinner.setText(payname);
				alertktDialog.dismiss();
			}
		});
		alertktDialog= builder.create();
		alertktDialog.show();
	}
	
	private Dialog alertzxDialog;
	// 装修类型选择dialog
	private void alertzxDialog(final String[] names) {
		title = "装修类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String zxname = names[item];
				zx = item+1;
				decorationSpinner.setText(zxname);
				alertzxDialog.dismiss();
			}
		});
		alertzxDialog= builder.create();
		alertzxDialog.show();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sale_house_previous: //返回
			finish();
			break;
		case R.id.btn_sale_office_building_submit:
			sendMessage();
			break;
		}
	}
	
	/**
	 * Validates fields in order and stops at the first failure. The empty branches count on each
	 * CommonSdcardUtils check returning true for a field that fails; sendPic runs only when every
	 * test is false.
	 */
	private void sendMessage() {
		if(blockId==0||blockId/10000000==0){
			Toast.makeText(this, "请选择'"+"城市区域"+"'", Toast.LENGTH_SHORT).show();
			sale_houseEdit.requestFocus();
		}else if(communityID==0) {
			Toast.makeText(this, "请选择楼盘的'快速选择'", Toast.LENGTH_SHORT).show();
			houseNameEdit.requestFocus();
		}  else if(wttype==3) {
			Toast.makeText(this, "委托类型不能为空", Toast.LENGTH_SHORT).show();
			delegateText.requestFocus();
		} else if(CommonSdcardUtils.isEmpty(this, saleText, "售价") || CommonSdcardUtils.isJudgeFloat(this, saleText, "售价输入1-99999之间的数字", 1, 99999)) {
			
		} else if(CommonSdcardUtils.isEmpty(this, squareText, "面积") || CommonSdcardUtils.isJudgeFloat(this, squareText, "面积输入1-99999之间的数字", 1, 99999)) {
			
		} else if(CommonSdcardUtils.isEmpty(this, buildNumText, "栋号")) {
			
		} else if(CommonSdcardUtils.isEmpty(this, buildHouseNumText, "房号")) {
			
		} else if(CommonSdcardUtils.isEmpty(this, houseFloorEdit, "第几层") || CommonSdcardUtils.isJudgeFloat(this, houseFloorEdit, "第几层输入1-150之间的数字", 1, 150)) {
			
		} else if(CommonSdcardUtils.isEmpty(this, totalFloorEdit, "总层") || CommonSdcardUtils.isJudgeFloat(this, totalFloorEdit, "总层输入1-150之间的数字", 1, 150)) {
			
		} else if(CommonSdcardUtils.isJudgeFloat(this, floorHeightEdit, "层高输入3-10之间的数字", 3, 10)) {
			
		} else if((Float.parseFloat(houseFloorEdit.getText().toString())>(Float.parseFloat(totalFloorEdit.getText().toString())))) {
			Toast.makeText(this, "楼层总数不能小于所在层数", Toast.LENGTH_SHORT).show();
			houseFloorEdit.requestFocus();
		} else if(CommonSdcardUtils.isEmpty(this, ownerNameEdit, "业主姓名") || CommonSdcardUtils.isJudgeStrLength(this, ownerNameEdit, "业主姓名", 2)) {
			
		} else if(CommonSdcardUtils.isEmpty(this, mobilephone1Edit, "业主手机")) {
			
		} else if (StringUtils.isNotPhone(mobilephone1Edit.getText().toString())) {
			Toast.makeText(this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
			mobilephone1Edit.requestFocus();
		} else if (CommonSdcardUtils.isEmpty(this, titleEdit, "标题") || CommonSdcardUtils.isJudgeStrLength(this, titleEdit, "标题", 13)) {
			
		} else if(CommonSdcardUtils.isJudgeFloat(this, propertyPriceEdit, "物业费输入0-999之间的数字", 0, 999)) {
			
		} else if(CommonSdcardUtils.isJudgeFloat(this, leftCommissionEdit, "上家")) {
			
		} else if(CommonSdcardUtils.isJudgeFloat(this, rightCommissionEdit, "下家")) {
			
		} else if(CommonSdcardUtils.isJudgeFloat1(this, sellerDividedEdit, "卖方经纪人")) {
			
		} else if(CommonSdcardUtils.isJudgeFloat1(this, buyerDividedEdit, "买方经纪人")) {
			
		} else {
			sendPic();
		}
	}
	
	private void sendPic() {
		
		//内景图
		if(shineiListStr.size()>8){
			Toast.makeText(MyEditLiveOfficeBuildingActivity.this, "住宅图片不能超过8张", Toast.LENGTH_SHORT).show();
			return;
		}
		//户型图
		if(huxingListStr.size()>1){
			Toast.makeText(MyEditLiveOfficeBuildingActivity.this, "户型图片不能超过1张", Toast.LENGTH_SHORT).show();
			return;
		}
		//房产证
		if(fangListStr.size()>1){
			Toast.makeText(MyEditLiveOfficeBuildingActivity.this, "房产证图片不能超过1张", Toast.LENGTH_SHORT).show();
			return;
		}
		//代理委托书
		if(daiListStr.size()>1){
			Toast.makeText(MyEditLiveOfficeBuildingActivity.this, "代理委托书图片不能超过1张", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Certificate and proxy photos share key "3", certificate first, which is the order
		// getImagePic relies on when splitting type-3 images on reload.
		List<String> list = new ArrayList<String>();
		list.addAll(fangListStr);
		list.addAll(daiListStr);
		// LinkedHashMap keeps keys in the order 1, 2, 3 for the upload task.
		LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		map.put("1", shineiListStr);
		map.put("2", huxingListStr);
		map.put("3", list);
		// Total photos across all keys, e.g. 3 indoor + 1 layout + 1 certificate + 1 proxy = 6.
		int picSice = shineiListStr.size()+huxingListStr.size()+list.size();
		
		AjaxParams inviteParam = getAjaxParams();
		
		String path = UriUtils.buildAPIUrl("house/update");
		
		new UploadImageTask(this,map,picSice,inviteParam,path).execute();
	}
	
	/**
	 * Builds the update form: ids and picker codes from fields, free text straight from the
	 * inputs. tradeType and purpose are fixed for this screen, and cityId comes from the logged-in
	 * user rather than the record.
	 */
	private AjaxParams getAjaxParams() {
		AjaxParams inviteParam = new AjaxParams();
		inviteParam.put("houseId", String.valueOf(houseId));
		inviteParam.put("sid", app.getSid());
		inviteParam.put("tradeType", "1");
		inviteParam.put("purpose", "2");
		inviteParam.put("blockId", blockId+"");
		inviteParam.put("cityId", app.getLoginUser().getCityId()+"");
		inviteParam.put("regionId", regionId+"");
		inviteParam.put("communityId", communityID+"");
		inviteParam.put("exclusiveDelegate", wttype+"");
		inviteParam.put("totalPrice", saleText.getText().toString());
		inviteParam.put("buildArea", squareText.getText().toString());
		inviteParam.put("buildingNum", buildNumText.getText().toString());
		inviteParam.put("houseNum", buildHouseNumText.getText().toString());
		inviteParam.put("officeLevel", dj+"");
		inviteParam.put("houseFloor", houseFloorEdit.getText().toString());
		inviteParam.put("totalFloor", totalFloorEdit.getText().toString());
		inviteParam.put("floorHeight", floorHeightEdit.getText().toString());
		inviteParam.put("lookHouse", kf+"");
		inviteParam.put("haveCentralAc", kt+"");
		inviteParam.put("decorationState", zx+"");
		inviteParam.put("propertyPrice", propertyPriceEdit.getText().toString());
		inviteParam.put("title", titleEdit.getText().toString());
		inviteParam.put("description", descripeEdit.getText().toString());
		inviteParam.put("ownerName", ownerNameEdit.getText().toString());
		inviteParam.put("mobilephone1", mobilephone1Edit.getText().toString());
		inviteParam.put("leftCommission", leftCommissionEdit.getText().toString());
		inviteParam.put("rightCommission", rightCommissionEdit.getText().toString());
		inviteParam.put("sellerDivided", sellerDividedEdit.getText().toString());
		inviteParam.put("buyerDivided", buyerDividedEdit.getText().toString());
		inviteParam.put("delegateEndDate", validityEdit.getText().toString());
		inviteParam.put("memo", remarkEdit.getText().toString());
		
		return inviteParam;
	}
	
	//地区选择
	private void areaSelectDialog(final int cityId,final String cityName) {
		// Lists the city's sub-regions; if there are none, only the label changes to the city name
		// and regionId and blockId keep their old values.
		List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
		List<String> regionList = new ArrayList<String>();
		if(regions!=null&&regions.size()>0){
			for (RegionInfo region : regions) {
				regionList.add(region.getName());
			}
			int size = regionList.size();
			title = "选择区域";
			regionDialog(regionList.toArray(new String[size]),cityId,cityName);
		}else{
			sale_houseEdit.setText(cityName);
		}
	}
	
	// 区域选择dialog
	private void regionDialog(final String[] items,final int cityId,final String cityName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		
		builder.setItems(items,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Sub-regions are looked up again and indexed by the tapped position, which
				// assumes the same order as the names built in areaSelectDialog.
				List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
				RegionInfo info = regions.get(item);
				regionId = info.getId();
				
				final String region = items[item];
				
				final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();
				// The region dialog closes before the block dialog opens. A region with no blocks
				// updates the label and clears blockId.
				alert.dismiss();
				List<String> blockList = new ArrayList<String>();
				if(blocks!=null&&blocks.size()>0){
					for (RegionInfo block : blocks) {
						blockList.add(block.getName());
					}
					final int size = blockList.size();
					final String[] blockItems = blockList.toArray(new String[size]);
					
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(MyEditLiveOfficeBuildingActivity.this);
					builderBlock.setTitle("选择版块");
					
					builderBlock.setItems(blockItems,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							RegionInfo info = blocks.get(item);
							blockId = info.getId();
							sale_houseEdit.setText(cityName+" "+region+" "+blockItems[item]);
							alertBlock.dismiss();
						}
					});
					alertBlock = builderBlock.create();
					alertBlock.show();
				}else{
					blockId=0;
					sale_houseEdit.setText(cityName+" "+region);
				}
			}
		});
		
		// The dialog is kept in the alert field so the item handler can dismiss it.
		alert = builder.create();
		alert.show();
	}
	
	/**
	 * Shows the photo-source popup sized from the display, e.g. a 1080x1920 screen gives 980x640.
	 * The inflated view is kept in the view field for getPicBtn.
	 */
	private void builderAdapter() {
		LayoutInflater layoutInflater = LayoutInflater
				.from(MyEditLiveOfficeBuildingActivity.this);
		view = layoutInflater.inflate(R.layout.sale_btn_image, null);
		
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		pop = new Dialog(MyEditLiveOfficeBuildingActivity.this, R.style.dialog);
		pop.setContentView(view, new LinearLayout.LayoutParams(
				display.getWidth() - 100, display.getHeight() / 3));
		pop.show();

	}
	
	/**
	 * Must call builderAdapter first, since the three buttons are found in the view it just
	 * inflated; each button also closes the popup.
	 */
	private void getPicBtn(final int takeInt,final int getPic,final List<String> imageList) {
		builderAdapter();
		LinearLayout takePicBtn = (LinearLayout) view
				.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A new save path goes into the shared filePath field before the camera starts;
				// onActivityResult reads that field to learn where the photo was written.
				filePath = CommonSdcardUtils.getSavePic();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
				startActivityForResult(camera, takeInt);
				pop.dismiss();

			}
		});

		LinearLayout getPicBtn = (LinearLayout) view
				.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyEditLiveOfficeBuildingActivity.this,TakePicActivity.class);
				// The gallery screen gets the same odd request code as its "getPic" extra and the
				// group's on-device list as its current selection.
				intent.putExtra("getPic", getPic);
				intent.putStringArrayListExtra("listImage", (ArrayList<String>) imageList);
				startActivityForResult(intent, getPic);
				
				pop.dismiss();
			}
		});

		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	
	/**
	 * Only RESULT_OK is handled. Codes 24 and 25 return edited text, 30 a chosen community, even
	 * codes 0-6 a camera photo at filePath, and odd codes 1-7 a gallery selection for the matching
	 * group.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(resultCode==RESULT_OK){
			//描述
			if(requestCode==24){
				if(data!=null){
					String content = data.getStringExtra("content");
					descripeEdit.setText(content);
				}
			}else
			//备注
			if(requestCode==25){
				if(data!=null){
					String content = data.getStringExtra("content");
					remarkEdit.setText(content);
				}
			}else
			//请求楼盘
			if(requestCode==30){
				if(data!=null){
					// The picked community sets both the displayed name and communityID, which
					// sendMessage requires to be non-zero.
					CommunityListInfo info = (CommunityListInfo) data.getSerializableExtra("CommunityListInfo");
					houseNameEdit.setText(info.getCommunityName());
					communityID = info.getCommunityId();
				}
			}else
			//内景照片 拍照
			if(requestCode==0){
				// An empty filePath means no save path was prepared, so nothing is added.
				if(!filePath.equals("")){
					gridLiveHouseAdapter.addFileName(filePath);
					shineiSDcardListStr.add(filePath);
				}
			}else
			//内景 选择照片
			if(requestCode==1){
				displayGetPicImage(data, shineiListStr, shineiSDcardListStr, gridLiveHouseAdapter);
			}else
			//户型照片  拍照
			if(requestCode==2){
				if(!filePath.equals("")){
					gridLivehouseHoldAdapter.addFileName(filePath);
					huxingSDcardListStr.add(filePath);
				}
			}else	
			//户型照片 选择
			if(requestCode==3){
				displayGetPicImage(data, huxingListStr, huxingSDcardListStr, gridLivehouseHoldAdapter);
			}else
			//房产证照片 拍照
			if(requestCode==4){
				if(!filePath.equals("")){
					gridLiveIdentityAdapter.addFileName(filePath);
					fangSDcardListStr.add(filePath);
				}
			}else
			//房产证照片 选择
			if(requestCode==5){
				displayGetPicImage(data, fangListStr, fangSDcardListStr, gridLiveIdentityAdapter);
			}else		
			//代理委托照片 拍照
			if(requestCode==6){
				if(!filePath.equals("")){
					gridLiveProxyAdapter.addFileName(filePath);
					daiSDcardListStr.add(filePath);
				}
			}else	
			//代理委托照片 选择
			if(requestCode==7){	
				displayGetPicImage(data, daiListStr, daiSDcardListStr, gridLiveProxyAdapter);
			}
		}
	}
	
	/**
	 * Rebuilds the on-device list from the returned selection and appends to the displayed list
	 * only paths it does not already hold. Example: displayed [a, b] and returned [b, c] give
	 * displayed [a, b, c] and on-device [b, c].
	 */
	private void displayGetPicImage(Intent data,List<String> listStr,List<String> listSDcardStr,ImageGridViewAdapter gridAdapter){
		if(data!=null){
			List<String> list = data.getStringArrayListExtra("imageList");
			// Cleared before the null check, so a reply without "imageList" leaves the on-device
			// list empty but the displayed list unchanged.
			listSDcardStr.clear();
			if(list!=null){
				
				for (int i = 0; i < list.size(); i++) {
					if(!listStr.contains(list.get(i))){
						listStr.add(list.get(i));
					}
					listSDcardStr.add(list.get(i));
				}
			}
			
			gridAdapter.notifyDataSetChanged();
		}
	}
}
