/*
 * Builds four web-page activities with Robolectric and checks what each loads into its WebView,
 * what its share button hands to OnekeyShare and that its back button or back press finishes it.
 * Each activity is driven only by its intent extras, so a case is chosen by which extras are
 * present. The ad test depends on the fake server and the waiting helpers that AppTestCase
 * supplies, because the ad and its image arrive asynchronously.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends AppTestCase {

    @Test
    public void realHousePageShowsSharesAndCloses() {
        // setup() carries the activity through create, start and resume, so the page has been
        // loaded before the asserts run.
        RealHouseActivity real = Robolectric.buildActivity(RealHouseActivity.class).setup().get();
        WebView page = real.findViewById(R.id.mywebview);
        // No extras are given, so this URL is fixed by the activity itself.
        assertEquals("http://m.estate-share.example", shadowOf(page).getLastLoadedUrl());

        real.findViewById(R.id.btn_newhouse_share).performClick();
        // The share uses the same URL the page shows.
        assertEquals("http://m.estate-share.example", OnekeyShare.getLastShown().getUrl());
        real.findViewById(R.id.btn_previous).performClick();
        assertTrue(real.isFinishing());
    }

    @Test
    public void articlePageShowsTheUrlOrTheContentAndShares() {
        // The artivle_title key is spelled as the activity reads it; with url and isLocal set to
        // 1, the activity loads the URL.
        Intent byUrl = new Intent().putExtra("url", "http://news.example/1.html").putExtra("isLocal", 1)
                .putExtra("artivle_title", "楼市快讯");
        WebActicleActivity article = Robolectric.buildActivity(WebActicleActivity.class, byUrl).setup().get();
        assertEquals("http://news.example/1.html", shadowOf((WebView) article.findViewById(R.id.mywebview)).getLastLoadedUrl());
        article.findViewById(R.id.btn_newhouse_share10).performClick();
        // The shared text is the article title, a comma, then the URL.
        assertEquals("楼市快讯,http://news.example/1.html", OnekeyShare.getLastShown().getText());
        article.findViewById(R.id.btn_previous10).performClick();
        assertTrue(article.isFinishing());

        // With no url or isLocal extra, the content is shown as HTML through loadDataWithBaseURL
        // rather than loaded as a URL.
        Intent local = new Intent().putExtra("content", "<p>本周开盘</p>");
        WebActicleActivity content = Robolectric.buildActivity(WebActicleActivity.class, local).setup().get();
        assertEquals("<p>本周开盘</p>", shadowOf((WebView) content.findViewById(R.id.mywebview)).getLastLoadDataWithBaseURL().data);
        // The system back press finishes this activity just as the previous button does.
        content.onBackPressed();
        assertTrue(content.isFinishing());
    }

    @Test
    public void webPageShowsTheUrlUnderItsTitleAndSharesOnlyArticles() {
        Intent intent = new Intent().putExtra("url", "http://www.company.example").putExtra("title", "示例官网")
                .putExtra("artivle_title", "suggest");
        BaseWebViewActivity site = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        // The title extra, not artivle_title, is what tv_title shows.
        assertEquals("示例官网", NewHouseActivitiesTest.text(site, R.id.tv_title));
        assertEquals("http://www.company.example", shadowOf((WebView) site.findViewById(R.id.webview)).getLastLoadedUrl());
        // With artivle_title "suggest" the share button is hidden.
        assertEquals(View.GONE, site.findViewById(R.id.btn_newhouse_share).getVisibility());

        // The same intent with another artivle_title goes to a fresh activity; this time the share
        // button works and shares the title, a comma and the URL.
        intent.putExtra("artivle_title", "加盟");
        BaseWebViewActivity join = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        join.findViewById(R.id.btn_newhouse_share).performClick();
        assertEquals("加盟,http://www.company.example", OnekeyShare.getLastShown().getText());
    }

    @Test
    public void adDetailShowsTheServersAd() {
        // The assertions below treat the first entry as ad 1 and the second, which has no
        // imagePath, as ad 2.
        server.add("appAd", "appAdId", "title", "开盘特惠", "content", "<p>九五折</p>", "imagePath", "/article/1.png");
        server.add("appAd", "appAdId", "title", "无图广告", "content", "<p>文字</p>");
        AdDetailActivity ad = Robolectric.buildActivity(AdDetailActivity.class, new Intent().putExtra("appAdId", 1)).setup().get();
        // The ad is fetched asynchronously, so the views are read only after the GET has been
        // served.
        waitForServed("GET app/ad/1");
        assertEquals("开盘特惠", NewHouseActivitiesTest.text(ad, R.id.txt_article_title));
        assertEquals("<p>九五折</p>", shadowOf((WebView) ad.findViewById(R.id.wv_article_content)).getLastLoadDataWithBaseURL().data);
        ImageView image = ad.findViewById(R.id.iv_ad_image);
        // The image arrives later than the text, so this polls for a drawable instead of asserting
        // at once.
        waitFor(() -> image.getDrawable() != null);

        AdDetailActivity plain = Robolectric.buildActivity(AdDetailActivity.class, new Intent().putExtra("appAdId", 2)).setup().get();
        waitForServed("GET app/ad/2");
        // Without an imagePath, the image view is hidden instead of being left empty.
        assertEquals(View.GONE, plain.findViewById(R.id.iv_ad_image).getVisibility());
    }
}
