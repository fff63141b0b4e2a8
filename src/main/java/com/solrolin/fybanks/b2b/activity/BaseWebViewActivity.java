/*
 * Shows a web page in an embedded WebView, with the title, address and share text taken from the
 * launching Intent. onCreate reads the "url", "artivle_title" and "title" extras once. url and
 * artivleTitle are kept in fields because showShare later reuses them as the share title, link and
 * text. Links tapped inside the page load into the same WebView, so the back key walks that page
 * history before it leaves the activity.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 网页：标题栏显示 "title"，页面显示 "url"，"artivle_title" 为分享的文字；
 * 为 "suggest" 时（官网、客服等页面）不显示分享
 */
public class BaseWebViewActivity extends BaseActivity {

	/**
	 * The click attribute names the handler, so both btnPrevious and btnShare go to onClick, which
	 * tells them apart by view id.
	 */
	@ViewInject(id = R.id.btn_previous, click = "onClick")
	private ImageView btnPrevious;
	@ViewInject(id = R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(id = R.id.btn_newhouse_share, click = "onClick")
	private ImageView btnShare;
	@ViewInject(id = R.id.webview)
	private WebView webView;

	private String url;
	private String artivleTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joindatatil);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		artivleTitle = intent.getStringExtra("artivle_title");
		tvTitle.setText(intent.getStringExtra("title"));
		// A missing share text hides the button just as the "suggest" marker does, so showShare is
		// only reachable with a non-null artivleTitle.
		if (artivleTitle == null || "suggest".equals(artivleTitle)) {
			btnShare.setVisibility(View.GONE);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页打开，不跳到浏览器
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps the navigation in this WebView
				// and adds it to its history, which onBackPressed relies on.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages opened inside the WebView and closes the activity only on
		// the first page; btn_previous instead finishes at once.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		case R.id.btn_newhouse_share:
			showShare();
			break;
		}
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(artivleTitle);
		oks.setTitleUrl(url);
		// The share text is the title and address joined by a comma, e.g. title "开盘" gives "开盘,"
		// followed by the url.
		oks.setText(artivleTitle + "," + url);
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.show(this);
	}
}
