/*
 * Exercises the form that publishes a client's housing requirement. Each test logs in, stores one
 * city's regions on the test server and loads them into the app, then picks from the form's
 * dialogs, fills in fields and submits. The passing tests read the stored requirement row and its
 * contact back from the server. The failing test checks that each validation toast appears in turn
 * and that no POST requirement was made.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PubClientNeedActivityTest extends AppTestCase {

    /** Stores the regions of a city and has the app load them, as it does on start. */
    private void loadRegions() {
        // Three levels are stored: city 1101, district 110101 and block 11010101, each id starting
        // with its parent's. loadData then fetches them, and the wait ends once the district is
        // known to the app.
        server.add("region", "id", "id", 1101, "name", "北京市");
        server.add("region", "id", "id", 110101, "name", "东城区");
        server.add("region", "id", "id", 11010101, "name", "东直门");
        app.loadData();
        waitFor(() -> app.getRegionInfo(110101) != null);
    }

    /** Clicks an item of the dialog on screen, then lets the main looper run what the click posts. */
    static void pick(int item) {
        // Idling first lets a dialog that is still being posted appear before it is fetched as the
        // latest.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Used for multi-choice dialogs: items are ticked with pick, then the positive button applies
     * them and the looper runs whatever that posts.
     */
    static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The city name and the regions are put in place before the activity is built, so they are
     * ready when the form's region dialog is opened.
     */
    private PubClientNeedActivity form() {
        login();
        app.getLoginUser().setCityName("北京市");
        loadRegions();
        return Robolectric.buildActivity(PubClientNeedActivity.class, new Intent()).setup().get();
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Types the prices, areas and client, chooses a block when none is chosen yet, and submits. */
    private static void fillTheRest(PubClientNeedActivity form) {
        // The block check keeps a block chosen earlier in the test. Otherwise item 0 is picked
        // twice, which fills the block text with the single stored city, district and block.
        if (((TextView) form.findViewById(R.id.et_plate1)).getText().length() == 0) {
            form.findViewById(R.id.ln_et_plate1).performClick();
            pick(0);
            pick(0);
        }
        // Prices 200 to 300 and areas 80 to 120 are in order, and the two-character-plus name and
        // 11-digit phone pass the checks that the failing test trips.
        type(form, R.id.et_price1, "200");
        type(form, R.id.et_price2, "300");
        type(form, R.id.et_area1, "80");
        type(form, R.id.et_area2, "120");
        type(form, R.id.et_pub_coustomer, "张先生");
        type(form, R.id.et_pub_custormer_phone, "13911112222");
        form.findViewById(R.id.bt_pubneed_sub).performClick();
    }

    @Test
    public void aFilledFormIsPostedAndTheServerHoldsTheRequirement() {
        server.add("community", "communityId", "communityId", 31, "communityName", "东方花园", "cityId", 1101);
        PubClientNeedActivity form = form();
        form.findViewById(R.id.ln_et_plate1).performClick();
        pick(0);
        pick(0);
        assertEquals("北京市 东城区 东直门", ((TextView) form.findViewById(R.id.et_plate1)).getText().toString());

        form.findViewById(R.id.live_linear_choose).performClick();
        Intent choose = shadowOf(form).getNextStartedActivity();
        assertEquals(ChooseCommunityActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(1, choose.getIntExtra("flag", 0));
        CommunityListInfo community = new CommunityListInfo();
        community.setCommunityId(31);
        community.setCommunityName("东方花园");
        // The community chooser is not run. Its result is handed straight back with a
        // CommunityListInfo of id 31 and flag 1, matching the flag the form sent, and id 31 ends
        // up as communityid1.
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("CommunityListInfo", community).putExtra("flag", 1));

        // Ticking decoration items 0 and 2 shows both names, each preceded by a space, and is
        // stored as decorationState 20. Picking building type item 2 is stored as houseType 1 <<
        // 11, which is 2048.
        form.findViewById(R.id.ln_pubneed_qiwangzhuangxiu).performClick();
        AlertDialog ticks = ShadowAlertDialog.getLatestAlertDialog();
        pick(0);
        pick(2);
        confirm(ticks);
        assertEquals(" 毛坯, 精装", ((TextView) form.findViewById(R.id.ed_pubneed_qiwangzhuangxiu)).getText().toString());
        form.findViewById(R.id.ln_pubneed_qiwanglouxing).performClick();
        ticks = ShadowAlertDialog.getLatestAlertDialog();
        pick(2);
        confirm(ticks);

        // Tapping the note field starts the text editor, and its content result becomes the stored
        // memo.
        form.findViewById(R.id.et_publiuyan).performClick();
        Intent note = shadowOf(form).getNextStartedActivity();
        assertEquals("备注", note.getStringExtra("title"));
        shadowOf(form).receiveResult(note, Activity.RESULT_OK, new Intent().putExtra("content", "近地铁"));

        fillTheRest(form);
        // The test waits for the form to finish before it reads the toast and the stored row.
        waitFor(form::isFinishing);

        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = server.table("requirement").get(0);
        assertEquals(1, stored.get("tradeType"));
        assertEquals(1, stored.get("purpose"));
        assertEquals(11010101, stored.get("blockId1"));
        assertEquals(31, stored.get("communityid1"));
        assertEquals(20, stored.get("decorationState"));
        assertEquals(1 << 11, stored.get("houseType"));
        assertEquals(200, stored.get("priceFrom"));
        assertEquals(120, stored.get("areaTo"));
        assertEquals("近地铁", stored.get("memo"));
        // The client is stored as its own contact row, found through the requirement's contactId.
        assertEquals("张先生", server.find("contact", "contactId", stored.get("contactId"), 0).get("name"));
    }

    @Test
    public void eachCheckedMistakeGivesItsMessageAndNothingIsSent() {
        PubClientNeedActivity form = form();
        // With nothing chosen, the block is the first check to fail.
        form.findViewById(R.id.bt_pubneed_sub).performClick();
        assertEquals("期望板块至少填写一个", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ln_et_plate1).performClick();
        pick(0);
        pick(0);
        // Price 300 above 200 trips the order check. Each following step corrects one field, so
        // every toast comes from the next rule in line.
        type(form, R.id.et_price1, "300");
        type(form, R.id.et_price2, "200");
        form.findViewById(R.id.bt_pubneed_sub).performClick();
        assertEquals("价格1不能比价格2大", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_price2, "400");
        type(form, R.id.et_area1, "80");
        type(form, R.id.et_area2, "120");
        // A one-character name is too short. After that, a ten-digit phone beginning with 2 is
        // refused.
        type(form, R.id.et_pub_coustomer, "张");
        form.findViewById(R.id.bt_pubneed_sub).performClick();
        assertEquals("'客户姓名'不少于2个字符", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_pub_coustomer, "张先生");
        type(form, R.id.et_pub_custormer_phone, "2391111222");
        form.findViewById(R.id.bt_pubneed_sub).performClick();
        assertEquals("手机号有误或者含有非法字符", ShadowToast.getTextOfLatestToast());
        // None of the rejected submissions reached the server: the log has no POST requirement and
        // the table is empty.
        assertFalse(server.log.contains("POST requirement"));
        assertTrue(server.table("requirement").isEmpty());
    }

    @Test
    public void aShopForRentIsSentWithItsShopTypesAsHouseType() {
        PubClientNeedActivity form = form();
        // Pay type item 1 makes the requirement a rental and purpose item 2 makes it a shop,
        // stored as tradeType 2 and purpose 3. The rent unit then changes to per square metre per
        // day, the room row hides and the payment row shows.
        form.findViewById(R.id.ln_paytype).performClick();
        pick(1);
        form.findViewById(R.id.ln_pub_yongtu).performClick();
        pick(2);
        assertEquals("元/平方米/天", ((TextView) form.findViewById(R.id.tv_zujin_danwei)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.ln_root_cell).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ln_zhifu_root).getVisibility());

        // Ticking shop type item 1 gives houseType 8, so for a shop the ticked shop types, not the
        // building types, fill that field.
        form.findViewById(R.id.ln_shoptype).performClick();
        AlertDialog ticks = ShadowAlertDialog.getLatestAlertDialog();
        pick(1);
        confirm(ticks);
        fillTheRest(form);
        waitFor(form::isFinishing);

        Map<String, Object> stored = server.table("requirement").get(0);
        assertEquals(2, stored.get("tradeType"));
        assertEquals(3, stored.get("purpose"));
        assertEquals(8, stored.get("houseType"));
    }
}
