/*
 * Robolectric tests for the login screen against the fake API server. typeIn builds a
 * LoginActivity from a given intent, fills both fields and taps the button; storeBroker seeds the
 * one account the tests log into. Each test then waits for the activity to finish or for a toast.
 * It then checks the session the app keeps, the notification service login starts, and the next
 * screen, which depends on the starting intent's extras.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.service.MessageNotificationService;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    private LoginActivity typeIn(Intent intent, String username, String password) {
        // The intent's extras decide where a successful login leads, so each caller passes its
        // own.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.txt_username)).setText(username);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private Map<String, Object> storeBroker() {
        // The test reads "sid" from this record after login, so the fake server stores the issued
        // session on the broker record itself.
        return server.add("broker", "brokerId", "username", "wang", "password", "secret", "name", "王经纪", "cityId", 1101);
    }

    @Test
    public void rightPairLogsInAndOpensTheOriginalScreen() {
        Map<String, Object> broker = storeBroker();
        Intent target = new Intent(app, SubscriptionCenterActivity.class);
        LoginActivity login = typeIn(new Intent().putExtra("origin_intent", target), "wang", "secret");
        // A successful login ends with the activity finishing, so isFinishing marks the end of the
        // asynchronous request.
        waitFor(login::isFinishing);

        assertEquals(broker.get("sid"), app.getSid());
        assertEquals("王经纪", app.getLoginUser().getName());
        assertEquals("wang", app.getLastUsername());
        // The started service receives the new sid as an extra, the value it polls with.
        Intent service = shadowOf(login).getNextStartedService();
        assertEquals(MessageNotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals(app.getSid(), service.getStringExtra("sid"));
        // An origin_intent extra is reopened after login instead of the home screen.
        assertEquals(SubscriptionCenterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        LoginActivity again = typeIn(new Intent(), "wang", "secret");
        waitFor(again::isFinishing);
        // With no extras, login opens Home2Activity.
        assertEquals(Home2Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndRefusalsShowTheirMessages() {
        // Empty fields are refused on the device: neither attempt reaches the server, as the log
        // check below confirms.
        typeIn(new Intent(), "", "secret");
        assertEquals("请填写'用户名'", ShadowToast.getTextOfLatestToast());
        typeIn(new Intent(), "wang", "");
        assertEquals("请填写'密码'", ShadowToast.getTextOfLatestToast());
        assertFalse(server.log.contains("POST user/login"));

        Map<String, Object> broker = storeBroker();
        LoginActivity wrong = typeIn(new Intent(), "wang", "guess");
        // The wrong password is refused by the server, so the test waits for that toast and then
        // checks that no screen opened.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // The disabled flag makes even the right password fail, and no sid is kept.
        broker.put("disabled", true);
        typeIn(new Intent(), "wang", "secret");
        waitFor(() -> "您的帐号被管理员禁用，如有问题请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.getSid());
    }

    @Test
    public void fromAHouseDetailItAsksWhetherACooperationExists() {
        Map<String, Object> broker = storeBroker();
        Intent fromDetail = new Intent().putExtra("housedatail", true).putExtra("houseId", 7);
        LoginActivity first = typeIn(fromDetail, "wang", "secret");
        waitFor(first::isFinishing);
        Intent next = shadowOf(first).getNextStartedActivity();
        // With no cooperation on record, login goes on to CooperationHouseInfoActivity and passes
        // the same houseId.
        assertEquals(CooperationHouseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("houseId", 0));

        // Once this broker has a cooperation for house 7, the same login returns to
        // HouseDetailActivity and shows a toast saying one was already sent.
        server.add("cooperation", "cooperationId", "houseId", 7, "applyUserId", broker.get("brokerId"));
        LoginActivity second = typeIn(fromDetail, "wang", "secret");
        waitFor(second::isFinishing);
        assertEquals(HouseDetailActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您已经对此房源发送过合作了！", ShadowToast.getTextOfLatestToast());
    }
}
