/*
 * Builds and runs a form for listing an office property for sale. It inflates one layout and wires
 * click handlers that open list dialogs, a date picker, text-editing screens and image pickers,
 * then validates the fields and uploads the listing. Choices made in dialogs are kept in fields
 * (regionId, blockId, wttype, dj, kt, zx, kf), and the four image grids' adapters hold the image
 * lists; both are read when the form is submitted. Submitting runs sendMessage, which checks
 * fields in a fixed order and stops at the first failure, then sendPic, which checks image counts
 * and starts an UploadImageTask with parameters from getAjaxParams. Child screens are launched
 * with startActivityForResult on the hosting Activity, so their results arrive there by request
 * code.
 */
package com.solrolin.fybanks.b2b.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.ChooseCommunityActivity;
import com.solrolin.fybanks.b2b.activity.EditTextActivity;
import com.solrolin.fybanks.b2b.activity.TakePicActivity;
import com.solrolin.fybanks.b2b.adapter.ImageGridViewAdapter;
import com.solrolin.fybanks.b2b.sendPic.UploadImageTask;
import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Adds the inflated form as its single child, so this LinearLayout only wraps saleOfficeView.
 */
public class SaleOfficeBuildingView extends LinearLayout {
	
	/**
	 * Kept as an Activity rather than a plain Context because startActivityForResult and
	 * getWindowManager are called on it.
	 */
	private Activity mContext;

	private LinearLayout ln_1;
	private LinearLayout ln_2;
	private LinearLayout ln_3;
	private LinearLayout ln_4;
	private LinearLayout ln_5;
	private LinearLayout ln_6;
	private LinearLayout ln_7;
	private LinearLayout ln_8;
	private LinearLayout ln_9;
	private Button submitBtn;
	/**
	 * sale_houseEdit shows the chosen city, region and block as text, and gets focus when no valid
	 * block has been chosen.
	 */
	private TextView sale_houseEdit,validityEdit;
	private TextView delegateSpinner,decorationSpinner,levelSpinner,airSpinner,kanfangSpinner;
	private View saleOfficeView = null;
	private ImageButton indoorImageBtn = null;
	private ImageButton houseHoldImageBtn = null;//户型
	private ImageButton identityImageBtn = null;//房产证
	private ImageButton proxyImageBtn = null;//代理委托书
	/**
	 * These lists are snapshots of the grid adapters' lists, refreshed when an image button is
	 * pressed and again in sendPic.
	 */
	private List<String> imageList;
	private List<String> imageHoldList;//户型
	private List<String> imageIdentityList;
	private List<String> imageProxyList;
	private GridView indoorOfficeGrid,houseHoldOfficeGrid,identityOfficeGrid,proxyOfficeGrid;
	/**
	 * popView is the image-source dialog, rebuilt by builderAdapter on each image button press;
	 * the others hold the current list dialog so that its own item handler can dismiss it.
	 */
	private Dialog popView,alertWtlxDialog,alertdjDialog,alertktDialog,alertzxDialog,alertkfDialog;
	private View view;
	/**
	 * Path of the latest camera output, set just before the camera is launched and returned by
	 * getFilePath; it is empty until a photo is requested.
	 */
	private String filePath = "";
	private B2BApp app = B2BApp.getInstance();
	private int regionId = 0;//市所在的区域id
	private int blockId = 0;//版块id号
	private AlertDialog alertBlock = null;
	private AlertDialog alert = null;
	private AlertDialog alertCity = null;
	
	private EditText propertyPriceEdit,descripeEdit,remarkEdit,titleEdit,ownerNameEdit,mobilephone1Edit,leftCommissionEdit
	,rightCommissionEdit,sellerDividedEdit,buyerDividedEdit,totalFloorEdit,buildingNumEdit,
	houseNumEdit,houseFloorEdit,buildName,house_price,buildAreaEdit,floorHeightEdit ;
	private LinearLayout chooseLinear;
	
