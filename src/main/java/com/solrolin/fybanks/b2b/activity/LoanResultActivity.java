/*
 * Computes and displays loan repayment results from values passed in the intent. loanType 0 or 1
 * is a single loan whose title depends on the type, and 2 is a combination of two loans, each with
 * its own amount and rate, sharing one term. loanMethod 0 shows the equal-installment layout; any
 * other value shows the equal-principal layout with a payment for each month. onCreate converts
 * the amounts and rates into fields before calling the show method that reads them.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.BJLoanListAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class LoanResultActivity extends BaseActivity {
	@ViewInject(id=R.id.ll_repay_bx_per_month)
	private LinearLayout llRepayBXPerMonth; //等额还款
	@ViewInject(id=R.id.ll_repay_bj_per_month)
	private LinearLayout llRepayBJPerMonth; //等额本金
	@ViewInject(click="onButtonClick",id=R.id.loan_result_previous)
	private ImageView btnPrevious;
	@ViewInject(id=R.id.tv_loan_month_number)
	private TextView tvLoanMonthNumber; //还款期数XX（月）
	@ViewInject(id=R.id.tv_loan_total_money)
	private TextView tvLoanTotalMoney;//贷款总额
	@ViewInject(id=R.id.tv_paying_total_money)
	private TextView tvPayingTotalMoney;//累计还款XX元
	@ViewInject(id=R.id.tv_paying_bank_rate)
	private TextView tvPayingBankRate;//其中支付利息XX元
	@ViewInject(id=R.id.tv_repay_amount_per_month)
	private TextView tvRepayAmountPerMonth;//每月还款XXX元
	@ViewInject(id=R.id.lv_repay_per_month)
	private ListView lvRepayPerMonth;
	@ViewInject(id=R.id.loan_result_title)
	private TextView tvLoanResultTitle;
	
	private Intent i =null;
	private int loanType=0;
	float loanMoney;
	int loanYears = 0;
	float loanRate = 0;
	float repayMoneyPerMonth = 0;
	float totalRepay = 0; //累计还款 （包括本金和利息）
	float loanMoney1=0,loanMoney2 = 0;
	float loanRate1=0,loanRate2=0;
	float repayMoneyPerMonth1 = 0,repayMoneyPerMonth2=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_loan_result);
		i = getIntent();
		loanType=i.getIntExtra("loanType", 0);
		int loanMethod = i.getIntExtra("loanMethod", 0);
		// Only one of the two result layouts is visible; INVISIBLE keeps the hidden one's space in
		// the layout.
		if(loanMethod==0){
			llRepayBXPerMonth.setVisibility(View.VISIBLE);
			llRepayBJPerMonth.setVisibility(View.INVISIBLE);
		} else {
			llRepayBJPerMonth.setVisibility(View.VISIBLE);
			llRepayBXPerMonth.setVisibility(View.INVISIBLE);
		}
		if(loanType==0||loanType==1){
			if(loanType==0){
				tvLoanResultTitle.setText("商业贷款计算结果");
			} else {
				tvLoanResultTitle.setText("公积金贷款计算结果");
			}
			// Amounts arrive as strings in units of ten thousand yuan, so "30" becomes 300000. A
			// missing extra makes parseFloat throw.
			loanMoney = Float.parseFloat(i.getStringExtra("loanAmount"))*10000;
			loanYears = i.getIntExtra("loanYears", 1);
			// Turns an annual percentage into a monthly fraction: 4.9 becomes about 0.004083.
			loanRate = Float.parseFloat(i.getStringExtra("loanRate"))/1200;
			tvLoanTotalMoney.setText(i.getStringExtra("loanAmount") + " 万元");
			tvLoanMonthNumber.setText(loanYears* 12 + "（月）");
			if (loanMethod == 0) {
				showNormalBXLoanResult();
			} else {
				showNormalBJLoanResult();
			}

		} else
		 if(loanType==2){
			tvLoanResultTitle.setText("组合贷款计算结果");
			loanMoney1=Float.parseFloat(i.getStringExtra("loanAmount1"))*10000;
			loanMoney2=Float.parseFloat(i.getStringExtra("loanAmount2"))*10000;
			loanYears=i.getIntExtra("loanYears", 1);
			loanRate1=Float.parseFloat(i.getStringExtra("loanRate1"))/1200;
			loanRate2=Float.parseFloat(i.getStringExtra("loanRate2"))/1200;
			// Converted back to ten-thousand-yuan units for display, so 300000 + 200000 shows as
			// 50.0.
			tvLoanTotalMoney.setText((loanMoney1+loanMoney2)/10000 + " 万元");
			tvLoanMonthNumber.setText((loanYears*12) + "（月）");
			if(loanMethod==0){
				showCombinBXLoanResult();
			}else {
				showCombinBJLoanResult();
			}
		}
		
	}
	private void showNormalBXLoanResult(){//显示等额还款计算结果
		// Annuity formula P·r·(1+r)^n/((1+r)^n−1). For example, P = 120000, r = 0.005 and n = 12
		// give about 10327.97 a month. A zero rate gives 0/0, which is NaN.
		repayMoneyPerMonth = (float) (loanMoney*loanRate*Math.pow(1+loanRate, loanYears*12)/(Math.pow(1+loanRate, loanYears*12)-1));
		totalRepay = repayMoneyPerMonth*loanYears*12;
		// Rounds to two decimals: 10327.974 × 100 rounds to 1032797, and dividing by 100 gives
		// 10327.97.
		tvRepayAmountPerMonth.setText(Math.round(repayMoneyPerMonth*100)/100f+" 元");
		tvPayingTotalMoney.setText(Math.round(totalRepay*100)/100f+" 元");
		// The interest shown is the total repaid minus the principal.
		tvPayingBankRate.setText(Math.round((totalRepay-loanMoney)*100)/100f+" 元");
	}
	
	private void showCombinBXLoanResult(){//显示等额还款计算结果
		repayMoneyPerMonth1 = (float) (loanMoney1*loanRate1*Math.pow(1+loanRate1, loanYears*12)/(Math.pow(1+loanRate1, loanYears*12)-1));
		repayMoneyPerMonth2 = (float) (loanMoney2*loanRate2*Math.pow(1+loanRate2, loanYears*12)/(Math.pow(1+loanRate2, loanYears*12)-1));
		// Each part gets its own annuity payment; the monthly figure is their sum over the shared
		// term.
		totalRepay = (repayMoneyPerMonth1+repayMoneyPerMonth2)*loanYears*12;
		tvRepayAmountPerMonth.setText(Math.round((repayMoneyPerMonth1+repayMoneyPerMonth2)*100)/100f + " 元");
		tvPayingTotalMoney.setText(Math.round(totalRepay*100)/100f+" 元");
		tvPayingBankRate.setText(Math.round((totalRepay-loanMoney1-loanMoney2)*100)/100f+" 元");
	}
	
	private void showNormalBJLoanResult(){
		// A fixed principal share each month plus interest on the remaining balance, so payments
		// fall over time. For example, 120000 over 12 months at 0.005 gives 10600, then 10550.
		float BJPerMonth = loanMoney/(loanYears*12);
		// This local totalRepay hides the field, so the field keeps its earlier value.
		float paidMoney = 0,totalRepay = 0;
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < loanYears*12; i++) {
			// Interest is computed before paidMoney grows, so each month is charged on the balance
			// at the start of that month.
			float shouldRepayPerMonth = BJPerMonth + (loanMoney-paidMoney)*loanRate;
			list.add(Math.round(shouldRepayPerMonth*100)/100f + " 元");
			paidMoney += BJPerMonth;
			totalRepay += shouldRepayPerMonth;
		}
		BJLoanListAdapter adapter = new BJLoanListAdapter(this, list);
		lvRepayPerMonth.setAdapter(adapter);
		tvPayingTotalMoney.setText(Math.round(totalRepay*100)/100f+" 元");
		tvPayingBankRate.setText(Math.round((totalRepay-loanMoney)*100)/100f+" 元");
	}
	
	private void showCombinBJLoanResult(){
		float BJPerMonth1 =loanMoney1/(loanYears*12);
		float BJPerMonth2 = loanMoney2/(loanYears*12);
		float paidMoney1=0,paidMoney2=0,totalRepay=0;
		List<String> list=new ArrayList<String>();
		for (int i = 0; i < loanYears*12; i++) {
			// Both parts use the same start-of-month balance order as the single-loan case, and
			// each list row shows their combined payment.
			float shouldRepayPerMonth1=BJPerMonth1+(loanMoney1-paidMoney1)*loanRate1;
			float shouldRepayPerMonth2=BJPerMonth2+(loanMoney2-paidMoney2)*loanRate2;
			paidMoney1=paidMoney1+BJPerMonth1;
			paidMoney2=paidMoney2+BJPerMonth2;
			totalRepay=totalRepay+shouldRepayPerMonth1+shouldRepayPerMonth2;
			list.add(Math.round((shouldRepayPerMonth1+shouldRepayPerMonth2)*100)/100f + " 元");
		}
		BJLoanListAdapter adapter = new BJLoanListAdapter(this, list);
		lvRepayPerMonth.setAdapter(adapter);
		tvPayingTotalMoney.setText(Math.round(totalRepay*100)/100f+" 元");
		tvPayingBankRate.setText(Math.round((totalRepay-loanMoney1-loanMoney2)*100)/100f+" 元");
	}
	public void onButtonClick(View v){
		switch (v.getId()) {
		case R.id.loan_result_previous:
			finish();
			break;
		}
	}
}
