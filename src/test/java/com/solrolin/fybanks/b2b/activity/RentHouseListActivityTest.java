/*
 * Checks the rental house list against seeded house records, using the HouseListTestCase helpers
 * to seed houses, pick filter menu entries and wait for each served "GET house" request. The first
 * test proves that only rentals of the current city are listed and that each region, price and
 * more filter reloads the list. The second covers paging, row taps, the subscribe, nearby and
 * search buttons, and the keyword coming back from search.
 */
package com.solrolin.fybanks.b2b.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RentHouseListActivityTest extends HouseListTestCase {

    /**
     * Returns only after the first "GET house" has been served, so callers can read rows at once.
     */
    private RentHouseListActivity start() {
        RentHouseListActivity list = Robolectric.buildActivity(RentHouseListActivity.class).setup().get();
        waitForServed("GET house");
        return list;
    }

    @Test
    public void listsTheCityRentalsAndReloadsWithEachFilter() {
        regions();
        app.setCityId(1101);
        // The house with no tradeType and the rental with cityId 1301 are expected to be left out,
        // and the two that remain are listed in reverse of the order they were added.
        house("东直门整租", "tradeType", "2", "monthPrice", "2500", "decorationState", "3");
        house("西单合租", "tradeType", "2", "monthPrice", "1500", "decorationState", "1", "bedRooms", "1",
                "regionId", "110102", "blockId", "11010201", "region", "西城区");
        house("东直门出售");
        house("石家庄整租", "tradeType", "2", "monthPrice", "900", "cityId", "1301");
        RentHouseListActivity list = start();
        ListView houses = list.findViewById(R.id.lv_house);
        assertEquals(asList("西单合租", "东直门整租"), titles(houses));
        // A row whose monthPrice is 2500 shows it as "2500元/月".
        assertEquals("2500元/月", text(row(houses, 1), R.id.house_item_price));

        // Only the second-level pick is wrapped in served: the first-level pick chooses a district
        // and is not expected to send a request, while block 0 under it does.
        pick(list, R.id.layout_region, R.id.lv_menu_one, 2);
        served("GET house", () -> pick(list, R.id.layout_region, R.id.lv_menu_two, 0));
        assertEquals(asList("西单合租"), titles(houses));
        assertEquals("西城区", ((TextView) list.findViewById(R.id.sel_region)).getText().toString());

        // Index 0 on a first-level menu clears that filter, so each later filter is tried on its
        // own; price entry 3 reads "2000-3000元" and keeps only the 2500 rental.
        served("GET house", () -> pick(list, R.id.layout_region, R.id.lv_menu_one, 0));
        served("GET house", () -> pick(list, R.id.layout_price, R.id.lv_menu_one, 3));
        assertEquals(asList("东直门整租"), titles(houses));
        assertEquals("2000-3000元", ((TextView) list.findViewById(R.id.sel_price)).getText().toString());

        served("GET house", () -> pick(list, R.id.layout_price, R.id.lv_menu_one, 0));
        // More entry 1 followed by sub-entry 1 shows "毛坯" and keeps only the house seeded with
        // decorationState "1".
        pick(list, R.id.layout_more, R.id.lv_menu_one, 1);
        served("GET house", () -> pick(list, R.id.layout_more, R.id.lv_menu_two, 1));
        assertEquals(asList("西单合租"), titles(houses));
        assertEquals("毛坯", ((TextView) list.findViewById(R.id.sel_more)).getText().toString());

        // Sub-entry 3 matches neither house, so the list is empty and the no-result layout becomes
        // visible.
        served("GET house", () -> pick(list, R.id.layout_more, R.id.lv_menu_two, 3));
        assertEquals(asList(), titles(houses));
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_search_no_result).getVisibility());
    }

    @Test
    public void itsButtonsOpenTheDetailSubscriptionNearbyAndSearch() {
        // Eleven rentals need the more footer before all are listed; only 整租1 lies in 国贸公寓, which
        // the keyword search later picks out.
        for (int i = 1; i <= 11; i++) {
            house("整租" + i, "tradeType", "2", "monthPrice", "2500", "community", i == 1 ? "国贸公寓" : "阳光花园");
        }
        RentHouseListActivity list = start();
        ListView houses = list.findViewById(R.id.lv_house);
        served("GET house", () -> more(houses));
        assertEquals(11, titles(houses).size());
        // Row 10, the last, is expected to open house id 1, the first one seeded.
        clickRow(houses, 10);
        assertEquals(1, started(list, HouseDetailActivity.class).getIntExtra("houseId", 0));
        list.findViewById(R.id.btn_subscribe).performClick();
        started(list, SubscriptionRentHouseActivity.class);
        list.findViewById(R.id.btn_nearby).performClick();
        started(list, NearbyRentHouseActivity.class);

        list.findViewById(R.id.txt_search).performClick();
        Intent search = started(list, SearchHouseActivity.class);
        // The search screen is told the rental tradeType 2, and handing back kw 国贸 reloads the
        // list with only the 国贸公寓 house.
        assertEquals(2, search.getIntExtra("tradeType", 0));
        served("GET house", () -> shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("kw", "国贸")));
        assertEquals(asList("整租1"), titles(houses));
    }
}
