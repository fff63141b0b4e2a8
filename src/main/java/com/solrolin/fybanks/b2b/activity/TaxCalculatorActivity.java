/*
 * Collects house-tax inputs on two switchable panels, one for a new house and one for a resold
 * house, and starts TaxResultActivity with them as intent extras. initValable fills five option
 * rows from string-array resources and gives each row a click listener that opens a list dialog.
 * Picking an item stores its index in a field and updates the row's label; for the three yes/no
 * rows it also sets a matching boolean. onButtonClick switches panels, closes the screen, or
 * checks the entered numbers and sends them with the stored choices. The choice fields keep their
 * values between presses, so a later calculation sends the last picks.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

/***
 * 税费计算
 */
public class TaxCalculatorActivity extends BaseActivity {

	/* 控件 */
	@ViewInject(click = "onButtonClick", id = R.id.btn_new_house)
	private Button btnNewHouse;

	@ViewInject(click = "onButtonClick", id = R.id.btn_sold_house)
	private Button btnSoldHouse;

	@ViewInject(click = "onButtonClick", id = R.id.btn_new_house_calculator)
	private Button btnNewHouseCalculator;

	@ViewInject(click = "onButtonClick", id = R.id.btn_sold_house_calculator)
	private Button btnSoldHouseCalculator;

	@ViewInject(click = "onButtonClick", id = R.id.tax_calculator_previous)
	private ImageView btnPrevious;

	@ViewInject(id = R.id.ll_new_house)
	private LinearLayout llNewHouse;
	@ViewInject(id = R.id.ll_sold_house)
	private LinearLayout llSoldHouse;

	@ViewInject(id = R.id.ed_new_house_area)
	private EditText edNewHouseArea;
	@ViewInject(id = R.id.ed_new_house_price)
	private EditText edNewHousePrice;
	@ViewInject(id = R.id.ed_sold_house_area)
	private EditText edSoldHouseArea;
	@ViewInject(id = R.id.ed_sold_house_price)
	private EditText edSoldHousePrice;
	@ViewInject(id = R.id.ed_sold_house_origin_price)
	private EditText edSoldHouseOriginPrice;

	@ViewInject(id = R.id.rg_five_year)
	private RadioGroup rgFiveYear;
	@ViewInject(id = R.id.rg_first_buy)
	private RadioGroup rgFirstBuy;
	@ViewInject(id = R.id.rg_single_house)
	private RadioGroup rgSingleHouse;

	@ViewInject(id = R.id.sp_jz)
	private TextView spJZ;
	@ViewInject(id = R.id.sp_housetype)
	private TextView spHouseType;
	/**
	 * The five-year group's "yes" row, used as the five-year label like the two below.
	 */
	@ViewInject(id = R.id.radio_five_year_yes)
	private TextView fiveText;
	@ViewInject(id = R.id.rg_first_buy_yes)
	private TextView firstText;
	@ViewInject(id = R.id.rg_single_house_yes)
	private TextView sellHouseText;

	@ViewInject(id = R.id.ln_1)
	private LinearLayout lin_1;
	@ViewInject(id = R.id.ln_2)
	private LinearLayout lin_2;
	@ViewInject(id = R.id.ln_3)
	private LinearLayout lin_3;
	@ViewInject(id = R.id.ln_4)
	private LinearLayout lin_4;
	@ViewInject(id = R.id.ln_5)
	private LinearLayout lin_5;

	private ArrayAdapter<CharSequence> adapterJZ;
	private ArrayAdapter<CharSequence> adapterHouseType;
	/**
	 * Each dialog is kept in a field so the item listener built with it can dismiss it; every tap
	 * on a row replaces the field with a fresh dialog.
	 */
	private Dialog alertJZFSDialog;
	private Dialog alertFWXZDialog;
	private Dialog alertFiveDialog;
	private Dialog alertFirstDialgo;
	private Dialog alertSellDialgo;

	/* 变量 */
	private String[] JZ = { "按总价计算", "按差价计算" };// 计征方式
	private String[] houseTypes = { "普通住宅", "非普通住宅", "经济适用房" };// 房屋性质
	/**
	 * Indices of the item last picked in each dialog; they start at 0, so the labels set in
	 * initValable show the first entry of each array.
	 */
	private int jzMethod = 0;// 计征方式选择
	private int houseType = 0;// 房屋性质
	private int fiveType = 0;// 房屋购置满五年
	private int firstType = 0;// 是否首次购房
	private int sellType = 0;// 卖方是否唯一住房

