/*
 * Drives the rental publish screen through its home, office and shop tabs against the test server
 * and checks the single house record each submission stores. open logs in, seeds regions and one
 * community, and launches the screen with the isrent extra set to true. Each test then fills
 * fields on the chosen tab's view, submits, and reads the stored row back through submitted. Field
 * entry goes through the Forms helpers, and the office and shop tabs are reached through
 * SaleHouseActivityTest.tab.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.Forms.area;
import static com.solrolin.fybanks.b2b.activity.Forms.choose;
import static com.solrolin.fybanks.b2b.activity.Forms.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RentHouseActivityTest extends AppTestCase {

    /**
     * Seeding happens before the activity is built, so whatever the screen asks for during setup
     * already finds the regions and the 东花园 community; the caller gets whatever Forms.started
     * returns for the built activity.
     */
    private RentHouseActivity open() {
        login();
        Forms.regions(server, app);
        Houses.community(server, "东花园");
        return Forms.started(Robolectric.buildActivity(RentHouseActivity.class, new Intent().putExtra("isrent", true)).setup().get());
    }

    /**
     * Pairs ids and texts by index: texts must be at least as long as ids or the loop throws
     * ArrayIndexOutOfBoundsException, and any extra texts are ignored.
     */
    private static void fill(View form, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], texts[i]);
        }
    }

    /**
     * The house table is read only after the screen starts finishing, and it must then hold
     * exactly one row with tradeType "2"; that row is returned so each test can check its own
     * fields.
     */
    private Map<String, Object> submitted(RentHouseActivity form, View view, int submit) {
        view.findViewById(submit).performClick();
        settle();
        waitFor(form::isFinishing);
        List<Map<String, Object>> houses = server.table("house");
        assertEquals(1, houses.size());
        assertEquals("2", houses.get(0).get("tradeType"));
        return houses.get(0);
    }

    @Test
    public void aHomeForRentGoesUpWithItsRentPaymentAndFacilities() {
        RentHouseActivity form = open();
        // The heading is read from the whole window and is expected to be "发布出租" for an activity
        // started with isrent true.
        assertEquals("发布出租", Forms.text(form.getWindow().getDecorView(), R.id.tv_title));
        View live = form.findViewById(R.id.linear);
        area(live, R.id.ln_1);
        // A partial name is typed first, and Forms.community then completes it to the seeded 东花园
        // community.
        type(live, R.id.sale_house_name, "东");
        Forms.community(form, live, "东花园");
        fill(live, new int[] {R.id.sale_house_square, R.id.sale_house_build_num, R.id.sale_house_num, R.id.sale_house_high_num,
                R.id.sale_house_high_count_num, R.id.sale_house_title, R.id.sale_house_username, R.id.sale_house_phone},
                "60", "3", "0601", "6", "18", "东花园精装一居室拎包即可入住", "张业主", "13900000000");
        // This submit leaves sale_house_price empty on purpose, so the "租金不能为空" toast is checked
        // before the remaining fields are filled.
        live.findViewById(R.id.btn_sale_house_submit).performClick();
        assertEquals("租金不能为空", ShadowToast.getTextOfLatestToast());
        type(live, R.id.sale_house_price, "5000");
        // Both choices take their first entry; the assertions below expect paymentType "1" and
        // bedRooms "1" to come from them.
        choose(live, R.id.ln_7, 0);
        choose(live, R.id.rent_house_household_shi_type, 0);
        // The description goes through Forms.longText, which opens a separate editor in the sale
        // tests, rather than through a plain type call.
        Forms.longText(form, live, R.id.sale_house_descripe, "家电齐全");

        Map<String, Object> house = submitted(form, live, R.id.btn_sale_house_submit);
        // purpose "1" marks the home tab; the office and shop tests below expect "2" and "3". The
        // typed rent comes back unchanged as monthPrice.
        assertEquals("1", house.get("purpose"));
        assertEquals("5000", house.get("monthPrice"));
        assertEquals("1", house.get("paymentType"));
        assertEquals("1", house.get("bedRooms"));
        assertEquals("东花园", house.get("community"));
        assertEquals("家电齐全", house.get("description"));
    }

    @Test
    public void anOfficeForRentGoesUpWithItsDailyRent() {
        RentHouseActivity form = open();
        // Every id below is looked up inside the office tab's own view, which
        // SaleHouseActivityTest.tab takes as the last child of R.id.linear.
        View office = SaleHouseActivityTest.tab(form, R.id.btn_office_building);
        area(office, R.id.ln_1);
        type(office, R.id.sale_office_building, "东");
        Forms.community(form, office, "东花园");
        fill(office, new int[] {R.id.sale_office_building_num, R.id.sale_office_building_housenum, R.id.sale_office_building_price,
                R.id.sale_office_building_square, R.id.sale_office_building_high_num, R.id.sale_office_building_high_count_num,
                R.id.sale_office_building_title, R.id.sale_office_building_name, R.id.sale_office_building_phone},
                "A", "1201", "4.5", "200", "12", "20", "东直门甲级写字楼整层对外出租", "张业主", "13900000000");
        choose(office, R.id.ln_3, 0);

        // Office rentals use their own submit button, and the typed price 4.5 is expected back as
        // dayM2Price rather than monthPrice.
        Map<String, Object> house = submitted(form, office, R.id.btn_rent_office_submit);
        assertEquals("2", house.get("purpose"));
        assertEquals("4.5", house.get("dayM2Price"));
        assertEquals("1", house.get("officeLevel"));
    }

    @Test
    public void aShopForRentGoesUpWithItsTransferAndDeliveryDate() {
        RentHouseActivity form = open();
        View shop = SaleHouseActivityTest.tab(form, R.id.btn_shops_house);
        area(shop, R.id.ln_1);
        // The shop tab has no community step; it takes a street address in rent_shops_address
        // instead.
        fill(shop, new int[] {R.id.rent_shops_address, R.id.sale_shops_price, R.id.sale_shops_area_square, R.id.sale_shops_high_num,
                R.id.sale_shops_high_count_num, R.id.sale_shops_name, R.id.sale_shops_title, R.id.sale_shops_name2, R.id.sale_shops_phone},
                "东直门大街8号", "20000", "120", "1", "3", "东门小馆", "东直门大街临街旺铺转让出租", "张业主", "13900000000");
        // Index 1 on ln_14 and index 2 on ln_10 are expected to give transfer "1" and propertyYear
        // "70" in the stored row.
        choose(shop, R.id.ln_14, 1);
        choose(shop, R.id.ln_10, 2);

        Map<String, Object> house = submitted(form, shop, R.id.btn_sale_shops_submit);
        assertEquals("3", house.get("purpose"));
        assertEquals("20000", house.get("monthPrice"));
        assertEquals("1", house.get("transfer"));
        assertEquals("70", house.get("propertyYear"));
        assertEquals("东门小馆", house.get("shopName"));
    }
}
