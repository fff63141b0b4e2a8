package com.solrolin.fybanks.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class B2BAppTest {

    @Test
    public void loadDataBuildsRegionTablesFromTheCachedList() {
        B2BApp app = (B2BApp) RuntimeEnvironment.getApplication();
        app.saveStringPref(Constants.PREF_KEY_JSON_REGION_INFO, "[{\"id\":11,\"name\":\"北京\",\"pinyin\":\"beijing\"},"
                + "{\"id\":1101,\"name\":\"北京市\",\"pinyin\":\"beijingshi\"},"
                + "{\"id\":13,\"name\":\"河北\",\"pinyin\":\"hebei\"},"
                + "{\"id\":1303,\"name\":\"秦皇岛\",\"pinyin\":\"qinhuangdao\"},"
                + "{\"id\":130301,\"name\":\"海港区\",\"pinyin\":\"haigang\"}]");

        app.loadData();

        assertEquals(java.util.Arrays.asList("北京市", "秦皇岛"), app.getCityNameList());
        assertEquals(java.util.Arrays.asList("北京", "河北"), app.getCityProvinceList());
        assertEquals(4, app.getCityProvinceRegionList().size());
        assertSame(app.getRegionInfo(130301), app.getRegionInfo(1303).getSubRegion().get(0));
        assertEquals("qinhuangdao", app.getCityPYList().get(1));
    }
}
