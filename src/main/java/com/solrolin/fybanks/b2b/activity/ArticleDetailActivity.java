/*
 * Reads the article id from the launching Intent, builds the article URL, fetches it with afinal
 * FinalHttp and binds the parsed ArticleInfo into two TextViews injected by afinal. The back
 * button only finishes.
 */
package com.solrolin.fybanks.b2b.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.ArticleInfo;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 首页文章详情：按 "articleId" 读取 apparticle/{articleId}，显示标题和内容（内容为 HTML）
 */
public class ArticleDetailActivity extends BaseActivity {

	/**
	 * The click attribute names onButtonClick, which is looked up by name, so renaming that method
	 * breaks the button.
	 */
	@ViewInject(id = R.id.btn_previous, click = "onButtonClick")
	private ImageView btnPrevious;
	@ViewInject(id = R.id.txt_article_title)
	private TextView title;
	@ViewInject(id = R.id.txt_article_content)
	private TextView content;

	private int articleId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);
		// A missing extra gives 0, and the request is still sent with that id.
		articleId = getIntent().getIntExtra("articleId", 0);
		showArticle();
	}

	private void showArticle() {
		String detailUrl = UriUtils.buildAPIUrl("apparticle", articleId);
		FinalHttp http = new FinalHttp();
		// Only onSuccess is overridden; failures are just logged by BaseAjaxCallBack and the
		// screen stays empty.
		http.get(detailUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				ArticleInfo info = JsonUtils.jsonToJava(ArticleInfo.class, data);
				// A null result, from unparsable data, leaves both fields as they were in the
				// layout.
				if (info != null) {
					title.setText(info.getTitle());
					if (info.getContent() != null) {
						// The content is HTML, so it is turned into styled text rather than shown
						// as raw markup.
						content.setText(Html.fromHtml(info.getContent()));
					}
				}
			}
		});
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		}
	}
}
