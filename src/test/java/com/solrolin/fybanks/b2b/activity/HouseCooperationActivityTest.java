/*
 * Covers house cooperation between brokers: the list of sent and received cooperations, its detail
 * screen with status changes, and the rating and complaint screens reached from there. twoBrokers
 * seeds the logged-in broker 1 and another broker who owns a house, and cooperation stores
 * applications on that house. The stored statuses asserted here go 1 pending, 2 cooperating, 3
 * refused, 4 finished. The list helper opens a tab and waits for its load, detail opens the first
 * row the way the list does, and choose drives the status popup. Each test then checks views,
 * toasts, started intents and the server's stored maps.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.clickRow;
import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.loadMore;
import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.row;
import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.rows;
import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HouseCooperationActivityTest extends AppTestCase {
    /**
     * The second broker's stored record, set by twoBrokers; editing it changes what later requests
     * serve.
     */
    private Map<String, Object> other;
    /**
     * The other broker's house that every cooperation here refers to; its seller share of 60
     * reaches the detail intent as sellerPayment.
     */
    private Map<String, Object> house;

    /** Logs in broker 1 and stores broker 2 with a house of his, shares 60/40. */
    private void twoBrokers() {
        // Broker 1 is the logged-in one, which is why ids of 1 below stand for this broker.
        login();
        other = server.add("broker", "brokerId", "name", "李经纪", "mobilephone", "13800000002", "store", "西单店");
        house = server.add("house", "houseId", "brokerId", other.get("brokerId"), "title", "东方花园 3室2厅", "sellerDivided", 60, "buyerDivided", 40);
    }

    /**
     * applyUserId is the sender and acceptUserId the receiver; applyTime is the current time so
     * every row has a time to show.
     */
    private Map<String, Object> cooperation(Object applyUserId, Object acceptUserId, int status) {
        return server.add("cooperation", "cooperationId", "houseId", house.get("houseId"), "applyUserId", applyUserId,
                "acceptUserId", acceptUserId, "status", status, "applyTime", System.currentTimeMillis());
    }

    /** The list on its tab (1 sent, 2 received), loaded. */
    private HouseCooperationActivity list(int type) {
        // Clearing the log first keeps an earlier GET cooperation from satisfying the wait below.
        server.log.clear();
        HouseCooperationActivity list = Robolectric.buildActivity(HouseCooperationActivity.class, new Intent().putExtra("type", type)).setup().get();
        waitForServed("GET cooperation");
        return list;
    }

    /** The detail of the list's first row, started with the extras the list passes, the other broker's credit loaded. */
    private CooperationHouseDetailActivity detail(int type) {
        HouseCooperationActivity list = list(type);
        clickRow(list.findViewById(R.id.lv_coop_list), 0);
        // Reuses the intent the list started, so the detail sees exactly the extras a real row
        // click passes.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Cleared again so the credit request awaited below must come from this detail screen.
        server.log.clear();
        CooperationHouseDetailActivity detail = Robolectric.buildActivity(CooperationHouseDetailActivity.class, intent).setup().get();
        waitForServed("GET broker/credit/" + other.get("brokerId"));
        return detail;
    }

    private static void choose(Activity detail, int action) {
        detail.findViewById(R.id.txt_change_status).performClick();
        // The status actions appear in the application's latest popup window, which must be
        // showing before an action is clicked.
        PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(actions.isShowing());
        actions.getContentView().findViewById(action).performClick();
        waitFor(() -> "状态更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting toasts lets a following choose wait for a fresh success toast instead of
        // matching this one.
        ShadowToast.reset();
    }

    @Test
    public void theListShowsTheSentAndReceivedCooperationsPagedAndARowOpensTheDetail() {
        // Without a login the list sends the user to LoginActivity.
        HouseCooperationActivity loggedOut = Robolectric.buildActivity(HouseCooperationActivity.class, new Intent()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        twoBrokers();
        // Eleven sent applications fill one page of 10 and leave one for load more; the received
        // one has status 2, and the one aimed at broker 7 must appear on neither tab.
        for (int i = 0; i < 11; i++) {
            cooperation(1, other.get("brokerId"), 1);
        }
        Map<String, Object> received = cooperation(other.get("brokerId"), 1, 2);
        cooperation(other.get("brokerId"), 7, 1);
        HouseCooperationActivity list = list(1);
        ListView rows = list.findViewById(R.id.lv_coop_list);
        assertEquals(10, rows(rows));
        // Rows name the other party by name and phone, and the status text ends with a space.
        assertEquals("李经纪 13800000002", text(row(rows, 0), R.id.house_cooper_user));
        assertEquals("申请中 ", text(row(rows, 0), R.id.house_coop_status));
        loadMore(server, list, "GET cooperation");
        assertEquals(11, rows(rows));

        // The received tab lists only the application whose acceptUserId is 1.
        list.findViewById(R.id.sel_list_apply).performClick();
        waitFor(() -> rows(rows) == 1);
        assertEquals("已接受 ", text(row(rows, 0), R.id.house_coop_status));
        clickRow(rows, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CooperationHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(received.get("cooperationId"), detail.getIntExtra("cooperationId", 0));
        assertEquals(house.get("houseId"), detail.getIntExtra("houseId", 0));
        // object carries the tab type, 2 for received, and sellerPayment comes from the house's
        // sellerDivided of 60.
        assertEquals(2, detail.getIntExtra("object", 0));
        assertEquals(other.get("brokerId"), detail.getIntExtra("brokerId", 0));
        assertEquals(1, detail.getIntExtra("targetBrokerId", 0));
        assertEquals("李经纪", detail.getStringExtra("brokerInfoTow"));
        assertEquals(60, detail.getIntExtra("sellerPayment", 0));
        // Opening the detail also finishes the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void theReceiverAcceptsThenClosesTheDealAndMayThenRateOrComplain() {
        twoBrokers();
        Map<String, Object> cooperation = cooperation(other.get("brokerId"), 1, 1);
        // A comment from broker 5 scoring the other broker 4 and 3 makes the credit read 4.0 and
        // 3.0; its cooperationId of 99 matches no cooperation here.
        server.add("comment", "id", "cooperationId", 99, "brokerId", 5, "targetBrokerId", other.get("brokerId"), "scoreHouseTruth", 4, "scoreService", 3);
        CooperationHouseDetailActivity detail = detail(2);
        View screen = detail.getWindow().getDecorView();
        assertEquals("状态：申请中", text(screen, R.id.txt_cooperation_status));
        assertEquals("客需方经纪人", text(screen, R.id.link_member_title));
        assertEquals("李经纪", text(screen, R.id.link_member_item_name));
        assertEquals("4.0", text(screen, R.id.link_member_item_truth_score));
        assertEquals("3.0", text(screen, R.id.link_member_item_service_score));

        // While the cooperation is another broker's, the server refuses the accept.
        cooperation.put("acceptUserId", 99);
        detail.findViewById(R.id.txt_change_status).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_accept).performClick();
        waitForServed("PUT cooperation");
        // The PUT is served but the stored status stays pending while acceptUserId names another
        // broker.
        assertEquals(1, cooperation.get("status"));
        cooperation.put("acceptUserId", 1);
        // Each accept moves the status forward, first from pending 1 to cooperating 2, then from 2
        // to finished 4, after which the rating button is shown.
        choose(detail, R.id.tv_accept);
        assertEquals(2, cooperation.get("status"));
        assertEquals("状态：合作中", text(screen, R.id.txt_cooperation_status));
        choose(detail, R.id.tv_accept);
        assertEquals(4, cooperation.get("status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_cooperation_comment).getVisibility());

        detail.findViewById(R.id.btn_cooperation_comment).performClick();
        // Tapping rate finishes the detail and starts the rating screen with the cooperation id
        // and its status 4.
        waitFor(detail::isFinishing);
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(CooperationCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(cooperation.get("cooperationId"), comment.getIntExtra("cooperationId", 0));
        assertEquals(4, comment.getIntExtra("cooperStatus", 0));
        // The complaint button still starts its screen while the detail is finishing.
        detail.findViewById(R.id.btn_cooperation_complaint).performClick();
        Intent complaint = shadowOf(detail).getNextStartedActivity();
        assertEquals(CooperationComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals(cooperation.get("cooperationId"), complaint.getIntExtra("cooperationId", 0));
    }

    @Test
    public void aReceivedRowWithTheApplicantsPhotoShowsTheApplicant() {
        twoBrokers();
        // A head image on the applicant leaves the shown name unchanged.
        other.put("brokerHeadImg", "/article/1.png");
        cooperation(other.get("brokerId"), 1, 1);
        CooperationHouseDetailActivity detail = detail(2);
        assertEquals("李经纪", text(detail.getWindow().getDecorView(), R.id.link_member_item_name));
    }

    @Test
    public void anApplicantCannotChangeAPendingApplicationWhichItsReceiverMayRefuse() {
        twoBrokers();
        Map<String, Object> mine = cooperation(1, other.get("brokerId"), 1);
        CooperationHouseDetailActivity applicant = detail(1);
        // On the sent tab the member card carries a different title from the one on the received
        // tab.
        assertEquals("房源方经纪人", text(applicant.getWindow().getDecorView(), R.id.link_member_title));
        applicant.findViewById(R.id.txt_change_status).performClick();
        // A pending application cannot be edited by its applicant; the toast comes with no request
        // and the stored status stays 1.
        assertEquals("双方尚未确认是否合作，无法编辑状态", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine.get("status"));

        Map<String, Object> theirs = cooperation(other.get("brokerId"), 1, 1);
        CooperationHouseDetailActivity receiver = detail(2);
        // The receiver's deny sets status 3, after which any further status change is refused with
        // a toast.
        choose(receiver, R.id.tv_deny);
        assertEquals(3, theirs.get("status"));
        receiver.findViewById(R.id.txt_change_status).performClick();
        assertEquals("双方合作已结束，无法编辑状态", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRatingNeedsScoresAndTextIsPostedOnceAndCountsInTheBrokersCredit() {
        twoBrokers();
        // Status 4 is finished, so the rating button becomes visible once the detail has loaded.
        Map<String, Object> cooperation = cooperation(1, other.get("brokerId"), 4);
        CooperationHouseDetailActivity detail = detail(1);
        waitFor(() -> detail.findViewById(R.id.btn_cooperation_comment).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_cooperation_comment).performClick();
        waitFor(detail::isFinishing);
        Intent toComment = shadowOf(detail).getNextStartedActivity();
        CooperationCommentActivity comment = Robolectric.buildActivity(CooperationCommentActivity.class, toComment).setup().get();
        // Submit checks, in order, that a house score is chosen and that text is entered, and
        // sends nothing until both pass.
        comment.findViewById(R.id.btnCommentSub).performClick();
        assertEquals("请为房源与描述相符打分", ShadowToast.getTextOfLatestToast());
        comment.findViewById(R.id.btn_score_house4).performClick();
        comment.findViewById(R.id.btn_service_house5).performClick();
        comment.findViewById(R.id.btnCommentSub).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) comment.findViewById(R.id.txt_coop_comment)).setText("房源属实，配合很好");
        comment.findViewById(R.id.btnCommentSub).performClick();
        // A progress dialog shows while the rating is posted, and the screen finishes once it
        // succeeds.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(comment::isFinishing);
        assertTrue(ShadowToast.showedToast("点评提交成功"));
        // The stored comment ties this cooperation to the other broker as target, with the chosen
        // scores 4 and 5.
        Map<String, Object> stored = server.table("comment").get(0);
        assertEquals(cooperation.get("cooperationId"), stored.get("cooperationId"));
        assertEquals(other.get("brokerId"), stored.get("targetBrokerId"));
        assertEquals(4, stored.get("scoreHouseTruth"));
        assertEquals(5, stored.get("scoreService"));
        // After rating, the app reopens the detail; rebuilt from that intent, its credit shows
        // service 5.0, from the only comment on the other broker.
        Intent back = shadowOf(comment).getNextStartedActivity();
        assertEquals(CooperationHouseDetailActivity.class.getName(), back.getComponent().getClassName());
        CooperationHouseDetailActivity again = Robolectric.buildActivity(CooperationHouseDetailActivity.class, back).setup().get();
        waitFor(() -> "5.0".equals(text(again.getWindow().getDecorView(), R.id.link_member_item_service_score)));

        // A second rating of the same cooperation is refused by the server: the toast says so, the
        // dialog is dismissed and the table still holds one comment.
        CooperationCommentActivity twice = Robolectric.buildActivity(CooperationCommentActivity.class, toComment).setup().get();
        twice.findViewById(R.id.btn_score_house3).performClick();
        twice.findViewById(R.id.btn_service_house3).performClick();
        ((EditText) twice.findViewById(R.id.txt_coop_comment)).setText("再评一次");
        twice.findViewById(R.id.btnCommentSub).performClick();
        waitFor(() -> "您已经评价过，不能够再次评价！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.table("comment").size());
    }

    @Test
    public void aComplaintNeedsItsTextIsStoredAndGoesBackToTheDetail() {
        twoBrokers();
        // A cooperating application, status 2, received from the other broker.
        Map<String, Object> cooperation = cooperation(other.get("brokerId"), 1, 2);
        CooperationHouseDetailActivity detail = detail(2);
        detail.findViewById(R.id.btn_cooperation_complaint).performClick();
        Intent toComplaint = shadowOf(detail).getNextStartedActivity();
        CooperationComplaintActivity complaint = Robolectric.buildActivity(CooperationComplaintActivity.class, toComplaint).setup().get();
        // The complaint screen names the other broker from the extras it was started with.
        assertEquals("李经纪", text(complaint.getWindow().getDecorView(), R.id.txt_house_cooper_user));
        // An empty complaint is refused before any request.
        complaint.findViewById(R.id.btn_complaint_sub).performClick();
        assertEquals("请填写投诉的内容", ShadowToast.getTextOfLatestToast());

        ((EditText) complaint.findViewById(R.id.txt_coop_complaint)).setText("对方未按约定带看");
        complaint.findViewById(R.id.btn_complaint_sub).performClick();
        waitFor(complaint::isFinishing);
        assertEquals("投诉提交成功", ShadowToast.getTextOfLatestToast());
        // The stored complaint targets the other broker on this cooperation, and the app returns
        // to the detail with the id and the status 2 it came with.
        Map<String, Object> stored = server.table("complaint").get(0);
        assertEquals(cooperation.get("cooperationId"), stored.get("cooperationId"));
        assertEquals(other.get("brokerId"), stored.get("targetBrokerId"));
        assertEquals("对方未按约定带看", stored.get("content"));
        Intent back = shadowOf(complaint).getNextStartedActivity();
        assertEquals(CooperationHouseDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(cooperation.get("cooperationId"), back.getIntExtra("cooperationId", 0));
        assertEquals(2, back.getIntExtra("cooperStatus", 0));
    }
}
