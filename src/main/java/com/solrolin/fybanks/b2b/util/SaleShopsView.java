/*
 * Provides the form for entering a shop listing for sale: it inflates a layout, wires its rows to
 * single-choice dialogs, multi-choice dialogs, date pickers, text-editing activities and
 * photo-source dialogs, then validates the fields and uploads them with the chosen photos. A
 * dialog choice is kept in two places: as a string code in a field (most as index plus one,
 * delegate type and cut type as the zero-based index) and as the label on the matching TextView.
 * getAjaxParams later reads both the codes and the widget text. The location comes from chained
 * city, region and block dialogs that set regionId and blockId, and submitting is refused until
 * blockId passes its range check. Photo results return through the host activity's result handling
 * under the request codes started here, and the four image grids' adapters are read again when
 * sending.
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
 * A LinearLayout that holds one inflated form. All state lives in the fields below and is read
 * back at submit time, so the view must outlive every dialog it opens.
 */
public class SaleShopsView extends LinearLayout {

	protected static final int MUTI_CHOICE_DIALOG = 0x01;
	private View saleLiveView = null;
	private Activity mContext;
	private LinearLayout ln_1, ln_3, ln_4, ln_5, ln_6, ln_7, ln_8, ln_9, ln_10,
			ln_11,ln_12, ln_13, ln_14,ln_15;
	private ImageButton indoorImageBtn = null;
	private ImageButton houseHoldImageBtn = null;
	private ImageButton identityImageBtn = null;
	private ImageButton proxyImageBtn = null;
	private GridView indoorShopsGrid;
	private GridView houseHoldShopsGrid;
	private GridView identityShopsGrid;
	private GridView proxyShopsGrid;
	private TextView shopSpinner;
	private TextView delegateSpinner;
	private TextView houseSpinner;
	private TextView cutSpinner;
	private TextView yearSpinner;
	private TextView decorationSpinner;
	private TextView transferSpinner;
	private TextView seeSpinner;
	/**
	 * Checked flags for the nine facility choices. mutiListener writes into this array and every
	 * new dialog is built from it, so ticks persist between openings. The fixed length also caps
	 * supportID at nine bits, 0 to 511.
	 */
	private boolean[] supportSelected = new boolean[9];
	/**
	 * Checked flags for the nine target-format choices, kept the same way as supportSelected but
	 * only turned into label text.
	 */
	private boolean[] targetSelected = new boolean[9];
	private TextView supportingEdit;
	private TextView targetEdit;
	private TextView descripeEdit;
	private TextView validityEdit;
	private TextView giveHouseDateEdit;
	private TextView remarkEdit;
	private Dialog alertcqDialog;
	private Dialog alertjsDialog;
	private Dialog alertfgDialog;
	private Dialog alertWtlxDialog;
	private Dialog alertspDialog;
	private Dialog alertzxDialog;
	private Dialog alertxzDialog;
	private Dialog alertkfDialog;
	private Button submitBtn;
	/**
	 * Output path for the last camera capture. It is replaced each time the camera option is
	 * tapped and is exposed through getFilePath.
	 */
	private String filePath = "";
	private B2BApp app = B2BApp.getInstance();
	private EditText addressEdit;
	private TextView sale_houseEdit;
	private EditText house_price;
	private EditText leftCommissionEdit;
	private EditText rightCommissionEdit;
	private EditText sellerDividedEdit;
	private EditText buyerDividedEdit;
	private EditText propertyPriceEdit;
	private EditText developersEdit;
	private EditText shopNameEdit;
	private EditText titleEdit;
	private EditText ownerNameEdit;
	private EditText mobilephone1Edit;
	private EditText buildAreaEdit;
	private EditText houseFloorEdit;
	private EditText totalFloorEdit;
	private EditText houseYearEdit;
	/**
	 * Zero means no choice yet. Only the region and block dialogs change these, and sendMessage
	 * refuses a blockId of 0.
	 */
	private int regionId = 0;
	private int blockId = 0;
	/**
	 * These defaults equal the codes of the first items, which initValiable shows as the starting
	 * labels. For example, wttype "0" pairs with delegate_type[0] and sptype "1" pairs with
	 * shops_type[0].
	 */
	private String wttype = "0";
	private String sptype = "1";
	/**
	 * These stay null until their dialog is used, because their TextViews get no starting label.
	 */
	private String js;
	private String zx;
	private String xz;
	private String cq;
	private String fg = "0";
	/**
	 * The current photo-source dialog and its content view. builderAdapter replaces both on every
	 * call, and onTouchEvent may clear pop.
	 */
	private Dialog pop;
	private View view;
	/**
	 * The date captured once at construction by setDateTime. The validity picker always starts
	 * from this date, not from the time of the tap.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String kf = "1";
	/**
	 * A shared title buffer that each dialog method sets before building. regionDialog uses
	 * whatever value its caller left here.
	 */
	private String title;
	/**
	 * Bitmask of the selected facilities, built by btnListener. It stays 0 if confirm was never
	 * pressed.
	 */
	private int supportID;
	private int targetID;
	/**
	 * These dialogs are kept in fields so that their own item handlers can dismiss them after a
	 * pick.
	 */
	private AlertDialog alertBlock = null, alert = null, alertCity = null;

