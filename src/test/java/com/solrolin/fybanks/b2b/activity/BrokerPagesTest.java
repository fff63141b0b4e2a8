/*
 * Tests a broker's public page, the own profile and its editing screens (resume, work year, head
 * photo, familiar blocks and communities). Each test seeds the fake server with rows, builds the
 * screen, waits until its request has been served, then checks the texts shown, the Intents
 * started and the rows the server updated. Child screens are simulated by replaying their Intent
 * with shadowOf(...).receiveResult, and dialogs are answered through ShadowAlertDialog.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.next;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.solrolin.base.view.CommentListView;
import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BrokerPagesTest extends AppTestCase {

    /**
     * Adds a broker whose brokerId the server assigns, with store set to the name plus 店, and
     * returns the stored row so the caller can read that id.
     */
    private Map<String, Object> broker(String name, String phone) {
        return server.add("broker", "brokerId", "name", name, "mobilephone", phone, "store", name + "店", "region", "东城区");
    }

    /** Regions as the app loads them: two districts of one city, each with a block. */
    private void regions() {
        Object[][] rows = {{11, "北京"}, {1101, "北京市"}, {110101, "东城区"}, {11010101, "东直门"}, {110102, "西城区"}, {11010201, "西单"}};
        for (Object[] row : rows) {
            server.add("region", "id", "id", row[0], "name", row[1]);
        }
        // loadData loads the regions asynchronously; waiting for 11010201, the last row added,
        // means every region is available before a test uses them.
        app.loadData();
        waitFor(() -> app.getRegionInfo(11010201) != null);
    }

    /**
     * Clicks an item in the most recent alert dialog, then settles so that a follow-up dialog has
     * opened before the next pick.
     */
    private static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
    }

    @Test
    public void aBrokersPageShowsItsFriendsHouseAndCommentsAndInvitesIt() {
        Object me = login().get("brokerId");
        Map<String, Object> target = broker("张经纪", "13900000001");
        Object id = target.get("brokerId");
        Map<String, Object> friend = broker("李四", "13900000002");
        // Two friends are linked to the target, which the page shows as its friend count （2）.
        server.add("linkmem", "id", "linkUserId", id, "memberUserId", friend.get("brokerId"));
        server.add("linkmem", "id", "linkUserId", id, "memberUserId", broker("赵六", "13900000003").get("brokerId"));
        server.add("house", "houseId", "brokerId", id, "title", "城东花园两居", "totalPrice", 300, "bedRooms", 2, "livingRooms", 1);
        server.add("comment", "id", "brokerId", friend.get("brokerId"), "targetBrokerId", id, "scoreHouseTruth", 4, "scoreService", 5,
                "content", "合作愉快", "createTime", 0L);

        BrokerCenterActivity page = Robolectric.buildActivity(BrokerCenterActivity.class,
                new Intent().putExtra("targetBrokerId", (Integer) id)).setup().get();
        waitForServed("GET broker/related");
        View screen = page.getWindow().getDecorView();
        assertEquals("张经纪", text(screen, R.id.txt_broker_center_name));
        assertEquals("（2）", text(screen, R.id.txt_group_friends));
        assertEquals("李四", text(screen, R.id.txt_friend_one_name));
        assertEquals("城东花园两居", text(screen, R.id.txt_house_info_title));
        // totalPrice 300 is shown with the 万 unit.
        assertEquals("300万", text(screen, R.id.txt_house_info_price));
        // The score shown is 4, the comment's scoreHouseTruth; scoreService is not part of it.
        assertEquals("4", text(screen, R.id.txt_house_score_num));
        assertEquals("合作评价（1）", text(screen, R.id.txt_comment_title));
        assertEquals("李四", text(((CommentListView) page.findViewById(R.id.lv_comment)).getChildAt(0), R.id.txt_comment_user_name));

        page.findViewById(R.id.btn_add_friends).performClick();
        // The dialog's negative button is the one that sends the SMS invite; the request row
        // records the target's phone and me as sender.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForServed("POST linkinvite/sms");
        assertEquals("13900000001", server.table("request").get(0).get("receiverMobilephone"));
        assertEquals(me, server.table("request").get(0).get("sendUserId"));
        page.findViewById(R.id.layout_broker_house).performClick();
        assertEquals(id, next(page, BrokerHouseActivity.class).getIntExtra("brokerId", 0));
        page.findViewById(R.id.txt_group_friends_layout).performClick();
        assertEquals(id, next(page, LinkMemberListActivity.class).getIntExtra("targetBrokerId", 0));
        page.findViewById(R.id.broker_friend_one).performClick();
        assertEquals(friend.get("brokerId"), next(page, BrokerCenterActivity.class).getIntExtra("targetBrokerId", 0));

        // targetBrokerId 0 opens the logged-in broker's own page: it loads regchain for me, hides
        // the add-friends button and titles the friends section 我的好友.
        BrokerCenterActivity own = Robolectric.buildActivity(BrokerCenterActivity.class, new Intent().putExtra("targetBrokerId", 0)).setup().get();
        waitForServed("GET broker/regchain/" + me);
        assertEquals(View.GONE, own.findViewById(R.id.btn_add_friends).getVisibility());
        assertEquals("我的好友", text(own.getWindow().getDecorView(), R.id.txt_broker_friends_title));
    }

    @Test
    public void theProfileShowsWhatIsStoredAndItsPartsOpenAndSave() {
        Map<String, Object> me = login();
        // familiarBlock is stored with one space between names and shown with three.
        me.putAll(Map.of("mobilephone", "13800000001", "regionId", 110101, "resume", "十年经验", "familiarBlock", "东直门 西单"));
        BrokerInfoActivity profile = Robolectric.buildActivity(BrokerInfoActivity.class,
                new Intent().putExtra("brokerId", (Integer) me.get("brokerId"))).setup().get();
        waitForServed("GET broker/regchain/" + me.get("brokerId"));
        View screen = profile.getWindow().getDecorView();
        assertEquals("十年经验", text(screen, R.id.txt_broker_resume));
        assertEquals("东直门   西单", text(screen, R.id.txt_broker_familiarBlock));
        // With no workYear stored the screen shows 未填写.
        assertEquals("未填写", text(screen, R.id.txt_broker_workYear));

        profile.findViewById(R.id.relative_self_introduce).performClick();
        Intent resume = next(profile, BrokerResumeActivity.class);
        assertEquals("十年经验", resume.getStringExtra("selfIntroduce"));
        // Simulates the resume screen handing back newResume; the profile shows the new text at
        // once.
        shadowOf(profile).receiveResult(resume, Activity.RESULT_OK, new Intent().putExtra("newResume", "十一年经验"));
        assertEquals("十一年经验", text(screen, R.id.txt_broker_resume));
        profile.findViewById(R.id.relative_familiar_blocks).performClick();
        assertEquals(110101, next(profile, FamiliarBlocksActivity.class).getIntExtra("regionId", 0));
        profile.findViewById(R.id.relative_familiar_community).performClick();
        assertEquals(me.get("brokerId"), next(profile, FamiliarCommunityActivity.class).getIntExtra("brokerId", 0));
        profile.findViewById(R.id.txt_broker_honesty).performClick();
        next(profile, PersonScoreActivity.class);
        profile.findViewById(R.id.txt_broker_modify_pwd).performClick();
        assertTrue(next(profile, UserPwdActivity.class).getStringExtra("path").endsWith("/broker/password"));

        profile.findViewById(R.id.relative_work_year).performClick();
        // Item 2 of the work-year dialog is 3 years, saved as the string "3" and shown as "3 年".
        pick(2);
        waitForServed("PUT broker/update");
        assertEquals("3 年", text(screen, R.id.txt_broker_workYear));
        assertEquals("3", me.get("workYear"));
    }

    @Test
    public void aNewPhotoIsCroppedAndUploaded() {
        Map<String, Object> me = login();
        // Storage is mounted and /sdcard/DCIM created so that the screen has somewhere to write
        // the cropped photo, which lands under DCIM/hefa.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File("/sdcard/DCIM").mkdirs();
        BrokerInfoActivity profile = Robolectric.buildActivity(BrokerInfoActivity.class,
                new Intent().putExtra("brokerId", (Integer) me.get("brokerId"))).setup().get();
        waitForServed("GET broker/regchain/" + me.get("brokerId"));
        profile.findViewById(R.id.iv_broker_head_image).performClick();
        // btn_send_pic in the photo dialog starts the gallery for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_pic).performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Returning a content Uri from the gallery makes the screen start the crop action.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // The crop result carries a 30 × 40 bitmap in its data extra, which the screen then
        // uploads.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The upload is asynchronous, so the test polls the row until brokerHeadImg is set; the
        // stored path begins with the broker's id.
        waitFor(() -> me.get("brokerHeadImg") != null);
        String uploaded = (String) me.get("brokerHeadImg");
        assertTrue(uploaded.startsWith("/" + me.get("brokerId") + "/"));
        // Deletes the local copy when the JVM exits, named after the last segment of the uploaded
        // path.
        new File("/sdcard/DCIM/hefa", uploaded.substring(uploaded.lastIndexOf('/') + 1)).deleteOnExit();
    }

    @Test
    public void theResumeIsSavedAndHandedBack() {
        Map<String, Object> me = login();
        BrokerResumeActivity empty = Robolectric.buildActivity(BrokerResumeActivity.class, new Intent().putExtra("selfIntroduce", "旧简介")).setup().get();
        ((EditText) empty.findViewById(R.id.edit_selfintroduce)).setText("");
        // Empty text gives a toast and closes the screen without saving anything.
        empty.findViewById(R.id.btnModifyResume).performClick();
        assertEquals("您输入的内容为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        BrokerResumeActivity resume = Robolectric.buildActivity(BrokerResumeActivity.class, new Intent().putExtra("selfIntroduce", "旧简介")).setup().get();
        ((EditText) resume.findViewById(R.id.edit_selfintroduce)).setText("新简介");
        resume.findViewById(R.id.btnModifyResume).performClick();
        waitForServed("PUT broker/update");
        assertEquals("新简介", me.get("resume"));
        // After saving, the screen returns RESULT_OK with the text in newResume, which the profile
        // reads.
        assertEquals(Activity.RESULT_OK, shadowOf(resume).getResultCode());
        assertEquals("新简介", shadowOf(resume).getResultIntent().getStringExtra("newResume"));
    }

    @Test
    public void familiarBlocksAndCommunitiesArePickedSavedAndHandedBack() {
        Map<String, Object> me = login();
        regions();
        server.add("community", "communityId", "communityName", "城东花园", "cityId", 1101, "regionId", 110101);
        server.add("community", "communityId", "communityName", "西单花园", "cityId", 1101, "regionId", 110102);
        // Block slot 1 holds 东直门 and community slot 1 holds 城东花园, the first community added,
        // numbered 1.
        me.putAll(Map.of("familiarBlock1", 11010101, "familiarCommunity1", 1, "familiarCommunityName1", "城东花园"));
        // One caller Intent, with brokerId and regionId, is used for both screens.
        Intent caller = new Intent().putExtra("brokerId", (Integer) me.get("brokerId")).putExtra("regionId", 110101);

        FamiliarBlocksActivity blocks = Robolectric.buildActivity(FamiliarBlocksActivity.class, caller).setup().get();
        waitForServed("GET broker/detail/" + me.get("brokerId"));
        assertEquals("东直门", text(blocks.getWindow().getDecorView(), R.id.select_block_1));
        blocks.findViewById(R.id.select_block_2).performClick();
        // Two chained dialogs are answered, item 1 and then item 0, which ends on 西单.
        pick(1);
        pick(0);
        assertEquals("西单", text(blocks.getWindow().getDecorView(), R.id.select_block_2));
        blocks.findViewById(R.id.btnModifyFamiliaBlocks).performClick();
        waitForServed("PUT broker/update");
        // The block id is stored as a string, the name list in familiarBlock is joined with single
        // spaces, and the result Intent instead puts two spaces after each name.
        assertEquals("11010201", me.get("familiarBlock2"));
        assertEquals("东直门 西单", me.get("familiarBlock"));
        assertEquals("东直门  西单  ", shadowOf(blocks).getResultIntent().getStringExtra("newBlocks"));

        // Clearing the log makes the waits below match the community screen's requests, not those
        // served for the blocks screen.
        server.log.clear();
        FamiliarCommunityActivity communities = Robolectric.buildActivity(FamiliarCommunityActivity.class, caller).setup().get();
        waitForServed("GET broker/detail/" + me.get("brokerId"));
        AutoCompleteTextView second = communities.findViewById(R.id.auto_edit_2);
        assertEquals("城东花园", text(communities.getWindow().getDecorView(), R.id.auto_edit_1));
        // Focus plus typed text makes the autocomplete query GET community with 西单.
        second.requestFocus();
        second.setText("西单");
        waitForServed("GET community");
        assertEquals("西单花园", second.getAdapter().getItem(0));
        // Showing the drop-down, selecting row 0 and completing puts 西单花园 into the field, as a
        // user's tap would.
        second.showDropDown();
        second.setListSelection(0);
        second.performCompletion();
        communities.findViewById(R.id.btnModifyFamiliarCommunity).performClick();
        waitForServed("PUT broker/update");
        // 西单花园 is community 2, stored as the string "2"; the names are joined the same way as the
        // blocks.
        assertEquals("2", me.get("familiarCommunity2"));
        assertEquals("城东花园 西单花园", me.get("familiarCommunity"));
        assertEquals("城东花园  西单花园  ", shadowOf(communities).getResultIntent().getStringExtra("newCommunity"));
    }
}
