/*
 * Checks the list of houses that match the logged-in broker's stored subscription. The test seeds
 * a subscription row and several houses, then checks that only matches by trade type, region,
 * price band or broker group are listed. The popups can narrow the list further. A row opens the
 * house detail, the config button opens the subscription centre, and a screen started without a
 * login goes to login and closes.
 */
package com.solrolin.fybanks.b2b.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubscriptionHouseActivityTest extends HouseListTestCase {

    private SubscriptionHouseActivity start() {
        SubscriptionHouseActivity[] houses = new SubscriptionHouseActivity[1];
        // The list is filled by the GET house/subscription request, so the build runs inside
        // served for it, and the array carries the activity out of the lambda.
        served("GET house/subscription", () -> houses[0] = Robolectric.buildActivity(SubscriptionHouseActivity.class).setup().get());
        return houses[0];
    }

    @Test
    public void listsTheHousesMatchingTheSubscriptionNarrowedByThePopups() {
        Map<String, Object> broker = login();
        // A sale subscription for one region with a price band of 100 to 150; areaFrom and areaTo
        // of 0 set no area bound, since houses of 60 and 100 square metres both match.
        server.add("subscription", "subscriptionId", "brokerId", broker.get("brokerId"), "contentType", "1", "tradeType", "1",
                "purpose", "1", "regionId", 110101, "region", "东城区", "target", 0, "priceFrom", 100, "priceTo", 150,
                "areaFrom", 0, "areaTo", 0);
        house("东城小两居", "totalPrice", "120", "buildArea", "60");
        house("东城大两居", "totalPrice", "140", "buildArea", "100");
        house("东城贵的", "totalPrice", "300");
        house("西城两居", "totalPrice", "120", "regionId", "110102");
        house("东城出租", "tradeType", "2", "monthPrice", "120");
        SubscriptionHouseActivity subscribed = start();
        ListView houses = subscribed.findViewById(R.id.house_list);
        // The overpriced house, the other region and the rental are left out; the two matches are
        // listed with the one added later first.
        assertEquals(asList("东城大两居", "东城小两居"), titles(houses));
        // The price filter label starts from the subscription's band.
        assertEquals("100-150万", ((TextView) subscribed.findViewById(R.id.sel_price)).getText().toString());

        // Area item 4 narrows the list to 90 to 120, which keeps only the 100 square metre house
        // and relabels the area filter.
        served("GET house/subscription", () -> pick(subscribed, R.id.layout_area, R.id.lv_menu_one, 4));
        assertEquals(asList("东城大两居"), titles(houses));
        assertEquals("90-120平米", ((TextView) subscribed.findViewById(R.id.house_area)).getText().toString());

        clickRow(houses, 0);
        // The remaining row is the second house added, and its detail is started with houseId 2.
        assertEquals(2, started(subscribed, HouseDetailActivity.class).getIntExtra("houseId", 0));
        subscribed.findViewById(R.id.btn_config).performClick();
        // The config button reopens the centre on the sale tab by passing tradeType 1.
        assertEquals(1, started(subscribed, SubscriptionCenterActivity.class).getIntExtra("tradeType", 0));
    }

    @Test
    public void aSubscriptionToFriendsListsTheHousesOfTheBrokersLinkMembers() {
        Map<String, Object> broker = login();
        // Target 1 with no region and zero price and area bounds limits the list by broker alone.
        server.add("subscription", "subscriptionId", "brokerId", broker.get("brokerId"), "contentType", "1", "tradeType", "1",
                "purpose", "1", "regionId", 0, "region", "", "target", 1, "priceFrom", 0, "priceTo", 0, "areaFrom", 0, "areaTo", 0);
        // This link row ties the logged-in broker to member 7, so only houses whose brokerId is 7
        // are listed.
        server.add("linkmem", "id", "linkUserId", broker.get("brokerId"), "memberUserId", 7);
        house("朋友的两居", "brokerId", 7);
        house("别人的两居", "brokerId", 8);
        assertEquals(asList("朋友的两居"), titles(start().findViewById(R.id.house_list)));
    }

    @Test
    public void withoutASubscriptionTheEmptyTextShowsAndWithoutLoginTheLoginOpens() {
        login();
        house("东城小两居");
        SubscriptionHouseActivity subscribed = start();
        // A logged-in broker with no stored subscription gets the empty view even though a house
        // exists.
        assertEquals(View.VISIBLE, subscribed.findViewById(R.id.house_list_empty).getVisibility());

        // Clearing the sid logs the broker out before the next screen starts.
        app.setSid("");
        Intent fromNotification = new Intent(app, SubscriptionHouseActivity.class);
        // Only create() is run, because without a login the screen starts login and finishes
        // during onCreate.
        SubscriptionHouseActivity signedOut = Robolectric.buildActivity(SubscriptionHouseActivity.class, fromNotification).create().get();
        Intent login = started(signedOut, LoginActivity.class);
        assertEquals(SubscriptionHouseActivity.class.getName(),
                ((Intent) login.getParcelableExtra("origin_intent")).getComponent().getClassName());
        // The screen finishes itself, so going back from login does not return to an empty list.
        assertTrue(signedOut.isFinishing());
    }
}
