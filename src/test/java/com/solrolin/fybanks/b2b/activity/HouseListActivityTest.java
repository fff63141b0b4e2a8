/*
 * Robolectric tests for HouseListActivity built on HouseListTestCase's stored houses and list
 * readers. start() builds the screen and waits for the first house request. Every action that
 * should reload the list is then wrapped in served(), so the next assertion sees the new rows. The
 * tests cover city filtering, the region, price and "more" popup filters, paging through the
 * footer, pull-to-refresh, and the buttons that leave or restart the list.
 */
package com.solrolin.fybanks.b2b.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HouseListActivityTest extends HouseListTestCase {

    /**
     * Waits for the initial "GET house" so the rows are already loaded when the test reads them.
     */
    private HouseListActivity start(Intent intent) {
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class, intent).setup().get();
        waitForServed("GET house");
        return list;
    }

    @Test
    public void listsTheCityHousesAndReloadsWithEachFilter() {
        regions();
        // City 1101 is selected, so the 1301 house must not appear.
        app.setCityId(1101);
        house("东直门两居", "totalPrice", "120");
        house("西单三居", "regionId", "110102", "blockId", "11010201", "region", "西城区", "bedRooms", "3", "totalPrice", "300");
        house("西单大三居", "regionId", "110102", "blockId", "11010201", "region", "西城区", "bedRooms", "3", "totalPrice", "260",
                "buildArea", "140", "exclusiveDelegate", "1");
        house("石家庄两居", "cityId", "1301", "regionId", "130102", "blockId", "13010201");
        HouseListActivity list = start(new Intent());
        ListView houses = list.findViewById(R.id.lv_house);
        // Newest first, which is the reverse of storing order because each stored house gets a
        // later createTime.
        assertEquals(asList("西单大三居", "西单三居", "东直门两居"), titles(houses));
        assertEquals("西城区 阳光花园", text(row(houses, 0), R.id.house_item_community));
        // Row text combines bedRooms 3, the default livingRooms 1 and buildArea 140. Likewise "西城区
        // 阳光花园" is region plus the default community.
        assertEquals("3室1厅    140平米", text(row(houses, 0), R.id.house_item_area));
        assertEquals("260万", text(row(houses, 0), R.id.house_item_price));
        assertEquals(View.VISIBLE, row(houses, 0).findViewById(R.id.house_item_exclusive).getVisibility());

        // The district opens its blocks; a block reloads.
        pick(list, R.id.layout_region, R.id.lv_menu_one, 1);
        served("GET house", () -> pick(list, R.id.layout_region, R.id.lv_menu_two, 1));
        assertEquals(asList("东直门两居"), titles(houses));
        assertEquals("东直门", ((TextView) list.findViewById(R.id.sel_region)).getText().toString());

        // Index 0 of the district menu clears the region filter, and this reloads the list.
        served("GET house", () -> pick(list, R.id.layout_region, R.id.lv_menu_one, 0));
        // Price item 6 is "200-300万", so 300 and 260 stay while 120 drops out.
        served("GET house", () -> pick(list, R.id.layout_price, R.id.lv_menu_one, 6));
        assertEquals(asList("西单大三居", "西单三居"), titles(houses));
        assertEquals("200-300万", ((TextView) list.findViewById(R.id.sel_price)).getText().toString());

        pick(list, R.id.layout_more, R.id.lv_menu_one, 2);
        // Sorting by price ascending puts 260 before 300, which matches the previous order.
        served("GET house", () -> pick(list, R.id.layout_more, R.id.lv_menu_two, 1));
        assertEquals(asList("西单大三居", "西单三居"), titles(houses));
        assertEquals("价格从低到高", ((TextView) list.findViewById(R.id.sel_more)).getText().toString());

        pick(list, R.id.layout_more, R.id.lv_menu_one, 1);
        // Area item 5 is "120-150平米", so only the 140 m² house remains.
        served("GET house", () -> pick(list, R.id.layout_more, R.id.lv_menu_two, 5));
        assertEquals(asList("西单大三居"), titles(houses));

        pick(list, R.id.layout_more, R.id.lv_menu_one, 0);
        // Adding 二室 to the area and price filters matches nothing, because both remaining houses
        // have 3 bedrooms. The empty list then shows the repeat background, and the label joins
        // every "more" choice with "|".
        served("GET house", () -> pick(list, R.id.layout_more, R.id.lv_menu_two, 2));
        assertEquals(Collections.emptyList(), titles(houses));
        assertEquals(R.drawable.bg_image_repeat, shadowOf(houses.getBackground()).getCreatedFromResId());
        assertEquals("二室|120-150平米|价格从低到高", ((TextView) list.findViewById(R.id.sel_more)).getText().toString());
    }

    @Test
    public void theEndLoadsTheNextPageAndPullingDownReloads() {
        // Twelve houses exceed the first page, which shows 10.
        for (int i = 1; i <= 12; i++) {
            house("房源" + i);
        }
        HouseListActivity list = start(new Intent());
        ListView houses = list.findViewById(R.id.lv_house);
        assertEquals(10, titles(houses).size());

        // The footer loads the remaining two. The oldest house, 房源1, ends up last, and the footer
        // reports that nothing more is left.
        served("GET house", () -> more(houses));
        assertEquals(12, titles(houses).size());
        assertEquals("房源1", titles(houses).get(11));
        Button footer = houses.findViewById(R.id.drop_down_list_footer_button);
        assertEquals("没有更多了", footer.getText().toString());

        house("新房源");
        // Dragging down 590 pixels from the top and releasing reloads from the first page. This
        // brings the newest house to the top and resets the footer to "更多".
        served("GET house", () -> {
            long now = SystemClock.uptimeMillis();
            houses.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            houses.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 20, 0));
            houses.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 600, 0));
            houses.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 600, 0));
        });
        assertEquals("新房源", titles(houses).get(0));
        assertEquals("更多", footer.getText().toString());
    }

    @Test
    public void itsButtonsOpenTheDetailSubscriptionNearbyAndSearch() {
        house("东直门两居");
        house("国贸一居", "community", "国贸公寓", "communityId", "2");
        HouseListActivity list = start(new Intent());
        ListView houses = list.findViewById(R.id.lv_house);
        // Row 1 is the older, first stored house, which is expected to open with houseId 1.
        clickRow(houses, 1);
        assertEquals(1, started(list, HouseDetailActivity.class).getIntExtra("houseId", 0));
        list.findViewById(R.id.btn_subscribe).performClick();
        started(list, SubscriptionHouseActivity.class);
        list.findViewById(R.id.btn_nearby).performClick();
        started(list, NearbyHouseActivity.class);

        list.findViewById(R.id.txt_search).performClick();
        Intent search = started(list, SearchHouseActivity.class);
        // Search is opened with the list's tradeType and purpose, both 1 here.
        assertEquals(1, search.getIntExtra("tradeType", 0));
        assertEquals(1, search.getIntExtra("purpose", 0));
        // Returning a keyword from search reloads the list filtered by it and shows the keyword in
        // the search field. 国贸公寓 matches only 国贸一居.
        served("GET house", () -> shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("kw", "国贸公寓")));
        assertEquals(asList("国贸一居"), titles(houses));
        assertEquals("国贸公寓", ((TextView) list.findViewById(R.id.txt_search)).getText().toString());

        // Back from a keyword's results opens the whole list again.
        list.findViewById(R.id.btn_previous).performClick();
        started(list, HouseListActivity.class);
        assertTrue(list.isFinishing());
    }

    @Test
    public void theWholeCountryPicksACityThenADistrictThenABlock() {
        regions();
        house("东直门两居");
        house("西单三居", "regionId", "110102", "blockId", "11010201", "region", "西城区");
        house("石家庄两居", "cityId", "1301", "regionId", "130102", "blockId", "13010201");
        // isAllCity drops the city filter, so all three houses, including 石家庄, show.
        HouseListActivity list = start(new Intent().putExtra("isAllCity", true));
        ListView houses = list.findViewById(R.id.lv_house);
        assertEquals(3, titles(houses).size());

        // In the whole-country view the region popup has three levels: city, then district, then
        // block. Only the final block pick reloads, leaving just 西单三居.
        pick(list, R.id.layout_region, R.id.lv_menu_one, 1);
        pick(list, R.id.layout_region, R.id.lv_menu_two, 2);
        served("GET house", () -> pick(list, R.id.layout_region, R.id.lv_menu_three, 1));
        assertEquals(asList("西单三居"), titles(houses));
        assertEquals("西单", ((TextView) list.findViewById(R.id.sel_region)).getText().toString());
    }
}
