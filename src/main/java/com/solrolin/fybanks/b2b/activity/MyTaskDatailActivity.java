/*
 * Shows one broker task fetched from the server by the id passed in the intent, and lets the user
 * file a result report for it. loadDatail runs on create and on every resume; it GETs the task,
 * parses it into brokerTaskPO and hands it to setViewValue. The report button opens the dialog
 * built by builderDialog, whose text field is edited in EditTextActivity under request code 26 and
 * filled back in onActivityResult. Submitting PUTs the loaded task's fields with the typed result
 * and status 2, then reloads on a zero reply. The http field is replaced on each load and reused
 * for that PUT.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.DateUtil;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerTaskPO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyTaskDatailActivity extends BaseActivity{
	
	@ViewInject(id = R.id.tv_renmai_info)
	private TextView tv_renmai_info;
	@ViewInject(id = R.id.ln_renmai_info)
	private LinearLayout ln_renmai_info;
	@ViewInject(id = R.id.vw_renmai_info)
	private View vw_renmai_info;
	@ViewInject(id = R.id.tv_execute_time)
	private TextView tv_execute_time;
	@ViewInject(id = R.id.tv_task_type)
	private TextView tv_task_type;
	@ViewInject(id = R.id.tv_alert_time)
	private TextView tv_alert_time;
	@ViewInject(id = R.id.tv_task_state)
	private TextView tv_task_state;
	@ViewInject(id = R.id.tv_task_content)
	private TextView tv_task_content;
	@ViewInject(id = R.id.tv_finsh_time)
	private TextView tv_finsh_time;
	@ViewInject(id = R.id.tv_result)
	private TextView tv_result;
	@ViewInject(id = R.id.exeresult)
	private View exeresult;
	@ViewInject(id = R.id.ln_exeresult)
	private LinearLayout ln_exeresult;
	@ViewInject(click = "onClick",id = R.id.btn_person_previous)
	private ImageView btn_person_previous;
	@ViewInject(click = "onClick",id = R.id.btn_task_edit)
	private TextView btn_task_edit;
	@ViewInject(click = "onClick",id = R.id.bt_task_baogao_result)
	private TextView bt_task_baogao_result;
	/**
	 * Null until the first load parses; the report submit and the edit button both read it.
	 */
	private BrokerTaskPO brokerTaskPO;
	private FinalHttp http = null;
	private String taskId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_task_datail);
		// Becomes a path segment of the load URL, so a missing extra puts "null" into the path.
		taskId =  getIntent().getStringExtra("taskId");
		loadDatail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up changes saved in MyTaskEditActivity, which finishes on success
		// and returns to this screen.
		loadDatail();
	}
	private void loadDatail(){
		http = new FinalHttp();
		// The path is the brokertask API URL followed by /taskId/sid, with no query parameters.
		http.get(UriUtils.buildAPIUrl("brokertask") + "/" + taskId + "/" + app.getSid(), null, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				brokerTaskPO = JsonUtils.jsonToJava(BrokerTaskPO.class, data);
				// If parsing yields null, the views keep whatever an earlier load showed.
				if (brokerTaskPO != null) {
					setViewValue(brokerTaskPO);
					// Only statuses 1 and 2 touch the report button; any other status leaves its
					// current visibility.
					if (brokerTaskPO.getStatus() == 1) {
						bt_task_baogao_result.setVisibility(View.VISIBLE);
					}
					if (brokerTaskPO.getStatus() == 2) {
						bt_task_baogao_result.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/*弹出dialog*/
	private Dialog popView;
	private EditText et_result;
	private View view;
	private ProgressDialog pd = null;
	private void builderDialog(){
		// The layout is inflated anew on each open, so et_result always points at the field of the
		// newest dialog.
		view = LayoutInflater.from(this).inflate(R.layout.my_task_talk_result, null);
		WindowManager wm=getWindowManager();
		Display display=wm.getDefaultDisplay();
		popView=new Dialog(this,R.style.dialog);
		// The dialog is 50 px narrower than the screen and a third of its height; a 1080x1920
		// display gives 1030x640.
		popView.setContentView(view, new LinearLayout.LayoutParams(
				display.getWidth()-50,display.getHeight()/3));
		popView.show();
		// Looked up on the dialog's own view, so it finds the dialog field rather than the detail
		// screen's view with the same id.
		et_result = (EditText)view.findViewById(R.id.tv_task_content);
		Button btn_result = (Button)view.findViewById(R.id.bt_task_talk);
		Button btn_cancel = (Button)view.findViewById(R.id.bt_task_cancel);
		et_result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskDatailActivity.this, EditTextActivity.class);
				intent.putExtra("title", "报告内容");
				intent.putExtra("text", et_result.getText().toString());
				// Request code 26 is matched in onActivityResult, which copies the edited text
				// back into et_result.
				startActivityForResult(intent, 26);
			}
		});
		btn_result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StringUtils.isEmpty(""+et_result.getText())){
					Toast.makeText(MyTaskDatailActivity.this, "报告结果不能为空", 0).show();
				}else{
					pd = new ProgressDialog(MyTaskDatailActivity.this);
					pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pd.setMessage("正在提交数据...");
					pd.show();
					AjaxParams params = new AjaxParams();
					params.put("sid", app.getSid());
					// Every task field is resent as loaded; only executeResult and status change.
					params.put("taskId", brokerTaskPO.getTaskId() + "");
					params.put("title", brokerTaskPO.getTitle());
					params.put("executeResult", et_result.getText() + "");
					params.put("relationId", brokerTaskPO.getRelationId() + "");
					params.put("executeTime", brokerTaskPO.getExecuteTime() + "");
					params.put("remindTime", brokerTaskPO.getRemindTime() + "");
					params.put("description", brokerTaskPO.getDescription() + "");
					// Status 2 is the value setViewValue labels as finished and loadDatail uses to
					// hide the report button.
					params.put("status", "2");
					// relationType is derived from relationId: 0 gives type 0, a task loaded with
					// type 2 keeps type 2, and any other id gives type 1.
					if (brokerTaskPO.getRelationId() == 0) {
						params.put("relationType", "0");
					}else if (brokerTaskPO.getRelationType() == 2) {
						params.put("relationType", "2");
					}else{
						params.put("relationType", "1");
					}
					String addTaskUrl = UriUtils.buildAPIUrl("brokertask/update");
					http.put(addTaskUrl,params, new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String data) {
							// The reply body is read as an integer with 0 meaning success; a
							// non-numeric body makes Integer.valueOf throw NumberFormatException.
							int result = Integer.valueOf(data);
							if(result == 0){
								Toast.makeText(MyTaskDatailActivity.this, "报告成功", 0).show();
								loadDatail();
							}else{
								Toast.makeText(MyTaskDatailActivity.this, "报告失败", 0).show();
							}
							pd.dismiss();
							// Any parsed reply closes the report dialog, but a transport failure
							// below closes only the progress dialog, leaving the typed result for
							// another try.
							popView.dismiss();
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							pd.dismiss();
							Toast.makeText(MyTaskDatailActivity.this, "报告失败", 0).show();
							super.onFailure(t, errorNo, strMsg);
						}
					});
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popView.dismiss();
			}
		});
	}
	/**
	 * Relation types 0, 1 and 2 each set a type label; only type 1 also shows the contact row, and
	 * nothing here hides that row again.
	 */
	private void setViewValue(BrokerTaskPO brokerTaskPO){
		if (brokerTaskPO.getExecuteTime() != null) {
			tv_execute_time.setText(DateUtil.getStringDateAddHourMinute(brokerTaskPO.getExecuteTime()));
		}
		if (brokerTaskPO.getRelationType() == 0) {
			tv_task_type.setText("普通任务");
		}
		if (brokerTaskPO.getRelationType() == 1) {
			tv_task_type.setText("人脉");
			ln_renmai_info.setVisibility(View.VISIBLE);
			vw_renmai_info.setVisibility(View.VISIBLE);
			tv_renmai_info.setText(brokerTaskPO.getBrokerName());
		}
		if (brokerTaskPO.getRelationType() == 2) {
			tv_task_type.setText("房源");
		}
		// The remind time is shown as a number of minutes.
		tv_alert_time.setText(brokerTaskPO.getRemindTime()+"分钟");
		if(brokerTaskPO.getStatus() == 1){
			tv_task_state.setText("进行中");
			tv_task_state.setBackgroundResource(R.drawable.shape_red_bg);
		}
		if (brokerTaskPO.getStatus() == 2) {
			tv_task_state.setText("已完成");
			tv_task_state.setBackgroundResource(R.drawable.shape_green_bg);
		}
		tv_task_content.setText(brokerTaskPO.getDescription());
		if (brokerTaskPO.getFinishTime() != null) {
			tv_finsh_time.setText(DateUtil.getStringDateAddHourMinute(brokerTaskPO.getFinishTime()));
		}
		// The result rows are hidden when there is no result and shown again when a later load
		// has one.
		if (brokerTaskPO.getExecuteResult() == null) {
			ln_exeresult.setVisibility(View.GONE);
			exeresult.setVisibility(View.GONE);
		}else{
			ln_exeresult.setVisibility(View.VISIBLE);
			exeresult.setVisibility(View.VISIBLE);
		}
		tv_result.setText(brokerTaskPO.getExecuteResult());
	}
	/**
	 * Reached through the click attribute of the three ViewInject fields above.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_person_previous:
			finish();
			break;
		case R.id.btn_task_edit:
			Intent intent = new Intent(MyTaskDatailActivity.this, MyTaskEditActivity.class);
			// Passes the whole loaded task, which MyTaskEditActivity reads back with
			// getSerializableExtra.
			intent.putExtra("taskInfo",brokerTaskPO);
			startActivity(intent);
			break;
		case R.id.bt_task_baogao_result:
			// Last case, so the missing break has no effect.
			builderDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 26 matches the request made from the dialog; et_result exists only after
		// builderDialog has run.
		if (resultCode == RESULT_OK && requestCode == 26) {
			et_result.setText(data.getStringExtra("content"));
		}
	}
	
}
