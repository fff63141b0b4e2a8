/*
 * Tests the search screen that list screens open to get a keyword: suggestions while typing, the
 * kept history, empty and unmatched input, and the requirement mode. Each test builds the screen
 * with the intent a caller would send, drives the txt_search field, and reads the result intent,
 * the finishing state and the saved preference strings. The served wrapper from HouseListTestCase
 * waits for the request that typing sends.
 */
package com.solrolin.fybanks.b2b.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.solrolin.fybanks.b2b.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SearchHouseActivityTest extends HouseListTestCase {

    private SearchHouseActivity start(Intent intent) {
        return Robolectric.buildActivity(SearchHouseActivity.class, intent).setup().get();
    }

    /**
     * Reads tv_name from a fresh view for every adapter position; these lists have no header
     * views, so positions are used as they are.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.tv_name));
        }
        return names;
    }

    /**
     * Clicks a fresh view at the given position, which here is both the adapter position and the
     * row index.
     */
    private static void pickFrom(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void typingSuggestsCommunitiesWithHousesAndPickingOneReturnsItsName() {
        // 阳光新城 has only a tradeType 2 house and 阳光小区 none, so with tradeType 1 in the intent only
        // 阳光花园 is expected among the suggestions.
        server.add("community", "communityId", "communityName", "阳光花园", "pinyin", "yangguanghuayuan");
        server.add("community", "communityId", "communityName", "阳光新城", "pinyin", "yangguangxincheng");
        server.add("community", "communityId", "communityName", "阳光小区", "pinyin", "yangguangxiaoqu");
        house("阳光花园两居", "communityId", 1);
        house("阳光新城出租", "communityId", 2, "tradeType", "2");
        Intent fromList = new Intent().putExtra("tradeType", 1).putExtra("purpose", 1);
        SearchHouseActivity search = start(fromList);
        ListView communities = search.findViewById(R.id.lv_community);
        // Setting the text alone sends "GET house/community"; no search action is needed.
        served("GET house/community", () -> ((EditText) search.findViewById(R.id.txt_search)).setText("阳光"));
        assertEquals(asList("阳光花园"), names(communities));
        assertEquals(View.VISIBLE, communities.getVisibility());

        // Picking a suggestion returns RESULT_OK with the community name as kw and finishes the
        // screen.
        pickFrom(communities, 0);
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("阳光花园", shadow.getResultIntent().getStringExtra("kw"));
        assertTrue(search.isFinishing());

        // The word is kept: the next search lists it, and picking it returns it again.
        SearchHouseActivity again = start(fromList);
        ListView history = again.findViewById(R.id.lv_history);
        // History items are plain strings, and the word just picked comes first.
        assertEquals("阳光花园", history.getAdapter().getItem(0));
        pickFrom(history, 0);
        assertEquals("阳光花园", shadowOf(again).getResultIntent().getStringExtra("kw"));
    }

    @Test
    public void anEmptyWordOrNoMatchSaysSoAndHistoryCanBeCleared() {
        // The history preference holds comma-separated words; two are stored before the screen
        // opens.
        app.saveStringPref("house_search_his", "国贸,西单");
        SearchHouseActivity search = start(new Intent().putExtra("tradeType", 1).putExtra("purpose", 1));
        EditText word = search.findViewById(R.id.txt_search);
        // The search action on an empty field only shows a toast and leaves the screen open.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入小区或地址", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        served("GET house/community", () -> word.setText("没有的"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_search_no_result).getVisibility());

        // Clearing empties the history list and stores an empty string under the key rather than
        // removing it, which the null default of getString tells apart.
        search.findViewById(R.id.btn_clear_history).performClick();
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_history)).getAdapter().getCount());
        assertEquals("", app.getSharedPreferences().getString("house_search_his", null));
    }

    @Test
    public void aRequirementSearchAsksAllCommunitiesAndReturnsTheCommunityId() {
        server.add("community", "communityId", "communityName", "阳光花园", "pinyin", "yangguanghuayuan");
        // With requirement set the screen asks "GET community", which matches the pinyin and needs
        // no seeded house.
        SearchHouseActivity search = start(new Intent().putExtra("tradeType", 2).putExtra("requirement", true));
        ListView communities = search.findViewById(R.id.lv_community);
        served("GET community", () -> ((EditText) search.findViewById(R.id.txt_search)).setText("yangguang"));
        pickFrom(communities, 0);
        assertEquals("阳光花园", shadowOf(search).getResultIntent().getStringExtra("kw"));
        assertEquals(1, shadowOf(search).getResultIntent().getIntExtra("communityId", 0));
        // Requirement searches keep their own history under another key, holding the community id
        // "1" rather than the name.
        assertEquals("1", app.getSharedPreferences().getString("require_id_search_his", null));
    }
}