	public SaleShopsView(Activity context) {
		super(context);
		this.mContext = context;
		init(context);
	}

	public SaleShopsView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	/**
	 * The order matters. initValiable finds ln_1 and the rows that initValiable2 and initListener
	 * attach to, and initListener also uses the commission fields that initValiable2 finds.
	 * Running the steps in another order would call methods on null views.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// init is called only from the two constructors, so the layout is inflated once for each
		// instance.
		if (saleLiveView == null) {
			saleLiveView = inflater.inflate(R.layout.sale_shops_house2, null);
		}
		setDateTime();
		initValiable();
		initValiable2();
		initListener();
		addView(saleLiveView);
	}

	/**
	 * Shared handler for the four photo buttons. It hides the keyboard, takes focus away from the
	 * text fields, then opens the photo-source dialog for the grid that was tapped.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// isActive reports whether the input method is active, so the keyboard is hidden only
			// when it may be showing.
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(
						saleLiveView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Turning off focus-in-touch before requesting focus pulls focus off any EditText, so
			// no field keeps the cursor while the dialog is open.
			saleLiveView.setFocusableInTouchMode(false);
			saleLiveView.requestFocusFromTouch();
			switch (v.getId()) {
			// Each button passes a pair of request codes, the first for the camera and the second
			// for the picker activity, together with the grid's current list. For example, indoor
			// uses 16 and 17 and proxy uses 22 and 23.
			case R.id.btn_image_shops_indoor_pic:
				ImageGridViewAdapter gridLiveHouseAdapter = (ImageGridViewAdapter) indoorShopsGrid
						.getAdapter();
				imageList = gridLiveHouseAdapter.getListStr();
				getLiveHousePic(16, 17, imageList);
				break;
			case R.id.btn_image_shops_household:
				ImageGridViewAdapter gridHoldLiveAdapter = (ImageGridViewAdapter) houseHoldShopsGrid
						.getAdapter();
				imageHoldList = gridHoldLiveAdapter.getListStr();
				getLiveHousePic(18, 19, imageHoldList);
				break;
			case R.id.btn_image_shops_identity_card:
				ImageGridViewAdapter gridIdentityLiveAdapter = (ImageGridViewAdapter) identityShopsGrid
						.getAdapter();
				imageIdentityList = gridIdentityLiveAdapter.getListStr();
				getLiveHousePic(20, 21, imageIdentityList);
				break;
			case R.id.btn_image_shops_proxy:
				ImageGridViewAdapter gridProxyLiveAdapter = (ImageGridViewAdapter) proxyShopsGrid
						.getAdapter();
				imageProxyList = gridProxyLiveAdapter.getListStr();
				getLiveHousePic(22, 23, imageProxyList);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Attaches the row and field listeners. It must run after both lookup methods, because it uses
	 * ln_3 to ln_15 and the four commission or divided EditTexts.
	 */
	private void initListener() {
		// 委托类型
		ln_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertWtlxDialog();
			}
		});
		// 商铺类型
		ln_15.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertspDialog();
			}
		});
		// 一手二手
		ln_4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertjsDialog();
			}
		});
		// 分割类型
		ln_5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertfgDialog();
			}
		});
		// 产权
		ln_6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertcqDialog();
			}
		});
		// 装修类型
		ln_14.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertzxDialog();
			}
		});
		// 现状
		ln_10.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertxzDialog();
			}
		});
		// 看房类型
		ln_9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				alertkfDialog();
			}
		});
		// Tapping one of these four fields empties it, so the user retypes the value instead of
		// editing it.
		sellerDividedEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sellerDividedEdit.setText("");
			}
		});

		buyerDividedEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buyerDividedEdit.setText("");
			}
		});
		leftCommissionEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				leftCommissionEdit.setText("");
			}
		});
		rightCommissionEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rightCommissionEdit.setText("");
			}
		});
	}

	/**
	 * Each single-choice dialog is built fresh on every tap and stored in its field so the item
	 * handler can dismiss it. The handler saves a code and copies the label to the row.
	 */
	private void alertWtlxDialog() {
		title = "委托类型";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.delegate_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String wtlx = names[item];
				// The delegate code is the zero-based index, so the first item gives "0".
				wttype = "" + item;
				delegateSpinner.setText(wtlx);
				alertWtlxDialog.dismiss();
			}
		});
		alertWtlxDialog = builder.create();
		alertWtlxDialog.show();
	}

	private void alertspDialog() {
		title = "商铺类型";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.shops_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String splx = names[item];
				// The shop type code is the index plus one, so the first item gives "1", matching
				// the default.
				sptype = "" + (item + 1);
				shopSpinner.setText(splx);
				alertspDialog.dismiss();
			}
		});
		alertspDialog = builder.create();
		alertspDialog.show();
	}

	private void alertjsDialog() {
		title = "一手二手";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.house_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				js = "" + (item + 1);
				houseSpinner.setText(name);
				alertjsDialog.dismiss();
			}
		});
		alertjsDialog = builder.create();
		alertjsDialog.show();
	}

	private void alertfgDialog() {
		title = "分割类型";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.cut_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				// The cut type code is zero-based like the delegate type, so the first item gives
				// "0", matching the default fg.
				fg = "" + item;
				cutSpinner.setText(name);
				alertfgDialog.dismiss();
			}
		});
		alertfgDialog = builder.create();
		alertfgDialog.show();
	}

	private void alertcqDialog() {
		title = "产权";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.year_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				// cq keeps the index plus one, but getAjaxParams sends yearSpinner's label text as
				// propertyYear.
				cq = "" + (item + 1);
				yearSpinner.setText(name);
				alertcqDialog.dismiss();
			}
		});
		alertcqDialog = builder.create();
		alertcqDialog.show();
	}

	private void alertzxDialog() {
		title = "装修类型";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.decoration_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String zxname = names[item];
				zx = "" + (item + 1);
				decorationSpinner.setText(zxname);
				alertzxDialog.dismiss();
			}
		});
		alertzxDialog = builder.create();
		alertzxDialog.show();
	}

	private void alertxzDialog() {
		title = "现状";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.transfer_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				xz = "" + (item + 1);
				transferSpinner.setText(name);
				alertxzDialog.dismiss();
			}
		});
		alertxzDialog = builder.create();
		alertxzDialog.show();
	}

	private void alertkfDialog() {
		title = "看房类型";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.kanfang_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String kfname = names[item];
				kf = "" + (item + 1);
				seeSpinner.setText(kfname);
				alertkfDialog.dismiss();
			}
		});
		alertkfDialog = builder.create();
		alertkfDialog.show();
	}

	/**
	 * Stores today's year, zero-based month and day for the validity picker.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Finds the rows, grids and label views, sets starting labels and attaches the dialog, picker
	 * and activity launchers.
	 */
	private void initValiable() {
		ln_1 = (LinearLayout) saleLiveView.findViewById(R.id.ln_1);
		ln_3 = (LinearLayout) saleLiveView.findViewById(R.id.ln_3);
		ln_4 = (LinearLayout) saleLiveView.findViewById(R.id.ln_4);
		ln_5 = (LinearLayout) saleLiveView.findViewById(R.id.ln_5);
		ln_6 = (LinearLayout) saleLiveView.findViewById(R.id.ln_6);
		ln_7 = (LinearLayout) saleLiveView.findViewById(R.id.ln_7);
		ln_8 = (LinearLayout) saleLiveView.findViewById(R.id.ln_8);
		ln_9 = (LinearLayout) saleLiveView.findViewById(R.id.ln_9);
		ln_10 = (LinearLayout) saleLiveView.findViewById(R.id.ln_10);
		ln_11 = (LinearLayout) saleLiveView.findViewById(R.id.ln_11);
		ln_12 = (LinearLayout) saleLiveView.findViewById(R.id.ln_12);
		ln_13 = (LinearLayout) saleLiveView.findViewById(R.id.ln_13);
		ln_14 = (LinearLayout) saleLiveView.findViewById(R.id.ln_14);
		ln_15 = (LinearLayout) saleLiveView.findViewById(R.id.ln_15);
		indoorShopsGrid = (GridView) saleLiveView
				.findViewById(R.id.grid_shops_indoor);
		houseHoldShopsGrid = (GridView) saleLiveView
				.findViewById(R.id.grid_shops_household);
		identityShopsGrid = (GridView) saleLiveView
				.findViewById(R.id.grid_shops_identity_card);
		proxyShopsGrid = (GridView) saleLiveView
				.findViewById(R.id.grid_shops_proxy);

		shopSpinner = (TextView) saleLiveView.findViewById(R.id.sale_shops_type);
		// The starting label is item 0, which pairs with the sptype default of "1".
		shopSpinner.setText(getResources().getStringArray(R.array.shops_type)[0]);
		delegateSpinner = (TextView) saleLiveView.findViewById(R.id.sale_shops_delegate_type);
		delegateSpinner.setText(getResources().getStringArray(R.array.delegate_type)[0]);
		// The second-hand, year, decoration and transfer labels get no starting text, so js, cq,
		// zx and xz stay null until chosen.
		houseSpinner = (TextView) saleLiveView.findViewById(R.id.sale_shops_second_type);
		cutSpinner = (TextView) saleLiveView.findViewById(R.id.sale_shops_cut_spart_type);
		cutSpinner.setText(getResources().getStringArray(R.array.cut_type)[0]);
		yearSpinner = (TextView) saleLiveView.findViewById(R.id.sale_shops_year_type);
		decorationSpinner = (TextView) saleLiveView.findViewById(R.id.sale_shops_decoration);
		transferSpinner = (TextView) saleLiveView.findViewById(R.id.sale_shops_transfer);
		seeSpinner = (TextView) saleLiveView.findViewById(R.id.sale_shops_see_house_type);
		seeSpinner.setText(getResources().getStringArray(R.array.kanfang_type)[0]);
		indoorImageBtn = (ImageButton) saleLiveView.findViewById(R.id.btn_image_shops_indoor_pic);
		indoorImageBtn.setOnClickListener(listener);
		houseHoldImageBtn = (ImageButton) saleLiveView.findViewById(R.id.btn_image_shops_household);
		houseHoldImageBtn.setOnClickListener(listener);
		identityImageBtn = (ImageButton) saleLiveView.findViewById(R.id.btn_image_shops_identity_card);
		identityImageBtn.setOnClickListener(listener);
		proxyImageBtn = (ImageButton) saleLiveView.findViewById(R.id.btn_image_shops_proxy);
		proxyImageBtn.setOnClickListener(listener);
		// Description and remark are edited in EditTextActivity, started for a result with request
		// codes 28 and 29. The activity receives the current text and a title, and only the
		// description also passes isdescripe.
		descripeEdit = (TextView) saleLiveView.findViewById(R.id.sale_shops_descripe);
		descripeEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,EditTextActivity.class);
				intent.putExtra("title", "房源描述");
				intent.putExtra("text", descripeEdit.getText().toString());
				intent.putExtra("isdescripe", true);
				mContext.startActivityForResult(intent, 28);
			}
		});
		remarkEdit = (TextView) saleLiveView.findViewById(R.id.sale_shops_remark2);
		remarkEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", remarkEdit.getText().toString());
				mContext.startActivityForResult(intent, 29);
			}
		});
		supportingEdit = (TextView) saleLiveView.findViewById(R.id.sale_shops_supporting);
		ln_7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The multi-choice dialog ticks come from supportSelected, and the confirm button
				// rebuilds both the label and supportID through btnListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("配套设施");
				builder.setMultiChoiceItems(R.array.support_type,
						supportSelected, mutiListener);
				builder.setPositiveButton("确定", btnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		targetEdit = (TextView) saleLiveView.findViewById(R.id.sale_shops_target_format);
		ln_8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("目标业态");
				builder.setMultiChoiceItems(R.array.target_type,
						targetSelected, mutiListener2);
				builder.setPositiveButton("确定", btnListener2);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		validityEdit = (TextView) saleLiveView.findViewById(R.id.sale_shops_validity);
		// The validity date starts as the text returned by DateUtil.getCurDateAdd_3, and the
		// picker below writes its result into the same view.
		validityEdit.setText(DateUtil.getCurDateAdd_3());
		ln_13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Builds a yyyy-MM-dd seed from the stored date. The zero-based month gets 1 added
				// and both parts are zero-padded, so month index 8 and day 7 become "09" and "07".
				String date = mYear + "-"+ ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-"+ (mDay < 10 ? "0" + mDay : mDay);
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(mContext, date);
				dateTimePicKDialog.dateTimePicKDialog(validityEdit);
			}
		});
		giveHouseDateEdit = (TextView) saleLiveView.findViewById(R.id.sale_shops_giveHouseDate);
		ln_11.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The hand-over date picker is seeded from the field's current text rather than
				// from the stored date.
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(mContext, giveHouseDateEdit.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(giveHouseDateEdit);
			}
		});
	}

	private void initValiable2() {
		addressEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_address);
		sale_houseEdit = (TextView) saleLiveView.findViewById(R.id.sale_shops_area);
		// Starts location picking from the logged-in user's city. Without a user nothing happens,
		// and a city id of 0 only shows a toast asking the user to log in again.
		ln_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LoginBrokerUser user = app.getLoginUser();
				if (user != null) {
					if (user.getCityId() != 0) {
						areaSelectDialog(user.getCityId(),user.getCityName());
					} else {
						Toast.makeText(mContext, "请在重新登录一次...",Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		house_price = (EditText) saleLiveView.findViewById(R.id.sale_shops_price);
		buildAreaEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_area_square);
		houseFloorEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_high_num);
		totalFloorEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_high_count_num);
		propertyPriceEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_price_yuan_month);
		developersEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_developers);
		shopNameEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_name);
		titleEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_title);
		ownerNameEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_yezhu_name);
		mobilephone1Edit = (EditText) saleLiveView.findViewById(R.id.sale_shops_phone);
		leftCommissionEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_before_home);
		rightCommissionEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_next_home);
		sellerDividedEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_seller_man);
		buyerDividedEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_buy_man);
		houseYearEdit = (EditText) saleLiveView.findViewById(R.id.sale_shops_house_year);
		submitBtn = (Button) saleLiveView.findViewById(R.id.btn_sale_shops_submit);
		// Submit runs validation first, and only a full pass reaches the upload.
		submitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				sendMessage();
			}
		});
	}

	/**
	 * Records each tick change in place, so cancelling the dialog still keeps the changed ticks,
	 * although the label and supportID change only on confirm.
	 */
	private AlertDialog.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			supportSelected[which] = isChecked;
		}
	};

	private AlertDialog.OnMultiChoiceClickListener mutiListener2 = new DialogInterface.OnMultiChoiceClickListener() {
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			targetSelected[which] = isChecked;
		}
	};

	/**
	 * Joins the checked labels as " A, B" and reads the flags as a binary number with item 0 as
	 * the highest bit. For example, ticking items 0 and 8 gives "100000001", which is 257.
	 */
	private AlertDialog.OnClickListener btnListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			String supportStr = "";
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < supportSelected.length; i++) {
				int boole = 0;
				if (supportSelected[i]) {
					String[] names = getResources().getStringArray(
							R.array.support_type);
					supportStr += (" " + names[i] + ",");
					boole = 1;
				}
				// Exactly one bit is appended for each of the nine entries, so the string always
				// has nine digits and Integer.valueOf never sees an empty string.
				builder.append("" + boole);
			}
			// selected facilities as a bit string, read as a binary number
			supportID = Integer.valueOf(builder.toString(), 2);
			if (supportStr.length() > 0) {
				supportStr = supportStr.substring(0, supportStr.length() - 1);
			}
			supportingEdit.setText(supportStr);
		}
	};

	/**
	 * Builds only the label text from targetSelected. The loop bound uses supportSelected.length,
	 * which is also 9. No numeric code is made here; the label text itself is what getAjaxParams
	 * sends.
	 */
	private AlertDialog.OnClickListener btnListener2 = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			String targetStr = "";
			for (int i = 0; i < supportSelected.length; i++) {
				if (targetSelected[i]) {
					String[] names = getResources().getStringArray(
							R.array.target_type);
					targetStr += (" " + names[i] + ",");
				}
			}
			// Drops only the trailing comma; the leading space stays. For example, " A, B,"
			// becomes " A, B", and with no selection the label becomes empty.
			if (targetStr.length() > 0) {
				targetStr = targetStr.substring(0, targetStr.length() - 1);
			}
			targetEdit.setText(targetStr);
		}
	};

	/**
	 * Shows the photo-source dialog at the display width minus 100 pixels and a third of the
	 * height, so a 1080 by 1920 display gives 980 by 640.
	 */
	private void builderAdapter() {
		view = LayoutInflater.from(mContext).inflate(R.layout.sale_btn_image,
				null);// 载入我们自己的布局文件
		// 得到窗口管理器
		WindowManager wm = mContext.getWindowManager();
		// 获取到默认显示器
		Display display = wm.getDefaultDisplay();
		pop = new Dialog(mContext, R.style.dialog);
		pop.setContentView(view, new LinearLayout.LayoutParams(display.getWidth() - 100,
				display.getHeight() / 3));
		pop.show();
	}

	private List<String> imageList;
	private List<String> imageHoldList;
	private List<String> imageIdentityList;
	private List<String> imageProxyList;

	/**
	 * Opens the photo-source dialog and wires its three buttons. The camera option uses takeInt as
	 * its request code, the picker option uses getPic both as the extra and as the request code,
	 * and both options close the dialog after starting.
	 */
	private void getLiveHousePic(final int takeInt, final int getPic, final List<String> imageList) {
		builderAdapter();
		final LinearLayout takePicBtn = (LinearLayout) view.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new save path is taken on each camera tap and passed as EXTRA_OUTPUT, so the
				// camera writes the photo there.
				filePath = CommonSdcardUtils.getSavePic();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
				mContext.startActivityForResult(camera, takeInt);
				pop.dismiss();
			}
		});
		final LinearLayout getPicBtn = (LinearLayout) view.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TakePicActivity.class);
				intent.putExtra("getPic", getPic);
				// The cast requires the adapter's list to be an ArrayList, otherwise it throws
				// ClassCastException.
				intent.putStringArrayListExtra("listImage",
						(ArrayList<String>) imageList);
				mContext.startActivityForResult(intent, getPic);
				pop.dismiss();
			}
		});
		final Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
		cancleBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Validates the form in a fixed order and stops at the first failure, either after a helper
	 * reports one or after a toast and focus move here. Sending happens only if every check
	 * passes.
	 */
	private void sendMessage() {
		// Integer division requires the absolute value of blockId to be at least 10,000,000. For
		// example, 12345 / 10000000 is 0, so that id leads to the city-area prompt just like an
		// unset 0.
		if (blockId != 0 && blockId / 10000000 != 0) {
			if (CommonSdcardUtils.isEmpty(mContext, addressEdit, "楼盘地址")) {
				return;
			}
			// This check shows a toast and moves focus but does not return, so validation
			// continues.
			if (wttype == null) {
				Toast.makeText(mContext, "委托类型不能为空", Toast.LENGTH_SHORT).show();
				delegateSpinner.requestFocus();
			}
			// The || chain stops at the first helper that returns true. For example, an empty
			// price skips its range check and every check after it.
			if (CommonSdcardUtils.isEmpty(mContext, house_price, "售价")
					|| CommonSdcardUtils.isJudgeFloat(mContext, house_price,
							"售价输入1-99999之间的数字", 1, 99999)
					|| CommonSdcardUtils.isEmpty(mContext, buildAreaEdit, "面积")
					|| CommonSdcardUtils.isJudgeFloat(mContext, buildAreaEdit,
							"面积输入1-99999之间的数字", 1, 99999)
					|| CommonSdcardUtils.isEmpty(mContext, houseFloorEdit,
							"第几层")
					|| CommonSdcardUtils.isJudgeFloat(mContext, houseFloorEdit,
							"第几层输入1-150之间的数字", 1, 150)
					|| CommonSdcardUtils.isEmpty(mContext, totalFloorEdit, "总层")
					|| CommonSdcardUtils.isJudgeFloat(mContext, totalFloorEdit,
							"总层输入1-150之间的数字", 1, 150)) {
				return;
			}
			// The floors are parsed as floats, matching the isJudgeFloat checks above, so a value
			// with a decimal point is compared rather than rejected here.
			float lou1 = Float.parseFloat(houseFloorEdit.getText().toString());
			float lou2 = Float.parseFloat(totalFloorEdit.getText().toString());
			// Equal counts pass, so floor 10 of 10 is accepted, while floor 12 of 10 total is
			// refused.
			if (lou2 < lou1) {
				Toast.makeText(mContext, "楼层总数不能小于所在层数",
						Toast.LENGTH_SHORT).show();
				houseFloorEdit.requestFocus();
				return;
			}
			if (CommonSdcardUtils.isEmpty(mContext, ownerNameEdit,
							"业主姓名")
					|| CommonSdcardUtils.isJudgeStrLength(mContext,
							ownerNameEdit, "业主姓名", 2)
					|| CommonSdcardUtils.isEmpty(mContext, mobilephone1Edit,
							"业主手机")) {
				return;
			}
			// Sending stops when isNotPhone finds the number invalid.
			if (StringUtils.isNotPhone(mobilephone1Edit.getText().toString())) {
				Toast.makeText(mContext, "手机号有误或者含有非法字符",
						Toast.LENGTH_SHORT).show();
				mobilephone1Edit.requestFocus();
				return;
			}
			// The shop name must be non-empty here, before the length helper below checks it.
			if (StringUtils.isEmpty(shopNameEdit.getText().toString())) {
				Toast.makeText(mContext, "商铺名称不能为空", Toast.LENGTH_SHORT).show();
				shopNameEdit.requestFocus();
				return;
			}
			// Price and commission checks still run on fields that may be empty, using the
			// helpers' own rules. The bounds written here are 0 to 999 for the property fee, and
			// the other float checks rely on the helpers' default limits.
			if (CommonSdcardUtils.isJudge_bq_StrLength(mContext, shopNameEdit, "商铺名称", 12) || CommonSdcardUtils.isEmpty(mContext, titleEdit, "标题") || CommonSdcardUtils.isJudgeStrLength(mContext, titleEdit, "标题", 13)
					|| CommonSdcardUtils.isJudgeFloat(mContext, propertyPriceEdit, "物业费输入0-999之间的数字", 0, 999) || CommonSdcardUtils.isJudgeFloat(mContext, leftCommissionEdit, "上家") || CommonSdcardUtils.isJudgeFloat(mContext, rightCommissionEdit, "下家") || CommonSdcardUtils.isJudgeFloat1(mContext, sellerDividedEdit, "卖方经纪人") || CommonSdcardUtils.isJudgeFloat1(mContext, buyerDividedEdit, "买方经纪人")) {
				return;
			}
			sendPic();
		} else {
			Toast.makeText(mContext, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			sale_houseEdit.requestFocus();
		}
	}

	/**
	 * Rechecks the photo counts from the grid adapters, allowing at most 8 interior photos and at
	 * most 1 each for the layout, certificate and delegation grids. It then starts UploadImageTask
	 * with the grouped paths and the form fields.
	 */
	private void sendPic() {
		ImageGridViewAdapter gridLiveHouseAdapter = (ImageGridViewAdapter) indoorShopsGrid
				.getAdapter();
		imageList = gridLiveHouseAdapter.getListStr();
		if (imageList.size() > 8) {
			Toast.makeText(mContext, "住宅图片不能超过8张", Toast.LENGTH_SHORT).show();
			return;
		}
		ImageGridViewAdapter gridHoldLiveAdapter = (ImageGridViewAdapter) houseHoldShopsGrid
				.getAdapter();
		imageHoldList = gridHoldLiveAdapter.getListStr();
		if (imageHoldList.size() > 1) {
			Toast.makeText(mContext, "户型图片不能超过1张", Toast.LENGTH_SHORT).show();
			return;
		}
		ImageGridViewAdapter gridIdentityLiveAdapter = (ImageGridViewAdapter) identityShopsGrid
				.getAdapter();
		imageIdentityList = gridIdentityLiveAdapter.getListStr();
		if (imageIdentityList.size() > 1) {
			Toast.makeText(mContext, "房产证图片不能超过1张", Toast.LENGTH_SHORT).show();
			return;
		}
		ImageGridViewAdapter gridProxyLiveAdapter = (ImageGridViewAdapter) proxyShopsGrid
				.getAdapter();
		imageProxyList = gridProxyLiveAdapter.getListStr();
		if (imageProxyList.size() > 1) {
			Toast.makeText(mContext, "代理委托书图片不能超过1张", Toast.LENGTH_SHORT).show();
			return;
		}
		// Certificate and delegation photos share group "3", with the certificate first.
		List<String> list = new ArrayList<String>();
		list.addAll(imageIdentityList);
		list.addAll(imageProxyList);

		// The LinkedHashMap keeps the groups in the order "1", "2", "3" when UploadImageTask walks
		// them.
		LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		map.put("1", imageList);
		map.put("2", imageHoldList);
		map.put("3", list);
		// The total photo count. For example, 3 interior, 1 layout, 1 certificate and 0 delegation
		// photos give 3 + 1 + 1 = 5.
		int picSice = imageList.size() + imageHoldList.size() + list.size();
		AjaxParams inviteParam = getAjaxParams();
		String path = UriUtils.buildAPIUrl("house/add");
		new UploadImageTask(mContext, map, picSice, inviteParam, path)
				.execute();
	}

	/**
	 * Collects the form into request parameters. Choice codes come from the fields, and free text,
	 * dates and some labels come straight from the widgets. tradeType and purpose are fixed
	 * values.
	 */
	private AjaxParams getAjaxParams() {
		AjaxParams inviteParam = new AjaxParams();
		inviteParam.put("sid", app.getSid());
		inviteParam.put("tradeType", "1");
		inviteParam.put("purpose", "3");
		inviteParam.put("blockId", blockId + "");
		// Reads the login user again at send time, so getLoginUser must not return null here.
		inviteParam.put("cityId", app.getLoginUser().getCityId()+"");
		inviteParam.put("regionId", regionId + "");
		inviteParam.put("address", addressEdit.getText().toString());
		inviteParam.put("shopType", sptype);
		inviteParam.put("exclusiveDelegate", wttype);
		inviteParam.put("newOldState", js);
		inviteParam.put("totalPrice", house_price.getText().toString());
		inviteParam.put("buildArea", buildAreaEdit.getText().toString());
		inviteParam.put("seperate", fg);
		// This sends the label text, not the cq code.
		inviteParam.put("propertyYear", yearSpinner.getText() + "");
		inviteParam.put("houseFloor", houseFloorEdit.getText().toString());
		inviteParam.put("totalFloor", totalFloorEdit.getText().toString());
		inviteParam.put("decorationState", zx);
		inviteParam.put("propertyPrice", propertyPriceEdit.getText().toString());
		// Sends the facility bitmask as a decimal number, for example "257".
		inviteParam.put("facilities", supportID + "");
		inviteParam.put("targetFormat", targetEdit.getText().toString());
		inviteParam.put("lookHouse", kf);
		inviteParam.put("currentStatus", xz);
		inviteParam.put("giveHouseDate", giveHouseDateEdit.getText().toString());
		inviteParam.put("developers", developersEdit.getText().toString());
		inviteParam.put("shopName", shopNameEdit.getText().toString());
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
		inviteParam.put("delegateEndDate", validityEdit.getText().toString());
		inviteParam.put("memo", remarkEdit.getText().toString());
		return inviteParam;
	}

	/**
	 * Any touch on the view closes the photo-source dialog if it is showing. Clearing pop means a
	 * later touch does nothing until builderAdapter makes a new one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns the path given to the last camera capture, or "" if the camera option has not been
	 * used.
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Lists the app's cities. The chosen city's id goes into regionId and its regions are then
	 * offered through areaSelectDialog. Nothing opens when the list is empty.
	 */
	private void citySelectDialog() {
		final List<RegionInfo> citylist = app.getCityRegionList();
		final List<String> cityNameList = app.getCityNameList();
		if (citylist.size() > 0) {
			title = "选择城市";
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			String[] names = new String[cityNameList.size()];
			cityNameList.toArray(names);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					RegionInfo info = citylist.get(item);
					regionId = info.getId();
					areaSelectDialog(regionId, info.getName());
					alertCity.dismiss();
				}
			});
			alertCity = builder.create();
			alertCity.show();
		}
	}

	/**
	 * Offers the city's sub-regions. With none, only the label changes, blockId keeps its value
	 * and submitting may still be refused.
	 */
	private void areaSelectDialog(final int cityId, final String cityName) {
		List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
		List<String> regionList = new ArrayList<String>();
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
	 * Shows the region list. A pick sets regionId and opens a block list for that region, and a
	 * block pick sets blockId and the full "city region block" label.
	 */
	private void regionDialog(final String[] items, final int cityId,
			final String cityName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Looks up the region list again by cityId. The index matches items because
				// areaSelectDialog built items from the same list in the same order.
				List<RegionInfo> regions = app.getRegionInfo(cityId)
						.getSubRegion();
				RegionInfo info = regions.get(item);
				regionId = info.getId();
				final String region = items[item];
				final List<RegionInfo> blocks = app.getRegionInfo(regionId)
						.getSubRegion();
				// The region dialog is closed before the block dialog opens; if the region has no
				// blocks, blockId is cleared.
				alert.dismiss();
				List<String> blockList = new ArrayList<String>();
				if (blocks != null && blocks.size() > 0) {
					for (RegionInfo region1 : blocks) {
						blockList.add(region1.getName());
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
									// This is the only place blockId gets a nonzero value, which
									// makes picking a block the way to pass sendMessage's location
									// check.
									RegionInfo info = blocks.get(item);
									blockId = info.getId();
									sale_houseEdit.setText(cityName + " "
											+ region + " " + items1[item]);
									alertBlock.dismiss();
								}
							});
					alertBlock = builderBlock.create();
					alertBlock.show();
				} else {
					// A region without blocks resets blockId to 0, so an earlier block choice no
					// longer counts and submitting asks for the area again.
					blockId = 0;
					sale_houseEdit.setText(cityName + " " + region);
				}
			}
		});
		alert = builder.create();
		alert.show();
	}
}
