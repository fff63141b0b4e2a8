/*
 * Lets the broker edit a self-introduction and save it to the server. The current text arrives in
 * the launching intent's "selfIntroduce" extra, is kept in brokerResume and is shown in the edit
 * box. On save, empty or unchanged input finishes the screen at once with result code 0
 * (RESULT_CANCELED). Other input is sent to "broker/update" with a PUT while the spinner held in
 * pd is shown. A reply of 0 hands the new text back under "newResume" with RESULT_OK.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class BrokerResumeActivity extends BaseActivity {

	@ViewInject(id = R.id.edit_selfintroduce)
	private EditText edit_selfintroduce;

	@ViewInject(click = "onBackClick", id = R.id.btn_edit_broker_info_previous)
	private ImageView btn_edit_broker_info_previous;

	@ViewInject(click = "onSave", id = R.id.btnModifyResume)
	private Button tv_ok;


    private String brokerResume   =   null;
	private ProgressDialog pd = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_resume);

        Intent i = getIntent();

        // The launching intent must carry extras; if "selfIntroduce" is absent, brokerResume stays
        // null and the box starts empty.
        brokerResume  = (String) i.getExtras().get("selfIntroduce");

        // Only a non-empty value prefills the box, so the save check compares against null in that
        // case.
        if(brokerResume != null && brokerResume.length()>0)
        {
             edit_selfintroduce.setText(brokerResume);
        }

	}
	//返回
    public void onBackClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit_broker_info_previous:
			this.finish();
			break;
		default:
			break;
		}
	}

	//保存
	 public void onSave(View v) {
		 switch (v.getId()) {
		case R.id.btnModifyResume:
 
			         String selfIntroduce = edit_selfintroduce.getText().toString();

                     // Empty input is never sent to the server; the screen closes with result code
                     // 0 and an empty intent.
                     if(StringUtils.isEmpty(selfIntroduce)){

			           Toast.makeText(this, "您输入的内容为空！", Toast.LENGTH_SHORT).show();

                       Intent intent = new Intent();

                       this.setResult(0, intent);

                       finish();
                       break;
                     }

                      // The comparison is exact, so "abc" edited to "abc " counts as a change and
                      // is saved.
                      if(selfIntroduce.equals(brokerResume)){

                       Toast.makeText(B2BApp.getInstance(), "信息没有改变！", Toast.LENGTH_SHORT).show();

                       Intent intent = new Intent();

                       this.setResult(0, intent);

                       finish();
                       break;
                     }

                     saveResume(selfIntroduce);
                     break;
		default:
			break;
		   }
	    }
	
	 /**
	  * Sends the text with updateCode and the session id from B2BApp; newResume is final so the
	  * callback can return it to the caller.
	  */
	 private void saveResume(String resume){
		    final String newResume =  resume;
			String sid =  B2BApp.getInstance().getSid(); 
			B2BApp.getInstance().getLoginUser().getMobilephone();
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在连接...");  
			pd.show();  
			AjaxParams params = new AjaxParams();
			params.put("resume" , newResume);
			params.put("updateCode","3");
			params.put("sid" , sid);
			String updateUrl = UriUtils.buildAPIUrl("broker/update");
			FinalHttp http = new FinalHttp();
			 http.put(updateUrl, params, new BaseAjaxCallBack(){
					@Override
				    public void onSuccess(String data){
						   // The reply body is read as an integer, and 0 is the only value treated
						   // as success.
						   int result = Integer.valueOf(data); 
						   
						    if(result==0)
						    {
						       Intent intent = new Intent();
		                       intent.putExtra("newResume", newResume);
						       BrokerResumeActivity.this.setResult(RESULT_OK, intent);
						       BrokerResumeActivity.this.finish();
						      
						    }else
						    {
						       Toast. makeText(B2BApp.getInstance(), "保存失败", Toast. LENGTH_SHORT).show();
						     }
		                    // The spinner is dismissed and the screen closed whether or not the
		                    // reply was 0.
		                    BrokerResumeActivity.this.pd.dismiss();
		                    BrokerResumeActivity.this.finish();
		                     
					}
					// On a transport failure, no result is set: the spinner goes, the base
					// callback runs, a failure toast shows and the screen closes.
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						    BrokerResumeActivity.this.pd.dismiss();
						    super.onFailure(t, errorNo, strMsg);
							Toast. makeText(B2BApp.getInstance(), "保存失败", Toast. LENGTH_SHORT).show();
			                BrokerResumeActivity.this.finish();

					}
					
			 });
	 }
	 
	
}
