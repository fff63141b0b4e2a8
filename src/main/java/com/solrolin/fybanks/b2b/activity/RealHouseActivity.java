/*
 * Shows a web page inside a retained fragment and shares the current page's URL and title through
 * OnekeyShare. The fragment creates the WebView and puts it in the static myWebView, which the
 * activity then uses for back navigation, pausing and sharing; the loading dialog is a static
 * shared the same way. When a page finishes loading, injected JavaScript reads the value of the
 * element with id shareTitle and passes it to Java, through the "Methods" bridge on API 17 and
 * later or through a prompt caught in onJsPrompt on older versions. getPin stores that value in
 * the static title, which showShare reads. The fragment's onCreateView must have run before the
 * back or share buttons are used.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class RealHouseActivity extends OldBaseActivity {
	static WebView myWebView;
	static ProgressDialog dialog=null;
	/**
	 * Written by the JavaScript bridge and read by showShare; it stays empty until a page reports
	 * a title.
	 */
	private static String title = "";
	private static String url  = "";
	@ViewInject(click = "onClick", id = R.id.btn_previous)
	private ImageView btnBack;
	//把分享添加成点击事件
	@ViewInject(click="onClick" , id = R.id.btn_newhouse_share)
	private ImageView btnShare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realhouse);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		MyWebViewFragment myfrag = (MyWebViewFragment) getFragmentManager()
				.findFragmentById(R.id.myweb_fragment);
		// Back first steps through the WebView's history and only leaves the activity when there
		// is no page to go back to.
		WebView webView = myWebView;
		if (webView.canGoBack()){
			webView.goBack();
		}
		else{
			super.onBackPressed();
		}
	}


	/*
	 * 响应返回与分享按钮的点击
	 */
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_previous:
				this.onBackPressed();
				// Runs after the back handling, which may already have called finish.
				myWebView.onPause();
				break;

			case R.id.btn_newhouse_share:
				showShare();
				break;
		}
	}

	/**
	 * 自定义webview
	 * 
	 */
	@SuppressLint({"NewApi", "JavascriptInterface" })
	public static class MyWebViewFragment extends Fragment {
		// Null on first creation, then set to the default start page; the retained instance keeps
		// it across recreation.
		String myUrl;
		static final String myBlogAddr = "http://m.estate-share.example";
		

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.layout_webfragment, container, false);
			myWebView = (WebView) view.findViewById(R.id.mywebview);
			myWebView.getSettings().setJavaScriptEnabled(true);
			final JavascriptII bridge = new JavascriptII();
			// From API 17 only methods marked @JavascriptInterface are reachable, so the bridge is
			// added there; older versions get no bridge, three built-in interface names are
			// removed, and the page reaches Java through prompt instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				myWebView.addJavascriptInterface(bridge, "Methods");
			} else {
				myWebView.removeJavascriptInterface("searchBoxJavaBridge_");
				myWebView.removeJavascriptInterface("accessibility");
				myWebView.removeJavascriptInterface("accessibilityTraversal");
			}
			myWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsPrompt(WebView view, String url, String message,
						String defaultValue, JsPromptResult result) {
					// A prompt whose message is "Methods.getPin" carries the title as its default
					// value; confirming it returns true so no prompt dialog appears, and any other
					// prompt keeps the default handling.
					if ("Methods.getPin".equals(message)) {
						bridge.getPin(defaultValue);
						result.confirm();
						return true;
					}
					return super.onJsPrompt(view, url, message, defaultValue, result);
				}
			});
			myWebView.setWebViewClient(new MyWebViewClient());
			if (myUrl == null){
				myUrl = myBlogAddr;
			}
			
			 // This client dismisses the shared dialog when a page finishes and then injects the
			 // script that reports the shareTitle value.
			 myWebView.setWebViewClient(new WebViewClient() { 
			        public void onPageFinished(WebView view, String url) {  //加载完成
			        	 dialog.dismiss(); 
			         
			        	//通过js传title给android客户端
			        	 myWebView.getUrl();
			        	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			        		 view.loadUrl("javascript:window.Methods.getPin(document.getElementById('shareTitle').value);");
			        	 } else {
			        		 view.loadUrl("javascript:prompt('Methods.getPin',document.getElementById('shareTitle').value);");
			        	 }
			     
			        } 
			
		           
			 }); 
			
		    myWebView.loadUrl(myUrl); 
			
			// Stored in the static field so that onPageFinished, which runs later, can dismiss it.
			RealHouseActivity.dialog= ProgressDialog.show(getActivity(), null,
					"页面加载中，请稍后..");
			myWebView.reload();
			
			//按返回键时关闭加载进度框
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface paramAnonymousDialogInterface,
						int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent) {
					boolean flag = false;
						// Only the first press of key code 4 closes the dialog and consumes the
						// event; held-key repeats return false.
						if((paramAnonymousInt == 4 && paramAnonymousKeyEvent.getRepeatCount() == 0)) {
					       paramAnonymousDialogInterface.dismiss();
					       flag = true;
					    }
					return flag;
				}
			});
			return view;
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Keeps this fragment instance when the activity is recreated, so fields such as myUrl
			// survive.
			setRetainInstance(true);
		}
		
		
		//界面与js交互的类
		final class JavascriptII {
			@JavascriptInterface
			public void getPin(String str) { //js端对应的方法链
				 System.out.println(str);
				 // The page calls in on the bridge's thread; WebView is read on the UI thread.
				 myWebView.post(new Runnable() {
					 public void run() {
						 System.out.println(myWebView.getUrl());
						 System.out.println(myWebView.getOriginalUrl());
					 }
				 });
				 // Set on the bridge's thread and read later by showShare on the UI thread.
				 title = str;
			}
			 
		}
		
		
		// Keeps every navigation inside the WebView and records the new address in myUrl.
		private class MyWebViewClient extends WebViewClient
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				myUrl = url;
				view.loadUrl(myUrl);
				return true;
			}
		}
		
	}
	
	   /**
	    * 分享
	    */
	    public void showShare() {
	        ShareSDK.initSDK(this);
	        OnekeyShare oks = new OnekeyShare();
	        //关闭sso授权
	        oks.disableSSOWhenAuthorize();
	        
	        //通知栏图标
	        oks.setNotification(R.drawable.logo, getString(R.string.app_name));
	        //标题
	        url = myWebView.getUrl();
	        // On the listing index page a fixed list title replaces whatever the page reported.
	        if("http://m.estate-share.example/index.do".equals(url)){
	        	title ="房源列表";
	        }
	        
	        oks.setTitle(title);
	        // titleUrl 是标题的网络链接
	        oks.setTitleUrl(url);
	        // text 是分享文本
	        //标题与url一起发出
	        String share_title = title + "," + url;
	        // Title and URL are joined with a comma, e.g. title "A" and URL "u" give "A,u".
	        oks.setText(share_title);
	       // imageUrl 是网络图片
	        oks.setImageUrl("http://static.estate-share.example/broker/images/bg/noimg.jpg");
	        // url 是分享链接
	        oks.setUrl(url);
	        // comment 是分享的描述
	        oks.setComment("中国首家和唯一的MLS平台，房地产经纪人专业真实房源共享库");
	       
	        // site 是分享此内容的网站名称
	        oks.setSite(getString(R.string.app_name));
	        // siteUrl 是分享此内容的网站地址
	        oks.setSiteUrl("http://www.estate-share.example");
	        // 启动分享GUI
	        oks.setSilent(false);
	        oks.show(this);
	   }
}
