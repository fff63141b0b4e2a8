package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Checks the logged-in broker's own listings screen. house/my is fetched per tab, and the test
 * reads the titles of the rows on screen. A row opens HouseDetailActivity with the house id and
 * session id. Sale homes, rentals and business premises each have a tab, and the rental tab pages
 * by ten.
 */
public class MyHouseListActivityTest extends AppTestCase {

    /**
     * Only rows laid out on screen are read. Header and footer views have no title view and are
     * skipped.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.house_item_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void listsTheBrokersOwnListingsByTabAndARowOpensItsOwnDetail() {
        Map<String, Object> me = login();
        Map<String, Object> home = Houses.house(server, me.get("brokerId"), 0, 1, 1, "我的两居");
        // Giving this listing createTime 1 makes it the oldest, so it is listed after the
        // three-room listing.
        home.put("createTime", 1L);
        Houses.house(server, me.get("brokerId"), 0, 1, 1, "我的三居");
        Houses.house(server, me.get("brokerId"), 0, 2, 1, "我的出租");
        Houses.house(server, me.get("brokerId"), 0, 1, 2, "我的写字楼");
        Houses.house(server, me.get("brokerId"), 0, 2, 3, "我的商铺");
        // A listing of broker 99 must never appear in any tab.
        Houses.house(server, 99, 0, 1, 1, "别人的两居");

        MyHouseListActivity screen = Robolectric.buildActivity(MyHouseListActivity.class).setup().get();
        waitForServed("GET house/my");
        ListView list = screen.findViewById(R.id.lv_requirement);
        waitFor(() -> titles(list).size() == 2);
        assertEquals(List.of("我的三居", "我的两居"), titles(list));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_data_loading).getVisibility());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.house_item_title);
            if (title != null && title.getText().toString().equals("我的两居")) {
                // The adapter position is the first visible position plus the child index, so the
                // click is right even if the list has scrolled.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
            }
        }
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(home.get("houseId"), detail.getIntExtra("houseId", 0));
        // The detail Intent carries the session id that login gave, "sid-1".
        assertEquals("sid-1", detail.getStringExtra("sid"));

        // Clearing the log before each tab click makes waitForServed wait for the new request.
        server.log.clear();
        screen.findViewById(R.id.btn_zufang).performClick();
        waitForServed("GET house/my");
        waitFor(() -> titles(list).equals(List.of("我的出租")));
        server.log.clear();
        screen.findViewById(R.id.btn_business_house).performClick();
        waitForServed("GET house/my");
        // The business tab gathers office and shop listings whatever their trade type.
        waitFor(() -> titles(list).size() == 2 && titles(list).containsAll(List.of("我的商铺", "我的写字楼")));
    }

    @Test
    public void theRentalTabShowsItsNextPage() {
        Map<String, Object> me = login();
        for (int i = 1; i <= 11; i++) {
            Houses.house(server, me.get("brokerId"), 0, 2, 1, "我的出租" + i);
        }
        MyHouseListActivity screen = Robolectric.buildActivity(MyHouseListActivity.class).setup().get();
        waitForServed("GET house/my");
        ListView list = screen.findViewById(R.id.lv_requirement);
        server.log.clear();
        screen.findViewById(R.id.btn_zufang).performClick();
        waitForServed("GET house/my");
        // The adapter's count includes a header and a footer row, hence the minus 2. Eleven
        // rentals show 10 at first, and the footer button adds the eleventh.
        assertEquals(10, list.getAdapter().getCount() - 2);
        server.log.clear();
        screen.findViewById(R.id.drop_down_list_footer_button).performClick();
        waitForServed("GET house/my");
        assertEquals(11, list.getAdapter().getCount() - 2);
    }
}