	private String title;
    private int mYear,mMonth,mDay;
    /**
     * community must be non-zero for submission to pass; nothing in this class assigns it, so it
     * has to be set from outside through this public field.
     */
    public int community = 0;
    /**
     * wttype starts at "0" and kf at "1", matching the labels preset in initValiable, while dj, kt
     * and zx stay null until their dialogs are used.
     */
    private String wttype = "0",dj,kt,zx,kf = "1";
    public SaleOfficeBuildingView(Activity context) {
		super(context);
		mContext = context;
		init(context);
	}

	public SaleOfficeBuildingView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}
	/**
	 * The order matters: initValiable2 must run before initListener, because initListener attaches
	 * handlers to the commission and split fields looked up there; reversed, those fields would
	 * still be null.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (saleOfficeView == null) {
			// The layout is inflated without a parent and is only attached by addView at the end
			// of init.
			saleOfficeView = inflater.inflate(R.layout.sale_office_building2, null);
		}
		setDateTime();
		initValiable();
		initValiable2();
		initListener();
		addView(saleOfficeView);
	}
	private void initListener() {
		ln_1 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_1);
		ln_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no logged-in user the tap does nothing; a user whose city id is 0 gets a
				// prompt instead of the area chooser.
				LoginBrokerUser user = app.getLoginUser();
				if (user != null) {
					if (user.getCityId() != 0) {
						areaSelectDialog(user.getCityId(),user.getCityName());
					}else {
						Toast.makeText(mContext, "请在重新登录一次...", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		ln_2 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_2);
		ln_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertWtlxDialog();
			}
		});
		ln_3 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_3);
		ln_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertdjDialog();
			}
		});
		ln_4 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_4);
		ln_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertkfDialog();
			}
		});
		ln_5 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_5);
		ln_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertktDialog();
			}
		});
		ln_6 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_6);
		ln_6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertzxDialog();
			}
		});
		ln_7 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_7);
		ln_7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(mContext,validityEdit.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(validityEdit);
			}
		});
		// Tapping any of the four commission or split fields clears its text, so the user retypes
		// the value rather than editing it.
		sellerDividedEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sellerDividedEdit.setText("");
			}
		});
		buyerDividedEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				buyerDividedEdit.setText("");
			}
		});
		leftCommissionEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				leftCommissionEdit.setText("");
			}
		});
		rightCommissionEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rightCommissionEdit.setText("");
			}
		});
		
	}
	 /**
	  * Each of the five list dialogs stores the chosen index as a string in its own field and
	  * shows the label in its row. The codes differ in base: wttype and kt keep the zero-based
	  * index, while zx, dj and kf add 1, so picking the second entry yields "1" for wttype or kt
	  * but "2" for zx, dj or kf.
	  */
	 private void  alertWtlxDialog() {
        title = "委托类型";
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        final String[] names = getResources().getStringArray(R.array.delegate_type);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
            	 String wtlx = names[item];
            	wttype = item+"";
            	delegateSpinner.setText(wtlx);
 	        	// The dialog is dismissed through the field assigned below, which is set before
 	        	// show, so it already holds this dialog when an item is tapped.
 	        	alertWtlxDialog.dismiss();
            }
        });
        alertWtlxDialog = builder.create();
        alertWtlxDialog.show();
    }
	 private void  alertzxDialog() {
	        title = "装修类型";
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        builder.setTitle(title);
	        final String[] names = getResources().getStringArray(R.array.decoration_type);
	        builder.setItems(names, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int item) {
	            	String zxname = names[item];
	     	        zx = (item+1)+"";
	     	        decorationSpinner.setText(zxname); 
	     	        alertzxDialog.dismiss();
	            }
	        });
	        alertzxDialog = builder.create();
	        alertzxDialog.show();
	    }
	 private void  alertdjDialog() {
	        title = "等级";
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        builder.setTitle(title);
	        final String[] names = getResources().getStringArray(R.array.level_type);
	        builder.setItems(names, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int item) {
	            	 String payname = names[item];
	     	        dj = (item+1)+"";
	     	        levelSpinner.setText(payname);
	     	        alertdjDialog.dismiss();
	            }
	        });
	        alertdjDialog = builder.create();
	        alertdjDialog.show();
	    }
	 private void  alertktDialog() {
	        title = "是否有空调";
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        builder.setTitle(title);
	        final String[] names = getResources().getStringArray(R.array.air_type);
	        builder.setItems(names, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int item) {
	            	String payname = names[item];
	     	        // kt stays zero-based like wttype, unlike the other three codes.
	     	        kt = item+"";
	     	        airSpinner.setText(payname);
	     	        alertktDialog.dismiss();
	            }
	        });
	        alertktDialog = builder.create();
	        alertktDialog.show();
	    }
	 private void  alertkfDialog() {
	        title = "看房类型";
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        builder.setTitle(title);
	        final String[] names = getResources().getStringArray(R.array.kanfang_type);
	        builder.setItems(names, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int item) {
	            	 String kfname = names[item];
	     	        kf = (item+1)+"";
	     	        kanfangSpinner.setText(kfname);
	     	        alertkfDialog.dismiss();
	            }
	        });
	        alertkfDialog = builder.create();
	        alertkfDialog.show();
	    }
	private void setDateTime() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);// 获取当前年份
		// Calendar.MONTH is zero-based, so in January mMonth is 0.
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
	}
	/**
	 * Looks up the four image grids and the selector rows. The delegate and viewing-type rows
	 * start on the first array entry, matching the wttype default "0" and kf default "1"; level,
	 * air and decoration start blank.
	 */
	private void initValiable() {
		indoorOfficeGrid = (GridView) saleOfficeView.findViewById(R.id.office_building_grid_indoor);
		houseHoldOfficeGrid = (GridView) saleOfficeView.findViewById(R.id.office_building_grid_household);
		identityOfficeGrid = (GridView) saleOfficeView.findViewById(R.id.office_building_grid_identity_card);
		proxyOfficeGrid = (GridView) saleOfficeView.findViewById(R.id.office_building_grid_proxy);
		delegateSpinner = (TextView) saleOfficeView.findViewById(R.id.sale_office_building_delegate_type);
		delegateSpinner.setText(getResources().getStringArray(R.array.delegate_type)[0]);
		decorationSpinner = (TextView) saleOfficeView.findViewById(R.id.sale_office_building_decoration_type);
		levelSpinner = (TextView) saleOfficeView.findViewById(R.id.sale_office_building_ranktype);
		airSpinner = (TextView) saleOfficeView.findViewById(R.id.sale_office_building_air_conditioner);
		kanfangSpinner = (TextView) saleOfficeView.findViewById(R.id.sale_office_building_see_house);
		kanfangSpinner.setText(getResources().getStringArray(R.array.kanfang_type)[0]);
		
		indoorImageBtn = (ImageButton) saleOfficeView.findViewById(R.id.btn_office_building_image_indoor_pic);
		// All four image buttons share one listener, which tells them apart by view id.
		indoorImageBtn.setOnClickListener(listener);
		houseHoldImageBtn = (ImageButton) saleOfficeView.findViewById(R.id.btn_office_building_image_household);
		houseHoldImageBtn.setOnClickListener(listener);
		identityImageBtn = (ImageButton) saleOfficeView.findViewById(R.id.btn_office_building_image_identity_card);
		identityImageBtn.setOnClickListener(listener);
		proxyImageBtn = (ImageButton) saleOfficeView.findViewById(R.id.btn_office_building_image_proxy);
		proxyImageBtn.setOnClickListener(listener);
		
		descripeEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_descripe);
		descripeEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, EditTextActivity.class);
				intent.putExtra("title", "房源描述");
				intent.putExtra("text", descripeEdit.getText().toString());
				intent.putExtra("isdescripe", true);
				// Request code 26 marks the description edit and 27 the remark edit; results are
				// delivered to the hosting Activity under these codes.
				mContext.startActivityForResult(intent, 26);
			}
		});
		remarkEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_remark2);
		remarkEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", remarkEdit.getText().toString());
				mContext.startActivityForResult(intent, 27);
			}
		});
		validityEdit = (TextView) saleOfficeView.findViewById(R.id.sale_office_building_validity);
		validityEdit.setText(DateUtil.getCurDateAdd_3());
	}
	private void initValiable2() {
		sale_houseEdit = (TextView) saleOfficeView.findViewById(R.id.sale_office_building_area);
		buildName = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_edit);
		chooseLinear = (LinearLayout) saleOfficeView.findViewById(R.id.live_linear_choose);
		chooseLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Integer division lets this pass only when blockId has a magnitude of at least
				// 10000000: 9999999/10000000 is 0 and is rejected, while 10000001/10000000 is 1
				// and passes. sendMessage guards submission with the same test.
				if (blockId == 0||blockId/10000000==0) {
					Toast.makeText(mContext, "请先选择'城市区域'", Toast.LENGTH_SHORT).show();
					sale_houseEdit.requestFocus();
				}else {
					Intent intent = new Intent(mContext, ChooseCommunityActivity.class);
					intent.putExtra("sale_house", buildName.getText().toString());
		        	intent.putExtra("blockId", blockId);
					// Request code 31 marks the community chooser, which receives the typed
					// building name and the current blockId.
					mContext.startActivityForResult(intent,31);
				}
			}
		});
		house_price = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_price);
		buildAreaEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_square);
		buildingNumEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_num);
		houseNumEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_housenum);
		houseFloorEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_high_num);
		totalFloorEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_high_count_num);
		
		floorHeightEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_high);
		
		propertyPriceEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_price_yuan_month);
		titleEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_title);
		ownerNameEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_name);
		mobilephone1Edit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_phone);
		leftCommissionEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_before_home);
		rightCommissionEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_next_home);
		sellerDividedEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_seller_man);
		buyerDividedEdit = (EditText) saleOfficeView.findViewById(R.id.sale_office_building_buy_man);
		submitBtn = (Button) saleOfficeView.findViewById(R.id.btn_sale_office_building_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendMessage();
			}
		});
	}
	/**
	 * Inflates a fresh image-source layout into view and shows it in a new dialog each time;
	 * getLiveHousePic depends on view being set here first. The size comes from the screen: on a
	 * 1080x1920 display the dialog is 980 wide and 640 high.
	 */
	private void builderAdapter(){
		
		view = LayoutInflater.from(mContext).inflate(R.layout.sale_btn_image, null);
		WindowManager wm = ((Activity) mContext).getWindowManager();
        Display display = wm.getDefaultDisplay();
		popView = new Dialog(mContext, R.style.dialog);
		popView.setContentView(view, new LinearLayout.LayoutParams(display.getWidth()-100, display.getHeight()/3));
		popView.show();
	}  
	/**
	 * takeInt is the request code for the camera and getPic the code for the gallery picker; the
	 * listener passes one pair per grid. Each button dismisses popView after launching its screen.
	 */
	private void getLiveHousePic(final int takeInt, final int getPic, final List<String> imageList) {
		//拍照按钮
		builderAdapter();
		LinearLayout takePicBtn = (LinearLayout) view.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// filePath is updated before the camera starts, so getFilePath returns the same
				// file the camera is told to write through EXTRA_OUTPUT.
				String filePathData = CommonSdcardUtils.getSavePic();
				filePath = filePathData;	
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
				mContext.startActivityForResult(camera, takeInt);
				popView.dismiss();
			}
		 });
		//选择图片
		LinearLayout getPicBtn = (LinearLayout) view.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, TakePicActivity.class);
				intent.putExtra("getPic", getPic);
				// The grid's current list is passed to the picker; this cast holds only if
				// getListStr returns an ArrayList.
				intent.putStringArrayListExtra("listImage", (ArrayList<String>) imageList);
				mContext.startActivityForResult(intent, getPic);
				popView.dismiss();
			}
		 });
		//取消
		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popView.dismiss();
			}
		 });
	}
