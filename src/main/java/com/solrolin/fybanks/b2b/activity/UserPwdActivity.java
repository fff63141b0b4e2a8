/*
 * Runs a password-change form that checks its old, new and confirm fields, then sends oldpwd,
 * newpwd and sid by HTTP PUT to the URL given in the "path" extra. The response body is read as an
 * integer code: 0 means success and 101 a wrong old password, and anything else gets a generic
 * failure message. The same screen serves login and second-level password changes; the
 * isUpdatePass2 extra adds removal of the stored "Pass2" preference on success.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class UserPwdActivity extends BaseActivity {

	@ViewInject(id = R.id.txtOldPwd)
	private TextView txtOldPwd;

	@ViewInject(id = R.id.txtNewPwd)
	private TextView txtNewPwd;

	@ViewInject(id = R.id.txtReNewPwd)
	private TextView txtReNewPwd;

	@ViewInject(click = "onButtonClick", id = R.id.btn_pwd_previous)
	private ImageView btnPersonPrevious;

	@ViewInject(click = "onModifyBrokerPwd", id = R.id.btnModifyUserPwd)
	private Button btnModifyUserPwd;
	
	@ViewInject(id = R.id.title)
	private TextView titleTxt;

	private ProgressDialog pd = null;
	private String modifyUrl = "";
	private boolean isUpdatePass2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_modify_user_pwd);
		
		titleTxt.setText(getIntent().getStringExtra("title"));

		// The target URL comes entirely from the caller's "path" extra, for example
		// "broker/password" or "broker/editbacktwo" built by UpdatePasswordActivity.
		modifyUrl = getIntent().getStringExtra("path");
		isUpdatePass2 = getIntent().getBooleanExtra("isUpdatePass2", false);
		// An editor action on the confirm field submits the form; returning false lets the
		// keyboard's default handling continue.
		TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				onModifyBrokerPwd(v);
				return false;
			}
		};
		txtReNewPwd.setOnEditorActionListener(listener);

	}

	public void onModifyBrokerPwd(View view) {

		final String oldPwd = txtOldPwd.getText().toString();
		final String newPwd = txtNewPwd.getText().toString();
		String reNewPwd = txtReNewPwd.getText().toString();
		final String sid = B2BApp.getInstance().getSid();
		
		// Checks run in order: old empty, new or confirm empty, either shorter than 6, then
		// mismatch. For example, "abc12" gives the length message, and "abc123" against "abc124"
		// gives the mismatch message.
		if (StringUtils.isEmpty(oldPwd)) {
			Toast.makeText(UserPwdActivity.this, "请填写旧密码", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(newPwd) || StringUtils.isEmpty(reNewPwd)) {
			Toast.makeText(UserPwdActivity.this, "请填写新密码", Toast.LENGTH_SHORT).show();
		} else {
			if (newPwd.length() >= 6 && reNewPwd.length() >= 6) {
				if (!newPwd.equals(reNewPwd)) {
					Toast.makeText(UserPwdActivity.this, "密码和确认密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					// A new spinner is created for each submission and dismissed in both
					// callbacks.
					pd = new ProgressDialog(this);
					pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pd.setMessage("正在连接...");
					pd.show();

					AjaxParams params = new AjaxParams();
					params.put("oldpwd", oldPwd);
					params.put("newpwd", newPwd);
					params.put("sid", sid);

					System.out.println("----->" + modifyUrl);

					FinalHttp http = new FinalHttp();
					http.put(modifyUrl, params, new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String data) {
							System.out.println("------->" + data);
							int result = Integer.valueOf(data);
							// Code 0 means success, 101 means the old password was rejected, and
							// any other number shows the generic failure message.
							if (result == 0) {
								if (isUpdatePass2) {
									// The preference file is named by app.getAppName() and opened
									// in private mode; commit writes the removal before the toast
									// and finish.
									SharedPreferences preferences = getSharedPreferences(app.getAppName(), Activity.MODE_PRIVATE);
									SharedPreferences.Editor editor = preferences.edit();
									editor.remove("Pass2");
									editor.commit();
								}
								Toast.makeText(UserPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
								finish();
							} else if (result == 101) {
								// 原密码错误
								Toast.makeText(UserPwdActivity.this, "原始密码不正确", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(UserPwdActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
							}
							// The spinner is dismissed after every code branch, including the
							// success branch that has already called finish.
							pd.dismiss();
						}

						// 当请求失败时回调
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							pd.dismiss();
							super.onFailure(t, errorNo, strMsg);
						}
					});
				}
			} else {
				Toast.makeText(UserPwdActivity.this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Empties all three input fields.
	 */
	public void clearText() {
		txtOldPwd.setText("");
		txtNewPwd.setText("");
		txtReNewPwd.setText("");
	}

	/**
	 * Bound through ViewInject to the back image; any other view id is ignored.
	 */
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.btn_pwd_previous:
			finish();
			break;
		default:
			break;
		}
	}
}
