/*
 * Collects a new task's title, execution time, reminder time, content and an optional linked
 * contact, then posts them to the "brokertask/add" endpoint. The content and the contact are
 * picked in other activities started for result, and onActivityResult copies their replies into
 * the form and records the contact id in relationId. onSubmit checks the fields in a fixed order
 * and stops at the first failure. Only when every check passes does it show a progress dialog and
 * send the request, and the screen closes when the server replies 0.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.DateTimePickDialogUtil;
import com.solrolin.fybanks.b2b.util.UriUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyTaskAddActivity extends BaseActivity {

	/** 跳转回退上一页 **/
	@ViewInject(id = R.id.btn_previous, click = "onClick")
	private ImageView btn_previous;

	/** 标题 **/
	@ViewInject(id = R.id.ed_task_name)
	private EditText ed_task_name;

	/** 选择时间 **/
	@ViewInject(id = R.id.tv_task_time)
	private TextView tv_task_time;

	@ViewInject(id = R.id.ln_task_time, click = "onClick")
	private LinearLayout ln_task_time;

	/** 提醒时间 **/
	@ViewInject(id = R.id.tv_task_alert_time)
	private EditText tv_task_alert_time;

	@ViewInject(id = R.id.ln_task_alert_time, click = "onClick")
	private LinearLayout ln_task_alert_time;
	/** 关联人脉 **/
	@ViewInject(id = R.id.ed_task_guanlianrenmai)
	private TextView ed_task_guanlianrenmai;

	@ViewInject(id = R.id.ln_task_guanlianrenmai)
	private LinearLayout ln_task_guanlianrenmai;

	@ViewInject(id = R.id.ln_renmai)
	private LinearLayout ln_renmai;

	/** 任务内容 **/
	@ViewInject(id = R.id.tv_task_content)
	private TextView tv_task_content;

	/** 提交 **/
	@ViewInject(id = R.id.bt_task_add, click = "onClick")
	private Button bt_task_add;

	/**
	 * Request code for the contact picker. The content editor uses the literal 26, and
	 * onActivityResult tells the two replies apart by these codes.
	 */
	private final int TASK_RENMAI = 1;

	/**
	 * Created anew for each submission and dismissed in both the success and failure callbacks.
	 */
	private ProgressDialog pd = null;

	/**
	 * Stays 0 until a contact is picked, and it decides relationType. It is set from the picker's
	 * renmaiid extra, which defaults to -1 when absent.
	 */
	private int relationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_task_add);
		initListerners();
	}

	/**
	 * The contact row's annotation has no click attribute, so its listener is attached here. The
	 * content editor is opened with the current text under the title and text extras.
	 */
	private void initListerners() {
		tv_task_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyTaskAddActivity.this,
						EditTextActivity.class);
				intent.putExtra("title", "任务内容");
				intent.putExtra("text", tv_task_content.getText().toString());
				startActivityForResult(intent, 26);
			}
		});

		ln_task_guanlianrenmai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyTaskAddActivity.this,
						LinkPeopleListActivity.class);
				intent.putExtra("isTask", true);
				startActivityForResult(intent, TASK_RENMAI);
			}
		});
	}

	/** 提交任务 **/
	private void onSubmit() {
		// The checks run in order: title not empty, title length through isJudgeStrLength with 5,
		// execution time not empty, reminder within 1 to 999 through isJudgeFloat, content not
		// empty, then content length. A true result from any CommonSdcardUtils check ends the
		// submission.
		String title = ed_task_name.getText().toString();

		String exetime = tv_task_time.getText().toString();

		String description = tv_task_content.getText().toString();

		if (StringUtils.isEmpty(title)) {
			Toast.makeText(this, "任务标题不能为空", Toast.LENGTH_SHORT).show();
		} else if (CommonSdcardUtils.isJudgeStrLength(this, ed_task_name,
				"任务标题", 5)) {
			return;
		} else if (StringUtils.isEmpty(exetime)) {
			Toast.makeText(this, "执行时间不能为空", Toast.LENGTH_SHORT).show();
		} else if (CommonSdcardUtils.isJudgeFloat(this, tv_task_alert_time,
				"提醒时间只能是1到999之间的值", 1, 999)) {
			// 提醒时间不合法
		} else if (StringUtils.isEmpty(description)) {
			Toast.makeText(this, "任务内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (CommonSdcardUtils.isJudgeStrLength2(this, tv_task_content,
				"任务内容", 5)) {
			return;
		} else {
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在提交数据...");
			pd.show();

			AjaxParams params = new AjaxParams();
			params.put("sid", app.getSid());
			params.put("title", title);
			// Sent even when it is 0; relationType, set just below, tells the server whether it
			// refers to a linked contact.
			params.put("relationId", relationId + "");
			params.put("executeTime", exetime + "");
			params.put("remindTime", tv_task_alert_time.getText() + "");
			params.put("description", tv_task_content.getText() + "");
			if (relationId == 0) {
				params.put("relationType", "0");// 没有关联人脉
			} else {
				params.put("relationType", "1");// 有关联人脉
			}
			params.put("status", "1");

			String addTaskUrl = UriUtils.buildAPIUrl("brokertask/add");

			FinalHttp http = new FinalHttp();
			http.post(addTaskUrl, params, new BaseAjaxCallBack() {

				@Override
				public void onSuccess(String data) {
					// (0:成功，其他:失败)
					int result = Integer.valueOf(data);
					// The whole response body is read as the result code. On success the screen
					// finishes and returns to the task list, whose onResume reloads it.
					if (result == 0) {
						// 增加成功
						Toast.makeText(MyTaskAddActivity.this, "新增成功",
								Toast.LENGTH_SHORT).show();
						// 回退上一页
						MyTaskAddActivity.this.finish();
					} else {
						// 操作失败
						Toast.makeText(MyTaskAddActivity.this, "新增失败",
								Toast.LENGTH_SHORT).show();
					}
					pd.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					pd.dismiss();
					Toast.makeText(MyTaskAddActivity.this, "新增失败",
							Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

			});
		}
	}

	public void onClick(View v) {

		DateTimePickDialogUtil dateTimePicKDialog;
		switch (v.getId()) {
		case R.id.btn_previous:// 点击返回键
			this.finish();
			break;
		case R.id.ln_task_time:
			// The picker is seeded with the field's current text and receives tv_task_time as the
			// view to fill.
			dateTimePicKDialog = new DateTimePickDialogUtil(this, tv_task_time
					.getText().toString());
			dateTimePicKDialog.dateTimePicKDialog(tv_task_time);
			break;
		// 提交
		case R.id.bt_task_add:
			onSubmit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored and leave the fields unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 26) {
				tv_task_content.setText(data.getStringExtra("content"));
			}
			if (requestCode == TASK_RENMAI) {
				// The picker's name and phone extras are joined with no separator for display.
				ed_task_guanlianrenmai.setText(data.getStringExtra("name")
						+ data.getStringExtra("phone"));
				relationId = data.getIntExtra("renmaiid", -1);
			}

		}
	}
}
