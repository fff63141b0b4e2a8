/*
 * Signs a broker in with a username and password, then routes to the next screen. onLogin posts
 * the credentials. On success, the returned user and session id are stored in the app object and
 * in SharedPreferences, and MessageNotificationService is started with the sid. The intent extra
 * "housedatail" picks what happens next. If it is set, isHaveCooper asks the server whether a
 * cooperation exists for houseId and opens either the cooperation screen or the detail screen.
 * Otherwise nextIntent resumes an origin intent, returns to the caller, or opens Home2Activity.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.service.MessageNotificationService;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class LoginActivity extends OldBaseActivity {
	@ViewInject(id = R.id.txt_username)
	private EditText txtUsername;

	@ViewInject(id = R.id.txt_password)
	private EditText txtPassword;

    @ViewInject(click = "onFindSecreet", id = R.id.btn_forget)
	private TextView findSecretText;
    @ViewInject(click = "onBack", id = R.id.iv_previous)
    private ImageView iv_previous;
    @ViewInject(click = "onRegister", id = R.id.btn_register)
    private Button btnRegister;
	@ViewInject(click = "onLogin", id = R.id.btn_login)
	private Button btnLogin;
	
	/**
	 * pd covers the login request and pd2 covers the cooperation check; each is created anew per
	 * request and dismissed from its callbacks.
	 */
	private ProgressDialog pd = null;
	private ProgressDialog pd2 = null;
	/**
	 * Read once from the launching intent in onCreate and set to 0 when the extra is absent; it is
	 * sent to the cooperation check and passed on to the next house screen.
	 */
	private int houseId;
	private boolean housedatail = false;
	private String targetBrokerId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);
        housedatail = getIntent().getBooleanExtra("housedatail",false);
        houseId = getIntent().getIntExtra("houseId", 0);
		// 设置输入框监听器，按键盘的回车键后开始登录
		TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				onLogin(v);
				// Returning false leaves the editor action unconsumed, so default handling still
				// runs after the login attempt.
				return false;
			}
		};
		// 如果以前输入过用户名，直接加载
		String lastUsername = app.getLastUsername();
		if (!StringUtils.isEmpty(lastUsername)) {
			txtUsername.setText(lastUsername);
			txtPassword.requestFocus(); // 输入焦点跳到密码框上
		}
		txtUsername.setOnEditorActionListener(editorListener);
		txtPassword.setOnEditorActionListener(editorListener);

	}

	public void onLogin(View v) {
		final String username = txtUsername.getText().toString();
		final String password = txtPassword.getText().toString();
		// Validation stops at the first empty field, shows a toast and moves focus there, so no
		// dialog or request is made.
		if (StringUtils.isEmpty(username)) {
			Toast.makeText(this, "请填写'用户名'", Toast.LENGTH_SHORT).show();
			txtUsername.requestFocus();
			return;
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, "请填写'密码'", Toast.LENGTH_SHORT).show();
			txtPassword.requestFocus();
			return;
		}
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在登录...");
		pd.show();
		AjaxParams params = new AjaxParams();
		params.put("username", username);
		params.put("password", password);
		
		String loginUrl = UriUtils.buildAPIUrl("user/login");
		FinalHttp http = new FinalHttp();
		// FinalHttp runs these callbacks when the request completes; username is final so the
		// callback can store it as the last username.
		http.post(loginUrl, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				Log.v("broker user login success:", data);
				// The response body is mapped to LoginBrokerUser, and only a non-null result goes
				// on to store the session.
				LoginBrokerUser loginUser = JsonUtils.jsonToJava(LoginBrokerUser.class, data);
				if (loginUser != null) {
					// The sid is stored first because the service intent and the preferences entry
					// below both read it back from app.
					app.setSid(loginUser.getSid());
					app.setLoginUser(loginUser);
					app.setLastUsername(username);
					pd.dismiss();
					
					Intent intent = new Intent(LoginActivity.this,
							MessageNotificationService.class);
					intent.putExtra("sid", app.getSid());

					startService(intent);
					SharedPreferences preferences = getSharedPreferences(
							app.getAppName(), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// Written to the preferences file named by the app name, the same file
					// setFirstInFlag uses.
					editor.putString("sid", app.getSid());
					editor.commit();
					
					// housedatail was read in onCreate and means the caller wants to continue into
					// a cooperation for houseId.
					if(housedatail){
						isHaveCooper();
					}else{
						nextIntent();
					}

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
				// Only these two server codes produce a message; any other code just dismisses the
				// dialog after the base handling.
				if (errorNo == CommonEnum.ReturnCode.USER_INEFFECTIVENESS.getValue()) {
					Toast.makeText(LoginActivity.this, "您的帐号被管理员禁用，如有问题请联系客服",
						Toast.LENGTH_SHORT).show();
				}
				if (errorNo == CommonEnum.ReturnCode.NAME_OR_PWD_ERROR.getValue()) {
					Toast.makeText(LoginActivity.this, "用户名或密码错误",
						Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 返回
	 * */
	public void onBack(View v) {
		finish();
	}
	/**
	 * 判断是否已经对该房源发起过合作，并跳转到相应页面
	 * 始终返回false
	 */
	public boolean isHaveCooper(){
		// The query carries houseId, a fixed targetBrokerId of 0 and the current sid, and the
		// response body is read as a plain integer.
		pd2 = new ProgressDialog(this);
		pd2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd2.setMessage("正在连接...");
		pd2.show();
		AjaxParams searchParams = new AjaxParams();
		searchParams.put("houseId", String.valueOf(houseId));
		searchParams.put("targetBrokerId",String.valueOf(0));
		searchParams.put("sid", app.getSid());

		String url = UriUtils.buildAPIUrl("cooperation/havecooper");

		FinalHttp http = new FinalHttp();
		http.get(url, searchParams, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// Nothing happens for a null or empty body. Otherwise 0 opens
				// CooperationHouseInfoActivity, and any other value, such as 1, shows a toast and
				// opens HouseDetailActivity; both branches close this screen.
				if(data!=null && !data.equals("")){
					int result = Integer.valueOf(data);
					if(result==0){//没有合作 跳转合作页面
						Intent intent = new Intent(LoginActivity.this,CooperationHouseInfoActivity.class);
						intent.putExtra("houseId", houseId);
						startActivity(intent);
						pd2.dismiss();
						finish();
					}else{//有合作  结束当前页返回详情页
						Toast.makeText(LoginActivity.this, "您已经对此房源发送过合作了！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(LoginActivity.this,HouseDetailActivity.class);
						intent.putExtra("houseId", houseId);
						startActivity(intent);
						finish();
						pd2.dismiss();
					}
				}

			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd2.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 把“是否第一次启动app”的标志保存
		setFirstInFlag(false);
	}

	private void setFirstInFlag(boolean isFirstIn) {
		SharedPreferences preferences = getSharedPreferences(app.getAppName(), Context.MODE_PRIVATE);
		// The flag defaults to true when never written, so the first pause writes false once and
		// later pauses only read it.
		boolean isFirstIn2 = preferences.getBoolean("is_first_start_app", true);
		if (isFirstIn2) { // 以前是第一次启动
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("is_first_start_app", false);
			editor.commit();
		}
	}

    public void onRegister(View v) {
        // flag 1 is passed to IdentifyActivity3, and the login screen closes so that back does not
        // return to it.
        Intent intent = new Intent(this, IdentifyActivity3.class);
        intent.putExtra("flag",1);
        startActivity(intent);
        finish();
    }

    public void onFindSecreet(View v) {
        // The recovery URL is built here and handed over with type "2"; the login screen stays
        // open beneath ModifySecretActivity.
        String findPath = UriUtils.buildAPIUrl("broker/back");
        Intent intent = new Intent(this, ModifySecretActivity.class);
        intent.putExtra("title", "密码找回");
        intent.putExtra("type", "2");
        intent.putExtra("findPath",findPath);
        startActivity(intent);
    }
    public void nextIntent() {
        // origin_intent is an Intent the caller may pass in to resume after login; mycenter equal
        // to "mycenter" means simply return to the caller.
        Intent intent = getIntent().getParcelableExtra("origin_intent");
        String mycenter = getIntent().getStringExtra("mycenter");
        if (mycenter != null && mycenter.equals("mycenter")) {
            finish();
        }else{
            if (intent == null) {
                intent = new Intent(this, Home2Activity.class);
            }
            startActivity(intent);
            finish();
        }
    }

}
