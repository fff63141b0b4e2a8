/*
 * Checks the broker's task screens: the paged lists of today's and later tasks, the add form with
 * its required fields and the screens it starts for a result, the detail screen that reports a
 * result, and the edit form with its reminder range. Every test logs in first and places tasks
 * relative to today's noon through a seeding helper. The rows returned by that helper are the maps
 * the server later updates, so assertions read them back after each change.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.NewHouseActivitiesTest.next;
import static com.solrolin.fybanks.b2b.activity.NewHouseActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TaskActivitiesTest extends AppTestCase {
    /**
     * The logged-in broker's id, written into every seeded task.
     */
    private Object me;
    /**
     * Today at 12:00:00.000 in milliseconds, so that seeded times fall on today, and one day later
     * on tomorrow, whatever the hour the test runs.
     */
    private long noon;

    @Before
    public void broker() {
        me = login().get("brokerId");
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 12);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        noon = today.getTimeInMillis();
    }

    /**
     * Seeds an in-progress task with a 30-minute reminder, linked to contact 7 by relation type 1;
     * callers may change the returned row to alter it.
     */
    private Map<String, Object> task(long time, String title) {
        return server.add("brokertask", "taskId", "brokerId", me, "title", title, "executeTime", time, "remindTime", 30,
                "description", "带客户看阳光花园", "relationType", 1, "relationId", 7, "status", 1);
    }

    /**
     * The list's adapter is a HeaderViewListAdapter that wraps the real rows together with the
     * footer, so it is unwrapped to count and render task rows only.
     */
    private static ListAdapter rows(Activity activity) {
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.lv_task_list)).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void myTasksListTodaysAndTheOthersPageOnAndOpenTheirScreens() {
        // Eleven tasks one minute apart, all today, so that the first page of ten leaves one for
        // the footer to load.
        for (int i = 0; i < 11; i++) {
            task(noon + i * 60000L, "今日任务" + i);
        }
        task(noon + 86400000L, "明日任务");
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        waitForServed("GET brokertask");
        ListAdapter today = rows(tasks);
        // Only ten rows arrive at first, and status 1 is shown as in progress.
        assertEquals(10, today.getCount());
        assertEquals("进行中", ((TextView) today.getView(0, null, null).findViewById(R.id.tv_task_state)).getText().toString());
        // The footer button fetches the next page, which adds the eleventh task to the same
        // adapter.
        tasks.findViewById(R.id.drop_down_list_footer_button).performClick();
        waitFor(() -> today.getCount() == 11);

        // The log is cleared so that the wait below matches the request made by the tab switch and
        // not the earlier load.
        server.log.clear();
        tasks.findViewById(R.id.btn_soon_task).performClick();
        waitForServed("GET brokertask");
        ListAdapter soon = rows(tasks);
        assertEquals(1, soon.getCount());
        View row = soon.getView(0, null, null);
        assertEquals("明日任务", ((TextView) row.findViewById(R.id.task_content)).getText().toString());
        ((ListView) tasks.findViewById(R.id.lv_task_list)).performItemClick(row, 1, 0);
        assertEquals("12", next(tasks, MyTaskDatailActivity.class).getStringExtra("taskId"));
        tasks.findViewById(R.id.tv_task_add).performClick();
        next(tasks, MyTaskAddActivity.class);
    }

    @Test
    public void addingATaskTakesContactTimeAndContentThenTheListShowsIt() {
        MyTaskAddActivity add = Robolectric.buildActivity(MyTaskAddActivity.class).setup().get();
        // Validation stops at the first missing field: the title first, then the execution time.
        add.findViewById(R.id.bt_task_add).performClick();
        assertEquals("任务标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ed_task_name)).setText("带客户看新房");
        add.findViewById(R.id.bt_task_add).performClick();
        assertEquals("执行时间不能为空", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.ln_task_time).performClick();
        // The time picker's positive button accepts its preset value, which is enough to fill the
        // time field.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(add, R.id.tv_task_time).length() > 0);
        add.findViewById(R.id.ln_task_guanlianrenmai).performClick();
        // The contact picker is started for a result with isTask set, and its reply carries the
        // contact's id, name and phone.
        Intent contacts = shadowOf(add).getNextStartedActivityForResult().intent;
        assertTrue(contacts.getBooleanExtra("isTask", false));
        shadowOf(add).receiveResult(contacts, Activity.RESULT_OK,
                new Intent().putExtra("renmaiid", 7).putExtra("name", "张先生").putExtra("phone", "13900000000"));
        add.findViewById(R.id.tv_task_content).performClick();
        // The description is typed on a separate editor screen, which returns it in the content
        // extra.
        Intent editor = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(EditTextActivity.class.getName(), editor.getComponent().getClassName());
        shadowOf(add).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("content", "带张先生看阳光花园"));
        ((EditText) add.findViewById(R.id.tv_task_alert_time)).setText("30");
        add.findViewById(R.id.bt_task_add).performClick();
        waitFor(add::isFinishing);

        Map<String, Object> kept = server.table("brokertask").get(0);
        // The server keeps the posted values as strings, so the chosen contact arrives as
        // relationId "7" with relationType "1".
        assertEquals("7", kept.get("relationId"));
        assertEquals("1", kept.get("relationType"));
        assertEquals("带张先生看阳光花园", kept.get("description"));
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        waitForServed("GET brokertask");
        assertEquals("带客户看新房", ((TextView) rows(tasks).getView(0, null, null).findViewById(R.id.task_content)).getText().toString());
    }

    @Test
    public void detailShowsTheTaskReportsItsResultAndOpensTheEditForm() {
        // The contact row lets the detail resolve relationId 7 to a name.
        server.add("contact", "contactId", "contactId", 7, "name", "张先生");
        Map<String, Object> task = task(noon, "带客户看新房");
        MyTaskDatailActivity detail = Robolectric.buildActivity(MyTaskDatailActivity.class,
                new Intent().putExtra("taskId", "1")).setup().get();
        waitForServed("GET brokertask/1/sid-1");
        // Relation type 1 is shown as a contact link, with the contact's name, and the 30-minute
        // reminder is shown in minutes.
        assertEquals("人脉", text(detail, R.id.tv_task_type));
        assertEquals("张先生", text(detail, R.id.tv_renmai_info));
        assertEquals("30分钟", text(detail, R.id.tv_alert_time));

        detail.findViewById(R.id.bt_task_baogao_result).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.bt_task_talk).performClick();
        // The report dialog refuses an empty result with a toast and stays open, so the same
        // dialog can be filled in.
        assertEquals("报告结果不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.tv_task_content)).setText("客户很满意");
        report.findViewById(R.id.bt_task_talk).performClick();
        waitFor(() -> "已完成".equals(text(detail, R.id.tv_task_state)));
        // Reporting stores the result text and a finish time on the task, marks it complete and
        // hides the report button.
        assertEquals("客户很满意", task.get("executeResult"));
        assertNotNull(task.get("finishTime"));
        assertEquals(View.GONE, detail.findViewById(R.id.bt_task_baogao_result).getVisibility());

        detail.findViewById(R.id.btn_task_edit).performClick();
        // The edit form is built from the intent the detail started, so it opens with the task's
        // current values.
        MyTaskEditActivity edit = Robolectric.buildActivity(MyTaskEditActivity.class, next(detail, MyTaskEditActivity.class)).setup().get();
        assertEquals("带客户看新房", ((EditText) edit.findViewById(R.id.ed_task_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.tv_task_alert_time)).setText("0");
        edit.findViewById(R.id.bt_task_add).performClick();
        // A reminder of 0 is rejected; only values from 1 to 999 are accepted.
        assertEquals("提醒时间只能是1到999之间的值", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_task_alert_time)).setText("60");
        ((EditText) edit.findViewById(R.id.ed_task_name)).setText("带客户签合同");
        edit.findViewById(R.id.bt_task_add).performClick();
        waitFor(edit::isFinishing);
        // The form closes after a successful save, and the toast is checked only once it has.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("带客户签合同", task.get("title"));
        assertEquals("60", task.get("remindTime"));
        // Editing leaves the execution time at noon while the title and reminder change; status is
        // stored as "2" after the save.
        assertEquals(noon, task.get("executeTime"));
        assertEquals("2", task.get("status"));
    }

    @Test
    public void reportingAHouseTaskKeepsItAHouseTask() {
        Map<String, Object> task = task(noon, "带客户看房");
        // Changing the seeded row makes this a house task: relation type 2 pointing at house 5.
        task.put("relationType", 2);
        task.put("relationId", 5);
        MyTaskDatailActivity detail = Robolectric.buildActivity(MyTaskDatailActivity.class,
                new Intent().putExtra("taskId", "1")).setup().get();
        waitForServed("GET brokertask/1/sid-1");
        assertEquals("房源", text(detail, R.id.tv_task_type));

        detail.findViewById(R.id.bt_task_baogao_result).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.tv_task_content)).setText("客户很满意");
        report.findViewById(R.id.bt_task_talk).performClick();
        waitFor(() -> "已完成".equals(text(detail, R.id.tv_task_state)));
        // Reporting the result must keep relation type 2, so the detail still shows the house
        // label afterwards.
        assertEquals("2", task.get("relationType"));
        assertEquals("房源", text(detail, R.id.tv_task_type));
    }
}
