/*
 * Checks the home screen's navigation. While logged out, a broker-only entry leads to the login
 * screen, carrying the intended target and finishing home. Once logged in, each entry starts its
 * own screen. The add pop-up starts the publish form with its rent flag set. The chosen city
 * decides whether the house list gets isAllCity, which narrows it to the city's houses.
 */
package com.solrolin.fybanks.b2b.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class Home2ActivityTest extends HouseListTestCase {

    /**
     * Consumes the next started intent, so each call sees only the screen that this click opened.
     */
    private static Intent started(Home2Activity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreenAndTheBrokersOwnAskForALoginFirst() {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        // With no city chosen, the label shows the all-cities entry.
        assertEquals("全部", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());
        Intent login = started(home, R.id.ll_wode);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the screen the user asked for under origin_intent, and home
        // finishes behind it.
        Intent target = login.getParcelableExtra("origin_intent");
        assertEquals(PersonCenterActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(home.isFinishing());

        login();
        home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        // ids and screens are parallel arrays paired by index. The loop runs over ids, so screens
        // must have at least as many entries.
        int[] ids = {R.id.iv_dollar, R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3, R.id.rl_tab4, R.id.rl_tab5, R.id.rl_tab6,
                R.id.ll_renmai, R.id.ll_xiaoxi, R.id.ll_hothouse, R.id.ll_wode};
        Class<?>[] screens = {IntegralMalActivity.class, HouseListActivity.class, RentHouseListActivity.class,
                NewHouseListActivity.class, RequirementListActivity.class, BusinessListActivity.class,
                HouseCooperationActivity.class, LinkMemberListActivity.class, MassageRecordActivity.class,
                HotspotListActivity.class, PersonCenterActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), started(home, ids[i]).getComponent().getClassName());
        }

        home.findViewById(R.id.ll_add).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_add_tab2).performClick();
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(RentHouseActivity.class.getName(), publish.getComponent().getClassName());
        // The second add entry opens the publish form with isrent true; the pop-up closes once it
        // is tapped.
        assertTrue(publish.getBooleanExtra("isrent", false));
        assertFalse(popup.isShowing());
    }

    @Test
    public void theChosenCityNarrowsTheLists() {
        // Seeds regions, then two houses: one with the default region and one in city 1301.
        regions();
        house("东直门两居");
        house("石家庄两居", "cityId", "1301", "regionId", "130102", "blockId", "13010201");
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.findViewById(R.id.ll_selectcity).performClick();
        // Item 2 of the city dialog is the 1301 city; item 0, used at the end, is the all-cities
        // entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("石家庄", ((TextView) home.findViewById(R.id.tv_city)).getText().toString());

        Intent intent = started(home, R.id.rl_tab1);
        // true is the default here, so reading false proves the extra was set to false rather than
        // missing.
        assertFalse(intent.getBooleanExtra("isAllCity", true));
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class, intent).setup().get();
        waitForServed("GET house");
        // Only the house in city 1301 is listed, so the chosen city reached the list's query.
        assertEquals(asList("石家庄两居"), titles((ListView) list.findViewById(R.id.lv_house)));

        home.findViewById(R.id.ll_selectcity).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // After choosing item 0 again, the flag is back to true; the default false proves it was
        // set.
        assertTrue(started(home, R.id.rl_tab1).getBooleanExtra("isAllCity", false));
    }
}
