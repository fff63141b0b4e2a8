/*
 * Contact screen that shows the app version from config and styles three text views as blue
 * underlined links. Taps on the links and on the back button all go through onClick. Two links
 * open web pages in BaseWebViewActivity, and the third dials a fixed number.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class ContactUsActivity extends BaseActivity {
	@ViewInject(click = "onClick", id = R.id.btn_person_previous)
	private ImageView btn_person_previous;

	@ViewInject(click = "onClick", id = R.id.tv_guanwang)
	private TextView tv_guanwang;

	@ViewInject(click = "onClick", id = R.id.tv_hefabanks)
	private TextView tv_hefabanks;
	@ViewInject(click = "onClick", id = R.id.tv_cell)
	private TextView tv_cell;
	 @ViewInject(id=R.id.tv_version)
	 private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_us);
		 // The version text comes from the app config key "app_version".
		 tv_version.setText("version："+B2BApp.getInstance().getConfig("app_version"));
		tv_guanwang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_guanwang.setTextColor(Color.BLUE);
		tv_hefabanks.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_hefabanks.setTextColor(Color.BLUE);
		tv_cell.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_cell.setTextColor(Color.BLUE);

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_person_previous:
			finish();
			break;
		case R.id.tv_guanwang:
			// Both web links pass the page URL, the screen title and an "artivle_title" extra of
			// "suggest" to BaseWebViewActivity.
			Intent intent = new Intent(this, BaseWebViewActivity.class);
			intent.putExtra("url", "http://www.company.example");
			intent.putExtra("title", "示例官网");
			intent.putExtra("artivle_title", "suggest");
			startActivity(intent);
			break;
		case R.id.tv_hefabanks:
			Intent intent2 = new Intent(this, BaseWebViewActivity.class);
			intent2.putExtra("url", "http://www.platform.example");
			intent2.putExtra("title", "示例平台");
			intent2.putExtra("artivle_title", "suggest");
			startActivity(intent2);
			break;
		case R.id.tv_cell:

			// ACTION_CALL starts the call at once instead of showing the dialer, and Android
			// allows this only for apps holding the CALL_PHONE permission.
			Intent it = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:400 000 0000"));
			startActivity(it);
			break;

		default:
			break;
		}
		;
	}

}
