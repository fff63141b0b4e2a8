/*
 * Checks that the business listing shows only offices and shops, that the more menu and the shop
 * tab filter them by trade and type, and that search results, row taps and the back button reach
 * the right screens. Each action that reloads the list is wrapped in served, so assertions run
 * after GET house has been served.
 */
package com.solrolin.fybanks.b2b.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BusinessListActivityTest extends HouseListTestCase {

    @Test
    public void theTabsAndTypeChooseOfficesOrShopsForSaleOrRent() {
        // Two offices (purpose 2) for sale and rent, one shop for rent (purpose 3) and one house
        // with neither; the house never shows, and the offices are listed newest first.
        house("国贸写字楼", "purpose", "2", "totalPrice", "500");
        house("国贸写字楼出租", "purpose", "2", "tradeType", "2", "dayM2Price", "5");
        house("临街商铺", "purpose", "3", "tradeType", "2", "monthPrice", "8000");
        house("东直门两居");
        BusinessListActivity list = Robolectric.buildActivity(BusinessListActivity.class).setup().get();
        waitForServed("GET house");
        ListView houses = list.findViewById(R.id.lv_house);
        assertEquals(asList("国贸写字楼出租", "国贸写字楼"), titles(houses));

        // Item 2 of the second menu list keeps only rentals, which changes both the row price
        // format and the price filter label.
        served("GET house", () -> pick(list, R.id.layout_more, R.id.lv_menu_two, 2));
        assertEquals(asList("国贸写字楼出租"), titles(houses));
        assertEquals("5元/平米.天", text(row(houses, 0), R.id.house_item_price));
        assertEquals("租金", ((TextView) list.findViewById(R.id.sel_price)).getText().toString());

        // The shop tab keeps the rental choice, so the monthly rent of the shop is shown.
        served("GET house", () -> list.findViewById(R.id.btn_shangpu).performClick());
        assertEquals(asList("临街商铺"), titles(houses));
        assertEquals("8000元/月", text(row(houses, 0), R.id.house_item_price));
        clickRow(houses, 0);
        // houseId 3 is the third house added.
        assertEquals(3, started(list, HouseDetailActivity.class).getIntExtra("houseId", 0));

        list.findViewById(R.id.txt_search).performClick();
        Intent search = started(list, SearchHouseActivity.class);
        // Returning a keyword from the search screen reloads the list filtered by 临街.
        served("GET house", () -> shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("kw", "临街")));
        assertEquals(asList("临街商铺"), titles(houses));
        list.findViewById(R.id.btn_previous).performClick();
        started(list, HouseListActivity.class);
    }
}
