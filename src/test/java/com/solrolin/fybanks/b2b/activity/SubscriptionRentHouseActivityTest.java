/*
 * Checks the rental side of the subscription lists. A rent subscription with a monthly band of
 * 2000 to 3000 must list only rentals inside that band. The more popup narrows the list further,
 * and a row opens the house detail.
 */
package com.solrolin.fybanks.b2b.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.solrolin.fybanks.b2b.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubscriptionRentHouseActivityTest extends HouseListTestCase {

    @Test
    public void listsTheRentalsMatchingTheRentSubscription() {
        Map<String, Object> broker = login();
        // tradeType 2 makes this a rent subscription, so the price bounds apply to monthly rent;
        // zero region, target and area values leave those unfiltered.
        server.add("subscription", "subscriptionId", "brokerId", broker.get("brokerId"), "contentType", "1", "tradeType", "2",
                "purpose", "1", "regionId", 0, "region", "", "target", 0, "priceFrom", 2000, "priceTo", 3000,
                "areaFrom", 0, "areaTo", 0);
        house("整租两居", "tradeType", "2", "monthPrice", "2500");
        house("整租一居", "tradeType", "2", "monthPrice", "2200", "bedRooms", "1");
        house("豪华整租", "tradeType", "2", "monthPrice", "9000");
        house("出售两居", "totalPrice", "2500");
        SubscriptionRentHouseActivity[] started = new SubscriptionRentHouseActivity[1];
        served("GET house/subscription", () -> started[0] = Robolectric.buildActivity(SubscriptionRentHouseActivity.class).setup().get());
        SubscriptionRentHouseActivity subscribed = started[0];
        ListView houses = subscribed.findViewById(R.id.house_list);
        // The 9000 rental falls outside the band and the sale house is left out despite its
        // matching figure; the matches are listed with the one added later first.
        assertEquals(asList("整租一居", "整租两居"), titles(houses));
        // Rental prices show as a monthly amount, unlike the sale lists.
        assertEquals("2500元/月", text(row(houses, 1), R.id.house_item_price));

        // Item 2 of the second menu in the more popup drops the rental stored with one bedroom and
        // keeps the other.
        served("GET house/subscription", () -> pick(subscribed, R.id.layout_more, R.id.lv_menu_two, 2));
        assertEquals(asList("整租两居"), titles(houses));

        clickRow(houses, 0);
        // The remaining row is the first house added, so the detail opens with houseId 1.
        assertEquals(1, started(subscribed, HouseDetailActivity.class).getIntExtra("houseId", 0));
    }
}
