/*
 * Builds the Android form for listing an office building for rent. It inflates a layout, wires
 * pickers and dialogs to its views, and on submit validates the fields and passes the image lists
 * and form values to an upload task. Construction runs initValiable before initListener, because
 * the listeners attach to the views that the first step looks up. The choice dialogs store the
 * picked index as string codes in shared fields, and the region dialogs set regionId and blockId;
 * getAjaxParams reads all of these at submit time. Several taps start activities on the hosting
 * Activity with fixed request codes, and submission runs onSubmit, then sendPic, then
 * UploadImageTask.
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
import java.util.LinkedHashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * @description 出租写字楼添加
 */

public class RentOfficeBuildingView extends LinearLayout {

	/**
	 * Shared application object. It supplies the login user, the session id and region data to the
	 * area dialogs and to getAjaxParams.
	 */
	protected B2BApp app=B2BApp.getInstance();
	/**
	 * Root of the inflated form. Every findViewById in initValiable searches inside it, and the
	 * image listener hides the keyboard against its window token.
	 */
	private View saleOfficeView = null; // 布局视图
	private EditText sale_office_building, sale_office_building_num,
			sale_office_building_housenum, sale_office_building_square,
			sale_office_building_price, sale_office_building_high_num,
			sale_office_building_high_count_num, sale_office_building_name,
			sale_office_building_phone, sale_office_building_high,
			sale_office_building_before_home, sale_office_building_next_home,
			sale_office_building_seller_man, sale_office_building_buy_man;
	/**
	 * These are TextViews rather than EditTexts because their values arrive through taps: the area
	 * dialog, EditTextActivity results or the date picker.
	 */
	private TextView sale_office_building_remark2, sale_office_building_descripe,sale_office_building_validity,sale_office_building_area;
	private EditText sale_office_building_title, sale_office_building_price_yuan_month;
	private ImageButton indoorImageBtn = null;
	private ImageButton houseHoldImageBtn = null;
	private ImageButton proxyImageBtn = null; // 代理委托书
	private ImageButton identityImageBtn = null; // 身份证
	private GridView indoorOfficeGrid;
	private GridView houseHoldOfficeGrid;
	private GridView identityOfficeGrid;
	private GridView proxyOfficeGrid;
	private Dialog popView;
	private TextView rent_office_building_delegate_type,rent_office_building_decoration_type,rent_house_kanfang_type,rent_shops_payment_type,rent_office_building_ranktype,rent_house_household_shi_type,rent_house_household_ting_type,rent_house_household_wei_type;
	/**
	 * Public so the hosting Activity can set it after the community chooser returns. onSubmit
	 * refuses to continue while it is still 0.
	 */
	public int communityId;
	/**
	 * Each dialog is kept in a field so that its own item listener can dismiss it. The field is
	 * assigned before show(), so it is set by the time a tap arrives.
	 */
	private Dialog alertWtlxDialog, alertzxDialog, alertkfDialog,alertpayDialog,alertdjDialog,
	alertshiDialog,alerttingDialog,alertweiDialog;
	private AlertDialog alertBlock = null,alert=null,alertCity=null;
	/**
	 * Codes that are sent to the server. The defaults match the labels shown at start-up: wttype
	 * "0" is index 0 of delegate_type, kf "1" is index 0 plus 1, and pay "3" is index 2 plus 1.
	 * zx, dj, shi, ting and wei stay null until their dialog is used.
	 */
	private  String title,wttype="0",zx,kf="1",pay="3",dj,shi,ting,wei;
	private LinearLayout chooseLinear,ln_1, ln_2, ln_3, ln_4, ln_5,ln_6,ln_7;
	/**
	 * Both are set only by regionDialog, which takes the ids from the chosen RegionInfo entries. A
	 * value of 0 means nothing has been picked.
	 */
	private int regionId=0,blockId=0;
	private Button submitBtn;
	/**
	 * Output path for the most recent camera capture. It is written when the take-picture button
	 * is tapped and read through getFilePath.
	 */
	private String filePath;
	/**
	 * Current picture paths for the four grids. They are re-read from each grid's adapter before
	 * use and are not kept in sync by this class.
	 */
	private List<String> imageList, imageHoldList, imageProxyList,
			imageIdentityList;
	/**
	 * Must be an Activity, not just a Context, because the code calls startActivityForResult and
	 * getWindowManager on it.
	 */
	private Activity mContext;
	private View view;
	
	/**
	 * Both constructors store the Activity first, because init and the listeners it installs
	 * depend on mContext.
	 */
	public RentOfficeBuildingView(Activity context) {
		super(context);
		mContext = context;
		init(context);
	}

