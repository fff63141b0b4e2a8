/*
 * Drives the broker's personal centre screen under Robolectric. A logged-in broker map is given
 * profile fields, the activity is set up, and each test then clicks entries and checks the next
 * started intent, the dialogs, the toasts and the test server's log. The open helper must run
 * after login, because it fills in the map that login returned and sets the chain id on the app's
 * login user before the screen is built. The distribution test depends on edits to that same map:
 * adding a second password changes what the next click does.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.next;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.service.MessageNotificationService;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonCenterTest extends AppTestCase {

    /**
     * Adds the mobile phone, store, region, authStatus 3 and chainId 2 to the broker map, with
     * putAll overwriting any keys already there. It then sets the login user's chain id to the
     * same 2 and builds the activity through setup, so the create, start and resume steps have
     * run. Finally it waits for the broker/regchain request for this broker id, so the profile
     * fields are on screen when it returns.
     */
    private PersonCenterActivity open(Map<String, Object> me) {
        me.putAll(Map.of("mobilephone", "13800000001", "store", "东直门店", "region", "东城区", "authStatus", 3, "chainId", 2));
        app.getLoginUser().setChainId(2);
        PersonCenterActivity centre = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        waitForServed("GET broker/regchain/" + me.get("brokerId"));
        return centre;
    }

    @Test
    public void showsTheBrokerAndEachEntryOpensItsScreen() {
        Map<String, Object> me = login();
        PersonCenterActivity centre = open(me);
        View screen = centre.getWindow().getDecorView();
        // The store line joins store and region as store(region), and the status text is the one
        // the test expects for authStatus 3.
        assertEquals("王经纪", text(screen, R.id.txt_person_name));
        assertEquals("东直门店(东城区)", text(screen, R.id.txt_person_store));
        assertEquals("已认证", text(screen, R.id.person_status));

        // Each row pairs a clickable view id with the activity its click must start. next is given
        // that class for each click, so every click is paired with its own check, in the same
        // order.
        Object[][] entries = {{R.id.rl_aboutus, AboutUsActivity.class}, {R.id.txt_broker_honesty, PersonScoreActivity.class},
                {R.id.rl_myclient_need, MyRequirementListActivity.class}, {R.id.rl_other_reg, RegisterGradeActivity3.class},
                {R.id.rl_mytask, MyTaskActivity.class}, {R.id.rl_my_integral, MyIntegralActivity.class},
                {R.id.rl_my_ewm, MyEWMCodeActivity.class}, {R.id.txt_broker_modify_pwd, UpdatePasswordActivity.class}};
        for (Object[] entry : entries) {
            centre.findViewById((Integer) entry[0]).performClick();
            next(centre, (Class<?>) entry[1]);
        }
        // These four entries also pass the broker id, so their intents are read back. Three send
        // it as an int extra, but certification sends it as a string, together with chainId 2 from
        // open.
        centre.findViewById(R.id.rl_myhouses).performClick();
        assertEquals(me.get("brokerId"), next(centre, MyHouseListActivity.class).getIntExtra("brokerId", 0));
        centre.findViewById(R.id.txt_broker_call_record).performClick();
        assertEquals(me.get("brokerId"), next(centre, CallRecordActivity.class).getIntExtra("brokerId", 0));
        centre.findViewById(R.id.person_relative_layout).performClick();
        assertEquals(me.get("brokerId"), next(centre, BrokerInfoActivity.class).getIntExtra("brokerId", 0));
        centre.findViewById(R.id.rl_my_certification).performClick();
        Intent certification = next(centre, MyCertificationActivity.class);
        assertEquals(String.valueOf(me.get("brokerId")), certification.getStringExtra("brokerId"));
        assertEquals(2, certification.getIntExtra("chainId", 0));

        // A version row for fybanks-b2b is stored before the click, so the version/fybanks-b2b
        // request has an answer. The test then expects the update alert's title.
        server.add("version", "appName", "appName", "fybanks-b2b", "major", 1, "minor", 2, "build", 0, "upgradeUrl", "http://127.0.0.1/app.apk");
        centre.findViewById(R.id.txt_system_update).performClick();
        waitForServed("GET version/fybanks-b2b");
        assertEquals("新版本提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void distributionAsksForTheSecondPasswordOrToSetOne() {
        Map<String, Object> me = login();
        PersonCenterActivity centre = open(me);
        // With no twoPassword on the broker, the click checks for a second password through
        // broker/validpwd for session sid-1. It then opens the screen that sets one, with type "3"
        // and a findPath ending in /broker/backtwo.
        centre.findViewById(R.id.rl_my_fenxiao).performClick();
        waitForServed("GET broker/validpwd/sid-1");
        Intent set = next(centre, ModifySecretActivity.class);
        assertEquals("3", set.getStringExtra("type"));
        assertTrue(set.getStringExtra("findPath").endsWith("/broker/backtwo"));

        // Once a second password exists, the same click opens a password dialog instead. waitFor
        // is needed because the dialog only appears after the check is answered.
        me.put("twoPassword", "888888");
        centre.findViewById(R.id.rl_my_fenxiao).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three submissions cover an empty field, a wrong password compared through
        // broker/comparison, and the right one. The right one opens the income screen and saves
        // the password under Pass2 in the app-named shared preferences.
        dialog.findViewById(R.id.bn_in).performClick();
        assertEquals("输入密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.ed_pwd)).setText("111111");
        dialog.findViewById(R.id.bn_in).performClick();
        waitForServed("GET broker/comparison/sid-1/111111");
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.ed_pwd)).setText("888888");
        dialog.findViewById(R.id.bn_in).performClick();
        waitForServed("GET broker/comparison/sid-1/888888");
        next(centre, MyIncomeActivity2.class);
        assertEquals("888888", centre.getSharedPreferences(app.getAppName(), 0).getString("Pass2", null));
    }

    @Test
    public void logoutEndsTheSessionAndStopsTheNotificationService() {
        Map<String, Object> me = login();
        PersonCenterActivity centre = open(me);
        // Logout is confirmed in an alert, and settle lets the posted work and the broker/logout
        // request finish before the checks.
        centre.findViewById(R.id.btn_login_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(server.log.contains("GET broker/logout"));
        // After logout the broker map has no sid, and the app's sid is the empty string rather
        // than null. There is no login user, the message notification service was the next service
        // stopped, and the login screen is started.
        assertNull(me.get("sid"));
        assertEquals("", app.getSid());
        assertNull(app.getLoginUser());
        assertEquals(MessageNotificationService.class.getName(), shadowOf(centre).getNextStoppedService().getComponent().getClassName());
        next(centre, LoginActivity.class);
    }
}
