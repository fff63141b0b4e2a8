/*
 * Shows one article in a WebView hosted by a nested fragment and lets the user share it. onCreate
 * reads the url, image url, title, isLocal flag and HTML content from the launching intent into
 * fields. It adds the fragment to the container only when there is no saved state, passing just
 * the url in the fragment's arguments. The fragment's onCreateView reads the remaining values
 * straight from the host activity and stores the WebView it inflates in the activity's myWebView
 * field, which onBackPressed, onClick and onPause then use. showShare builds a share sheet from
 * the title, url and image url.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qzone.QZone;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.ProgressWebView;

/**
 * Title: WebActicleActivity<br>
 * Description:文章详情<br>
 */
public class WebActicleActivity extends FragmentActivity {


    /**
     * 返回按钮
     */
    private ImageView btnBack;
    /**
     * 分享按钮
     */
    private ImageView btnShare;
    /**
     * 链接地址
     */
    private static String myBlogAddr="";
    private MyWebViewFragment webFragment;
    /**
     * Set by the fragment's onCreateView, not by this activity, so it stays null until the
     * fragment has built its view.
     */
    private ProgressWebView myWebView;
    private FragmentManager mFragmentManager;
    /**
     * 图片url
     */
    private String imageUrl;
    /**
     * 文章标题
     */
    private String artivle_title;
	/**
	 * Read with default 0, so an intent without "isLocal" takes the content branch and renders
	 * the "content" extra rather than the url.
	 */
	private Integer isLocal;

	private String content;/** html内容，与isLocal配合使用 */
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_acticle_datatil);
        Intent intent = getIntent();
        // Held in a static field, so the value is shared by every instance of this activity and
        // each launch overwrites it.
        myBlogAddr = intent.getStringExtra("url");
        imageUrl = intent.getStringExtra("imageUrl");
        artivle_title = intent.getStringExtra("artivle_title");
        isLocal = intent.getIntExtra("isLocal", 0);
        content = intent.getStringExtra("content");
        
        btnShare = (ImageView) findViewById(R.id.btn_newhouse_share10);
        btnBack = (ImageView) findViewById(R.id.btn_previous10);
        webFragment = new MyWebViewFragment();
        mFragmentManager = getSupportFragmentManager();
        // Only the url travels through the fragment arguments; the fragment reads isLocal and
        // content from this activity itself.
        Bundle data = new Bundle();
        data.putString("url", myBlogAddr);//添加数据
        webFragment.setArguments(data);//传递到碎片
        // When there is saved state the fragment manager restores the earlier fragment, so no
        // second one is added and the fragment built above is not attached.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.rl_container, webFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }
    /**
     * Goes back in the WebView history when there is any; otherwise the activity finishes.
     */
    @SuppressLint("NewApi") @Override public void onBackPressed() {//WebView的Back键需要手动设置。
        if (myWebView.canGoBack()) {
        	myWebView.goBack();// 返回前一个页面
        } else {
        	myWebView.goBack();
            finish();
            myWebView.onPause();
        }
    }

    /**
     * Dispatches on the clicked view's id: the back button finishes the activity and pauses the
     * WebView, and the share button hands the current url to showShare.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous10:
                finish();
                myWebView.onPause();
                break;
            case R.id.btn_newhouse_share10:
                showShare(myBlogAddr);
                break;
        }
    }

    /**
     * Static nested fragment, reaching the host activity's fields through getActivity().
     */
    public static class MyWebViewFragment extends Fragment {
        String url;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Throws if the fragment was created without arguments; the host always sets them
            // before adding it.
            url =getArguments().getString("url");//取出我们在Activity传递过来的数据
            View view = inflater.inflate(R.layout.layout_webfragment, container, false);
            // The cast requires the fragment to be hosted by WebActicleActivity, whose private
            // fields are read below.
            WebActicleActivity activity = (WebActicleActivity) getActivity();
            ProgressWebView myWebView = (ProgressWebView) view.findViewById(R.id.mywebview);
            // Gives the host its only reference to the WebView, used by its back, click and pause
            // handlers.
            activity.myWebView = myWebView;
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
            // A null content would be handed to the WebView as is.
            if(activity.isLocal==0){
            	myWebView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
            	// With a null base URL the HTML is loaded as about:blank, so relative paths inside
            	// it are not resolved against any site.
            	myWebView.loadDataWithBaseURL(null, activity.content, "text/html", "UTF-8", null);//加载页面
            }else{
            	   // Any non-zero isLocal, for example 1, loads the page from the url argument
            	   // instead of the HTML content.
            	   myWebView.loadUrl(url);
            }
          
            // Setting any WebViewClient keeps link navigation inside this WebView instead of
            // passing it to another app; the override only calls the default behaviour.
            myWebView.setWebViewClient(new WebViewClient() {  
                 
                @Override  
                public void onPageFinished(WebView view, String url) {  
                    super.onPageFinished(view, url);  
                }  
  
            });  

            return view;
        }
    }

    /**
     * Null title, url and image url are first replaced with empty strings, and the title and image
     * url replacements are written back to the fields. The share text is title, a comma, then url:
     * title "A" and url "u" give "A,u", and a missing title gives ",u" rather than "null,u".
     */
    public void showShare(String urlInfo) {
        ShareSDK.initSDK(this);
        if (artivle_title == null) {
            artivle_title = "";
        }
        if (urlInfo == null) {
            urlInfo = "";
        }
        if (imageUrl == null) {
            imageUrl = "";
        }

        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.logo, getString(R.string.app_name));
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
        oks.setTitle(artivle_title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(urlInfo);
        ShareSDK.getPlatform(this, QZone.NAME);
        final String myUrl = urlInfo;
        String content = new StringBuilder().append(artivle_title).append(",").append(myUrl).toString();
        oks.setText(content);
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(urlInfo);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("中国首家和唯一的MLS平台，房地产经纪人专业真实房源共享库");
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.house-share.example");
        oks.setSilent(false);
        // 启动分享
        oks.show(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause reloads the page currently shown.
        myWebView.reload();
    }



}
