/*
 * Loads one existing shop sale listing from the server, fills an edit form with it, lets the user
 * change fields and pictures, and sends the edited listing back together with its pictures.
 * onCreate reads the house id, captures today's date, wires every row and picture grid in
 * initValable, and only then starts the fetch, so the label arrays and grid adapters exist before
 * getImagePic and detailText use them. Single-choice rows keep their codes in int fields, and
 * multi-choice rows keep their flags in supportSelected and targetSelected; getAjaxParams reads
 * these fields together with the form texts. Pictures move through four pairs of lists that are
 * shared with the grid adapters, the camera and gallery results in onActivityResult, and a Handler
 * that removes images. Submitting runs sendMessage's checks in order, then sendPic's count limits,
 * then an UploadImageTask.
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
import com.solrolin.fybanks.b2b.vo.HouseBasicPO;
import com.solrolin.fybanks.b2b.vo.HouseImage;
import com.solrolin.fybanks.b2b.vo.HouseVO;
import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * Form activity for editing one shop sale listing; the inherited app field supplies the session
 * id, the login user, region data and the slot for the shared handler.
 */
public class MyEditLiveBusinessActivity extends OldBaseActivity {
	/**
	 * This button and backImage send their clicks to onClick(View) through the ViewInject click
	 * attribute; the other injected views are only bound by id.
	 */
	@ViewInject(click = "onClick", id = R.id.btn_sale_shops_submit)
	private Button submitBtn;
	/**
	 * Rows ln_1 to ln_13 are the tappable form rows; initValable gives each one its own listener,
	 * which opens the matching picker.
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
	@ViewInject(id = R.id.ln_8)
	private LinearLayout ln_8;
	@ViewInject(id = R.id.ln_9)
	private LinearLayout ln_9;
	@ViewInject(id = R.id.ln_10)
	private LinearLayout ln_10;
	@ViewInject(id = R.id.ln_11)
	private LinearLayout ln_11;
	@ViewInject(id = R.id.ln_12)
	private LinearLayout ln_12;
	@ViewInject(id = R.id.ln_13)
	private LinearLayout ln_13;
	@ViewInject(click = "onClick", id = R.id.sale_house_previous)
	private ImageView backImage;

	/**
	 * The choice fields are TextViews, not EditTexts: detailText and the picker dialogs set their
	 * text from label arrays, while the int codes stored beside them are what gets sent.
	 */
	@ViewInject(id = R.id.sale_shops_type)
	private TextView shopSpinner;// 商铺类型
	@ViewInject(id = R.id.sale_shops_second_type)
	private TextView houseSpinner;// 一手二手
	@ViewInject(id = R.id.sale_shops_cut_spart_type)
	private TextView cutSpinner;// 分割类型
	/**
	 * After loading, yearSpinner shows cq as a bare number, but after picking it shows a yearType
	 * label; getAjaxParams sends this text, not cq, as propertyYear.
	 */
	@ViewInject(id = R.id.sale_shops_year_type)
	private TextView yearSpinner;// 年限类型
	@ViewInject(id = R.id.sale_shops_decoration)
	private TextView decorationSpinner;// 装修情况
	@ViewInject(id = R.id.sale_shops_supporting)
	private TextView rent_shops_supporting;// 配套
	@ViewInject(id = R.id.sale_shops_remark2)
	private TextView remarkEdit;// 备注
	@ViewInject(id = R.id.sale_shops_delegate_type)
	private TextView delegateText;// 委托类型
	@ViewInject(id = R.id.sale_shops_see_house_type) // 看房
	private TextView kanfangSpinner;// 看房类型
	@ViewInject(id = R.id.sale_shops_transfer)
	private TextView transferSpinner;// 现状
	/**
	 * Both date fields are filled in ISO format when the listing loads and are changed through
	 * DateTimePickDialogUtil1; their text is sent unchanged.
	 */
	@ViewInject(id = R.id.sale_shops_giveHouseDate)
	private TextView giveHouseDateEdit;// 交房日期
	@ViewInject(id = R.id.sale_shops_validity)
	private TextView validityEdit;// 截止日期

	@ViewInject(id = R.id.tv_title)
	private TextView titleText;
	@ViewInject(id = R.id.sale_shops_area)
	private TextView sale_houseEdit;
	@ViewInject(id = R.id.sale_shops_name)
	private EditText shopNameEdit;
	@ViewInject(id = R.id.sale_shops_title)
	private EditText titleEdit;
	@ViewInject(id = R.id.sale_shops_descripe)
	private TextView descripeEdit;
	@ViewInject(id = R.id.sale_shops_address)
	private EditText addressEdit;
	@ViewInject(id = R.id.sale_shops_high_num)
	private EditText houseFloorEdit;
	@ViewInject(id = R.id.sale_shops_high_count_num)
	private EditText totalFloorEdit;
	@ViewInject(id = R.id.sale_shops_price_yuan_month)
	private EditText propertyPriceEdit;
	@ViewInject(id = R.id.sale_shops_price)
	private EditText saleText;
	@ViewInject(id = R.id.sale_shops_area_square)
	private EditText squareText;
	@ViewInject(id = R.id.sale_shops_house_year)
	private EditText houseYearEdit;
	@ViewInject(id = R.id.sale_shops_target_format) // 目标业态
	private TextView targetEdit;
	@ViewInject(id = R.id.sale_shops_developers)
	private EditText developersEdit;// 开发商
	@ViewInject(id = R.id.sale_shops_yezhu_name)
	private EditText ownerNameEdit;
	@ViewInject(id = R.id.sale_shops_phone)
	private EditText mobilephone1Edit;
	@ViewInject(id = R.id.sale_shops_before_home)
	private EditText leftCommissionEdit;
	@ViewInject(id = R.id.sale_shops_next_home)
	private EditText rightCommissionEdit;
	@ViewInject(id = R.id.sale_shops_seller_man)
	private EditText sellerDividedEdit;
	@ViewInject(id = R.id.sale_shops_buy_man)
	private EditText buyerDividedEdit;

	/**
	 * Each of the four HorizontalListView grids pairs with an ImageButton; gridListener and
	 * listener tell the grids and the buttons apart by view id.
	 */
	@ViewInject(id = R.id.grid_shops_indoor)
	private HorizontalListView indoorLiveGrid;
	@ViewInject(id = R.id.btn_image_shops_indoor_pic)
	private ImageButton indoorImageBtn;