	/**
	 * These start true to agree with item 0 of the shared yes/no array, which the dialogs map to
	 * true.
	 */
	private boolean isFiveYears = true;
	private boolean isFirstBuy = true;
	private boolean isSingleHouse = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_calculator2);
		edNewHousePrice.requestFocus();
		initValable();
	}

	/**
	 * 初始化值
	 */
	private void initValable() {
		// The arrays are final locals so each click listener can pass the same array to its
		// dialog, whose clicked index then picks the label from it again.
		final String[] namesJZ = getResources().getStringArray(R.array.JZ);
		spJZ.setText(namesJZ[jzMethod]);
		lin_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectDialogJZFS(namesJZ);
			}
		});

		final String[] namesFW = getResources().getStringArray(
				R.array.houseTypes);
		spHouseType.setText(namesFW[houseType]);
		lin_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectDialogFWXZ(namesFW);
			}
		});

		// One array serves the five-year, first-purchase and single-home rows, so in all three
		// dialogs item 0 means true and item 1 false.
		final String[] namesFive = getResources().getStringArray(
				R.array.shops_transfer);

		fiveText.setText(namesFive[fiveType]);
		lin_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectDialogFive(namesFive);
			}
		});

		firstText.setText(namesFive[firstType]);
		lin_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectDialogFirst(namesFive);
			}
		});

		sellHouseText.setText(namesFive[sellType]);
		lin_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectDialogSell(namesFive);
			}
		});

	}

	/**
	 * 计税方式
	 * 
	 * @param names
	 */
	private void selectDialogJZFS(final String[] names) {
		// Builds a new list dialog on each tap; choosing item 1, for example, stores 1 in
		// jzMethod, which the sold-house button treats as the method that needs an original price.
		String title = "计征方式";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String wtlx = names[item];
				jzMethod = item;
				spJZ.setText(wtlx);
				// The field is assigned before show is called, so by the time an item can be
				// tapped it refers to this dialog.
				alertJZFSDialog.dismiss();
			}
		});

		alertJZFSDialog = builder.create();
		alertJZFSDialog.show();
	}

	/**
	 * 房屋性质选择
	 * 
	 * @param names
	 */
	private void selectDialogFWXZ(final String[] names) {
		String title = "房屋性质";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String wtlx = names[item];
				houseType = item;
				spHouseType.setText(wtlx);
				alertFWXZDialog.dismiss();
			}
		});

		alertFWXZDialog = builder.create();
		alertFWXZDialog.show();
	}

	/**
	 * 房屋购置满五年
	 * 
	 * @param names
	 */
	private void selectDialogFive(final String[] names) {
		String title = "房屋购置满五年";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Only items 0 and 1 change the flag; any other index would still update fiveType
				// and the label while leaving isFiveYears as it was.
				if (item == 0) {
					isFiveYears = true;
				} else if (item == 1) {
					isFiveYears = false;
				}
				String wtlx = names[item];
				fiveType = item;
				fiveText.setText(wtlx);
				alertFiveDialog.dismiss();
			}
		});

		alertFiveDialog = builder.create();
		alertFiveDialog.show();
	}

	/**
	 * 是否首次购房
	 * 
	 * @param names
	 */
	private void selectDialogFirst(final String[] names) {
		String title = "是否是首次购房";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					isFirstBuy = true;
				} else if (item == 1) {
					isFirstBuy = false;
				}
				String wtlx = names[item];
				firstType = item;
				firstText.setText(wtlx);
				alertFirstDialgo.dismiss();
			}
		});

		alertFirstDialgo = builder.create();
		alertFirstDialgo.show();
	}

	/**
	 * 卖房是否唯一住房
	 * 
	 * @param names
	 */
	private void selectDialogSell(final String[] names) {
		String title = "卖房为唯一住房";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					isSingleHouse = true;
				} else if (item == 1) {
					isSingleHouse = false;
				}
				String wtlx = names[item];
				sellType = item;
				sellHouseText.setText(wtlx);
				alertSellDialgo.dismiss();
			}
		});
		alertSellDialgo = builder.create();
		alertSellDialgo.show();
	}

	/**
	 * Click target named in the ViewInject annotations of the two tab buttons, the two calculate
	 * buttons and the back image; any other id falls through to default.
	 */
	public void onButtonClick(View v) {
		Intent i;

		switch (v.getId()) {
		case R.id.btn_new_house:
			// The tab switch swaps the highlighted background and uses INVISIBLE rather than GONE,
			// so the hidden panel keeps its layout space.
			btnNewHouse.setBackgroundResource(R.drawable.bg_tab_click);
			btnSoldHouse.setBackgroundResource(R.color.bg_select_01);
			llSoldHouse.setVisibility(View.INVISIBLE);
			llNewHouse.setVisibility(View.VISIBLE);
			break;
		case R.id.tax_calculator_previous:
			finish();
			break;
		case R.id.btn_sold_house:
			btnNewHouse.setBackgroundResource(R.color.bg_select_01);
			btnSoldHouse.setBackgroundResource(R.drawable.bg_tab_click);
			llSoldHouse.setVisibility(View.VISIBLE);
			llNewHouse.setVisibility(View.INVISIBLE);
			break;

		case R.id.btn_new_house_calculator:
			i = new Intent();
			i.setClass(TaxCalculatorActivity.this, TaxResultActivity.class);
			// Empty input and text that is not a number are both answered with a message.
			if (edNewHousePrice.getText().toString().length() > 0
					&& edNewHouseArea.getText().toString().length() > 0) {
				try {
				// The unit price travels under the key danjia; TaxResultActivity multiplies it by
				// the area, so 100 and 10000 give a total of 1000000.
				i.putExtra("area",
						Float.parseFloat(edNewHouseArea.getText().toString()));
				i.putExtra("danjia",
						Float.parseFloat(edNewHousePrice.getText().toString()));
				// 新房代理计算
				i.putExtra("selltype", 0);
				// selltype 0, set just above, picks the new-house branch of the result screen; the
				// activity starts only after both numbers have parsed.
				startActivity(i);
				} catch (NumberFormatException e) {
					// Toast duration 1 equals Toast.LENGTH_LONG; this message covers text that
					// passes the length check but is not a number, such as a lone dot.
					Toast.makeText(getApplicationContext(), "请输入单价和面积", 1)
							.show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入单价和面积", 1)
						.show();
			}

			break;

		case R.id.btn_sold_house_calculator:
			i = new Intent();
			i.setClass(TaxCalculatorActivity.this, TaxResultActivity.class);
			// 二手房代理计算

			i.putExtra("selltype", 1);
			// selltype 1 is put before the checks, but the intent is started only when area and
			// total price are both non-empty and both parse.
			if (edSoldHouseArea.getText().toString().length() > 0
					&& edSoldHousePrice.getText().toString().length() > 0) {
				// Item 1 of the method dialog needs the original price; with item 0 a blank
				// original price is allowed.
				if (jzMethod == 1
						&& edSoldHouseOriginPrice.getText().toString()
								.length() == 0) {
					Toast.makeText(getApplicationContext(), "请输入房屋原价", 1)
							.show();
				} else {
					try {
					i.putExtra("totalPrice", Float.parseFloat(edSoldHousePrice
							.getText().toString()));
					i.putExtra("area",
							Float.parseFloat(edSoldHouseArea.getText()
									.toString()));
					// A blank original price is sent as 0.0f; the result screen compares the price
					// against it only when the method index is 1.
					i.putExtra(
							"originalPrice",
							edSoldHouseOriginPrice.getText().toString()
									.length() > 0 ? Float
									.parseFloat(edSoldHouseOriginPrice
											.getText().toString()) : 0.0f);
					i.putExtra("jzMethod", jzMethod);
					i.putExtra("houseType", houseType);
					// The three yes/no answers go as booleans, while jzMethod and houseType go as
					// item indices.
					i.putExtra("fiveYears", isFiveYears);
					i.putExtra("firstBuy", isFirstBuy);
					i.putExtra("singleHouse", isSingleHouse);
					startActivity(i);
					} catch (NumberFormatException e) {
						Toast.makeText(getApplicationContext(), "请输入房屋总价和面积", 1)
								.show();
					}
				}

			} else {
				Toast.makeText(getApplicationContext(), "请输入房屋总价和面积", 1)
						.show();
			}
			break;

		default:
			break;
		}
	}
}
