/*
 * Tests the image viewer, the deletable image pager and a new house's unit screen. The pager sends
 * each deletion back to its caller through the `Handler` set on `app`. The test collects those
 * messages and checks the deleted path in order. The unit screen is driven only by intent extras,
 * as the new-house detail screen sends them.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CallRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The picture pagers and a new house's unit. */
public class PagerScreensTest extends AppTestCase {

    @Test
    public void viewerPagesThroughTheImagesFromThePositionGiven() {
        ArrayList<String> images = new ArrayList<String>(Arrays.asList("a!D01", "b!D01", "c!D01"));
        PagerViewActivity viewer = Robolectric.buildActivity(PagerViewActivity.class,
                new Intent().putStringArrayListExtra("images", images).putExtra("position", 1)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.newhouse_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        viewer.findViewById(R.id.btn_previous).performClick();
        // `btn_previous` closes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletingTellsTheCallerWhichPictureWentAndTheLastOneCloses() {
        List<Message> told = new ArrayList<Message>();
        app.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Android recycles a `Message` once `handleMessage` returns, so a copy is kept for
                // the assertions.
                told.add(Message.obtain(msg));
            }
        });
        ArrayList<String> images = new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        // `msg` 4 is sent back as the message's `what`, and `position` 1 starts on
        // `/sdcard/b.jpg`.
        Intent intent = new Intent().putStringArrayListExtra("images", images).putExtra("msg", 4).putExtra("position", 1);
        PagerImageActivity pager = Robolectric.buildActivity(PagerImageActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, pager.findViewById(R.id.delete_btn_image).getVisibility());
        // The first deletion removes the shown image, b. Deleting the remaining one, a, empties
        // the pager and finishes it.
        for (String expected : new String[] {"/sdcard/b.jpg", "/sdcard/a.jpg"}) {
            pager.findViewById(R.id.delete_btn_image).performClick();
            // Deletion waits for the confirm dialog's positive button.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The handler message is posted to the main looper, so it is delivered only after the
            // looper runs.
            settle();
            assertEquals(4, told.get(told.size() - 1).what);
            assertEquals(expected, told.get(told.size() - 1).getData().getString("imagePath"));
        }
        assertTrue(pager.isFinishing());

        // `judge` 1 opens the same images view-only, with the delete button hidden.
        PagerImageActivity viewOnly = Robolectric.buildActivity(PagerImageActivity.class, intent.putExtra("judge", 1)).setup().get();
        assertEquals(View.GONE, viewOnly.findViewById(R.id.delete_btn_image).getVisibility());
    }

    @Test
    public void unitShowsWhatTheNewHouseDetailGaveAndItsButtonsOpenTheirScreens() {
        login();
        Intent intent = new Intent().putExtra("title", "三居 120平").putExtra("imagePath", "http://127.0.0.1/image1/u.png!D01")
                .putExtra("purpose", "住宅").putExtra("tradeType", "在售").putExtra("mainUnit", 1).putExtra("houseTag", "南北通透")
                .putExtra("hotPoint", "大阳台").putExtra("phone", "4008001234").putExtra("projectId", 12);
        HouseUnitDetailActivity unit = Robolectric.buildActivity(HouseUnitDetailActivity.class, intent).setup().get();
        assertEquals("三居 120平", ((TextView) unit.findViewById(R.id.txt_houseunit_title)).getText().toString());
        assertEquals("大阳台", ((TextView) unit.findViewById(R.id.txt_houseunit_desc)).getText().toString());
        // `mainUnit` 1 makes `house_unit_main` visible.
        assertEquals(View.VISIBLE, unit.findViewById(R.id.house_unit_main).getVisibility());

        unit.findViewById(R.id.vp_houseunit_image).performClick();
        Intent pager = shadowOf(unit).getNextStartedActivity();
        assertEquals(PagerViewActivity.class.getName(), pager.getComponent().getClassName());
        // Clicking the unit image opens the viewer with that one image path.
        assertEquals("http://127.0.0.1/image1/u.png!D01", pager.getStringArrayListExtra("images").get(0));
        unit.findViewById(R.id.btn_reservation).performClick();
        Intent reserve = shadowOf(unit).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), reserve.getComponent().getClassName());
        assertEquals(12, reserve.getIntExtra("projectId", 0));
        unit.findViewById(R.id.btn_callto_broker).performClick();
        assertEquals("tel://4008001234", shadowOf(unit).getNextStartedActivity().getData().toString());
        // The call is logged like the detail screen's call, with relation type 2 and the project
        // id from the extras, 12.
        CallRecord call = app.getDB().findAll(CallRecord.class).get(0);
        assertEquals(2, call.getRelationType());
        assertEquals(12, call.getRelationId());
    }
}
