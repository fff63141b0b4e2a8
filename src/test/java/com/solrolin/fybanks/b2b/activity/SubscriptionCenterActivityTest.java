/*
 * Checks the subscription centre, where a broker picks the broker group, region, price band and
 * area band through chains of list dialogs. The test posts the choices and checks the stored row,
 * then reopens the centre to confirm that the choices are read back. Sale and rent subscriptions
 * are kept as separate rows: the tradeType extra selects the rent tab, and a button switches back
 * to the sale one.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SubscriptionCenterActivityTest extends HouseListTestCase {

    /**
     * A one-element array carries the activity out of the lambda, since a lambda cannot assign a
     * local variable. The build runs inside served for GET subscription, so the centre is returned
     * after the load of the saved subscription.
     */
    private SubscriptionCenterActivity start(Intent intent) {
        SubscriptionCenterActivity[] center = new SubscriptionCenterActivity[1];
        served("GET subscription", () -> center[0] = Robolectric.buildActivity(SubscriptionCenterActivity.class, intent).setup().get());
        return center[0];
    }

    /** Taps the row, then the items of the dialogs it opens, one after another. */
    private static void choose(SubscriptionCenterActivity center, int row, int... items) {
        center.findViewById(row).performClick();
        for (int item : items) {
            // Each item click opens the next dialog of the chain, so the latest dialog is fetched
            // again for every item; the region row takes three clicks, one per level.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
    }

    private static String shown(SubscriptionCenterActivity center, int id) {
        return ((TextView) center.findViewById(id)).getText().toString();
    }

    @Test
    public void theChoicesArePostedAndShownWhenTheCentreOpensAgain() {
        regions();
        login();
        SubscriptionCenterActivity center = start(new Intent());
        assertEquals("所有经纪人", shown(center, R.id.txt_person_group_value));
        assertEquals("全部", shown(center, R.id.tv_price_value));

        choose(center, R.id.txt_person_group, 1);
        // Item 0 at each of the three region levels selects the first level-one region, its first
        // district and that district's first area.
        choose(center, R.id.txt_broker_region, 0, 0, 0);
        choose(center, R.id.rl_price, 4);
        choose(center, R.id.rl_area, 4);
        // All three region levels are shown, but the stored region text below keeps only the last
        // two.
        assertEquals("北京市 东城区 东直门", shown(center, R.id.txt_broker_region_value));
        served("POST subscription", () -> center.findViewById(R.id.btn_subscription_sub).performClick());
        assertEquals("订阅提交成功", ShadowToast.getTextOfLatestToast());
        started(center, SubscriptionHouseActivity.class);
        Map<String, Object> stored = server.table("subscription").get(0);
        assertEquals(11010101, stored.get("regionId"));
        assertEquals("东城区 东直门", stored.get("region"));
        // Choosing item 1 in the group dialog stores target 1, which the reopened centre shows
        // again as the friends group.
        assertEquals(1, stored.get("target"));
        // Price item 4 stores the band 100 to 150, shown as 100-150万; area item 4 stores 90 to
        // 120, shown as 90-120平米.
        assertEquals(100, stored.get("priceFrom"));
        assertEquals(150, stored.get("priceTo"));
        assertEquals(90, stored.get("areaFrom"));
        assertEquals(120, stored.get("areaTo"));

        // A fresh centre must fill every row from the stored subscription rather than fall back to
        // the defaults shown at the start of the test.
        SubscriptionCenterActivity again = start(new Intent());
        assertEquals("北京市 东城区 东直门", shown(again, R.id.txt_broker_region_value));
        assertEquals("朋友", shown(again, R.id.txt_person_group_value));
        assertEquals("100-150万", shown(again, R.id.tv_price_value));
        assertEquals("90-120平米", shown(again, R.id.tv_area_value));
    }

    @Test
    public void theRentTabKeepsItsOwnSubscription() {
        regions();
        login();
        SubscriptionCenterActivity center = start(new Intent());
        choose(center, R.id.rl_price, 7);
        served("POST subscription", () -> center.findViewById(R.id.btn_subscription_sub).performClick());

        // The tradeType 2 extra opens the rent tab, which relabels the price row as rent and
        // starts from its own default even though a sale subscription is already stored.
        SubscriptionCenterActivity rent = start(new Intent().putExtra("tradeType", 2));
        assertEquals("租金", shown(rent, R.id.tv_price_title));
        assertEquals("全部", shown(rent, R.id.tv_price_value));
        choose(rent, R.id.rl_price, 2);
        assertEquals("1000-2000元", shown(rent, R.id.tv_price_value));
        served("POST subscription", () -> rent.findViewById(R.id.btn_subscription_sub).performClick());
        started(rent, SubscriptionRentHouseActivity.class);
        // Posting from the rent tab adds a second row instead of overwriting the sale
        // subscription, so each trade type keeps its own.
        assertEquals(2, server.table("subscription").size());

        // Switching back to the sale tab reloads the sale subscription, and the price item 7
        // posted earlier reads back as 300万以上.
        served("GET subscription", () -> rent.findViewById(R.id.btn_sale_subscription).performClick());
        assertEquals("300万以上", shown(rent, R.id.tv_price_value));
    }
}
