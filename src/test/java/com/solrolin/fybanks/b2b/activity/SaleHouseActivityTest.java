/*
 * Exercises the sale publish screen's home, office and shop tabs, checking what each submission
 * stores on the test server. open logs in and seeds regions and one community, owner fills the
 * fields every tab checks, and submitted clicks a submit button, waits for the screen to finish,
 * and requires the success toast and exactly one stored house. The first home test walks through
 * area, community, choices, the date dialog, the description editor and picture picking, deleting
 * and the camera, then compares the served image bytes with the kept file. Other tests cover
 * refusals and the office and shop tabs, and tab is shared with the rent tests.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.Forms.area;
import static com.solrolin.fybanks.b2b.activity.Forms.choose;
import static com.solrolin.fybanks.b2b.activity.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SaleHouseActivityTest extends AppTestCase {
    /**
     * JUnit gives each test a fresh folder for its picture files and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Same seeding as the rent tests' open, but the activity is started with no extras.
     */
    private SaleHouseActivity open() {
        login();
        Forms.regions(server, app);
        Houses.community(server, "东花园");
        return Forms.started(Robolectric.buildActivity(SaleHouseActivity.class).setup().get());
    }

    /** Fills the fields every sale form checks, on the form's own ids. */
    private static void owner(View form, int price, int square, int floor, int total, int name, int phone, int title) {
        type(form, price, "300");
        type(form, square, "88.5");
        type(form, floor, "6");
        type(form, total, "18");
        type(form, name, "张业主");
        type(form, phone, "13900000000");
        type(form, title, "东花园南北通透两居室业主急售");
    }

    /**
     * Besides the single stored row this also requires the "提交成功" toast; tradeType is left for
     * each caller to check.
     */
    private Map<String, Object> submitted(SaleHouseActivity form, int submit) {
        form.findViewById(submit).performClick();
        settle();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> houses = server.table("house");
        assertEquals(1, houses.size());
        return houses.get(0);
    }

    @Test
    public void aHomeGoesUpWithItsChoicesDescriptionAndPictures() throws Exception {
        SaleHouseActivity form = open();
        View live = form.findViewById(R.id.linear);
        // An empty form is refused with the city area toast before anything is filled.
        form.findViewById(R.id.btn_sale_house_submit).performClick();
        assertEquals("请选择'城市区域'", ShadowToast.getTextOfLatestToast());

        area(live, R.id.ln_1);
        // Picking the area fills the full city, district and block text.
        assertEquals("北京市 东城区 东直门", Forms.text(live, R.id.sale_house_area));
        type(live, R.id.sale_house_name, "东");
        Intent chooser = Forms.community(form, live, "东花园");
        // The community chooser is sent the block picked above, 11010101, which is also the
        // blockId stored later.
        assertEquals(11010101, chooser.getIntExtra("blockId", 0));
        assertEquals("东花园", Forms.text(live, R.id.sale_house_name));
        choose(live, R.id.ln_2, 1);
        choose(live, R.id.ln_7, 4);
        choose(live, R.id.ln_8, 2);
        choose(live, R.id.sale_house_household_shi_type, 1);
        choose(live, R.id.sale_house_household_ting_type, 1);
        // DatePicker months are zero-based, so month 0 passed to updateDate is shown as 01 in the
        // validity text.
        live.findViewById(R.id.ln_9).performClick();
        android.app.AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.DatePicker) date.findViewById(R.id.datepicker)).updateDate(2031, 0, 15);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2031-01-15", Forms.text(live, R.id.sale_house_validity));
        owner(live, R.id.sale_house_price, R.id.sale_house_square, R.id.sale_house_high_num, R.id.sale_house_high_count_num,
                R.id.sale_house_name_edit, R.id.sale_house_phone, R.id.sale_house_title);
        type(live, R.id.sale_house_build_num, "3");
        type(live, R.id.sale_house_num, "0601");
        Intent editor = Forms.longText(form, live, R.id.sale_house_descripe, "近地铁，满五唯一");
        assertTrue(editor.getBooleanExtra("isdescripe", false));

        // a and b are both picked as indoor pictures and entry 0 is then deleted, leaving one; the
        // byte check below expects that remaining one to be b.
        File a = Forms.picture(folder.newFile("a.jpg"));
        File b = Forms.picture(folder.newFile("b.jpg"));
        Forms.fromDevice(form, live, R.id.btn_image_indoor_pic, a, b);
        assertEquals(2, ((GridView) live.findViewById(R.id.grid_indoor)).getAdapter().getCount());
        Forms.delete(form, live, R.id.grid_indoor, 0);
        assertEquals(1, ((GridView) live.findViewById(R.id.grid_indoor)).getAdapter().getCount());
        // The camera file goes into the household group, and the file it returns is deleted at the
        // end of the test.
        File photo = Forms.camera(form, live, R.id.btn_image_household);

        Map<String, Object> house = submitted(form, R.id.btn_sale_house_submit);
        assertEquals("1", house.get("tradeType"));
        assertEquals("1", house.get("purpose"));
        assertEquals("11010101", house.get("blockId"));
        assertEquals("东花园", house.get("community"));
        assertEquals("1", house.get("exclusiveDelegate"));
        assertEquals("5", house.get("toward"));
        assertEquals("3", house.get("decorationState"));
        assertEquals("2", house.get("bedRooms"));
        assertEquals("2", house.get("newOldState"));
        assertEquals("近地铁，满五唯一", house.get("description"));
        assertEquals("2031-01-15", house.get("delegateEndDate"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> images = (List<Map<String, Object>>) house.get("images");
        assertEquals(2, images.size());
        // The kept indoor picture is stored first with imageType 1, and the camera picture second
        // with imageType 2.
        assertEquals(1, images.get(0).get("imageType"));
        assertEquals(2, images.get(1).get("imageType"));
        // The first stored path is served at size D01 and must give exactly the bytes of b.jpg, so
        // the upload sent the picture that was kept, not the deleted a.jpg.
        try (InputStream in = new URL(UriUtils.buildImageUrl((String) images.get(0).get("imagePath"),
                CommonEnum.ImageSize.D01)).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(b.toPath()), in.readAllBytes()));
        }
        photo.delete();
    }

    @Test
    public void picturesOverAGroupsLimitAndAnUnknownSessionAreRefused() throws Exception {
        SaleHouseActivity form = open();
        View live = form.findViewById(R.id.linear);
        area(live, R.id.ln_1);
        type(live, R.id.sale_house_name, "东");
        Forms.community(form, live, "东花园");
        owner(live, R.id.sale_house_price, R.id.sale_house_square, R.id.sale_house_high_num, R.id.sale_house_high_count_num,
                R.id.sale_house_name_edit, R.id.sale_house_phone, R.id.sale_house_title);
        type(live, R.id.sale_house_build_num, "3");
        type(live, R.id.sale_house_num, "0601");
        // Two household pictures are over that group's limit of one, so the submit is refused with
        // a toast before anything is sent.
        Forms.fromDevice(form, live, R.id.btn_image_household, Forms.picture(folder.newFile("a.jpg")), Forms.picture(folder.newFile("b.jpg")));
        live.findViewById(R.id.btn_sale_house_submit).performClick();
        assertEquals("户型图片不能超过1张", ShadowToast.getTextOfLatestToast());

        Forms.delete(form, live, R.id.grid_household, 0);
        // Once the pictures fit, an unknown sid is refused by the server: the failure toast is
        // waited for, no house is stored and the form stays open.
        app.setSid("sid-unknown");
        live.findViewById(R.id.btn_sale_house_submit).performClick();
        waitFor(() -> "提交失败！非法操作".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.table("house").isEmpty());
        assertTrue(!form.isFinishing());
    }

    /** The view of the tab just opened: the host adds it last. */
    static View tab(android.app.Activity form, int button) {
        form.findViewById(button).performClick();
        android.view.ViewGroup linear = form.findViewById(R.id.linear);
        return linear.getChildAt(linear.getChildCount() - 1);
    }

    @Test
    public void anOfficeGoesUpWithItsLevelAndFloorHeight() {
        SaleHouseActivity form = open();
        View office = tab(form, R.id.btn_office_building);
        form.findViewById(R.id.btn_live_house).performClick();
        assertSame(office, tab(form, R.id.btn_office_building));
        area(office, R.id.ln_1);
        // With the area set but no community, the office submit is refused with the quick-select
        // toast.
        office.findViewById(R.id.btn_sale_office_building_submit).performClick();
        assertEquals("请选择楼盘的'快速选择'", ShadowToast.getTextOfLatestToast());
        type(office, R.id.sale_office_building_edit, "东");
        Forms.community(form, office, "东花园");
        choose(office, R.id.ln_3, 0);
        owner(office, R.id.sale_office_building_price, R.id.sale_office_building_square, R.id.sale_office_building_high_num,
                R.id.sale_office_building_high_count_num, R.id.sale_office_building_name, R.id.sale_office_building_phone,
                R.id.sale_office_building_title);
        type(office, R.id.sale_office_building_num, "A");
        type(office, R.id.sale_office_building_housenum, "1201");
        // The typed floor height 3.5 is expected back as floorHeight.
        type(office, R.id.sale_office_building_high, "3.5");

        Map<String, Object> house = submitted(form, R.id.btn_sale_office_building_submit);
        assertEquals("2", house.get("purpose"));
        assertEquals("东花园", house.get("community"));
        assertEquals("1", house.get("officeLevel"));
        assertEquals("3.5", house.get("floorHeight"));
    }

    @Test
    public void aShopGoesUpWithItsAddressFacilitiesAndFormats() {
        SaleHouseActivity form = open();
        View shop = tab(form, R.id.btn_shops_house);
        area(shop, R.id.ln_1);
        type(shop, R.id.sale_shops_address, "东直门大街8号");
        // ln_15 index 1 is the only choice made on the shop tab, and shopType "2" is asserted
        // below.
        choose(shop, R.id.ln_15, 1);
        owner(shop, R.id.sale_shops_price, R.id.sale_shops_area_square, R.id.sale_shops_high_num, R.id.sale_shops_high_count_num,
                R.id.sale_shops_yezhu_name, R.id.sale_shops_phone, R.id.sale_shops_title);
        // The shop name is still empty here, so the submit is refused with that toast.
        shop.findViewById(R.id.btn_sale_shops_submit).performClick();
        assertEquals("商铺名称不能为空", ShadowToast.getTextOfLatestToast());
        type(shop, R.id.sale_shops_name, "东门小馆");
        // ln_8 opens a multi-choice dialog; item 0 and OK set the format, which is stored with a
        // leading space as " 餐饮美食".
        shop.findViewById(R.id.ln_8).performClick();
        android.app.AlertDialog formats = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(formats).clickOnItem(0);
        formats.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        Map<String, Object> house = submitted(form, R.id.btn_sale_shops_submit);
        assertEquals("3", house.get("purpose"));
        assertEquals("东直门大街8号", house.get("address"));
        assertEquals("东门小馆", house.get("shopName"));
        assertEquals("2", house.get("shopType"));
        assertEquals(" 餐饮美食", house.get("targetFormat"));
    }
}
