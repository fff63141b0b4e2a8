/*
 * Robolectric tests for HouseDetailActivity that run against the fake server held by AppTestCase.
 * Each test first stores records with server.add and the Houses helpers, and sets or clears the
 * login. It then opens the screen through open(), which builds the activity with houseId and sid
 * extras and waits for two requests before settling. That wait is what lets assertions read
 * finished views. Tests then click buttons and take each started screen from the activity's queue
 * with next(), checking extras, local CallRecord rows, the share sheet and toasts.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CallRecord;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HouseDetailActivityTest extends AppTestCase {

    /**
     * Stores the broker who publishes the listings. The first test expects authStatus 3 to show as
     * 已认证, and the call tests expect this mobile number in the dial URI.
     */
    private Map<String, Object> publisher() {
        return server.add("broker", "brokerId", "username", "li", "password", "x", "name", "李经纪", "mobilephone", "13800000002",
                "company", "城西地产", "store", "西单店", "authStatus", 3);
    }

    private HouseDetailActivity open(Object houseId, String sid) {
        // Map values are Objects, so houseId needs a cast to reach a typed putExtra overload. A
        // null sid opens the public view, while "sid-1" opens the owner's view.
        Intent intent = new Intent(app, HouseDetailActivity.class).putExtra("houseId", (Integer) houseId).putExtra("sid", sid);
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        // The house's brokerId is looked up in the stored house row. The test then waits until the
        // server has answered the broker chain request for that broker.
        waitForServed("GET broker/regchain/" + server.find("house", "houseId", houseId, 0).get("brokerId"));
        // Opening counts as a view, and the view is reported to the server. Waiting for that post
        // lets view-count and pageview assertions see it.
        waitFor(() -> server.log.contains("POST page/view"));
        settle();
        return detail;
    }

    private static String text(HouseDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next intent the activity started, or returns null once none are left. Each call
     * consumes one intent, so every click is checked right after it is made.
     */
    private static Intent next(HouseDetailActivity detail) {
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void showsTheListingItsCommunityAndBrokerAndCountsTheView() {
        Map<String, Object> viewer = login();
        Map<String, Object> community = Houses.community(server, "东花园");
        Map<String, Object> house = Houses.house(server, publisher().get("brokerId"), community.get("communityId"), 1, 1, "东花园南北两居", 1, 2);
        HouseDetailActivity detail = open(house.get("houseId"), null);

        assertEquals("东花园南北两居", text(detail, R.id.txt_adv_title));
        // Price, layout, orientation and bus texts come from the Houses defaults plus the trailing
        // arguments. For example, the two values 1 and 2 are expected as "1路、2路" and as two image
        // pages.
        assertEquals("300.0", text(detail, R.id.txt_total_price));
        assertEquals("万", text(detail, R.id.txt_price_unit));
        assertEquals("2室1厅", text(detail, R.id.txt_room_type));
        assertEquals("南北", text(detail, R.id.txt_toward));
        assertEquals("东花园", text(detail, R.id.house_detail));
        assertEquals("1路、2路", text(detail, R.id.txt_bus));
        assertEquals("李经纪", text(detail, R.id.txt_broker_name));
        assertEquals("已认证", text(detail, R.id.tv_approve_status));
        // The count of 1 is this single open, and the stored pageview carries the viewer's
        // brokerId as text.
        assertEquals("浏览1次", text(detail, R.id.tv_view_count));
        assertEquals(String.valueOf(viewer.get("brokerId")), server.table("pageview").get(0).get("uid"));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_house_image)).getAdapter().getCount());
    }

    @Test
    public void itsPartsOpenTheirScreensAndACallIsRecorded() {
        login();
        Map<String, Object> community = Houses.community(server, "东花园");
        Map<String, Object> broker = publisher();
        Map<String, Object> house = Houses.house(server, broker.get("brokerId"), community.get("communityId"), 1, 1, "东花园南北两居", 1);
        HouseDetailActivity detail = open(house.get("houseId"), null);

        ((ViewPager) detail.findViewById(R.id.vp_house_image)).getChildAt(0).performClick();
        Intent pager = next(detail);
        assertEquals(PagerViewActivity.class.getName(), pager.getComponent().getClassName());
        assertTrue(pager.getStringArrayListExtra("images").get(0).endsWith("/house/p1.jpg!D01"));
        detail.findViewById(R.id.btn_community).performClick();
        assertEquals(community.get("communityId"), next(detail).getIntExtra("communityId", 0));
        detail.findViewById(R.id.btn_big_map).performClick();
        assertTrue(next(detail).getStringExtra("positionInfos").contains("\"title\":\"东花园\""));
        detail.findViewById(R.id.btn_broker_info).performClick();
        assertEquals(broker.get("brokerId"), next(detail).getIntExtra("targetBrokerId", 0));

        // While a user is logged in, a call both dials the broker and stores one CallRecord. That
        // record points at this house with relation type 1.
        detail.findViewById(R.id.btn_callto_broker).performClick();
        assertEquals("tel://13800000002", next(detail).getData().toString());
        List<CallRecord> calls = app.getDB().findAll(CallRecord.class);
        assertEquals(1, calls.size());
        assertEquals(house.get("houseId"), calls.get(0).getRelationId());
        assertEquals(1, calls.get(0).getRelationType());

        detail.findViewById(R.id.btn_share1).performClick();
        OnekeyShare share = OnekeyShare.getLastShown();
        assertEquals("东花园南北两居", share.getTitle());
        // The 【出售】 tag marks a listing for sale, and this house is stored with tradeType 1.
        assertTrue(share.getText().contains("【出售】"));
        assertTrue(share.getImageUrl().endsWith("/house/p1.jpg!D01"));
    }

    @Test
    public void cooperationAsksTheServerOrForALoginFirst() {
        // Community id 0 stores the house without a community.
        Map<String, Object> house = Houses.house(server, publisher().get("brokerId"), 0, 1, 1, "两居");
        // A logout leaves no user.
        app.setLoginUser(null);
        HouseDetailActivity loggedOut = open(house.get("houseId"), null);
        loggedOut.findViewById(R.id.btn_cooperation).performClick();
        // While logged out, cooperation first shows a dialog. Its negative button leads to
        // LoginActivity, carrying the houseId so the flow can come back to this listing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Intent login = next(loggedOut);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(house.get("houseId"), login.getIntExtra("houseId", 0));
        loggedOut.findViewById(R.id.btn_callto_broker).performClick();
        assertEquals("tel://13800000002", next(loggedOut).getData().toString());
        // A logged-out call still dials, but stores no CallRecord.
        assertTrue(app.getDB().findAll(CallRecord.class).isEmpty());

        Map<String, Object> me = login();
        HouseDetailActivity detail = open(house.get("houseId"), null);
        detail.findViewById(R.id.btn_cooperation).performClick();
        // Logged in, cooperation asks the server whether this user already applied. With no
        // cooperation row stored, it opens the apply screen.
        waitForServed("GET cooperation/havecooper");
        Intent apply = next(detail);
        assertEquals(CooperationHouseInfoActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(house.get("houseId"), apply.getIntExtra("houseId", 0));

        // A cooperation row for this house and this user makes the same click end in a toast
        // instead of a new screen.
        server.add("cooperation", "cooperationId", "houseId", house.get("houseId"), "applyUserId", me.get("brokerId"));
        detail = open(house.get("houseId"), null);
        detail.findViewById(R.id.btn_cooperation).performClick();
        waitFor(() -> "您已经对此房源发送过合作了！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOwnersViewEditsByPurposeAndTradeType() {
        Map<String, Object> me = login();
        Map<String, Object> community = Houses.community(server, "东花园");
        // Rows are indexed by tradeType - 1 and columns by purpose - 1. For example, tradeType 2
        // with purpose 3 expects MyEditRentBusinessActivity.
        Class<?>[][] editors = {{MyEditLiveHouseActivity.class, MyEditLiveOfficeBuildingActivity.class, MyEditLiveBusinessActivity.class},
                {MyEditRentLiveHouseActivity.class, MyEditRentOfficeBuildingActivity.class, MyEditRentBusinessActivity.class}};
        for (int tradeType = 1; tradeType <= 2; tradeType++) {
            for (int purpose = 1; purpose <= 3; purpose++) {
                // A shop has no community.
                Object communityId = purpose == 3 ? 0 : community.get("communityId");
                Map<String, Object> house = Houses.house(server, me.get("brokerId"), communityId, tradeType, purpose, "我的房源");
                HouseDetailActivity detail = open(house.get("houseId"), "sid-1");
                // With a sid, the owner's view loads the house through the house/my path that
                // includes the sid.
                assertTrue(server.log.contains("GET house/my/" + house.get("houseId") + "/sid-1"));
                // The community is still requested when the id is 0, so shops wait for "GET
                // community/0".
                waitForServed("GET community/" + communityId);
                // The owner's view hides the broker call options and offers a call to the owner
                // named in the stored house instead.
                assertEquals(View.GONE, detail.findViewById(R.id.layout_tel_opt).getVisibility());
                assertEquals("致电业主:张业主", text(detail, R.id.txt_callto_yezhu));
                detail.findViewById(R.id.btn_edit_house).performClick();
                Intent edit = next(detail);
                assertEquals(editors[tradeType - 1][purpose - 1].getName(), edit.getComponent().getClassName());
                assertEquals(house.get("houseId"), edit.getIntExtra("houseId", 0));
                // The edit button must start exactly one screen.
                assertNull(next(detail));
            }
        }
    }

    @Test
    public void aMissingListingOrAnotherBrokersOneIsRefused() {
        login();
        Map<String, Object> house = Houses.house(server, publisher().get("brokerId"), 0, 1, 1, "两居");
        // Id 999 was never stored, so the load fails with the "does not exist" toast. open() is
        // not used here because it waits for requests that a failed load is not expected to make.
        Robolectric.buildActivity(HouseDetailActivity.class, new Intent().putExtra("houseId", 999)).setup();
        waitFor(() -> "查询失败！房源不存在".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(HouseDetailActivity.class,
                new Intent().putExtra("houseId", (Integer) house.get("houseId")).putExtra("sid", "sid-1")).setup();
        waitFor(() -> "查询失败！非法操作".equals(ShadowToast.getTextOfLatestToast()));
    }
}
