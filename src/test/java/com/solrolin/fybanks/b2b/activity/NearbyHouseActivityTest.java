/*
 * Checks the nearby sale-house screen: houses stored with `house` are listed nearest first, within
 * a distance of the device position, and only when they are for sale. The distance menu sends a
 * new house request and narrows the list.
 */
package com.solrolin.fybanks.b2b.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NearbyHouseActivityTest extends HouseListTestCase {

    @Test
    public void listsTheHousesWithinTheChosenDistanceOfTheDevice() {
        // The location stand-in reports 39.915, 116.404 (config.properties).
        house("两站地", "latitude", "39.935", "longitude", "116.404");
        // About 0.003 degrees of latitude north of the device, which is 0.003 × 111.2 km ≈ 0.33
        // km, shown as "0.33千米".
        house("楼下", "latitude", "39.918", "longitude", "116.404");
        // This one is far outside the default range and is never listed.
        house("郊区", "latitude", "40.2", "longitude", "116.404");
        // This one is near, but a rental, so the sale list leaves it out.
        house("楼下出租", "latitude", "39.918", "longitude", "116.404", "tradeType", "2", "monthPrice", "3000");
        NearbyHouseActivity nearby = Robolectric.buildActivity(NearbyHouseActivity.class).setup().get();
        waitForServed("GET house");
        ListView houses = nearby.findViewById(R.id.house_list);
        assertEquals("当前位置：北京市东城区", ((TextView) nearby.findViewById(R.id.txt_current_location)).getText().toString());
        // 两站地, about 0.02 × 111.2 ≈ 2.2 km away, lists after 楼下.
        assertEquals(asList("楼下", "两站地"), titles(houses));
        assertEquals("0.33千米", text(row(houses, 0), R.id.house_item_distance));

        // Distance entry 1 is "1千米以内", which drops 两站地 at about 2.2 km.
        served("GET house", () -> pick(nearby, R.id.layout_distance, R.id.lv_menu_one, 1));
        assertEquals(asList("楼下"), titles(houses));
        assertEquals("1千米以内", ((TextView) nearby.findViewById(R.id.distance)).getText().toString());

        clickRow(houses, 0);
        // 楼下 was the second house stored, so its `houseId` is 2.
        assertEquals(2, started(nearby, HouseDetailActivity.class).getIntExtra("houseId", 0));
    }
}
