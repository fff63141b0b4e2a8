/*
 * Builds and runs a form for publishing a residential house-for-sale listing inside a
 * LinearLayout. Construction inflates one layout, binds its fields, and wires click handlers;
 * free-text fields are typed in, while coded fields are picked from list dialogs, each storing a
 * code string in a field and showing the chosen label. Region picking walks area then block
 * through the app's RegionInfo tree, setting regionId and blockId. Camera, gallery, text-editor
 * and community screens are started on the hosting Activity with request codes 0–7, 24, 25 and 30,
 * so their results arrive in that Activity, not here. Submit runs sendMessage's validation chain,
 * then sendPic checks image counts and starts UploadImageTask with the images and getAjaxParams.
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

import com.solrolin.base.util.BaseAjaxCallBack;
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

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义发布售房布局
 */
public class SaleLiveHouseView extends LinearLayout {

	/**
	 * App singleton used for the login user, the session id and every region lookup.
	 */
	protected B2BApp app = B2BApp.getInstance();
	/**
	 * Kept as an Activity rather than a Context because startActivityForResult and
	 * getWindowManager are called on it.
	 */
	private Activity mContext;

	/**
	 * Root of the inflated form; every findViewById in this class goes through it, so it must
	 * exist before initValiable1 and initValiable2 run.
	 */
	private View saleLiveView = null;

	private EditText houseName;
	private TextView live_choice;
	private LinearLayout chooseLinear;
	private ImageButton indoorImageBtn = null;
	private ImageButton houseHoldImageBtn = null;
	private ImageButton identityImageBtn = null;
	private ImageButton proxyImageBtn = null;

	private GridView indoorLiveGrid;
	private GridView houseHoldLiveGrid;
	private GridView identityLiveGrid;
	private GridView proxyLiveGrid;

	// 拍照或选择图片弹出布局
	private View view;
	private Dialog pop;

	/**
	 * Output path for the next camera shot, set just before the camera starts and readable through
	 * getFilePath.
	 */
	private String filePath = "";

	/**
	 * Set to a city id by citySelectDialog or to an area id by regionDialog, and sent as regionId.
	 */
	private int regionId = 0;
	/**
	 * 0 means no block. Both block checks also reject any value whose integer division by 10000000
	 * gives 0, so 9999999 is refused and 10000000 passes.
	 */
	private int blockId = 0;
	/**
	 * The three dialog fields are kept so each item handler can dismiss the dialog it belongs to.
	 */
	private AlertDialog alertBlock = null;
	private AlertDialog alert = null;
	private AlertDialog alertCity = null;

	/**
	 * Public, and never assigned in this class after its initial 0; submission stops while it is
	 * still 0.
	 */
	public int community = 0;

	private EditText house_price;// 放售价的view

	private TextView sale_houseEdit;
	private EditText buildAreaEdit;// 面积
	private EditText buildingNumEdit;// 楼号
	private EditText houseNumEdit;// 房号
	private EditText houseFloorEdit;// 楼层
	private EditText totalFloorEdit;// 总共楼层
	// 业主信息
	private EditText ownerNameEdit;// 业主姓名
	private EditText mobilephone1Edit;// 业主手机
	private TextView delegateSpinner;// 委托类型Spinner
	// 标题、委托截止日期
	private EditText titleEdit;// 标题
	private TextView validityEdit;// 有效期至
	private TextView categorySpinner;// 类型
	private EditText shiSpinner, tingSpinner, weiSpinner;// 室、厅、卫
	private EditText propertyPriceEdit;// 物业费
	private TextView towardSpinner;// 朝向
	private TextView kanfangSpinner;// 看房方式
	private TextView decorationSpinner;// 装修程度
	private EditText descripeEdit;// 房屋描述
	private EditText remarkEdit;// 备注
	private TextView house2Spinner;
	private TextView houseSpinner;
	private EditText leftCommissionEdit;// 左佣金
	private EditText rightCommissionEdit;// 右佣金
	private EditText sellerDividedEdit;// 卖方经纪人
	private EditText buyerDividedEdit;// 买方经纪人
	private LinearLayout ln_1, ln_2, ln_3, ln_4, ln_5, ln_6, ln_7, ln_8, ln_9;

	private Button submitBtn;

	private List<RegionInfo> citylist;
	/**
	 * Read from the hosting Activity's intent in init; chooses where citySelectDialog gets its
	 * city list.
	 */
	private boolean isAllCity;
	private Dialog alertshiDialog;
	private Dialog alerttingDialog;
	private Dialog alertweiDialog;

