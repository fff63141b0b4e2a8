/*
 * Collects mortgage inputs on three tabs (business loan, housing-fund loan, combined loan) and
 * hands them to LoanResultActivity for calculation. onCreate loads the option arrays from
 * resources and checks that the three rate arrays have equal length. If they do, it fills each
 * tab's default labels and attaches click listeners to the option rows. Each row opens a list
 * dialog that stores the chosen position in that tab's own fields and updates the row's label.
 * onButtonClick switches tabs by toggling visibility and backgrounds. For the calculate buttons,
 * it validates the typed amounts and sends them with the tab's stored indexes and rate strings as
 * Intent extras.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The three tabs are separate forms inside one layout. Each tab's choices live in its own method,
 * years and basis fields, so picking on one tab never changes another tab's values. Only the
 * Dialog and title fields are shared between tabs.
 */
public class HousingLoanActivity extends BaseActivity {

	// 返回上一页
	@ViewInject(id = R.id.loan_calculator_previous, click = "onButtonClick")
	private ImageView btnPrevious;

	/**
	 * 头部区域
	 */
	// 商业贷款
	@ViewInject(id = R.id.btn_business_loan, click = "onButtonClick")
	private Button btnBusinessLoan;

	// 公积金贷款
	@ViewInject(id = R.id.btn_housefund_loan, click = "onButtonClick")
	private Button btnHousefundLoan;

	// 组合贷款
	@ViewInject(id = R.id.btn_combi_loan, click = "onButtonClick")
	private Button btnCombiLoan;

	/**
	 * 商业贷款
	 * */

	// 贷款总额
	@ViewInject(id = R.id.ed_loan_amount)
	private EditText edLoanAmount;

	// 还款方式
	@ViewInject(id = R.id.ln_repayment_method)
	private LinearLayout ln_repayment_method;

	/**
	 * Shows the label of the chosen repayment method. The index itself is kept in
	 * businessLoanMethod, and only that index is sent for calculation.
	 */
	@ViewInject(id = R.id.sp_repayment_method)
	private TextView spRepaymentMethod;

	// 贷款年数
	@ViewInject(id = R.id.ln_loan_years)
	private LinearLayout ln_loan_years;
	/**
	 * Displays the chosen term label, while businessLoanYears holds the number that is actually
	 * sent.
	 */
	@ViewInject(id = R.id.sp_loan_years)
	private TextView spLoanYears;

	// 贷款利率
	@ViewInject(id = R.id.ln_loan_rate)
	private LinearLayout ln_loan_rate;

	/**
	 * Displays the chosen business rate label. The value sent is
	 * businessLoanRate[businessLoanBasis], not this text.
	 */
	@ViewInject(id = R.id.sp_loan_rate)
	private TextView spLoanRate;

	// 计算按钮
	@ViewInject(id = R.id.btn_calculate_business_loan, click = "onButtonClick")
	private Button btnCalculateBusinessLoan;

	/**
	 * 公积金贷款
	 * */
	// 贷款总额
	@ViewInject(id = R.id.ed_housefund_loan_amount)
	private EditText edHousefundLoanAmount;

	// 还款方式
	@ViewInject(id = R.id.ln_housefund_repayment_method)
	private LinearLayout ln_housefund_repayment_method;

	/**
	 * Fund-tab counterpart of spRepaymentMethod. Its index is kept in housingfundLoanMethod.
	 */
	@ViewInject(id = R.id.sp_housefund_repayment_method)
	private TextView spHousefundRepaymentMethod;

	// 贷款年数
	@ViewInject(id = R.id.ln_housefund_loan_years)
	private LinearLayout ln_housefund_loan_years;
	/**
	 * Fund-tab term label. The number sent comes from housingfundLoanYears.
	 */
	@ViewInject(id = R.id.sp_housefund_loan_years)
	private TextView spHousefundLoanYears;

	// 贷款利率
	@ViewInject(id = R.id.ln_housefund_loan_rate)
	private LinearLayout ln_housefund_loan_rate;

	/**
	 * Fund-tab rate label, chosen from fc_housingfund_loan_rate.
	 */
	@ViewInject(id = R.id.sp_housefund_loan_rate)
	private TextView spHousefundLoanRate;

