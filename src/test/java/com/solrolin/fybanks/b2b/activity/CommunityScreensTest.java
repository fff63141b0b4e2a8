/*
 * Checks the community screens under Robolectric: the detail page loaded by GET community/{id},
 * the map that marks positions passed in as JSON, and the picker that filters communities by typed
 * name and block and returns the choice. Tests seed the test server, often through
 * Houses.community, and build each activity with the extras it reads. They wait for its request,
 * then inspect the views, the next started intent or the activity result.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Community detail, its map and choosing a community. */
public class CommunityScreensTest extends AppTestCase {

    @Test
    public void detailShowsTheFactsAndPicturesAndItsMapOpensTheFullMap() {
        Map<String, Object> community = Houses.community(server, "东花园");
        // Two image records give the pager two pages and the dot row two dots; both share one path
        // because only the count is checked.
        List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
        for (int id = 1; id <= 2; id++) {
            Map<String, Object> image = new LinkedHashMap<String, Object>();
            image.put("imageId", id);
            image.put("imagePath", "/article/1.png");
            images.add(image);
        }
        community.put("images", images);
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class,
                new Intent().putExtra("communityId", (Integer) community.get("communityId"))).setup().get();
        waitForServed("GET community/" + community.get("communityId"));

        assertEquals("东花园", ((TextView) detail.findViewById(R.id.txt_community_name)).getText().toString());
        assertEquals("60000元/㎡", ((TextView) detail.findViewById(R.id.txt_avg_price)).getText().toString());
        assertEquals("800套", ((TextView) detail.findViewById(R.id.txt_house_num)).getText().toString());
        assertEquals("安静的老小区", ((TextView) detail.findViewById(R.id.txt_community_desc)).getText().toString());
        assertEquals("东城一小", ((TextView) detail.findViewById(R.id.txt_supported_01)).getText().toString());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_community_image)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.layout_nav_dots)).getChildCount());

        // The position icon opens the full map, passing the community's coordinates as a JSON
        // string in positionInfos.
        detail.findViewById(R.id.iv_community_position).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommunityMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getStringExtra("positionInfos").contains("\"latitude\":39.94"));

        // An id with no stored community still ends its request with the loading dialog dismissed.
        Robolectric.buildActivity(CommunityDetailActivity.class, new Intent().putExtra("communityId", 999)).setup();
        waitForServed("GET community/999");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mapMarksEachPositionAndCentresOnTheirMean() {
        // The two points average to (30 + 32) / 2 = 31 latitude and (116 + 118) / 2 = 117
        // longitude, which the centre reports in millionths of a degree as 31000000 and 117000000.
        String positions = "[{\"latitude\":30.0,\"longitude\":116.0,\"title\":\"甲\"},{\"latitude\":32.0,\"longitude\":118.0,\"title\":\"乙\"}]";
        CommunityMapActivity map = Robolectric.buildActivity(CommunityMapActivity.class,
                new Intent().putExtra("positionInfos", positions)).setup().get();
        MapView view = map.findViewById(R.id.mvCommunityMap);
        // The first overlay holds one marker per position, in input order, so item 1 is the second
        // point.
        ItemizedOverlay<?> markers = view.getOverlays().get(0);
        assertEquals(2, markers.size());
        assertEquals("乙", markers.getItem(1).getTitle());
        assertEquals(31000000, view.getController().getCenter().getLatitudeE6());
        assertEquals(117000000, view.getController().getCenter().getLongitudeE6());
        map.findViewById(R.id.btn_previous).performClick();
        assertTrue(map.isFinishing());
    }

    /**
     * Starts the picker with the typed text, a block id and flag 3, then waits for its community
     * request; the flag comes back in the result.
     */
    private ChooseCommunityActivity choose(String typed) {
        Intent intent = new Intent().putExtra("sale_house", typed).putExtra("blockId", 11010101).putExtra("flag", 3);
        ChooseCommunityActivity choose = Robolectric.buildActivity(ChooseCommunityActivity.class, intent).setup().get();
        waitForServed("GET community");
        return choose;
    }

    @Test
    public void choosingListsTheBlocksMatchesUnderTheirLettersAndReturnsThePick() {
        Houses.community(server, "东花园");
        server.add("community", "communityId", "communityName", "东方小区", "pinyin", "dongfangxiaoqu", "blockId", 11010101);
        // 东苑 lies in a different block from the one the picker is given, so only two of the three
        // communities are listed.
        server.add("community", "communityId", "communityName", "东苑", "pinyin", "dongyuan", "blockId", 11010201);
        ChooseCommunityActivity choose = choose("东");
        ListView list = choose.findViewById(R.id.lv_indexitem2);
        // Three rows: a letter header D at position 0, followed by the two matches.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("D", ((CommunityListInfo) list.getAdapter().getItem(0)).getCommunityName());
        assertEquals("东方小区", ((CommunityListInfo) list.getAdapter().getItem(1)).getCommunityName());

        // Position 2 is the second match; picking it sets RESULT_OK and returns the community as a
        // serializable extra together with the flag it was started with.
        list.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("东花园", ((CommunityListInfo) result.getSerializableExtra("CommunityListInfo")).getCommunityName());
        assertEquals(3, result.getIntExtra("flag", 0));

        // No community matches 西, so once its request completes the picker shows its empty-result
        // toast.
        choose("西");
        waitFor(() -> "无该地小区...".equals(ShadowToast.getTextOfLatestToast()));
    }
}