	@ViewInject(id = R.id.grid_shops_household)
	private HorizontalListView houseHoldLiveGrid;
	@ViewInject(id = R.id.btn_image_shops_household)
	private ImageButton houseHoldImageBtn;

	@ViewInject(id = R.id.grid_shops_identity_card)
	private HorizontalListView identityLiveGrid;
	@ViewInject(id = R.id.btn_image_shops_identity_card)
	private ImageButton identityImageBtn;

	@ViewInject(id = R.id.grid_shops_proxy)
	private HorizontalListView proxyLiveGrid;
	@ViewInject(id = R.id.btn_image_shops_proxy)
	private ImageButton proxyImageBtn;

	/**
	 * Each picture group has two lists: the ListStr list backs the grid adapter that was built
	 * with it and holds the server paths plus gallery picks, while the SDcardListStr list holds
	 * only paths picked on this device and is handed to TakePicActivity as the current selection.
	 * sendPic counts and uploads the display lists.
	 */
	private List<String> shineiListStr = new ArrayList<String>();
	private List<String> shineiSDcardListStr = new ArrayList<String>();
	private List<String> huxingListStr = new ArrayList<String>();
	private List<String> huxingSDcardListStr = new ArrayList<String>();
	private List<String> fangListStr = new ArrayList<String>();
	private List<String> fangSDcardListStr = new ArrayList<String>();
	private List<String> daiListStr = new ArrayList<String>();
	private List<String> daiSDcardListStr = new ArrayList<String>();

	/**
	 * These are kept in fields so the item listeners inside regionDialog can dismiss the dialog
	 * they belong to.
	 */
	private AlertDialog alertBlock = null;
	private AlertDialog alert = null;
	/**
	 * Each picker method stores its dialog here before showing it, so the item listener can
	 * dismiss that same dialog.
	 */
	private Dialog alertspDialog;
	private Dialog alertkfDialog;
	private Dialog alertWtlxDialog;
	private Dialog alertjsDialog;
	private Dialog alertfgDialog;
	private Dialog alertzxDialog;
	private Dialog alertcqDialog;
	private Dialog alertxzDialog;
	/**
	 * builderAdapter replaces both of these on every call; getPicBtn looks up its three buttons in
	 * view and dismisses pop.
	 */
	private Dialog pop;
	private View view;
	/**
	 * Delegate type is a 0-based index into deleteNames; 3 is the starting value, and sendMessage
	 * treats 3 as not chosen.
	 */
	private int wttype = 3;// 委托类型
	/**
	 * sptype, js, zx, kf, xz and cq hold 1-based codes where 0 shows an empty label, while fg and
	 * wttype hold 0-based indexes; for example sptype 2 shows shopsType[1].
	 */
	private int sptype = 1;// 商铺类型
	private int js;// 一手二手
	private int fg = 0;// 分割类型
	private int zx = 0;// 装修类型
	private int xz = 0;// 现状
	private int cq = 0;// 产权年限
	private int kf = 1;
	/**
	 * setDateTime captures today's date once in onCreate; the delegate end-date picker uses it as
	 * its start value.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String title;
	private String[] shopsType;
	private String[] deleteNames;
	private String[] nameJS;// 一手二手
	private String[] kanfangType;
	private String[] transferType;
	private String[] decorationType;
	private String[] cutType; // 分割类型
	private String[] yearType;// 产权年限类型
	private String community;
	/**
	 * Path of the photo the camera was last told to write. It is set just before the camera intent
	 * starts and read back in onActivityResult for request codes 0, 2, 4 and 6; the empty string
	 * means no shot has been started yet.
	 */
	private String filePath = "";
	/**
	 * Comes from the houseId intent extra, 0 if absent, and is used both for the fetch and for the
	 * update.
	 */
	private int houseId = 0;
	/**
	 * Loaded from HouseBasicPO and replaced by the region and block pickers; sendMessage refuses
	 * to submit until blockId passes its check.
	 */
	private int regionId = 0;
	private int blockId = 0;
	private String target = ""; // 目标业态
	/**
	 * Facility flags packed into one number of nine binary digits; btnListener shows the digit
	 * order.
	 */
	private int peitao;
	/**
	 * Checked state of the two multi-choice dialogs, indexed like support_type and target_type;
	 * the arrays are passed straight to setMultiChoiceItems, so they also decide which boxes start
	 * checked.
	 */
	private boolean[] supportSelected = new boolean[9];
	private boolean[] targetSelected = new boolean[9];
	private HouseVO houseVO;
	private FinalHttp http;
	
	private ImageGridViewAdapter gridLiveHouseAdapter;
	private ImageGridViewAdapter gridLivehouseHoldAdapter;
	private ImageGridViewAdapter gridLiveIdentityAdapter;
	private ImageGridViewAdapter gridLiveProxyAdapter;
	