	/**
	 * Filled from housingFundLoanRate whenever the fund basis changes. The calculation reads the
	 * array entry rather than this field's text, so typing here does not reach the result screen.
	 */
	@ViewInject(id = R.id.ed_housefund_loan_ratedata)
	private EditText edHousefundLoanRateData;

	// 计算按钮
	@ViewInject(id = R.id.btn_calculate_housefund_loan, click = "onButtonClick")
	private Button btnCalculateHousefundLoan;

	/**
	 * 组合贷款
	 * */
	// 贷款总额
	@ViewInject(id = R.id.ed_combin_loan_amount1)
	private EditText edCombinLoanAmount1;
	// 贷款总额
	@ViewInject(id = R.id.ed_combin_loan_amount2)
	private EditText edCombinLoanAmount2;

	// 还款方式
	@ViewInject(id = R.id.ln_combin_repayment_method)
	private LinearLayout ln_combin_repayment_method;

	/**
	 * Combined-tab method label. The single index in combinLoanMethod applies to both parts of the
	 * loan.
	 */
	@ViewInject(id = R.id.sp_combin_repayment_method)
	private TextView spCombinRepaymentMethod;

	// 贷款年数
	@ViewInject(id = R.id.ln_combin_loan_years)
	private LinearLayout ln_combin_loan_years;
	/**
	 * Combined-tab term label. One term, combinLoanYears, covers both parts.
	 */
	@ViewInject(id = R.id.sp_combin_loan_years)
	private TextView spCombinLoanYears;

	// 贷款利率
	@ViewInject(id = R.id.ln_combin_loan_rate)
	private LinearLayout ln_combin_loan_rate;

	/**
	 * Combined-tab rate label, which lists the business rate labels even though the index also
	 * selects the fund rate.
	 */
	@ViewInject(id = R.id.sp_combin_loan_rate)
	private TextView spCombinLoanRate;

	/**
	 * Business rate value for the combined tab, taken at combinLoanBasis. Like the fund tab's
	 * field, it is display only for the calculation.
	 */
	@ViewInject(id = R.id.ed_combin_loan_ratedata1)
	private EditText edCombinLoanRatedata1;
	/**
	 * Fund rate value for the combined tab, taken at the same combinLoanBasis as the business
	 * value above.
	 */
	@ViewInject(id = R.id.ed_combin_loan_ratedata2)
	private EditText edCombinLoanRatedata2;

	// 计算按钮
	@ViewInject(id = R.id.btn_calculate_combin_loan, click = "onButtonClick")
	private Button btnCalculateCombinLoan;

	/**
	 * 布局区
	 * */
	// 商业贷款
	@ViewInject(id = R.id.ll_business_loan)
	private LinearLayout llBusinessLoan;

	// 公积金贷款
	@ViewInject(id = R.id.ll_housefund_loan)
	private LinearLayout llHouseFund;

	// 组合贷款
	@ViewInject(id = R.id.ll_combin_loan)
	private LinearLayout llCombinLoan;

	/**
	 * One Dialog field per picker kind, shared by all three tabs. Each picker assigns its field
	 * before calling show, so the item handler dismisses the dialog that was just opened.
	 */
	private Dialog alertSpLoanYear, alertRepayment, alertSpLoanRate;

	/**
	 * Overwritten by every picker just before it builds its dialog, and read only as that dialog's
	 * title.
	 */
	private String title;

	Resources appResources = null;

	// 还款方式
	private String[] payMoneyMethods = null;

	// 贷款年数
	private String[] loanYears = null;

	// 利率基准
	private String[] loanRateBasis = null;

	// 商业利率
	private String[] businessLoanRate = null;

	// 公积金利率
	private String[] housingFundLoanRate = null;

	// 商贷还款方式(下拉列表索引)
	private int businessLoanMethod = 0;
	// 公积金还款方式
	private int housingfundLoanMethod = 0;

	// 组合贷款还款方式
	private int combinLoanMethod = 0;

	// 商贷年数
	private int businessLoanYears = 20;
	// 公积金还款年数
	private int housingfundLoanYears = 20;
	// 组合贷款年数
	private int combinLoanYears = 20;

