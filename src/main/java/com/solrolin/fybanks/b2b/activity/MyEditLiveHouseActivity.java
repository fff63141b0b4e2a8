/*
 * Loads one existing property listing from the server by the houseId passed in the launching
 * intent, fills an edit form with it, and sends the edited form plus its pictures back for update.
 * The flow is onCreate, then initValable to wire the pickers and the four picture grids, then
 * getHouseInfo to fetch the JSON, and finally detailText and getImagePic to fill the fields and
 * grids. The pick dialogs store each choice as an int code in a field, and getAjaxParams later
 * sends those codes rather than the shown text. Submitting runs sendMessage's checks, then
 * sendPic's picture limits, then an UploadImageTask aimed at house/update. Pictures come back
 * through onActivityResult keyed by request code, and deletions made in the pager screen come back
 * through the handler this activity registers on app.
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
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * Relies on the inherited app object for the session id, the login user, the region tree and the
 * shared handler slot.
 */
public class MyEditLiveHouseActivity extends OldBaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView titleText;
	@ViewInject(id = R.id.sale_house_previous, click = "onClick")
	private ImageView backImage;
	@ViewInject(id = R.id.sale_house_name)
	private EditText houseNameEdit;
	/**
	 * Community id sent as communityId on update; set on load and by the community picker (request
	 * 30), and a value of 0 blocks submission.
	 */
	private int communityID;
	@ViewInject(id = R.id.live_linear_choose)
	private LinearLayout chooseLinear;// 快速选择所在楼盘
	@ViewInject(id = R.id.sale_house_delegate_type)
	private TextView delegateText;//委托类型
	@ViewInject(id = R.id.sale_house_type)
	private TextView houseSpinner;// 新房二手房
	@ViewInject(id = R.id.sale_house_price)
	private EditText saleText;// 房源售价
	@ViewInject(id = R.id.sale_house_price_yuan_month)
	private EditText propertyPriceEdit;// 物业费
	@ViewInject(id = R.id.sale_house_square)
	private EditText squareText;// 面积
	@ViewInject(id = R.id.sale_house_num)
	private EditText buildHouseNumText;// 房号
	@ViewInject(id = R.id.sale_house_build_num)
	private EditText buildNumText;// 栋号
	@ViewInject(id = R.id.sale_house_category_type)
	private TextView categorySpinner;// 住宅类型
	@ViewInject(id = R.id.sale_house_kanfang_type)
	private TextView kanfangSpinner;// 看房
	@ViewInject(id = R.id.sale_house_high_num)
	private EditText houseFloorEdit;// 所在楼层
	@ViewInject(id = R.id.sale_house_high_count_num)
	private EditText totalFloorEdit;// 总楼层
	@ViewInject(id = R.id.sale_house_household_shi_type)
	private EditText shiSpinner;// 室
	@ViewInject(id = R.id.sale_house_household_ting_type)
	private EditText tingSpinner;// 厅
	@ViewInject(id = R.id.sale_house_household_wei_type)
	private EditText weiSpinner;// 卫
	@ViewInject(id = R.id.sale_house_household_type2)
	private TextView house2Spinner;// 几梯几户
	@ViewInject(id = R.id.sale_house_toward_type)
	private TextView towardSpinner;// 朝向
	@ViewInject(id = R.id.sale_house_decoration_type)
	private TextView decorationSpinner;// 装修类型
	@ViewInject(id = R.id.sale_house_title)
	private EditText titleEdit;// 标题
	@ViewInject(id = R.id.sale_house_descripe)
	private EditText descripeEdit;// 房源描述
	@ViewInject(id = R.id.sale_house_name_edit)
	private EditText ownerNameEdit;// 业主姓名
	@ViewInject(id = R.id.sale_house_phone)
	private EditText mobilephone1Edit;
	@ViewInject(id = R.id.sale_house_before_home)
	private EditText leftCommissionEdit;// 上家
	@ViewInject(id = R.id.sale_house_next_home)
	private EditText rightCommissionEdit;// 下家
	@ViewInject(id = R.id.sale_house_seller_man)
	private EditText sellerDividedEdit;// 卖方经纪人
	@ViewInject(id = R.id.sale_house_buy_man)
	private EditText buyerDividedEdit;// 买方经纪人
	/**
	 * Shows the delegation end date in DateUtil.ISO_DATE_FORMAT on load, and that text is sent
	 * unchanged as delegateEndDate.
	 */
	@ViewInject(id = R.id.sale_house_validity)
	private TextView validityEdit;// 委托有效期
	@ViewInject(id = R.id.sale_house_remark2)
	private EditText remarkEdit;// 备注
	@ViewInject(id = R.id.sale_house_area)
	private TextView sale_houseEdit;// 选择区域
	@ViewInject(click = "onClick", id = R.id.btn_sale_house_submit)
	private Button submitBtn;

	@ViewInject(id = R.id.ln_1)
	private LinearLayout ln_1;
	/**
	 * Orientation code, 1-based into directionType; a loaded 0 is turned into 1, so a listing with
	 * no orientation is sent back as 1 unless changed.
	 */
	private int cx;// 朝向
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
	@ViewInject(id = R.id.ln_8)
	private LinearLayout ln_8;
	@ViewInject(id = R.id.ln_9)
	private LinearLayout ln_9;
	@ViewInject(id = R.id.grid_indoor)
	private HorizontalListView indoorLiveGrid;
	@ViewInject(id = R.id.grid_household)
	private HorizontalListView houseHoldLiveGrid;
	@ViewInject(id = R.id.grid_identity_card)
	private HorizontalListView identityLiveGrid;
	@ViewInject(id = R.id.grid_proxy)
	private HorizontalListView proxyLiveGrid;
	@ViewInject(id = R.id.btn_image_indoor_pic)
	private ImageButton indoorImageBtn;
	@ViewInject(id = R.id.btn_image_household)
	private ImageButton houseHoldImageBtn;
	@ViewInject(id = R.id.btn_image_identity_card)
	private ImageButton identityImageBtn;
	@ViewInject(id = R.id.btn_image_proxy)
	private ImageButton proxyImageBtn;
	// 对话框
	private Dialog alertWtlxDialog;// 委托类型
	/**
	 * Each picker dialog is rebuilt on every click and kept in its field only so that its own item
	 * listener can dismiss it.
	 */
	private Dialog alertjsDialog;// 新房二手房
	private Dialog alertlxDialog;// 住宅类型
	private Dialog alertkfDialog;// 看房
	private Dialog alertshiDialog;
	private Dialog alerttingDialog;
	private Dialog alertweiDialog;
	private Dialog alertjthDialog;// 房梯户
	private Dialog alertcxDialog;// 朝向
	private Dialog alertzxDialog;// 装修类型
	
	/**
	 * Kept so the region list's item listener can close the region dialog before it opens the
	 * block dialog.
	 */
	private AlertDialog alert;//选择区
	private AlertDialog alertBlock;//选择版块
	/**
	 * Shared by every picker method, which overwrites it just before building its dialog, so its
	 * value only matters at that moment.
	 */
	private String title;
	// 数组
	private String[] deleteNames;
	private String[] nameJS;// 一手二手
	private String[] categoryType;// 类型
	private String[] kanfangType;// 看房
	private String[] shiType;// 室
	private String[] tingType;// 厅室
	private String[] directionType;// 朝向
	private String[] decorationType;// 装修类型
	private String[] householdType2;// 梯户比例
	/**
	 * House type code, 1-based into categoryType, with one exception: the server value 255 stands
	 * for the last array entry. It is mapped to the array length on load and back to 255 in
	 * getAjaxParams when the shown text is 其他.
	 */
	private int lx2;
	/**
	 * Viewing code, 1-based into kanfangType; 0 from the server leaves the field blank.
	 */
	private int kf = 1;// 看房
	private int shi;// 居室
	private int ting;// 厅室
	private int wei;// 卫
	private int jth;// 几梯几户
	/**
	 * Chosen block id; submit and the community picker both treat 0, or any value below 10000000,
	 * as not chosen.
	 */
	private int blockId = 0;

	// 判断类型
	private int js = 1;// 一手二手
	/**
	 * Delegation type is a 0-based index into deleteNames, and 3 is kept as the not-chosen value
	 * that sendMessage rejects.
	 */
	private int wttype = 3;// 委托类型

	private View view;
	/**
	 * The picture-source dialog and its inflated view; builderAdapter replaces both on each call,
	 * and getPicBtn looks up its buttons in the new view.
	 */
	private Dialog pop;

	// 上传服务器
	private List<String> shineiListStr = new ArrayList<String>();// 室内图片
	/**
	 * Each category has two lists: the ListStr one feeds the grid adapter and the upload, and the
	 * SDcardListStr one records the paths picked on this device and is handed back to
	 * TakePicActivity as listImage.
	 */
	private List<String> shineiSDcardListStr = new ArrayList<String>();// 室内图片
	private List<String> huxingListStr = new ArrayList<String>();// 户型图片
	private List<String> huxingSDcardListStr = new ArrayList<String>();// 户型图片
	private List<String> fangListStr = new ArrayList<String>();// 房产证图片
	private List<String> fangSDcardListStr = new ArrayList<String>();// 房产证图片
	private List<String> daiListStr = new ArrayList<String>();// 代理委托书图片
	private List<String> daiSDcardListStr = new ArrayList<String>();// 代理委托书图片
	private ImageGridViewAdapter gridLiveHouseAdapter;
	private ImageGridViewAdapter gridLivehouseHoldAdapter;
	private ImageGridViewAdapter gridLiveIdentityAdapter;
	private ImageGridViewAdapter gridLiveProxyAdapter;
	/**
	 * Camera output path, set just before the capture intent starts and read in onActivityResult;
	 * it stays "" until the first capture.
	 */
	private String filePath = "";

	private HouseVO houseInfo;
	/**
	 * Defaults to 0 when the launching intent has no houseId extra, and is sent as-is both in the
	 * detail query and in the update.
	 */
	private int houseId = 0;

	/**
	 * Gets messages through the handler registered with app in onCreate. The what codes 0, 2, 4
	 * and 6 match the msg extra that sendPagerPic passes to PagerImageActivity, and each removes
	 * imagePath from its list and refreshes that grid.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String imagePath = bundle.getString("imagePath");
			// Other what codes fall through and are ignored; removing a path that is not in the
			// list changes nothing but still would not notify.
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

	// 图片信息
	private OnItemClickListener gridListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens the full-screen pager on the grid's own list, with the same code the handler
			// uses for deletions from that grid.
			switch (parent.getId()) {
			case R.id.grid_indoor:
				sendPagerPic(shineiListStr, 0, position);
				break;
			case R.id.grid_household:
				sendPagerPic(huxingListStr, 2, position);
				break;
			case R.id.grid_identity_card:
				sendPagerPic(fangListStr, 4, position);
				break;
			case R.id.grid_proxy:
				sendPagerPic(daiListStr, 6, position);
				break;
			}
		}
	};

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each button passes its camera request code (even), its gallery request code (odd,
			// one higher) and the SD-card list for that category.
			switch (v.getId()) {
			case R.id.btn_image_indoor_pic:
				getPicBtn(0, 1, shineiSDcardListStr);
				break;
			case R.id.btn_image_household:
				getPicBtn(2, 3, huxingSDcardListStr);
				break;
			case R.id.btn_image_identity_card:
				getPicBtn(4, 5, fangSDcardListStr);
				break;
			case R.id.btn_image_proxy:
				getPicBtn(6, 7, daiSDcardListStr);
				break;
			}
		}
	};

	/**
	 * Created in getHouseInfo and kept for the life of the screen.
	 */
	private FinalHttp http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sale_release_live_house);

		// The handler is registered before the data loads, so deletions from the pager reach this
		// activity's lists.
		app.setHandler(handler);
		houseId = getIntent().getIntExtra("houseId", 0);
		// initValable has to run first: it builds the grid adapters and the option arrays that the
		// async load callback later uses in getImagePic and detailText.
		initValable();
		getHouseInfo();
	}

	@ViewInject(id = R.id.activity_main)
	private LinearLayout manLinear;

	/**
	 * Wires every static picker row, loads the option arrays from resources and binds each grid to
	 * its list. Date, description and memo listeners are attached later in detailText.
	 */
	private void initValable() {
		// 收起软键盘
		manLinear.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// 隐藏软键盘
				InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
				View focus = MyEditLiveHouseActivity.this.getCurrentFocus();
				// When nothing is focused the touch is not consumed, so the layout's children
				// still get it.
				if (focus == null) {
					return false;
				}
				// The hide request's result is returned as the consumed flag for the touch.
				return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		});

		ln_1.setOnClickListener(new OnClickListener() {// 选择区域
					@Override
					public void onClick(View v) {
						// With no login user the tap does nothing; a user without a city id gets a
						// toast asking to log in again.
						LoginBrokerUser user = app.getLoginUser();
						if (user != null) {
							if (user.getCityId() != 0) {
								areaSelectDialog(user.getCityId(),
										user.getCityName());
							} else {
								Toast.makeText(MyEditLiveHouseActivity.this,
										"请在重新登录一次...", Toast.LENGTH_LONG).show();
							}
						}
					}
				});

		chooseLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Integer division makes this check reject any block id below 10000000, for
				// example 5 / 10000000 is 0 (rejected) while 12345678 / 10000000 is 1 (accepted).
				if (blockId == 0 || blockId / 10000000 == 0) {
					Toast.makeText(MyEditLiveHouseActivity.this, "请先选择'城市区域'",
							Toast.LENGTH_SHORT).show();
					sale_houseEdit.requestFocus();
				} else {
					// 快速选择所在楼盘
					Intent intent = new Intent();
					intent.setClass(MyEditLiveHouseActivity.this,
							ChooseCommunityActivity.class);
					intent.putExtra("sale_house", houseNameEdit.getText()
							.toString());
					intent.putExtra("blockId", blockId);
					// Request 30 is read in onActivityResult, which takes the CommunityListInfo
					// extra for the name and communityID.
					startActivityForResult(intent, 30);
				}
			}
		});
		// 委托类型
		deleteNames = getResources().getStringArray(R.array.delegate_type);
		ln_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWtlxDialog(deleteNames);
			}
		});
		// 一手二手
		nameJS = getResources().getStringArray(R.array.house_type);
		ln_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertjsDialog(nameJS);
			}
		});
		// 住宅类型
		categoryType = getResources().getStringArray(R.array.category_type);
		ln_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertlxDialog(categoryType);
			}
		});
		// 看房
		kanfangType = getResources().getStringArray(R.array.kanfang_type);
		ln_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertkfDialog(kanfangType);
			}
		});
		// 室
		shiType = getResources().getStringArray(R.array.shi_type);
		shiSpinner.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertshiDialog(shiType);
			}
		});
		// 厅
		tingType = getResources().getStringArray(R.array.ting_type);
		tingSpinner.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertTingDialog(tingType);
			}
		});
		// 卫
		tingType = getResources().getStringArray(R.array.ting_type);
		// Bathrooms use the same tingType array as living rooms, and both are 0-based, so item i
		// is stored as i.
		weiSpinner.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertWeiDialog(tingType);
			}
		});
		// 房梯户
		householdType2 = getResources().getStringArray(R.array.household_type2);
		ln_6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertjthDialog(householdType2);
			}
		});
		// 朝向信息
		directionType = getResources().getStringArray(R.array.direction_type);
		ln_7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertcxDialog(directionType);
			}
		});
		// 装修类型
		decorationType = getResources()
				.getStringArray(R.array.decoration_type);
		ln_8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertzxDialog(decorationType);
			}
		});

		// 室内图片
		gridLiveHouseAdapter = new ImageGridViewAdapter(this, shineiListStr);
		// Each adapter is built over the live list field, so later changes to that list show up
		// after notifyDataSetChanged without replacing the adapter.
		indoorLiveGrid.setAdapter(gridLiveHouseAdapter);
		indoorLiveGrid.setOnItemClickListener(gridListener);
		indoorImageBtn.setOnClickListener(listener);
		// 户型图片
		gridLivehouseHoldAdapter = new ImageGridViewAdapter(this, huxingListStr);
		houseHoldLiveGrid.setAdapter(gridLivehouseHoldAdapter);
		houseHoldLiveGrid.setOnItemClickListener(gridListener);
		houseHoldImageBtn.setOnClickListener(listener);
		// 证件图片
		gridLiveIdentityAdapter = new ImageGridViewAdapter(this, fangListStr);
		identityLiveGrid.setAdapter(gridLiveIdentityAdapter);
		identityLiveGrid.setOnItemClickListener(gridListener);
		identityImageBtn.setOnClickListener(listener);
		// 委托图片
		gridLiveProxyAdapter = new ImageGridViewAdapter(this, daiListStr);
		proxyLiveGrid.setAdapter(gridLiveProxyAdapter);
		proxyLiveGrid.setOnItemClickListener(gridListener);
		proxyImageBtn.setOnClickListener(listener);
	}

	/**
	 * Fetches the listing with a GET to house/all carrying sid and houseId; the callback fills the
	 * grids and the form, and a failure only shows a toast with the label for errorNo.
	 */
	private void getHouseInfo() {
		String detailUrl = UriUtils.buildAPIUrl("house/all") + "?sid="
				+ app.getSid() + "&houseId=" + houseId;
		http = new FinalHttp();
		http.get(detailUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				// A null parse result leaves the form empty, with no message shown.
				houseInfo = JsonUtils.jsonToJava(HouseVO.class, data);
				if (houseInfo != null) {
					getImagePic(houseInfo.getImages());
					detailText(houseInfo);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(
						MyEditLiveHouseActivity.this,
						"查询失败！"
								+ CommonEnum.ReturnCode
										.findLabel(errorNo), Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void getImagePic(List<HouseImage> images) {
		if (images == null || images.size() <= 0) {
			return;
		}
		for (HouseImage image : images) {
			// Type 1 goes to indoor and type 2 to layout. For type 3, the first one goes to the
			// deed list and every later one to the proxy list, so images [3:a, 3:b, 3:c] give deed
			// [a] and proxy [b, c].
			if (image.getImageType() == 1) {
				shineiListStr.add(image.getImagePath());
			} else if (image.getImageType() == 2) {
				huxingListStr.add(image.getImagePath());
			} else if (image.getImageType() == 3) {
				// 第一张为房产证，其余为代理委托书
				if (fangListStr.size() == 0) {
					fangListStr.add(image.getImagePath());
				} else {
					daiListStr.add(image.getImagePath());
				}
			}
		}
		// All four grids are refreshed once after the loop, not after each add.
		gridLiveHouseAdapter.notifyDataSetChanged();
		gridLivehouseHoldAdapter.notifyDataSetChanged();
		gridLiveIdentityAdapter.notifyDataSetChanged();
		gridLiveProxyAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies the loaded listing into the form and turns the server codes back into array indexes;
	 * the sub-objects (basic, broker, residence, sell price, advert, owner) are used without null
	 * checks, so the response must carry them all.
	 */
	private void detailText(HouseVO houseVO) {
		
		titleText.setText(houseVO.getCommunityName());
		sale_houseEdit.setText(houseVO.getCityName()+" "+houseVO.getRegionName()+" "
				+ houseVO.getBlockName());
		HouseBasicPO houseBasicPO = houseVO.getHouseBasicPO();
		regionId = houseBasicPO.getRegionId();
		blockId = houseBasicPO.getBlockId();
		houseNameEdit.setText(houseVO.getCommunityName());
		communityID=houseBasicPO.getCommunityId();
		wttype=houseVO.getHouseBrokerPO().getExclusiveDelegate();
		// Used directly as a 0-based index, so the server value must lie inside deleteNames.
		delegateText.setText(deleteNames[wttype]);
		js=houseVO.getHouseResidenceInfoPO().getNewOldState();
		// 1-based code: 0 shows blank and keeps js at 0, while 2 shows nameJS[1].
		if (js==0) {
			houseSpinner.setText("");
		}else{
			houseSpinner.setText(nameJS[js-1]);
		}
		saleText.setText(houseVO.getHouseSellPricePO()
				.getTotalPrice()+"");
		squareText.setText(houseBasicPO.getBuildArea()+"");
		buildNumText.setText(houseBasicPO.getBuildingNum());
		buildHouseNumText.setText(houseBasicPO.getHouseNum()+"");
		
		
		lx2=houseVO.getHouseResidenceInfoPO().getHouseType();
		// 255 表示“其他”，对应数组最后一项
		if(lx2==255)lx2=categoryType.length;
		// With a 5-item categoryType, 255 becomes 5 and shows categoryType[4]; 0 shows blank, and
		// any other value n shows categoryType[n-1].
		if (lx2==0) {
			categorySpinner.setText("");
		}else{
			categorySpinner.setText(categoryType[lx2 - 1]);
		}
		kf=houseVO.getHouseBrokerPO().getLookHouse();
		if (kf==0) {
			kanfangSpinner.setText("");
		}else{
			kanfangSpinner.setText(kanfangType[kf - 1]);
		}
		
		houseFloorEdit.setText(houseBasicPO.getHouseFloor()+"");
		totalFloorEdit.setText(houseBasicPO.getTotalFloor()+"");
		
		shi=houseVO.getHouseResidenceInfoPO().getBedRooms();
		// A loaded 0 is shown and stored as 1, so the update sends bedRooms 1 unless the user
		// changes it.
		if(shi==0)shi=1;
		shiSpinner.setText(shiType[shi-1]);
		
		ting=houseVO.getHouseResidenceInfoPO().getLivingRooms();
		// Living and bathroom counts are 0-based, so a value of 0 shows the array's first entry.
		tingSpinner.setText(tingType[ting]);
		wei=houseVO.getHouseResidenceInfoPO().getWashRooms();
		weiSpinner.setText(tingType[wei]);
		jth=houseVO.getHouseResidenceInfoPO().getLiftState();
		// Same 0-to-1 default as bedrooms, here for the lift/household ratio.
		if(jth==0)jth=1;
		house2Spinner.setText(householdType2[jth - 1]);
		
		cx=houseBasicPO.getToward();
		// Orientation and decoration below both default 0 to 1 before indexing with value - 1.
		if (cx==0) {
			cx=1;
		}
		towardSpinner.setText(directionType[cx - 1]);
		zx=houseBasicPO.getDecorationState();
		if (zx==0) {
			zx=1;
		}
		decorationSpinner.setText(decorationType[zx - 1]);
		propertyPriceEdit.setText(houseVO.getHouseSellPricePO().getPropertyPrice()+"");
		titleEdit.setText(houseVO.getHouseAdvPO().getTitle());
		// The stored description may contain HTML; it is reduced to plain text here, and that
		// plain text is what the update sends back.
		String descripe=Html.fromHtml(houseVO.getHouseAdvPO().getDescription()).toString();
		descripeEdit.setText(descripe);
		ownerNameEdit.setText(houseVO.getHouseOwnerPO().getOwnerName());
		mobilephone1Edit.setText(houseVO.getHouseOwnerPO().getMobilephone1());
		leftCommissionEdit.setText(houseVO.getHouseBrokerPO().getLeftCommission()+"");
		rightCommissionEdit.setText(houseVO.getHouseBrokerPO().getRightCommission()+"");
		sellerDividedEdit.setText(houseVO.getHouseBrokerPO().getSellerDivided()+"");
		buyerDividedEdit.setText(houseVO.getHouseBrokerPO().getBuyerDivided()+"");
		// With no end date the field keeps its layout text, which is still sent as
		// delegateEndDate.
		if (houseVO.getHouseBrokerPO().getDelegateEndDate()!=null) {
			validityEdit.setText(DateUtil.format(DateUtil.ISO_DATE_FORMAT, houseVO.getHouseBrokerPO().getDelegateEndDate()));
		}
		remarkEdit.setText(houseVO.getHouseAdvPO().getMemo());

		// Attached only after data arrives, so the date, description and memo editors do nothing
		// until the load succeeds. The date picker starts from the field's current text.
		ln_9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(
						MyEditLiveHouseActivity.this, validityEdit.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(validityEdit);
			}
		});
		
		// Description and memo are edited on a separate screen; request codes 24 and 25 bring the
		// text back through onActivityResult.
		descripeEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 房源描述
				Intent intent = new Intent(MyEditLiveHouseActivity.this,
						EditTextActivity.class);
				intent.putExtra("title", "房源描述");
				intent.putExtra("text", descripeEdit.getText()
						.toString());
				intent.putExtra("isdescripe", true);
				startActivityForResult(intent, 24);
			}
		});

		remarkEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 备注
				Intent intent = new Intent(MyEditLiveHouseActivity.this,
						EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", remarkEdit.getText().toString());
				startActivityForResult(intent, 25);
			}
		});
	}

	/**
	 * Shows the list in PagerImageActivity starting at the tapped position; msg is the code that
	 * the handler's deletion messages are expected to carry.
	 */
	private void sendPagerPic(List<String> liveIndoorStrList, int msg,
			int position) {
		Intent intent = new Intent(this, PagerImageActivity.class);
		// The cast holds because every list field is created as an ArrayList.
		intent.putStringArrayListExtra("images",
				(ArrayList<String>) liveIndoorStrList);
		intent.putExtra("msg", msg);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/**
	 * Stores the tapped 0-based index, which is also the index detailText uses when reading the
	 * server value.
	 */
	private void alertWtlxDialog(final String[] names) {
		title = "委托类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String wtlx = names[item];
				wttype = item;
				delegateText.setText(wtlx);
				alertWtlxDialog.dismiss();
			}
		});
		alertWtlxDialog = builder.create();
		alertWtlxDialog.show();

	}

	private void alertjsDialog(final String[] names) {
		title = "一手二手";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				// New/second-hand is stored 1-based: the first item becomes js 1, matching
				// detailText's nameJS[js-1].
				js = item + 1;
				houseSpinner.setText(name);
				alertjsDialog.dismiss();
			}
		});
		alertjsDialog = builder.create();
		alertjsDialog.show();
	}

	private void alertlxDialog(final String[] names) {
		title = "类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String lx = names[item];
				lx2 = item + 1;
				categorySpinner.setText(lx);
				alertlxDialog.dismiss();
			}
		});
		alertlxDialog = builder.create();
		alertlxDialog.show();
	}

	private void alertkfDialog(final String[] names) {
		title = "看房类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String kfname = names[item];
				kf = item + 1;
				kanfangSpinner.setText(kfname);
				alertkfDialog.dismiss();
			}
		});
		alertkfDialog = builder.create();
		alertkfDialog.show();
	}

	private void alertshiDialog(final String[] names) {
		title = "室";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String shiname = names[item];
				shi = item + 1;
				shiSpinner.setText(shiname);
				alertshiDialog.dismiss();
			}
		});
		alertshiDialog = builder.create();
		alertshiDialog.show();
	}

	private void alertTingDialog(final String[] names) {
		title = "厅";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String tingname = names[item];
				// Stored 0-based, unlike the 1-based pickers, so the sent livingRooms value equals
				// the array index.
				ting = item;
				tingSpinner.setText(tingname);
				alerttingDialog.dismiss();
			}
		});
		alerttingDialog = builder.create();
		alerttingDialog.show();
	}

	private void alertWeiDialog(final String[] names) {
		title = "卫";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String weiname = names[item];
				wei = item;
				weiSpinner.setText(weiname);
				alertweiDialog.dismiss();
			}
		});
		alertweiDialog = builder.create();
		alertweiDialog.show();
	}

	private void alertjthDialog(final String[] names) {
		title = "几梯几户";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				jth = item + 1;
				house2Spinner.setText(name);
				alertjthDialog.dismiss();
			}
		});
		alertjthDialog = builder.create();
		alertjthDialog.show();
	}

	private void alertcxDialog(final String[] names) {
		title = "朝向";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String cxname = names[item];
				cx = item + 1;
				towardSpinner.setText(cxname);
				alertcxDialog.dismiss();
			}
		});
		alertcxDialog = builder.create();
		alertcxDialog.show();
	}

	/**
	 * Decoration code, 1-based into decorationType, with a loaded 0 defaulting to 1.
	 */
	private int zx;

	private void alertzxDialog(final String[] names) {
		title = "装修类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String zxname = names[item];
				zx = item + 1;
				decorationSpinner.setText(zxname);
				alertzxDialog.dismiss();
			}
		});
		alertzxDialog = builder.create();
		alertzxDialog.show();
	}

	/**
	 * Bound by the ViewInject click attributes for the back image and the submit button.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sale_house_previous:
			finish();
			break;
		case R.id.btn_sale_house_submit:
			sendMessage();
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, focusing the bad field. The area block,
	 * community and delegation type are checked here, the numeric text fields are checked through
	 * CommonSdcardUtils (each returns true on failure, hence the negation), and only a full pass
	 * reaches sendPic.
	 */
	private void sendMessage() {
		// Same block rule as the community picker: ids below 10000000 count as not chosen.
		if (blockId == 0 || blockId / 10000000 == 0) {
			Toast.makeText(MyEditLiveHouseActivity.this, "请选择'城市区域'",
					Toast.LENGTH_SHORT).show();
			sale_houseEdit.requestFocus();
		}else if (communityID == 0) {
			Toast.makeText(MyEditLiveHouseActivity.this, "请选择楼盘的'快速选择'",
					Toast.LENGTH_SHORT).show();
			houseNameEdit.requestFocus();
		} else if (wttype == 3) {// 委托类型
			Toast.makeText(MyEditLiveHouseActivity.this, "委托类型不能为空",
					Toast.LENGTH_SHORT).show();
			delegateText.requestFocus();
		} else if (!CommonSdcardUtils.isEmpty(this, saleText, "售价")
				&& !CommonSdcardUtils.isJudgeFloat(this, saleText,
						"售价输入1-99999之间的数字", 1, 99999)
				&& !CommonSdcardUtils.isEmpty(this, squareText, "面积")
				&& !CommonSdcardUtils.isJudgeFloat(this, squareText,
						"面积输入1-99999之间的数字", 1, 99999)
				&& !CommonSdcardUtils.isEmpty(this, buildNumText, "栋号")
				&& !CommonSdcardUtils.isEmpty(this, buildHouseNumText, "房号")
				&& !CommonSdcardUtils.isEmpty(this, houseFloorEdit, "第几层")
				&& !CommonSdcardUtils.isJudgeFloat(this, houseFloorEdit,
						"第几层输入1-150之间的数字", 1, 150)
				&& !CommonSdcardUtils.isEmpty(this, totalFloorEdit, "总层")
				&& !CommonSdcardUtils.isJudgeFloat(this, totalFloorEdit,
						"总层输入1-150之间的数字", 1, 150)) {
			// These parses only run after both floor fields passed the empty and 1-150 range
			// checks above.
			float lou1 = Float.parseFloat(houseFloorEdit.getText().toString());
			float lou2 = Float.parseFloat(totalFloorEdit.getText().toString());
			// Floor 12 with total 10 gives 10 < 12 and is rejected; equal values pass.
			boolean isLou = lou2 < lou1;
			if (isLou) {
				Toast.makeText(MyEditLiveHouseActivity.this, "楼层总数不能小于所在层数",
						Toast.LENGTH_SHORT).show();
				houseFloorEdit.requestFocus();
			} else if (!CommonSdcardUtils.isEmpty(this, ownerNameEdit, "业主姓名")
					&& !CommonSdcardUtils.isJudgeStrLength(this, ownerNameEdit,
							"业主姓名", 2)
					&& !CommonSdcardUtils.isEmpty(this, mobilephone1Edit, "业主手机")) {
				// 手机
				boolean tel = StringUtils.isNotPhone(mobilephone1Edit.getText()
						.toString());
				// isNotPhone returns true for a bad number, which stops submission.
				if (tel) {
					Toast.makeText(MyEditLiveHouseActivity.this,
							"手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
					mobilephone1Edit.requestFocus();
				} else if (!CommonSdcardUtils.isEmpty(this, titleEdit, "标题")
						&& !CommonSdcardUtils.isJudgeStrLength(this, titleEdit,
								"标题", 13)
						&& !CommonSdcardUtils.isJudgeFloat(this, propertyPriceEdit,
								"物业费输入0-999之间的数字", 0, 999)
						&& !CommonSdcardUtils.isJudgeFloat(this, leftCommissionEdit, "上家")
						&& !CommonSdcardUtils.isJudgeFloat(this, rightCommissionEdit, "下家")
						&& !CommonSdcardUtils.isJudgeFloat1(this, sellerDividedEdit, "卖方经纪人")
						&& !CommonSdcardUtils.isJudgeFloat1(this, buyerDividedEdit, "买方经纪人")) {
					sendPic();
				}
			}
		}
	}

	/**
	 * Enforces the picture limits (8 indoor, 1 of each other kind), merges deed and proxy images
	 * under key 3 and starts the upload together with all form parameters.
	 */
	private void sendPic() {
		if (shineiListStr.size() > 8)
			Toast.makeText(MyEditLiveHouseActivity.this, "住宅图片不能超过8张",
					Toast.LENGTH_SHORT).show();
		else if (huxingListStr.size() > 1)
			Toast.makeText(MyEditLiveHouseActivity.this, "户型图片不能超过1张",
					Toast.LENGTH_SHORT).show();
		else if (fangListStr.size() > 1)
			Toast.makeText(MyEditLiveHouseActivity.this, "房产证图片不能超过1张",
					Toast.LENGTH_SHORT).show();
		else if (daiListStr.size() > 1)
			Toast.makeText(MyEditLiveHouseActivity.this, "代理委托书图片不能超过1张",
					Toast.LENGTH_SHORT).show();
		else {
			List<String> list = new ArrayList<String>();
			// Deed first, then proxy: this matches the load rule in getImagePic that the first
			// type-3 image is the deed.
			list.addAll(fangListStr);
			list.addAll(daiListStr);
			// LinkedHashMap keeps keys 1, 2, 3 in insertion order, and the keys repeat the image
			// types used when loading.
			LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
			map.put("1", shineiListStr);
			map.put("2", huxingListStr);
			map.put("3", list);
			// Total pictures across all keys; 3 indoor, 1 layout, 1 deed and 1 proxy give 6.
			int picSice = shineiListStr.size() + huxingListStr.size()
					+ list.size();
			AjaxParams inviteParam = getAjaxParams();
			String path = UriUtils.buildAPIUrl("house/update");
			new UploadImageTask(this, map, picSice, inviteParam, path)
					.execute();
		}
	}

	/**
	 * Builds the update body from the stored int codes and the raw field text; picker fields send
	 * their codes, not the shown labels.
	 */
	private AjaxParams getAjaxParams() {
		AjaxParams inviteParam = new AjaxParams();
		inviteParam.put("sid", app.getSid());
		inviteParam.put("houseId", String.valueOf(houseId));
		inviteParam.put("tradeType", "1");
		inviteParam.put("purpose", "1");
		inviteParam.put("blockId",blockId+"");
		// Uses the login user's city, not the city shown in the loaded listing.
		inviteParam.put("cityId", app.getLoginUser().getCityId() + "");
		inviteParam.put("regionId",regionId+"");
		inviteParam.put("communityId",communityID+"");
		inviteParam.put("exclusiveDelegate",wttype+"");
		inviteParam.put("newOldState",js+"");
		inviteParam.put("totalPrice", saleText.getText().toString());
		inviteParam.put("buildArea", squareText.getText().toString());
		inviteParam.put("buildingNum", buildNumText.getText().toString());
		inviteParam.put("houseNum", buildHouseNumText.getText().toString());
		// Restores the server's 255 code when the label is 其他, reversing the mapping done in
		// detailText.
		if("其他".equals(categorySpinner.getText().toString().trim())){
			lx2=255;
		}
		inviteParam.put("houseType",lx2+"");
		inviteParam.put("lookHouse",kf+"");
		inviteParam.put("houseFloor",houseFloorEdit.getText().toString());
		inviteParam.put("totalFloor", totalFloorEdit.getText().toString());
		inviteParam.put("bedRooms", shi+"");
		inviteParam.put("livingRooms", ting+"");
		inviteParam.put("washRooms", wei+"");
		inviteParam.put("liftState", jth+"");
		inviteParam.put("toward", cx+"");
		inviteParam.put("decorationState", zx+"");
		inviteParam.put("propertyPrice", propertyPriceEdit.getText().toString());
		inviteParam.put("title", titleEdit.getText().toString());
		inviteParam.put("description", descripeEdit.getText().toString());
		inviteParam.put("ownerName", ownerNameEdit.getText().toString());
		inviteParam.put("mobilephone1", mobilephone1Edit.getText().toString());
		inviteParam.put("leftCommission",
				leftCommissionEdit.getText().toString());
		inviteParam.put("rightCommission",
				rightCommissionEdit.getText().toString());
		inviteParam.put("sellerDivided", sellerDividedEdit.getText().toString());
		inviteParam.put("buyerDivided", buyerDividedEdit.getText().toString());
		inviteParam.put("delegateEndDate", validityEdit.getText().toString());
		inviteParam.put("memo", remarkEdit.getText().toString());
		return inviteParam;
	}

	private int regionId = 0;

	// 选择区域
	private void areaSelectDialog(final int cityId, final String cityName) {
		// Lists the sub-regions of the user's city; the chosen one leads to regionDialog and, from
		// there, to a block list.
		List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
		final List<String> regionList = new ArrayList<String>();
		if (regions != null && regions.size() > 0) {
			for (RegionInfo info : regions) {
				regionList.add(info.getName());
			}
			int size = regionList.size();
			title = "选择区域";
			regionDialog(regionList.toArray(new String[size]), cityId, cityName);
		} else {
			// A city with no sub-regions only shows its name; regionId and blockId stay as they
			// were.
			sale_houseEdit.setText(cityName);
		}
	}

	/**
	 * Two-step picker: choosing a region sets regionId and opens a block list, and choosing a
	 * block sets blockId and the full area text.
	 */
	private void regionDialog(final String[] items, final int cityId,
			final String cityName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The sub-region list is read again at click time, and its position must match the
				// items array built in areaSelectDialog.
				List<RegionInfo> regions = app.getRegionInfo(cityId)
						.getSubRegion();
				// 选择的区域
				RegionInfo info = regions.get(item);
				// regionId changes as soon as a region is tapped, even if no block is chosen
				// afterwards.
				regionId = info.getId();
				final String region = items[item];
				// 获取当前区域的版块
				final List<RegionInfo> blocks = app.getRegionInfo(regionId)
						.getSubRegion();
				// The region dialog is closed before the block dialog opens, so only one list is
				// shown at a time.
				alert.dismiss();
				if (blocks != null && blocks.size() > 0) {
					List<String> blockList = new ArrayList<String>();
					for (RegionInfo region1 : blocks) {
						blockList.add(region1.getName());
					}
					int size = blockList.size();
					final String[] items1 = blockList
							.toArray(new String[size]);

					AlertDialog.Builder builderBlock = new AlertDialog.Builder(
							MyEditLiveHouseActivity.this);
					builderBlock.setTitle("选择版块");
					builderBlock.setItems(items1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									RegionInfo info = blocks.get(item);
									blockId = info.getId();
									String blockName = items1[item];
									sale_houseEdit.setText(cityName + " "
											+ region + " " + blockName);
									alertBlock.dismiss();
								}

							});
					alertBlock = builderBlock.create();
					alertBlock.show();
				} else {
					// A region with no blocks resets blockId to 0, which blocks submission until
					// another region with blocks is chosen.
					blockId = 0;
					sale_houseEdit.setText(cityName + " " + region);
				}
			}
		});
		alert = builder.create();
		alert.show();

	}

	// 弹出框
	private void builderAdapter() {
		// Inflates a fresh picture-source view and shows it in a dialog sized to the display width
		// minus 100 and one third of its height.
		view = LayoutInflater.from(this).inflate(R.layout.sale_btn_image, null);
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		pop = new Dialog(this, R.style.dialog);
		pop.setContentView(view, new LinearLayout.LayoutParams(
				display.getWidth() - 100, display.getHeight() / 3));
		pop.show();
	}

	/**
	 * takeInt is the camera request code and getPic the gallery code, which is also passed on as
	 * the getPic extra. imageList is the category's SD-card list that TakePicActivity receives as
	 * listImage.
	 */
	private void getPicBtn(final int takeInt, final int getPic,
			final List<String> imageList) {
		builderAdapter();
		// 拍照
		LinearLayout takePicBtn = (LinearLayout) view
				.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 指定拍照存储的路径
				// 调用指定extra来指定照片保存路径
				filePath = CommonSdcardUtils.getSavePic();
				// filePath is set before the capture starts, because onActivityResult reads it to
				// know where the new photo was saved.
				Intent localIntent = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				localIntent.putExtra("output",
						Uri.fromFile(new File(filePath)));
				startActivityForResult(localIntent, takeInt);
				pop.dismiss();
			}
		});

		// 相册
		LinearLayout getPicBtn = (LinearLayout) view
				.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyEditLiveHouseActivity.this,
						TakePicActivity.class);
				// The request code doubles as the getPic extra, so TakePicActivity gets the same
				// code it is answering.
				intent.putExtra("getPic", getPic);
				intent.putStringArrayListExtra("listImage",
						(ArrayList<String>) imageList);
				startActivityForResult(intent, getPic);
				pop.dismiss();
			}
		});

		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Only RESULT_OK is handled. 24 and 25 return edited text, 30 returns a community, the even
	 * codes 0-6 are camera captures and the odd codes 1-7 are gallery picks for the same four
	 * categories.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 24) {// 房源描述
				if (data != null) {
					String content = data.getStringExtra("content");
					descripeEdit.setText(content);
				}
			} else if (requestCode == 25) {// 备注
				if (data != null) {
					String content = data.getStringExtra("content");
					remarkEdit.setText(content);
				}
			} else if (requestCode == 30) {
				// The data intent is checked, but the CommunityListInfo extra inside it is used
				// directly.
				if (data != null) {
					CommunityListInfo communityInfo = (CommunityListInfo) data
							.getSerializableExtra("CommunityListInfo");
					houseNameEdit.setText(communityInfo.getCommunityName());
					communityID=communityInfo.getCommunityId();
				}
			} else if (requestCode == 0) {
				// A capture is only recorded once filePath has been set; the path goes to the
				// adapter's addFileName and to the category's SD-card list.
				if (!filePath.equals("")) {
					gridLiveHouseAdapter.addFileName(filePath);// 室内
					shineiSDcardListStr.add(filePath);
				}
			} else if (requestCode == 1) {// 室内
				displayGetPicImage(data, shineiListStr, shineiSDcardListStr,
						gridLiveHouseAdapter);
			} else if (requestCode == 2) {
				if (!filePath.equals("")) {
					gridLivehouseHoldAdapter.addFileName(filePath);// 户型
					huxingSDcardListStr.add(filePath);
				}
			} else if (requestCode == 3) {// 户型
				displayGetPicImage(data, huxingListStr, huxingSDcardListStr,
						gridLivehouseHoldAdapter);
			} else if (requestCode == 4) {
				if (!filePath.equals("")) {
					gridLiveIdentityAdapter.addFileName(filePath);// 产权证
					fangSDcardListStr.add(filePath);
				}
			} else if (requestCode == 5) {// 产权证
				displayGetPicImage(data, fangListStr, fangSDcardListStr,
						gridLiveIdentityAdapter);
			} else if (requestCode == 6) {
				if (!filePath.equals("")) {
					gridLiveProxyAdapter.addFileName(filePath);// 代理委托书
					daiSDcardListStr.add(filePath);
				}
			} else if (requestCode == 7) {// 代理委托书
				displayGetPicImage(data, daiListStr, daiSDcardListStr,
						gridLiveProxyAdapter);
			}
		}
	}

	// 从相册中获取图片显示
	private void displayGetPicImage(Intent data, List<String> listStr,
			List<String> listSDcardStr, ImageGridViewAdapter gridAdapter) {
		// Merges the paths returned by TakePicActivity into the grid list without duplicates and
		// replaces the SD-card list with exactly the returned set.
		if (data != null) {
			List<String> Imagerr = data.getStringArrayListExtra("imageList");
			// Cleared before refilling, so the SD-card list always reflects the latest gallery
			// selection, even when the returned list is null.
			listSDcardStr.clear();
			if (Imagerr != null) {
				for (int i = 0; i < Imagerr.size(); i++) {
					// With listStr [a, b] and returned [b, c], listStr becomes [a, b, c] and
					// listSDcardStr becomes [b, c].
					if (!listStr.contains(Imagerr.get(i))) {
						listStr.add(Imagerr.get(i));
					}
					listSDcardStr.add(Imagerr.get(i));
				}
			}
			// A single refresh after the merge redraws that category's grid.
			gridAdapter.notifyDataSetChanged();
		}
	}

}
