/*
 * Walks the app's first three screens in order (welcome, guide, home), building each from the
 * Intent the previous screen started, and writes a PNG of each. Between screens it advances the
 * paused main looper so that delayed work queued by one screen, including whatever launches the
 * next, gets to run. The helpers next and save read shared Robolectric state, the started-activity
 * queue and the main looper, so they must be called in this order.
 */
package com.solrolin.fybanks.b2b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import apiserver.ApiServer;

import com.solrolin.fybanks.b2b.activity.GuideActivity1;
import com.solrolin.fybanks.b2b.activity.Home2Activity;
import com.solrolin.fybanks.b2b.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app from its launcher, under Robolectric, against the API server
 * replacement holding its seed. Saves a PNG of each screen under target/ and prints where.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        // Resets the singleton server before any activity exists, so the welcome screen's first
        // requests see the seed rather than what an earlier test left behind.
        ApiServer.get().reset(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        save(welcome, "1-welcome");
        // Robolectric's main looper is paused, so delayed messages only fire once the clock is
        // moved; next(welcome) below depends on the welcome screen having started its successor
        // within these 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        GuideActivity1 guide = Robolectric.buildActivity(GuideActivity1.class, next(welcome)).setup().get();
        // A synthetic upward swipe from y 500 to y 100 with a vertical velocity of -3000, passed
        // straight to onFling three times to page the guide forward before the screenshot and the
        // btn click.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0);
        MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0);
        for (int i = 0; i < 3; i++) {
            guide.onFling(down, up, 0, -3000);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save(guide, "2-guide");
        guide.findViewById(R.id.btn).performClick();

        Home2Activity home = Robolectric.buildActivity(Home2Activity.class, next(guide)).setup().get();
        save(home, "3-home");
    }

    /**
     * getNextStartedActivity removes the Intent from the shadow's queue, so each call returns the
     * next one that was started and null once none are left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Idles the looper first so pending layout and drawing are done; the decor view must have a
     * non-zero size, or createBitmap throws. The relative target directory must already exist, or
     * FileOutputStream fails, and PNG ignores the quality argument of 100.
     */
    private static void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
