/*
 * Robolectric tests for the requirement list, the rent list and the requirement detail.
 * requirement() seeds a full record with defaults and applies overrides. The static rows, row and
 * clickRow helpers work on list data rows past header and footer views, and loadMore pages on
 * until the server log shows a new request. Tests check which city's requirements appear and in
 * what order, how prices, blocks and communities are shown, filtering by a searched community or
 * by purpose and budget, and what the detail screen and its broker button show and open.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import apiserver.ApiServer;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RequirementListActivityTest extends AppTestCase {

    /** Stores a requirement as the publish form leaves it (to buy a home in Beijing), with the given values over those. */
    static Map<String, Object> requirement(ApiServer server, Object... keyValues) {
        // Defaults are applied first and then overwritten pair by pair, so every field a screen
        // reads has a value.
        Object[] defaults = {"createUserId", 1, "createTime", System.currentTimeMillis(), "contactId", 0, "tradeType", 1, "purpose", 1,
            "cityId", 1101, "blockId1", 11010101, "blockId2", 0, "blockId3", 0, "blockId4", 0, "communityid1", 0, "communityid2", 0,
            "communityid3", 0, "communityid4", 0, "priceFrom", 100, "priceTo", 200, "areaFrom", 60, "areaTo", 90, "houseFloorFrom", 0,
            "houseFloorTo", 0, "decorationState", 0, "houseType", 0, "bedRoom", 0, "toward", 0, "facilities", 0, "targetFormat", 0,
            "paymentType", 0, "memo", "", "customerName", "张先生", "customerMobilephone", "13911112222"};
        Map<String, Object> record = server.add("requirement", "reqId", defaults);
        // keyValues must alternate a String key and its value; an odd length throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            record.put((String) keyValues[i], keyValues[i + 1]);
        }
        return record;
    }

    /** The data rows of a list with a header and a footer. */
    static int rows(ListView list) {
        // For example, an adapter count of 4 with one header and one footer gives 2 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int index) {
        // index is a data index; adding the header count gives the adapter position.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    static void clickRow(ListView list, int index) {
        list.performItemClick(row(list, index), index + list.getHeaderViewsCount(), 0);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the list's "more" footer and waits for the next page. */
    static void loadMore(ApiServer server, Activity screen, String resource) {
        // Counting earlier requests for the resource makes the wait end only on a new one, even
        // when the same request was served before; settle then lets the response reach the list.
        int served = Collections.frequency(server.log, resource);
        screen.findViewById(R.id.drop_down_list_footer_button).performClick();
        waitFor(() -> Collections.frequency(server.log, resource) > served);
        settle();
    }

    @Test
    public void theListShowsTheCitysRequirementsSearchesACommunityAndOpensARow() {
        login();
        // With all-city off, only records of the logged-in city 1101 are listed, so the one in
        // 1301 is left out.
        app.setAllCity(false);
        server.add("region", "id", "id", 11010101, "name", "东直门");
        server.add("community", "communityId", "communityId", 31, "communityName", "东方花园");
        // createTime orders the rows: the rent requirement (2000) is newer than this one (1000),
        // so it is row 0.
        requirement(server, "createTime", 1000L, "communityid1", 31);
        Map<String, Object> rent = requirement(server, "createTime", 2000L, "tradeType", 2, "priceFrom", 3000, "priceTo", 5000);
        requirement(server, "cityId", 1301, "blockId1", 13010201);
        RequirementListActivity list = Robolectric.buildActivity(RequirementListActivity.class, new Intent()).setup().get();
        waitForServed("GET requirement");

        ListView rows = list.findViewById(R.id.lv_requirement);
        assertEquals(2, rows(rows));
        // Rent prices are shown as a monthly range and purchase prices as a range in 万, from the
        // same priceFrom and priceTo fields.
        assertEquals("3000-5000元/月", text(row(rows, 0), R.id.tv_prices));
        assertEquals("100-200万", text(row(rows, 1), R.id.tv_prices));
        assertEquals("期望板块：东直门", text(row(rows, 1), R.id.tv_requireblocks));
        assertEquals("期望小区：东方花园", text(row(rows, 1), R.id.tv_requirecommunities));

        list.findViewById(R.id.txt_search).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchHouseActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("requirement", false));
        // The log is cleared so waitForServed waits for the request made after the search.
        server.log.clear();
        // Returning communityId 31 filters the list to the one requirement naming that community,
        // and the keyword replaces the search label.
        shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("communityId", 31).putExtra("kw", "东方花园"));
        waitForServed("GET requirement");
        assertEquals(1, rows(rows));
        assertEquals("东方花园", text(list.getWindow().getDecorView(), R.id.txt_search));

        list.findViewById(R.id.txt_search).performClick();
        // An empty keyword clears the community filter, which brings back both rows.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("kw", ""));
        waitFor(() -> rows(rows) == 2);
        clickRow(rows, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(RequirementDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is the newer rent requirement, so its reqId is passed to the detail.
        assertEquals(rent.get("reqId"), detail.getIntExtra("reqId", 0));

        list.findViewById(R.id.btn_qiuzu).performClick();
        Intent rentList = shadowOf(list).getNextStartedActivity();
        assertEquals(RequireRentListActivity.class.getName(), rentList.getComponent().getClassName());
        assertTrue(rentList.getBooleanExtra("isRentFlag", false));
    }

    @Test
    public void theRentListPagesOnItsFooterAndFiltersByPurposeAndBudget() {
        // Eleven rent records of purpose 1, one rent record of purpose 2 priced 80 to 90, and one
        // purchase default: the rent list shows twelve over two pages and never the purchase one.
        for (int i = 0; i < 11; i++) {
            requirement(server, "tradeType", 2, "priceFrom", 1500, "priceTo", 1800, "createTime", 1000L + i);
        }
        requirement(server, "tradeType", 2, "purpose", 2, "priceFrom", 80, "priceTo", 90);
        requirement(server);
        RequireRentListActivity list = Robolectric.buildActivity(RequireRentListActivity.class,
                new Intent().putExtra("isRentFlag", true).putExtra("isAllCity", false)).setup().get();
        waitForServed("GET requirement");
        ListView rows = list.findViewById(R.id.lv_requirement);
        assertEquals(10, rows(rows));
        loadMore(server, list, "GET requirement");
        assertEquals(12, rows(rows));

        // Choosing entry 1 in the purpose menu and entry 2 in the budget menu sets the label and
        // leaves only the eleven 1500-1800 records: ten on the first page, then one more after
        // paging.
        list.findViewById(R.id.layout_price).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView purposes = picker.getContentView().findViewById(R.id.lv_menu_one);
        purposes.getAdapter().getView(1, null, purposes).performClick();
        ListView budgets = picker.getContentView().findViewById(R.id.lv_menu_two);
        budgets.getAdapter().getView(2, null, budgets).performClick();
        waitFor(() -> rows(rows) == 10 && "住宅：1000-2000".equals(text(list.getWindow().getDecorView(), R.id.sel_price)));
        loadMore(server, list, "GET requirement");
        assertEquals(11, rows(rows));
        // The eleventh row, at index 10, shows that the extra page holds a record matching the
        // filter.
        assertEquals("1500-1800元/月", text(row(rows, 10), R.id.tv_prices));
    }

    @Test
    public void theDetailShowsTheRequirementAndItsBrokerWhoOpensHisPage() {
        login();
        Map<String, Object> broker = server.add("broker", "brokerId", "name", "李经纪", "mobilephone", "13800000002",
                "company", "城西地产", "store", "西单店", "authStatus", 3);
        server.add("region", "id", "id", 11010101, "name", "东直门");
        // The decorationState and bedRoom values here are each expected to show as two choices
        // joined by a comma.
        Map<String, Object> wanted = requirement(server, "createUserId", broker.get("brokerId"), "decorationState", 20, "bedRoom", 24);
        RequirementDetailActivity detail = Robolectric.buildActivity(RequirementDetailActivity.class,
                new Intent().putExtra("reqId", (Integer) wanted.get("reqId"))).setup().get();
        waitFor(() -> "李经纪".equals(text(detail.getWindow().getDecorView(), R.id.txt_broker_name)));

        View screen = detail.getWindow().getDecorView();
        assertEquals("求购客需详情", text(screen, R.id.tv_require));
        // The requirement code is its id padded to eight digits, so id 1 becomes 00000001.
        assertEquals(String.format("%08d", wanted.get("reqId")), text(screen, R.id.tv_kexucode));
        assertEquals("100-200万", text(screen, R.id.tv_requireprice));
        assertEquals("东直门", text(screen, R.id.tv_block));
        // The community fields all keep their default of 0, which shows the no-preference text.
        assertEquals("不限", text(screen, R.id.tv_community));
        assertEquals("毛坯, 精装", text(screen, R.id.tv_zhuangxiu));
        assertEquals("二室, 三室", text(screen, R.id.tv_requirehuxing));
        // authStatus 3 on the broker record gives the certified label.
        assertEquals("已认证", text(screen, R.id.tv_approve_status));

        detail.findViewById(R.id.btn_broker_info).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrokerCenterActivity.class.getName(), page.getComponent().getClassName());
        // The broker button opens the creator's page, passing the creator's brokerId.
        assertEquals(broker.get("brokerId"), page.getIntExtra("targetBrokerId", 0));

        // An unknown id: after the failed request returns, the loading dialog must no longer be
        // showing.
        Robolectric.buildActivity(RequirementDetailActivity.class, new Intent().putExtra("reqId", 999)).setup();
        waitForServed("GET requirement/999");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
