/*
 * Displays the activity_my_ewm layout with two controls. One finishes the activity. The other
 * opens BaseWebViewActivity on an app download page, passing a URL, a title and share text as
 * extras.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 显示二维码
 * 
 */
public class MyEWMCodeActivity extends BaseActivity {
	/**
	 * The back image is bound to the btn_my_mini_shop id, which is the id onClick checks.
	 */
	@ViewInject(click = "onClick", id = R.id.btn_my_mini_shop)
	private ImageView backImage; // 返回按钮
	@ViewInject(click = "onGoShop", id = R.id.btnGoShop)
	private Button btnGoShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ewm);
	}

	 /**
	 * 打开APP下载页面
	 * @param v
	 */
	public void onGoShop(View v){
		// The extras go under the keys url, title and artivle_title, spelled exactly as the
		// receiving activity must read them.
		Intent intent = new Intent(MyEWMCodeActivity.this,BaseWebViewActivity.class);
		intent.putExtra("url", "http://www.appsite.example/about/wapappdownload.html");
		intent.putExtra("title", "示例置业APP下载");
		intent.putExtra("artivle_title", "我正在使用房源销售神器【示例置业APP】，找房卖房房产交易很方便，还有超过55%的佣金，你也来试试看吧！");
		startActivity(intent);
	}

	/**
	 * 控件点击事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_my_mini_shop:
			finish();
			break;
		default:
			break;
		}
	}

}
