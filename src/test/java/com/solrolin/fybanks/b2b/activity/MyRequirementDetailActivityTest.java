/*
 * Tests a broker's own client requirements through the list, the three-tab detail screen, the edit
 * form and the follow-up form. Each test puts rows into the `server` tables, starts activities
 * with Robolectric and waits for their asynchronous loads with `waitFor` or `waitForServed`. List
 * rows are read through helpers from `RequirementListActivityTest`. `myRequirement` logs in and
 * stores the region, community and contact rows the requirement points at, so `detail` can wait
 * for the block name before a test goes on. Started screens are taken from
 * `getNextStartedActivity` in click order, so each click is checked before the next one.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.PubClientNeedActivityTest.pick;
import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.clickRow;
import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.loadMore;
import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.requirement;
import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.row;
import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.rows;
import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;
import com.solrolin.fybanks.b2b.vo.RequirementInfo;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyRequirementDetailActivityTest extends AppTestCase {

    /** The broker's requirement to buy, wanting 东方花园 in 东直门, with its client. */
    private Map<String, Object> myRequirement() {
        login();
        // The edit form joins the city name and the block, giving "北京市 东直门" in `et_plate1`, so the
        // city has to be set on the logged-in user first.
        app.getLoginUser().setCityName("北京市");
        // `detail` waits for this region name to appear in `tv_block`, so the requirement built
        // below must resolve to this row.
        server.add("region", "id", "id", 11010101, "name", "东直门");
        // The community id 31 is the same value the requirement stores as `communityid1` below,
        // which is how `tv_community` and the edit form show 东方花园.
        server.add("community", "communityId", "communityId", 31, "communityName", "东方花园");
        // The generated `contactId` is read back from the returned row and passed into the
        // requirement, so the client tab and the edit form show this contact.
        Map<String, Object> client = server.add("contact", "contactId", "name", "张先生", "mobilePhone1", "13911112222");
        // The edit test checks that `decorationState` still holds 20 after a save, so the form has
        // to carry this value through unchanged.
        return requirement(server, "contactId", client.get("contactId"), "communityid1", 31, "decorationState", 20);
    }

    /** My requirement's detail, started as my requirements' list starts it, with its first tab loaded. */
    private MyRequirementDetailActivity detail(Map<String, Object> requirement) {
        // These are the same two extras the list puts on its intent when a row is clicked, so the
        // detail screen starts just as it does in the app.
        Intent intent = new Intent().putExtra("reqId", (Integer) requirement.get("reqId")).putExtra("contactId", (Integer) requirement.get("contactId"));
        MyRequirementDetailActivity detail = Robolectric.buildActivity(MyRequirementDetailActivity.class, intent).setup().get();
        // The first tab loads asynchronously, so callers get the screen only after the block name
        // shows and the requirement's fields are filled.
        waitFor(() -> "东直门".equals(text(detail.getWindow().getDecorView(), R.id.tv_block)));
        return detail;
    }

    @Test
    public void myListShowsMyOwnRentAndBuyRequirementsPagedAndOpensThem() {
        // Only the logged-in broker's requirements are listed: the row stored with `createUserId`
        // 2 never appears, and the buy tab counts 11, not 12.
        login();
        Map<String, Object> rent = requirement(server, "tradeType", 2, "priceFrom", 3000, "priceTo", 5000, "contactId", 7);
        // Eleven buy requirements with the default fields fill one page of 10 and leave one row
        // for a second page.
        for (int i = 0; i < 11; i++) {
            requirement(server);
        }
        requirement(server, "createUserId", 2);
        MyRequirementListActivity list = Robolectric.buildActivity(MyRequirementListActivity.class, new Intent()).setup().get();
        waitForServed("GET requirementmy");
        ListView rows = list.findViewById(R.id.lv_requirement);
        // The list opens on the rent tab, so only the single rent requirement shows, with its
        // price range formatted per month.
        assertEquals(1, rows(rows));
        assertEquals("3000-5000元/月", text(row(rows, 0), R.id.tv_prices));

        list.findViewById(R.id.btn_qiugou).performClick();
        // Switching tabs reloads from the server, and the first page stops at 10 rows.
        waitFor(() -> rows(rows) == 10);
        // `loadMore` fetches the next page, which adds the eleventh row.
        loadMore(server, list, "GET requirementmy");
        assertEquals(11, rows(rows));

        list.findViewById(R.id.btn_qiuzu).performClick();
        waitFor(() -> rows(rows) == 1);
        clickRow(rows, 0);
        // Clicking a row starts the detail screen with that requirement's `reqId` and `contactId`,
        // here 7 from the stored row.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MyRequirementDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rent.get("reqId"), detail.getIntExtra("reqId", 0));
        assertEquals(7, detail.getIntExtra("contactId", 0));

        list.findViewById(R.id.btn_pubkx_add).performClick();
        assertEquals(PubClientNeedActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theThreeTabsShowTheRequirementItsClientAndFollowUpsAndOpenTheirForms() {
        Map<String, Object> requirement = myRequirement();
        // This follow-up belongs to the requirement through `relationId`, while the next one
        // points at 99, so the third tab must show exactly one row.
        server.add("follow", "id", "followCategory", 2, "followType", 1, "relationId", requirement.get("reqId"),
                "followContent", "电话沟通了预算", "followTime", 1000L, "createUserId", 1);
        server.add("follow", "id", "followCategory", 2, "followType", 255, "relationId", 99, "followContent", "别的客需", "followTime", 2000L, "createUserId", 1);
        MyRequirementDetailActivity detail = detail(requirement);
        View screen = detail.getWindow().getDecorView();
        // 求购 is the default trade type of rows made by `requirement`.
        assertEquals("求购", text(screen, R.id.tv_tradetype));
        assertEquals("东方花园", text(screen, R.id.tv_community));
        // `btn_edit_or_add` opens a different screen on each tab: the edit form with `rqinfo`
        // here, the contact form with `people` and `judge` 2 on the client tab, and the follow-up
        // form with `rqid` on the record tab.
        detail.findViewById(R.id.btn_edit_or_add).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyRequirementDatailEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(requirement.get("reqId"), ((RequirementInfo) edit.getSerializableExtra("rqinfo")).getReqId());

        detail.findViewById(R.id.btn_cneed_info).performClick();
        // The client tab fetches the contact when it is opened, so the test waits for the name
        // before checking the phone.
        waitFor(() -> "张先生".equals(text(screen, R.id.tv_cname)));
        assertEquals("13911112222", text(screen, R.id.tv_cphone));
        detail.findViewById(R.id.btn_edit_or_add).performClick();
        Intent client = shadowOf(detail).getNextStartedActivity();
        assertEquals(LinkPeopleAddActivity.class.getName(), client.getComponent().getClassName());
        assertEquals(requirement.get("contactId"), ((PeopleMessageVO) client.getSerializableExtra("people")).getContactId());
        assertEquals(2, client.getIntExtra("judge", 0));

        detail.findViewById(R.id.btn_cneed_record).performClick();
        ListView follows = detail.findViewById(R.id.lv_requirement_record);
        // The record list has no adapter until its fetch returns, so the wait checks for null
        // before counting rows.
        waitFor(() -> follows.getAdapter() != null && rows(follows) == 1);
        // `followType` 1 is shown as 电话, and `tv_follow_up_name` shows the name of the broker who
        // created it.
        assertEquals("电话", text(row(follows, 0), R.id.tv_follow_up_type));
        assertEquals("电话沟通了预算", text(row(follows, 0), R.id.tv_follow_up_content));
        assertEquals("王经纪", text(row(follows, 0), R.id.tv_follow_up_name));
        detail.findViewById(R.id.btn_edit_or_add).performClick();
        Intent followUp = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyRequirementFollowAddActivity.class.getName(), followUp.getComponent().getClassName());
        assertEquals(requirement.get("reqId"), followUp.getIntExtra("rqid", 0));
    }

    @Test
    public void theEditFormIsFilledFromTheRequirementAndOnlyItsBrokerMayChangeIt() {
        Map<String, Object> requirement = myRequirement();
        MyRequirementDetailActivity detail = detail(requirement);
        detail.findViewById(R.id.btn_edit_or_add).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The intent the detail screen started is reused, so the form is filled from the
        // `RequirementInfo` that the detail screen sent.
        MyRequirementDatailEditActivity edit = Robolectric.buildActivity(MyRequirementDatailEditActivity.class, intent).setup().get();
        View form = edit.getWindow().getDecorView();
        assertEquals("客需编辑", text(form, R.id.tv_title));
        assertEquals("北京市 东直门", text(form, R.id.et_plate1));
        assertEquals("东方花园", text(form, R.id.et_pub_cell1));
        // The stored `decorationState` 20 is shown as two decoration names joined by a comma.
        assertEquals("毛坯, 精装", text(form, R.id.ed_pubneed_qiwangzhuangxiu));
        assertEquals("100", text(form, R.id.et_price1));
        assertEquals("张先生", text(form, R.id.et_pub_coustomer));

        ((EditText) edit.findViewById(R.id.et_price2)).setText("250");
        ((EditText) edit.findViewById(R.id.et_pub_coustomer)).setText("张伟");
        // One submit saves both the requirement and its contact: the price change reaches the
        // requirement row and the name change reaches the contact row.
        edit.findViewById(R.id.bt_pubneed_sub).performClick();
        waitFor(edit::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // `requirement` is the stored row itself, so the saved price can be read from it directly.
        assertEquals(250, requirement.get("priceTo"));
        assertEquals(20, requirement.get("decorationState"));
        assertEquals("张伟", server.find("contact", "contactId", requirement.get("contactId"), 0).get("name"));

        // Once the stored requirement belongs to another broker, the server refuses the same form,
        // so the toast reports failure and `priceTo` keeps 250.
        requirement.put("createUserId", 2);
        MyRequirementDatailEditActivity other = Robolectric.buildActivity(MyRequirementDatailEditActivity.class, intent).setup().get();
        ((EditText) other.findViewById(R.id.et_price2)).setText("900");
        other.findViewById(R.id.bt_pubneed_sub).performClick();
        // The refusal comes back asynchronously, so the test waits for the toast rather than for
        // the activity to finish.
        waitFor(() -> "编辑失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(250, requirement.get("priceTo"));
    }

    @Test
    public void aFollowUpIsPostedAndTheFollowUpTabListsIt() {
        Map<String, Object> requirement = myRequirement();
        MyRequirementFollowAddActivity add = Robolectric.buildActivity(MyRequirementFollowAddActivity.class,
                new Intent().putExtra("rqid", (Integer) requirement.get("reqId"))).setup().get();
        // Without a follow-up type the form stops before sending anything and shows the empty-type
        // toast.
        add.findViewById(R.id.bt_follow_sub).performClick();
        assertEquals("跟进类型不能为空", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.ln_follow_type).performClick();
        // Picking the second entry stores `followType` 2, which the record tab later shows as 带看.
        pick(1);
        add.findViewById(R.id.tv_follow_content).performClick();
        Intent content = shadowOf(add).getNextStartedActivity();
        assertEquals("跟进内容", content.getStringExtra("title"));
        // The content is typed in a separate screen and comes back as its result under the
        // `content` extra.
        shadowOf(add).receiveResult(content, Activity.RESULT_OK, new Intent().putExtra("content", "带客户看了两套房"));
        add.findViewById(R.id.bt_follow_sub).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The follow table starts empty in this test, so row 0 is the one just posted.
        Map<String, Object> stored = server.table("follow").get(0);
        assertEquals(2, stored.get("followType"));
        assertEquals(requirement.get("reqId"), stored.get("relationId"));

        // A fresh detail screen fetches the follow-ups again, so the posted one appears in the
        // third tab.
        MyRequirementDetailActivity detail = detail(requirement);
        detail.findViewById(R.id.btn_cneed_record).performClick();
        ListView follows = detail.findViewById(R.id.lv_requirement_record);
        waitFor(() -> follows.getAdapter() != null && rows(follows) == 1);
        assertEquals("带看", text(row(follows, 0), R.id.tv_follow_up_type));
        assertEquals("带客户看了两套房", text(row(follows, 0), R.id.tv_follow_up_content));
    }
}
