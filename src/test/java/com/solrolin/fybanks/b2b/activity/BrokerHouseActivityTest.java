/*
 * Checks that the broker house screen, opened for brokerId 5, lists only that broker's houses for
 * sale, titles itself with the broker's name, and opens the detail page of a tapped row. The
 * helpers house, titles, clickRow and started come from HouseListTestCase.
 */
package com.solrolin.fybanks.b2b.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrokerHouseActivityTest extends HouseListTestCase {

    @Test
    public void listsTheBrokersHousesForSale() {
        server.add("broker", "brokerId", "brokerId", 5, "username", "li", "password", "x", "name", "李经纪");
        // Broker 5 has one sale and one rental (tradeType "2"), and broker 6 has a sale; only the
        // first should be listed.
        house("李的两居", "brokerId", 5);
        house("李的出租", "brokerId", 5, "tradeType", "2");
        house("别人的两居", "brokerId", 6);
        BrokerHouseActivity broker = Robolectric.buildActivity(BrokerHouseActivity.class,
                new Intent().putExtra("brokerId", 5)).setup().get();
        waitForServed("GET house");
        // The title needs a second request for the broker's data, so the test waits for both
        // before settling.
        waitFor(() -> server.log.contains("GET broker/regchain/5"));
        settle();
        assertEquals("李经纪的房源", ((TextView) broker.findViewById(R.id.title_broker_house)).getText().toString());
        ListView houses = broker.findViewById(R.id.house_list);
        assertEquals(asList("李的两居"), titles(houses));

        clickRow(houses, 0);
        // The first house added was numbered 1 by the server.
        assertEquals(1, started(broker, HouseDetailActivity.class).getIntExtra("houseId", 0));
    }
}