	public RentOfficeBuildingView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	/**
	 * Inflates the form layout with no parent and then adds it as this view's only child. The
	 * order matters: lookups first, listeners second, attach last, because initListener would fail
	 * on views that are still null.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (saleOfficeView == null) {
			// 通过布局文件导入
			saleOfficeView = inflater.inflate(R.layout.rent_office_building2,
					null);
		}
		// 初始化
		initValiable();
		// 添加监听
		initListener();
		// 将布局添加到当前视图中
		addView(saleOfficeView);
	}

	/**
	 * 
	 * @description 添加监听
	 */
	private void initListener() {
		// Area selection needs a logged-in user with a non-zero city id. A city id of 0 shows a
		// toast asking the user to log in again, and a null user makes the tap do nothing.
		ln_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginBrokerUser user = app.getLoginUser();
				if (user != null) {
					//判断城市ID不为0
					if(user.getCityId()!=0){
						//选择区域对话框
						areaSelectDialog(user.getCityId(),user.getCityName(), sale_office_building_area);
					}else{
						Toast.makeText(mContext, "请在重新登录一次...", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		//选择楼盘快速选择的'快速选择'点击事件
		chooseLinear.setOnClickListener(new OnClickListener() {
			// Integer division by 10000000 is non-zero only when blockId is at least 10,000,000 in
			// size. For example, 12345678 gives 1 and opens the chooser, while 1234567 gives 0 and
			// shows the toast. This is the same test onSubmit applies.
			@Override
			public void onClick(View v) {
				//判断是否已选择版块
				if(blockId!=0&&(blockId/10000000)!=0){
					// Passes the typed building name and the chosen block to the community
					// chooser. The result returns to the hosting Activity under request code 31.
					Intent intent=new Intent(mContext,ChooseCommunityActivity.class);
					//将楼盘名称和blockId传到ChooseCommunityActivity
					intent.putExtra("sale_house", sale_office_building.getText().toString());
					intent.putExtra("blockId", blockId);
					mContext.startActivityForResult(intent, 31);
				}else{
					//提示选择城市区域
					Toast.makeText(mContext, "请先选择'城市区域'", Toast.LENGTH_SHORT).show();
					sale_office_building_area.requestFocus();
				}
			}
		});
		
		//房源描述点击事件
		sale_office_building_descripe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the shared text editor seeded with the current description. Its result
				// returns under request code 26.
				Intent intent=new Intent(mContext,EditTextActivity.class);
				intent.putExtra("title", "房源描述");
				intent.putExtra("text", sale_office_building_descripe.getText().toString());
				mContext.startActivityForResult(intent, 26);
			}
		});
		//备注点击事件
		sale_office_building_remark2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Uses the same editor as the description, but with request code 27 and the extra
				// flag isdescripe set to true.
				Intent intent=new Intent(mContext,EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", sale_office_building_remark2.getText().toString());
				intent.putExtra("isdescripe", true);
				mContext.startActivityForResult(intent, 27);
			}
		});
		//提交
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onSubmit();
			}
		});
		
		//委托有效期点击事件
		ln_7.setOnClickListener(new OnClickListener() {
			// The picker receives the current validity text as its starting value and the validity
			// view as its target.
			@Override
			public void onClick(View arg0) {
				//时间选择器   
		        DateTimePickDialogUtil1 dateTimePicKDialog=new DateTimePickDialogUtil1(mContext, sale_office_building_validity.getText()
		        		.toString());
		        dateTimePicKDialog.dateTimePicKDialog(sale_office_building_validity);
			}
		});
		
		ln_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertWtlxDialog();
			}
		});
		ln_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertzxDialog();
			}
		});
		ln_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertkfDialog();
			}
		});
		ln_6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertpayDialog();
			}
		});
		ln_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertdjDialog();
			}
		});
		rent_house_household_shi_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertshiDialog();
			}
		});
		rent_house_household_ting_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertTingDialog();
			}
		});
		rent_house_household_wei_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertWeiDialog();
			}
		});
		// Tapping any of these four commission fields clears whatever text it currently holds.
		sale_office_building_seller_man.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sale_office_building_seller_man.setText("");
			}
		});
		sale_office_building_buy_man.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sale_office_building_buy_man.setText("");
			}
		});
		sale_office_building_before_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sale_office_building_before_home.setText("");
			}
		});
		sale_office_building_next_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sale_office_building_next_home.setText("");
			}
		});
	}
	
	//委托类型
		private void alertWtlxDialog(){
			// Each choice dialog below follows the same pattern. It sets the shared title, lists a
			// string array, and on a tap stores a code, shows the label and dismisses itself. Here
			// the code is the 0-based index, so the first entry gives "0".
			title="委托类型";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			final String[] names = getResources().getStringArray(R.array.delegate_type);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					String wtlx = names[item];
					wttype=item+"";
					rent_office_building_delegate_type.setText(wtlx);
					alertWtlxDialog.dismiss();
				}
			});
			alertWtlxDialog = builder.create();
			alertWtlxDialog.show();
		}
		//装修类型下拉框
		private void alertzxDialog(){
			title="装修类型";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			final String[] names = getResources().getStringArray(R.array.decoration_type);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					String zxname = names[item];
					// Decoration, viewing, payment, level and room codes are 1-based. Picking the
					// first entry stores "1".
					zx=(item+1)+"";
					rent_office_building_decoration_type.setText(zxname);
					alertzxDialog.dismiss();
				}
			});
			alertzxDialog = builder.create();
			alertzxDialog.show();
		}
		//看房类型
		private void alertkfDialog(){
			title="看房类型";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			final String[] names = getResources().getStringArray(R.array.kanfang_type);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					String kfname = names[item];
					kf=(item+1)+"";
					rent_house_kanfang_type.setText(kfname);
					alertkfDialog.dismiss();
				}
			});
			alertkfDialog = builder.create();
			alertkfDialog.show();
		}
		//支付方式
		private void alertpayDialog(){
			title="支付方式";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			final String[] names = getResources().getStringArray(R.array.pay_type);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					String payname = names[item];
					pay=(item+1)+"";
					rent_shops_payment_type.setText(payname);
					alertpayDialog.dismiss();
				}
			});
			alertpayDialog = builder.create();
			alertpayDialog.show();
		}
		//等级
		private void alertdjDialog(){
			title="等级";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			final String[] names = getResources().getStringArray(R.array.level_type);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					String payname = names[item];
					dj=(item+1)+"";
					rent_office_building_ranktype.setText(payname);
					alertdjDialog.dismiss();
				}
			});
			alertdjDialog = builder.create();
			alertdjDialog.show();
		}
		
		//室
		private void alertshiDialog(){
			title="室";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			final String[] names = getResources().getStringArray(R.array.shi_type);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					String shiname = names[item];
					shi=(item+1)+"";
					rent_house_household_shi_type.setText(shiname);
					alertshiDialog.dismiss();
				}
			});
			alertshiDialog = builder.create();
			alertshiDialog.show();
		}
		
		//厅
		private void alertTingDialog(){
			title="厅";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			final String[] names = getResources().getStringArray(R.array.ting_type);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					String tingname = names[item];
					// Hall and bathroom codes are stored as the 0-based index. The first entry
					// gives "0", unlike the 1-based room code.
					ting=item+"";
					rent_house_household_ting_type.setText(tingname);
					alerttingDialog.dismiss();
				}
			});
			alerttingDialog = builder.create();
			alerttingDialog.show();
		}
		
		//卫
		private void alertWeiDialog(){
			title="卫";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			final String[] names = getResources().getStringArray(R.array.ting_type);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					String weiname = names[item];
					wei=item+"";
					rent_house_household_wei_type.setText(weiname);
					alertweiDialog.dismiss();
				}
			});
			alertweiDialog = builder.create();
			alertweiDialog.show();
		}
		
	/**
	 * Looks up every form view inside saleOfficeView and sets the initial label and text values.
	 * It must run before initListener.
	 */
	private void initValiable() {
		ln_1 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_1);
		ln_2 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_2);
		ln_3 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_3);
		ln_4 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_4);
		ln_5 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_5);
		ln_6 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_6);
		ln_7 = (LinearLayout) saleOfficeView.findViewById(R.id.ln_7);
		indoorOfficeGrid = (GridView) saleOfficeView
				.findViewById(R.id.office_building_grid_indoor);
		houseHoldOfficeGrid = (GridView) saleOfficeView
				.findViewById(R.id.office_building_grid_household);
		identityOfficeGrid = (GridView) saleOfficeView
				.findViewById(R.id.office_building_grid_identity_card);
		proxyOfficeGrid = (GridView) saleOfficeView
				.findViewById(R.id.office_building_grid_proxy);
		//提交
		submitBtn = (Button)saleOfficeView.findViewById(R.id.btn_rent_office_submit);
		//楼盘名称快速选择
		chooseLinear = (LinearLayout)saleOfficeView.findViewById(R.id.live_linear_choose);
		//选择区域
		sale_office_building_area = (TextView) saleOfficeView.findViewById(R.id.sale_office_building_area);
		//楼盘名称
		sale_office_building = (EditText) saleOfficeView.findViewById(R.id.sale_office_building);
		//栋号
		sale_office_building_num=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_num);
		//房号
		sale_office_building_housenum =(EditText)saleOfficeView.findViewById(R.id.sale_office_building_housenum);
		//面积
		sale_office_building_square=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_square);
		//每天/㎡(默认人民币)
		sale_office_building_price=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_price);
		//楼房所在层
		sale_office_building_high_num=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_high_num);
		//楼层总数
		sale_office_building_high_count_num=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_high_count_num);
		//业主名称
		sale_office_building_name=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_name);
		//业主手机号码
		sale_office_building_phone=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_phone);
		// 层高
		sale_office_building_high=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_high);
		//佣金(左)
		sale_office_building_before_home=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_before_home);
		//佣金(右)
		sale_office_building_next_home=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_next_home);
		//卖家佣金
		sale_office_building_seller_man=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_seller_man);
		//买家佣金
		sale_office_building_buy_man=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_buy_man);
		//委托有效期
		sale_office_building_validity=(TextView)saleOfficeView.findViewById(R.id.sale_office_building_validity);
		// Pre-fills the validity date with the value from DateUtil.getCurDateAdd_3, so the field
		// is never empty when the form is submitted.
		sale_office_building_validity.setText(DateUtil.getCurDateAdd_3());
		//备注
		sale_office_building_remark2=(TextView)saleOfficeView.findViewById(R.id.sale_office_building_remark2);
		//房源描述
		sale_office_building_descripe=(TextView)saleOfficeView.findViewById(R.id.sale_office_building_descripe);
		//标题
		sale_office_building_title=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_title);
		//物业费(元/月)
		sale_office_building_price_yuan_month=(EditText)saleOfficeView.findViewById(R.id.sale_office_building_price_yuan_month);
		
		// All four image buttons share one listener, which tells them apart by view id.
		indoorImageBtn = (ImageButton) saleOfficeView.findViewById(R.id.btn_office_building_image_indoor_pic);
		indoorImageBtn.setOnClickListener(listener);

		houseHoldImageBtn = (ImageButton) saleOfficeView.findViewById(R.id.btn_office_building_image_household);
		houseHoldImageBtn.setOnClickListener(listener);

		identityImageBtn = (ImageButton) saleOfficeView.findViewById(R.id.btn_office_building_image_identity_card);
		identityImageBtn.setOnClickListener(listener);

		proxyImageBtn = (ImageButton) saleOfficeView.findViewById(R.id.btn_office_building_image_proxy);
		proxyImageBtn.setOnClickListener(listener);

		rent_office_building_delegate_type = (TextView) saleOfficeView.findViewById(R.id.rent_office_building_delegate_type);
		String[] names = getResources().getStringArray(R.array.delegate_type);
		// The starting label is entry 0, which matches the default code wttype "0". If the array's
		// order changes, the label and the default code will disagree.
		rent_office_building_delegate_type.setText(names[0]);
		
		rent_office_building_decoration_type = (TextView) saleOfficeView
		.findViewById(R.id.rent_office_building_decoration_type);
		
		
		//看房类型
		rent_house_kanfang_type = (TextView) saleOfficeView.findViewById(R.id.rent_house_kanfang_type);
		String[] names2 = getResources().getStringArray(R.array.kanfang_type);
		rent_house_kanfang_type.setText(names2[0]);
		
		//支付方式
		rent_shops_payment_type = (TextView) saleOfficeView.findViewById(R.id.rent_shops_payment_type);
		String[] names3 = getResources().getStringArray(R.array.pay_type);
		// Shows entry 2 of pay_type, which matches the default code pay "3" (index 2 plus 1).
		rent_shops_payment_type.setText(names3[2]);
		
		rent_office_building_ranktype= (TextView) saleOfficeView.findViewById(R.id.rent_office_building_ranktype);
		rent_house_household_shi_type= (TextView) saleOfficeView.findViewById(R.id.rent_house_household_shi_type);
		rent_house_household_ting_type= (TextView) saleOfficeView.findViewById(R.id.rent_house_household_ting_type);
		rent_house_household_wei_type= (TextView) saleOfficeView.findViewById(R.id.rent_house_household_wei_type);
	}

	/**
	 * 
	 * @description 提交写字楼出租
	 */
	private void onSubmit() {
		//判断是否已选择版块
		if(blockId==0||(blockId/10000000)==0){
			Toast.makeText(mContext, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			sale_office_building_area.requestFocus();
		}else if(communityId==0){
			Toast.makeText(mContext, "请选择楼盘的'快速选择'", Toast.LENGTH_SHORT).show();
			sale_office_building.requestFocus();
		}else if (wttype==null) {
			Toast.makeText(mContext, "委托类型不能为空", Toast.LENGTH_SHORT)
					.show();
			rent_office_building_delegate_type.requestFocus();
		}else if (StringUtils.isEmpty(sale_office_building_num.getText()
				.toString())) {
			Toast.makeText(mContext, "栋号不能为空", Toast.LENGTH_SHORT).show();
			sale_office_building_num.requestFocus();
		} else if (StringUtils.isEmpty(sale_office_building_housenum.getText()
				.toString())) {
			Toast.makeText(mContext, "房号不能为空", Toast.LENGTH_SHORT).show();
			sale_office_building_housenum.requestFocus();
		} else if (StringUtils.isEmpty(sale_office_building_price.getText().toString())) {
			Toast.makeText(mContext, "租金不能为空", Toast.LENGTH_SHORT)
					.show();
			sale_office_building_price.requestFocus();
		}else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_office_building_price, "租金只能是1-999之间的数", 1, 999)) {
			return;
		}else if (StringUtils.isEmpty(sale_office_building_square.getText()
				.toString())) {
			Toast.makeText(mContext, "面积不能为空", Toast.LENGTH_SHORT).show();
			sale_office_building_square.requestFocus();
		} else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_office_building_square, "面积只能是1-99999之间的数", 1, 99999)) {
			return;
		} else if (StringUtils.isEmpty(sale_office_building_high_num.getText()
				.toString())) {
			Toast.makeText(mContext, "楼房所在层不能为空",
					Toast.LENGTH_SHORT).show();
			sale_office_building_high_num.requestFocus();
		} else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_office_building_high_num, "楼层所在层只能是1-150之间的数", 1, 150)) {
			return;
		} else if (StringUtils.isEmpty(sale_office_building_high_count_num
				.getText().toString())) {
			Toast.makeText(mContext, "楼层总数不能为空",
					Toast.LENGTH_SHORT).show();
			sale_office_building_high_count_num.requestFocus();
		} else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_office_building_high_count_num, "楼层总数只能是1-150之间的数", 1, 150)) {
			return;
		}else{
			
			// The floors are parsed only after both floor fields have passed their float checks,
			// so they are parsed as floats too.
			float lou1=Float.parseFloat(sale_office_building_high_num.getText().toString());
			float lou2=Float.parseFloat(sale_office_building_high_count_num.getText().toString());
			
			// Compares the two parsed floats. For example, a floor of 12 with a total of 10 shows
			// this toast, while 10 of 10 passes.
			if(lou2<lou1){
				Toast.makeText(mContext, "楼层总数不能小于所在层数",Toast.LENGTH_SHORT).show();
				sale_office_building_high_count_num.requestFocus();
			}else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_office_building_high, "层高只能是3-10之间的数", 3, 10)) {
				return;
			} else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_office_building_price_yuan_month, "物业费只能是0-999之间的数", 0, 999)) {
				return;
			} else if (StringUtils.isEmpty(sale_office_building_title.getText()
					.toString())) {
				Toast.makeText(mContext, "标题不能为空",
						Toast.LENGTH_SHORT).show();
				sale_office_building_title.requestFocus();
			} else if (CommonSdcardUtils.isJudgeStrLength(mContext, sale_office_building_title, "标题", 13)) {
				return;
			}else if (StringUtils.isEmpty(sale_office_building_name.getText()
					.toString())) {
				Toast.makeText(mContext, "业主姓名不能为空", Toast.LENGTH_SHORT)
						.show();
				sale_office_building_name.requestFocus();
			} else if (CommonSdcardUtils.isJudgeStrLength(mContext, sale_office_building_name, "业主姓名", 2)) {
				return;
			}else if (StringUtils.isEmpty(sale_office_building_phone.getText()
					.toString())) {
				Toast.makeText(mContext, "业主手机号码不能为空", Toast.LENGTH_SHORT)
						.show();
				sale_office_building_phone.requestFocus();
			} else if (StringUtils.isNotPhone(sale_office_building_phone.getText()
					.toString())) {
				Toast.makeText(mContext, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT)
						.show();
				sale_office_building_phone.requestFocus();
			}else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_office_building_before_home, "佣金只能是0-300之间的数", 0, 300)) {
				return;
			}else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_office_building_next_home, "佣金只能是0-300之间的数", 0, 300)) {
				return;
			}else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_office_building_seller_man, "卖家佣金只能是0-100之间的数", 0, 100)) {
				return;
			}else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_office_building_buy_man, "买家佣金只能是0-100之间的数", 0, 100)) {
				return;
			}else {
				//房源图片
				sendPic();
			}

		}
		
	}

	/**
	 * 
	 * @description 上传图片
	 */
	private void sendPic() {
		// 判断图片不能超过八张
		ImageGridViewAdapter gridLiveHouseAdapter = (ImageGridViewAdapter) indoorOfficeGrid
				.getAdapter();
		imageList = gridLiveHouseAdapter.getListStr();
		if (imageList.size() > 8) {
			Toast.makeText(mContext, "住宅图片不能超过8张", Toast.LENGTH_SHORT).show();
		} else {
			// 判断图片不能超过一张
			ImageGridViewAdapter gridHoldLiveAdapter = (ImageGridViewAdapter) houseHoldOfficeGrid
					.getAdapter();
			imageHoldList = gridHoldLiveAdapter.getListStr();
			if (imageHoldList.size() > 1) {
				Toast.makeText(mContext, "户型图片不能超过1张", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 判断图片不能超过一张
				ImageGridViewAdapter gridIdentityLiveAdapter = (ImageGridViewAdapter) identityOfficeGrid
						.getAdapter();
				imageIdentityList = gridIdentityLiveAdapter.getListStr();
				if (imageIdentityList.size() > 1) {
					Toast.makeText(mContext, "房产证图片不能超过1张",
							Toast.LENGTH_SHORT).show();
				} else {
					// 判断图片不能超过一张
					ImageGridViewAdapter gridProxyLiveAdapter = (ImageGridViewAdapter) proxyOfficeGrid
							.getAdapter();
					imageProxyList = gridProxyLiveAdapter.getListStr();
					if (imageProxyList.size() > 1) {
						Toast.makeText(mContext, "代理委托书图片不能超过1张",
								Toast.LENGTH_SHORT).show();
					} else {
						// The identity and proxy pictures are merged into one list, identity
						// first, because both are sent under group "3".
						List<String> list = new ArrayList<String>();
						list.addAll(imageIdentityList);
						list.addAll(imageProxyList);

						// A LinkedHashMap keeps the groups in the order 1, 2, 3 when the upload
						// task iterates them.
						LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
						// 住宅图片(1)
						map.put("1", imageList);
						// 户型图片(2)
						map.put("2", imageHoldList);
						// 房产证/身份证/代理委托(3)
						map.put("3", list);

						// Total count handed to the upload task. For example, 3 indoor, 1
						// household, 1 identity and 0 proxy pictures give 3 + 1 + 1 = 5.
						int picSice = imageList.size() + imageHoldList.size()
								+ list.size();
						AjaxParams inviteParam = getAjaxParams();
						// The form fields travel as request parameters alongside the pictures to
						// the endpoint that UriUtils.buildAPIUrl builds from "house/add".
						String path = UriUtils.buildAPIUrl("house/add");
						// 上传图片
						new UploadImageTask(mContext,map, picSice, inviteParam, path)
								.execute();
					}
				}
			}
		}
	}

	/**
	 * 
	 * @description 参数
	 */
	private AjaxParams getAjaxParams() {
		// Collects the request parameters from the form views and the shared code fields. Text
		// fields are sent as typed, and unchosen codes such as zx or dj are passed as null.
		AjaxParams inviteParam = new AjaxParams();
		inviteParam.put("sid", app.getSid()); // sid
		// tradeType and purpose are fixed at "2" for every request made by this form.
		inviteParam.put("tradeType", "2"); // 交易类型
		// 房源类型
		inviteParam.put("purpose", "2");
		//版块ID
		inviteParam.put("blockId", blockId+"");
		// Reads the login user again at submit time, rather than using a stored city id.
		inviteParam.put("cityId", app.getLoginUser().getCityId()+"");
		//区域ID
		inviteParam.put("regionId", regionId+"");
		//小区ID
		inviteParam.put("communityId", communityId + ""); // 小区ID
		inviteParam.put("exclusiveDelegate", wttype); // 委托类型
		inviteParam.put("buildingNum", sale_office_building_num.getText()
				.toString()); // 栋号
		inviteParam.put("houseNum", sale_office_building_housenum.getText()
				.toString()); // 房号
		inviteParam.put("buildArea", sale_office_building_square.getText()
				.toString()); // 面积
		inviteParam.put("bedRooms", shi); // 室
		inviteParam.put("livingRooms", ting); // 厅
		inviteParam.put("washRooms", wei); // 卫
		inviteParam.put("dayM2Price", sale_office_building_price.getText()
				.toString()); // 每天/平米
		inviteParam.put("houseFloor", sale_office_building_high_num.getText()
				.toString()); // 楼房所在层
		inviteParam.put("totalFloor", sale_office_building_high_count_num
				.getText().toString()); // 楼层总数
		inviteParam.put("decorationState", zx); // 装修
		inviteParam.put("floorHeight", sale_office_building_high.getText()
				.toString()); // 层高
		inviteParam.put("paymentType", pay); // 支付方式
		inviteParam.put("lookHouse", kf); // 看房类型
		inviteParam.put("officeLevel", dj); // 等级
		inviteParam.put("propertyPrice", sale_office_building_price_yuan_month
				.getText().toString()); // 物业费
		inviteParam.put("ownerName", sale_office_building_name.getText()
				.toString()); // 业主姓名
		inviteParam.put("mobilephone1", sale_office_building_phone.getText()
				.toString()); // 业主手机号
		inviteParam.put("leftCommission",
				sale_office_building_before_home.getText().toString()); // 佣金(左)
		inviteParam.put("rightCommission",
				sale_office_building_next_home.getText().toString()); // 佣金(右)
		inviteParam.put("sellerDivided", sale_office_building_seller_man
				.getText().toString()); // 卖家佣金
		inviteParam.put("buyerDivided", sale_office_building_buy_man.getText()
				.toString()); // 买家佣金
		inviteParam.put("delegateEndDate",
				sale_office_building_validity.getText().toString()); // 委托有效期
		inviteParam.put("memo", sale_office_building_descripe.getText()
				.toString()); // 房源描述
		inviteParam.put("title", sale_office_building_title.getText()
				.toString()); // 标题
		inviteParam.put("description", sale_office_building_remark2.getText()
				.toString()); // 备注
		return inviteParam;
	}

	/**
	 * 
	 * @description 动态导入布局
	 */
	private void builderAdapter() {
		// Creates a new content view and a new popView on every call, so earlier instances are
		// replaced rather than reused.
		view = LayoutInflater.from(mContext).inflate(R.layout.sale_btn_image,
				null);
		WindowManager wm = mContext.getWindowManager();
		Display display = wm.getDefaultDisplay();
		popView = new Dialog(mContext, R.style.dialog);
		// Sizes the chooser from the default display. On a 1080x1920 screen the content becomes
		// 980 by 640 pixels.
		popView.setContentView(view,
				new LinearLayout.LayoutParams(display.getWidth() - 100, display
						.getHeight() / 3));
		popView.show();
	}

	/**
	 * 
	 * @description 图片按钮点击事件监听者
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the soft keyboard if it is active and then takes focus away from touch. After
			// that, it opens the picture chooser for the grid whose button was tapped.
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(saleOfficeView.getWindowToken(),
						2);
			}
			saleOfficeView.setFocusableInTouchMode(false);
			saleOfficeView.requestFocusFromTouch();
			switch (v.getId()) {
			case R.id.btn_office_building_image_indoor_pic:
				ImageGridViewAdapter gridLiveHouseAdapter = (ImageGridViewAdapter) indoorOfficeGrid
						.getAdapter();
				imageList = gridLiveHouseAdapter.getListStr();
				// Each grid has a request-code pair: camera first, picker second. Indoor uses 8/9,
				// household 10/11, identity 12/13 and proxy 14/15. The hosting Activity tells the
				// grids apart by these codes.
				getLiveHousePic(8, 9, imageList);
				break;
			case R.id.btn_office_building_image_household:
				ImageGridViewAdapter gridHoldLiveAdapter = (ImageGridViewAdapter) houseHoldOfficeGrid
						.getAdapter();
				imageHoldList = gridHoldLiveAdapter.getListStr();
				getLiveHousePic(10, 11, imageHoldList);
				break;
			case R.id.btn_office_building_image_identity_card:
				ImageGridViewAdapter gridIdentityLiveAdapter = (ImageGridViewAdapter) identityOfficeGrid
						.getAdapter();
				imageIdentityList = gridIdentityLiveAdapter.getListStr();
				getLiveHousePic(12, 13, imageIdentityList);
				break;
			case R.id.btn_office_building_image_proxy:
				ImageGridViewAdapter gridProxyLiveAdapter = (ImageGridViewAdapter) proxyOfficeGrid
						.getAdapter();
				imageProxyList = gridProxyLiveAdapter.getListStr();
				getLiveHousePic(14, 15, imageProxyList);
				break;
			}
		}
	};

	/**
	 * 
	 * @description 得到照片
	 * @param takeInt
	 * @param getPic
	 */
	private void getLiveHousePic(final int takeInt, final int getPic,
			final List<String> imageList) {
		// Must run first, because it creates the view that the three button lookups below search.
		builderAdapter();
		LinearLayout takePicBtn = (LinearLayout) view
				.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new save path is taken from CommonSdcardUtils.getSavePic for each capture. The
				// camera is told to write its image there, and the path stays readable through
				// getFilePath.
				filePath = CommonSdcardUtils.getSavePic();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(filePath)));
				mContext.startActivityForResult(camera, takeInt);
				popView.dismiss();
			}
		});
		LinearLayout getPicBtn = (LinearLayout) view
				.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, TakePicActivity.class);
				// The picker receives its own request code and the grid's current list, and it
				// uses the same code as its request code.
				intent.putExtra("getPic", getPic);
				intent.putStringArrayListExtra("listImage",
						(ArrayList<String>) imageList);
				mContext.startActivityForResult(intent, getPic);
				popView.dismiss();
			}
		});
		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popView.dismiss();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on this view dismisses an open chooser and drops the reference to it. The next
		// image button tap builds a new one through builderAdapter.
		if (popView != null && popView.isShowing()) {
			popView.dismiss();
			popView = null;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns null until the take-picture button has been tapped at least once.
	 */
	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * 选择街道版块
	 * @param cityId 
	 * @param cityName 
	 * @param editText
	 */
	private void areaSelectDialog(int cityId, final String cityName, final View editText) {
		// Lists the city's sub-regions. With none, only the text is set to the city name, and
		// regionId and blockId keep their previous values.
		List<RegionInfo> regions = app.getRegionInfo(cityId)
				.getSubRegion();

		List<String> regionList = new ArrayList<String>();

		if (regions != null && regions.size() > 0) {

			for (RegionInfo info : regions) {

				regionList.add(info.getName());

			}
			int size = regionList.size();
			String[] list = regionList.toArray(new String[size]);
			// regionDialog reads the shared title field, so it must be set before that call.
			title = "选择区域";
			regionDialog(list, cityId, cityName);

		} else {
			((TextView) editText).setText(cityName);
		}

	}

	/**
	 * 显示区域弹出框
	 * @param items
	 * @param cityId
	 * @param cityName 
	 */
	private void regionDialog(final String[] items, final int cityId,
			final String cityName) {
		
		// The region tap looks the sub-regions up again by cityId and indexes them with the tapped
		// position. This relies on the same order as the names list built in areaSelectDialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				List<RegionInfo> regions = app.getRegionInfo(cityId)
						.getSubRegion();

				RegionInfo info = regions.get(item);

				// regionId is updated as soon as a region is tapped, before any block is chosen.
				regionId = info.getId();
				
				final String region = items[item];
				
				final List<RegionInfo> blocks = app.getRegionInfo(regionId)
						.getSubRegion();

				// Dismisses the region dialog through the field that was assigned before show().
				alert.dismiss();
				
				List<String> blockList = new ArrayList<String>();

				if (blocks != null && blocks.size() > 0) {

					for (RegionInfo blockinfo : blocks) {

						blockList.add(blockinfo.getName());

					}

					int size = blockList.size();
					// This array shadows the items parameter, so inside the block listener
					// items[item] refers to the block name, not the region name.
					final String[] items = blockList.toArray(new String[size]);
					
	    	        AlertDialog.Builder builderBlock = new AlertDialog.Builder(mContext);
	    	        builderBlock.setTitle("选择版块");
	    	        builderBlock.setItems(items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int item) {
							

							RegionInfo info = blocks.get(item);

							blockId = info.getId();
							//将选择的信息给TextView
							sale_office_building_area.setText(cityName+" "+region+" "+items[item]);
							//版块弹框销毁
							alertBlock.dismiss();
						}
					});
	    	        alertBlock = builderBlock.create();
	    	        alertBlock.show();

				}else{
					// A region with no blocks updates the text and clears blockId, so an earlier
					// region's block is not kept.
					blockId=0;
					sale_office_building_area.setText(cityName+" "+region);
				}

			}
		});
		alert = builder.create();
		alert.show();

	
	}

	
}
