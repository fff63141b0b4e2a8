/*
 * Checks the hot list screen. For the app's city it shows the city's hot new-house project as a
 * header above that city's hot houses. With isall, every hot house is listed and the header is
 * hidden. With nothing hot, the list is empty and the header stays hidden. The screen is always
 * built inside served so its house/hot request has been handled before anything is asserted.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solrolin.fybanks.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HotspotListActivityTest extends HouseListTestCase {

    /**
     * The one-element array lets the lambda hand the built activity out, since a lambda can't
     * assign a local variable.
     */
    private HotspotListActivity start(Intent intent) {
        HotspotListActivity[] hot = new HotspotListActivity[1];
        served("GET house/hot", () -> hot[0] = Robolectric.buildActivity(HotspotListActivity.class, intent).setup().get());
        return hot[0];
    }

    @Test
    public void showsTheCityHotProjectAboveItsHotHouses() {
        // City 1101 is the app's city, so only its hot rows count: the project with hot true
        // becomes the header. Of the three houses, the non-hot one and the one in city 1301 are
        // left out, which gives the count of 1 below.
        app.setCityId(1101);
        server.add("newhouse", "projectId", "projectId", 7, "title", "城东花园二期", "cityId", 1101, "region", "东城区",
                "address", "东直门大街1号", "lowestPrice", 40000, "highestPrice", 52000, "totleHouse", 36, "hot", true);
        house("热门两居", "hot", true);
        house("普通两居");
        house("石家庄热门", "cityId", "1301", "hot", true);
        HotspotListActivity hot = start(new Intent());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.ln_hothouse).getVisibility());
        assertEquals("城东花园二期", text(hot.getWindow().getDecorView(), R.id.tv_advTitle));
        // The average-price label joins the lowest and highest price with a tilde: 40000 and 52000
        // give "40000~52000".
        assertEquals("40000~52000", text(hot.getWindow().getDecorView(), R.id.tv_junjia));
        assertEquals("36", text(hot.getWindow().getDecorView(), R.id.tv_totalCount));
        ListView houses = hot.findViewById(R.id.lv_hothouse1);
        assertEquals(1, houses.getCount());
        View row = houses.getAdapter().getView(0, null, houses);
        assertEquals("热门两居", text(row, R.id.tv_item_title));
        assertEquals("100.0万元", text(row, R.id.tv_item_price));

        houses.performItemClick(row, 0, 0);
        // Tapping the row starts the house detail with houseId 1, the first house added here.
        assertEquals(1, started(hot, HouseDetailActivity.class).getIntExtra("houseId", 0));
        hot.findViewById(R.id.ln_hothouse).performClick();
        // Tapping the header opens the new-house detail for project 7.
        assertEquals(7, started(hot, NewHouseDetailActivity.class).getIntExtra("projectId", 0));
    }

    @Test
    public void theWholeCountryListsEveryHotHouseAndNoneLeavesTheHeaderOut() {
        house("热门两居", "hot", true);
        house("石家庄热门", "cityId", "1301", "hot", true);
        HotspotListActivity hot = start(new Intent().putExtra("isall", true));
        // With isall, the header is hidden and hot houses from both cities are listed (2 rows).
        assertEquals(View.GONE, hot.findViewById(R.id.ln_hothouse).getVisibility());
        assertEquals(2, ((ListView) hot.findViewById(R.id.lv_hothouse1)).getCount());

        // With the house table cleared, a fresh start gets no hot houses.
        server.table("house").clear();
        HotspotListActivity none = start(new Intent());
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_hothouse1)).getCount());
        assertEquals(View.GONE, none.findViewById(R.id.ln_hothouse).getVisibility());
        // The empty screen keeps the repeating background image on its root.
        assertEquals(R.drawable.bg_image_repeat, shadowOf(none.findViewById(R.id.ln_hot_root).getBackground()).getCreatedFromResId());
    }
}
