/*
 * Robolectric tests of broker certification: which grades are offered, the application form's
 * checks and its hand-off to payment, and the data form that posts an application with its ID
 * picture. member() fills in the logged-in broker's profile. The tests then change that map
 * between fetches and expect the next screen to see the change, so each step of a test rests on
 * the state left by the step before.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.AccountTest.click;
import static com.solrolin.fybanks.b2b.activity.AccountTest.type;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.next;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.text;
import static com.solrolin.fybanks.b2b.activity.RegistrationTest.ID_NUMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.BrokerApplyChainInfo;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CertificationTest extends AppTestCase {

    /**
     * Returns the logged-in broker with a complete profile and chainId 1 as the current grade.
     * Map.of rejects null values and duplicate keys.
     */
    private Map<String, Object> member() {
        Map<String, Object> me = login();
        me.putAll(Map.of("chainId", 1, "mobilephone", "13800000001", "nickname", "小王", "identity", ID_NUMBER,
                "cardName", "王经纪", "cardBank", "工商银行", "cardNo", "6222000011112222"));
        return me;
    }

    private MyCertificationActivity certification(Map<String, Object> me) {
        // Clearing the log lets the wait below match this screen's own fetch of the apply items,
        // not a fetch from an earlier build.
        server.log.clear();
        MyCertificationActivity screen = Robolectric.buildActivity(MyCertificationActivity.class,
                new Intent().putExtra("brokerId", String.valueOf(me.get("brokerId"))).putExtra("chainId", 1)).setup().get();
        waitForServed("GET broker/applyitem/sid-1");
        return screen;
    }

    @Test
    public void certificationOffersTheHigherGradesOnceTheProfileAndSecondPasswordAreSet() {
        Map<String, Object> me = member();
        // Without a card number the profile counts as incomplete, so the first tap sends the
        // broker to the profile screen.
        me.remove("cardNo");
        MyCertificationActivity screen = certification(me);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin3).getVisibility());
        click(screen, R.id.txt_join_fenhangzhang);
        waitForServed("GET broker/applychaininfo/sid-1");
        assertEquals("请先完善基本资料...", ShadowToast.getTextOfLatestToast());
        next(screen, BrokerInfoActivity01.class);

        me.put("cardNo", "6222000011112222");
        click(screen, R.id.txt_join_fenhangzhang);
        // The earlier applychaininfo request is still in the log, so waiting for it would pass at
        // once; waiting for the toast shows that this tap was handled. The log is cleared before
        // the next tap for the same reason.
        waitFor(() -> "请先设置二级密码...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", next(screen, ModifySecretActivity.class).getStringExtra("type"));

        me.put("twoPassword", "888888");
        server.log.clear();
        click(screen, R.id.txt_join_fenhangzhang);
        waitForServed("GET broker/applychaininfo/sid-1");
        Intent data = next(screen, MyCertificationDataActivity1.class);
        // This button opens the form with flag 3, and the fetched application carries the card
        // number from the profile.
        assertEquals(3, data.getIntExtra("flag", 0));
        assertEquals("6222000011112222", ((BrokerApplyChainInfo) data.getSerializableExtra("apply")).getCardno());

        me.put("chainId", 2);
        // Once chainId is 2, the lin1 block is hidden.
        assertEquals(View.GONE, certification(me).findViewById(R.id.lin1).getVisibility());
    }

    @Test
    public void theCertificationFormIsCheckedAndHeldPendingUntilGranted() {
        Map<String, Object> me = member();
        me.put("twoPassword", "888888");
        MyCertificationActivity screen = certification(me);
        click(screen, R.id.txt_join_jingjiren);
        waitForServed("GET broker/applychaininfo/sid-1");
        Intent caller = next(screen, MyCertificationDataActivity1.class);

        MyCertificationDataActivity1 form = Robolectric.buildActivity(MyCertificationDataActivity1.class, caller).setup().get();
        assertEquals("小王", text(form.getWindow().getDecorView(), R.id.txt_user_name));
        type(form, R.id.txt_user_id, "110101198001011239");
        // An ID number that the form rejects stops at the toast.
        click(form, R.id.bn_line);
        assertEquals("身份证无效...", ShadowToast.getTextOfLatestToast());
        type(form, R.id.txt_user_id, ID_NUMBER);
        type(form, R.id.txt_user_tuijianrename, "李四");
        type(form, R.id.txt_user_phone, "13900000002");
        click(form, R.id.bn_online);
        waitForServed("PUT broker/applychain");
        Map<String, Object> application = server.table("applychain").get(0);
        Intent payment = next(form, PaymentMethodActivity.class);
        // The payment screen gets 10000 to pay and the new application's id as its brokerId extra.
        // The grade applied for is stored as the string "2" with status 0.
        assertEquals(10000, payment.getIntExtra("payMoney", 0));
        assertEquals(String.valueOf(application.get("applyId")), payment.getStringExtra("brokerId"));
        assertEquals("2", application.get("applyChainId"));
        assertEquals(0, application.get("status"));
        // Applying does not change the broker's grade by itself.
        assertEquals(1, me.get("chainId"));

        MyCertificationActivity pending = certification(me);
        // A pending application shows lin4 and txt, and the screen then finishes on its own.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.lin4).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.txt).getVisibility());
        waitFor(pending::isFinishing);
    }

    @Test
    public void theCertificationDataWithItsPictureIsPostedAsAnApplication() {
        Map<String, Object> me = member();
        me.put("identity_url", "/hefa/id.jpg");
        MyCertificationDataActivity form = Robolectric.buildActivity(MyCertificationDataActivity.class, new Intent().putExtra("flag", 2)).setup().get();
        waitForServed("GET broker/applychaininfo/sid-1");
        assertEquals(ID_NUMBER, text(form.getWindow().getDecorView(), R.id.txt_user_id));
        // With flag 2 the ID number is filled in from the profile and locked. With identity_url
        // set, the picture button is hidden.
        assertFalse(form.findViewById(R.id.txt_user_id).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.btn_get_img).getVisibility());
        click(form, R.id.btn_send);
        // An empty recommender name is refused before anything is posted.
        assertEquals("分销推荐人姓名不能为空...", ShadowToast.getTextOfLatestToast());
        type(form, R.id.txt_user_name, "李四");
        type(form, R.id.txt_user_phone, "13900000002");
        click(form, R.id.btn_send);
        waitForServed("POST broker/applychain");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> application = server.table("applychain").get(0);
        // The stored picture path from the profile is posted as imagePath.
        assertEquals("/hefa/id.jpg", application.get("imagePath"));
        assertEquals("李四", application.get("applyRecommender"));
        assertTrue(server.log.contains("POST broker/applychain"));
    }
}
