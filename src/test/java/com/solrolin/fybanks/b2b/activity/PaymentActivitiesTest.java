/*
 * Tests the top-up flow: `RechargeActivity` checks the amount and passes it, with the type and
 * broker id, to `PaymentMethodActivity`. There, picking a way and pressing `button2` either
 * reports the outcome or, once paid, opens `MyIncomeActivity`. A way paid outside the app is
 * looked up through `GET beecloud/result` each time the screen resumes.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.NewHouseActivitiesTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.beecloud.BCPay;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentActivitiesTest extends AppTestCase {

    @After
    public void unpaid() {
        // The paid flag is static on `BCPay`, so it is reset after every test to keep a paid state
        // from reaching the next test.
        BCPay.setPaidForTest(false);
    }

    private RechargeActivity topUp(String money) {
        // Type "3" is passed on to the payment screen and matches the `bizType` the bill lookup
        // uses.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, new Intent().putExtra("type", "3")).setup().get();
        ((EditText) recharge.findViewById(R.id.ed_pay_money)).setText(money);
        recharge.findViewById(R.id.btn_ok).performClick();
        return recharge;
    }

    private Intent payment() {
        // A valid top-up of 50 starts the payment screen, and `payment` returns that intent.
        return next(topUp("50"), PaymentMethodActivity.class);
    }

    private static PaymentMethodActivity pay(ActivityController<PaymentMethodActivity> controller, int way) {
        PaymentMethodActivity payment = controller.get();
        payment.findViewById(way).performClick();
        // `pay` picks a way by its checkbox id, presses `button2` and lets posted work run before
        // returning.
        payment.findViewById(R.id.button2).performClick();
        settle();
        return payment;
    }

    @Test
    public void topUpChecksTheAmountAndOpensThePaymentWays() {
        login();
        topUp("");
        assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
        topUp("0");
        // Zero is refused as well as an empty amount, and neither starts a screen.
        assertEquals("充值金额不能0", ShadowToast.getTextOfLatestToast());
        Intent intent = payment();
        assertEquals("3", intent.getStringExtra("type"));
        // The amount typed as text arrives as the int extra `payMoney`.
        assertEquals(50, intent.getIntExtra("payMoney", 0));
        assertEquals(String.valueOf(app.getLoginUser().getBrokerId()), intent.getStringExtra("brokerId"));
    }

    @Test
    public void unpaidWaysShowTheirOutcomeAndAPaidOneGoesOnToMyIncome() {
        login();
        Intent intent = payment();
        PaymentMethodActivity ali = pay(Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup(), R.id.checkBox1);
        // An unpaid first way starts nothing.
        assertNull(shadowOf(ali).getNextStartedActivity());
        PaymentMethodActivity wx = pay(Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup(), R.id.checkBox2);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wx).getNextStartedActivity());
        // The third way asks to install a plugin instead of paying.
        pay(Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup(), R.id.checkBox3);
        assertEquals("完成支付需要安装银联支付控件，是否安装？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        BCPay.setPaidForTest(true);
        PaymentMethodActivity paid = pay(Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup(), R.id.checkBox1);
        // With the paid flag set, the same first way goes on to `MyIncomeActivity`.
        next(paid, MyIncomeActivity.class);
    }

    @Test
    public void aWayPaidOutsideTheAppIsLookedUpOnReturn() {
        login();
        Intent intent = payment();
        ActivityController<PaymentMethodActivity> controller = Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup();
        PaymentMethodActivity wx = pay(controller, R.id.checkBox2);
        // Returning to the screen triggers the bill lookup; no bill is stored yet, so nothing
        // opens.
        controller.pause().resume();
        waitForServed("GET beecloud/result");
        assertNull(shadowOf(wx).getNextStartedActivity());

        // The stored bill matches the last bill number, the broker and type 3, and is marked paid.
        server.add("beecloudBill", "id", "billNo", BCPay.getLastBillNo(), "bizId", intent.getStringExtra("brokerId"), "bizType", "3", "paid", true);
        // The earlier lookup's entry is removed from the log before the second resume, so the wait
        // that follows concerns the new lookup.
        server.log.clear();
        controller.pause().resume();
        waitForServed("GET beecloud/result");
        next(wx, MyIncomeActivity.class);
    }
}
