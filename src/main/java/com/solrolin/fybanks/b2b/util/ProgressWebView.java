/*
 * Keeps a ProgressBar, added as a child of this WebView, in step with page loading and scrolling.
 * The constructor places it at position 0,0 and installs a WebChromeClient that feeds it every
 * progress value. onScrollChanged moves it to the current scroll offset, because the WebView's
 * children scroll with its content.
 */
package com.solrolin.fybanks.b2b.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.solrolin.fybanks.b2b.R;

/**
 * 带加载进度条的WebView
 * <p>
 * A thin horizontal progress bar across its top follows the page's loading progress and is hidden
 * once the page has loaded.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	/** 进度条高度(dp) */
	private static final int PROGRESS_HEIGHT_DP = 3;

	private ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_states));
		// The dp-to-pixel conversion truncates: at density 1.5, 3 dp gives 4 px.
		int height = (int) (PROGRESS_HEIGHT_DP * getResources().getDisplayMetrics().density);
		addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		// A later setWebChromeClient call replaces this client, and the bar then stops updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// A value below 100, as when a new page starts loading, makes the bar visible
				// again.
				progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 进度条随页面滚动保持在顶部
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		params.x = l;
		params.y = t;
		progressBar.setLayoutParams(params);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
