/*
 * Submits a customer reservation for one project. It checks the entered name and mobile number,
 * then posts them with the session sid and the projectId from the intent to
 * "new/house/reservation" while a spinner is shown. The server's integer reply, or the failure
 * code, is turned into a toast message.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 项目预约
 */

public class ReservationActivity extends BaseActivity {
	@ViewInject(id=R.id.txtName) private EditText txtName;
	@ViewInject(id=R.id.txtPhone) private EditText txtPhone;
	@ViewInject(click = "onButtonClick", id = R.id.btn_previous)private ImageView btnPrevious;
	@ViewInject(click = "onButtonClick", id = R.id.btnOk)private Button btnOk;
	private FinalHttp http;
	private int projectId;
	/** 进度框. */
	private ProgressDialog pd = null;
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_reservation);
		// projectId is read once from the launching intent's extras and is sent with each
		// submission.
		projectId = getIntent().getExtras().getInt("projectId");
	}
	public void onButtonClick(View v){
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		case R.id.btnOk:
			addReservation();
			break;
		default:
			break;
		}
	}
	
	private void addReservation(){
		String mobilephone = txtPhone.getText().toString();
		String name = txtName.getText().toString();
		String sid = B2BApp.getInstance().getSid();
		// Checks run in order: name empty, name over 10 characters, phone empty, phone pattern.
		// The first failure shows a toast, focuses its field, and nothing is sent.
		if(StringUtils.isEmpty(name)){
			Toast.makeText(this, "请输入'客户姓名'", Toast.LENGTH_SHORT).show();
			txtName.requestFocus();
		}else if(name.length()>10 ){
			Toast.makeText(this, "客户姓名长度为1-10个字符", Toast.LENGTH_SHORT).show();
			txtName.requestFocus();
		}else{
			// Eleven digits, starting with 1 and then one of 3, 4, 5 or 8. For example,
			// 13812345678 matches, 12812345678 fails at the second digit, and 1381234567 fails
			// because it has ten digits.
			String UserMobilePattern = "^[1][3458]\\d{9}$";
			Pattern ptn = Pattern.compile(UserMobilePattern);
			Matcher mat = ptn.matcher(mobilephone);
			if(StringUtils.isEmpty(mobilephone)){
				Toast.makeText(this, "请输入'客户手机'", Toast.LENGTH_SHORT).show();
				txtPhone.requestFocus();
			}else if(!mat.matches()){
				Toast.makeText(this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
				txtPhone.requestFocus();
			}else{
				//初始化进度框
				pd = new ProgressDialog(this);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);	//菊花转进度框
				pd.setMessage("加载中...");		//提示信息
				pd.show();
				//装载请求参数
				AjaxParams regParam = new AjaxParams();	
				regParam.put("phone",mobilephone);
				regParam.put("name", name);
				regParam.put("projectId",String.valueOf(projectId));
				regParam.put("sid",sid);
				//创建异步请求对象
				http = new FinalHttp();
				http.post(UriUtils.buildAPIUrl("new/house/reservation"), regParam,new BaseAjaxCallBack(){
					@Override
					public void onSuccess(String data) {
						pd.dismiss();
						String msg;
						// The reply body is read as a code: -2 means this user already added the
						// customer, -1 means another agent reserved them, 1 means the reservation
						// was submitted and awaits review, 2 means success, and any other value is
						// reported as a failure.
						int result = Integer.valueOf(data);
						switch (result) {
						case -2:
							msg = "该客户信息您已经添加了";
							break;
							
						case -1:
							msg = "该客户在此项目中已经被其他经纪人预约";
							break;
							
						case 1:
							msg = "预约信息提交成功，等待审核";
							break;
							
						case 2:
							msg = "预约成功！";
							break;

						default:
							msg = "预约失败";
							break;
						}
						Toast.makeText(ReservationActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						pd.dismiss();
						// The failure toast adds the label that CommonEnum.ReturnCode gives for
						// errorNo.
						Toast.makeText(ReservationActivity.this, "预约失败！"+CommonEnum.ReturnCode.findLabel(errorNo), Toast.LENGTH_SHORT).show();
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
		}
	}
}
