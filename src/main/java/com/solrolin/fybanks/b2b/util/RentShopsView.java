/*
 * Builds a form for listing a shop for rent and posts it, with up to four groups of photos, to the
 * house/add API. The layout is inflated once and added as this view's only child. Single-choice
 * dialogs store a numeric code in a string field and show the chosen label in a TextView. Two
 * multi-choice dialogs keep boolean arrays, and a two-step region-then-block picker fills regionId
 * and blockId. Photo buttons open a small chooser that starts the camera or a picker activity for
 * result on the hosting Activity, which must feed results back into the grid adapters. Submitting
 * runs onSubmit's validation chain, then sendPic checks photo counts and hands the fields from
 * getAjaxParams and the photo lists to an UploadImageTask.
 */
package com.solrolin.fybanks.b2b.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import java.util.LinkedHashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class RentShopsView extends LinearLayout {

	/**
	 * Root of the inflated form. Every findViewById in initValiable searches under it, and the
	 * photo-button listener uses its window token to hide the keyboard.
	 */
	private View rentShopView = null;
	/**
	 * Clickable rows of the form, each wired to a picker in initListener: ln_1 opens the region
	 * chooser, ln_5 and ln_6 the two multi-choice dialogs, and ln_9 and ln_15 the date pickers.
	 */
	private LinearLayout ln_1, ln_2, ln_3, ln_4, ln_5, ln_6, ln_7, ln_8, ln_9,
			ln_10, ln_11, ln_12, ln_13, ln_14, ln_15;
	/**
	 * Application singleton, read for the logged-in user, the session id sent as sid, and the
	 * region tree used by the area pickers.
	 */
	protected B2BApp app = B2BApp.getInstance();
	private ImageButton indoorImageBtn = null;// 室内图片
	private ImageButton houseHoldImageBtn = null;// 户型图片
	private ImageButton identityImageBtn = null;// 产权证
	private ImageButton proxyImageBtn = null;// 代理
	private Button btn_sale_shops_submit;
	private GridView indoorShopsGrid;
	private GridView houseHoldShopsGrid;
	private GridView identityShopsGrid;
	private GridView proxyShopsGrid;
	/**
	 * Content of the photo chooser dialog. It is replaced every time builderAdapter runs, so
	 * getLiveHousePic looks up its buttons only after that call.
	 */
	private View view;
	/**
	 * Photo chooser dialog. builderAdapter creates a new one on each call, and onTouchEvent
	 * dismisses it and sets it to null.
	 */
	private Dialog pop;
	/**
	 * Photo paths taken from the four grid adapters. They are refreshed when a photo button is
	 * pressed and again in sendPic, so the upload uses what the adapters hold at submit time.
	 */
	private List<String> imageList;
	private List<String> imageHoldList;
	private List<String> imageIdentityList;
	private List<String> imageProxyList;
	// 区域
	private TextView sale_shops_area;
	// 商铺地址
	private EditText rent_shops_address;
	// 面积
	private EditText sale_shops_area_square;
	// 价格
	private EditText sale_house_price;
	// 所在楼层
	private EditText sale_shops_high_num;
	// 总楼层数
	private EditText sale_shops_high_count_num;
	private TextView et_rent_shops_supporting, et_rent_shops_target;
	// 标题
	private EditText sale_shops_title;
	// 房屋描述
	private TextView sale_shops_descripe;
	// 备注
	private TextView sale_shops_remark2;
	// 到期时间
	private TextView sale_shops_validity;
	// 商铺名称
	private EditText sale_shops_name;
	// 房东手机号码
	private EditText sale_shops_phone;
	// 佣金卖家前
	private EditText sale_shops_before_home;
	// 佣金卖家后
	private EditText sale_shops_next_home;
	/**
	 * Owner name, sent as ownerName and checked by onSubmit.
	 */
	private EditText sale_shops_name2;
	// 出租--物业费
	private EditText sale_shops_price_yuan_month;
	// 出租--开发商
	private EditText rent_deverleper;
	// 出租--交房时间
	private TextView rent_jiaofangshijian;
	// 出租--房龄
	private EditText rent_house_year;
	// 出租--卖家分成
	private EditText sale_shops_seller_man;
	// 出租--买家分成
	private EditText sale_shops_buy_man;
	// 出租--租金
	private EditText sale_shops_price;
	// 商铺类型
	private TextView sale_shops_type;
	// 委托类型
	private TextView sale_shops_delegate_type;
	// 分隔类型
	private TextView sale_shops_cut_spart_type;
	// 支付方式
	private TextView sale_shops_payment_type;
	// 是否转让
	private TextView sale_shops_transfer;
	// 装修类型
	private TextView sale_shops_decoration;
	// 一手二手
	private TextView sale_shops_second_type;
	// 现状
	private TextView rent_shops_now;
	// 看房方式
	private TextView rent_shops_kanfang;
	// 产权
	private TextView rent_shops_chanquan;
	/**
	 * Output path handed to the camera. It is read back through getFilePath after the capture
	 * returns.
	 */
	private String filePath;
	/**
	 * Codes sent with the request. Those with a starting value match the label initValiable shows
	 * first, for example pay "3" with the third rent_pay_type entry, and kf "1" with the first
	 * kanfang_type entry. Changing a default means changing both the code and the label.
	 */
	private String sptype = "1";// 类型存储
	private String wttype = "0";// 委托类型存储
	private String fg = "0";// 分隔类型存储
	private String pay = "3";// 支付方式存储
	private String zr = "0";// 是否转让存储
	/**
	 * zx, js and xz stay null until their dialogs are used, and are then passed to the request as
	 * null.
	 */
	private String zx = null;// 装修存储
	private String js = null;// 一手二手存储
	private String xz = null;// 现状存储
	private String kf = "1";// 看房类型
	/**
	 * Set by alertcqDialog, but getAjaxParams sends the label text of rent_shops_chanquan as
	 * propertyYear rather than this code.
	 */
	private String cq;// 产权存储

	/**
	 * The Context given to the constructor, kept as an Activity so text editors, the camera and
	 * the picker can be started for result and the window manager can be read.
	 */
	private Activity mContext;

	/**
	 * Checked state for the facilities and target dialogs, one flag per item by position. The
	 * multi-choice listeners write each tap here, so a reopened dialog shows the earlier choices.
	 */
	private boolean[] supportSelected = new boolean[9];
	private boolean[] targetSelected = new boolean[9];

	/**
	 * Both ids are set in regionDialog. blockId 0 means no block has been chosen, and onSubmit
	 * refuses to send in that case.
	 */
	private int regionId = 0;
	private int blockId = 0;
	/**
	 * Bit mask of the chosen facilities, built in peitaobtnListener. It stays 0 until that dialog
	 * is confirmed and is sent as facilities.
	 */
	private int peitao;// 配套设施选择后总数
	/**
	 * Dialogs kept in fields so that their own item listeners can dismiss them.
	 */
	private AlertDialog alertBlock = null;
	private AlertDialog alert = null;
	private AlertDialog alertCity = null;

	/**
	 * One field per single-choice picker. Each is rebuilt on every open and referenced by its item
	 * listener to close itself.
	 */
	private Dialog alertspDialog, alertWtlxDialog, alertfgDialog,
			alertpayDialog, alertzrDialog, alertzxDialog, alertjsDialog,
			alertxzDialog, alertkfDialog, alertcqDialog;

	private LinearLayout chooseLinear;

	/**
	 * Records each toggle as it happens. The label and peitao are rebuilt only when the positive
	 * button runs peitaobtnListener, so closing the dialog another way keeps the toggled flags
	 * without updating the label.
	 */
	private DialogInterface.OnMultiChoiceClickListener peitaomutiListener =

	new DialogInterface.OnMultiChoiceClickListener() {

		public void onClick(DialogInterface dialog, int which,
				boolean isChecked) {
			supportSelected[which] = isChecked;
		}

	};
	/**
	 * Turns the checked flags into display text and a number. Each flag adds a digit, item 0
	 * first, so the first item is the highest bit. With items 0 and 2 checked out of nine, the
	 * string is 101000000, which parses as 320. Each chosen name gets a leading space and a
	 * trailing comma, then the last comma is cut, giving " A, C".
	 */
	private DialogInterface.OnClickListener peitaobtnListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			String sselected = "";
			StringBuilder sb = new StringBuilder();// 二进制
			int flag = 0;
			for (int i = 0; i < supportSelected.length; i++) {
				// flag is reset for every item, so an unchecked item always contributes a 0 and
				// the string always has one digit per entry in supportSelected.
				flag = 0;
				if (supportSelected[i]) {// 选中
					sselected += " "
							+ getResources().getStringArray(R.array.support_type)[i]
							+ ",";
					flag = 1;
				}
				sb.append(flag + "");
			}
			// With nothing checked the text is empty, and substring(0, -1) would throw
			// StringIndexOutOfBoundsException, so the cut is guarded.
			if (sselected.length() > 0) {
				sselected = sselected.substring(0, sselected.length() - 1);
			}
			// A nine-digit binary string always fits in an int. With nothing checked it parses as
			// 0.
			peitao = Integer.valueOf(sb.toString(), 2);
			et_rent_shops_supporting.setText(sselected);
		}

	};

	private DialogInterface.OnMultiChoiceClickListener targetmutiListener =

	new DialogInterface.OnMultiChoiceClickListener() {

		public void onClick(DialogInterface dialog, int which,
				boolean isChecked) {
			targetSelected[which] = isChecked;
		}

	};
	/**
	 * Builds only the label text, with the same " A, C" format as the facilities dialog. No number
	 * is kept, and getAjaxParams sends this text as targetFormat.
	 */
	private DialogInterface.OnClickListener targetbtnListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {

			String sselected = "";
			for (int i = 0; i < targetSelected.length; i++) {
				if (targetSelected[i]) {// 选中
					sselected += " "
							+ getResources().getStringArray(R.array.target_type)[i]
							+ ",";
				}
			}
			if (sselected.length() > 0) {
				sselected = sselected.substring(0, sselected.length() - 1);
			}
			et_rent_shops_target.setText(sselected);
		}

	};

	/**
	 * Takes an Activity rather than a plain Context because the form starts activities for result
	 * and reads getWindowManager from it.
	 */
	public RentShopsView(Activity context) {
		super(context);
		mContext = context;
		init(context);
	}

	public RentShopsView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	/**
	 * Inflates with a null root and then adds the result as a child. initValiable must run before
	 * initListener, since every listener is attached to a view it looks up; reversing them would
	 * throw NullPointerException.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Null on the first call, so the layout is inflated once per instance.
		if (rentShopView == null) {
			rentShopView = inflater.inflate(R.layout.rent_shops_house2, null);
		}
		initValiable();
		initListener();
		this.addView(rentShopView);
	}

	/**
	 ** 初始化监听
	 */
	private void initListener() {

		// 设置选择按钮的事件
		ln_5.setOnClickListener(new View.OnClickListener() {
			// A fresh dialog is built on each click, seeded with supportSelected so earlier
			// choices show as checked.
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
				builder.setTitle("配套设施");
				builder.setMultiChoiceItems(R.array.support_type,
						supportSelected, peitaomutiListener);
				builder.setPositiveButton("确定", peitaobtnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}

		});

		ln_6.setOnClickListener(new View.OnClickListener() {
			// Same pattern as the facilities row, backed by targetSelected and the target_type
			// names.
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
				builder.setTitle("目标业态");
				builder.setMultiChoiceItems(R.array.target_type,
						targetSelected, targetmutiListener);
				builder.setPositiveButton("确定", targetbtnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}

		});

		/**
		 * 区域
		 */
		ln_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null user does nothing. A city id of 0 shows a request to log in again instead
				// of the picker, since regions are looked up by that id.
				LoginBrokerUser user = app.getLoginUser();
				if (user != null) {
					if (user.getCityId() != 0) {
						areaSelectDialog(user.getCityId(), user.getCityName(),
								sale_shops_area);
					} else {
						Toast.makeText(mContext, "请在重新登录一次...",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		sale_shops_remark2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Remark and description are edited in EditTextActivity under request codes 29 and
				// 28. The result goes to the hosting Activity's onActivityResult, so these labels
				// change only if that code writes the text back.
				Intent intent = new Intent(mContext, EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", sale_shops_remark2.getText().toString());
				mContext.startActivityForResult(intent, 29);
			}
		});

		sale_shops_descripe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EditTextActivity.class);
				intent.putExtra("title", "房源描述");
				intent.putExtra("isdescripe", true);
				intent.putExtra("text", sale_shops_descripe.getText()
						.toString());
				mContext.startActivityForResult(intent, 28);
			}
		});

		/**
		 * 到期时间
		 */
		ln_15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker is given the current text and the TextView to fill. Validity and
				// handover date share this pattern.
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(
						mContext, sale_shops_validity.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(sale_shops_validity);
			}
		});

		/**
		 * 交房时间
		 */
		ln_9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(
						mContext, rent_jiaofangshijian.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(rent_jiaofangshijian);
			}
		});

		/**
		 * 提交
		 */
		btn_sale_shops_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSubmit();
			}
		});

		/**
		 * 商铺类型
		 */
		ln_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each single-choice row delegates to a method that rebuilds its dialog on every
				// click.
				alertspDialog();
			}
		});

		/**
		 * 委托类型
		 */
		ln_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertWtlxDialog();
			}
		});

		/**
		 * 分隔类型
		 */
		ln_11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertfgDialog();
			}
		});

		/**
		 * 支付方式
		 */
		ln_13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertpayDialog();
			}
		});

		/**
		 * 是否转让
		 */
		ln_14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertzrDialog();
			}
		});

		/**
		 * 装修类型
		 */
		ln_12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertzxDialog();
			}
		});

		/**
		 * 一手二手房
		 */
		ln_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertjsDialog();
			}
		});

		/**
		 * 现状
		 */
		ln_7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertxzDialog();
			}
		});

		/**
		 * 看房方式
		 */
		ln_8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertkfDialog();
			}
		});

		/**
		 * 产权
		 */
		ln_10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertcqDialog();
			}
		});

		/**
		 * 卖家分成
		 */
		sale_shops_seller_man.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping a commission or share field clears it, so the user types a new value
				// rather than editing the old one.
				sale_shops_seller_man.setText("");
			}
		});

		/**
		 * 买家分成
		 */
		sale_shops_buy_man.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sale_shops_buy_man.setText("");
			}
		});

		/**
		 * 佣金卖家前
		 */
		sale_shops_before_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sale_shops_before_home.setText("");
			}
		});

		/**
		 * 佣金卖家后
		 */
		sale_shops_next_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sale_shops_next_home.setText("");
			}
		});

	}

	/**
	 * Dialog title shared by all pickers. Each method sets it just before building, and
	 * regionDialog reads the value left by areaSelectDialog.
	 */
	private String title;

	/**
	 ** 商铺类型
	 */
	private void alertspDialog() {
		// Shop type codes are 1-based: picking the first shops_type item stores "1", matching the
		// default of sptype.
		title = "商铺类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.shops_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String splx = names[item];
				sptype = (item + 1) + "";
				sale_shops_type.setText(splx);
				alertspDialog.dismiss();
			}
		});
		alertspDialog = builder.create();
		alertspDialog.show();
	}

	/**
	 ** 委托类型
	 */
	private void alertWtlxDialog() {

		// Delegate type uses the 0-based index, so the first item stores "0", matching the default
		// of wttype.
		title = "委托类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.delegate_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String wtlx = names[item];
				wttype = item + "";
				sale_shops_delegate_type.setText(wtlx);
				alertWtlxDialog.dismiss();
			}
		});
		alertWtlxDialog = builder.create();
		alertWtlxDialog.show();
	}

	/**
	 ** 分隔类型
	 */
	private void alertfgDialog() {

		// Cut type is 0-based, like delegate type; the first cut_type item gives "0".
		title = "分割类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.cut_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				fg = item + "";
				sale_shops_cut_spart_type.setText(name);
				alertfgDialog.dismiss();
			}
		});
		alertfgDialog = builder.create();
		alertfgDialog.show();
	}

	/**
	 ** 支付方式选择
	 */
	private void alertpayDialog() {
		// Payment codes are 1-based. The default "3" pairs with rent_pay_type[2], which
		// initValiable shows at start.
		title = "支付方式";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.rent_pay_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String payname = names[item];
				pay = (item + 1) + "";
				sale_shops_payment_type.setText(payname);
				alertpayDialog.dismiss();
			}
		});
		alertpayDialog = builder.create();
		alertpayDialog.show();
	}

	/**
	 ** 是否转让
	 */
	private void alertzrDialog() {
		// Transfer uses the 0-based index; the first shops_transfer item gives "0".
		title = "是否转让";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.shops_transfer);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				zr = item + "";
				sale_shops_transfer.setText(name);
				alertzrDialog.dismiss();
			}
		});
		alertzrDialog = builder.create();
		alertzrDialog.show();
	}

	/**
	 ** 装修
	 */
	private void alertzxDialog() {

		// Decoration is 1-based. zx stays null, with an empty label, until something is picked.
		title = "装修类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.decoration_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String zxname = names[item];
				zx = (item + 1) + "";
				sale_shops_decoration.setText(zxname);
				alertzxDialog.dismiss();
			}
		});
		alertzxDialog = builder.create();
		alertzxDialog.show();
	}

	/**
	 ** 一手二手选择
	 */
	private void alertjsDialog() {

		// First- or second-hand state is 1-based, and js is null until chosen.
		title = "一手二手";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.house_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				js = (item + 1) + "";
				sale_shops_second_type.setText(name);
				alertjsDialog.dismiss();
			}
		});
		alertjsDialog = builder.create();
		alertjsDialog.show();

	}

	/**
	 ** 现状
	 */
	private void alertxzDialog() {

		// Current status is 1-based, and xz is null until chosen.
		title = "现状";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.transfer_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				xz = (item + 1) + "";
				rent_shops_now.setText(name);
				alertxzDialog.dismiss();
			}
		});
		alertxzDialog = builder.create();
		alertxzDialog.show();

	}

	/**
	 ** 看房方式选择
	 */
	private void alertkfDialog() {

		// Viewing method is 1-based. The default "1" pairs with kanfang_type[0] shown at start.
		title = "看房类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(
				R.array.kanfang_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String kfname = names[item];
				kf = (item + 1) + "";
				rent_shops_kanfang.setText(kfname);
				alertkfDialog.dismiss();
			}
		});
		alertkfDialog = builder.create();
		alertkfDialog.show();
	}

	/**
	 ** 产权选择
	 */
	private void alertcqDialog() {
		// Property-right choice is 1-based, but only its label text is sent.
		title = "产权";
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.year_type);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String name = names[item];
				cq = (item + 1) + "";
				rent_shops_chanquan.setText(name);
				alertcqDialog.dismiss();
			}
		});
		alertcqDialog = builder.create();
		alertcqDialog.show();
	}

	/**
	 ** 初始化变量
	 */
	private void initValiable() {

		/**
		 * 主容器部分
		 */
		ln_1 = (LinearLayout) rentShopView.findViewById(R.id.ln_1);
		ln_2 = (LinearLayout) rentShopView.findViewById(R.id.ln_2);
		ln_3 = (LinearLayout) rentShopView.findViewById(R.id.ln_3);
		ln_4 = (LinearLayout) rentShopView.findViewById(R.id.ln_4);
		ln_5 = (LinearLayout) rentShopView.findViewById(R.id.ln_5);
		ln_6 = (LinearLayout) rentShopView.findViewById(R.id.ln_6);
		ln_7 = (LinearLayout) rentShopView.findViewById(R.id.ln_7);
		ln_8 = (LinearLayout) rentShopView.findViewById(R.id.ln_8);
		ln_9 = (LinearLayout) rentShopView.findViewById(R.id.ln_9);
		ln_10 = (LinearLayout) rentShopView.findViewById(R.id.ln_10);
		ln_11 = (LinearLayout) rentShopView.findViewById(R.id.ln_11);
		ln_12 = (LinearLayout) rentShopView.findViewById(R.id.ln_12);
		ln_13 = (LinearLayout) rentShopView.findViewById(R.id.ln_13);
		ln_14 = (LinearLayout) rentShopView.findViewById(R.id.ln_14);
		ln_15 = (LinearLayout) rentShopView.findViewById(R.id.ln_15);
		btn_sale_shops_submit = (Button) rentShopView
				.findViewById(R.id.btn_sale_shops_submit);
		indoorShopsGrid = (GridView) rentShopView
				.findViewById(R.id.grid_shops_indoor);
		houseHoldShopsGrid = (GridView) rentShopView
				.findViewById(R.id.grid_shops_household);
		identityShopsGrid = (GridView) rentShopView
				.findViewById(R.id.grid_shops_identity_card);
		proxyShopsGrid = (GridView) rentShopView
				.findViewById(R.id.grid_shops_proxy);

		/**
		 * 区域
		 */
		sale_shops_area = (TextView) rentShopView
				.findViewById(R.id.sale_shops_area);

		/**
		 * 商铺地址
		 */
		rent_shops_address = (EditText) rentShopView
				.findViewById(R.id.rent_shops_address);

		sale_shops_area_square = (EditText) rentShopView
				.findViewById(R.id.sale_shops_area_square);

		// Looked up by the same id as sale_shops_price below, so both fields refer to one
		// EditText. The rent check in onSubmit and the monthPrice value in getAjaxParams read the
		// same input.
		sale_house_price = (EditText) rentShopView
				.findViewById(R.id.sale_shops_price);

		sale_shops_high_num = (EditText) rentShopView
				.findViewById(R.id.sale_shops_high_num);

		sale_shops_high_count_num = (EditText) rentShopView
				.findViewById(R.id.sale_shops_high_count_num);
		sale_shops_name = (EditText) rentShopView
				.findViewById(R.id.sale_shops_name);
		sale_shops_phone = (EditText) rentShopView
				.findViewById(R.id.sale_shops_phone);
		et_rent_shops_supporting = (TextView) rentShopView
				.findViewById(R.id.et_rent_shops_supporting);
		et_rent_shops_target = (TextView) rentShopView
				.findViewById(R.id.et_rent_shops_target);

		/**
		 * 房屋描述
		 */
		sale_shops_descripe = (TextView) rentShopView
				.findViewById(R.id.sale_house_descripe);

		/**
		 * 标题
		 */
		sale_shops_title = (EditText) rentShopView
				.findViewById(R.id.sale_shops_title);

		/**
		 * 备注
		 */
		sale_shops_remark2 = (TextView) rentShopView
				.findViewById(R.id.sale_shops_remark2);

		/**
		 * 到期时间
		 */
		sale_shops_validity = (TextView) rentShopView
				.findViewById(R.id.sale_shops_validity);
		// Validity starts from DateUtil.getCurDateAdd_3 rather than empty, so delegateEndDate has
		// a value even if the picker is never opened.
		sale_shops_validity.setText(DateUtil.getCurDateAdd_3());

		/**
		 * 交房时间
		 */
		rent_jiaofangshijian = (TextView) rentShopView
				.findViewById(R.id.rent_jiaofangshijian);

		/**
		 * 物业费
		 */
		sale_shops_price_yuan_month = (EditText) rentShopView
				.findViewById(R.id.sale_shops_price_yuan_month);

		/**
		 * 开发商
		 */
		rent_deverleper = (EditText) rentShopView
				.findViewById(R.id.rent_deverleper);

		/**
		 * 房龄
		 */
		rent_house_year = (EditText) rentShopView
				.findViewById(R.id.rent_house_year);

		/**
		 * 卖家分成
		 */
		sale_shops_seller_man = (EditText) rentShopView
				.findViewById(R.id.sale_shops_seller_man);

		/**
		 * 买家分成
		 */
		sale_shops_buy_man = (EditText) rentShopView
				.findViewById(R.id.sale_shops_buy_man);

		/**
		 * 出租--租金
		 */
		sale_shops_price = (EditText) rentShopView
				.findViewById(R.id.sale_shops_price);

		/**
		 * 佣金卖家前
		 */
		sale_shops_before_home = (EditText) rentShopView
				.findViewById(R.id.sale_shops_before_home);

		/**
		 * 佣金卖家后
		 */
		sale_shops_next_home = (EditText) rentShopView
				.findViewById(R.id.sale_shops_next_home);

		sale_shops_name2 = (EditText) rentShopView
				.findViewById(R.id.sale_shops_name2);

		indoorImageBtn = (ImageButton) rentShopView
				.findViewById(R.id.btn_image_shops_indoor_pic);
		// All four photo buttons share listener, which tells them apart by view id.
		indoorImageBtn.setOnClickListener(listener);
		houseHoldImageBtn = (ImageButton) rentShopView
				.findViewById(R.id.btn_image_shops_household);
		houseHoldImageBtn.setOnClickListener(listener);
		identityImageBtn = (ImageButton) rentShopView
				.findViewById(R.id.btn_image_shops_identity_card);
		identityImageBtn.setOnClickListener(listener);
		proxyImageBtn = (ImageButton) rentShopView
				.findViewById(R.id.btn_image_shops_proxy);
		proxyImageBtn.setOnClickListener(listener);

		/**
		 * 商铺类型
		 */
		sale_shops_type = (TextView) rentShopView
				.findViewById(R.id.sale_shops_type);
		// The first label shown here must match the starting code: shops_type[0] with sptype "1",
		// and below delegate_type[0] with wttype "0", cut_type[0] with fg "0", and
		// shops_transfer[0] with zr "0".
		sale_shops_type.setText(getResources().getStringArray(
				R.array.shops_type)[0]);

		/**
		 * 委托类型
		 */
		sale_shops_delegate_type = (TextView) rentShopView
				.findViewById(R.id.sale_shops_delegate_type);
		sale_shops_delegate_type.setText(getResources().getStringArray(
				R.array.delegate_type)[0]);

		/**
		 * 分隔类型
		 */
		sale_shops_cut_spart_type = (TextView) rentShopView
				.findViewById(R.id.sale_shops_cut_spart_type);
		sale_shops_cut_spart_type.setText(getResources().getStringArray(
				R.array.cut_type)[0]);

		/**
		 * 支付类型
		 */
		sale_shops_payment_type = (TextView) rentShopView
				.findViewById(R.id.sale_shops_payment_type);
		// Index 2 is used because pay starts at "3" and payment codes are index plus one.
		sale_shops_payment_type.setText(getResources().getStringArray(
				R.array.rent_pay_type)[2]);

		/**
		 * 是否转让
		 */
		sale_shops_transfer = (TextView) rentShopView
				.findViewById(R.id.sale_shops_transfer);
		sale_shops_transfer.setText(getResources().getStringArray(
				R.array.shops_transfer)[0]);

		/**
		 * 装修类型
		 */
		sale_shops_decoration = (TextView) rentShopView
				.findViewById(R.id.sale_shops_decoration);

		/**
		 * 一手二手
		 */
		sale_shops_second_type = (TextView) rentShopView
				.findViewById(R.id.sale_shops_second_type);

		/**
		 * 现状
		 */
		rent_shops_now = (TextView) rentShopView
				.findViewById(R.id.rent_shops_now);

		/**
		 * 看房
		 */
		rent_shops_kanfang = (TextView) rentShopView
				.findViewById(R.id.rent_shops_kanfang);
		// kanfang_type[0] pairs with kf "1". Decoration, second-hand, status and property right
		// get no starting label, matching their null codes.
		rent_shops_kanfang.setText(getResources().getStringArray(
				R.array.kanfang_type)[0]);

		/**
		 * 产权
		 */
		rent_shops_chanquan = (TextView) rentShopView
				.findViewById(R.id.rent_shops_chanquan);

	}

	private void sendPic() {
		// Reads the current photo lists from the four grid adapters and stops with a toast if a
		// group is over its limit: 8 indoor, and 1 each for floor plan, certificate and proxy
		// letter. The checks run in that order, and only the first failure is shown.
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

		// Certificate and proxy photos are merged into group "3", certificate first. LinkedHashMap
		// keeps the groups in the order 1, 2, 3.
		List<String> list = new ArrayList<String>();
		list.addAll(imageIdentityList);
		list.addAll(imageProxyList);
		LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		map.put("1", imageList);
		map.put("2", imageHoldList);
		map.put("3", list);

		// Total photo count handed to the task. For example, 3 indoor, 1 floor plan, 1 certificate
		// and no proxy gives 5.
		int picSice = imageList.size() + imageHoldList.size() + list.size();

		// 上传
		AjaxParams inviteParam = getAjaxParams();
		String path = UriUtils.buildAPIUrl("house/add");
		// The task receives the photo groups, the count, the form values and the API path, and is
		// started with execute.
		new UploadImageTask(mContext, map, picSice, inviteParam, path)
				.execute();
	}

	private AjaxParams getAjaxParams() {
		// Collects every form value as text. Dialog-backed values send their codes, except
		// propertyYear and targetFormat, which send label text. Typed fields send exactly what the
		// user entered.
		AjaxParams inviteParam = new AjaxParams();

		inviteParam.put("sid", app.getSid()); // 用户sid
		inviteParam.put("tradeType", "2"); // 买卖或者租赁类型：2表示租赁
		inviteParam.put("purpose", "3"); // 物业用途：3-商铺

		inviteParam.put("blockId", "" + blockId); // 版块id
		// Relies on a logged-in user. Submission requires a block choice, and the ln_1 handler
		// offers that picker only when getLoginUser returns a user.
		inviteParam.put("cityId", "" + app.getLoginUser().getCityId()); // 城市Id
		inviteParam.put("regionId", "" + regionId); // 区域id
		inviteParam.put("address", rent_shops_address.getText().toString());

		inviteParam.put("shopType", "" + sptype); // 商铺类型

		inviteParam.put("buildArea", sale_shops_area_square.getText()
				.toString()); // 建筑面积
		inviteParam.put("exclusiveDelegate", "" + wttype); // 委托类型
		inviteParam.put("propertyPrice", sale_shops_price_yuan_month.getText()
				.toString()); // 物业费
		inviteParam.put("monthPrice", sale_shops_price.getText().toString());// 月租金
		inviteParam.put("houseFloor", sale_shops_high_num.getText().toString());
		inviteParam.put("totalFloor", sale_shops_high_count_num.getText()
				.toString());

		inviteParam.put("seperate", "" + fg); // 分隔类型
		inviteParam.put("paymentType", "" + pay); // 支付方式
		inviteParam.put("transfer", "" + zr); // 是否转让

		// zx, js and xz go in as null when their dialogs were never used.
		inviteParam.put("decorationState", zx); // 装修状况

		inviteParam.put("newOldState", js); // 新旧状况
		// peitao is the bit mask from peitaobtnListener, for example 320 for items 0 and 2.
		inviteParam.put("facilities", peitao + ""); // 配套设置
		inviteParam.put("targetFormat", et_rent_shops_target.getText()
				.toString()); // 目标业态
		inviteParam.put("currentStatus", xz); // 现状
		inviteParam.put("giveHouseDate", rent_jiaofangshijian.getText()
				.toString()); // 交房时间
		inviteParam.put("developers", rent_deverleper.getText().toString()); // 开发商
		inviteParam.put("lookHouse", kf + ""); // 看房方式
		inviteParam.put("shopYear", rent_house_year.getText().toString());
		inviteParam.put("shopName", sale_shops_name.getText().toString());
		// Sends the label shown on screen, not the cq code.
		inviteParam.put("propertyYear", "" + rent_shops_chanquan.getText()); // 房产证年限

		inviteParam.put("ownerName", sale_shops_name2.getText().toString()); // 业主姓名
		inviteParam.put("mobilephone1", sale_shops_phone.getText().toString()); // 业主手机号码

		inviteParam.put("leftCommission", sale_shops_before_home.getText()
				.toString()); // 左佣金
		inviteParam.put("rightCommission", sale_shops_next_home.getText()
				.toString()); // 右佣金
		inviteParam.put("sellerDivided", sale_shops_seller_man.getText()
				.toString()); // 卖家分成
		inviteParam.put("buyerDivided", sale_shops_buy_man.getText().toString()); // 买家分成
		inviteParam.put("delegateEndDate", sale_shops_validity.getText()
				.toString()); // 有效期
		inviteParam.put("description", sale_shops_descripe.getText().toString()); // 描述
		inviteParam.put("title", sale_shops_title.getText().toString()); // 标题
		inviteParam.put("memo", sale_shops_remark2.getText().toString()); // 备注
		return inviteParam;
	}

	/**
	 ** 商铺租赁上传
	 */
	private void onSubmit() {
		// blockId is only set to a block by a pick in the second-level dialog. Any id under
		// 10,000,000 (for example 0 or 9,999,999) is rejected here, so a region without blocks
		// still fails this check.
		if (blockId == 0 || (blockId / 10000000) == 0) {
			// Each branch shows a message, focuses the offending field and returns. Only the first
			// failing check is reported, and sendPic runs only when all of them pass.
			Toast.makeText(mContext, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			sale_shops_area.requestFocus();
			return;
		}

		else if (StringUtils.isEmpty(rent_shops_address.getText().toString())) {
			Toast.makeText(mContext, "商铺地址不能为空", Toast.LENGTH_SHORT).show();
			rent_shops_address.requestFocus();
			return;
		} else if (wttype == null) {

			Toast.makeText(mContext, "委托类型不能为空", Toast.LENGTH_SHORT).show();
			sale_shops_delegate_type.requestFocus();
			return;
		}

		else if (CommonSdcardUtils.isJudgeFloat(mContext, rent_house_year,
				"房龄只能是0-100之间的数", 0, 100)) {
			// A true result from isJudgeFloat ends the submission. No toast is shown here, so any
			// message comes from the helper; the same applies to the other helper checks below.
			return;
		} else if (StringUtils.isEmpty(sale_house_price.getText().toString())) {
			Toast.makeText(mContext, "租金不能为空", Toast.LENGTH_SHORT).show();
			sale_house_price.requestFocus();
			return;
		}  else if (StringUtils
				.isEmpty(sale_shops_area_square.getText().toString())) {
			Toast.makeText(mContext, "建筑面积不能为空", Toast.LENGTH_SHORT).show();
			sale_shops_area_square.requestFocus();
			return;
		}

		else if (CommonSdcardUtils.isJudgeFloat(mContext,
				sale_shops_area_square, "面积只能是1-99999之间的数", 1, 99999)) {
			// The range check follows the empty check, so an empty area gets its own message
			// before any number is parsed.
			return;
		} else if (StringUtils.isEmpty(sale_shops_high_num.getText()
				.toString())) {
			Toast.makeText(mContext, "楼层所在层不能为空", Toast.LENGTH_SHORT).show();
			sale_shops_high_num.requestFocus();
			return;
		}

		else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_shops_high_num,
				"楼层所在层只能是1-150之间的数", 1, 150)) {
			return;
		} else if (StringUtils.isEmpty(sale_shops_high_count_num.getText()
				.toString())) {
			Toast.makeText(mContext, "楼层总数不能为空", Toast.LENGTH_SHORT).show();
			sale_shops_high_count_num.requestFocus();
			return;
		} else if (CommonSdcardUtils.isJudgeFloat(mContext,
				sale_shops_high_count_num, "楼层总数只能是1-150之间的数", 1, 150)) {
			return;
		} else if (Float.parseFloat(sale_shops_high_num.getText().toString()) > Float
				.parseFloat(sale_shops_high_count_num.getText().toString())) {
			// Compared as numbers, not strings. Floor 12 with a total of 10 is rejected, while
			// floor 9 with a total of 10 passes even though "9" sorts after "10" as text.
			Toast.makeText(mContext, "楼层总数不能小于所在层数", Toast.LENGTH_SHORT).show();
			sale_shops_high_count_num.requestFocus();
			return;
		} 
		
		else if (StringUtils.isEmpty(sale_shops_name.getText().toString())) {
			Toast.makeText(mContext, "商铺名称不能为空", Toast.LENGTH_SHORT).show();
			sale_shops_name.requestFocus();
			return;
		} else if (CommonSdcardUtils.isJudge_bq_StrLength(mContext,
				sale_shops_name, "商铺名称", 12)) {
			// Name, title and owner name each go through a length helper with its own limit of 12,
			// 13 and 2. A true result ends the submission.
			return;
		} else if (StringUtils.isEmpty(sale_shops_title.getText().toString())) {
			Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();
			sale_shops_title.requestFocus();
			return;
		} else if (CommonSdcardUtils.isJudgeStrLength(mContext,
				sale_shops_title, "标题", 13)) {
			return;
		} else if (StringUtils.isEmpty(sale_shops_name2.getText().toString())) {
			Toast.makeText(mContext, "业主姓名不能为空", Toast.LENGTH_SHORT).show();
			sale_shops_name2.requestFocus();
			return;
		} else if (CommonSdcardUtils.isJudgeStrLength(mContext,
				sale_shops_name2, "业主姓名", 2)) {
			return;
		}

		// 判断电话号码
		else if (StringUtils.isEmpty(sale_shops_phone.getText().toString())) {
			Toast.makeText(mContext, "业主手机号码不能为空", Toast.LENGTH_SHORT).show();
			sale_shops_phone.requestFocus();
			return;
		} else if (StringUtils.isNotPhone(sale_shops_phone.getText().toString())) {
			// Runs only after the empty check, so a blank phone gets the earlier message instead
			// of this one.
			Toast.makeText(mContext, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT)
					.show();
			sale_shops_phone.requestFocus();
			return;
		}

		else if (CommonSdcardUtils.isJudgeFloat(mContext,
				sale_shops_before_home, "佣金只能是0-300之间的数", 0, 300)
				|| CommonSdcardUtils.isJudgeFloat(mContext,
						sale_shops_next_home, "佣金只能是0-300之间的数", 0, 300)
				|| CommonSdcardUtils.isJudgeFloat(mContext,
						sale_shops_seller_man, "卖家佣金只能是0-100之间的数", 0, 100)
				|| CommonSdcardUtils.isJudgeFloat(mContext,
						sale_shops_buy_man, "买家佣金只能是0-100之间的数", 0, 100)) {
			// The four range checks are joined with ||, so evaluation stops at the first one that
			// fails and later fields are not checked in that pass.
			return;
		} else {
			// Reached only when every check passed. sendPic still applies the photo limits before
			// anything is sent.
			sendPic();
		}

	}

	/* 显示pop的时候dialog */
	private void builderAdapter() {
		// Creates a new chooser on each call, sized from the display. For example, a 1080 by 1920
		// screen gives a dialog 980 wide and 640 high.
		view = LayoutInflater.from(mContext).inflate(R.layout.sale_btn_image,
				null);

		/* 获得屏幕的宽和高 */
		WindowManager wm = (WindowManager) mContext
				.getWindowManager();
		Display display = wm.getDefaultDisplay();
		pop = new Dialog(mContext, R.style.dialog);
		pop.setContentView(view, new LinearLayout.LayoutParams(
				display.getWidth() - 100, display.getHeight() / 3));
		pop.show();
	}

	/**
	 * Opens the chooser for one photo group. takeInt is the request code for a camera capture and
	 * getPic the one for the picker activity, so the hosting Activity can tell which group a
	 * result belongs to: 16/17 indoor, 18/19 floor plan, 20/21 certificate, 22/23 proxy.
	 */
	private void getLiveHousePic(final int takeInt, final int getPic,
			final List<String> imageList) {
		// Must come first, because it replaces view and pop, and the buttons below are looked up
		// in the new view.
		builderAdapter();
		LinearLayout takePicBtn = (LinearLayout) view
				.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh save path is stored before launching, so getFilePath returns the file
				// the camera was told to write.
				filePath = CommonSdcardUtils.getSavePic();
				Intent camera = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(filePath)));
				mContext.startActivityForResult(camera, takeInt);
				pop.dismiss();
			}
		});

		LinearLayout getPicBtn = (LinearLayout) view
				.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TakePicActivity.class);
				intent.putExtra("getPic", getPic);
				// The cast needs getListStr to return an ArrayList; any other List type throws
				// ClassCastException here.
				intent.putStringArrayListExtra("listImage",
						(ArrayList<String>) imageList);
				mContext.startActivityForResult(intent, getPic);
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

	// 图片选择按钮
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Hides the soft keyboard, if one is active, before a chooser opens over the form.
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(rentShopView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
			}
			// Turning off touch-mode focus on the root, then requesting focus from touch, moves
			// focus away from the text fields.
			rentShopView.setFocusableInTouchMode(false);
			rentShopView.requestFocusFromTouch();

			switch (v.getId()) {
			/* 选择室内图片 */
			case R.id.btn_image_shops_indoor_pic:
				ImageGridViewAdapter gridLiveHouseAdapter = (ImageGridViewAdapter) indoorShopsGrid
						.getAdapter();
				// The current list is read so the picker activity starts with the photos already
				// chosen for that group.
				imageList = gridLiveHouseAdapter.getListStr();
				getLiveHousePic(16, 17, imageList);
				break;

			/* 户型图片 */
			case R.id.btn_image_shops_household:
				ImageGridViewAdapter gridHoldLiveAdapter = (ImageGridViewAdapter) houseHoldShopsGrid
						.getAdapter();
				imageHoldList = gridHoldLiveAdapter.getListStr();
				getLiveHousePic(18, 19, imageHoldList);
				break;

			/* 产证图片 */
			case R.id.btn_image_shops_identity_card:
				ImageGridViewAdapter gridIdentityLiveAdapter = (ImageGridViewAdapter) identityShopsGrid
						.getAdapter();
				imageIdentityList = gridIdentityLiveAdapter.getListStr();
				getLiveHousePic(20, 21, imageIdentityList);
				break;

			/* 代理图片 */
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch on the form closes an open chooser. pop is set to null so later touches skip
		// this.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Lets the hosting Activity find the captured file after a camera result. Null until a capture
	 * has been started.
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * 根据城市ID查询区域
	 * 
	 * @param cityId
	 * @param cityName
	 * @param editText
	 */
	private void areaSelectDialog(final int cityId, final String cityName,
			View editText) {

		// Names are collected in the same order as regions, because regionDialog maps the picked
		// index back with get(item) on a fresh lookup of the same list.
		List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();

		List<String> regionList = new ArrayList<String>();
		// With no sub-regions only the city name is shown, and regionId and blockId keep whatever
		// values they had.
		if (regions == null || regions.size() <= 0) {
			((TextView) editText).setText(cityName);
		} else {
			for (RegionInfo region : regions) {
				regionList.add(region.getName());
			}
			int size = regionList.size();
			final String[] items = regionList.toArray(new String[size]);
			// Sets the shared title that regionDialog reads when it builds the dialog.
			title = "选择区域";
	
			regionDialog(items, cityId, cityName);
		}

	}

	private void regionDialog(final String[] items, final int cityId,
			final String cityName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// 区域id
				final List<RegionInfo> regions = app.getRegionInfo(cityId)
						.getSubRegion();
				// Re-reads the city's sub-regions and picks by position, which relies on the list
				// being in the order used to build items.
				RegionInfo region1 = regions.get(item);
				regionId = region1.getId();

				final String region = items[item];

				// Looks up the blocks under the region just chosen. regionId is already stored,
				// even if no block is picked afterwards.
				final List<RegionInfo> blocks = app.getRegionInfo(regionId)
						.getSubRegion();
				// The region dialog is closed before the block dialog opens. When the region has
				// no blocks, the label changes and blockId is cleared.
				alert.dismiss();
				List<String> blockList = new ArrayList<String>();
				if (blocks == null || blocks.size() <= 0) {

					blockId = 0;
					sale_shops_area.setText(cityName + " " + region);
					return;
				} else {
					for (RegionInfo block : blocks) {
						blockList.add(block.getName());
					}

					int size = blockList.size();
					// Block names are in list order, so the picked index maps back through
					// blocks.get.
					final String[] items1 = blockList.toArray(new String[size]);
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(
							mContext);
					builderBlock.setTitle("选择版块");
					builderBlock.setItems(items1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									// Only here does blockId get a block's id, which is what onSubmit
									// checks.
									RegionInfo info = blocks.get(item);
									blockId = info.getId();
									// The label joins city, region and block with single spaces,
									// for example "City North A".
									sale_shops_area.setText(cityName + " "
											+ region + " " + items1[item]);

									alertBlock.dismiss();
								}
							});
					alertBlock = builderBlock.create();
					alertBlock.show();
				}
			}
		});
		// Kept in a field so the item listener can dismiss it before the block dialog opens.
		alert = builder.create();
		alert.show();
	}
}