	/**
	 * In onCreate this handler is registered with app so other screens can reach it. The what
	 * codes 0, 2, 4 and 6 are the same msg values that gridListener passes through sendPagerPic;
	 * each one removes the path in the imagePath extra from its display list and refreshes that
	 * grid. Other codes are ignored, and a path not in the list leaves the list as it was.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String imagePath = msg.getData().getString("imagePath");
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sale_business_house);
		// Registers the handler before the fetch starts, so image removals can reach this screen
		// from the moment it opens.
		app.setHandler(handler);
		houseId = getIntent().getIntExtra("houseId", 0);
		setDateTime();
		// The order matters: initValable loads the label arrays and builds the adapters that
		// detailText and getImagePic use once the fetch below returns.
		initValable();
		getHouseInfo();
	}

	/**
	 * Fetches the full listing with a GET on house/all, passing sid and houseId as query values.
	 * On success the JSON is mapped to HouseVO; when that gives a non-null object, the pictures
	 * are sorted into the grids before the text fields are filled. On failure a toast shows the
	 * label that CommonEnum.ReturnCode gives for the error number.
	 */
	private void getHouseInfo() {
		String detailUrl = UriUtils.buildAPIUrl("house/all") + "?sid="
				+ app.getSid() + "&houseId=" + houseId;
		http = new FinalHttp();
		http.get(detailUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				houseVO = JsonUtils.jsonToJava(HouseVO.class, data);
				if (houseVO != null) {
					getImagePic(houseVO.getImages());
					detailText(houseVO);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(MyEditLiveBusinessActivity.this,
						"查询失败！" + CommonEnum.ReturnCode.findLabel(errorNo),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 设置图片
	 * 
	 * @param images
	 */
	private void getImagePic(List<HouseImage> images) {
		// Sorts the server images by imageType: type 1 goes to the indoor list, type 2 to the
		// layout list, and type 3 to fangListStr while that list is empty and to daiListStr after
		// that. For example, type-3 images A, B and C end up as fang [A] and dai [B, C]; other
		// types are dropped. The four adapters are refreshed only when at least one image came
		// back.
		if (images != null && images.size() > 0) {
			for (HouseImage image : images) {
				if (image.getImageType() == 1) { // 住宅
					shineiListStr.add(image.getImagePath());
				} else if (image.getImageType() == 2) { // 户型图
					huxingListStr.add(image.getImagePath());
				} else if (image.getImageType() == 3) {
					if (fangListStr.size() == 0) {
						fangListStr.add(image.getImagePath());
					} else {
						daiListStr.add(image.getImagePath());
					}
				}
			}
			gridLiveHouseAdapter.notifyDataSetChanged();
			gridLivehouseHoldAdapter.notifyDataSetChanged();
			gridLiveIdentityAdapter.notifyDataSetChanged();
			gridLiveProxyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies the fetched listing into the form fields and the code fields, and stores regionId and
	 * blockId for submission.
	 */
	private void detailText(HouseVO houseVO) {
		// Shows city, region and block names joined by single spaces, the same layout regionDialog
		// writes after a block is picked.
		sale_houseEdit.setText(houseVO.getCityName() + " "
				+ houseVO.getRegionName() + " " + houseVO.getBlockName());

		HouseBasicPO houseBasicPO = houseVO.getHouseBasicPO();
		regionId = houseBasicPO.getRegionId();
		blockId = houseBasicPO.getBlockId();
		addressEdit.setText(houseVO.getHouseShopInfoPO().getAddress());

		// 商铺类型
		sptype = houseVO.getHouseShopInfoPO().getShopType();
		// A 1-based code is shown as label code - 1, and 0 leaves the field empty; the same
		// pattern is repeated below for js, zx, kf and xz.
		if (sptype == 0) {
			shopSpinner.setText("");
		} else {
			shopSpinner.setText(shopsType[sptype - 1]);
		}
		// 委托类型
		wttype = houseVO.getHouseBrokerPO().getExclusiveDelegate();
		// wttype is a direct 0-based index here, matching alertWtlxDialog, which stores item
		// rather than item + 1.
		delegateText.setText(deleteNames[wttype]);
		// 新旧度类型
		js = houseVO.getHouseResidenceInfoPO().getNewOldState();
		if (js == 0) {
			houseSpinner.setText("");
		} else {
			houseSpinner.setText(nameJS[js - 1]);
		}
		// 售价
		saleText.setText(houseVO.getHouseSellPricePO().getTotalPrice() + "");
		squareText.setText(houseBasicPO.getBuildArea() + "");// 面积
		// 分割类型
		fg = houseVO.getHouseShopInfoPO().getSeperate();
		// fg is also a direct 0-based index, matching alertfgDialog.
		cutSpinner.setText(cutType[fg]);
		// 产权年限类型
		cq = houseVO.getHouseShopInfoPO().getPropertyYear();
		// cq is shown as its number here, whereas alertcqDialog shows the chosen yearType label.
		yearSpinner.setText(cq + "");
		houseYearEdit
				.setText(houseVO.getHouseShopInfoPO().getShopYear() + "");
		houseFloorEdit.setText(houseBasicPO.getHouseFloor() + "");
		totalFloorEdit.setText(houseBasicPO.getTotalFloor() + "");
		// 装修状况
		zx = houseBasicPO.getDecorationState();
		if (zx == 0) {
			decorationSpinner.setText("");
		} else {
			decorationSpinner.setText(decorationType[zx - 1]);
		}
		propertyPriceEdit.setText(houseVO.getHouseSellPricePO()
				.getPropertyPrice() + "");
		// 配套
		peitao = houseVO.getHouseResidenceInfoPO().getFacilities();
		// A zero mask leaves supportSelected all false and the facilities text unchanged.
		if (peitao > 0) {
			initPeiTao(peitao);
		}
		// 目标业态
		target = houseVO.getHouseShopInfoPO().getTargetFormat();
		// The comma-joined target text is shown as it is and also decoded into targetSelected, so
		// the dialog opens with those labels already checked.
		if (target.length() > 0) {
			initTarget(target);
			targetEdit.setText(target);
		}
		// 看房类型
		kf = houseVO.getHouseBrokerPO().getLookHouse();
		if (kf == 0) {
			kanfangSpinner.setText("");
		} else {
			kanfangSpinner.setText(kanfangType[kf - 1]);
		}
		// 现状类型、交房时间
		xz = houseVO.getHouseShopInfoPO().getCurrentStatus();
		if (xz == 0) {
			transferSpinner.setText("");
		} else {
			transferSpinner.setText(transferType[xz - 1]);
		}
		if (houseVO.getHouseShopInfoPO().getGiveHouseDate() != null) {
			giveHouseDateEdit.setText(DateUtil.format(DateUtil.ISO_DATE_FORMAT,
					houseVO.getHouseShopInfoPO().getGiveHouseDate()));
		}
		developersEdit.setText(houseVO.getHouseShopInfoPO().getDevelopers());
		shopNameEdit.setText(houseVO.getHouseShopInfoPO().getShopName()); // 商铺名称
		titleEdit.setText(houseVO.getHouseAdvPO().getTitle()); // 标题
		// The description is stored as HTML; fromHtml(...).toString() keeps only the plain text,
		// and that plain text is what gets sent back on save.
		String descripe = Html
				.fromHtml(houseVO.getHouseAdvPO().getDescription()).toString();
		descripeEdit.setText(descripe); // 描述desc
		ownerNameEdit.setText(houseVO.getHouseOwnerPO().getOwnerName());
		mobilephone1Edit.setText(houseVO.getHouseOwnerPO().getMobilephone1());
		leftCommissionEdit.setText(houseVO.getHouseBrokerPO()
				.getLeftCommission() + "");
		rightCommissionEdit.setText(houseVO.getHouseBrokerPO()
				.getRightCommission() + "");
		sellerDividedEdit.setText(houseVO.getHouseBrokerPO().getSellerDivided()
				+ "");
		buyerDividedEdit.setText(houseVO.getHouseBrokerPO().getBuyerDivided()
				+ "");
		if (houseVO.getHouseBrokerPO().getDelegateEndDate() != null) {
			validityEdit.setText(DateUtil.format(DateUtil.ISO_DATE_FORMAT,
					houseVO.getHouseBrokerPO().getDelegateEndDate()));
		}
		remarkEdit.setText(houseVO.getHouseAdvPO().getMemo());
		// 点击描述进入描述页面
		descripeEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 24 sends the result to descripeEdit in onActivityResult; only the
				// description editor gets the isdescripe extra, and the remark editor below uses
				// code 25.
				Intent intent = new Intent(MyEditLiveBusinessActivity.this,
						EditTextActivity.class);
				intent.putExtra("title", "房源描述");
				intent.putExtra("text", descripeEdit.getText().toString());
				intent.putExtra("isdescripe", true);
				startActivityForResult(intent, 24);
			}
		});
		remarkEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyEditLiveBusinessActivity.this,
						EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", remarkEdit.getText().toString());
				startActivityForResult(intent, 25);
			}
		});
	}

