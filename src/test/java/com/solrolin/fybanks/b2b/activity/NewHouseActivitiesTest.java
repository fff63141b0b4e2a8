/*
 * Robolectric tests for the new-house screens: the project list, the project detail with its
 * community and unit types, the award and commission pages, and the reservation form. storeProject
 * seeds one project in the fake server along with its region, community and one unit type. Tests
 * open screens with a projectId extra, wait for the named requests, then check the text shown and
 * the intents each button starts. The static next and text helpers assert the class of the next
 * started activity and read a TextView's text.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.base.view.NewHouseListView;
import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CallRecord;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewHouseActivitiesTest extends AppTestCase {

    /**
     * This consumes the next started activity, so consecutive calls check separate starts; if
     * nothing was started, the intent is null and getComponent throws.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Map<String, Object> storeProject() {
        // The ids tie the records together: community 5 names region 110105, and both the unit and
        // the project point at community 5.
        server.add("region", "id", "id", 110105, "name", "朝阳区");
        server.add("community", "communityId", "communityId", 5, "communityName", "阳光花园", "regionId", 110105,
                "address", "朝阳路1号", "latitude", 39.9, "longitude", 116.4,
                "images", Arrays.asList(Collections.singletonMap("imagePath", "/article/1.png")),
                "moreInfos", Collections.singletonMap(5, "<b>1路</b>"));
        // The sellStatus of 2 reaches the unit screen as the tradeType text asserted later.
        server.add("houseunit", "unitId", "communityId", 5, "unitName", "A户型", "bedRooms", 3, "livingRooms", 2,
                "washRooms", 1, "buildArea", 89, "unitCount", 12, "toward", 1, "purpose", 1, "mainUnit", 1, "sellStatus", 2);
        // As the first newhouse record, this project is given id 1, which is the projectId the
        // tests pass.
        return server.add("newhouse", "projectId", "projectName", "阳光新城", "communityId", 5, "cityId", 1101,
                "averagePrice", "25000", "brokerLinkman", "李顾问", "brokerPhone", "13800000000", "commissionRate", "2%",
                "brokerAward", "每套奖励5000元", "commissionRule", "网签后结佣");
    }

    @Test
    public void listShowsTheCitysProjectsPagesOnAndOpensOne() {
        // Only city 1101 should be listed, so the project in city 1301 must not appear.
        app.setCityId(1101);
        for (int i = 1; i <= 12; i++) {
            server.add("newhouse", "projectId", "projectName", "楼盘" + i, "cityId", 1101, "region", "朝阳区",
                    "lowestPrice", 20000, "highestPrice", 30000, "totleHouse", i);
        }
        server.add("newhouse", "projectId", "projectName", "外地楼盘", "cityId", 1301);
        NewHouseListActivity list = Robolectric.buildActivity(NewHouseListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_newhouse);
        waitForServed("GET newhouse");
        // The list wraps its adapter with header and footer views; the wrapped adapter counts only
        // projects.
        ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // Twelve matching projects give a first page of ten.
        assertEquals(10, adapter.getCount());
        View first = adapter.getView(0, null, rows);
        assertEquals("楼盘1", ((TextView) first.findViewById(R.id.tv_title01)).getText().toString());
        // The price range is shown as the lowest and highest price joined by a tilde.
        assertEquals("20000~30000", ((TextView) first.findViewById(R.id.tv_price01)).getText().toString());

        list.findViewById(R.id.drop_down_list_footer_button).performClick();
        // The footer loads the remaining two projects, bringing the count to 12.
        waitFor(() -> adapter.getCount() == 12);
        // The item at data index 11 is clicked at list position 12, one past its index to allow
        // for the header, and it opens project 12.
        rows.performItemClick(adapter.getView(11, null, rows), 12, 0);
        assertEquals(12, next(list, NewHouseDetailActivity.class).getIntExtra("projectId", 0));
    }

    @Test
    public void detailShowsProjectCommunityAndUnitsAndOpensTheirScreens() {
        Map<String, Object> broker = login();
        storeProject();
        NewHouseDetailActivity detail = Robolectric.buildActivity(NewHouseDetailActivity.class,
                new Intent().putExtra("projectId", 1)).setup().get();
        // The detail loads the project, its units and its community in separate requests and
        // records one page view; all of them must arrive before the screen is read.
        waitForServed("GET houseunit/5");
        waitForServed("GET community/5");
        waitFor(() -> server.table("pageview").size() == 1);

        assertEquals("阳光新城", text(detail, R.id.new_house_detail_title));
        assertEquals("均价：25000元/平米", text(detail, R.id.tv_ava_price));
        assertEquals("阳光花园", text(detail, R.id.txt_community_name));
        assertEquals("朝阳区", text(detail, R.id.txt_region));
        assertEquals("1路", text(detail, R.id.txt_bus));
        // The page view is stored with string values: the project id as rid and the broker id as
        // uid.
        assertEquals("1", server.table("pageview").get(0).get("rid"));
        assertEquals(String.valueOf(broker.get("brokerId")), server.table("pageview").get(0).get("uid"));
        // A listing's views are counted apart from the project's, which carry no pid.
        Map<String, Object> listing = Houses.house(server, broker.get("brokerId"), 5, 1, 1, "阳光两居");
        HouseDetailActivity house = Robolectric.buildActivity(HouseDetailActivity.class,
                new Intent().putExtra("houseId", (Integer) listing.get("houseId"))).setup().get();
        waitFor(() -> "浏览1次".equals(text(house, R.id.tv_view_count)));

        // The first child of the first unit row is the clickable item. Its intent carries the unit
        // name, the sale-status text and the project's broker phone.
        NewHouseListView units = detail.findViewById(R.id.lv_newhouse);
        ((android.view.ViewGroup) units.getChildAt(0)).getChildAt(0).performClick();
        Intent unit = next(detail, HouseUnitDetailActivity.class);
        assertEquals("A户型", unit.getStringExtra("title"));
        assertEquals("售罄", unit.getStringExtra("tradeType"));
        assertEquals("13800000000", unit.getStringExtra("phone"));

        ViewPager pager = detail.findViewById(R.id.np_community_image);
        // One image path on the community gives one pager page, and tapping it passes a one-item
        // image list.
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertEquals(1, next(detail, PagerViewActivity.class).getStringArrayListExtra("images").size());

        detail.findViewById(R.id.btn_big_map).performClick();
        // The map screen receives the community's position info as a string that contains its
        // name.
        assertTrue(next(detail, CommunityMapActivity.class).getStringExtra("positionInfos").contains("阳光花园"));
        detail.findViewById(R.id.txt_commsion_rule).performClick();
        assertEquals(1, next(detail, NewHouseCommissionActivity.class).getIntExtra("projectId", 0));
        detail.findViewById(R.id.txt_reword).performClick();
        assertEquals(1, next(detail, NewHouseAwardActivity.class).getIntExtra("projectId", 0));
        detail.findViewById(R.id.btn_reservation).performClick();
        assertEquals(1, next(detail, ReservationActivity.class).getIntExtra("projectId", 0));

        detail.findViewById(R.id.btn_callto_broker).performClick();
        assertEquals("tel://13800000000", shadowOf(detail).getNextStartedActivity().getData().toString());
        List<CallRecord> calls = app.getDB().findAll(CallRecord.class);
        assertEquals(2, calls.get(calls.size() - 1).getRelationType());
        assertEquals(1, calls.get(calls.size() - 1).getRelationId());

        // An unknown project id: after the failed request returns, the loading dialog must no
        // longer be showing.
        Robolectric.buildActivity(NewHouseDetailActivity.class, new Intent().putExtra("projectId", 999)).setup();
        waitForServed("GET new/house/999");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailWithoutLoginHidesCommissionAndAsksToLogInBeforeReserving() {
        storeProject();
        // With latitude set to 0 the big-map button is expected to be hidden.
        server.table("community").get(0).put("latitude", 0);
        NewHouseDetailActivity detail = Robolectric.buildActivity(NewHouseDetailActivity.class,
                new Intent().putExtra("projectId", 1)).setup().get();
        waitForServed("GET community/5");
        // Without a login the commission rule stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.txt_commsion_rule).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_big_map).getVisibility());

        detail.findViewById(R.id.btn_reservation).performClick();
        // Reserving while logged out asks the user to log in first and starts no screen.
        assertEquals("该功能需要先登录才能使用,您是否需要登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void awardAndCommissionShowTheProjectsRulesAndReserve() {
        storeProject();
        Intent intent = new Intent().putExtra("projectId", 1);
        NewHouseAwardActivity award = Robolectric.buildActivity(NewHouseAwardActivity.class, intent).setup().get();
        // The award screen fetches the project info by its id.
        waitForServed("GET new/house/info/1");
        assertEquals("每套奖励5000元", text(award, R.id.txt_broker_award));
        assertEquals("李顾问", text(award, R.id.txt_broker_name));
        award.findViewById(R.id.btn_reservation).performClick();
        assertEquals(1, next(award, ReservationActivity.class).getIntExtra("projectId", 0));

        NewHouseCommissionActivity commission = Robolectric.buildActivity(NewHouseCommissionActivity.class, intent).setup().get();
        // The wait is on the text, not the server log, because the award screen's request is
        // already in the log.
        waitFor(() -> text(commission, R.id.txt_commission_rule).length() > 0);
        assertEquals("网签后结佣", text(commission, R.id.txt_commission_rule));
        assertEquals("2%", text(commission, R.id.txt_commission_rate));
    }

    /**
     * Each call builds a new form for project 1, fills the name and phone, and submits it.
     */
    private ReservationActivity reserve(String name, String phone) {
        ReservationActivity reservation = Robolectric.buildActivity(ReservationActivity.class,
                new Intent().putExtra("projectId", 1)).setup().get();
        ((EditText) reservation.findViewById(R.id.txtName)).setText(name);
        ((EditText) reservation.findViewById(R.id.txtPhone)).setText(phone);
        reservation.findViewById(R.id.btnOk).performClick();
        return reservation;
    }

    @Test
    public void reservationIsCheckedAndKeptOncePerClient() {
        login();
        // A blank name and a malformed phone are refused with an immediate toast.
        reserve("", "13812345678");
        assertEquals("请输入'客户姓名'", ShadowToast.getTextOfLatestToast());
        reserve("张三", "12812345678");
        assertEquals("手机号有误或者含有非法字符", ShadowToast.getTextOfLatestToast());

        reserve("张三", "13812345678");
        waitFor(() -> "预约信息提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores projectId as a string.
        Map<String, Object> kept = server.table("reservation").get(0);
        assertEquals("张三", kept.get("name"));
        assertEquals("1", kept.get("projectId"));

        // The same broker cannot add the same client twice. After the record is given to broker
        // 99, the refusal names another broker instead. Either way the table keeps one row.
        reserve("张三", "13812345678");
        waitFor(() -> "该客户信息您已经添加了".equals(ShadowToast.getTextOfLatestToast()));
        kept.put("brokerId", 99);
        reserve("张三", "13812345678");
        waitFor(() -> "该客户在此项目中已经被其他经纪人预约".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.table("reservation").size());
    }
}
