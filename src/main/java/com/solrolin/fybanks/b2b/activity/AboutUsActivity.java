/*
 * Shows the about screen with the configured app version and a static text resource, and routes
 * taps to back, contact, the website page or an update check. Views are bound by @ViewInject
 * annotations whose click attribute sends taps to onClick. The update check fetches version JSON
 * and compares major, minor and build against the configured version. A newer version gets a
 * cancellable dialog whose "update now" button opens the upgrade URL through ACTION_VIEW;
 * otherwise a dialog says the app is current.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.view.MTextView;
import com.solrolin.fybanks.b2b.vo.VersionInfo;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于我们
 * @title AboutUsActivity
 */
public class AboutUsActivity extends BaseActivity {


	/** 关于我们内容*/
	@ViewInject(id = R.id.text_about)
	private MTextView textAbout;
	
	/** 返回*/
	@ViewInject(id=R.id.btn_person_previous, click = "onClick")
	private ImageView btn_person_previous;
	
	/** 联系我们*/
	@ViewInject(id=R.id.rl_aboutus, click = "onClick")
	private RelativeLayout rl_aboutus;
	
	/** 更新*/
	@ViewInject(id = R.id.txt_system_update, click = "onClick")
	private RelativeLayout txt_system_update;
	
	/**  官网*/
	@ViewInject(id = R.id.rl_guanwang, click = "onClick")
	private RelativeLayout rl_guanwang;
	
	/**
	 * Display-only view with no click handler.
	 */
	@ViewInject(id = R.id.tv_version)
	private TextView tv_version;
	
	/** 关于内容*/
	private String aboutStr; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		
		// The version text gets two leading spaces.
		tv_version.setText("  "+B2BApp.getInstance().getConfig("app_version"));
		aboutStr = getResources().getString(R.string.about_us_content);
		// invalidate is called after setting the text so the custom view redraws.
		textAbout.setMText(aboutStr);
		textAbout.invalidate();
		
	}
	
	/**
     * 绑定的监听事件
     * 
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_person_previous:
                AboutUsActivity.this.finish();
                break;
            case R.id.rl_aboutus:
            	Intent intent = new Intent(this, ContactUsActivity.class);
            	startActivity(intent);
                break;
            case R.id.rl_guanwang:
            	// Reuses the intent variable declared in the rl_aboutus case, since all cases
            	// share one switch scope.
            	intent = new Intent (this, BaseWebViewActivity.class);
            	// Target URL, title and an article-title key are passed to BaseWebViewActivity as
            	// extras.
            	intent.putExtra("url", "http://www.anjutong.example");
            	intent.putExtra("title", "安居通官网");
            	intent.putExtra("artivle_title", "suggest");
            	startActivity(intent);
            	break;
            case R.id.txt_system_update:
                checkSystemUpgrade();
                break;
            
            default:
                break;
        }
    }
	/**
	 * 检测版本
	 */
    
    private void checkSystemUpgrade(){
		String appName = B2BApp.getInstance().getConfig("app_name");
		String apiUrl = UriUtils.buildAPIUrl("version", appName);
		FinalHttp http = new FinalHttp();
		http.get(apiUrl, null, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// Expects a three-part numeric version string such as "1.2.3".
				String[] vers = B2BApp.getInstance().getConfig("app_version").split("\\.");
				int major    = Integer.parseInt(vers[0]);
				int minor    = Integer.parseInt(vers[1]);
				int build    = Integer.parseInt(vers[2]);
				final VersionInfo versionInfo = JsonUtils.jsonToJava(VersionInfo.class, data);
				// 如果有更新就提示
				if (versionInfo != null && (versionInfo.getMajor() > major     
						|| (versionInfo.getMajor() == major && versionInfo.getMinor() > minor)
						|| (versionInfo.getMajor() == major && versionInfo.getMinor() == minor && versionInfo.getBuild() > build))) {
					// Shown only for a strictly newer server version; e.g. local 2.0.5 against
					// server 2.1.0 qualifies on minor.
					AlertDialog.Builder builder = new AlertDialog.Builder(AboutUsActivity.this);
					builder.setMessage("安居通有最新版本，建议您立即更新系统！");
					builder.setTitle("新版本提醒");
					builder.setIcon(android.R.drawable.ic_dialog_info);
					// "稍后更新" only dismisses; nothing is remembered, so the next check prompts
					// again.
					builder.setPositiveButton("稍后更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					// 现在更新
					builder.setNegativeButton("现在更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The upgrade URL goes to whatever app handles ACTION_VIEW; no in-app
							// download happens here.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(versionInfo.getUpgradeUrl()));
							startActivity(intent);
							dialog.dismiss();
						}
					});
					// When versionInfo is null or not newer, a close-only dialog reports that this
					// is the latest version.
					builder.create().show();
				}else {
					// 当系统为最新版时，用alertDialog提示。
					new AlertDialog.Builder(AboutUsActivity.this).setTitle(R.string.title_dialog_upgrade)
							.setMessage(R.string.msg_dialog_upgrade_old_version).setPositiveButton(R.string.button_close,null).show();
				}
			}
		});
    
    
	}
		
		
	

	
}
