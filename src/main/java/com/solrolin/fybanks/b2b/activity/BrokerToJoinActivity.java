/*
 * Shows a join-info screen. Its back icon closes it through the app object, and its detail text,
 * drawn underlined and blue like a link, opens BaseWebViewActivity with a fixed page address,
 * title and article title.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class BrokerToJoinActivity extends OldBaseActivity {

	@ViewInject(click = "onClick", id = R.id.iv_previous)
	private ImageView iv_previous;

	@ViewInject(click = "onClick", id = R.id.tv_detail)
	private TextView tv_detail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_join);
		
		// setFlags sets the paint's flags to underline alone rather than adding it to the existing
		// ones.
		tv_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		tv_detail.setTextColor(Color.BLUE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_previous:
			app.finishActivity(this);
			break;
		case R.id.tv_detail:
			Intent intent = new Intent(BrokerToJoinActivity.this,
					BaseWebViewActivity.class);
			// The extra keys are passed as spelled here, including "artivle_title"; renaming one
			// changes which key the web view screen receives.
			intent.putExtra("url", "http://www.sample-broker.example/wap/chuangyeba.html");
			intent.putExtra("title", "示例房产");
			intent.putExtra("artivle_title", "商机 人脉 平台搭上成功的顺风车");
			startActivity(intent);
			
			break;
		}
	}
}
