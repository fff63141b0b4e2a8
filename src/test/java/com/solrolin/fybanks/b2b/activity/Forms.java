/*
 * Static helpers for the publish and edit form tests, covering the actions a user takes on those
 * forms. They seed regions, let a form's delayed start run, type and read fields, and answer list
 * pop-ups. They also drive the screens a form starts for a result (community chooser, long-text
 * editor, device picture picker, camera) and the picture pager, then feed each result back to the
 * form. Each screen is built with Robolectric from the intent the form really started, passed
 * through a parcel copy, so screens never share objects with the form. Most actions end in
 * settle() so that the main-thread work they queued has run before the caller asserts.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.AppTestCase.settle;
import static com.solrolin.fybanks.b2b.AppTestCase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import android.os.Looper;
import android.os.Parcel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** What a user does on the publish and edit forms: the pop-up choices, the screens they open and the pictures. */
class Forms {

    /** The regions of the logged-in broker's city (1101), a district (110101) and a block (11010101), loaded into the app. */
    static void regions(ApiServer server, B2BApp app) {
        // Setting the city name needs a logged-in user, so callers must log in first.
        app.getLoginUser().setCityName("北京市");
        // server.add takes the table, then the key column, then column/value pairs. Here the id is
        // also given among the pairs, so the three rows get the fixed ids the tests expect.
        server.add("region", "id", "id", 1101, "name", "北京市", "pinyin", "beijingshi");
        server.add("region", "id", "id", 110101, "name", "东城区", "pinyin", "dongcheng");
        server.add("region", "id", "id", 11010101, "name", "东直门", "pinyin", "dongzhimen");
        app.loadData();
        // The app's regions arrive after loadData returns, so the helper waits until the deepest
        // block (11010101) resolves; that only happens once all three levels are present.
        waitFor(() -> app.getRegionInfo(11010101) != null);
    }

    /** Lets a form's delayed start (its other views come 500 ms later) run. */
    static <T extends Activity> T started(T form) {
        // Idles the main looper for 600 ms, 100 ms past the 500 ms delay, so the delayed views
        // exist before the test touches them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return form;
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        // The cast works for any TextView subclass, including EditText, so this reads typed fields
        // and labels alike.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view, then the item of the list pop-up it opened. */
    static void choose(View root, int id, int item) {
        root.findViewById(id).performClick();
        // Clicks the item on the latest dialog, which must be the one this click just opened;
        // settle() then runs the work the choice queued.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
    }

    /** Picks the city's first district and its first block on the area row. */
    static void area(View root, int row) {
        choose(root, row, 0);
        // Choosing the first district opens the block dialog, which is now the latest, so item 0
        // here is the city's first block.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
    }

    /** Runs the screen the form started for a result as the user does and hands its result back. */
    static Intent answer(Activity form, java.util.function.Consumer<Activity> user) {
        // Peeks rather than consumes, so the same started intent is still queued for
        // getNextStartedActivityForResult below. receiveResult needs that consumed intent to match
        // the form's request code.
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity screen;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(request.getComponent().getClassName());
            // The screen gets a parcelled copy, so anything it changes in its extras cannot reach
            // objects the form still holds.
            screen = Robolectric.buildActivity(type, parcelled(request)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        user.accept(screen);
        // Hands back the result code the screen set and a parcelled copy of its result intent. A
        // screen that set no result intent gives null, which parcelled passes through unchanged.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(screen).getResultCode(),
                parcelled(shadowOf(screen).getResultIntent()));
        settle();
        // Returns the original request so callers can check the extras the form sent.
        return request;
    }

    /** A copy of the intent as it reaches another screen on a device: its extras are copies, not the sender's objects. */
    static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        // Writing, rewinding and reading back gives a copy with freshly built extras. Without
        // setDataPosition(0), createFromParcel would read from the end of the data.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Returns the parcel to the pool once the copy has been read out; the copy does not depend
        // on it.
        parcel.recycle();
        return copy;
    }

