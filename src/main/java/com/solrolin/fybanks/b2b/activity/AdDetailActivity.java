/*
 * Shows one advertisement, identified by an id from the launching intent. It fetches the ad's JSON
 * and fills the title, renders its HTML content in a WebView laid out as a single column, and
 * either loads its image or hides the image view. Only the back button is handled.
 */
package com.solrolin.fybanks.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.AppAdInfo;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class AdDetailActivity extends BaseActivity {
    @ViewInject(id = R.id.txt_article_title)
    private TextView  title;
    
    @ViewInject(id = R.id.iv_ad_image)
    private ImageView adImageView;
    
    @ViewInject(id = R.id.wv_article_content)
    private WebView   wv_article_content;
    
    @ViewInject(id = R.id.btn_previous, click = "onButtonClick")
    private ImageView btnPrevious;
    
    /**
     * Holds 0 until onCreate reads the extra; it is the id used in the request URL.
     */
    private int appAdId = 0;
    
    private FinalBitmap finalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);
        // Created before showArticle because the response callback uses finalBitmap to load the
        // image.
        finalBitmap = FinalBitmap.create(this);
        // The intent must carry extras; Bundle.getInt returns 0 when "appAdId" is absent.
        appAdId = this.getIntent().getExtras().getInt("appAdId");
        showArticle();
    }

    private void showArticle() {
        String detailUrl = UriUtils.buildAPIUrl("app/ad", appAdId);
        FinalHttp http = new FinalHttp();
        http.get(detailUrl, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String data) {
                AppAdInfo info = (AppAdInfo) JsonUtils
                        .jsonToJava(AppAdInfo.class, data);
                // A response that does not parse leaves the screen empty.
                if (info != null) {
                    title.setText(info.getTitle());
                    if (info.getContent() != null) {
                        // JavaScript is switched on only when there is content to render.
                        wv_article_content.getSettings().setJavaScriptEnabled(
                                true);
                    }
                    wv_article_content.getSettings().setLayoutAlgorithm(
                            WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    // Content is loaded as UTF-8 HTML with no base URL.
                    wv_article_content.loadDataWithBaseURL(null, info.getContent(),
                            "text/html", "UTF-8", null);
                    // A null or empty image path hides the image view instead of loading an image.
                    if (info.getImagePath() == null
                            || "".equals(info.getImagePath())) {
                        adImageView.setVisibility(View.GONE);
                    } else {
                        adImageView.setVisibility(View.VISIBLE);
                        // The image URL is built from the path, the ad id and size D02.
                        String imageUrl = UriUtils.buildImageUrl(
                                info.getImagePath(), info.getAppAdId(),
                                CommonEnum.ImageSize.D02);
                        finalBitmap.display(adImageView, imageUrl);
                    }
                }
            }
        });
    }

    public void onButtonClick(View v) {
        switch (v.getId()) {
            // The back button is the only id handled; other ids do nothing.
            case R.id.btn_previous:
                this.finish();
                break;
        }
    }
}
