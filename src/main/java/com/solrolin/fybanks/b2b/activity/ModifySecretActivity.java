/*
 * Lets the user reset a password by phone: it checks the number, asks the server for an SMS code,
 * and then submits the new password once the typed code and both password fields pass local
 * checks. Getting a code starts a background thread that sends a message each second to the
 * main-thread handler, which redraws the code button as a countdown. A server error code sends a
 * second kind of message that stops the thread and resets the button. The code the server returns
 * is kept in identifyTxt and compared locally before the PUT to the path taken from the intent.
 */
package com.solrolin.fybanks.b2b.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 修改密码
 */
public class ModifySecretActivity extends BaseActivity {

    @ViewInject(id=R.id.tv_title)
	private TextView  titleText;
	
	@ViewInject(click="onClick",id=R.id.iv_reg_previous)
	private ImageView BackImg;
	
	@ViewInject(click="onClick",id=R.id.btn_identify_code)
	private Button   btn_identify_code;
	@ViewInject(click="onClick",id=R.id.btn_find_secret)
	private Button   btn_find_secret;
	
	@ViewInject(id=R.id.txtMobilephone)      //手机号码
	private EditText txtMobilephone;
	
	@ViewInject(id=R.id.txt_identify_code)    //验证码
	private EditText txt_identify_code;
	
	@ViewInject(id=R.id.txt_new_secret)       //密码
	private EditText txtPassword;
	
	@ViewInject(id=R.id.txt_repeat_secret)  //重复输入密码
	private EditText txtPassword2;
	
	@ViewInject(click="onClick",id=R.id.btn_back)  //返回
	private Button   btn_back;
	
	/**
	 * The countdown runs from this value down to 0 inclusive, so the button gets 61 updates over
	 * about 60 seconds.
	 */
	private int      count=60;      //默认倒计数60秒 
	
	/**
	 * Set only by a successful SMS response. Until then it stays empty, and an empty typed code is
	 * rejected before the comparison, so no typed code can match.
	 */
	private String   identifyTxt="";  //接收到的验证码
	/**
	 * Sent as the "type" parameter of the SMS request and replaced by the intent extra in
	 * onCreate.
	 */
	private String   type="";
	/**
	 * Overwritten in onCreate by the "findPath" extra, which becomes the URL of the password PUT.
	 */
	private String   findPath="'";
	
	/*************************************按钮倒计数的内容***************************/
	private Thread   myThread = null;
	/**
	 * Built in a field initializer while the activity is being created, so it handles messages on
	 * the main thread and may touch the button. what=1 carries the remaining seconds in the
	 * "second" bundle entry, and what=2 cancels the countdown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String context="";
			switch (msg.what) {
			case 1:
				// At 0 the button becomes clickable again with its normal text. Otherwise it is
				// disabled and shows, for example, "45秒后重发" when second is 45.
				if (msg.getData().getInt("second") == 0) {
					btn_identify_code.setClickable(true);
					context= "获取验证码";
					btn_identify_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_blue_bg));
				}else{
					btn_identify_code.setClickable(false);
					context=msg.getData().get("second") +"秒后重发";
					btn_identify_code.setBackgroundColor(getResources().getColor(R.color.gray));
				}
				btn_identify_code.setText(context);
				break;
			case 2:
				context="获取验证码";
				// Interrupting makes Thread.sleep in the countdown throw. The exception is caught
				// and run ends, so later what=1 messages can no longer disable the button.
				myThread.interrupt();
				btn_identify_code.setText(context);
				btn_identify_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_blue_bg));
				btn_identify_code.setClickable(true);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_secret);
		// getStringExtra returns null for a missing extra, so type and findPath can be null here.
		titleText.setText(getIntent().getStringExtra("title"));
		type = getIntent().getStringExtra("type");
		findPath = getIntent().getStringExtra("findPath");
	}
	
	/**
	 *  获取验证码
	 */
	private void  onIdentifyCode(){
		/**
		 * 手机号码以数字1开头，共11位数字
		 */
		String mobilePhone = txtMobilephone.getText().toString();
		// Matches a 1 followed by exactly ten digits, for example 13812345678. Twelve digits or
		// any letter fails the match.
		Pattern ptn = Pattern.compile("^[1]\\d{10}$");
		Matcher  mat= ptn.matcher(mobilePhone);
		
		if (StringUtils.isEmpty(mobilePhone)) {
			Toast.makeText(this,"请输入'手机号'", Toast.LENGTH_SHORT).show();
			txtMobilephone.requestFocus();
		} else if (!mat.matches()) {
			Toast.makeText(this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
			txtMobilephone.requestFocus();
		} else {
			// Started before the request is sent, so the button is disabled at once. Each pass
			// posts the current second, then sleeps 1000 ms.
			myThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						int i = count; // 初始化时间的设置
						while (i >= 0) {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putInt("second", i);
							msg.setData(bundle);
							handler.sendMessage(msg);
							Thread.sleep(1000);// 毫秒
							i--;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			myThread.start();// 线程的开启
			
			FinalHttp  http = new FinalHttp();
			// One retry and a 50000 ms timeout for the SMS request.
			http.configRequestExecutionRetryCount(1);
			http.configTimeout(50000);
			AjaxParams	regParam = new AjaxParams();
			regParam.put("phone",mobilePhone);
			regParam.put("type",type);
			String  path = UriUtils.buildAPIUrl("sms/sc");
			http.get(path,regParam, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// "-1", "-2" and "-3" are error replies. Each shows its own toast and sends
					// what=2 to end the countdown early. Any other non-empty body is taken as the
					// code.
					if(t!=null&&!t.equals("")){
					    if(t.equals("-1")){
					    	Toast.makeText(ModifySecretActivity.this, "手机号有误或者含有非法字符...", Toast.LENGTH_SHORT).show();
					    	Message msg= new Message();
							msg.what=2;
							handler.sendMessage(msg);
					    }else if(t.equals("-2")){
					    	Toast.makeText(ModifySecretActivity.this, "账号已存在...", Toast.LENGTH_SHORT).show();
					    	Message msg= new Message();
							msg.what=2;
							handler.sendMessage(msg);
					    }else if(t.equals("-3")){
					    	Toast.makeText(ModifySecretActivity.this, "此号码超过当日发送数量...", Toast.LENGTH_SHORT).show();
					    	Message msg= new Message();
							msg.what=2;
							handler.sendMessage(msg);
					    }else{
					    	identifyTxt=t;
					    }
					}
				}
			
			});
		}
	}
	
