/*
 * Edits an existing broker task received as the serializable extra "taskInfo" and PUTs the changes
 * to the update API. onCreate fills the task form from that task, and initListerners sends content
 * editing to EditTextActivity (code 26) and contact picking to LinkPeopleListActivity
 * (TASK_RENMAI). onActivityResult writes both results back, and the picker may replace relationId.
 * onSubmit checks the fields in order, stopping at the first failure, then sends the task id and
 * original status with the edited values. A zero reply finishes the screen.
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
import com.solrolin.fybanks.b2b.util.DateUtil;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerTaskPO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/*
 * 修改编辑任务
 */
public class MyTaskEditActivity extends BaseActivity{
	
	@ViewInject(id = R.id.tv_task_titile)
	private TextView tv_task_titile;
	@ViewInject(id = R.id.ed_task_name)
	private EditText ed_task_name;
	@ViewInject(id = R.id.ln_renmai)
	private LinearLayout ln_renmai;
	@ViewInject(id = R.id.vm_ln_renmai)
	private View vm_ln_renmai;
	@ViewInject(id = R.id.ed_task_guanlianrenmai)
	private TextView ed_task_guanlianrenmai;
	@ViewInject(id = R.id.ln_task_guanlianrenmai)
	private LinearLayout ln_task_guanlianrenmai;
	@ViewInject(click = "onClick",id = R.id.ln_task_time)
	private LinearLayout ln_task_time;
	@ViewInject(id = R.id.tv_task_time)
	private TextView tv_task_time;
	@ViewInject(id = R.id.tv_task_alert_time)
	private EditText tv_task_alert_time;
	@ViewInject(id = R.id.tv_task_content)
	private TextView tv_task_content;
	@ViewInject(click = "onClick",id = R.id.bt_task_add)
	private Button bt_task_add;
	@ViewInject(click = "onClick",id = R.id.ln_task_alert_time)
	private LinearLayout ln_task_alert_time;
	@ViewInject(click = "onClick",id = R.id.btn_previous)
	private ImageView btn_previous;
	private BrokerTaskPO brokerTaskPO;
	/**
	 * Request code 1, distinct from code 26 so onActivityResult can tell the two pickers apart.
	 */
	private final int TASK_RENMAI = 0x001;
	/**
	 * Starts as the task's relation, may be replaced by the contact picker, and decides the
	 * relationType sent on submit.
	 */
	private int relationId;
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_task_add);
		tv_task_titile.setText("编辑任务");
		brokerTaskPO = (BrokerTaskPO) getIntent().getSerializableExtra("taskInfo");
		initListerners();
		// Listeners are set before the values, and none of them fire on setText.
		initSetViewValue(brokerTaskPO);
	}
	private void initSetViewValue(BrokerTaskPO brokerTaskPO){
		relationId = brokerTaskPO.getRelationId();
		ed_task_name.setText(brokerTaskPO.getTitle());
		// With no relation the contact row is hidden, so the picker cannot be opened; no branch
		// shows the row for other ids.
		if(relationId == 0){
			ln_renmai.setVisibility(View.GONE);
			vm_ln_renmai.setVisibility(View.GONE);
		}
		ed_task_guanlianrenmai.setText(brokerTaskPO.getBrokerName());
		tv_task_time.setText(DateUtil.getStringDateAddHourMinute(brokerTaskPO.getExecuteTime()));
		// Shown as text so the 1 to 999 range check in onSubmit can parse it.
		tv_task_alert_time.setText(brokerTaskPO.getRemindTime()+"");
		tv_task_content.setText(brokerTaskPO.getDescription());
	}
	private void initListerners(){
		tv_task_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskEditActivity.this, EditTextActivity.class);
				intent.putExtra("title", "任务内容");
				intent.putExtra("text", tv_task_content.getText().toString());
				startActivityForResult(intent, 26);
			}
		});
		ln_task_guanlianrenmai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskEditActivity.this, LinkPeopleListActivity.class);
				// Tells the contact list it was opened for a task, so it returns a result here.
				intent.putExtra("isTask", true);
				startActivityForResult(intent, TASK_RENMAI);
			}
		});
	}
	//提交任务
	private void onSubmit(){
		String title = ed_task_name.getText().toString();
		String exetime = tv_task_time.getText().toString();
		String description = tv_task_content.getText().toString();
		if (StringUtils.isEmpty(title)) {
			Toast.makeText(MyTaskEditActivity.this, "任务标题不能为空", 0).show();
			return;
		}
		// Each helper returning true aborts the submit; their own messages come from that helper.
		if (CommonSdcardUtils.isJudgeStrLength(MyTaskEditActivity.this, ed_task_name, "任务标题", 5)) {
			return;
		}
		if (StringUtils.isEmpty(exetime)) {
			Toast.makeText(MyTaskEditActivity.this, "执行时间不能为空", 0).show();
			return;
		}
		// The lower and upper bounds passed are 1 and 999.
		if(CommonSdcardUtils.isJudgeFloat(MyTaskEditActivity.this, tv_task_alert_time, "提醒时间只能是1到999之间的值", 1, 999)){
			return;
		}
		if(StringUtils.isEmpty(description)){
			Toast.makeText(MyTaskEditActivity.this, "任务内容不能为空", 0).show();
			return;
		}
		if (CommonSdcardUtils.isJudgeStrLength2(MyTaskEditActivity.this, tv_task_content, "任务内容", 5)) {
			return;
		}
		pd = new ProgressDialog(MyTaskEditActivity.this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在提交数据...");
		pd.show();
		AjaxParams params = new AjaxParams();
		params.put("sid", app.getSid());
		params.put("taskId", brokerTaskPO.getTaskId() + "");
		params.put("title", title);
		params.put("relationId", relationId + "");
		// Sent as the displayed, formatted text, while the detail screen's report sends the raw
		// value from the task object.
		params.put("executeTime", exetime + "");
		params.put("remindTime", tv_task_alert_time.getText() + "");
		params.put("description", tv_task_content.getText() + "");
		// The status is resent unchanged, so editing never marks a task finished.
		params.put("status", brokerTaskPO.getStatus() + "");
		// As in the detail screen: relationId 0 gives type 0, a house task (type 2) whose relation
		// is unchanged keeps type 2, and any other id gives type 1.
		if (relationId == 0) {
			params.put("relationType", "0");
		}else if (relationId == brokerTaskPO.getRelationId() && brokerTaskPO.getRelationType() == 2) {
			params.put("relationType", "2");
		}else{
			params.put("relationType", "1");
		}
		String addTaskUrl = UriUtils.buildAPIUrl("brokertask/update");
		FinalHttp http = new FinalHttp();
		http.put(addTaskUrl, params, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				// A reply of 0 means success; a non-numeric body makes Integer.valueOf throw
				// NumberFormatException.
				int result = Integer.valueOf(data);
				if(result == 0){
					Toast.makeText(MyTaskEditActivity.this, "修改成功", 0).show();
					// Returning to the detail screen triggers its reload in onResume, which shows
					// the saved edits.
					finish();
				}else{
					Toast.makeText(MyTaskEditActivity.this, "修改失败", 0).show();
				}
				pd.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On a transport failure the form stays open with its values, so the user can
				// submit again.
				pd.dismiss();
				Toast.makeText(MyTaskEditActivity.this, "修改失败", 0).show();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		case R.id.ln_task_time:
			// The picker is seeded with the current text and writes the chosen date and time back
			// into tv_task_time.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(MyTaskEditActivity.this, tv_task_time.getText().toString());
			dateTimePicKDialog.dateTimePicKDialog(tv_task_time);
			break;
		case R.id.bt_task_add:
			onSubmit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 26) {
				tv_task_content.setText(data.getStringExtra("content"));
			}
			if(requestCode == TASK_RENMAI){
				// Name and phone are joined with no separator between them.
				ed_task_guanlianrenmai.setText(data.getStringExtra("name") + data.getStringExtra("phone"));
				// A missing id becomes -1, which is not 0, so the submit then sends relationType
				// 1.
				relationId = data.getIntExtra("renmaiid", -1);
			}
		}
	}
	
}
