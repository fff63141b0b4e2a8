/*
 * Drives the developer's new-house entrust form and the owner's entrust form the way a user would.
 * Each test first submits an empty or half-filled form to check the toast from each validation. It
 * then fills the fields and walks the dialog chains, submits for real, and reads the posted row
 * back from the test server's table. Both tests rely on the regions seeded before each one, which
 * makes the first item of every dialog in the city chain predictable.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.Constants;
import com.solrolin.fybanks.b2b.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class EntrustActivitiesTest extends AppTestCase {

    /**
     * Runs before every test. It stores one region per level as the JSON region preference (11,
     * 1101, 110105, 11010501, each id extending its parent's). It then calls loadData so the city
     * pickers can offer these before any form is built.
     */
    @Before
    public void regions() {
        app.saveStringPref(Constants.PREF_KEY_JSON_REGION_INFO, "[{\"id\":11,\"name\":\"北京\"},{\"id\":1101,\"name\":\"北京市\"},"
                + "{\"id\":110105,\"name\":\"朝阳区\"},{\"id\":11010501,\"name\":\"望京\"}]");
        app.loadData();
    }

    /**
     * The cast means the id must name an EditText in the activity's layout; any other view type
     * throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the row, then the first item of each dialog that follows: city, region, block. */
    private static void pick(Activity activity, int row, int dialogs) {
        activity.findViewById(row).performClick();
        for (int i = 0; i < dialogs; i++) {
            // Each pass takes whatever dialog is latest, so the previous click must already have
            // opened the next dialog. With dialogs = 3 and the seeded regions, this chooses 1101,
            // then 110105, then 11010501.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
    }

    @Test
    public void developersFormNeedsABlockThenPostsTheEntrusting() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the first click.
        DevelopersActivity form = Robolectric.buildActivity(DevelopersActivity.class).setup().get();
        // Nothing is typed yet, so the first check to fail is the one on the house name.
        form.findViewById(R.id.bt_wtsub).performClick();
        assertEquals("楼盘名不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_hname, "阳光新城");
        type(form, R.id.et_kfphone2, "010-12345678");
        type(form, R.id.et_gsmc, "阳光地产");
        type(form, R.id.et_kfname, "赵总");
        // With the four text fields filled, validation gets past them and stops at the missing
        // region.
        form.findViewById(R.id.bt_wtsub).performClick();
        assertEquals("请选择'城市区域'", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.ln_city, 3);
        // The label joins the names of the three picked levels with single spaces; the top level
        // (id 11) is not shown.
        assertEquals("北京市 朝阳区 望京", ((android.widget.TextView) form.findViewById(R.id.lbl_block_name)).getText().toString());
        form.findViewById(R.id.bt_wtsub).performClick();
        // The form finishes only after its post succeeds, so waiting on isFinishing keeps the
        // toast and table reads below from running before the request is done.
        waitFor(form::isFinishing);
        assertEquals("委托成功", ShadowToast.getTextOfLatestToast());
        // Index 0 is the only row, since the table starts empty and the form posts once.
        Map<String, Object> kept = server.table("commissionedNewHouse").get(0);
        assertEquals("阳光新城", kept.get("communityName"));
        assertEquals("010-12345678", kept.get("LinkPhone2"));
        // The region ids arrive at the server as strings, so they are compared with "1101" rather
        // than the int 1101.
        assertEquals("1101", kept.get("cityId"));
        assertEquals("110105", kept.get("regionId"));
        assertEquals("11010501", kept.get("blockId"));
    }

    @Test
    public void ownersFormPostsTypeUseSexAndPlace() {
        OwnerEntrustActivity form = Robolectric.buildActivity(OwnerEntrustActivity.class).setup().get();
        // On an empty owner form, the first check to fail is the real name, before type, sex or
        // region.
        form.findViewById(R.id.bt_wtsub).performClick();
        assertEquals("请输入'真实姓名'", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ln_wttype).performClick();
        // Item 1 of the type dialog is stored as tradetype "2" and shown as "出租" (asserted at the
        // end), so the dialog index and the posted value differ by one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        form.findViewById(R.id.ln_sextype).performClick();
        // Item 1 of the sex dialog posts consignorGender "2", the same index-plus-one mapping.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(form, R.id.ln_city, 3);
        type(form, R.id.et_wtname, "钱业主");
        type(form, R.id.et_wtphone1, "13900000000");
        form.findViewById(R.id.bt_wtsub).performClick();
        // As in the developer test, finishing marks that the post has completed.
        waitFor(form::isFinishing);

        Map<String, Object> kept = server.table("commissionedHouse").get(0);
        assertEquals("2", kept.get("tradetype"));
        // Purpose is never picked in this test, so "1" is the value the form posts when no purpose
        // is chosen.
        assertEquals("1", kept.get("purpose"));
        assertEquals("2", kept.get("consignorGender"));
        assertEquals("钱业主", kept.get("consignorName"));
        assertEquals("11010501", kept.get("blockId"));
        assertTrue(((android.widget.TextView) form.findViewById(R.id.tv_wttype)).getText().toString().equals("出租"));
    }
}
