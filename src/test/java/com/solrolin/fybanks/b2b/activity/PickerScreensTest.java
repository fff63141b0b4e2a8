/*
 * Checks two screens that hand a result back to their caller: the picture picker and the text
 * editor used for long descriptions. The picker is fed by a test media provider listing three
 * temporary image files. Each test builds the activity from an intent, acts on its views, then
 * reads the result code and result intent through the Robolectric shadow.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

/** Picking pictures from the device and the long-text editor. */
public class PickerScreensTest extends AppTestCase {
    /**
     * TemporaryFolder gives each test fresh files and deletes them afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void picturesShowTheDevicesImagesWithThoseChosenTickedAndReturnTheTickedPaths() throws Exception {
        File a = Forms.picture(folder.newFile("a.jpg"));
        File b = Forms.picture(folder.newFile("b.jpg"));
        File c = Forms.picture(folder.newFile("c.jpg"));
        // The provider's files are set before it is created under the MediaStore authority, so the
        // picker's query sees a, b and c in that order.
        Forms.Media.files = new File[] {a, b, c};
        Robolectric.buildContentProvider(Forms.Media.class).create(MediaStore.AUTHORITY);
        // Passing getPic 1, with listImage holding a's path, marks a as already chosen, which is
        // why the first cell starts ticked.
        Intent intent = new Intent().putExtra("getPic", 1).putStringArrayListExtra("listImage", new ArrayList<String>(Arrays.asList(a.getPath())));
        TakePicActivity pick = Robolectric.buildActivity(TakePicActivity.class, intent).setup().get();
        GridView grid = pick.findViewById(R.id.gridview);
        waitFor(() -> grid.getChildCount() == 3);
        assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
        // Clicking c's image ticks it and clicking a's box unticks it, so the returned imageList
        // holds only c's path.
        grid.getChildAt(2).findViewById(R.id.imageView1).performClick();
        grid.getChildAt(0).findViewById(R.id.checkBox1).performClick();
        pick.findViewById(R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(Arrays.asList(c.getPath()), shadowOf(pick).getResultIntent().getStringArrayListExtra("imageList"));

        // A second picker built from the same intent checks that the back button ends with
        // RESULT_CANCELED.
        TakePicActivity back = Robolectric.buildActivity(TakePicActivity.class, intent).setup().get();
        back.findViewById(R.id.btn_take_previous).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void theEditorReturnsTheTypedTextAndCapsADescriptionAt500() {
        Intent intent = new Intent().putExtra("title", "房源描述").putExtra("text", "旧描述").putExtra("isdescripe", true);
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        EditText text = editor.findViewById(R.id.edit_text_activity);
        assertEquals("旧描述", text.getText().toString());
        assertEquals("房源描述", Forms.text(editor.getWindow().getDecorView(), R.id.btn_common_friend_member));
        // Six hundred copies of one character are typed, yet only 500 remain, because isdescripe
        // is true for this editor.
        text.setText(new String(new char[600]).replace('\0', '好'));
        assertEquals(500, text.getText().length());
        text.setText("近地铁");
        editor.findViewById(R.id.btn_send_message).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("近地铁", shadowOf(editor).getResultIntent().getStringExtra("content"));
    }
}
