/*
 * Checks the nearby rental screen: only rentals are listed, nearest first, and the distance and
 * "more" menus each send a new house request that narrows the list. Stored order sets `houseId`,
 * which is what a row click opens.
 */
package com.solrolin.fybanks.b2b.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.solrolin.fybanks.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NearbyRentHouseActivityTest extends HouseListTestCase {

    @Test
    public void listsTheRentalsWithinTheChosenDistanceAndDecoration() {
        house("楼下精装", "tradeType", "2", "monthPrice", "3000", "decorationState", "3", "latitude", "39.918", "longitude", "116.404");
        // At 39.916 it is about 0.11 km away, nearer than 39.918 at about 0.33 km, so it lists
        // first.
        house("楼下毛坯", "tradeType", "2", "monthPrice", "2000", "decorationState", "1", "latitude", "39.916", "longitude", "116.404");
        // About 0.045 × 111.2 ≈ 5 km away: listed by default, dropped by the 1 km entry.
        house("远处精装", "tradeType", "2", "monthPrice", "3000", "decorationState", "3", "latitude", "39.960", "longitude", "116.404");
        // This is a sale listing, so the rental screen never shows it.
        house("楼下出售", "latitude", "39.918", "longitude", "116.404");
        NearbyRentHouseActivity nearby = Robolectric.buildActivity(NearbyRentHouseActivity.class).setup().get();
        waitForServed("GET house");
        ListView houses = nearby.findViewById(R.id.house_list);
        assertEquals(asList("楼下毛坯", "楼下精装", "远处精装"), titles(houses));
        assertEquals("3000元/月", text(row(houses, 1), R.id.house_item_price));

        served("GET house", () -> pick(nearby, R.id.layout_distance, R.id.lv_menu_one, 1));
        // The first pick in the "more" menu sends no request; only the pick from its second column
        // below reloads the list, which leaves out the 毛坯 house.
        pick(nearby, R.id.layout_more, R.id.lv_menu_one, 1);
        served("GET house", () -> pick(nearby, R.id.layout_more, R.id.lv_menu_two, 4));
        assertEquals(asList("楼下精装"), titles(houses));

        clickRow(houses, 0);
        // 楼下精装 was stored first, so its `houseId` is 1.
        assertEquals(1, started(nearby, HouseDetailActivity.class).getIntExtra("houseId", 0));
    }
}
