/*
 * Shows the taxes and fees for the house described by the intent that TaxCalculatorActivity
 * builds. onCreate reads selltype: 0 shows the new-house panel and fills it from area times unit
 * price at fixed rates, and 1 shows the resale panel and passes the intent to
 * showSoldHouseTaxResult. That method scales the entered prices by 10000 and computes each charge
 * from the house type index, the method index and the three yes/no flags. It writes each charge to
 * its TextView and adds it to totalTax. Amounts are rounded to two decimals with Math.round(x *
 * 100) / 100.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

/***
 * 税费计算
 */
public class TaxResultActivity extends BaseActivity {
	/* 控件 */
	@ViewInject(click = "onButtonClick", id = R.id.tax_result_previous)
	private ImageView btnPrevious;

	@ViewInject(id = R.id.ll_new_house_tax_result)
	private LinearLayout llNewHouseResult;
	@ViewInject(id = R.id.ll_sold_house_tax_result)
	private LinearLayout llSoldHouseResult;
	@ViewInject(id = R.id.tax_result_title)
	private TextView tv_title;

	@ViewInject(id = R.id.tv_total_price)
	private TextView tvTotalPrice;// 房屋价格
	@ViewInject(id = R.id.tv_maimai_fee)
	private TextView tvMaimaiFee;// 买卖费
	@ViewInject(id = R.id.tv_yinhua_tax)
	private TextView tvYinhuaTax;// 印花费税
	@ViewInject(id = R.id.tv_gongzheng_fee)
	private TextView tvGongzhengFee;// 公证费税
	@ViewInject(id = R.id.tv_qi_tax)
	private TextView tvQiTax;// 契税
	@ViewInject(id = R.id.tv_weituo_fee)
	private TextView tvWeituoFee;// 委托费税

	@ViewInject(id = R.id.tv_qishui)
	private TextView tvQishui;// 契税结果
	@ViewInject(id = R.id.tv_zonghe)
	private TextView tvZonghe;// 综合即费
	@ViewInject(id = R.id.tv_yingye)
	private TextView tvYingye;// 营业税结果
	@ViewInject(id = R.id.tv_yinhua)
	private TextView tvYinhua;// 印花费结果
	@ViewInject(id = R.id.tv_gerensuode)
	private TextView tvGerenSuode;// 个人所得税结果
	@ViewInject(id = R.id.tv_gongben)
	private TextView tvGongbenFee;// 工本费
	@ViewInject(id = R.id.tv_total)
	private TextView tvTotal;// 总和

	private float newHouseArea;
	private float newHousePrice;
	private float soldHousePrice = 0.0f;
	private float soldHouseOriginalPrice = 0.0f;
	private float soldHouseArea = 0.0f;
	private int soldHouseJZMethod = 0;
	private int soldHouseType = 0;

	private boolean isFiveYear = true;
	private boolean isFirstBuy = true;
	private boolean isSingleHouse = true;

