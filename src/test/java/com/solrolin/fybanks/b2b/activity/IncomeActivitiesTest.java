/*
 * Exercises the broker income screens against data that chain seeds before each test: chain
 * positions, money logs, a pending withdrawal, gains and score logs. The tests open the income
 * summaries, the account records with their tabs and filters, the team views and the withdrawal
 * form. Each waits for its screen's request and compares the shown text with sums worked out from
 * the seed. rows and cell read list data from inside the header and footer wrapper, so counts and
 * positions refer only to records.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.NewHouseActivitiesTest.next;
import static com.solrolin.fybanks.b2b.activity.NewHouseActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class IncomeActivitiesTest extends AppTestCase {
    /**
     * The logged-in broker's id, which the seed uses as owner of its positions, money logs,
     * withdrawal and score logs.
     */
    private Object me;

    /** The logged-in broker holds position 1 (a 行长) and took position 4 besides; 2 and 3 stand below 1, 3 empty. */
    @Before
    public void chain() {
        me = login().get("brokerId");
        long now = System.currentTimeMillis();
        // Positions are stored in order as ids 1 to 4: 2 (broker 77) and 3 have upId 1, while 4
        // has upId 2 and is marked qiang.
        server.add("chainUser", "id", "chainUid", me, "chainRole", 3, "createDatetime", now);
        server.add("chainUser", "id", "chainUid", 77, "chainRole", 1, "upId", 1, "tuiId", 1);
        server.add("chainUser", "id", "upId", 1);
        server.add("chainUser", "id", "chainUid", me, "chainRole", 2, "upId", 2, "qiang", true);
        // Money in 5000 and out 1000, with a 1500 withdrawal awaiting review, leave an available
        // balance of 5000 - 1000 - 1500 = 2500.
        server.add("chainMoneyLog", "id", "chainUid", me, "moneyType", 1, "moneyInOut", 5000, "createDatetime", now - 2);
        server.add("chainMoneyLog", "id", "chainUid", me, "moneyType", 4, "moneyInOut", -1000, "createDatetime", now - 1);
        server.add("chainDrawApply", "id", "chainUid", me, "drawMoney", 1500, "status", 0, "createDatetime", now);
        // Two gains for position 1, one per level; their gainGjj adds up to 200 + 50 = 250, and
        // level 1 brings 300 of money.
        server.add("chainGain", "id", "gainerUid", 1, "gainerLevel", 1, "contrName", "小李", "contrRole", 1,
                "gainMoney", 300, "gainGjj", 200, "totalIn", 500, "createDatetime", now);
        server.add("chainGain", "id", "gainerUid", 1, "gainerLevel", 2, "contrName", "小张", "contrRole", 2,
                "gainMoney", 100, "gainGjj", 50, "totalIn", 150, "createDatetime", now - 5);
        // Score logs of +300 and -100 leave a score of 200.
        server.add("brokerScoreLog", "id", "brokerId", me, "tradeScore", 300);
        server.add("brokerScoreLog", "id", "brokerId", me, "tradeScore", -100);
    }

    /**
     * Unwraps the list's HeaderViewListAdapter so that counts and positions skip the header and
     * footer rows.
     */
    private static ListAdapter rows(Activity activity, int id) {
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(id)).getAdapter()).getWrappedAdapter();
    }

    private static String cell(ListAdapter adapter, int position, int id) {
        // Renders a fresh row view with no convertView or parent and reads the text of one
        // TextView in it.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void myIncomeShowsTheSumsOfTheRecordsAndOpensRecordsAndTeam() {
        MyIncomeActivity2 income = Robolectric.buildActivity(MyIncomeActivity2.class).setup().get();
        waitForServed("GET chain/getchainuser/sid-1");
        assertEquals("行长", text(income, R.id.tv_chainRole));
        assertEquals("2500.0", text(income, R.id.tv_restMoney));
        assertEquals("(待提现1500.0元)", text(income, R.id.tv_stopedMoney));
        assertEquals("250.0", text(income, R.id.tv_totalGjj));
        assertEquals("200", text(income, R.id.tv_restScore));

        income.findViewById(R.id.bn_szmx).performClick();
        next(income, TradeDatailActivity2.class);
        income.findViewById(R.id.bn_bmsr).performClick();
        next(income, MyDepsListActivity.class);
    }

    @Test
    public void myIncomeOfABrokerWithoutAPositionShowsItsScore() {
        // With no positions at all the screen still shows the score.
        server.table("chainUser").clear();
        MyIncomeActivity2 income = Robolectric.buildActivity(MyIncomeActivity2.class).setup().get();
        waitForServed("GET chain/getchainuser/sid-1");
        assertEquals("200", text(income, R.id.tv_restScore));
    }

    @Test
    public void accountRecordsShowEachTabsRecordsAndPageOn() {
        // Ten more +10 logs, timestamped now, sort before the seeded ones and make money in 5000 +
        // 100 = 5100, with 12 records in all.
        for (int i = 0; i < 10; i++) {
            server.add("chainMoneyLog", "id", "chainUid", me, "moneyType", 5, "moneyInOut", 10, "createDatetime", System.currentTimeMillis());
        }
        TradeDatailActivity2 records = Robolectric.buildActivity(TradeDatailActivity2.class).setup().get();
        waitForServed("GET gain/gaininfo");
        assertEquals("5100.0", text(records, R.id.tv_moneyIn));
        assertEquals("1000.0", text(records, R.id.tv_moneyOut));
        ListAdapter logs = rows(records, R.id.lv_trade_detail);
        assertEquals(10, logs.getCount());
        // tv_4 holds the balance after each record: 4100 after the newest, and 5000 - 1000 = 4000
        // after the 11th, the -1000 purchase.
        assertEquals("4100.0", cell(logs, 0, R.id.tv_4));
        // The footer button loads the remaining two records into the same adapter.
        records.findViewById(R.id.drop_down_list_footer_button).performClick();
        waitFor(() -> logs.getCount() == 12);
        assertEquals("购买商品", cell(logs, 10, R.id.tv_2));
        assertEquals("4000.0", cell(logs, 10, R.id.tv_4));

        server.log.clear();
        records.findViewById(R.id.bn_srbb).performClick();
        waitForServed("GET gain/gaininfo");
        assertEquals(2, rows(records, R.id.lv_trade_detail).getCount());
        // Picking the dialog's third level choice and then select narrows the gains to one row.
        records.findViewById(R.id.layout_cj).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        server.log.clear();
        records.findViewById(R.id.bn_select).performClick();
        waitForServed("GET gain/gaininfo");
        ListAdapter gains = rows(records, R.id.lv_trade_detail);
        assertEquals(1, gains.getCount());
        assertEquals("业主", cell(gains, 0, R.id.tv_1_1));

        server.log.clear();
        records.findViewById(R.id.bn_txjl).performClick();
        waitForServed("GET gain/gaininfo");
        // The withdrawals tab shows the seeded status 0 application as awaiting review, with a
        // total of 1500.
        assertEquals("待审核", cell(rows(records, R.id.lv_trade_detail), 0, R.id.tv_3));
        assertEquals("1500.0", text(records, R.id.tv_totalMoney));
    }

    @Test
    public void teamShowsEachLevelOfADepartmentAndItsMembers() {
        MyDepsListActivity deps = Robolectric.buildActivity(MyDepsListActivity.class).setup().get();
        ListView list = deps.findViewById(R.id.lv_list);
        // The team list has no single request to await, so the test waits until its adapter is
        // set.
        waitFor(() -> list.getAdapter() != null);
        // First row: level 1, with positions 2 and 3 both under position 1, and 300 of gain money
        // for that level.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_2)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_4)).getText().toString());
        assertEquals("300.0", ((TextView) first.findViewById(R.id.tv_5)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("1", ((TextView) second.findViewById(R.id.tv_3)).getText().toString());

        // Tapping the count opens that level's member detail, passing downUid, teamType, dataTpye
        // and level as extras.
        first.findViewById(R.id.tv_2).performClick();
        Intent detail = next(deps, MyDepsDetailActivity.class);
        assertEquals("1", detail.getStringExtra("downUid"));
        assertEquals(0, detail.getIntExtra("teamType", -1));
        assertEquals("sums", detail.getStringExtra("dataTpye"));
        assertEquals("1", detail.getStringExtra("level"));

        // Nine more positions under position 1 make 11 members at level one, paged as 10 and then
        // 1; the position under 2 sits a level lower and is not counted.
        for (int i = 0; i < 9; i++) {
            server.add("chainUser", "id", "chainUid", 80 + i, "chainRole", 1, "upId", 1);
        }
        server.add("chainUser", "id", "upId", 2);
        MyDepsDetailActivity members = Robolectric.buildActivity(MyDepsDetailActivity.class, detail).setup().get();
        waitForServed("GET chain/getuserdetail");
        ListAdapter rows = rows(members, R.id.lv_list);
        assertEquals(10, rows.getCount());
        assertEquals("会员", cell(rows, 0, R.id.tv_2));
        members.findViewById(R.id.drop_down_list_footer_button).performClick();
        waitFor(() -> rows.getCount() == 11);
        assertEquals("1", cell(rows, 0, R.id.tv_5));

        // Choosing the second department switches to position 4 and requests its data with that id
        // in the path.
        deps.findViewById(R.id.layout_baranch).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("我的抢点部门1", text(deps, R.id.tv_bm));
        waitForServed("GET chain/getuserin/sid-1/4/0");
    }

    @Test
    public void incomeSummaryOpensDetailsReferrersTopUpAndWithdrawalWhenAllowed() {
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        waitForServed("GET gain/baseinfo/sid-1");
        // Totals: 5000 of money in, one direct referral earning 300, and 100 from the level 2
        // gain.
        assertEquals("5000.0", text(income, R.id.tv_totalMoney));
        assertEquals("1", text(income, R.id.tv_zjtjrs));
        assertEquals("300.0", text(income, R.id.tv_zjtjsr));
        assertEquals("100.0", text(income, R.id.tv_jjsr));

        income.findViewById(R.id.tv_datail).performClick();
        next(income, TradeDatailActivity.class);
        income.findViewById(R.id.tv_jj).performClick();
        assertEquals(2, next(income, MyReferrerActivity.class).getIntExtra("level", 0));
        income.findViewById(R.id.tv_cz).performClick();
        assertEquals("3", next(income, RechargeActivity.class).getStringExtra("type"));

        // Withdrawal first checks eligibility; this broker has no identity or card number yet, so
        // confirming the dialog leads to the profile form.
        income.findViewById(R.id.tv_tx).performClick();
        waitForServed("GET gain/checkapply/sid-1");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(income).peekNextStartedActivity() != null);
        next(income, BrokerInfoActivity01.class);

        // Once identity and card are stored the check passes, and the cash screen opens with the
        // 2500 balance.
        server.table("broker").get(0).put("identity", "110101199001011234");
        server.table("broker").get(0).put("cardNo", "6222000011112222");
        income.findViewById(R.id.tv_tx).performClick();
        waitFor(() -> shadowOf(income).peekNextStartedActivity() != null);
        assertEquals(2500.0, next(income, BankCardCashActivity.class).getDoubleExtra("balance", 0), 0);
    }

    @Test
    public void tradeDetailsAndReferrersListTheRecords() {
        TradeDatailActivity trades = Robolectric.buildActivity(TradeDatailActivity.class).setup().get();
        waitForServed("GET gain/gaininfo");
        assertEquals(2, rows(trades, R.id.lv_trade_detail).getCount());
        server.log.clear();
        trades.findViewById(R.id.tv_txjl).performClick();
        waitForServed("GET gain/gaininfo");
        // The withdrawals tab shows the amount of the 1500 application.
        assertEquals("1500.0", cell(rows(trades, R.id.lv_trade_detail), 0, R.id.tv_2));

        MyReferrerActivity referrers = Robolectric.buildActivity(MyReferrerActivity.class,
                new Intent().putExtra("level", 1)).setup().get();
        waitForServed("GET gain/userinfo");
        ListAdapter rows = rows(referrers, R.id.lv_referrers);
        // Level 1 referrers list only the level 1 gain, with its 300 of money.
        assertEquals(1, rows.getCount());
        assertEquals("小李", cell(rows, 0, R.id.tv_contrName));
        assertEquals("300", cell(rows, 0, R.id.tv_gainMoney));
    }

    /**
     * Opens the withdrawal form with the given balance, enters the amount and submits; all checks
     * run on submit.
     */
    private BankCardCashActivity withdraw(double balance, String money) {
        BankCardCashActivity cash = Robolectric.buildActivity(BankCardCashActivity.class,
                new Intent().putExtra("balance", balance)).setup().get();
        ((EditText) cash.findViewById(R.id.et_cash_money)).setText(money);
        cash.findViewById(R.id.bt_sub).performClick();
        return cash;
    }

    @Test
    public void withdrawalIsCheckedAgainstTheBalanceAndKept() {
        withdraw(2500, "");
        assertEquals("提取金额不能为空", ShadowToast.getTextOfLatestToast());
        withdraw(2500, "500");
        // Amounts under 1000 are refused.
        assertEquals("提取金额最低限额不小于1000元", ShadowToast.getTextOfLatestToast());
        BankCardCashActivity cash = withdraw(2500, "3000");
        // An amount over the balance is cut down to the balance, 2500, and the fee shown is 75.0,
        // which is 3% of 2500.
        assertEquals("2500.0", ((EditText) cash.findViewById(R.id.et_cash_money)).getText().toString());
        assertEquals("75.0", text(cash, R.id.tv_sxf));
        waitFor(cash::isFinishing);
        assertEquals("提交成功...", ShadowToast.getTextOfLatestToast());
        // The new application is stored after the seeded one, pending with status 0.
        Map<String, Object> kept = server.table("chainDrawApply").get(1);
        assertEquals(2500.0, kept.get("drawMoney"));
        assertEquals(0, kept.get("status"));

        // With 1500 and 2500 now pending against a net 4000, nothing is left, so the server
        // refuses 1000 and stores no third application.
        withdraw(2500, "1000");
        waitFor(() -> "账号余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.table("chainDrawApply").size() == 2);
    }
}
