/*
 * Form that adds a follow-up record to the requirement whose id arrives as the "rqid" extra. The
 * follow type is picked from a dialog over the follow_types array, and the content text comes back
 * from EditTextActivity under request code 27. onSubmit checks both fields, posts them to
 * follow/add with follow category 2 and closes the screen when the response body is 0.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.UriUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的需求--跟进添加
 */
public class MyRequirementFollowAddActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.btn_previous)
	private ImageView btn_previous;// 返回键

	@ViewInject(id = R.id.ln_follow_type)
	private LinearLayout ln_follow_type;// 跟进类型弹框

	@ViewInject(click = "onClick", id = R.id.bt_follow_sub)
	private Button bt_follow_sub;// 提交按钮

	@ViewInject(id = R.id.tv_follow_type)
	private TextView tv_follow_type;// 跟进类型

	@ViewInject(id = R.id.tv_follow_content)
	private TextView tv_follow_content;// 跟进内容

	private String title;// 弹框标题

	/**
	 * -1 when the extra is missing, and that value is still sent as relationId.
	 */
	private int rqid;
	
	/**
	 * Null until a dialog item is picked; it then holds that item's one-based position as a
	 * string.
	 */
	private String type;// 跟进类型
	
	private Dialog alertDialog;

	private ProgressDialog pd = null;// 进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_follow_up_record_add);
		rqid = getIntent().getIntExtra("rqid", -1);

		initListener();
		
	}

	/**
	 * 跟进记录添加-提交
	 */
	private void onSubmit() {

		if (type==null) {
			Toast.makeText(this, "跟进类型不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		String followContent = tv_follow_content.getText() + "";
		if (StringUtils.isEmpty(followContent)) {
			Toast.makeText(this, "跟进内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// When this helper returns true (given the content view, a label and the number 5),
		// submission stops before the progress dialog is shown.
		if (CommonSdcardUtils.isJudgeStrLength2(this, tv_follow_content,
				"跟进内容", 5)) {
			
			return;
		}

		String url = UriUtils.buildAPIUrl("follow/add");
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置ProgressDialog的样式为环形
		pd.setMessage("正在提交数据...");
		pd.show();
		AjaxParams params = new AjaxParams();

		params.put("sid", app.getLoginUser().getSid());
		params.put("followCategory", "2");
		// When the shown type text is "其他", the position-based code is replaced by "255".
		String str = tv_follow_type.getText()+"";
		if (str.equals("其他")) {
			type="255";
		}
		params.put("followType", type);// 跟进类型
		params.put("relationId", rqid + "");
		params.put("followContent", tv_follow_content.getText() + "");
		FinalHttp http = new FinalHttp();
		http.post(url, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// The body is parsed as an integer: 0 counts as success and closes the form, any
				// other number shows a failure toast.
				int result = Integer.valueOf(data);
				if (result == 0) {
					Toast.makeText(MyRequirementFollowAddActivity.this, "添加成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(MyRequirementFollowAddActivity.this, "添加失败",
							Toast.LENGTH_SHORT).show();
				}
				pd.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				Toast.makeText(MyRequirementFollowAddActivity.this, "添加失败",
						Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}

		});

	}

	
	
	/**
	 * 事件监听
	 */
	private void initListener() {

		// 跟进类型-点击
		ln_follow_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertFollowTypeDialog();
			}
		});

		tv_follow_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyRequirementFollowAddActivity.this,
						EditTextActivity.class);
				intent.putExtra("title", "跟进内容");
				intent.putExtra("text", tv_follow_content.getText().toString());
				// Request code 27 has to match the check in onActivityResult, or the edited text
				// is never copied back.
				startActivityForResult(intent, 27);// 通过编辑界面获取文字判断
			}
		});
	}

	/**
	 * 弹出自定义弹框
	 */
	private void alertFollowTypeDialog() {
		title = "跟进类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyRequirementFollowAddActivity.this);
		builder.setTitle(title);

		final String[] names = getResources().getStringArray(
				R.array.follow_types);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String payname = names[item];
				// Position 0 becomes type "1" and position 2 becomes "3".
				type = (item+1)+"";
				tv_follow_type.setText(payname);
				// The created dialog is kept in a field so this item listener can dismiss it.
				alertDialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		case R.id.bt_follow_sub:// 跟进记录-跟进-提交
			onSubmit();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 27 replaces the content, using the "content" extra of the
		// returned intent.
		if (resultCode==RESULT_OK&&requestCode==27) {
			
			tv_follow_content.setText(data.getStringExtra("content"));
			
		}
		
	}
}
