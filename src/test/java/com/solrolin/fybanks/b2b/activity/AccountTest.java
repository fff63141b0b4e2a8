/*
 * Drives the broker account screens under Robolectric against the test server: the profile form,
 * the score and integral lists, the password menu and its change screen, and SMS password reset.
 * Each test logs in and seeds or edits the server's stored maps. It then builds an activity, waits
 * for the named request to be served, and checks the views, the latest toast, the next started
 * activity and what the server kept. The maps returned by login and server.find are the stored
 * records, so editing them before a screen loads changes what it is served, and reading them
 * afterwards shows what a submit wrote.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.next;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solrolin.base.view.CommentListView;
import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

    /**
     * Sets a field's text directly, as if typed; the id must name an EditText or the cast throws.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks the view with the given id; an id missing from the layout gives null from
     * findViewById, so a wrong id throws here.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void theUserInfoFormShowsWhatIsStoredAndSubmitsWithTheIdPicture() {
        // The returned map is the logged-in broker's stored record, so the values put into it are
        // what the userinfo request serves.
        Map<String, Object> me = login();
        me.putAll(Map.of("mobilephone", "13800000001", "nickname", "小王", "identity_url", "/hefa/id.jpg",
                "cardName", "王经纪", "cardNo", "6222000011112222", "cardBank", "工商银行"));
        // chainId 2 rides on the intent and is handed on unchanged to the password screen checked
        // below.
        BrokerInfoActivity01 form = Robolectric.buildActivity(BrokerInfoActivity01.class, new Intent().putExtra("chainId", 2)).setup().get();
        waitForServed("GET userinfo/sid-1");
        assertEquals("小王", text(form.getWindow().getDecorView(), R.id.edit_broker_name));
        assertFalse(form.findViewById(R.id.edit_broker_name).isEnabled());
        // With an id picture already stored, the upload button is hidden and tapping the picture
        // opens the image viewer on that stored path.
        assertEquals(View.GONE, form.findViewById(R.id.btn_get_img).getVisibility());
        click(form, R.id.image_id);
        Intent images = next(form, PagerImageActivity.class);
        assertEquals("/hefa/id.jpg", images.getStringArrayListExtra("images").get(0));
        click(form, R.id.txt_broker_modify_pwd);
        assertEquals(2, next(form, UpdatePasswordActivity.class).getIntExtra("chainId", 0));

        // The two identity numbers differ only in their final check character; the first is
        // refused before the address check is reached, so the ID is validated first.
        type(form, R.id.edit_broker_cardid, "110101198001011239");
        click(form, R.id.btnSend);
        assertEquals("身份证无效...", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_broker_cardid, "110101198001011232");
        click(form, R.id.btnSend);
        assertEquals("请输入通讯地址...", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_broker_address, "东城区一号");
        type(form, R.id.edit_broker_mark_telephone, "010-62345678");
        click(form, R.id.btnSend);
        waitForServed("POST userinfo/update");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored record now holds the submitted values under the server's field names, while
        // identity_url keeps the existing picture because none was picked.
        assertEquals("010-62345678", me.get("telphone"));
        assertEquals("110101198001011232", me.get("identity"));
        assertEquals("东城区一号", me.get("selfAdress"));
        assertEquals("/hefa/id.jpg", me.get("identity_url"));
    }

    @Test
    public void scoresAndIntegralListWhatTheServerHolds() {
        Object me = login().get("brokerId");
        Object other = server.add("broker", "brokerId", "name", "李四").get("brokerId");
        // Two comments from another broker about this one, scoring 4 and 5 for house truth, give
        // the shown mean (4 + 5) / 2 = 4.5.
        for (int score : new int[] {4, 5}) {
            server.add("comment", "id", "brokerId", other, "targetBrokerId", me, "scoreHouseTruth", score, "scoreService", 5,
                    "content", "好", "createTime", 0L);
        }
        PersonScoreActivity scores = Robolectric.buildActivity(PersonScoreActivity.class).setup().get();
        waitForServed("GET broker/score");
        assertEquals("4.5", text(scores.getWindow().getDecorView(), R.id.txt_person_score_num));
        assertEquals(2, ((CommentListView) scores.findViewById(R.id.lv_score_comment)).getAdapter().getCount());

        // Twelve logs: one of -30 and eleven of +10. The total shows 11 × 10 = 110, counting only
        // gains, and the rest shows 110 - 30 = 80.
        for (int i = 0; i < 12; i++) {
            server.add("score_log", "id", "brokerId", me, "tradeType", 1, "tradeScore", i == 0 ? -30 : 10, "remark", "发布房源",
                    "createDatetime", 0L);
        }
        MyIntegralActivity integral = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        waitForServed("GET userinfo/score");
        assertEquals("110", text(integral.getWindow().getDecorView(), R.id.tv_totalScore));
        assertEquals("80", text(integral.getWindow().getDecorView(), R.id.tv_restScore));
        ListView logs = integral.findViewById(R.id.lv_integral_list);
        // The list adapter counts two rows besides the logs, so 10 here means the first page holds
        // 10 of the 12 logs.
        assertEquals(10, logs.getAdapter().getCount() - 2);
        // Changing the stored broker's sid makes it differ from the sid the app still sends, so
        // the next page request is served but cannot return this broker's logs.
        Map<String, Object> broker = server.find("broker", "brokerId", me, 0);
        broker.put("sid", "sid-2");
        server.log.clear();
        click(integral, R.id.drop_down_list_footer_button);
        waitForServed("GET userinfo/score");
        // With the sid restored, one more footer click must bring the remaining two logs, so the
        // failed load has to leave the paging where it was.
        broker.put("sid", "sid-1");
        click(integral, R.id.drop_down_list_footer_button);
        waitFor(() -> logs.getAdapter().getCount() - 2 == 12);
    }

    @Test
    public void passwordsAreChangedFromTheMenuWithTheirChecks() {
        Map<String, Object> me = login();
        // A second password is stored so the end of the test can check that changing the login
        // password leaves it alone.
        me.put("twoPassword", "222222");
        UpdatePasswordActivity menu = Robolectric.buildActivity(UpdatePasswordActivity.class, new Intent().putExtra("chainId", 2)).setup().get();
        click(menu, R.id.txt02);
        assertTrue(next(menu, UserPwdActivity.class).getStringExtra("path").endsWith("/broker/editbacktwo"));
        click(menu, R.id.txt03);
        assertEquals("3", next(menu, ModifySecretActivity.class).getStringExtra("type"));
        click(menu, R.id.txt01);
        Intent login = next(menu, UserPwdActivity.class);
        assertEquals("登录密码修改", login.getStringExtra("title"));
        // With chainId 1 the menu hides its second-password entry.
        UpdatePasswordActivity member = Robolectric.buildActivity(UpdatePasswordActivity.class, new Intent().putExtra("chainId", 1)).setup().get();
        assertEquals(View.GONE, member.findViewById(R.id.txt02).getVisibility());

        // Starts the change screen with the very intent the menu built, so its title and path come
        // from the menu.
        UserPwdActivity change = Robolectric.buildActivity(UserPwdActivity.class, login).setup().get();
        assertEquals("登录密码修改", text(change.getWindow().getDecorView(), R.id.title));
        type(change, R.id.txtOldPwd, "000000");
        type(change, R.id.txtNewPwd, "654321");
        // The mismatch is caught with no request, since the toast is checked without waiting.
        type(change, R.id.txtReNewPwd, "654320");
        click(change, R.id.btnModifyUserPwd);
        assertEquals("密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.txtReNewPwd, "654321");
        click(change, R.id.btnModifyUserPwd);
        waitForServed("PUT broker/password");
        // The server refuses 000000 as the old password; 123456, entered next, is accepted.
        assertEquals("原始密码不正确", ShadowToast.getTextOfLatestToast());
        type(change, R.id.txtOldPwd, "123456");
        click(change, R.id.btnModifyUserPwd);
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Only the login password changes; twoPassword keeps its seeded value.
        assertEquals("654321", me.get("password"));
        assertEquals("222222", me.get("twoPassword"));
    }

    @Test
    public void aPasswordIsResetWithTheSmsCode() {
        Map<String, Object> me = login();
        me.put("mobilephone", "13800000001");
        ModifySecretActivity reset = Robolectric.buildActivity(ModifySecretActivity.class, new Intent().putExtra("title", "密码找回").putExtra("type", "2")
                .putExtra("findPath", UriUtils.buildAPIUrl("broker/back"))).setup().get();
        type(reset, R.id.txtMobilephone, "13800000001");
        click(reset, R.id.btn_identify_code);
        waitForServed("GET sms/sc");
        // The code the app asked for is read back from the server's sms table, so the test needs
        // no knowledge of how it is made.
        Object code = server.table("sms").get(0).get("code");
        // A wrong code is refused with no request awaited; with the stored code the reset is sent
        // to the findPath given in the intent.
        type(reset, R.id.txt_identify_code, "000000");
        type(reset, R.id.txt_new_secret, "abcdef");
        type(reset, R.id.txt_repeat_secret, "abcdef");
        click(reset, R.id.btn_find_secret);
        assertEquals("验证码输入有误...", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.txt_identify_code, (String) code);
        click(reset, R.id.btn_find_secret);
        waitForServed("PUT broker/back");
        assertEquals("密码修改成功...", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", me.get("password"));
    }
}
