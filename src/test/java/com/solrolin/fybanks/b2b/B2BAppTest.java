/*
 * Tests how B2BApp builds its region tables, either from the cache or from the server, and how a
 * logged-in user without a city gets one.
 */
package com.solrolin.fybanks.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;

import java.util.Arrays;

import org.junit.Test;

public class B2BAppTest extends AppTestCase {

    @Test
    public void loadDataBuildsRegionTablesFromTheCachedList() {
        // This region exists only on the server; its absence from the results shows that the cache
        // was used.
        server.add("region", "id", "id", 1301, "name", "石家庄", "pinyin", "shijiazhuang");
        app.saveStringPref(Constants.PREF_KEY_JSON_REGION_INFO, "[{\"id\":11,\"name\":\"北京\",\"pinyin\":\"beijing\"},"
                + "{\"id\":1101,\"name\":\"北京市\",\"pinyin\":\"beijingshi\"},"
                + "{\"id\":13,\"name\":\"河北\",\"pinyin\":\"hebei\"},"
                + "{\"id\":1303,\"name\":\"秦皇岛\",\"pinyin\":\"qinhuangdao\"},"
                + "{\"id\":130301,\"name\":\"海港区\",\"pinyin\":\"haigang\"}]");

        app.loadData();

        // The expected lists put ids 1101 and 1303 among cities and 11 and 13 among provinces; the
        // combined list of four leaves out district 130301.
        assertEquals(Arrays.asList("北京市", "秦皇岛"), app.getCityNameList());
        assertEquals(Arrays.asList("北京", "河北"), app.getCityProvinceList());
        assertEquals(4, app.getCityProvinceRegionList().size());
        // 130301 without its last two digits is 1303, so it becomes that city's child.
        assertSame(app.getRegionInfo(130301), app.getRegionInfo(1303).getSubRegion().get(0));
        assertEquals("qinhuangdao", app.getCityPYList().get(1));
    }

    @Test
    public void loadDataFetchesAndCachesTheRegionsWhenNoneAreCached() {
        server.add("region", "id", "id", 11, "name", "北京", "pinyin", "beijing");
        server.add("region", "id", "id", 1101, "name", "北京市", "pinyin", "beijingshi");
        server.add("region", "id", "id", 110105, "name", "朝阳区", "pinyin", "chaoyang");

        app.loadData();
        // Fetched answers arrive later, so the test waits for the single city before checking.
        waitFor(() -> app.getCityNameList().size() == 1);

        assertEquals("朝阳区", app.getRegionInfo(1101).getSubRegion().get(0).getName());
        assertEquals(Arrays.asList("北京"), app.getCityProvinceList());
        assertTrue(app.getSharedPreferences().getString(Constants.PREF_KEY_JSON_REGION_INFO, "[]").contains("chaoyang"));
    }

    @Test
    public void loginUserWithoutACityHasItLookedUp() {
        login();
        // The stored city differs from the 1101 given at login, so the awaited value must come
        // from a lookup.
        server.table("broker").get(0).put("cityId", 1301);
        app.getLoginUser().setCityId(null);

        LoginBrokerUser user = app.getLoginUser();
        waitFor(() -> user.getCityId() != null);
        assertEquals(1301, (int) user.getCityId());
    }
}
