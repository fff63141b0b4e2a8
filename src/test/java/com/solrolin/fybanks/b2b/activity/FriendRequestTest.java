/*
 * Covers invitations between brokers. The SMS and email invite forms validate their fields, post
 * the invite and record a request row, which then shows on the sent list. An invite to a broker
 * already linked is refused without a new row. Accepting a received request stores the link both
 * ways. Row lookups and screen-transition checks come from LinkMemberTest's next, row and text
 * helpers. In these lists, row index 1 is the first request, and the adapter holds two rows
 * besides the requests.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.next;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.row;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FriendRequestTest extends AppTestCase {

    /**
     * The cast requires an EditText at that id.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void smsInviteIsCheckedRecordedAndListedAmongSentRequests() {
        login();
        LinkInviteSmsActivity sms = Robolectric.buildActivity(LinkInviteSmsActivity.class).setup().get();
        // An empty form stops at the name check before any field below it.
        sms.findViewById(R.id.btn_send_invite).performClick();
        assertEquals("请输入'姓名'", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.txt_receive_name, "钱七");
        type(sms, R.id.txt_receive_phone, "1230000");
        sms.findViewById(R.id.btn_send_invite).performClick();
        // A 7-digit number fails the phone check on the device, and no request is posted, as the
        // empty table shows.
        assertEquals("手机号有误或者含有非法字符", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("request").isEmpty());

        type(sms, R.id.txt_receive_phone, "13912345678");
        type(sms, R.id.txt_receive_message, "一起合作吧");
        sms.findViewById(R.id.btn_send_invite).performClick();
        // Waits until the server has handled the invite post, so the toast and table below reflect
        // its result.
        waitForServed("POST linkinvite/sms");
        assertEquals("邀请发送成功!", ShadowToast.getTextOfLatestToast());
        Map<String, Object> request = server.table("request").get(0);
        assertEquals("钱七", request.get("receiverName"));
        assertEquals("一起合作吧", request.get("content"));
        // Status 0 is what the sent list below shows as "邀请中".
        assertEquals(0, request.get("status"));
        next(sms, RequestSendActivity.class);

        RequestSendActivity sent = Robolectric.buildActivity(RequestSendActivity.class).setup().get();
        // The sent list loads from linkinvite/send, so the wait keeps the row reads from running
        // against an empty list.
        waitForServed("GET linkinvite/send");
        // Index 1 is used because the first adapter row is not a request.
        View first = row(sent.findViewById(R.id.lv_request), 1);
        assertEquals("钱七", text(first, R.id.request_item_name));
        assertEquals("13912345678", text(first, R.id.request_item_mobile));
        assertEquals("邀请中", text(first, R.id.request_item_status));
        assertTrue(server.log.contains("POST notification/time"));
    }

    @Test
    public void emailInviteIsRecordedAndAMemberAlreadyLinkedIsRefused() {
        // The map login returns carries the logged-in broker's id, used below as the owner of the
        // existing link.
        Object me = login().get("brokerId");
        LinkInviteEmailActivity email = Robolectric.buildActivity(LinkInviteEmailActivity.class).setup().get();
        type(email, R.id.txt_receive_name, "孙八");
        type(email, R.id.txt_receive_email, "sun@example.com");
        type(email, R.id.txt_receive_phone, "13812345678");
        email.findViewById(R.id.btn_send_invite).performClick();
        // Name, email and phone are filled, so the missing message is the one check left to fail.
        assertEquals("请输入'邀请留言'", ShadowToast.getTextOfLatestToast());
        type(email, R.id.txt_receive_message, "一起合作");
        email.findViewById(R.id.btn_send_invite).performClick();
        waitForServed("POST linkinvite/email");
        assertEquals("sun@example.com", server.table("request").get(0).get("receiverEmail"));
        next(email, RequestSendActivity.class);

        Object member = server.add("broker", "brokerId", "name", "周九", "mobilephone", "13712345678").get("brokerId");
        // A link row from me to the new broker makes that broker one of my links, so the next
        // invite to his phone is refused.
        server.add("linkmem", "id", "linkUserId", me, "memberUserId", member);
        LinkInviteSmsActivity sms = Robolectric.buildActivity(LinkInviteSmsActivity.class).setup().get();
        type(sms, R.id.txt_receive_name, "周九");
        type(sms, R.id.txt_receive_phone, "13712345678");
        sms.findViewById(R.id.btn_send_invite).performClick();
        waitForServed("POST linkinvite/sms");
        assertEquals("邀请发送失败！已是您的人脉，无需再邀请", ShadowToast.getTextOfLatestToast());
        // Still one row, the email invite; the refused SMS invite stored nothing.
        assertEquals(1, server.table("request").size());
        sms.findViewById(R.id.btn_email_invite).performClick();
        next(sms, LinkInviteEmailActivity.class);
    }

    @Test
    public void acceptingAReceivedRequestLinksBothBrokers() {
        Map<String, Object> me = login();
        // The phone is set on the returned map in place, and the received list matches requests by
        // it. The first request below (receiver 13800000001) is listed; the second (13500000000)
        // is not.
        me.put("mobilephone", "13800000001");
        Map<String, Object> sender = server.add("broker", "brokerId", "name", "吴十", "mobilephone", "13600000001",
                "company", "西城地产", "store", "西单店");
        server.add("request", "requestId", "sendUserId", sender.get("brokerId"), "receiverName", "王经纪",
                "receiverMobilephone", "13800000001", "sendDate", 0L, "status", 0);
        server.add("request", "requestId", "sendUserId", sender.get("brokerId"), "receiverMobilephone", "13500000000",
                "sendDate", 0L, "status", 0);

        RequestReceiveActivity screen = Robolectric.buildActivity(RequestReceiveActivity.class).setup().get();
        waitForServed("GET request/receive");
        ListView list = screen.findViewById(R.id.lv_request);
        // The count minus the two extra adapter rows is 1, so only the request to my phone is
        // shown.
        assertEquals(1, list.getAdapter().getCount() - 2);
        View first = row(list, 1);
        assertEquals("吴十", text(first, R.id.request_item_name));
        // The sender's company and store are shown joined by a comma with no space.
        assertEquals("西城地产,西单店", text(first, R.id.request_item_store));
        first.findViewById(R.id.btn_request_item).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Accepting happens from the pop-up the row's button opens, which is read from the
        // application shadow.
        popup.getContentView().findViewById(R.id.tv_accept_request).performClick();
        waitForServed("POST request/updatestatus");
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        // The status label ends in a space, so the comparison includes it.
        assertEquals("已接受 ", text(first, R.id.request_item_status));
        assertEquals(1, server.table("request").get(0).get("status"));
        // Accepting stores two link rows, one for each direction between the two brokers.
        assertEquals(2, server.table("linkmem").size());
        assertFalse(popup.isShowing());

        screen.findViewById(R.id.btn_request_send).performClick();
        next(screen, RequestSendActivity.class);
    }
}
