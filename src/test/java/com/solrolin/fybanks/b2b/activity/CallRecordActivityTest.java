/*
 * Robolectric tests of the call-record screen, which lists the listings a broker has phoned in
 * sale, new-house and rental tabs. Each test seeds listings on the fake server and CallRecord rows
 * in the local database, builds the screen, and waits for its fetch before it checks the rows, the
 * taps and the clear button.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CallRecord;

import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CallRecordActivityTest extends AppTestCase {

    /**
     * Saves one call stamped with the current time. The ids come straight from server maps and are
     * cast to Integer. In these tests relation type 1 pairs with a sale listing, 2 with a
     * new-house project and 3 with a rental.
     */
    private void call(Object brokerId, int relationType, Object relationId) {
        CallRecord call = new CallRecord();
        call.setBrokerId((Integer) brokerId);
        call.setRelationType(relationType);
        call.setRelationId((Integer) relationId);
        call.setCreateTime(new Date());
        app.getDB().save(call);
    }

    /** Clicks the list's first row of data, as the user taps it. */
    private static Intent tapFirstRow(CallRecordActivity screen, String title) {
        ListView list = screen.findViewById(R.id.lv_call_list);
        // The list holds two rows besides the data rows, so more than two children means the data
        // rows have been laid out.
        waitFor(() -> list.getChildCount() > 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Listing rows keep their title in house_item_title and project rows keep it in
            // tv_title. The title's first character decides which one is read, which fits the
            // titles used here.
            TextView text = row.findViewById(title.startsWith("东") ? R.id.house_item_title : R.id.tv_title);
            if (text != null && title.equals(text.getText().toString())) {
                // performItemClick takes the adapter position, so the index among visible children
                // is offset by the first visible position.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, i);
            }
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listsTheCalledListingsByKindAndOpensTheirDetails() {
        Map<String, Object> me = login();
        Map<String, Object> sale = Houses.house(server, 7, 0, 1, 1, "东花园两居");
        Map<String, Object> rent = Houses.house(server, 7, 0, 2, 1, "东花园出租");
        Houses.house(server, 7, 0, 1, 1, "未拨打的房源");
        server.add("newhouse", "projectId", "projectName", "城东花园二期", "region", "东城区", "lowestPrice", 50000, "highestPrice", 60000);
        call(me.get("brokerId"), 1, sale.get("houseId"));
        call(me.get("brokerId"), 3, rent.get("houseId"));
        call(me.get("brokerId"), 2, 1);
        // This call belongs to broker 99, not the logged-in broker, so no tab should list it.
        call(99, 1, 3);

        CallRecordActivity screen = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        waitForServed("GET house/callRecord");
        ListView list = screen.findViewById(R.id.lv_call_list);
        // Only this broker's sale call counts here, once the two extra rows are subtracted.
        assertEquals(1, list.getAdapter().getCount() - 2);
        waitFor(() -> list.getChildCount() > 2);
        // Child 0 is an extra row, so child 1 is the first data row.
        assertEquals("东城区 东花园", ((TextView) list.getChildAt(1).findViewById(R.id.house_item_community)).getText().toString());
        Intent detail = tapFirstRow(screen, "东花园两居");
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sale.get("houseId"), detail.getIntExtra("houseId", 0));

        screen.findViewById(R.id.btn_list_newhouse).performClick();
        waitForServed("GET /new/house/callRecord");
        Intent project = tapFirstRow(screen, "城东花园二期");
        assertEquals(NewHouseDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(1, project.getIntExtra("projectId", 0));

        // The rental tab fetches the same path as the sale tab. Clearing the log makes the wait
        // below need a fresh request.
        server.log.clear();
        screen.findViewById(R.id.btn_list_renthouse).performClick();
        waitForServed("GET house/callRecord");
        assertEquals(rent.get("houseId"), tapFirstRow(screen, "东花园出租").getIntExtra("houseId", 0));
    }

    @Test
    public void clearingEmptiesTheKindShownAndNoCallsShowTheEmptyView() {
        Map<String, Object> me = login();
        Map<String, Object> sale = Houses.house(server, 7, 0, 1, 1, "东花园两居");
        call(me.get("brokerId"), 1, sale.get("houseId"));
        call(me.get("brokerId"), 3, sale.get("houseId"));
        call(99, 1, sale.get("houseId"));
        CallRecordActivity screen = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        waitForServed("GET house/callRecord");
        screen.findViewById(R.id.btn_call_clear).performClick();
        // Clearing the sale tab removes only this broker's sale call and leaves the rental call
        // and broker 99's call.
        assertEquals(2, app.getDB().findAll(CallRecord.class).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_call_no_data_load).getVisibility());

        server.log.clear();
        screen.findViewById(R.id.btn_list_newhouse).performClick();
        waitForServed("GET /new/house/callRecord");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_call_no_data_load).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_call_clear).getVisibility());
    }
}