	/**
	 * 初始化配套
	 */
	private void initPeiTao(int peitao) {
		// Reads the mask as a string of supportSelected.length (nine) binary digits and treats
		// character i as the flag for support_type entry i. For the round trip with btnListener,
		// the string must put entry 0 first: a mask of 257 then reads 100000001 and checks entries
		// 0 and 8. The text is built as " A, B," and the final comma is cut off.
		String pt = StringUtils.convertToBinary(peitao,
				supportSelected.length);
		char[] pt2 = pt.toCharArray();
		String selectedStr = "";
		for (int i = 0; i < pt2.length; i++) {
			if (pt2[i] == '1') {
				selectedStr += " "
						+ getResources().getStringArray(R.array.support_type)[i]
						+ ",";
				supportSelected[i] = true;
			}
		}
		if (selectedStr.length() != 0) {
			rent_shops_supporting.setText(selectedStr.substring(0,
					selectedStr.length() - 1));
		}
	}

	/**
	 * Marks targetSelected[i] for each target_type label that matches, after trimming, one of the
	 * comma-separated parts of target; parts with no matching label are ignored. The text " A, B"
	 * written by btnListener2 splits into " A" and " B", and these trim back to the labels.
	 */
	private void initTarget(String target) {
		String[] tar = target.split(",");
		String[] pts = getResources().getStringArray(R.array.target_type);
		for (int i = 0; i < pts.length; i++) {
			String pt = pts[i];
			for (int j = 0; j < tar.length; j++) {
				if (pt.trim().equals(tar[j].trim())) {
					targetSelected[i] = true;
				}
			}
		}
	}

