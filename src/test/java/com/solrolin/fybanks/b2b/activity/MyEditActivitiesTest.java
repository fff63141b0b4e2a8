/*
 * Drives each "edit my listing" form for sale and rent homes, offices and shops. Every test first
 * seeds a logged-in broker, the regions, a community and one house of the chosen trade type and
 * purpose. open then waits for the form to load that house, and the test changes a field. saved
 * submits, waits for the form to finish and returns the single house row. That the row count stays
 * at 1 shows the edit updated the row in place.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.Forms.choose;
import static com.solrolin.fybanks.b2b.activity.Forms.text;
import static com.solrolin.fybanks.b2b.activity.Forms.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Editing one's own listing: each form loads it from house/all and posts the change to house/update. */
public class MyEditActivitiesTest extends AppTestCase {
    /**
     * Gives a file for the picture handed in as if it came from the device.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Map<String, Object> house;

    /**
     * tradeType 1 is sale and 2 is rent. purpose 1, 2 and 3 pick the home, office or shop form,
     * matching the form class passed in. imageTypes seeds one picture per entry, so 1, 1, 2 gives
     * two pictures of type 1 and one of type 2.
     */
    private <T extends Activity> T open(Class<T> form, int tradeType, int purpose, int... imageTypes) {
        Map<String, Object> me = login();
        Forms.regions(server, app);
        Map<String, Object> community = Houses.community(server, "东花园");
        house = Houses.house(server, me.get("brokerId"), community.get("communityId"), tradeType, purpose, "东花园南北通透两居室业主急售", imageTypes);
        T activity = Robolectric.buildActivity(form, new Intent().putExtra("houseId", (Integer) house.get("houseId"))).setup().get();
        waitForServed("GET house/all");
        return activity;
    }

    private Map<String, Object> saved(Activity form, int submit) {
        form.findViewById(submit).performClick();
        // The form finishes only after a successful post. The toast and the one-row table are
        // checked after that.
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("house").size());
        return server.table("house").get(0);
    }

    private static int count(View root, int list) {
        return ((AdapterView<?>) root.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void aSaleHomeLoadsItsFieldsAndPicturesAndSavesTheChanges() throws Exception {
        MyEditLiveHouseActivity form = open(MyEditLiveHouseActivity.class, 1, 1, 1, 1, 2);
        View root = form.getWindow().getDecorView();
        assertEquals("东花园", text(root, R.id.tv_title));
        assertEquals("300.0", text(root, R.id.sale_house_price));
        assertEquals("北京市 东城区 东直门", text(root, R.id.sale_house_area));
        assertEquals("南北", text(root, R.id.sale_house_toward_type));
        assertEquals("2030-01-31", text(root, R.id.sale_house_validity));
        // The two type-1 pictures fill the indoor grid, and the type-2 picture fills the household
        // grid.
        assertEquals(2, count(root, R.id.grid_indoor));
        assertEquals(1, count(root, R.id.grid_household));

        type(root, R.id.sale_house_price, "280");
        // Choice index 0 of ln_8 is saved as decorationState "1".
        choose(root, R.id.ln_8, 0);
        Forms.longText(form, root, R.id.sale_house_descripe, "业主诚心出售");
        // Removing indoor picture 1 and adding one from the device leaves image ids 1 and 3, plus
        // a new type-3 entry, in that order.
        Forms.delete(form, root, R.id.grid_indoor, 1);
        Forms.fromDevice(form, root, R.id.btn_image_proxy, Forms.picture(folder.newFile("proxy.jpg")));
        // A title shorter than 13 characters is refused by a toast before anything is posted. The
        // replacement title has 16.
        type(root, R.id.sale_house_title, "太短");
        root.findViewById(R.id.btn_sale_house_submit).performClick();
        assertEquals("'标题'不少于13个字符", ShadowToast.getTextOfLatestToast());
        type(root, R.id.sale_house_title, "东花园南北通透两居室业主诚心出售");

        Map<String, Object> saved = saved(form, R.id.btn_sale_house_submit);
        assertEquals("280", saved.get("totalPrice"));
        assertEquals("1", saved.get("decorationState"));
        assertEquals("业主诚心出售", saved.get("description"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> images = (List<Map<String, Object>>) saved.get("images");
        assertEquals(3, images.size());
        assertEquals(1, images.get(0).get("imageId"));
        assertEquals(3, images.get(1).get("imageId"));
        assertEquals(3, images.get(2).get("imageType"));
    }

    @Test
    public void aSaleOfficeSavesItsLevel() {
        MyEditLiveOfficeBuildingActivity form = open(MyEditLiveOfficeBuildingActivity.class, 1, 2, 1);
        View root = form.getWindow().getDecorView();
        assertEquals("甲级", text(root, R.id.sale_office_building_ranktype));
        assertEquals(1, count(root, R.id.office_building_grid_indoor));
        // Index 2 of ln_3 is saved as officeLevel "3". Index 4 of ln_6 later is saved as
        // paymentType "5", but index 1 of ln_14 is saved as transfer "1", so index and code are
        // not always one apart.
        choose(root, R.id.ln_3, 2);
        assertEquals("3", saved(form, R.id.btn_sale_office_building_submit).get("officeLevel"));
    }

    @Test
    public void aSaleShopSavesItsName() {
        MyEditLiveBusinessActivity form = open(MyEditLiveBusinessActivity.class, 1, 3);
        View root = form.getWindow().getDecorView();
        assertEquals("东直门大街8号", text(root, R.id.sale_shops_address));
        type(root, R.id.sale_shops_name, "东门茶馆");
        assertEquals("东门茶馆", saved(form, R.id.btn_sale_shops_submit).get("shopName"));
    }

    @Test
    public void aRentHomeSavesItsRent() {
        MyEditRentLiveHouseActivity form = open(MyEditRentLiveHouseActivity.class, 2, 1);
        View root = form.getWindow().getDecorView();
        assertEquals("5000", text(root, R.id.sale_house_price));
        type(root, R.id.sale_house_price, "5500");
        assertEquals("5500", saved(form, R.id.btn_sale_house_submit).get("monthPrice"));
    }

    @Test
    public void aRentOfficeSavesItsPayment() {
        MyEditRentOfficeBuildingActivity form = open(MyEditRentOfficeBuildingActivity.class, 2, 2);
        View root = form.getWindow().getDecorView();
        assertEquals("4.5", text(root, R.id.sale_office_building_price));
        choose(root, R.id.ln_6, 4);
        assertEquals("5", saved(form, R.id.btn_rent_office_submit).get("paymentType"));
    }

    @Test
    public void aRentShopSavesItsTransfer() {
        MyEditRentBusinessActivity form = open(MyEditRentBusinessActivity.class, 2, 3);
        View root = form.getWindow().getDecorView();
        assertEquals("东门小馆", text(root, R.id.sale_shops_name));
        choose(root, R.id.ln_14, 1);
        assertEquals("1", saved(form, R.id.btn_sale_shops_submit).get("transfer"));
    }

    @Test
    public void anotherBrokersListingIsNotLoaded() {
        login();
        // The listing belongs to broker 99, not the logged-in broker, so loading it must end in
        // the refusal toast.
        Map<String, Object> theirs = Houses.house(server, 99, 0, 1, 1, "别人的房源");
        Robolectric.buildActivity(MyEditLiveHouseActivity.class, new Intent().putExtra("houseId", (Integer) theirs.get("houseId"))).setup();
        waitFor(() -> "查询失败！非法操作".equals(ShadowToast.getTextOfLatestToast()));
    }
}
