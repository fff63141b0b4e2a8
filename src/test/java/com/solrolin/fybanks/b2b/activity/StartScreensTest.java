/*
 * Drives the app's start screens under Robolectric and checks where each one leads: the splash's
 * timed hand-off depending on the first-install flag, the guide's fling steps and final button,
 * the home screen's articles, version check and buttons, and the index entries. Tests share the
 * app, the scripted server and the waiting helpers inherited from AppTestCase. Rows are put into
 * the server before an activity is built so that its requests find them. Each started screen is
 * read back from the launching activity's shadow in launch order.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.Constants;
import com.solrolin.fybanks.b2b.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartScreensTest extends AppTestCase {

    /**
     * Pops the next started intent from the activity's shadow and returns its target class name.
     * Each call consumes one intent, so asserts made one after another check successive launches
     * in order. If nothing was started, the null intent makes this throw.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashGoesToTheGuideOnFirstInstallAndHomeLater() {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing the main looper's clock by 2000 ms runs the splash's delayed post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(GuideActivity1.class.getName(), started(first));
        assertTrue(first.isFinishing());

        // Sets the first-install flag to false in the same preferences file that the guide writes
        // at its end, so the next splash goes home instead of to the guide.
        app.getSharedPreferences("isFirstInstal", Context.MODE_PRIVATE).edit().putBoolean("is_first_install_app", false).commit();
        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At 1900 ms nothing has started yet; after 100 ms more, home has started. Together these
        // pin the delay to more than 1900 ms and at most 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(later).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Home2Activity.class.getName(), started(later));
    }

    @Test
    public void guideStepsUpToTheLastImageWhoseButtonLeadsHome() {
        GuideActivity1 guide = Robolectric.buildActivity(GuideActivity1.class).setup().get();
        TextView start = guide.findViewById(R.id.btn);
        // The down event is at y=500. Up ends at y=100, a 400 px drag upward, and back ends at
        // y=900, a 400 px drag downward. The vertical velocities of -3000 and 3000 go with these
        // two directions.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0);
        MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0);
        MotionEvent back = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 900, 0);
        guide.onFling(down, up, 0, -3000);
        guide.onFling(down, up, 0, -3000);
        // After two forward flings the button is still hidden. The third reaches the image that
        // shows it, one back fling hides it again, and one more forward fling brings it back
        // before the click.
        assertEquals(View.GONE, start.getVisibility());
        guide.onFling(down, up, 0, -3000);
        assertEquals(View.VISIBLE, start.getVisibility());
        guide.onFling(down, back, 0, 3000);
        assertEquals(View.GONE, start.getVisibility());
        guide.onFling(down, up, 0, -3000);

        start.performClick();
        assertEquals(Home2Activity.class.getName(), started(guide));
        // The default of true makes this fail if the click never wrote the key, not only if it
        // wrote true.
        assertFalse(app.getSharedPreferences("isFirstInstal", Context.MODE_PRIVATE).getBoolean("is_first_install_app", true));
    }

    @Test
    public void homeShowsTheServersArticlesAndOpensOne() {
        // The two rows keep their insertion order, which the assert on the first page's title
        // relies on; both share one image path.
        server.add("article", "articleId", "title", "开盘", "content", "本周开盘", "imagePath", "/article/1.png");
        server.add("article", "articleId", "title", "带看", "content", "带看有奖", "imagePath", "/article/1.png");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_article_image);
        // The articles load asynchronously, so the test polls until the adapter is set before
        // counting pages.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // One dot per article, so two rows give two dots.
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.layout_article_dots)).getChildCount());
        ImageView first = (ImageView) pager.getChildAt(0);
        // The page's image is awaited before clicking it.
        waitFor(() -> first.getDrawable() != null);

        first.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The captured intent, with whatever extras home gave it, starts the detail screen, whose
        // title and content then load asynchronously.
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, detail).setup().get();
        TextView title = article.findViewById(R.id.txt_article_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("开盘", title.getText().toString());
        assertEquals("本周开盘", ((TextView) article.findViewById(R.id.txt_article_content)).getText().toString());
    }

    @Test
    public void homeWithoutArticlesShowsThePlaceholder() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_article_image);
        waitFor(() -> pager.getAdapter() != null);
        // With no article rows the pager still holds one page with a drawable, and the dots are
        // hidden as INVISIBLE rather than GONE.
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.layout_article_dots).getVisibility());
        // Sending the push broadcast and settling only checks that the home screen handles it
        // without throwing.
        home.sendBroadcast(new Intent(Constants.PUSH_MASAGE_VIEW));
        settle();
    }

    @Test
    public void homeAsksToUpdateOnlyForANewerVersion() {
        // Build 5 brings up the update dialog while build 4 below does not. Per this test, the
        // installed version is then at least 1.1.4 and below 1.1.5.
        server.add("version", "id", "appName", "fybanks-b2b", "major", 1, "minor", 1, "build", 5, "upgradeUrl", "http://127.0.0.1/new");
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新版本提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Clears the dialog kept from the first run so that the null check below sees only the
        // second home screen.
        ShadowAlertDialog.reset();
        // Changes the stored row in place, so the second home screen's request reads build 4.
        server.table("version").get(0).put("build", 4);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // No dialog is expected here, so the test waits on the version request itself rather than
        // polling for a dialog.
        waitForServed("GET version/fybanks-b2b");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeButtonsNeedALoginForTheBrokersOwnScreens() {
        // No one is logged in yet; the three listing buttons still open their screens directly.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_second_house).performClick();
        assertEquals(HouseListActivity.class.getName(), started(home));
        home.findViewById(R.id.btn_rent_house).performClick();
        assertEquals(RentHouseListActivity.class.getName(), started(home));
        home.findViewById(R.id.btn_new_house).performClick();
        assertEquals(NewHouseListActivity.class.getName(), started(home));

        // Without a login this button opens login instead, and the intended screen rides along in
        // the origin_intent extra.
        home.findViewById(R.id.btn_subscription_center).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Intent target = login.getParcelableExtra("origin_intent");
        assertEquals(SubscriptionCenterActivity.class.getName(), target.getComponent().getClassName());

        // A fresh home screen is built after logging in; the broker's own screens then open
        // directly.
        login();
        HomeActivity loggedIn = Robolectric.buildActivity(HomeActivity.class).setup().get();
        loggedIn.findViewById(R.id.btn_cooperation).performClick();
        assertEquals(HouseCooperationActivity.class.getName(), started(loggedIn));
        loggedIn.findViewById(R.id.btn_link_member).performClick();
        assertEquals(LinkMemberListActivity.class.getName(), started(loggedIn));
        loggedIn.findViewById(R.id.btn_person_center).performClick();
        assertEquals(PersonCenterActivity.class.getName(), started(loggedIn));
    }

    @Test
    public void indexEntriesOpenTheirScreens() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The two arrays run in parallel, so ids[i] must belong to screens[i].
        int[] ids = {R.id.ln_real_house, R.id.ln_devolopes, R.id.ln_jmfy, R.id.ln_yzwt};
        Class<?>[] screens = {RealHouseActivity.class, DevelopersActivity.class, BrokerToJoinActivity.class, OwnerEntrustActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Only ACTION_DOWN is dispatched, so each entry must react on touch-down, not on a
            // completed click.
            index.findViewById(ids[i]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(screens[i].getName(), started(index));
        }
        // The shopping entry starts no screen and only shows a toast.
        index.findViewById(R.id.ln_shopping).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(shadowOf(index).getNextStartedActivity());
        assertEquals("即将开放，敬请期待...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