	/**
	 * Loads every label array and sets the listeners on each row and each picture control. The
	 * adapters wrap the field lists themselves, so later adds and removes appear once
	 * notifyDataSetChanged is called.
	 */
	private void initValable() {
		ln_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Region picking needs the city from the login user: a city id of 0 asks the user
				// to log in again, and a null user does nothing.
				LoginBrokerUser user = app.getLoginUser();
				if (user != null) {
					if (user.getCityId() != 0) {
						areaSelectDialog(user.getCityId(), user.getCityName());
					} else {
						Toast.makeText(MyEditLiveBusinessActivity.this,
								"请在重新登录一次...", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		shopsType = getResources().getStringArray(R.array.shops_type);
		ln_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertspDialog(shopsType);
			}
		});
		deleteNames = getResources().getStringArray(R.array.delegate_type);
		ln_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWtlxDialog(deleteNames);
			}
		});
		nameJS = getResources().getStringArray(R.array.house_type);// 一手二手
		ln_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertjsDialog(nameJS);
			}
		});
		cutType = getResources().getStringArray(R.array.cut_type);// 分割类型
		ln_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertfgDialog(cutType);
			}
		});
		yearType = getResources().getStringArray(R.array.year_type);
		ln_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertcqDialog(yearType);
			}
		});
		decorationType = getResources().getStringArray(R.array.decoration_type);
		ln_7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertzxDialog(decorationType);
			}
		});
		ln_8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog reads and writes supportSelected directly through mutiListener; only
				// the 确定 button runs btnListener, which rebuilds the text and the peitao mask.
				AlertDialog.Builder builder = new AlertDialog.Builder(MyEditLiveBusinessActivity.this);
				builder.setTitle("配套");
				builder.setMultiChoiceItems(R.array.support_type,
						supportSelected, mutiListener);
				builder.setPositiveButton("确定", btnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		ln_9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works the same way on targetSelected; 确定 runs btnListener2, which rebuilds the
				// target text.
				AlertDialog.Builder builder = new AlertDialog.Builder(MyEditLiveBusinessActivity.this);
				builder.setTitle("目标业态");
				builder.setMultiChoiceItems(R.array.target_type,
						targetSelected, mutiListener2);
				builder.setPositiveButton("确定", btnListener2);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		// 看房类型
		kanfangType = getResources().getStringArray(R.array.kanfang_type);
		ln_10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertkfDialog(kanfangType);
			}
		});
		transferType = getResources().getStringArray(R.array.transfer_type);
		ln_11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertxzDialog(transferType);
			}
		});
		// 交房时间
		ln_12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The give-house picker starts from the field's current text, while the ln_13
				// picker always starts from today's date.
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(
						MyEditLiveBusinessActivity.this,
						giveHouseDateEdit.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(giveHouseDateEdit);
			}
		});
		ln_13.setOnClickListener(new View.OnClickListener() { // 委托期限

			@Override
			public void onClick(View v) {
				// Builds today as year-MM-dd. Calendar months start at 0, so month index 2 becomes
				// 03 and day 7 becomes 07; values of 10 and over are used without padding.
				String current = mYear + "-"
						+ ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
						+ "-" + (mDay < 10 ? "0" + mDay : (mDay));
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(
						MyEditLiveBusinessActivity.this, current);
				dateTimePicKDialog.dateTimePicKDialog(validityEdit);
			}
		});

		// 加载室内图片
		gridLiveHouseAdapter = new ImageGridViewAdapter(this, shineiListStr);
		// All four grids share gridListener, and all four buttons share listener.
		indoorLiveGrid.setAdapter(gridLiveHouseAdapter);
		indoorLiveGrid.setOnItemClickListener(gridListener);
		indoorImageBtn.setOnClickListener(listener);

		// 加载户型图
		gridLivehouseHoldAdapter = new ImageGridViewAdapter(this, huxingListStr);
		houseHoldLiveGrid.setAdapter(gridLivehouseHoldAdapter);
		houseHoldLiveGrid.setOnItemClickListener(gridListener);
		houseHoldImageBtn.setOnClickListener(listener);
		// 加载房产证图片
		gridLiveIdentityAdapter = new ImageGridViewAdapter(this, fangListStr);
		identityLiveGrid.setAdapter(gridLiveIdentityAdapter);
		identityLiveGrid.setOnItemClickListener(gridListener);
		identityImageBtn.setOnClickListener(listener);

		// 加载代理委托书图片
		gridLiveProxyAdapter = new ImageGridViewAdapter(this, daiListStr);
		proxyLiveGrid.setAdapter(gridLiveProxyAdapter);
		proxyLiveGrid.setOnItemClickListener(gridListener);
		proxyImageBtn.setOnClickListener(listener);

	}

	/**
	 * Called once in onCreate; the date is not refreshed later, even if the screen stays open past
	 * midnight.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获 取当前月份的日期号码
	}

	// 商铺类型
	private void alertspDialog(final String[] names) {
		// Picking item i shows names[i] and stores sptype as i + 1, the 1-based code that
		// detailText decodes with shopsType[sptype - 1]. Each call overwrites the shared title
		// field.
		title = "商铺类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyEditLiveBusinessActivity.this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String splx = names[item];
				sptype = item + 1;
				shopSpinner.setText(splx);
				alertspDialog.dismiss();
			}
		});
		alertspDialog = builder.create();
		alertspDialog.show();
	}

	/**
	 * 委托类型
	 */
	private void alertWtlxDialog(final String[] names) {
		// Stores the 0-based item as wttype, so picking the first entry gives 0; this matches
		// detailText's deleteNames[wttype].
		title = "委托类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyEditLiveBusinessActivity.this);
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

	/**
	 * 新旧度类型
	 */
	private void alertjsDialog(final String[] names) {
		// Stores js as item + 1, matching detailText's nameJS[js - 1].
		title = "一手二手";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyEditLiveBusinessActivity.this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				js = item + 1;
				houseSpinner.setText(name);
				alertjsDialog.dismiss();
			}
		});
		alertjsDialog = builder.create();
		alertjsDialog.show();
	}

	/**
	 * 分割类型
	 */
	private void alertfgDialog(final String[] names) {
		// Stores the 0-based item as fg, matching detailText's cutType[fg].
		title = "分割类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyEditLiveBusinessActivity.this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				fg = item;
				cutSpinner.setText(name);
				alertfgDialog.dismiss();
			}
		});
		alertfgDialog = builder.create();
		alertfgDialog.show();
	}

	/**
	 * Stores cq as item + 1 and shows the label; getAjaxParams sends the label text rather than
	 * cq.
	 */
	private void alertcqDialog(final String[] names) {
		title = "产权";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyEditLiveBusinessActivity.this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				cq = item + 1;
				yearSpinner.setText(name);
				alertcqDialog.dismiss();
			}
		});
		alertcqDialog = builder.create();
		alertcqDialog.show();
	}

	/**
	 * Stores zx as item + 1, matching detailText's decorationType[zx - 1].
	 */
	private void alertzxDialog(final String[] names) {
		title = "装修类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyEditLiveBusinessActivity.this);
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
	 * Stores kf as item + 1, matching detailText's kanfangType[kf - 1].
	 */
	private void alertkfDialog(final String[] names) {
		title = "看房类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyEditLiveBusinessActivity.this);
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

	// 现状
	private void alertxzDialog(final String[] names) {
		// Stores xz as item + 1, matching detailText's transferType[xz - 1].
		title = "现状";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyEditLiveBusinessActivity.this);
		builder.setTitle(title);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				xz = item + 1;
				transferSpinner.setText(name);
				alertxzDialog.dismiss();
			}
		});
		alertxzDialog = builder.create();
		alertxzDialog.show();
	}

	/**
	 * Only RESULT_OK results are handled, so a cancelled editor, camera or gallery changes
	 * nothing. Codes 24 and 25 carry edited text in the content extra; codes 0 to 7 are the
	 * picture request codes that listener assigns to each group through getPicBtn.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) { // 偶数为相机返回请求，奇数为图库返回请求
			if (requestCode == 24) {
				if (data != null) {
					String content = data.getStringExtra("content");
					descripeEdit.setText(content);
				}
			} else if (requestCode == 25) {
				if (data != null) {
					String content = data.getStringExtra("content");
					remarkEdit.setText(content);
				}
			} else if (requestCode == 0) { // 室内相机返回
				// The camera was told to write into filePath, so that path is the result; it goes
				// to the adapter and to the group's device-picked list. The empty-string check
				// skips this when no camera path was ever set.
				if (!filePath.equals("")) {
					gridLiveHouseAdapter.addFileName(filePath);
					shineiSDcardListStr.add(filePath);
				}
			} else if (requestCode == 1) { // 室内图库返回
				displayGetPicImage(data, shineiListStr, shineiSDcardListStr,
						gridLiveHouseAdapter);
			} else if (requestCode == 2) { // 户型相机返回
				if (!filePath.equals("")) {
					gridLivehouseHoldAdapter.addFileName(filePath);
					huxingSDcardListStr.add(filePath);
				}
			} else if (requestCode == 3) { // 户型图库返回
				displayGetPicImage(data, huxingListStr, huxingSDcardListStr,
						gridLivehouseHoldAdapter);
			} else if (requestCode == 4) { // 房产证相机返回
				if (!filePath.equals("")) {
					gridLiveIdentityAdapter.addFileName(filePath);
					fangSDcardListStr.add(filePath);
				}
			} else if (requestCode == 5) { // 房产证图库返回
				displayGetPicImage(data, fangListStr, fangSDcardListStr,
						gridLiveIdentityAdapter);
			} else if (requestCode == 6) { // 代理委托书相机返回
				if (!filePath.equals("")) {
					gridLiveProxyAdapter.addFileName(filePath);
					daiSDcardListStr.add(filePath);
				}
			} else if (requestCode == 7) { // 代理委托书图库返回
				displayGetPicImage(data, daiListStr, daiSDcardListStr,
						gridLiveProxyAdapter);
			}
		}
	}

	/**
	 * Applies a gallery result: the device-picked list is replaced by the returned imageList, and
	 * each returned path is added to the display list unless it is already there. For example,
	 * display [a] and result [a, b] give display [a, b] and picked [a, b]. A null data intent
	 * changes nothing, and a null imageList only clears the picked list.
	 */
	private void displayGetPicImage(Intent data, List<String> listStr,
			List<String> listSDcardStr, ImageGridViewAdapter gridAdapter) {
		if (data != null) {
			List<String> list = data.getStringArrayListExtra("imageList");
			listSDcardStr.clear(); // 用图库返回的结果重建已选图片列表
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (!listStr.contains(list.get(i)))
						listStr.add(list.get(i));
					listSDcardStr.add(list.get(i));
				}
			}
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the tapped picture in the pager; the numbers passed are the same what codes the
	 * handler uses to remove an image from that group.
	 */
	private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.grid_shops_indoor:
				sendPagerPic(shineiListStr, 0, position);
				break;
			case R.id.grid_shops_household:
				sendPagerPic(huxingListStr, 2, position);
				break;
			case R.id.grid_shops_identity_card:
				sendPagerPic(fangListStr, 4, position);
				break;
			case R.id.grid_shops_proxy:
				sendPagerPic(daiListStr, 6, position);
				break;
			}
		}
	};

	/**
	 * 将listStr集合传到显示图片的Activity
	 * 
	 * @param liveIndoorStrList
	 *            集合对象
	 * @param msg
	 *            type
	 * @param position
	 *            当前的position
	 */
	private void sendPagerPic(List<String> liveIndoorStrList, int msg,
			int position) {
		// The cast holds because every list passed here is created as an ArrayList in the field
		// initialisers.
		Intent intent = new Intent(MyEditLiveBusinessActivity.this,
				PagerImageActivity.class);
		intent.putStringArrayListExtra("images",
				(ArrayList<String>) liveIndoorStrList);
		intent.putExtra("msg", msg);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/**
	 * Each button pairs its group's camera request code with the gallery code one above it (0/1,
	 * 2/3, 4/5, 6/7) and with that group's device-picked list.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_image_shops_indoor_pic:// 室内
				getPicBtn(0, 1, shineiSDcardListStr);
				break;
			case R.id.btn_image_shops_household:// 户型
				getPicBtn(2, 3, huxingSDcardListStr);
				break;
			case R.id.btn_image_shops_identity_card:// 房产证
				getPicBtn(4, 5, fangSDcardListStr);
				break;
			case R.id.btn_image_shops_proxy:// 代理授权委托书
				getPicBtn(6, 7, daiSDcardListStr);
				break;
			}
		}
	};

	/**
	 * builderAdapter must run first, because it inflates view and creates pop, which the three
	 * lookups and the dismiss calls below use. The camera choice gets a new save path from
	 * CommonSdcardUtils, keeps it in filePath and starts the camera under takeInt; the gallery
	 * choice opens TakePicActivity under getPic with the current picks.
	 */
	private void getPicBtn(final int takeInt, final int getPic,
			final List<String> imageList) {
		builderAdapter();
		LinearLayout takePicBtn = (LinearLayout) view
				.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				filePath = CommonSdcardUtils.getSavePic();
				Intent camera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(filePath)));
				startActivityForResult(camera, takeInt);
				pop.dismiss();
			}
		});
		LinearLayout getPicBtn = (LinearLayout) view
				.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyEditLiveBusinessActivity.this,
						TakePicActivity.class);
				intent.putExtra("getPic", getPic);
				// This cast also holds because the device-picked lists are created as ArrayList
				// fields.
				intent.putStringArrayListExtra("listImage",
						(ArrayList<String>) imageList);
				startActivityForResult(intent, getPic);
				pop.dismiss();
			}
		});
		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Writes each toggle into supportSelected as it happens, so a toggle stays in the array even
	 * if the dialog closes without 确定, though the text and peitao are rebuilt only by btnListener.
	 */
	private DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			supportSelected[which] = isChecked;
		}
	};
	private DialogInterface.OnMultiChoiceClickListener mutiListener2 = new DialogInterface.OnMultiChoiceClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			targetSelected[which] = isChecked;
		}
	};

	/**
	 * Builds two results from supportSelected: the shown text " A, B" and a string with one binary
	 * digit per entry, entry 0 first. Integer.valueOf(sb, 2) turns that string into peitao; checks
	 * on entries 0 and 8 of nine give 100000001, which is 257. With nothing checked the digits are
	 * all zeros, peitao becomes 0 and the text becomes empty.
	 */
	private DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String selectedStr = "";
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < supportSelected.length; i++) {
				int flag = 0;
				if (supportSelected[i]) {
					flag = 1;
					selectedStr += " "
							+ getResources().getStringArray(R.array.support_type)[i]
							+ ",";
				}
				sb.append(flag + "");
			}
			if (selectedStr.length() > 0)
				selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
			peitao = Integer.valueOf(sb.toString(), 2);
			rent_shops_supporting.setText(selectedStr);
		}
	};
	/**
	 * Rebuilds the target text from targetSelected in label order. It keeps no mask: getAjaxParams
	 * sends this text as targetFormat, and initTarget decodes it on the next load.
	 */
	private DialogInterface.OnClickListener btnListener2 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String selectedStr = "";
			for (int i = 0; i < targetSelected.length; i++) {
				if (targetSelected[i]) {
					selectedStr += " "
							+ getResources().getStringArray(R.array.target_type)[i]
							+ ",";
				}
			}
			if (selectedStr.length() > 0)
				selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
			targetEdit.setText(selectedStr);
		}
	};

	/**
	 * Inflates the picture-source layout and shows it in a new dialog that is 100 pixels narrower
	 * than the screen and one third of its height. Each call replaces view and pop, so getPicBtn
	 * can reach only the latest sheet.
	 */
	private void builderAdapter() {
		view = LayoutInflater.from(MyEditLiveBusinessActivity.this).inflate(
				R.layout.sale_btn_image, null);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		pop = new Dialog(MyEditLiveBusinessActivity.this, R.style.dialog);
		pop.setContentView(view, new LinearLayout.LayoutParams(display
				.getWidth() - 100, display.getHeight() / 3));
		pop.show();
	}

	/**
	 * Back closes the screen without saving; submit starts validation, and nothing is sent unless
	 * every check passes.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sale_house_previous:
			finish();
			break;
		case R.id.btn_sale_shops_submit:
			sendMessage();
			break;
		}
	}
	
	/**
	 * Validates the form in a fixed order and stops at the first check that fails. Each
	 * CommonSdcardUtils helper counts as failed when it returns true; the inline checks show their
	 * own toast and move focus. Only when every check passes does sendPic run.
	 */
	private void sendMessage() {
		// Integer division rejects any blockId below 10000000 in size; for example 9999999 /
		// 10000000 is 0 and is refused, while 10000000 gives 1 and passes.
		if (blockId == 0 || blockId / 10000000 == 0) {
			Toast.makeText(this, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			sale_houseEdit.requestFocus();
			return;
		}
		if (CommonSdcardUtils.isEmpty(this, addressEdit, "楼盘地址")) {
			return;
		}
		// 3 is wttype's starting value, so this fires until a listing with a delegate type is
		// loaded or one is picked.
		if (wttype == 3) {
			Toast.makeText(this, "委托类型不能为空", Toast.LENGTH_SHORT).show();
			delegateText.requestFocus();
			return;
		}
		if (CommonSdcardUtils.isEmpty(this, saleText, "售价")) {
			return;
		}
		// Each range check follows its empty check, so an empty field stops at the empty check
		// first; the arguments allow 1 to 99999 for price and area, and 1 to 150 for the two
		// floors.
		if (CommonSdcardUtils.isJudgeFloat(this, saleText,"售价输入1-99999之间的数字", 1, 99999)) {
			return;
		}
		if (CommonSdcardUtils.isEmpty(this, squareText, "面积")) {
			return;
		}
		if (CommonSdcardUtils.isJudgeFloat(this, squareText,"面积输入1-99999之间的数字", 1, 99999)) {
			return;
		}

		if (CommonSdcardUtils.isEmpty(this, houseFloorEdit, "第几层")) {
			return;
		}
		if (CommonSdcardUtils.isJudgeFloat(this, houseFloorEdit,"第几层输入1-150之间的数字", 1, 150)) {
			return;
		}

		if (CommonSdcardUtils.isEmpty(this, totalFloorEdit, "总层")) {
			return;
		}
		if (CommonSdcardUtils.isJudgeFloat(this, totalFloorEdit,"总层输入1-150之间的数字", 1, 150)) {
			return;
		}
		// Both floor fields have passed the 1 to 150 float checks, so they are parsed as floats.
		// The pair is rejected when the total floor count is below the floor the shop is on.
		float lou1 = Float.parseFloat(houseFloorEdit.getText().toString());
		float lou2 = Float.parseFloat(totalFloorEdit.getText().toString());
		if (lou2 < lou1) {
			Toast.makeText(MyEditLiveBusinessActivity.this, "楼层总数不能小于所在层数",
					Toast.LENGTH_SHORT).show();
			houseFloorEdit.requestFocus();
			return;
		}
		if (CommonSdcardUtils.isEmpty(this, ownerNameEdit, "业主姓名")) {
			return;
		}
		if (CommonSdcardUtils.isJudgeStrLength(this, ownerNameEdit,"业主姓名", 2)) {
			return;
		}

		if (CommonSdcardUtils.isEmpty(this, mobilephone1Edit, "业主手机")) {
			return;
		}
		// A true result from isNotPhone blocks submission with an invalid-phone message.
		if (StringUtils.isNotPhone(mobilephone1Edit.getText().toString())) {
			Toast.makeText(MyEditLiveBusinessActivity.this, "手机号有误或者含有非法字符",
					Toast.LENGTH_SHORT).show();
			mobilephone1Edit.requestFocus();
			return;
		}
		// Shop name uses StringUtils.isEmpty with its own toast, then isJudge_bq_StrLength with
		// 12; the title below uses isJudgeStrLength with 13.
		if (StringUtils.isEmpty(shopNameEdit.getText().toString())) {
			Toast.makeText(this, "商铺名称不能为空", Toast.LENGTH_SHORT)
					.show();
			shopNameEdit.requestFocus();
			return;
		} 
		if (CommonSdcardUtils.isJudge_bq_StrLength(this, shopNameEdit,"商铺名称",12)) {
			return;
		}
		
		if (CommonSdcardUtils.isEmpty(this, titleEdit, "标题")) {
			return;
		}
		if (CommonSdcardUtils.isJudgeStrLength(this, titleEdit,"标题", 13)) {
			return;
		}
		// Property fee, commissions and agent splits have no empty check before their number
		// checks, and the fee is given the range 0 to 999.
		if (CommonSdcardUtils.isJudgeFloat(this, propertyPriceEdit,"物业费输入0-999之间的数字", 0, 999)) {
			return;
		}
		if (CommonSdcardUtils.isJudgeFloat(this, leftCommissionEdit,"上家")) {
			return;
		}
		if (CommonSdcardUtils.isJudgeFloat(this, rightCommissionEdit,"下家")) {
			return;
		}
		if (CommonSdcardUtils.isJudgeFloat1(this, sellerDividedEdit,"卖方经纪人")) {
			return;
		}
		if (CommonSdcardUtils.isJudgeFloat1(this, buyerDividedEdit,"买方经纪人")) {
			return;
		}
		sendPic();
	}

	/**
	 * Enforces per-group limits on the display lists: at most 8 indoor pictures and 1 each for
	 * layout, certificate and proxy. When a limit is broken it shows the first one and sends
	 * nothing; otherwise it groups the paths under the imageType keys that getImagePic reads and
	 * starts UploadImageTask with the form params and the house/update URL.
	 */
	private void sendPic() {
		if (shineiListStr.size() > 8) {
			Toast.makeText(this, "住宅图片不能超过8张", Toast.LENGTH_SHORT).show();
		} else if (huxingListStr.size() > 1) {
			Toast.makeText(this, "户型图片不能超过1张", Toast.LENGTH_SHORT).show();
		} else if (fangListStr.size() > 1) {
			Toast.makeText(this, "房产证图片不能超过1张", Toast.LENGTH_SHORT).show();
		} else if (daiListStr.size() > 1) {
			Toast.makeText(this, "代理委托书图片不能超过1张", Toast.LENGTH_SHORT).show();
		} else {
			// 合并
			List<String> list = new ArrayList<String>();
			// Certificate and proxy pictures share imageType 3, so they are merged with the
			// certificate first, the order getImagePic relies on when it gives the first type-3
			// image to fangListStr.
			list.addAll(fangListStr);
			list.addAll(daiListStr);
			// LinkedHashMap keeps the keys in the order 1, 2, 3 when the task iterates them.
			LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
			map.put("1", shineiListStr);
			map.put("2", huxingListStr);
			map.put("3", list);
			// picSice is the total across all groups; for example 3 indoor, 1 layout and 2 type-3
			// pictures give 6.
			int picSice = shineiListStr.size() + huxingListStr.size()
					+ list.size();
			AjaxParams inviteParam = getAjaxParams();
			String path = UriUtils.buildAPIUrl("house/update");
			new UploadImageTask(MyEditLiveBusinessActivity.this, map, picSice, inviteParam, path).execute();
		}
	}

	/**
	 * Reads every value at call time, after sendMessage's checks have passed. Choice rows are sent
	 * as their int codes, propertyYear, targetFormat and the dates as their shown text, and
	 * facilities as the peitao number.
	 */
	private AjaxParams getAjaxParams() {
		AjaxParams inviteParam = new AjaxParams();
		inviteParam.put("houseId", String.valueOf(houseId));
		inviteParam.put("sid", app.getSid());
		// tradeType and purpose are fixed values for this screen and do not come from the loaded
		// listing.
		inviteParam.put("tradeType", "1");
		inviteParam.put("purpose", "3");
		inviteParam.put("blockId", blockId + "");
		// cityId comes from the login user, not from the loaded listing.
		inviteParam.put("cityId", app.getLoginUser().getCityId() + "");
		inviteParam.put("regionId", regionId + "");
		inviteParam.put("address", addressEdit.getText().toString());
		inviteParam.put("shopType", sptype + "");
		inviteParam.put("exclusiveDelegate", wttype + "");
		inviteParam.put("newOldState", js + "");
		inviteParam.put("totalPrice", saleText.getText().toString());
		inviteParam.put("buildArea", squareText.getText().toString());
		inviteParam.put("seperate", fg + "");
		inviteParam.put("propertyYear", yearSpinner.getText() + "");
		inviteParam.put("houseFloor", houseFloorEdit.getText().toString());
		inviteParam.put("totalFloor", totalFloorEdit.getText().toString());
		inviteParam.put("decorationState", zx + "");
		inviteParam.put("propertyPrice", propertyPriceEdit.getText().toString());
		inviteParam.put("facilities", peitao + "");
		inviteParam.put("targetFormat", targetEdit.getText().toString());
		inviteParam.put("lookHouse", kf + "");
		inviteParam.put("currentStatus", xz + "");
		inviteParam.put("giveHouseDate", giveHouseDateEdit.getText()
				.toString());
		inviteParam.put("developers", developersEdit.getText().toString());
		inviteParam.put("shopName",shopNameEdit.getText().toString());
		inviteParam.put("title", titleEdit.getText().toString());
		inviteParam.put("description", descripeEdit.getText().toString());
		inviteParam.put("shopYear", houseYearEdit.getText().toString());
		inviteParam.put("ownerName", ownerNameEdit.getText().toString());
		inviteParam.put("mobilephone1", mobilephone1Edit.getText().toString());
		inviteParam.put("leftCommission", leftCommissionEdit.getText()
				.toString());
		inviteParam.put("rightCommission", rightCommissionEdit.getText()
				.toString());
		inviteParam.put("sellerDivided", sellerDividedEdit.getText().toString());
		inviteParam.put("buyerDivided", buyerDividedEdit.getText().toString());
		inviteParam
				.put("delegateEndDate", validityEdit.getText().toString());
		inviteParam.put("memo", remarkEdit.getText().toString());
		return inviteParam;
	}

	/**
	 * Lists the city's sub-regions by name, in the order getSubRegion returns them, which
	 * regionDialog relies on to map an item back to its RegionInfo. A city with no sub-regions
	 * only shows the city name and leaves regionId and blockId as they were.
	 */
	private void areaSelectDialog(final int cityId, final String cityName) {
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
			sale_houseEdit.setText(cityName);
		}
	}

	/**
	 * Two-level picker: choosing a region loads that region's sub-regions as blocks, then either
	 * opens a block dialog or, when there are none, stops at the region. The block listener
	 * captures blocks, region and items1, so it maps item positions straight back to block ids.
	 */
	private void regionDialog(final String[] items, final int cityId,
			final String cityName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyEditLiveBusinessActivity.this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The sub-regions are looked up again by cityId; positions match items because
				// areaSelectDialog built items from this same list in order.
				List<RegionInfo> regions = app.getRegionInfo(cityId)
						.getSubRegion();
				final List<RegionInfo> blocks;
				RegionInfo info = regions.get(item);
				regionId = info.getId();
				final String region = items[item];
				// regionId is updated as soon as a region is picked. If that region has no blocks,
				// blockId is cleared, and the text shows only city and region.
				blocks = app.getRegionInfo(regionId).getSubRegion();
				// alert was assigned from builder.create() before show(), so it is set by the time
				// an item can be clicked.
				alert.dismiss();
				List<String> blockList = new ArrayList<String>();
				if (blocks != null && blocks.size() > 0) {
					for (RegionInfo block : blocks) {
						blockList.add(block.getName());
					}
					int size = blockList.size();
					final String[] items1 = blockList.toArray(new String[size]);
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(
							MyEditLiveBusinessActivity.this);
					builderBlock.setTitle("选择版块");
					builderBlock.setItems(items1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int item) {
									RegionInfo info = blocks.get(item);
									blockId = info.getId();
									sale_houseEdit.setText(cityName + " "
											+ region + " " + items1[item]);
									alertBlock.dismiss();
								}
							});
					alertBlock = builderBlock.create();
					alertBlock.show();
					// blockId and the full three-part text are set only when a block is picked;
					// until then blockId keeps its previous value while regionId already points to
					// the new region.
					return;
				} else {
					blockId = 0;
					sale_houseEdit.setText(cityName + " " + region);
				}
			}
		});
		alert = builder.create();
		alert.show();
	}
}
