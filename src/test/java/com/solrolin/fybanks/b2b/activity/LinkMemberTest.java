/*
 * Tests the link-member screens: the broker's own members with a keyword filter, nearby brokers in
 * the same city, and friends shared with another broker. Each test stores brokers and linkmem rows
 * on the test server, opens a screen, builds rows through the list's adapter and follows taps with
 * next. Counts subtract 2 because the adapter includes a header and a footer view. The static
 * helpers are also used by other test classes.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LinkMemberTest extends AppTestCase {

    /** The row at position (headers counted) as the list's adapter builds it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the row at position (headers counted) as a tap on the list does. */
    static void clickRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /**
     * Reads the text of a TextView under the given view. The cast fails if the id names another
     * kind of view.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Takes the oldest activity start the screen recorded and checks its class. If nothing was
     * started, this fails with a NullPointerException. A start left unchecked stays queued for the
     * following call.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The store is the name plus 店, which the list's store column shows.
     */
    private Map<String, Object> broker(String name, String phone, Object cityId) {
        return server.add("broker", "brokerId", "name", name, "mobilephone", phone, "cityId", cityId, "store", name + "店");
    }

    @Test
    public void linkMembersListFilterAndOpenTheirScreens() {
        Object me = login().get("brokerId");
        Map<String, Object> li = broker("李四", "13900000002", 1101);
        li.put("scoreHouseTruth", 4.5);
        // Only rows whose linkUserId is me count as members, so the third broker below is stored
        // but never listed.
        server.add("linkmem", "id", "linkUserId", me, "memberUserId", li.get("brokerId"));
        Object zhao = broker("赵六", "13900000003", 1101).get("brokerId");
        server.add("linkmem", "id", "linkUserId", me, "memberUserId", zhao);
        broker("外人", "13900000004", 1101);

        LinkMemberListActivity screen = Robolectric.buildActivity(LinkMemberListActivity.class,
                new Intent().putExtra("targetBrokerId", 0)).setup().get();
        waitForServed("GET linkmem");
        ListView list = screen.findViewById(R.id.lv_link_member);
        assertEquals(2, list.getAdapter().getCount() - 2);
        View first = row(list, 1);
        assertEquals("李四", text(first, R.id.link_member_item_name));
        assertEquals("李四店", text(first, R.id.link_member_item_store));
        assertEquals("4.5", text(first, R.id.link_member_item_truth_score));
        // No service score was stored for this member, and the list shows 5.
        assertEquals("5", text(first, R.id.link_member_item_service_score));

        server.log.clear();
        ((EditText) screen.findViewById(R.id.kw)).setText("赵");
        waitForServed("GET linkmem");
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertEquals("共1条结果", text(screen.getWindow().getDecorView(), R.id.tv_result_count));
        clickRow(list, 1);
        // The stored id is compared with the boxed int extra, so it must be an Integer for the two
        // to be equal.
        assertEquals(zhao, next(screen, BrokerCenterActivity.class).getIntExtra("targetBrokerId", 0));

        screen.findViewById(R.id.btn_nearby).performClick();
        next(screen, LinkMemberNearActivity.class);
        screen.findViewById(R.id.btn_invite_friend).performClick();
        next(screen, LinkInviteEmailActivity.class);
        screen.findViewById(R.id.btn_invite).performClick();
        next(screen, RequestReceiveActivity.class);
    }

    @Test
    public void nearbyBrokersAreThoseOfTheCityNearestFirstPagedByTen() {
        Map<String, Object> me = login();
        // The near broker is 0.01° of latitude from this spot, and the other eleven are 0.6° away.
        me.put("latitude", 39.9);
        me.put("longitude", 116.4);
        for (int i = 0; i < 11; i++) {
            broker("远" + i, "1390000010" + i, 1101).putAll(Map.of("latitude", 40.5, "longitude", 116.4));
        }
        Map<String, Object> near = broker("近邻", "13900000020", 1101);
        near.putAll(Map.of("latitude", 39.91, "longitude", 116.4));
        // This broker is in a different city, so it is left out even though it has no position.
        broker("外地", "13900000021", 1301);

        LinkMemberNearActivity screen = Robolectric.buildActivity(LinkMemberNearActivity.class).setup().get();
        waitForServed("GET broker/near");
        ListView list = screen.findViewById(R.id.lv_link_member);
        // There are twelve same-city brokers, nearest first, ten per page. The second page adds
        // the last two and disables the footer, since nothing remains.
        assertEquals(10, list.getAdapter().getCount() - 2);
        assertEquals("近邻", text(row(list, 1), R.id.link_member_item_name));
        clickRow(list, 1);
        assertEquals(near.get("brokerId"), next(screen, BrokerCenterActivity.class).getIntExtra("targetBrokerId", 0));

        server.log.clear();
        screen.findViewById(R.id.drop_down_list_footer_button).performClick();
        waitForServed("GET broker/near");
        assertEquals(12, list.getAdapter().getCount() - 2);
        assertFalse(screen.findViewById(R.id.drop_down_list_footer_button).isEnabled());
    }

    @Test
    public void commonFriendsAreTheMembersBothShareAndOneGoesBackToTheCooperationForm() {
        Object me = login().get("brokerId");
        Object target = broker("对方", "13900000005", 1101).get("brokerId");
        Object shared = broker("共友", "13900000006", 1101).get("brokerId");
        // A member of mine only, so not a common friend.
        server.add("linkmem", "id", "linkUserId", me, "memberUserId", broker("我友", "13900000007", 1101).get("brokerId"));
        for (int i = 0; i < 11; i++) {
            // Eleven members are linked to both brokers. The first of them is shared, and it shows
            // as the first row.
            Object member = i == 0 ? shared : broker("共友" + i, "1390000011" + i, 1101).get("brokerId");
            server.add("linkmem", "id", "linkUserId", me, "memberUserId", member);
            server.add("linkmem", "id", "linkUserId", target, "memberUserId", member);
        }

        CommonFriendsActivity screen = Robolectric.buildActivity(CommonFriendsActivity.class,
                new Intent().putExtra("targetBrokerId", (Integer) target).putExtra("houseId", 7)).setup().get();
        waitForServed("GET linkmem");
        ListView list = screen.findViewById(R.id.lv_link_member);
        assertEquals(10, list.getAdapter().getCount() - 2);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_no_result).getVisibility());
        screen.findViewById(R.id.drop_down_list_footer_button).performClick();
        waitFor(() -> list.getAdapter().getCount() - 2 == 11);
        clickRow(list, 1);
        Intent form = next(screen, CooperationHouseInfoActivity.class);
        assertEquals(shared, form.getIntExtra("superId", 0));
        assertEquals(7, form.getIntExtra("houseId", 0));
        // The row's score text is passed on as scoreNum, which is 5 for a broker with no score
        // stored.
        assertEquals("5", form.getCharSequenceExtra("scoreNum").toString());

        // With no links at all, the screen still asks the server and then shows its no-result
        // layout.
        server.table("linkmem").clear();
        CommonFriendsActivity none = Robolectric.buildActivity(CommonFriendsActivity.class,
                new Intent().putExtra("targetBrokerId", (Integer) target)).setup().get();
        waitFor(() -> none.findViewById(R.id.layout_no_result).getVisibility() == View.VISIBLE);
        assertTrue(server.log.contains("GET linkmem"));
    }
}