	// 商贷基准(下拉列表索引)
	private int businessLoanBasis = 3;
	// 公积金贷款基准
	private int housingfundLoanBasis = 3;
	// 组合贷款基准
	private int combinLoanBasis = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The string arrays below must be loaded before any init method runs, because those
		// methods index businessLoanRate and housingFundLoanRate directly.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housing_loan);
		appResources = getResources();
		// 读取资源文件
		payMoneyMethods = appResources.getStringArray(R.array.fc_loan_repay_method);
		loanYears = appResources.getStringArray(R.array.fc_loan_years);
		loanRateBasis = appResources.getStringArray(R.array.fc_loan_rate_basis);
		businessLoanRate = appResources.getStringArray(R.array.fc_business_loan_rate);
		housingFundLoanRate = appResources.getStringArray(R.array.fc_housingfund_loan_rate);
		// The lengths must match because the combined tab applies one index to both the business
		// and the fund arrays. loanRateBasis is read only in this comparison. On a mismatch, only
		// a toast appears: no default labels are filled and the option rows get no click
		// listeners.
		if(loanRateBasis.length == businessLoanRate.length && loanRateBasis.length == housingFundLoanRate.length){
			edLoanAmount.requestFocus();
			// Defaults are set before the listeners are attached, so the labels are in place
			// before any picker can change them.
			initBusinessLoanParams();
			initHousingFundsLoanParams();
			initCombinLoanParams();
			initListeners();
		}else{
			Toast toast = Toast.makeText(getApplicationContext(),"利率基准有问题，请及时更新！", Toast.LENGTH_LONG);
			toast.show();
		}
       
	}

	/**
	 * Each tab's three option rows open its own pickers. The suffix 2 variants write fund-tab
	 * fields and the suffix 3 variants write combined-tab fields.
	 */
	private void initListeners() {
		ln_repayment_method.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertRepayment();
			}
		});
		ln_loan_years.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertSpLoanYear();
			}
		});
		ln_loan_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertSpLoanRate();
			}
		});
		/**
		 * 公积金贷款参数设置
		 * */
		// 还款方式
		ln_housefund_repayment_method.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertRepayment2();
			}
		});
		// 贷款年数
		ln_housefund_loan_years.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertSpLoanYear2();
			}
		});
		// 贷款利率
		ln_housefund_loan_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertSpLoanRate2();
			}
		});
		/**
		 * 组合贷款参数设置
		 * */
		// 还款方式
		ln_combin_repayment_method.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertRepayment3();
			}
		});
		// 贷款年数
		ln_combin_loan_years.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertSpLoanYear3();
			}
		});
		// 贷款利率
		ln_combin_loan_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertSpLoanRate3();
			}
		});
	}

	/**
	 * 还款方式
	 * */
	private void alertRepayment() {
		title = "还款方式";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// The clicked position becomes businessLoanMethod and is later sent as loanMethod. For
		// example, tapping the second entry stores 1.
		final String[] names = getResources().getStringArray(R.array.fc_loan_repay_method);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String disstr = names[item];
				businessLoanMethod = item;
				spRepaymentMethod.setText(disstr);
				// alertRepayment is assigned from builder.create() before show, so when an item is
				// clicked it holds this dialog.
				alertRepayment.dismiss();
			}
		});
		alertRepayment = builder.create();
		alertRepayment.show();
	}
	/**
	 * 贷款年数
	 * */
	private void alertSpLoanYear() {
		title = "按揭年数";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.fc_loan_years);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Picking position 9 gives businessLoanYears 10. Position 19 gives 20, the same
				// entry initBusinessLoanParams shows by default.
				String disstr = names[item];
				spLoanYears.setText(disstr);
				// 项目索引就是年数减一。
				businessLoanYears = item + 1;
				alertSpLoanYear.dismiss();
			}
		});
		alertSpLoanYear = builder.create();
		alertSpLoanYear.show();
	}

	/**
	 * 贷款利率
	 * */
	private void alertSpLoanRate() {
		title = "贷款利率";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// The labels come from the same business rate array the calculation indexes, so any chosen
		// position is in range for businessLoanRate.
		final String[] names = getResources().getStringArray(R.array.fc_business_loan_rate);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String disstr = names[item];
				spLoanRate.setText(disstr);
				businessLoanBasis = item;
				alertSpLoanRate.dismiss();
			}
		});
		alertSpLoanRate = builder.create();
		alertSpLoanRate.show();
	}

	/**
	 * 公积金贷款的参数设置————还款方式
	 * */
	private void alertRepayment2() {
		title = "还款方式";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.fc_loan_repay_method);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String disstr = names[item];
				// Stored separately from businessLoanMethod, so the fund tab keeps its own choice.
				housingfundLoanMethod = item;
				spHousefundRepaymentMethod.setText(disstr);
				alertRepayment.dismiss();
			}
		});
		alertRepayment = builder.create();
		alertRepayment.show();
	}

	/**
	 * 贷款年数
	 * */
	private void alertSpLoanYear2() {
		title = "按揭年数";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.fc_loan_years);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String disstr = names[item];
				spHousefundLoanYears.setText(disstr);
				// 项目索引就是年数减一。
				housingfundLoanYears = item + 1;
				// Uses the same alertSpLoanYear field as the other tabs' year pickers, which was
				// just reassigned below for this dialog.
				alertSpLoanYear.dismiss();
			}
		});
		alertSpLoanYear = builder.create();
		alertSpLoanYear.show();
	}

	/**
	 * 贷款利率
	 * */
	private void alertSpLoanRate2() {
		title = "贷款利率";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.fc_housingfund_loan_rate);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String disstr = names[item];
				spHousefundLoanRate.setText(disstr);
				// This index is what the fund calculation sends, as
				// housingFundLoanRate[housingfundLoanBasis].
				housingfundLoanBasis = item;
				// The picker shows fund-rate labels, and the chosen index is applied to the same
				// fund rate array.
				edHousefundLoanRateData.setText(housingFundLoanRate[housingfundLoanBasis]);
				alertSpLoanRate.dismiss();
			}
		});
		alertSpLoanRate = builder.create();
		alertSpLoanRate.show();
	}

	/**
	 * 组合贷款的参数设置————还款方式
	 * */
	private void alertRepayment3() {
		title = "还款方式";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.fc_loan_repay_method);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String disstr = names[item];
				// One method index for the whole combined loan, sent as loanMethod.
				combinLoanMethod = item;
				spCombinRepaymentMethod.setText(disstr);
				alertRepayment.dismiss();
			}
		});
		alertRepayment = builder.create();
		alertRepayment.show();
	}

	/**
	 * 贷款年数
	 * */
	private void alertSpLoanYear3() {
		title = "按揭年数";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.fc_loan_years);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String disstr = names[item];
				spCombinLoanYears.setText(disstr);
				// 项目索引就是年数减一。
				combinLoanYears = item + 1;
				alertSpLoanYear.dismiss();
			}
		});
		alertSpLoanYear = builder.create();
		alertSpLoanYear.show();
	}

	/**
	 * 贷款利率
	 * */
	private void alertSpLoanRate3() {
		title = "贷款利率";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// The list shows business rate labels, but the chosen position also indexes
		// housingFundLoanRate below. The length check in onCreate keeps that index in range.
		final String[] names = getResources().getStringArray(R.array.fc_business_loan_rate);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				String disstr = names[item];
				spCombinLoanRate.setText(disstr);
				combinLoanBasis = item;
				// Both rate fields refresh together, so the combined tab always shows the pair at
				// one shared index. For example, index 3 shows businessLoanRate[3] and
				// housingFundLoanRate[3].
				edCombinLoanRatedata1.setText(businessLoanRate[combinLoanBasis]);
				edCombinLoanRatedata2.setText(housingFundLoanRate[combinLoanBasis]);
				combinLoanBasis = item;
				alertSpLoanRate.dismiss();
			}
		});
		alertSpLoanRate = builder.create();
		alertSpLoanRate.show();
	}

	/**
	 * 初始化商贷参数
	 * */
	private void initBusinessLoanParams() {
		// The label positions here (method 0, years 19, rate 3) match the field defaults
		// businessLoanMethod 0, businessLoanYears 20 (19 + 1) and businessLoanBasis 3, so the
		// screen shows what would be sent. Changing either side means changing the other.
		// fc_loan_years needs at least 20 entries and the rate arrays at least 4.
		spRepaymentMethod.setText(getResources().getStringArray(R.array.fc_loan_repay_method)[0]);// 还款方式
		spLoanYears.setText(getResources().getStringArray(R.array.fc_loan_years)[19]);// 贷款年数
		spLoanRate.setText(getResources().getStringArray(R.array.fc_business_loan_rate)[3]);// 贷款利率
	}

	/**
	 * 初始化公积金参数
	 * */
	private void initHousingFundsLoanParams() {
		// Same defaults as the business tab, but the rate label is taken from the fund rate array.
		spHousefundRepaymentMethod.setText(getResources().getStringArray(R.array.fc_loan_repay_method)[0]);// 还款方式
		spHousefundLoanYears.setText(getResources().getStringArray(R.array.fc_loan_years)[19]); // 贷款年数
		spHousefundLoanRate.setText(getResources().getStringArray(R.array.fc_housingfund_loan_rate)[3]); // 贷款利率
		// housingfundLoanBasis is still its default 3 here, so this shows housingFundLoanRate[3].
		edHousefundLoanRateData.setText(housingFundLoanRate[housingfundLoanBasis]);
	}

	/**
	 * 初始化组合贷款参数
	 * */
	private void initCombinLoanParams() {
		// The combined tab reuses the business rate labels for its shared basis, matching what
		// alertSpLoanRate3 offers.
		spCombinRepaymentMethod.setText(getResources().getStringArray(R.array.fc_loan_repay_method)[0]);// 还款方式
		spCombinLoanYears.setText(getResources().getStringArray(R.array.fc_loan_years)[19]);// 贷款年数
		spCombinLoanRate.setText(getResources().getStringArray(R.array.fc_business_loan_rate)[3]); // 贷款利率
		// With combinLoanBasis at its default 3, these show businessLoanRate[3] and
		// housingFundLoanRate[3].
		edCombinLoanRatedata1.setText(businessLoanRate[combinLoanBasis]);
		edCombinLoanRatedata2.setText(housingFundLoanRate[combinLoanBasis]);
	}

	/**
	 * Named in the click attribute of the annotated buttons and dispatched on the view id. An
	 * Intent is built on every click, but only the calculate cases set a target and start it.
	 */
	public void onButtonClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		/* 返回 */
		case R.id.loan_calculator_previous:
			// 返回上一页
			finish();
			break;
		case R.id.btn_business_loan:// 商业贷款
			// 设置button背景
			btnCombiLoan.setBackgroundResource(R.color.bg_select_01);
			btnHousefundLoan.setBackgroundResource(R.color.bg_select_01);
			btnBusinessLoan.setBackgroundResource(R.drawable.bg_tab_click);
			// 设置显示页
			llHouseFund.setVisibility(View.GONE);
			llCombinLoan.setVisibility(View.GONE);
			llBusinessLoan.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_housefund_loan:// 公积金贷款
			// 设置button背景
			btnCombiLoan.setBackgroundResource(R.color.bg_select_01);
			btnHousefundLoan.setBackgroundResource(R.drawable.bg_tab_click);
			btnBusinessLoan.setBackgroundResource(R.color.bg_select_01);
			// 设置显示页
			llCombinLoan.setVisibility(View.GONE);
			llBusinessLoan.setVisibility(View.GONE);
			llHouseFund.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_combi_loan:// 组合贷款
			// 设置button背景
			btnHousefundLoan.setBackgroundResource(R.color.bg_select_01);
			btnCombiLoan.setBackgroundResource(R.drawable.bg_tab_click);
			btnBusinessLoan.setBackgroundResource(R.color.bg_select_01);
			// 设置显示页
			llBusinessLoan.setVisibility(View.GONE);
			llHouseFund.setVisibility(View.GONE);
			llCombinLoan.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_calculate_business_loan:// 商业贷款计算
			intent.setClass(HousingLoanActivity.this, LoanResultActivity.class);
			// An empty or unparsable amount is rejected; the text itself is sent unparsed and the
			// result screen parses it.
			if (edLoanAmount.getEditableText().toString().length() == 0) {
				// The same message is used for empty and unparsable input.
				Toast toast = Toast.makeText(getApplicationContext(),"请输入商业贷款总额", Toast.LENGTH_LONG);
				toast.show();
			} else {
				// The parse result is discarded. On NumberFormatException the toast shows and
				// break leaves the switch without starting the activity. Float.parseFloat also
				// accepts forms such as 1e5 or text with surrounding spaces, which pass and are
				// forwarded exactly as typed.
				try {
					Float.parseFloat(edLoanAmount.getEditableText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(),"请输入商业贷款总额", Toast.LENGTH_LONG).show();
					break;
				}
				// The amount and rate go out as String extras, while type, method and years go out
				// as int extras.
				intent.putExtra("loanAmount", edLoanAmount.getEditableText().toString());
				intent.putExtra("loanType", 0);// 0:商业贷款;1:公积金贷款;2:组合贷款
				intent.putExtra("loanMethod", businessLoanMethod);// 还款方式
				intent.putExtra("loanYears", businessLoanYears);// 年数
				// The rate sent is the array entry at the chosen basis. For example, the default
				// basis 3 sends businessLoanRate[3].
				intent.putExtra("loanRate", businessLoanRate[businessLoanBasis]);
				startActivity(intent);
			}
			break;
		case R.id.btn_calculate_housefund_loan:// 公积金贷款计算
			intent.setClass(HousingLoanActivity.this, LoanResultActivity.class);
			// Same empty-then-parse validation as the business tab, applied to the fund amount.
			if (edHousefundLoanAmount.getEditableText().toString().length() == 0) {
				Toast toast = Toast.makeText(getApplicationContext(),"请输入公积金贷款总额", Toast.LENGTH_LONG);
				toast.show();
			} else {
				try {
					Float.parseFloat(edHousefundLoanAmount.getEditableText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(),"请输入公积金贷款总额", Toast.LENGTH_LONG).show();
					break;
				}
				intent.putExtra("loanAmount", edHousefundLoanAmount.getEditableText().toString());
				intent.putExtra("loanType", 1);// 0:商业贷款;1:公积金贷款;2:组合贷款
				intent.putExtra("loanMethod", housingfundLoanMethod);// 还款方式
				intent.putExtra("loanYears", housingfundLoanYears);// 年数
				// Sends the array entry, so any text edited into edHousefundLoanRateData is
				// ignored here.
				intent.putExtra("loanRate", housingFundLoanRate[housingfundLoanBasis]);
				startActivity(intent);
			}
			break;
		case R.id.btn_calculate_combin_loan:// 组合贷款
			intent.setClass(HousingLoanActivity.this, LoanResultActivity.class);
			// Both amounts must be non-empty numbers; the text is then passed on as is.
			if (edCombinLoanAmount1.getEditableText().toString().length() == 0
					|| edCombinLoanAmount2.getEditableText().toString().length() == 0) {
				// One message covers either amount being empty.
				Toast toast = Toast.makeText(getApplicationContext(), "请分别输入商业、公积金贷款总额", Toast.LENGTH_LONG);
				toast.show();
			} else {
				// If the first parse fails, the second is never tried. Either failure leads to the
				// same toast and exit from the switch.
				try {
					Float.parseFloat(edCombinLoanAmount1.getEditableText().toString());
					Float.parseFloat(edCombinLoanAmount2.getEditableText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "请分别输入商业、公积金贷款总额", Toast.LENGTH_LONG).show();
					break;
				}
				// The combined tab uses the suffixed keys loanAmount1, loanAmount2, loanRate1 and
				// loanRate2 in place of loanAmount and loanRate. loanType 2 marks this case.
				intent.putExtra("loanAmount1", edCombinLoanAmount1.getEditableText().toString());// 商贷总额
				intent.putExtra("loanAmount2", edCombinLoanAmount2.getEditableText().toString());// 公积金贷款总额
				intent.putExtra("loanType", 2);// 0:商业贷款;1:公积金贷款;2:组合贷款
				intent.putExtra("loanMethod", combinLoanMethod);// 还款方式
				intent.putExtra("loanYears", combinLoanYears);// 年数
				// Both rates are taken at the single combinLoanBasis, and the one method and term
				// above apply to both parts.
				intent.putExtra("loanRate1", businessLoanRate[combinLoanBasis]);
				intent.putExtra("loanRate2", housingFundLoanRate[combinLoanBasis]);
				startActivity(intent);
			}
			break;
		}
	}
}