	/**
	 * 进行修改密码操作
	 */
	private void onIdentifySecret(){
		/**
		 * 手机号码以数字1开头，共11位数字
		 */
		String mobilePhone = txtMobilephone.getText().toString();
		Pattern ptn = Pattern.compile("^[1]\\d{10}$");
		Matcher  mat= ptn.matcher(mobilePhone);
		
		if (StringUtils.isEmpty(mobilePhone)) {
			Toast.makeText(this,"请输入'手机号'", Toast.LENGTH_SHORT).show();
			txtMobilephone.requestFocus();
		} else if (!mat.matches()) {
			Toast.makeText(this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
			txtMobilephone.requestFocus();
		} else {
			//验证码的判断
			String identifyText = txt_identify_code.getText().toString();
			// Checks run in order: phone, code, password, repeat. The first failure shows a toast
			// and focuses its field.
			if(StringUtils.isEmpty(identifyText)){
				Toast.makeText(this,"请输入'验证码'", Toast.LENGTH_SHORT).show();
				txt_identify_code.requestFocus();
	        }else if(!identifyText.equals(identifyTxt)){
	        	Toast.makeText(this,"验证码输入有误...", Toast.LENGTH_SHORT).show();
				txt_identify_code.requestFocus();
	        }else{
	        	//密码的判断
				String password = txtPassword.getText().toString();
				String password2 = txtPassword2.getText().toString();
				
				if (StringUtils.isEmpty(password)) {
					Toast.makeText(this,"请输入'密码'", Toast.LENGTH_SHORT).show();
					txtPassword.requestFocus();
				} else if (password.length() < 6||password.length()>16) {
					Toast.makeText(this, "密码长度为6-16个字符", Toast.LENGTH_SHORT).show();
					txtPassword.requestFocus();
				} else {
					if (StringUtils.isEmpty(password2)) {
						Toast.makeText(this, "请输入'重复密码'", Toast.LENGTH_SHORT).show();
						txtPassword2.requestFocus();
					} else if (password2.length() < 6 || password2.length() > 16) {
						Toast.makeText(this, "密码长度为6-16个字符", Toast.LENGTH_SHORT).show();
						txtPassword2.requestFocus();
					} else if(!password2.equals(password)){
						Toast.makeText(this, "密码不一致...", Toast.LENGTH_SHORT).show();
						txtPassword2.requestFocus();
					}else{
						/**
						 * 修改密码的请求参数
						 */
						AjaxParams	regParam = new AjaxParams();
						regParam.put("phone",mobilePhone);
						regParam.put("newpwd",password);
						
						FinalHttp  http = new FinalHttp();
					    // Only the body "0" counts as success, which shows a toast and closes the
					    // screen. Any other body leaves the screen open with no message.
					    http.put(findPath, regParam, new BaseAjaxCallBack(){
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								if(t.equals("0")){
									Toast.makeText(ModifySecretActivity.this,"密码修改成功...",Toast.LENGTH_SHORT).show();
									finish();
								}
							}
							@Override
							public void onFailure(Throwable t, int errorNo,String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}						    	
					    });
					}
				}
	        }
			
		}
	
	}
	
	/**
	 * The two back controls both just close the activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_reg_previous:   //返回[进行关闭]
			finish();
			break;
		case R.id.btn_identify_code: //获取验证码
			onIdentifyCode();
			break;
		case R.id.btn_find_secret:   //确定，进行密码修改操作
			onIdentifySecret();
			break;
		case R.id.btn_back:          //返回
			finish();
			break;
		}
	}

}
