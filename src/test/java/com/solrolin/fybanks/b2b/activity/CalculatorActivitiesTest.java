/*
 * Drives the loan and tax calculators. The input screens are checked for their toasts on missing
 * fields and for the extras they pass to their result screens; the result screens are built
 * directly from such extras and their figures are checked against the formulas worked out in the
 * comments. text and next are shared from NewHouseActivitiesTest.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.NewHouseActivitiesTest.next;
import static com.solrolin.fybanks.b2b.activity.NewHouseActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CalculatorActivitiesTest extends AppTestCase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens the dialog behind a form row and clicks one of its items; no settle is needed because
     * the choice is applied synchronously.
     */
    private static void choose(Activity activity, int row, int item) {
        activity.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Strips the " 元" suffix and parses the rest; any other format throws NumberFormatException.
     */
    private static double yuan(Activity activity, int id) {
        return Double.parseDouble(text(activity, id).replace(" 元", ""));
    }

    @Test
    public void housingLoanChecksTheAmountAndPassesEachKindOfLoanOn() {
        HousingLoanActivity loan = Robolectric.buildActivity(HousingLoanActivity.class).setup().get();
        // The loan term starts at 20 years.
        assertEquals("20年", text(loan, R.id.sp_loan_years));
        loan.findViewById(R.id.btn_calculate_business_loan).performClick();
        assertEquals("请输入商业贷款总额", ShadowToast.getTextOfLatestToast());
        type(loan, R.id.ed_loan_amount, "12");
        // Item 0 of the years dialog becomes loanYears 1 and item 1 of the method dialog becomes
        // loanMethod 1; the business rate stays at its 4.90 default.
        choose(loan, R.id.ln_loan_years, 0);
        choose(loan, R.id.ln_repayment_method, 1);
        loan.findViewById(R.id.btn_calculate_business_loan).performClick();
        Intent business = next(loan, LoanResultActivity.class);
        assertEquals("12", business.getStringExtra("loanAmount"));
        assertEquals(1, business.getIntExtra("loanYears", 0));
        assertEquals(1, business.getIntExtra("loanMethod", 0));
        assertEquals("4.90", business.getStringExtra("loanRate"));

        loan.findViewById(R.id.btn_housefund_loan).performClick();
        choose(loan, R.id.ln_housefund_loan_rate, 0);
        // Choosing item 0 of the fund rate dialog fills the rate field with 2.28.
        assertEquals("2.28", ((EditText) loan.findViewById(R.id.ed_housefund_loan_ratedata)).getText().toString());
        type(loan, R.id.ed_housefund_loan_amount, "30");
        loan.findViewById(R.id.btn_calculate_housefund_loan).performClick();
        Intent fund = next(loan, LoanResultActivity.class);
        assertEquals(1, fund.getIntExtra("loanType", 0));
        assertEquals("2.28", fund.getStringExtra("loanRate"));

        loan.findViewById(R.id.btn_combi_loan).performClick();
        type(loan, R.id.ed_combin_loan_amount1, "50");
        loan.findViewById(R.id.btn_calculate_combin_loan).performClick();
        // The combined loan needs both amounts, so one alone gives this toast.
        assertEquals("请分别输入商业、公积金贷款总额", ShadowToast.getTextOfLatestToast());
        type(loan, R.id.ed_combin_loan_amount2, "30");
        loan.findViewById(R.id.btn_calculate_combin_loan).performClick();
        Intent combined = next(loan, LoanResultActivity.class);
        // The combined result receives the business rate 4.90 and the fund rate 3.25 separately.
        assertEquals("4.90", combined.getStringExtra("loanRate1"));
        assertEquals("3.25", combined.getStringExtra("loanRate2"));
    }

    /**
     * A business loan of 12 (read as 120000 yuan), over 1 year at 4.90 %, with only the repayment
     * method varying.
     */
    private LoanResultActivity result(int method) {
        Intent intent = new Intent().putExtra("loanType", 0).putExtra("loanAmount", "12").putExtra("loanYears", 1)
                .putExtra("loanMethod", method).putExtra("loanRate", "4.90");
        return Robolectric.buildActivity(LoanResultActivity.class, intent).setup().get();
    }

    @Test
    public void loanResultFollowsTheFormulaOfEachRepaymentMethod() {
        // 120000 yuan over 12 months at 4.90 % a year, r = 0.049 / 12: equal instalments pay
        // P·r·(1+r)^12 / ((1+r)^12 − 1) = 10267.40 a month, 3208.79 interest in all (the screen
        // computes in float, which puts it some cents off).
        LoanResultActivity level = result(0);
        assertEquals("商业贷款计算结果", text(level, R.id.loan_result_title));
        assertEquals("12（月）", text(level, R.id.tv_loan_month_number));
        // The tolerances 0.2 and 2 absorb the float error of the screen.
        assertEquals(10267.40, yuan(level, R.id.tv_repay_amount_per_month), 0.2);
        assertEquals(3208.79, yuan(level, R.id.tv_paying_bank_rate), 2);

        // Equal principal: 10000 a month plus r on what is still owed: 10490.00, then 10449.17,
        // ...; interest 490 × (12 + 11 + ... + 1) / 12 = 3185.
        LoanResultActivity principal = result(1);
        ListView months = principal.findViewById(R.id.lv_repay_per_month);
        // One row per month; month 2 repays 10000 + 110000 × 0.049 / 12 = 10000 + 449.17.
        assertEquals(12, months.getAdapter().getCount());
        assertEquals("10490.0 元", ((TextView) months.getAdapter().getView(0, null, months).findViewById(R.id.tv_repay_permonth)).getText().toString());
        assertEquals("10449.17 元", ((TextView) months.getAdapter().getView(1, null, months).findViewById(R.id.tv_repay_permonth)).getText().toString());
        assertEquals(3185.0, yuan(principal, R.id.tv_paying_bank_rate), 0.05);
        // Total repaid is the 120000 principal plus the 3185 interest.
        assertEquals(123185.0, yuan(principal, R.id.tv_paying_total_money), 0.05);
    }

    @Test
    public void taxCalculatorChecksItsInputsAndPassesThemOn() {
        TaxCalculatorActivity tax = Robolectric.buildActivity(TaxCalculatorActivity.class).setup().get();
        tax.findViewById(R.id.btn_new_house_calculator).performClick();
        // Price and area are both required for a new house.
        assertEquals("请输入单价和面积", ShadowToast.getTextOfLatestToast());
        type(tax, R.id.ed_new_house_price, "8000");
        type(tax, R.id.ed_new_house_area, "100");
        tax.findViewById(R.id.btn_new_house_calculator).performClick();
        Intent fresh = next(tax, TaxResultActivity.class);
        assertEquals(8000f, fresh.getFloatExtra("danjia", 0), 0);
        // selltype 0 marks a new house.
        assertEquals(0, fresh.getIntExtra("selltype", -1));

        tax.findViewById(R.id.btn_sold_house).performClick();
        type(tax, R.id.ed_sold_house_price, "150");
        type(tax, R.id.ed_sold_house_area, "90");
        // After item 1 is chosen on ln_1, submitting without an original price gives this toast;
        // the choice is passed on as jzMethod 1.
        choose(tax, R.id.ln_1, 1);
        tax.findViewById(R.id.btn_sold_house_calculator).performClick();
        assertEquals("请输入房屋原价", ShadowToast.getTextOfLatestToast());
        type(tax, R.id.ed_sold_house_origin_price, "100");
        choose(tax, R.id.ln_3, 1);
        // Item 1 of ln_3 sets the label to 否 and fiveYears to false.
        assertEquals("否", text(tax, R.id.radio_five_year_yes));
        tax.findViewById(R.id.btn_sold_house_calculator).performClick();
        Intent sold = next(tax, TaxResultActivity.class);
        assertEquals(1, sold.getIntExtra("jzMethod", 0));
        assertEquals(100f, sold.getFloatExtra("originalPrice", 0), 0);
        assertFalse(sold.getBooleanExtra("fiveYears", true));
    }

    /**
     * A second-hand sale of 150 (万) bought for 100 on 90 m², with jzMethod 1, a first purchase and
     * a single home, with only the house type and five-year flag varying.
     */
    private TaxResultActivity sold(int houseType, boolean fiveYears) {
        Intent intent = new Intent().putExtra("selltype", 1).putExtra("totalPrice", 150f).putExtra("originalPrice", 100f)
                .putExtra("area", 90f).putExtra("jzMethod", 1).putExtra("houseType", houseType)
                .putExtra("fiveYears", fiveYears).putExtra("firstBuy", true).putExtra("singleHouse", true);
        return Robolectric.buildActivity(TaxResultActivity.class, intent).setup().get();
    }

    @Test
    public void taxResultAppliesTheRulesOfNewAndSecondHandHouses() {
        Intent fresh = new Intent().putExtra("selltype", 0).putExtra("area", 100f).putExtra("danjia", 8000f);
        TaxResultActivity newHouse = Robolectric.buildActivity(TaxResultActivity.class, fresh).setup().get();
        // 8000 × 100 = 800000; stamp tax 0.05 % is 400, deed tax 3 % is 24000 and the commission
        // 0.3 % is 2400.
        assertEquals("800000.0 元", text(newHouse, R.id.tv_total_price));
        assertEquals("400.0 元", text(newHouse, R.id.tv_yinhua_tax));
        assertEquals("24000.0 元", text(newHouse, R.id.tv_qi_tax));
        assertEquals("2400.0 元", text(newHouse, R.id.tv_weituo_fee));

        // An ordinary home held under five years: deed tax 1.5 %, business tax 5.6 % and 20 % of
        // the gain, plus the 5 yuan fee.
        TaxResultActivity ordinary = sold(0, false);
        // 150 万 = 1500000 yuan: 1.5 % is 22500, 5.6 % is 84000, and 20 % of the 500000 gain is
        // 100000, so 22500 + 84000 + 100000 + 5 = 206505.
        assertEquals("22500.0 元", text(ordinary, R.id.tv_qishui));
        assertEquals("84000.0 元", text(ordinary, R.id.tv_yingye));
        assertEquals("100000.0 元", text(ordinary, R.id.tv_gerensuode));
        assertEquals("206505.0 元", text(ordinary, R.id.tv_total));

        // Economy housing, the seller's only home: no business or income tax, a tenth of the price instead.
        TaxResultActivity economy = sold(2, true);
        assertEquals("0 元", text(economy, R.id.tv_yingye));
        assertEquals("0 元", text(economy, R.id.tv_gerensuode));
        // 10 % of 1500000 is 150000, and 150000 + 22500 deed tax + 5 = 172505.
        assertEquals("150000.0 元", text(economy, R.id.tv_zonghe));
        assertEquals("172505.0 元", text(economy, R.id.tv_total));
    }
}
