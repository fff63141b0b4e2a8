package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;

/** Stores the records that the house lists read, and reads back what a list shows. */
public abstract class HouseListTestCase extends AppTestCase {
    /**
     * Each stored house takes this time and bumps it, so every later house is newer. JUnit builds
     * a new instance per test, so the time restarts for each test.
     */
    private long createTime = 1700000000000L;

    /** A finger on the screen puts it in touch mode: lists then keep no selected row and show their top. */
    @Before
    public void touchMode() {
        // Runs before each test, so list assertions do not depend on a selected row.
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
    }

    /**
     * A house as the publish forms store it (their field names, values as text): a home for sale
     * in 阳光花园, 东直门, 东城区, 北京市, then the given fields; each later one is newer.
     */
    protected Map<String, Object> house(String title, Object... fields) {
        // The server keys the row by houseId. Prices, areas and room counts are text, while
        // brokerId and createTime are not.
        Map<String, Object> house = server.add("house", "houseId", "tradeType", "1", "purpose", "1", "cityId", "1101",
                "regionId", "110101", "blockId", "11010101", "region", "东城区", "communityId", "1", "community", "阳光花园",
                "title", title, "totalPrice", "100", "buildArea", "80", "bedRooms", "2", "livingRooms", "1",
                "brokerId", 1, "createTime", createTime++);
        // Fields come as name and value pairs that override the defaults. An odd count reads past
        // the end of the array and throws.
        for (int i = 0; i < fields.length; i += 2) {
            house.put((String) fields[i], fields[i + 1]);
        }
        return house;
    }

    /** Stores 北京市 (two districts with a block each) and 石家庄, and has the app load them. */
    protected void regions() {
        // Ids nest by prefix. For example, 110101 belongs to 1101, and 11010101 belongs to 110101.
        Object[][] regions = {{1101, "北京市"}, {110101, "东城区"}, {11010101, "东直门"}, {110102, "西城区"},
                {11010201, "西单"}, {1301, "石家庄"}};
        for (Object[] region : regions) {
            server.add("region", "id", "id", region[0], "name", region[1], "pinyin", "");
        }
        // Loading runs asynchronously. The wait ends once 北京市 is known with both of its districts.
        app.loadData();
        waitFor(() -> app.getRegionInfo(1101) != null && app.getRegionInfo(1101).getSubRegion().size() == 2);
    }

    /** The titles that the list's rows show, top to bottom. */
    protected static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // Skips headers at the start and footers at the end, and gives an empty list when there is
        // no adapter. For example, one header, ten houses and one footer make a count of 12, so
        // positions 1 to 10 are read.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(text(adapter.getView(i, null, list), R.id.house_item_title));
        }
        return titles;
    }

    /** The row (counted from 0, below any header) as the list shows it. */
    protected static View row(ListView list, int row) {
        // A null convertView makes the adapter build a fresh view for the position.
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    protected static void clickRow(ListView list, int row) {
        // The adapter position includes headers, while the row index passed in does not.
        list.performItemClick(row(list, row), row + list.getHeaderViewsCount(), 0);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a filter of the screen, then the item at position in the list (R.id.lv_menu_*) of its popup. */
    protected void pick(Activity activity, int filter, int list, int position) {
        activity.findViewById(filter).performClick();
        // The filter click has just shown this popup, so the application's latest popup is the
        // filter's menu.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(list);
        // The item view's own click handler makes the pick, rather than the list's item click.
        items.getAdapter().getView(position, null, items).performClick();
    }

    /** Taps the list's footer button ("更多"). */
    protected static void more(ListView list) {
        list.findViewById(R.id.drop_down_list_footer_button).performClick();
    }

    /** Runs the action and waits until the server has answered one more request for the resource. */
    protected void served(String request, Runnable action) {
        // The log may already hold earlier identical requests. Only a count above the one taken
        // before the action proves that the action caused a new request.
        int before = count(request);
        action.run();
        waitFor(() -> count(request) > before);
        // Lets the answer's callbacks update the views before the caller asserts.
        settle();
    }

    private int count(String request) {
        // Holds the log's monitor while Collections.frequency walks it.
        synchronized (server.log) {
            return Collections.frequency(server.log, request);
        }
    }

    /** The screen that the activity started last, checked to be the given one. */
    protected static Intent started(Activity activity, Class<?> screen) {
        // Pops the next started intent. If nothing was started, the next line throws on null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
