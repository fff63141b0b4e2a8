/*
 * Walks the broker sign-up screens against the test server: choosing a grade, and SMS verification
 * with the code read back from the server's sms table. It then covers the ordinary, photo and
 * professional registration forms, and logging in as the new broker. Regions for two provinces are
 * stored and loaded before any form that needs a city area, and pickBlock fills that area through
 * four dialog levels. Each test reads the resulting broker row from the server to check what the
 * form posted, such as chain ids, recommend codes and the uploaded identity picture.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.AccountTest.click;
import static com.solrolin.fybanks.b2b.activity.AccountTest.type;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.next;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTestCase {
    /**
     * An 18-digit identity number the forms accept. The photo test uses the same number with a
     * different last digit to get the invalid-identity message.
     */
    static final String ID_NUMBER = "110101198001011232";

    /** A picture in the phone's gallery: the provider answers where its file is. */
    public static class Gallery extends Forms.QueryProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    /** Regions as the server lists them, by id: provinces, cities, districts, blocks. */
    private void regions() {
        // Ids nest by length: a 2-digit province, a 4-digit city, a 6-digit district and an
        // 8-digit block, each starting with its parent's id. City 1302 has no district rows, which
        // the ordinary registration test relies on.
        Object[][] rows = {{11, "北京"}, {13, "河北"}, {1101, "北京市"}, {1301, "石家庄"}, {110101, "东城区"}, {130102, "长安区"},
                {1302, "唐山"}, {11010101, "东直门"}, {13010201, "建设路"}};
        for (Object[] row : rows) {
            server.add("region", "id", "id", row[0], "name", row[1]);
        }
        app.loadData();
        // The wait is on the last block, 13010201, so every row is loaded before a dialog lists
        // them.
        waitFor(() -> app.getRegionInfo(13010201) != null);
    }

    /** Picks 河北 石家庄 长安区 建设路 in the region dialogs. */
    static void pickBlock(Activity screen) {
        // Item 1 of the first dialog is the second province, and item 0 at each lower level is its
        // first child. settle after each click lets the next level's dialog open.
        click(screen, R.id.ln_city);
        for (int item : new int[] {1, 0, 0, 0}) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            settle();
        }
        assertEquals("河北 石家庄 长安区 建设路", text(screen.getWindow().getDecorView(), R.id.lbl_block_name));
    }

    private static Object shown(Activity screen) {
        // The image view must hold a BitmapDrawable, or the cast or the getBitmap call fails.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_id)).getDrawable()).getBitmap();
    }

    /**
     * Clearing the log first makes the wait match this click's sms/sc request rather than an
     * earlier one. The code is read from the first sms row for the phone, and null comes back when
     * the server stored none.
     */
    private String smsCode(Activity screen, String phone) {
        type(screen, R.id.txtMobilephone, phone);
        server.log.clear();
        click(screen, R.id.btn_identify_code);
        waitForServed("GET sms/sc");
        for (Map<String, Object> sms : server.select("sms", s -> phone.equals(s.get("phone")))) {
            return (String) sms.get("code");
        }
        return null;
    }

    @Test
    public void eachGradeOpensSmsVerificationWithItsFlag() {
        RegisterGradeActivity grades = Robolectric.buildActivity(RegisterGradeActivity.class).setup().get();
        int[] ids = {R.id.txt01, R.id.txt02, R.id.txt03, R.id.txt04};
        for (int i = 0; i < ids.length; i++) {
            click(grades, ids[i]);
            // The four grade entries pass flags 1 to 4, in order, to the verification screen.
            assertEquals(i + 1, next(grades, IdentifyActivity.class).getIntExtra("flag", 0));
        }
        // On the other grade screen only txt03 starts verification, with flag 3, and txt01 starts
        // nothing.
        RegisterGradeActivity3 other = Robolectric.buildActivity(RegisterGradeActivity3.class).setup().get();
        click(other, R.id.txt03);
        assertEquals(3, next(other, IdentifyActivity3.class).getIntExtra("flag", 0));
        click(other, R.id.txt01);
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void smsVerificationChecksThePhoneAndTheCodeThenOpensTheForm() {
        // An existing broker with this phone makes the code request for that number end in the
        // account-exists toast.
        server.add("broker", "brokerId", "name", "老用户", "mobilephone", "13700000000");
        IdentifyActivity identify = Robolectric.buildActivity(IdentifyActivity.class, new Intent().putExtra("flag", 2)).setup().get();
        click(identify, R.id.btn_identify_code);
        assertEquals("请输入'手机号'", ShadowToast.getTextOfLatestToast());
        smsCode(identify, "13700000000");
        waitFor(() -> "账号已存在...".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh number gets a code, and the button is then unclickable and shows a countdown
        // ending with the resend suffix.
        String code = smsCode(identify, "13900000009");
        assertFalse(identify.findViewById(R.id.btn_identify_code).isClickable());
        assertTrue(text(identify.getWindow().getDecorView(), R.id.btn_identify_code).endsWith("秒后重发"));
        // A wrong code is refused with a toast. The right one opens the form with the phone and
        // the flag this screen was given.
        type(identify, R.id.txt_identify_code, "000000");
        click(identify, R.id.btnNext);
        assertEquals("验证码输入有误...", ShadowToast.getTextOfLatestToast());
        type(identify, R.id.txt_identify_code, code);
        click(identify, R.id.btnNext);
        Intent form = next(identify, RegisterActivity.class);
        assertEquals("13900000009", form.getStringExtra("phone"));
        assertEquals(2, form.getIntExtra("flag", 0));

        // The login-side verification also takes a password and its repeat, and passes the
        // password on to the ordinary form only once both match.
        IdentifyActivity3 fromLogin = Robolectric.buildActivity(IdentifyActivity3.class, new Intent().putExtra("flag", 1)).setup().get();
        type(fromLogin, R.id.txt_identify_code, smsCode(fromLogin, "13900000008"));
        type(fromLogin, R.id.txtPassword, "secret1");
        type(fromLogin, R.id.txtPassword2, "secret2");
        click(fromLogin, R.id.btnNext);
        assertEquals("密码不一致...", ShadowToast.getTextOfLatestToast());
        type(fromLogin, R.id.txtPassword2, "secret1");
        click(fromLogin, R.id.btnNext);
        Intent ordinary = next(fromLogin, RegisterActivity4.class);
        assertEquals("secret1", ordinary.getStringExtra("password"));
        assertEquals("13900000008", ordinary.getStringExtra("phone"));
    }

    @Test
    public void anOrdinaryRegistrationStoresABrokerWhoCanLogIn() {
        regions();
        // The intent carries what verification passes on: phone, password and flag 1.
        Intent form = new Intent().putExtra("phone", "13900000008").putExtra("password", "secret1").putExtra("flag", 1);
        RegisterActivity4 register = Robolectric.buildActivity(RegisterActivity4.class, form).setup().get();
        type(register, R.id.txtName, "孙八");
        click(register, R.id.btnRegister);
        assertEquals("请选择'城市区域'", ShadowToast.getTextOfLatestToast());
        pickBlock(register);
        // Choosing 河北 then 唐山 stops at city level, because 唐山 has no districts. The form still
        // reports no city area, and nothing is posted.
        click(register, R.id.ln_city);
        for (int item : new int[] {1, 1}) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            settle();
        }
        assertEquals("河北 唐山", text(register.getWindow().getDecorView(), R.id.lbl_block_name));
        click(register, R.id.btnRegister);
        settle();
        assertEquals("请选择'城市区域'", ShadowToast.getTextOfLatestToast());
        assertFalse(server.log.contains("POST broker/regchain"));
        // Only a full four-level pick is accepted. The broker row then holds city 1301 as a
        // string, the district name as region, chainId 1 and applyChainId "1".
        pickBlock(register);
        click(register, R.id.btnRegister);
        waitForServed("POST broker/regchain");
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        next(register, LoginActivity.class);
        Map<String, Object> broker = server.find("broker", "mobilephone", "13900000008", 0);
        assertEquals("1301", broker.get("cityId"));
        assertEquals("长安区", broker.get("region"));
        assertEquals(1, broker.get("chainId"));
        assertEquals("1", broker.get("applyChainId"));

        // The new broker logs in with the phone and password from the intent, and the app's
        // session id becomes the broker's sid.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_username, "13900000008");
        type(login, R.id.txt_password, "secret1");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(broker.get("sid"), app.getSid());

        // A second form with the same phone is refused by the server and leaves a single broker
        // row.
        RegisterActivity4 again = Robolectric.buildActivity(RegisterActivity4.class, form).setup().get();
        type(again, R.id.txtName, "孙八");
        pickBlock(again);
        click(again, R.id.btnRegister);
        waitFor(() -> "注册失败！经纪人已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.select("broker", b -> "13900000008".equals(b.get("mobilephone"))).size());
    }

    @Test
    public void aRegistrationWithAFetchedRecommendCodeIsStored() {
        regions();
        RegisterActivity3 register = Robolectric.buildActivity(RegisterActivity3.class,
                new Intent().putExtra("phone", "13900000007").putExtra("password", "secret1").putExtra("flag", 1)).setup().get();
        type(register, R.id.txtName, "周九");
        pickBlock(register);
        ((RadioButton) register.findViewById(R.id.tuijian_code_btn)).setChecked(true);
        waitForServed("GET broker/recommondcode");
        String code = (String) server.table("recommendcode").get(0).get("code");
        assertEquals(code, text(register.getWindow().getDecorView(), R.id.tuijian_code));
        click(register, R.id.btnRegister);
        waitForServed("POST broker/regchain");
        assertEquals(code, server.find("broker", "mobilephone", "13900000007", 0).get("recommendCode"));
    }

    @Test
    public void aRegistrationWithPhotosUploadsThePictureThatWasNotRemoved() throws IOException {
        regions();
        // The picture is a real PNG copied into a temp file, so the upload can be compared byte
        // for byte.
        File picture = File.createTempFile("idcard", ".png");
        picture.deleteOnExit();
        Files.copy(Paths.get("src/main/res/raw/nophoto.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Gallery.path = picture.getPath();
        Uri uri = Uri.parse("content://test.gallery/1");
        // Registering the provider under test.gallery lets the picked content uri resolve to the
        // file path.
        ShadowContentResolver.registerProviderInternal("test.gallery", Robolectric.setupContentProvider(Gallery.class));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("phone", "13900000006").putExtra("flag", 2)).setup().get();
        // The picture is picked twice: the first time it is opened in the pager and then removed,
        // and the second time it stays and is uploaded. A new stream is registered for each pick
        // because a stream can only be read once.
        for (int pick = 0; pick < 2; pick++) {
            shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(picture));
            click(register, R.id.btn_get_img);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_pic).performClick();
            Intent gallery = shadowOf(register).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            shadowOf(register).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
            assertNotNull(shown(register));
            if (pick == 0) {
                click(register, R.id.image_id);
                assertEquals(picture.getPath(), next(register, PagerImageActivity.class).getStringArrayListExtra("images").get(0));
                // Removal is sent to the app handler as a message with what 0 and the picture's
                // path under imagePath. After settle, the image view no longer shows it.
                Message removed = new Message();
                removed.what = 0;
                Bundle data = new Bundle();
                data.putString("imagePath", picture.getPath());
                removed.setData(data);
                app.getHandler().sendMessage(removed);
                settle();
                assertNull(shown(register));
            }
        }

        type(register, R.id.txtPassword, "secret1");
        type(register, R.id.txtPassword2, "secret1");
        type(register, R.id.txtName, "吴十");
        pickBlock(register);
        type(register, R.id.tjpeople_edit, "王经纪");
        type(register, R.id.tjpeople_phone_edit, "13800000001");
        // A wrong final digit makes the identity number invalid, and the click ends in a toast.
        type(register, R.id.txt_user_id, "110101198001011239");
        click(register, R.id.btnRegister);
        assertEquals("身份证无效...", ShadowToast.getTextOfLatestToast());
        type(register, R.id.txt_user_id, ID_NUMBER);
        click(register, R.id.btnRegister);
        waitForServed("POST broker/regchain");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> broker = server.find("broker", "mobilephone", "13900000006", 0);
        // The upload is stored under /hefa/ plus the file name. Fetching that path at size D01
        // through the image url returns the same bytes.
        assertEquals("/hefa/" + picture.getName(), broker.get("identity_url"));
        try (InputStream in = new URL(UriUtils.buildImageUrl((String) broker.get("identity_url"), CommonEnum.ImageSize.D01)).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        // The photo form applies for chain 2 while the broker starts on chain 1, and no raw image
        // data is kept on the row.
        assertEquals("2", broker.get("applyChainId"));
        assertEquals(1, broker.get("chainId"));
        assertNull(broker.get("imageData"));
    }

    @Test
    public void aProfessionalRegistrationNeedsTheAgreementAndGoesOnToPaymentUnpaid() {
        // The referrer is the logged-in broker, raised to chain 3 on the server. The form fetches
        // its contact and shows its id.
        Object referrer = login().get("brokerId");
        server.find("broker", "brokerId", referrer, 0).put("chainId", 3);
        regions();
        Intent form = new Intent().putExtra("phone", "13900000005").putExtra("password", "secret1").putExtra("flag", 2);
        RegisterSpecialActivity2 register = Robolectric.buildActivity(RegisterSpecialActivity2.class, form).setup().get();
        waitForServed("GET broker/getcontact/sid-1");
        assertEquals(String.valueOf(referrer), text(register.getWindow().getDecorView(), R.id.tv_jdrid));
        assertEquals("业主注册", text(register.getWindow().getDecorView(), R.id.tv_reg_title));
        // Submitting before agreeing is refused with a toast. The agreement dialog opens from
        // tv_talk, and its back button dismisses it.
        click(register, R.id.bn_online);
        assertEquals("您必须同意星河的协议，否则无法注册...", ShadowToast.getTextOfLatestToast());
        click(register, R.id.tv_talk);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.bn_back).performClick();
        assertFalse(agreement.isShowing());

        click(register, R.id.cb_agree);
        type(register, R.id.txtName, "郑十一");
        type(register, R.id.txt_user_id, ID_NUMBER);
        pickBlock(register);
        type(register, R.id.ed_adress, "长安区一号");
        // Paying in-system checks the balance through chain/getchainuser. This account gets the
        // low-balance alert, whose positive button opens recharge with type "3".
        click(register, R.id.bn_insystem);
        waitForServed("GET chain/getchainuser/sid-1");
        assertEquals("余额不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("3", next(register, RechargeActivity.class).getStringExtra("type"));

        // Paying online posts the registration and opens payment for 10000, with the new broker id
        // as a string. The row records applyChainId "2" and the referrer as applyUpId.
        click(register, R.id.bn_online);
        waitForServed("POST broker/regchain");
        Intent payment = next(register, PaymentMethodActivity.class);
        assertEquals(10000, payment.getIntExtra("payMoney", 0));
        Map<String, Object> broker = server.find("broker", "mobilephone", "13900000005", 0);
        assertEquals(String.valueOf(broker.get("brokerId")), payment.getStringExtra("brokerId"));
        assertEquals(1, broker.get("chainId"));
        assertEquals("2", broker.get("applyChainId"));
        assertEquals(String.valueOf(referrer), broker.get("applyUpId"));
    }

    @Test
    public void aProfessionalRegistrationByRecommendCodeChecksTheCode() {
        regions();
        RegisterSpecialActivity register = Robolectric.buildActivity(RegisterSpecialActivity.class,
                new Intent().putExtra("phone", "13900000004").putExtra("password", "secret1").putExtra("flag", 3)).setup().get();
        assertEquals("分行长注册", text(register.getWindow().getDecorView(), R.id.tv_reg_title));
        // Choosing item 1 in the registration type dialog fetches a recommend code from the
        // server.
        click(register, R.id.ln_reg_type);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForServed("GET broker/recommondcode");
        String code = (String) server.table("recommendcode").get(0).get("code");
        click(register, R.id.cb_agree);
        // Fields are typed by resource name, looked up with getIdentifier. The recommend code
        // typed first has an extra 1 appended, so it is refused.
        String[][] fields = {{"tv_nick", "小冯"}, {"txtName", "冯十二"}, {"txt_user_id", ID_NUMBER}, {"ed_adress", "长安区二号"},
                {"ed_count_name", "冯十二"}, {"ed_bank_name", "工商银行"}, {"ed_bank_number", "6222000011113333"},
                {"ed_2_pass", "pay123"}, {"ed_2_comfirm_pass", "pay123"}, {"tuijian_code", code + "1"}};
        for (String[] field : fields) {
            type(register, register.getResources().getIdentifier(field[0], "id", register.getPackageName()), field[1]);
        }
        pickBlock(register);
        click(register, R.id.bn_line);
        assertEquals("获取推荐码有误...", ShadowToast.getTextOfLatestToast());
        // With the right code the post succeeds and the home screen opens. The row then keeps the
        // code and the second password pay123.
        type(register, R.id.tuijian_code, code);
        click(register, R.id.bn_line);
        waitForServed("POST broker/regchain");
        next(register, Home2Activity.class);
        assertEquals("恭喜您，提交成功，请等待管理员审核。。。", ShadowToast.getTextOfLatestToast());
        Map<String, Object> broker = server.find("broker", "mobilephone", "13900000004", 0);
        assertEquals(code, broker.get("recommendCode"));
        assertEquals("pay123", broker.get("twoPassword"));
    }
}
