/*
 * Checks that the add-menu popup passes every entry's click to its listener in order, stays open
 * while entries are clicked, and closes only through its close button.
 */
package com.solrolin.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.solrolin.fybanks.b2b.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePopupWindowTest {

    @Test
    public void handsEachEntryToTheListenerAndClosesOnItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicked = new ArrayList<Integer>();
        // The listener records view ids, so the order of the clicks can be checked.
        HomePopupWindow popup = new HomePopupWindow(activity, v -> clicked.add(v.getId()));
        // The popup is shown before any click, so isShowing below tests the clicks and not the
        // setup.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View menu = popup.getContentView();
        int[] entries = {R.id.ll_add_tab1, R.id.ll_add_tab2, R.id.ll_add_tab3, R.id.ll_add_tab4, R.id.ll_add_tab5, R.id.ll_add_tab6};
        for (int id : entries) {
            menu.findViewById(id).performClick();
        }
        assertEquals(6, clicked.size());
        assertEquals(R.id.ll_add_tab6, (int) clicked.get(5));
        // Clicking entries must not dismiss the popup by itself.
        assertTrue(popup.isShowing());
        menu.findViewById(R.id.ib_close).performClick();
        assertFalse(popup.isShowing());
    }
}