/**
 * 发送数据
 * */
	private void sendMessage() {
		// Validation runs in a fixed order and stops at the first failing check, and sendPic is
		// reached only when every check passes. Each CommonSdcardUtils helper lets the chain go on
		// only when it returns false.
		if (blockId == 0||blockId/10000000==0) {
			Toast.makeText(mContext, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			sale_houseEdit.requestFocus();
		}else {
			// Submission needs community to be non-zero.
			if (community == 0) {
				Toast.makeText(mContext, "请选择楼盘的'快速选择'", Toast.LENGTH_SHORT).show();
				buildName.requestFocus();
			}else {
				if (wttype == null) {
					Toast.makeText(mContext, "委托类型不能为空", Toast.LENGTH_SHORT).show();
					delegateSpinner.requestFocus();
				}else if (!CommonSdcardUtils.isEmpty(mContext, house_price, "售价")) {
					// The ranges passed to isJudgeFloat are 1 to 99999 for price and area, 1 to
					// 150 for floor and total floors, 3 to 10 for floor height and 0 to 999 for
					// the property fee; the commission fields use the overload without bounds.
					if(!CommonSdcardUtils.isJudgeFloat(mContext, house_price, "售价输出1-99999之间的数字",1, 99999)){
						if (!CommonSdcardUtils.isEmpty(mContext, buildAreaEdit, "面积")) {
							if(!CommonSdcardUtils.isJudgeFloat(mContext, buildAreaEdit, "面积输出1-99999之间的数字",1, 99999)){
								if (!CommonSdcardUtils.isEmpty(mContext, buildingNumEdit, "栋号")) {
									if (!CommonSdcardUtils.isEmpty(mContext, houseNumEdit, "房号")) {
										if(!CommonSdcardUtils.isEmpty(mContext, houseFloorEdit, "第几层")){
											if(!CommonSdcardUtils.isJudgeFloat(mContext, houseFloorEdit, "第几层输出1-150之间的数字",1, 150)){
												if(!CommonSdcardUtils.isEmpty(mContext, totalFloorEdit, "总层")){
													if(!CommonSdcardUtils.isJudgeFloat(mContext, totalFloorEdit, "总层输出1-150之间的数字",1, 150)){
														if(!CommonSdcardUtils.isJudgeFloat(mContext, floorHeightEdit, "层高输出3-10之间的数字",3, 10)){
															// The checks above pass 1 to 150 as a float range,
															// so both values are parsed as floats here.
															float lou1 = Float.parseFloat(houseFloorEdit.getText().toString());
															float lou2 = Float.parseFloat(totalFloorEdit.getText().toString());
															// Total floors must not be below the unit's floor:
															// houseFloor 12 with totalFloor 10 is rejected and
															// focus moves to the floor field, while 10 with 10
															// passes.
															if (lou2 < lou1) {
																Toast.makeText(mContext, "楼层总数不能小于所在层数", Toast.LENGTH_SHORT).show();
																houseFloorEdit.requestFocus();
															}else {
																if(!CommonSdcardUtils.isEmpty(mContext, ownerNameEdit, "业主姓名")){
																	// isJudgeStrLength gets 2 for the owner name here
																	// and 13 for the title further down.
																	if(!CommonSdcardUtils.isJudgeStrLength(mContext, ownerNameEdit, "业主姓名",2)){
																		if(!CommonSdcardUtils.isEmpty(mContext, mobilephone1Edit, "业主手机")){
																			// The error shows when StringUtils.isNotPhone finds the
																			// number invalid.
																			if(StringUtils.isNotPhone(mobilephone1Edit.getText().toString())){
																				Toast.makeText(mContext, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
																				mobilephone1Edit.requestFocus();
																			}else{
																				if(!CommonSdcardUtils.isEmpty(mContext, titleEdit, "标题")){
																					if(!CommonSdcardUtils.isJudgeStrLength(mContext, titleEdit, "标题",13)){
																						if(!CommonSdcardUtils.isJudgeFloat(mContext, propertyPriceEdit, "物业费输出0-999之间的数字",0,999)){
																							if(!CommonSdcardUtils.isJudgeFloat(mContext, leftCommissionEdit, "上家")){
																								if(!CommonSdcardUtils.isJudgeFloat(mContext, rightCommissionEdit, "下家")){
																									if(!CommonSdcardUtils.isJudgeFloat1(mContext, sellerDividedEdit, "卖方经纪人")){
																										if(!CommonSdcardUtils.isJudgeFloat1(mContext, buyerDividedEdit, "买方经纪人")){
																											// Only this innermost branch goes on to the image
																											// checks and the upload.
																											sendPic();
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				
			}
		}
	}
	/**
	 * Reads the current lists from the four grid adapters and allows at most 8 indoor images and
	 * at most 1 each for household, property certificate and proxy. The first list over its limit
	 * stops the upload with a message.
	 */
	private void sendPic() {
		ImageGridViewAdapter gridLiveHouseAdapter = (ImageGridViewAdapter) indoorOfficeGrid.getAdapter();
		imageList = gridLiveHouseAdapter.getListStr();
		if (imageList.size()>8) {
			Toast.makeText(mContext, "住宅图片不能超过8张", Toast.LENGTH_SHORT).show();
		}else{
			ImageGridViewAdapter gridHoldLiveAdapter = (ImageGridViewAdapter) houseHoldOfficeGrid.getAdapter();
			imageHoldList = gridHoldLiveAdapter.getListStr();
			if (imageHoldList.size()>1) {
				Toast.makeText(mContext, "户型图片不能超过1张", Toast.LENGTH_SHORT).show();
			}else{
				ImageGridViewAdapter gridIdentityLiveAdapter = (ImageGridViewAdapter) identityOfficeGrid.getAdapter();
				imageIdentityList = gridIdentityLiveAdapter.getListStr();
				if (imageIdentityList.size()>1) {
					Toast.makeText(mContext, "房产证图片不能超过1张", Toast.LENGTH_SHORT).show();
				}else{
					ImageGridViewAdapter gridProxyLiveAdapter = (ImageGridViewAdapter) proxyOfficeGrid.getAdapter();
					imageProxyList = gridProxyLiveAdapter.getListStr();
					if (imageProxyList.size()>1) {
						Toast.makeText(mContext, "代理委托书图片不能超过1张", Toast.LENGTH_SHORT).show();
					}else{
						// Certificate and proxy images are merged into one list under key "3", so
						// the upload gets three groups; LinkedHashMap keeps the keys in the order
						// "1", "2", "3".
						List<String> list = new ArrayList<String>();
						list.addAll(imageIdentityList);
						list.addAll(imageProxyList);
						LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
						map.put("1", imageList);
						map.put("2", imageHoldList);
						map.put("3", list);
						
						// picSice counts the images across all groups: 3 indoor, 1 household, 1
						// certificate and 1 proxy give 3 + 1 + 2 = 6.
						int picSice = imageList.size()+imageHoldList.size()+list.size();
						AjaxParams inviteParam = getAjaxParams();
						final String path = UriUtils.buildAPIUrl("house/add");
						// The image map, the total count, the form parameters and the house/add
						// URL built by UriUtils are all handed to UploadImageTask.
						new UploadImageTask(mContext, map, picSice, inviteParam, path).execute();
					}
				}
			}
		}
		
	}
	/**
	 * Collects the request parameters from the stored dialog codes and the current text of each
	 * field, read here after validation has passed. cityId comes from the user logged in at this
	 * moment, and dj, kt and zx go in as null if their dialogs were never used.
	 */
	private AjaxParams getAjaxParams() {
		AjaxParams inviteParam = new AjaxParams();
		inviteParam.put("sid", app.getSid());
		// tradeType and purpose are fixed values for this form.
		inviteParam.put("tradeType", "1");
		inviteParam.put("purpose", "2");
		inviteParam.put("blockId", blockId+"");
		inviteParam.put("cityId", ""+app.getLoginUser().getCityId());
		inviteParam.put("regionId", regionId+"");
		inviteParam.put("communityId", community+"");
		// wttype, dj, kf, kt and zx carry the codes set in the list dialogs, not the displayed
		// labels.
		inviteParam.put("exclusiveDelegate", wttype);
		
		inviteParam.put("totalPrice", house_price.getText().toString());
		inviteParam.put("buildArea", buildAreaEdit.getText().toString());//面积
		inviteParam.put("buildingNum", buildingNumEdit.getText().toString());
		inviteParam.put("houseNum", houseNumEdit.getText().toString());
		inviteParam.put("officeLevel", dj);
		inviteParam.put("houseFloor", houseFloorEdit.getText().toString());
		inviteParam.put("totalFloor", totalFloorEdit.getText().toString());
		inviteParam.put("floorHeight", floorHeightEdit.getText().toString());
		inviteParam.put("lookHouse", kf);
		inviteParam.put("haveCentralAc", kt);
		inviteParam.put("decorationState", zx);
		inviteParam.put("propertyPrice", propertyPriceEdit.getText().toString());
		inviteParam.put("title", titleEdit.getText().toString());
		inviteParam.put("description", descripeEdit.getText().toString());
		inviteParam.put("ownerName", ownerNameEdit.getText().toString());
		inviteParam.put("mobilephone1", mobilephone1Edit.getText().toString());
		inviteParam.put("leftCommission", leftCommissionEdit.getText().toString());
		inviteParam.put("rightCommission", rightCommissionEdit.getText().toString());
		inviteParam.put("sellerDivided", sellerDividedEdit.getText().toString());
		inviteParam.put("buyerDivided", buyerDividedEdit.getText().toString());
		// delegateEndDate is the validity text as shown, whether it is the preset from DateUtil or
		// a date set through the picker.
		inviteParam.put("delegateEndDate", validityEdit.getText().toString());
		inviteParam.put("memo", remarkEdit.getText().toString());
		return inviteParam;
	}

	/**
	 * A touch on the form closes an open image-source dialog and drops the reference;
	 * builderAdapter creates a new one on the next button press, so the old one is not needed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (popView != null && popView.isShowing()) {
			popView.dismiss();
			popView = null;
		}
		return super.onTouchEvent(event);
	}
	

	/**
	 * Returns the path the camera was last told to write to, or an empty string if no photo has
	 * been requested.
	 */
	public String getFilePath() {
		return filePath;
	}
	/**
	 * Hides the soft keyboard and pulls focus off the text fields before opening the image-source
	 * dialog. It then picks the grid and request-code pair from the button id: indoor 8/9,
	 * household 10/11, certificate 12/13, proxy 14/15.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		    boolean isOpen=imm.isActive();//isOpen若返回true，则表示输入法打开
		    if(isOpen){
		        imm.hideSoftInputFromWindow(saleOfficeView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    }
		    saleOfficeView.setFocusableInTouchMode(false);
		    saleOfficeView.requestFocusFromTouch();
			switch (v.getId()) {
			case R.id.btn_office_building_image_indoor_pic:
				ImageGridViewAdapter gridLiveHouseAdapter = (ImageGridViewAdapter) indoorOfficeGrid.getAdapter();
				// The list is refreshed from the adapter so the picker starts from the images
				// already shown in the grid.
				imageList = gridLiveHouseAdapter.getListStr();
				getLiveHousePic(8, 9, imageList);
				
				break;
			case R.id.btn_office_building_image_household:
				ImageGridViewAdapter gridHoldLiveAdapter = (ImageGridViewAdapter) houseHoldOfficeGrid.getAdapter();
				imageHoldList = gridHoldLiveAdapter.getListStr();
				getLiveHousePic(10, 11, imageHoldList);
				
				break;
			case R.id.btn_office_building_image_identity_card:
				ImageGridViewAdapter gridIdentityLiveAdapter = (ImageGridViewAdapter) identityOfficeGrid.getAdapter();
				imageIdentityList = gridIdentityLiveAdapter.getListStr();
				getLiveHousePic(12, 13, imageIdentityList);
				
				break;
			case R.id.btn_office_building_image_proxy:
				ImageGridViewAdapter gridProxyLiveAdapter = (ImageGridViewAdapter) proxyOfficeGrid.getAdapter();
				imageProxyList = gridProxyLiveAdapter.getListStr();
				getLiveHousePic(14, 15, imageProxyList);
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 城市区域选择
	 */
	private void citySelectDialog() {
		// Lists the app's cities; choosing one sets regionId to that city's id and opens the area
		// chooser for it, so regionId holds a city id until a region is picked. With an empty city
		// list no dialog appears.
		final List<RegionInfo> citylist = app.getCityRegionList();
		List<String> cityNameList = app.getCityNameList();
		if (citylist.size() > 0) {
			title = "选择城市";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			String[] names = new String[cityNameList.size()];
			cityNameList.toArray(names);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					RegionInfo info = citylist.get(item);
					regionId = info.getId();
					areaSelectDialog(regionId,info.getName());
					alertCity.dismiss();
				}
			});
			alertCity = builder.create();
			alertCity.show();
		}
	}
	/**
	 * 
	 * @param id    cityid
	 * @param name  cityname
	 */
	private void areaSelectDialog(final int id,String name) {
		// Looks up the city's sub-regions and opens the region dialog if there are any; otherwise
		// the row shows only the city name, and regionId and blockId keep their earlier values.
		List<RegionInfo> regions = app.getRegionInfo(id).getSubRegion();
		List<String> regionList = new ArrayList<String>();
		if ((regions != null) && (regions.size() > 0)) {
			for (RegionInfo info : regions) {
				regionList.add(info.getName());
			}
			int size = regionList.size();
			// title is a shared field that regionDialog reads for its heading, so it has to be set
			// before that call.
			title = "选择区域";
			regionDialog(regionList.toArray(new String[size]),id,name);
		} else {
			sale_houseEdit.setText(name);
		}
	}
	//城市区域选择
	private void regionDialog(final String[] items,final int cityId,final String cityName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The sub-region list is fetched again and indexed by item, which relies on it
				// being in the same order as the names in items.
				final List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
				RegionInfo info = regions.get(item);
				regionId = info.getId();
				final String region = items[item];
				
				// Picking a region sets regionId at once, before any block is chosen, and then
				// looks up that region's blocks.
				final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();
				// The region dialog closes before the block dialog opens, so only one list is on
				// screen at a time.
				alert.dismiss();
				List<String> blockList = new ArrayList<String>();
				if ((blocks != null) && (blocks.size() > 0)) {
					for (RegionInfo block : blocks) {
						blockList.add(block.getName());
					}
					final String[] items1 = blockList.toArray(new String[blockList.size()]);
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(mContext);
					builderBlock.setTitle("选择版块");
					builderBlock.setItems(items1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							RegionInfo info = blocks.get(item);
							blockId = info.getId();//板块id
							// The row shows city, region and block separated by spaces; the
							// blockId set above is the value later tested against the 10000000
							// threshold.
							sale_houseEdit.setText(cityName+" "+region+" "+items1[item]);
							alertBlock.dismiss();
						}
					});
					alertBlock = builderBlock.create();
					alertBlock.show();

				}else {
					// A region with no blocks sets regionId and clears blockId, so a block from an
					// earlier choice is not kept.
					blockId = 0;
					sale_houseEdit.setText(cityName+" "+region);
				}
				
			}
		});
		alert = builder.create();
		alert.show();
	}
}