	/**
	 * Running sum of the resale charges, shown in tvTotal.
	 */
	private float totalTax = 0.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tax_result);

		Intent i = getIntent();
		// A missing selltype counts as 0; values other than 0 and 1 change neither panel.
		int type = i.getIntExtra("selltype", 0);

		if (type == 0) {
			tv_title.setText("新房税费计算结果");
			llSoldHouseResult.setVisibility(View.INVISIBLE);
			llNewHouseResult.setVisibility(View.VISIBLE);
			newHouseArea = i.getFloatExtra("area", 0);
			newHousePrice = i.getFloatExtra("danjia", 0);
			tvMaimaiFee.setText("500 元");
			tvTotalPrice.setText(Math.round(newHouseArea * newHousePrice * 100)
					/ 100.0f + " 元");

			// Rates on area times price are 5/10000 stamp, 3/1000 notary, 3% deed and 3/1000
			// commission; for 100 and 10000 that gives 500, 3000, 30000 and 3000, beside the fixed
			// 500 set above.
			tvYinhuaTax.setText(Math.round(newHouseArea * newHousePrice * 5
					/ 10000.0f * 100) / 100.0f + " 元");
			tvGongzhengFee.setText(Math.round(newHouseArea * newHousePrice * 3
					/ 1000.0f * 100) / 100.0f + " 元");
			tvQiTax.setText(Math.round(newHouseArea * newHousePrice * 3 / 100.0f
					* 100) / 100.0f + " 元");
			tvWeituoFee.setText(Math.round(newHouseArea * newHousePrice * 3
					/ 1000.0f * 100) / 100.0f + " 元");

		} else if (type == 1) {
			tv_title.setText("二手房税费计算结果");
			llNewHouseResult.setVisibility(View.INVISIBLE);
			llSoldHouseResult.setVisibility(View.VISIBLE);
			showSoldHouseTaxResult(i);
		}
	}

	/**
	 * 显示二手房税费结果
	 */
	private void showSoldHouseTaxResult(Intent i) {
		if (i != null) {

			totalTax = 0.0f;
			// Both prices are multiplied by 10000, so an entered total of 100 becomes 1000000.
			soldHousePrice = i.getFloatExtra("totalPrice", 0) * 10000;
			soldHouseOriginalPrice = i.getFloatExtra("originalPrice", 0) * 10000;
			soldHouseArea = i.getFloatExtra("area", 0);
			soldHouseJZMethod = i.getIntExtra("jzMethod", 0);
			soldHouseType = i.getIntExtra("houseType", 0);
			isFiveYear = i.getBooleanExtra("fiveYears", true);
			isFirstBuy = i.getBooleanExtra("firstBuy", true);
			isSingleHouse = i.getBooleanExtra("singleHouse", true);

			float temp = 0.0f;

			// 契税=房屋总价*1.5%或3%
			if (isFirstBuy && soldHouseType != 1) {// 首次购房且非非普通住宅
				// Deed tax is 1.5% for a first purchase unless the type index is 1, otherwise 3%;
				// 1000000 gives 15000 or 30000.
				temp = Math.round(soldHousePrice * 1.5 / 100.0 * 100) / 100.0f;
				tvQishui.setText(temp + " 元");
			} else {// 其他情况契税
				temp = Math.round(soldHousePrice * 3 / 100.0f * 100) / 100.0f;
				tvQishui.setText(temp + " 元");
			}
			totalTax += temp;

			// 营业税 =销售额*5.6%
			if ((soldHouseType == 2) || (soldHouseType == 0 && isFiveYear)) {// 经济适用房或者普通住宅满五年免征
				temp = 0.0f;
				tvYingye.setText("0 元");
			} else {
				temp = Math.round(soldHousePrice * 5.6 / 100.0 * 100) / 100.0f;
				tvYingye.setText(temp + " 元");
			}
			totalTax += temp;
			// Stamp duty is shown as zero and is not added to the total.
			tvYinhua.setText("0 元");

			// 个人所得税 = 所得额 * 20%或者销售额*1%
			if ((soldHouseType == 1)
					|| (soldHouseType == 0 && (!isFiveYear || !isSingleHouse))
					|| (soldHouseType == 2 && !isSingleHouse)) {
				// Income tax applies to type 1, to type 0 not held five years or not the only
				// home, and to type 2 not the only home. With method 1, a price of 1000000 and an
				// original price of 800000, it is 20% of the 200000 gain, so 40000; when the price
				// does not exceed the original, or with method 0, it is 1% of the price, 10000.
				if (soldHouseJZMethod == 1) {// 按差价计征
					if (soldHousePrice > soldHouseOriginalPrice) {
						temp = Math.round((soldHousePrice - soldHouseOriginalPrice)
								* 20 / 100.0f * 100) / 100.0f;
						tvGerenSuode.setText(temp + " 元");
					} else {
						temp = Math.round(soldHousePrice * 1 / 100.0f * 100) / 100.0f;
						tvGerenSuode.setText(temp + " 元");
					}
				} else {// 按总价计征
					temp = Math.round(soldHousePrice * 1 / 100.0f * 100) / 100.0f;
					tvGerenSuode.setText(temp + " 元");
				}
			} else {// 个人所得税暂免征收
				temp = 0.0f;
				tvGerenSuode.setText("0 元");
			}
			totalTax += temp;

			// 工本费
			tvGongbenFee.setText("5 元");
			totalTax += 5.0f;
			// 综合即费
			if (soldHouseType == 2) {// 仅经济适用房计算综合即费
				// Only type 2 adds this charge, one tenth of the price, so 100000 on 1000000.
				temp = Math.round(soldHousePrice / 10 * 100) / 100.0f;
				tvZonghe.setText(temp + " 元");
			} else {
				temp = 0.0f;
				tvZonghe.setText("0 元");
			}
			totalTax += temp;

			// Each part was already rounded, so this last rounding only trims float error from the
			// sum; a first-purchase type 0 home held five years as the only home gives 15000 + 0 +
			// 0 + 5 = 15005.0.
			tvTotal.setText(Math.round(totalTax * 100) / 100.0f + " 元");
		}
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.tax_result_previous:
			finish();
			break;

		default:
			break;
		}
	}
}