    /** Taps the community chooser and picks the community of that name. */
    static Intent community(Activity form, View root, String name) {
        root.findViewById(R.id.live_linear_choose).performClick();
        return answer(form, screen -> {
            ListView list = screen.findViewById(R.id.lv_indexitem2);
            // The chooser fills its list after it starts, so the loop waits for the adapter before
            // counting rows.
            waitFor(() -> list.getAdapter() != null);
            // Every row whose name matches is clicked. With no match nothing is clicked, and the
            // form receives whatever result code the screen had at that point.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((com.solrolin.fybanks.b2b.vo.CommunityListInfo) list.getAdapter().getItem(i)).getCommunityName())) {
                    list.performItemClick(null, i, i);
                }
            }
        });
    }

    /** Taps a long-text field and types its text in the editor. */
    static Intent longText(Activity form, View root, int id, String text) {
        root.findViewById(id).performClick();
        return answer(form, screen -> {
            // The decor view serves as root because type takes a View rather than an Activity.
            type(screen.getWindow().getDecorView(), R.id.edit_text_activity, text);
            screen.findViewById(R.id.btn_send_message).performClick();
        });
    }

    /** A provider that only answers queries, as the tests' own providers do. */
    abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's pictures, as MediaStore lists them. */
    static class Media extends QueryProvider {
        /**
         * Static, so it keeps the pictures from the last fromDevice call until the next one
         * assigns it. The provider instance created there reads it at query time.
         */
        static File[] files = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every row holds just one value, the path. MatrixCursor rejects rows whose length
            // differs from the column count, so a query must ask for exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) {
                cursor.addRow(new Object[] {file.getPath()});
            }
            return cursor;
        }
    }

    /** A small JPEG file. */
    static File picture(File file) throws IOException {
        // Parent directories are created first so the stream can open; the result of mkdirs is not
        // checked.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap compressed as JPEG at quality 80 gives a small but decodable file;
            // try-with-resources closes the stream even if compress fails.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** The pop-up of a picture button. */
    private static Dialog source(View root, int button) {
        root.findViewById(button).performClick();
        // The button's click is expected to have shown a dialog; that latest dialog holds the
        // picture source buttons.
        return ShadowDialog.getLatestDialog();
    }

    /** Picks these of the device's pictures for the group of that button. */
    static void fromDevice(Activity form, View root, int button, File... files) {
        // The file list is assigned before the provider is created, so its first query already
        // sees these pictures.
        Media.files = files;
        // Registers Media under the MediaStore authority, so the picker's MediaStore queries are
        // answered by Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        source(root, button).findViewById(R.id.btn_send_pic).performClick();
        answer(form, screen -> {
            GridView grid = screen.findViewById(R.id.gridview);
            // One grid child per file shows that the picker has read the cursor. With no files,
            // the wait ends at once and nothing is checked.
            waitFor(() -> grid.getChildCount() == files.length);
            for (int i = 0; i < files.length; i++) {
                ((CheckBox) grid.getChildAt(i).findViewById(R.id.checkBox1)).performClick();
            }
            // Confirming the checked pictures sets the picker's result, which answer then delivers
            // to the form.
            screen.findViewById(R.id.button1).performClick();
        });
    }

    /**
     * Takes a photo for the group of that button: the camera writes the file the form asked for (the
     * app names a path under /sdcard/DCIM/Camera; the file is deleted when the test JVM exits).
     */
    static File camera(Activity form, View root, int button) throws IOException {
        // Reports external storage as mounted so the form goes on to build a photo path under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        source(root, button).findViewById(R.id.btn_take_pic).performClick();
        // Consumes the camera intent; it is passed back in receiveResult so the request code
        // matches.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // The form names the output file through EXTRA_OUTPUT. Writing a JPEG at that path stands
        // in for what a camera app would save.
        File photo = picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        photo.deleteOnExit();
        // RESULT_OK with null data, because the form reads the photo from the file it named, not
        // from the result intent.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        return photo;
    }

    /** Opens the picture at that place of the grid and deletes it. */
    static void delete(Activity form, View root, int grid, int position) {
        AdapterView<?> view = root.findViewById(grid);
        // Waits until the grid has a child at that position, since the pictures are added after
        // the form's result handling.
        waitFor(() -> view.getChildCount() > position);
        view.performItemClick(view.getChildAt(position), position, position);
        // The pager is started with a plain startActivity, not for a result, so the next started
        // activity is read rather than a result request.
        Intent request = shadowOf(form).getNextStartedActivity();
        PagerImageActivity pager = Robolectric.buildActivity(PagerImageActivity.class, parcelled(request)).setup().get();
        pager.findViewById(R.id.delete_btn_image).performClick();
        // Confirms the delete prompt through its positive button; settle() then lets the deletion
        // reach the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
