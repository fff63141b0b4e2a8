/*
 * Builds a share message for a house and opens the SMS app with it. onCreate reads shareType,
 * houseId, tradeType and title from intent extras and calls loadData. Only shareType 7 does
 * anything: a short link for the house detail URL is requested, and on success txtShareContent is
 * filled with the trade-type label, the title and that link. The share button sends the current
 * text through an smsto: intent, or shows a prompt when the text is empty.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.QqShortUrlInfo;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 分享房源
 */
public class ShareHouseActivity extends BaseActivity {

	@ViewInject(click = "onButtonClick", id = R.id.btn_previous)
	private ImageView btnPrevious;

	@ViewInject(id = R.id.txt_share_eg)
	private TextView txtShareEg;

	@ViewInject(id = R.id.txt_share_content)
	private TextView txtShareContent;

	@ViewInject(id = R.id.btn_share_content)
	private Button btnShareContent;

	private ProgressDialog pd = null;

	/**
	 * Defaults to 0. Both loadData and onShareContent act only when it is 7.
	 */
	private int shareType = 0;

	private int houseId = 0;

	private String title;

	private int tradeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_house);

		Bundle bundle = this.getIntent().getExtras();

		this.shareType = bundle.getInt("shareType");
		this.houseId = bundle.getInt("houseId");
		this.tradeType = bundle.getInt("tradeType");
		this.title = bundle.getString("title");
		loadData();

		btnShareContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onShareContent();
			}
		});
	}

	/**
	 * shareType 为 7 时获取房源短链接并生成分享内容
	 */
	public void loadData() {

		if (this.shareType == 7) {

			String url = "http://m.house-share.example/house/detail.do?houseId="
					+ this.houseId;
			// The detail URL is passed to the short-link service as its url parameter. The reply
			// is parsed into QqShortUrlInfo, whose msg is used as the link.
			String urlJson = "http://vwz.me/API.php?url=" + url;

			FinalHttp http = new FinalHttp();
			http.get(urlJson, new BaseAjaxCallBack() {

				@Override
				public void onSuccess(String data) {
					QqShortUrlInfo info = JsonUtils.jsonToJava(
							QqShortUrlInfo.class, data);
					// A null reply or empty msg leaves the text as it was. Failures are not
					// overridden, so BaseAjaxCallBack handles them.
					if (info != null && !StringUtils.isEmpty(info.getMsg())) {
						String content = "我在安居汇发现了一套精品房源"
								+ CommonEnum.TradeType.findLabel(tradeType) + "，"
								+ ShareHouseActivity.this.title + "，感觉还不错。点击查看："
								+ info.getMsg();
						ShareHouseActivity.this.txtShareContent.setText(content);
						// The example hint is cleared once real content is in place.
						ShareHouseActivity.this.txtShareEg.setText("");
					}
				}
			});

		}

	}

	/**
	 * 处理发送内容事件
	 */
	public void onShareContent() {

		if (this.shareType == 7) {

			String shareContent = this.txtShareContent.getText().toString();

			// Empty content puts a prompt in txtShareEg and sends nothing.
			if (StringUtils.isEmpty(shareContent)) {
				this.txtShareEg.setText("请输入发送的内容");
				return;
			}

			// smsto: with no recipient leaves the choice of recipient to the user. The body goes
			// in the "sms_body" extra.
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			sendIntent.putExtra("sms_body", shareContent);
			startActivityForResult(sendIntent, 1002);

		}
	}

	public void clearText() {
		this.txtShareContent.setText("");
	}

	/**
	 * Only the back button is handled, and it finishes the activity.
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			this.finish();
			break;
		}
	}
}
