/*
 * Robolectric tests for the information screens: the about and contact pages, the shop and code
 * screens, the stored message list and the background notification service. Each test seeds the
 * fake API server from AppTestCase (server.add, server.table) or the local notification database.
 * It then builds an activity or service with Robolectric, drives it with click helpers from
 * AccountTest and LinkMemberTest, and checks views, dialogs and the next started intent. Server
 * work is asynchronous, so each step that reaches the server is followed by waitForServed, waitFor
 * or settle before its result is asserted.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.AccountTest.click;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.clickRow;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.next;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.row;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.service.MessageNotificationService;
import com.solrolin.pigeon.common.NotificationService;
import com.solrolin.pigeon.po.XGNotification;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

public class InfoScreensTest extends AppTestCase {

    @Test
    public void aboutAndContactUsShowTheVersionCheckForANewerOneAndOpenTheirLinks() {
        // Seeds version 1.1.4, the same version the about screen shows below, so the first update
        // check must report that the app is already up to date.
        server.add("version", "appName", "appName", "fybanks-b2b", "major", 1, "minor", 1, "build", 4, "upgradeUrl", "http://127.0.0.1/app.apk");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The leading spaces are part of the label's expected text, so the assertion fails if the
        // layout formatting changes.
        assertEquals("  1.1.4", text(about.getWindow().getDecorView(), R.id.tv_version));
        click(about, R.id.txt_system_update);
        // The update check requests the version by the seeded app name; waiting for that request
        // keeps the dialog assertion from running before the reply arrives.
        waitForServed("GET version/fybanks-b2b");
        assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Raising build to 5 makes the server's version 1.1.5, which is newer than the installed
        // 1.1.4, so the second check must offer an upgrade.
        server.table("version").get(0).put("build", 5);
        click(about, R.id.txt_system_update);
        // The wait is on the dialog title, not the server log, because the same version request
        // was already logged by the first check.
        waitFor(() -> "新版本提醒".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // In this dialog the negative button leads to the upgrade: after it is clicked, the next
        // started activity carries the seeded upgradeUrl as its data.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("http://127.0.0.1/app.apk", shadowOf(about).getNextStartedActivity().getDataString());
        click(about, R.id.rl_guanwang);
        assertEquals("http://www.anjutong.example", next(about, BaseWebViewActivity.class).getStringExtra("url"));
        click(about, R.id.rl_aboutus);
        // Only the target class is checked here; the contact screen is built and driven on its own
        // just below.
        next(about, ContactUsActivity.class);

        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("version：1.1.4", text(contact.getWindow().getDecorView(), R.id.tv_version));
        click(contact, R.id.tv_cell);
        Intent call = shadowOf(contact).getNextStartedActivity();
        // ACTION_CALL, not ACTION_DIAL, is expected, so tapping the number places the call instead
        // of only opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400 000 0000", call.getDataString());
        click(contact, R.id.tv_hefabanks);
        assertEquals("http://www.platform.example", next(contact, BaseWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void theShopCodeIsDrawnFromItsLinkAndTheLinksOpenTheWebPage() {
        // The shop link is built from the logged-in user's username, so a login and a set username
        // must come before the screen is built.
        login();
        app.getLoginUser().setUsername("wang");
        MyShopCodeActivity shop = Robolectric.buildActivity(MyShopCodeActivity.class).setup().get();
        assertEquals("http://m.housing.example/wang", text(shop.getWindow().getDecorView(), R.id.myShopAddress));
        BitmapDrawable code = (BitmapDrawable) ((ImageView) shop.findViewById(R.id.myShopCode)).getDrawable();
        // The cast fails unless the screen set a BitmapDrawable, and the width of 300 shows that a
        // code image was drawn.
        assertEquals(300, code.getBitmap().getWidth());
        click(shop, R.id.btnGoShop);
        assertEquals("http://m.housing.example/wang", next(shop, BaseWebViewActivity.class).getStringExtra("url"));

        // These two screens are checked only for opening a web page; the first one's URL is not
        // asserted.
        MyEWMCodeActivity ewm = Robolectric.buildActivity(MyEWMCodeActivity.class).setup().get();
        click(ewm, R.id.btnGoShop);
        next(ewm, BaseWebViewActivity.class);
        BrokerToJoinActivity join = Robolectric.buildActivity(BrokerToJoinActivity.class).setup().get();
        click(join, R.id.tv_detail);
        assertEquals("http://www.sample-broker.example/wap/chuangyeba.html", next(join, BaseWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void storedMessagesArePagedOpenTheirTargetAndAreDeleted() {
        // The broker id from the login response scopes which stored notifications the screen and
        // getCount see.
        Object me = login().get("brokerId");
        // Touching the notification service first ensures pigeon.db exists before the direct open
        // below, which passes no create flag.
        NotificationService.getInstance(app).getCount(0);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("pigeon.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Thirteen rows are inserted: row 12 belongs to broker 99 and must never show, which
        // leaves twelve for this broker. Row 11 has related_type 2, row 9 has 0, and the rest have
        // 1.
        for (int i = 0; i < 13; i++) {
            ContentValues row = new ContentValues();
            row.put("broker_id", i == 12 ? 99 : (Integer) me);
            row.put("title", "消息" + i);
            row.put("related_type", i == 11 ? 2 : i == 9 ? 0 : 1);
            db.insert("notification", null, row);
        }
        db.close();

        MassageRecordActivity messages = Robolectric.buildActivity(MassageRecordActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.lv_massage_list);
        // Two adapter entries are not messages, so subtracting them leaves the first page: ten of
        // this broker's twelve rows.
        assertEquals(10, list.getAdapter().getCount() - 2);
        View newest = row(list, 1);
        // Message 11 is the last row inserted for this broker, and it is listed first, so the list
        // runs newest first.
        assertEquals("消息11", text(newest, R.id.txt_massage_title));
        // Rows open by related_type: message 11 (type 2) opens RequestReceiveActivity, message 10
        // (type 1) opens SubscriptionHouseActivity, and message 9 (type 0) opens an https address.
        clickRow(list, 1);
        next(messages, RequestReceiveActivity.class);
        clickRow(list, 2);
        next(messages, SubscriptionHouseActivity.class);
        clickRow(list, 3);
        assertTrue(shadowOf(messages).getNextStartedActivity().getDataString().startsWith("https:"));

        // The long-click listener is called directly on the newest row; confirming the dialog
        // deletes message 11, which leaves 11 of the broker's 12.
        list.getOnItemLongClickListener().onItemLongClick(list, newest, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(11, NotificationService.getInstance(app).getCount((Integer) me));
        click(messages, R.id.drop_down_list_footer_button);
        assertEquals(10, list.getAdapter().getCount() - 2);
        // Confirming the clear removes every stored message for this broker, so the count drops to
        // 0 and the empty-state view is shown.
        click(messages, R.id.btn_massage_clear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, NotificationService.getInstance(app).getCount((Integer) me));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_call_no_data_load).getVisibility());
    }

    @Test
    public void theNotificationServicePollsWithItsSidAndPostsEachMessageOnce() {
        Object me = login().get("brokerId");
        // A type 4 message addressed to this broker; the fake server assigns its key under "id".
        Map<String, Object> message = server.add("notification", "id", "brokerId", me, "type", 4, "title", "新的好友请求", "content", "李四请求加您为好友");
        // The sid extra is the session the service polls with; the end of the test checks that a
        // service started without a sid does not poll.
        ServiceController<MessageNotificationService> service = Robolectric.buildService(MessageNotificationService.class,
                new Intent().putExtra("sid", "sid-1")).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polling is asynchronous, so the test waits until exactly one notification has been
        // posted.
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification posted = shadowOf(manager).getNotification(4);
        assertEquals("新的好友请求", posted.tickerText);
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(RequestReceiveActivity.class.getName(), opens.getComponent().getClassName());
        // The server record must have gained a "sent" value from the polling exchange.
        assertNotNull(message.get("sent"));
        List<XGNotification> kept = NotificationService.getInstance(app).getScrollData(1, 10, (Integer) me);
        assertEquals("李四请求加您为好友", kept.get(0).getContent());
        // Server type 4 is kept locally as related_type 2, the same type that opens
        // RequestReceiveActivity from the message list.
        assertEquals(2, kept.get(0).getRelated_type());
        service.destroy();

        // With no sid in the app or in the intent, the service must end without requesting
        // notifications; clearing the log first keeps the earlier polls from counting.
        app.setSid(null);
        server.log.clear();
        Robolectric.buildService(MessageNotificationService.class, new Intent()).create().startCommand(0, 1).destroy();
        settle();
        assertFalse(server.log.contains("GET notification"));
    }
}