	/**
	 * Both constructors need an Activity, and both run the same init.
	 */
	public SaleLiveHouseView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.init(context);
	}

	public SaleLiveHouseView(Activity context) {
		super(context);
		mContext = context;
		this.init(context);
	}

	/**
	 * Order matters: the layout is inflated first, initValiable1 and initValiable2 bind the
	 * fields, and only then can initListener attach to fields from both; the view is added last.
	 */
	private void init(Activity context) {
		// A missing extra gives false, so city choice defaults to the current city's sub-regions.
		isAllCity = mContext.getIntent().getBooleanExtra("isAllCity", false);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (saleLiveView == null) {
			// Inflated with no parent, so the form is attached only by the addView call at the end
			// of init.
			saleLiveView = inflater.inflate(R.layout.sale_release_live_house2,
					null);
		}
		// Captures the current date and time once, at construction.
		setDateTime();
		initValiable1();
		initValiable2();
		initListener();
		this.addView(saleLiveView);
	}

	/**
	 * Room-count fields open pickers instead of taking typed input; each commission and split
	 * field clears its own text on every click, so tapping it after typing erases the value.
	 */
	private void initListener() {

		shiSpinner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertshiDialog();
			}
		});
		tingSpinner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertTingDialog();
			}
		});
		weiSpinner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertWeiDialog();
			}
		});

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
	 * Orientation code, one-based; null until the orientation dialog is used.
	 */
	private String cx;

	/**
	 * Defaults to "2" so a listing submitted without opening the new/second-hand dialog still
	 * sends a value.
	 */
	private String js = "2";

	private Dialog alertjsDialog;

	/**
	 * Elevator/household code, one-based; null until chosen.
	 */
	private String jth;

	/**
	 * Decoration code, one-based; null until chosen.
	 */
	private String zx;

	/*
	 * 房源性质
	 */
	private void alertjsDialog() {

		// Sets the shared title field before the builder reads it.
		title = "一手二手";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] jsname = getResources().getStringArray(
				R.array.house_type);

		builder.setItems(jsname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String jsname1 = jsname[item];
				// Addition happens before the string join, so the second item (index 1) gives 1 +
				// 1 = 2 and then "2".
				js = item + 1 + "";
				houseSpinner.setText(jsname1);
				alertjsDialog.dismiss();
			}
		});

		alertjsDialog = builder.create();
		alertjsDialog.show();
	}

	private Dialog alertjthDialog;
	private Dialog alertWtlxDialog;
	private Dialog alertzxDialog;
	private Dialog alertlxDialog;
	private Dialog alertcxDialog;
	private Dialog alertkfDialog;

	/*
	 * 几梯几户
	 */
	private void alertjthDialog() {

		title = "几梯几户";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] jthname = getResources().getStringArray(
				R.array.household_type2);

		builder.setItems(jthname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String jthname1 = jthname[item];
				jth = item + 1 + "";
				house2Spinner.setText(jthname1);
				alertjthDialog.dismiss();
			}
		});

		alertjthDialog = builder.create();
		alertjthDialog.show();
	}

	/*
	 * 委托类型
	 */
	private String wttype = "0";

	private void alertWtlxDialog() {

		title = "委托类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] wtlxname = getResources().getStringArray(
				R.array.delegate_type);

		builder.setItems(wtlxname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String wtlx = wtlxname[item];
				// Unlike most pickers this one stores the zero-based index, so the first item
				// sends "0".
				wttype = item + "";
				delegateSpinner.setText(wtlx);
				alertWtlxDialog.dismiss();
			}
		});

		alertWtlxDialog = builder.create();
		alertWtlxDialog.show();
	}

	/*
	 * 装修类型
	 */
	private void alertzxDialog() {

		title = "装修类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] zxname = getResources().getStringArray(
				R.array.decoration_type);

		builder.setItems(zxname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String zxname1 = zxname[item];
				// Index 0 becomes "1", index 2 becomes "3".
				zx = item + 1 + "";
				decorationSpinner.setText(zxname1);
				alertzxDialog.dismiss();
			}
		});

		alertzxDialog = builder.create();
		alertzxDialog.show();

	}

	/*
	 * 朝向
	 */
	private void alertcxDialog() {
		title = "朝向";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] cxname = getResources().getStringArray(
				R.array.direction_type);

		builder.setItems(cxname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String cxname1 = cxname[item];
				// Index 0 becomes "1".
				cx = item + 1 + "";
				towardSpinner.setText(cxname1);
				alertcxDialog.dismiss();
			}
		});

		alertcxDialog = builder.create();
		alertcxDialog.show();

	}

	/*
	 * 看房方式
	 */
	private String kf = "1";

	private void alertkfDialog() {

		title = "看房类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] kfname = getResources().getStringArray(
				R.array.kanfang_type);

		builder.setItems(kfname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String kfname1 = kfname[item];
				kf = item + 1 + "";
				kanfangSpinner.setText(kfname1);
				alertkfDialog.dismiss();
			}
		});

		alertkfDialog = builder.create();
		alertkfDialog.show();
	}

	private String shi;

	/*
	 * 几室
	 */
	private void alertshiDialog() {
		title = "室";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] shiname = getResources().getStringArray(
				R.array.shi_type);

		builder.setItems(shiname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String shiname1 = shiname[item];
				// One-based: the first entry sends "1".
				shi = item + 1 + "";
				shiSpinner.setText(shiname1);
				alertshiDialog.dismiss();
			}
		});

		alertshiDialog = builder.create();
		alertshiDialog.show();

	}

	private String ting;

	/*
	 * 几厅
	 */
	private void alertTingDialog() {

		title = "厅";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] tingname = getResources().getStringArray(
				R.array.ting_type);

		builder.setItems(tingname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String tingname1 = tingname[item];
				// Zero-based, unlike the bedroom picker: the first entry sends "0".
				ting = item + "";
				tingSpinner.setText(tingname1);
				alerttingDialog.dismiss();
			}
		});

		alerttingDialog = builder.create();
		alerttingDialog.show();
	}

	private String wei;

	/*
	 * 几卫
	 */

	private void alertWeiDialog() {

		title = "卫";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] tingname = getResources().getStringArray(
				R.array.ting_type);

		builder.setItems(tingname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String weiname = tingname[item];
				// Zero-based like the living-room picker; the first entry sends "0".
				wei = item + "";
				weiSpinner.setText(weiname);
				alertweiDialog.dismiss();
			}
		});

		alertweiDialog = builder.create();
		alertweiDialog.show();

	}

	/**
	 * Category code, one-based; getAjaxParams may replace it with "255" based on the shown label.
	 */
	private String lx2;

	/*
	 * 类型
	 */
	private void alertlxDialog() {
		title = "类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] lxname = getResources().getStringArray(
				R.array.category_type);

		builder.setItems(lxname, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String lx = lxname[item];
				lx2 = item + 1 + "";
				categorySpinner.setText(lx);
				alertlxDialog.dismiss();
			}
		});

		alertlxDialog = builder.create();
		alertlxDialog.show();
	}

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int minute;

	/**
	 * Fills the five date fields from one Calendar reading, so they all describe the same instant.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		mHour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
	}

	/**
	 * 初始化页面上信息1 *
	 */
	private void initValiable1() {
		houseName = (EditText) saleLiveView.findViewById(R.id.sale_house_name);

		live_choice = (TextView) saleLiveView.findViewById(R.id.live_choose);
		// 点击跳转到另外一个页面
		chooseLinear = (LinearLayout) saleLiveView
				.findViewById(R.id.live_linear_choose);
		chooseLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same block test as sendMessage; a community cannot be chosen until a block is
				// picked.
				if (blockId == 0 || blockId / 10000000 == 0) {
					Toast.makeText(mContext, "请先选择'城市区域'", Toast.LENGTH_SHORT)
							.show();
					sale_houseEdit.requestFocus();
				} else {
					Intent intent = new Intent(mContext,
							ChooseCommunityActivity.class);
					// Passes the typed name and the chosen block to the community screen, whose
					// result comes back to the Activity under request code 30.
					intent.putExtra("sale_house", houseName.getText()
							.toString());
					intent.putExtra("blockId", blockId);
					mContext.startActivityForResult(intent, 30);
				}
			}
		});

		indoorLiveGrid = (GridView) saleLiveView.findViewById(R.id.grid_indoor);
		houseHoldLiveGrid = (GridView) saleLiveView
				.findViewById(R.id.grid_household);
		identityLiveGrid = (GridView) saleLiveView
				.findViewById(R.id.grid_identity_card);
		proxyLiveGrid = (GridView) saleLiveView.findViewById(R.id.grid_proxy);

		houseSpinner = (TextView) saleLiveView
				.findViewById(R.id.sale_house_type);
		// Index 1 is shown by default, and js starts as "2" to match it; the text and the stored
		// code are set separately, so changing one does not change the other.
		houseSpinner.setText(getResources().getStringArray(R.array.house_type)[1]);
		house2Spinner = (TextView) saleLiveView
				.findViewById(R.id.sale_house_household_type2);
		delegateSpinner = (TextView) saleLiveView
				.findViewById(R.id.sale_house_delegate_type);
		// Default label index 0 lines up with wttype "0".
		delegateSpinner.setText(getResources().getStringArray(
				R.array.delegate_type)[0]);
		decorationSpinner = (TextView) saleLiveView
				.findViewById(R.id.sale_house_decoration_type);
		towardSpinner = (TextView) saleLiveView
				.findViewById(R.id.sale_house_toward_type);
		kanfangSpinner = (TextView) saleLiveView
				.findViewById(R.id.sale_house_kanfang_type);
		kanfangSpinner.setText(getResources()
				.getStringArray(R.array.kanfang_type)[0]);
		shiSpinner = (EditText) saleLiveView
				.findViewById(R.id.sale_house_household_shi_type);
		tingSpinner = (EditText) saleLiveView
				.findViewById(R.id.sale_house_household_ting_type);
		weiSpinner = (EditText) saleLiveView
				.findViewById(R.id.sale_house_household_wei_type);
		categorySpinner = (TextView) saleLiveView
				.findViewById(R.id.sale_house_category_type);

		descripeEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_descripe);
		// The description is edited on its own screen under request code 24, started with the
		// current text; the isdescripe flag is set only here, not for the remark.
		descripeEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, EditTextActivity.class);
				intent.putExtra("title", "房源描述");
				intent.putExtra("text", descripeEdit.getText().toString());
				intent.putExtra("isdescripe", true);
				mContext.startActivityForResult(intent, 24);
			}
		});
		remarkEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_remark2);

		remarkEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(mContext, EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", remarkEdit.getText().toString());
				// Remark edits return under request code 25.
				mContext.startActivityForResult(intent, 25);

			}
		});

		indoorImageBtn = (ImageButton) saleLiveView
				.findViewById(R.id.btn_image_indoor_pic);
		// All four image buttons share one listener, which tells them apart by view id.
		indoorImageBtn.setOnClickListener(listener);
		houseHoldImageBtn = (ImageButton) saleLiveView
				.findViewById(R.id.btn_image_household);
		houseHoldImageBtn.setOnClickListener(listener);
		identityImageBtn = (ImageButton) saleLiveView
				.findViewById(R.id.btn_image_identity_card);
		identityImageBtn.setOnClickListener(listener);
		proxyImageBtn = (ImageButton) saleLiveView
				.findViewById(R.id.btn_image_proxy);
		proxyImageBtn.setOnClickListener(listener);

		validityEdit = (TextView) saleLiveView
				.findViewById(R.id.sale_house_validity);
		// Pre-filled from DateUtil; the ln_9 row lets the user change it.
		validityEdit.setText(DateUtil.getCurDateAdd_3());

		submitBtn = (Button) saleLiveView
				.findViewById(R.id.btn_sale_house_submit);
		submitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Submission begins with validation; nothing is uploaded unless every check
				// passes.
				sendMessage();
			}
		});

	}

	/**
	 * 初始化信息2 *
	 */
	private void initValiable2() {

		house_price = (EditText) saleLiveView
				.findViewById(R.id.sale_house_price);

		sale_houseEdit = (TextView) saleLiveView
				.findViewById(R.id.sale_house_area);

		ln_1 = (LinearLayout) saleLiveView.findViewById(R.id.ln_1);

		ln_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Area picking starts from the login user's city; with no login user nothing
				// happens, and a city id of 0 only shows a toast.
				LoginBrokerUser user = app.getLoginUser();
				if (user != null) {
					if (user.getCityId().intValue() != 0) {
						// The user's city id goes straight to areaSelectDialog, so this path never
						// changes regionId until an area is picked.
						areaSelectDialog(user.getCityId(), user.getCityName());
					} else {
						Toast.makeText(mContext, "请在重新登录一次...",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		ln_2 = (LinearLayout) saleLiveView.findViewById(R.id.ln_2);
		ln_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertWtlxDialog();
			}
		});
		ln_3 = (LinearLayout) saleLiveView.findViewById(R.id.ln_3);
		ln_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertjsDialog();
			}
		});
		ln_4 = (LinearLayout) saleLiveView.findViewById(R.id.ln_4);
		ln_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertlxDialog();
			}
		});
		ln_5 = (LinearLayout) saleLiveView.findViewById(R.id.ln_5);
		ln_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertkfDialog();
			}
		});

		ln_6 = (LinearLayout) saleLiveView.findViewById(R.id.ln_6);
		ln_6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertjthDialog();
			}
		});
		ln_7 = (LinearLayout) saleLiveView.findViewById(R.id.ln_7);
		ln_7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertcxDialog();
			}
		});

		ln_8 = (LinearLayout) saleLiveView.findViewById(R.id.ln_8);
		ln_8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertzxDialog();
			}
		});
		ln_9 = (LinearLayout) saleLiveView.findViewById(R.id.ln_9);
		ln_9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The picker opens on the current text and writes the chosen date back into
				// validityEdit.
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(
						mContext, validityEdit.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(validityEdit);

			}
		});

		buildAreaEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_square);
		buildingNumEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_build_num);
		houseNumEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_num);
		houseFloorEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_high_num);
		totalFloorEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_high_count_num);
		propertyPriceEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_price_yuan_month);
		titleEdit = (EditText) saleLiveView.findViewById(R.id.sale_house_title);

		ownerNameEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_name_edit);
		mobilephone1Edit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_phone);

		leftCommissionEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_before_home);
		rightCommissionEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_next_home);

		sellerDividedEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_seller_man);
		buyerDividedEdit = (EditText) saleLiveView
				.findViewById(R.id.sale_house_buy_man);

	}

	/**
	 * 根据手机号获取业主名字 *
	 */
	private void isJudgePhone() {
		// Looks up an owner by the phone number typed, appended as the last path segment after the
		// session URL built by UriUtils.
		FinalHttp http = new FinalHttp();

		String url = UriUtils.buildAPIUrl("house/getinfo",
				app.getSid())
				+ "/"
				+ mobilephone1Edit.getText().toString();
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// An empty body means no match and nothing happens; a body without "name" or one
				// that is not JSON is only printed.
				if (!t.equals("")) {
					try {
						JSONObject json = new JSONObject(t);
						String name = json.getString("name");
						isUpdatePeople(name);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Asks before replacing the typed owner name; only the positive button changes the field, and
	 * cancel leaves it as is.
	 */
	private void isUpdatePeople(final String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The title shows both the current and the new name.
		builder.setTitle("业主姓名[" + ownerNameEdit.getText().toString() + "]将被替换成["
				+ name + "]");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				ownerNameEdit.setText(name);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		builder.create().show();

	}

	/**
	 * 中间图片按键的点击事件，各个判断不同的按键
	 */
	private View.OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hides the soft keyboard and pulls focus away from text fields before the picture
			// popup opens.
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();// isOpen若返回true，则表示输入法打开
			if (isOpen) {
				imm.hideSoftInputFromWindow(
						saleLiveView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			saleLiveView.setFocusableInTouchMode(false);
			saleLiveView.requestFocusFromTouch();
			// 跳转到拍照的页面
			ImageGridViewAdapter gridLiveHouseAdapter = null;
			ImageGridViewAdapter gridHoldLiveAdapter = null;
			ImageGridViewAdapter gridIdentityLiveAdapter = null;
			ImageGridViewAdapter gridProxyLiveAdapter = null;
			// Each grid uses a pair of request codes: the first for the camera, the second for
			// TakePicActivity. Indoor uses 0/1, household 2/3, identity 4/5 and proxy 6/7. The
			// grid adapter is cast, so a non-ImageGridViewAdapter adapter throws
			// ClassCastException.
			switch (v.getId()) {
			case R.id.btn_image_indoor_pic:
				gridLiveHouseAdapter = (ImageGridViewAdapter) indoorLiveGrid
						.getAdapter();
				// The adapter's current list is stored in the matching field and handed to the
				// gallery screen.
				imageList = gridLiveHouseAdapter.getListStr();
				getLiveHousePic(0, 1, imageList);
				break;
			case R.id.btn_image_household:
				gridHoldLiveAdapter = (ImageGridViewAdapter) houseHoldLiveGrid
						.getAdapter();
				imageHoldList = gridHoldLiveAdapter.getListStr();
				getLiveHousePic(2, 3, imageHoldList);
				break;
			case R.id.btn_image_identity_card:
				gridIdentityLiveAdapter = (ImageGridViewAdapter) identityLiveGrid
						.getAdapter();
				imageIdentityList = gridIdentityLiveAdapter.getListStr();
				getLiveHousePic(4, 5, imageIdentityList);
				break;
			case R.id.btn_image_proxy:
				gridProxyLiveAdapter = (ImageGridViewAdapter) proxyLiveGrid
						.getAdapter();
				imageProxyList = gridProxyLiveAdapter.getListStr();
				getLiveHousePic(6, 7, imageProxyList);
				break;
			}
		}
	};

	/**
	 * Replaces both view and pop on every call, so getLiveHousePic must call it before looking up
	 * buttons in view.
	 */
	private void builderAdapter() {
		view = LayoutInflater.from(mContext).inflate(R.layout.sale_btn_image,
				null);

		WindowManager wm = mContext.getWindowManager();
		Display display = wm.getDefaultDisplay();

		pop = new Dialog(mContext, R.style.dialog);
		// LayoutParams here resolves to LinearLayout.LayoutParams through inheritance. On a
		// 1080x1920 display the content is 980 x 640 pixels.
		pop.setContentView(view, new LayoutParams(display.getWidth() - 100,
				display.getHeight() / 3));
		pop.show();
	}

	private List<String> imageIdentityList;
	private List<String> imageProxyList;

	private List<String> imageList;
	private List<String> imageHoldList;

	/**
	 * The imageList parameter hides the field of the same name; the handlers below use the
	 * parameter.
	 */
	private void getLiveHousePic(final int takeInt, final int getPic,
			List<String> imageList) {
		builderAdapter();
		// 拍摄图片
		LinearLayout takePicBtn = (LinearLayout) view
				.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A fresh path is stored before the camera starts, so the result handler can read
				// it through getFilePath; EXTRA_OUTPUT makes the camera write the full image
				// there.
				filePath = CommonSdcardUtils.getSavePic();
				Intent camera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(filePath)));
				// The camera result comes back under takeInt, one of 0, 2, 4 or 6.
				mContext.startActivityForResult(camera, takeInt);
				pop.dismiss();

			}
		});

		LinearLayout getPicBtn = (LinearLayout) view
				.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, TakePicActivity.class);
				intent.putExtra("getPic", getPic);
				// Cast to ArrayList for the intent extra; any other List type from the adapter
				// would throw ClassCastException.
				intent.putStringArrayListExtra("listImage",
						(ArrayList<String>) imageList);
				// getPic is both an extra and the request code, so the result handler can tell
				// which grid it is for.
				mContext.startActivityForResult(intent, getPic);
				pop.dismiss();
			}
		});

		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
		cancleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel only closes the popup; filePath and the lists stay as they were.
				pop.dismiss();
			}
		});
	}

	/**
	 * 点击发布之后的判空逻辑
	 */
	private void sendMessage() {

		// Checks run in the order of the form, and the first failure stops submission; each
		// CommonSdcardUtils check that returns true ends it.
		if (blockId == 0 || blockId / 10000000 == 0) {
			Toast.makeText(mContext, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			sale_houseEdit.requestFocus();
		} else {
			// The community test lives inside the block branch, so a missing block is reported
			// first.
			if (community == 0) {
				Toast.makeText(mContext, "请选择楼盘的'快速选择'", Toast.LENGTH_SHORT)
						.show();
				houseName.requestFocus();
				return;
			}

			if (wttype == null) {

				Toast.makeText(mContext, "委托类型不能为空", Toast.LENGTH_SHORT).show();
				delegateSpinner.requestFocus();
				return;
			}

			if (CommonSdcardUtils.isEmpty(mContext, house_price, "售价")) {
				return;
			}
			// House price must parse as a number from 1 to 99999.
			if (CommonSdcardUtils.isJudgeFloat(mContext, house_price,
					"售价输入1-99999之间的数字", 1, 99999)) {
				return;
			}
			if (CommonSdcardUtils.isEmpty(mContext, buildAreaEdit, "面积")) {
				return;
			}
			if (CommonSdcardUtils.isJudgeFloat(mContext, buildAreaEdit,
					"面积输入1-99999之间的数字", 1, 99999)) {
				return;
			}
			if (CommonSdcardUtils.isEmpty(mContext, buildingNumEdit, "栋号")) {
				return;
			}
			if (CommonSdcardUtils.isEmpty(mContext, houseNumEdit, "房号")) {
				return;
			}
			if (CommonSdcardUtils.isEmpty(mContext, houseFloorEdit, "第几层")) {
				return;
			}
			// The accepted range is 1 to 150, the same as the total-floor check.
			if (CommonSdcardUtils.isJudgeFloat(mContext, houseFloorEdit,
					"第几层输入1-99之间的数字", 1, 150)) {
				return;
			}
			if (CommonSdcardUtils.isEmpty(mContext, totalFloorEdit, "总层")) {
				return;
			}
			if (CommonSdcardUtils.isJudgeFloat(mContext, totalFloorEdit,
					"总层输入1-150之间的数字", 1, 150)) {
				return;
			}

			// Both floor fields passed the empty and float range checks above, so they are parsed
			// as floats.
			float lou1 = Float.parseFloat(houseFloorEdit
					.getText().toString());
			float lou2 = Float.parseFloat(totalFloorEdit.getText()
					.toString());

			// An equal floor and total pass; floor 12 with total 10 stops here.
			if (lou2 < lou1) {
				Toast.makeText(mContext, "楼层总数不能小于所在层数",
						Toast.LENGTH_SHORT).show();
				houseFloorEdit.requestFocus();
				return;
			}

			if (CommonSdcardUtils.isEmpty(mContext, ownerNameEdit, "业主姓名")) {
				return;
			}
			// Owner name length is checked with the limit 2, and the title below with 13.
			if (CommonSdcardUtils.isJudgeStrLength(mContext, ownerNameEdit,
					"业主姓名", 2)) {
				return;
			}
			if (CommonSdcardUtils.isEmpty(mContext, mobilephone1Edit, "业主手机")) {
				return;
			}
			// Any value StringUtils rejects as a phone number stops submission with a toast and
			// moves focus to the phone field.
			if (StringUtils.isNotPhone(mobilephone1Edit.getText().toString())) {
				Toast.makeText(mContext, "手机号有误或者含有非法字符",
						Toast.LENGTH_SHORT).show();
				mobilephone1Edit.requestFocus();
				return;
			}
			if (CommonSdcardUtils.isEmpty(mContext, titleEdit, "标题")) {
				return;
			}
			if (CommonSdcardUtils.isJudgeStrLength(mContext, titleEdit, "标题",
					13)) {
				return;
			}
			// Property fee has no empty check before the 0 to 999 range check.
			if (CommonSdcardUtils.isJudgeFloat(mContext, propertyPriceEdit,
					"物业费输入0-999之间的数字", 0, 999)) {
				return;
			}
			// The commission fields use the three-argument check and the split fields use
			// isJudgeFloat1, so they can follow different rules.
			if (CommonSdcardUtils.isJudgeFloat(mContext, leftCommissionEdit,
					"上家")) {
				return;
			}
			if (CommonSdcardUtils.isJudgeFloat(mContext, rightCommissionEdit,
					"下家")) {
				return;
			}

			if (CommonSdcardUtils.isJudgeFloat1(mContext, sellerDividedEdit,
					"卖方经纪人")) {
				return;
			}
			if (CommonSdcardUtils.isJudgeFloat1(mContext, buyerDividedEdit,
					"买方经纪人")) {
				return;
			}
			// Reached only when every check above has passed.
			sendPic();
		}
	}

	/**
	 * Re-reads each grid's adapter rather than trusting the fields, so the counts match what is
	 * shown. Limits are 8 indoor images and 1 each for household, identity and proxy; with 9
	 * indoor images a toast shows and nothing is uploaded.
	 */
	private void sendPic() {
		ImageGridViewAdapter gridLiveHouseAdapter = (ImageGridViewAdapter) indoorLiveGrid
				.getAdapter();
		imageList = gridLiveHouseAdapter.getListStr();

		if (imageList.size() > 8) {
			Toast.makeText(mContext, "住宅图片不能超过8张", Toast.LENGTH_SHORT).show();
		} else {
			ImageGridViewAdapter gridHoldLiveAdapter = (ImageGridViewAdapter) houseHoldLiveGrid
					.getAdapter();
			imageHoldList = gridHoldLiveAdapter.getListStr();

			if (imageHoldList.size() > 1) {
				Toast.makeText(mContext, "户型图片不能超过1张", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 业主身份证和代理委托书
				ImageGridViewAdapter gridIdentityLiveAdapter = (ImageGridViewAdapter) identityLiveGrid
						.getAdapter();
				imageIdentityList = gridIdentityLiveAdapter.getListStr();
				if (imageIdentityList.size() > 1) {
					Toast.makeText(mContext, "房产证图片不能超过1张", Toast.LENGTH_SHORT)
							.show();
				} else {
					ImageGridViewAdapter gridProxyLiveAdapter = (ImageGridViewAdapter) proxyLiveGrid
							.getAdapter();
					imageProxyList = gridProxyLiveAdapter.getListStr();
					if (imageProxyList.size() > 1) {
						Toast.makeText(mContext, "代理委托书图片不能超过1张",
								Toast.LENGTH_SHORT).show();
					} else {
						// Identity images come first, then proxy images, in one group "3".
						List<String> list = new ArrayList<String>();
						list.addAll(imageIdentityList);
						list.addAll(imageProxyList);

						// LinkedHashMap keeps the groups in key order 1, 2, 3 for the upload task.
						LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
						map.put("1", imageList);
						map.put("2", imageHoldList);
						map.put("3", list);
						// Total image count across all groups, e.g. 5 indoor + 1 household + 1
						// identity + 1 proxy = 8.
						int picSice = imageList.size() + imageHoldList.size()
								+ list.size();

						AjaxParams inviteParam = getAjaxParams();
						// The upload URL is built without the session id, which travels in the
						// parameters instead.
						String path = UriUtils
								.buildAPIUrl("house/add");
						// The parameters are built before the task starts, so later edits to the
						// form do not change this upload.
						new UploadImageTask(mContext, map, picSice,
								inviteParam, path).execute();
					}
				}
			}
		}

	}

	/**
	 * Puts the form state into the upload parameters. tradeType and purpose are fixed at "1";
	 * dialog codes the user never picked, such as cx, jth, zx, shi, ting, wei and lx2, are still
	 * null when added.
	 */
	private AjaxParams getAjaxParams() {
		AjaxParams inviteParam = new AjaxParams();
		inviteParam.put("sid", app.getSid());
		inviteParam.put("tradeType", "1");
		inviteParam.put("purpose", "1");
		inviteParam.put("blockId", blockId + "");
		// Reads the login user again; if getLoginUser returns null this line throws.
		inviteParam.put("cityId", app.getLoginUser().getCityId() + "");
		inviteParam.put("regionId", regionId + "");
		inviteParam.put("communityId", community + "");
		inviteParam.put("exclusiveDelegate", wttype);
		inviteParam.put("newOldState", js);
		inviteParam.put("totalPrice", house_price.getText().toString());
		inviteParam.put("buildArea", buildAreaEdit.getText().toString());
		inviteParam.put("buildingNum", buildingNumEdit.getText().toString());
		inviteParam.put("houseNum", houseNumEdit.getText().toString());
		String category = lx2;
		// The shown label, not the stored index, decides the override, so picking that label sends
		// "255" whatever lx2 holds.
		if ("其他".equals(categorySpinner.getText().toString().trim())) {
			category = "255";
		}
		inviteParam.put("houseType", category + "");
		inviteParam.put("lookHouse", kf);
		inviteParam.put("houseFloor", houseFloorEdit.getText().toString());
		inviteParam.put("totalFloor", totalFloorEdit.getText().toString());
		inviteParam.put("bedRooms", shi);
		inviteParam.put("livingRooms", ting);
		inviteParam.put("washRooms", wei);
		inviteParam.put("liftState", jth);
		inviteParam.put("toward", cx);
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
		// Sent exactly as displayed, whether it is the DateUtil default or a value from the date
		// picker.
		inviteParam.put("delegateEndDate", validityEdit.getText().toString());
		inviteParam.put("memo", remarkEdit.getText().toString());
		return inviteParam;
	}

	/**
	 * 触摸之后使弹出框进行隐藏
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch reaching this view closes the picture popup and drops the reference; the event
		// is still passed to the superclass.
		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
				pop = null;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns the last camera path set by getLiveHousePic or setFilePath, or "" before either
	 * runs.
	 */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Shared title for all list dialogs; each one sets it just before its builder reads it, and
	 * regionDialog uses whatever areaSelectDialog set.
	 */
	private String title;

	private void citySelectDialog() {
		// The full city list comes from the app, otherwise the current city's sub-regions; with no
		// city info the method returns without a dialog.
		if (isAllCity) {
			citylist = app.getCityRegionList();
		} else {
			RegionInfo info = B2BApp.getInstance().getCityInfo();
			if (info == null) {
				return;
			}
			citylist = info.getSubRegion();
		}
		final List<String> cityNameList = new ArrayList<String>();
		for (int i = 0; i < citylist.size(); i++) {
			cityNameList.add(citylist.get(i).getName());
		}
		// An empty list shows nothing.
		if (citylist.size() > 0) {
			title = "选择城市";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			String[] areaName = new String[cityNameList.size()];
			cityNameList.toArray(areaName);

			builder.setItems(areaName, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					RegionInfo info = citylist.get(item);
					// Picking a city sets regionId to that city's id before the area dialog opens.
					regionId = info.getId();
					areaSelectDialog(regionId, info.getName());
					alertCity.dismiss();
				}
			});

			alertCity = builder.create();
			alertCity.show();
		}
	}

	private void areaSelectDialog(final int cityId, final String cityName) {
		// Area names are built in the same order as the sub-regions, which lets regionDialog turn
		// a clicked index back into a RegionInfo.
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
			// A city with no areas just shows its name, and regionId and blockId stay as they
			// were.
			sale_houseEdit.setText(cityName);
		}
	}

	/**
	 * 点击地区选择区域对话框
	 * 
	 * @param items
	 */
	private void regionDialog(final String[] items, final int cityId,
			final String cityName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The sub-regions are fetched again and indexed by the clicked position, which
				// assumes the same order as when the names were built.
				List<RegionInfo> regions = app.getRegionInfo(cityId)
						.getSubRegion();
				RegionInfo info = regions.get(item);
				// regionId now holds the area's id, replacing any city id set earlier.
				regionId = info.getId();
				final String region = items[item];
				final List<RegionInfo> blocks = app.getRegionInfo(regionId)
						.getSubRegion();
				// The area dialog closes before any block dialog opens.
				alert.dismiss();
				final List<String> blockList = new ArrayList<String>();
				if (blocks != null && blocks.size() > 0) {
					for (RegionInfo i : blocks) {
						blockList.add(i.getName());
					}
					int size = blockList.size();

					final String[] items1 = blockList.toArray(new String[size]);
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(
							mContext);
					builderBlock.setTitle("选择版块");
					builderBlock.setItems(items1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									RegionInfo info = blocks.get(item);
									// Only this step sets blockId to a block, which the block checks
									// require before choosing a community or submitting.
									blockId = info.getId();
									// Shows city, area and block names separated by spaces.
									sale_houseEdit.setText(cityName + " "
											+ region + " " + items1[item]);
									alertBlock.dismiss();
								}
							});

					alertBlock = builderBlock.create();
					alertBlock.show();
				} else {
					// An area with no blocks shows only the city and area names, and blockId is
					// cleared.
					blockId = 0;
					sale_houseEdit.setText(cityName + " " + region);
				}
			}
		});

		alert = builder.create();
		alert.show();
	}

}
