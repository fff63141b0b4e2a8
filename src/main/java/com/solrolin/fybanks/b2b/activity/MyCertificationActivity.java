/*
 * Shows a certification screen whose entry sections depend on a server reply that is fetched again
 * every time the screen resumes. Tapping one of the three entry links first fetches the user's
 * chain info, then opens MyCertificationDataActivity1 with flag 2, 3 or 4. If basic data or the
 * secondary password is missing, it sends the user to the matching setup screen instead. The
 * brokerId and chainId taken from the launching intent are passed through unchanged to that data
 * screen.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerApplyChainInfo;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 我的认证
 */
public class MyCertificationActivity extends BaseActivity {

	/**
	 * lin1 to lin3 are only ever made visible in the shown code, so their starting visibility
	 * comes from the layout.
	 */
	@ViewInject(id = R.id.lin1)
	private LinearLayout lin1;
	@ViewInject(id = R.id.lin2)
	private LinearLayout lin2;
	@ViewInject(id = R.id.lin3)
	private LinearLayout lin3;

	@ViewInject(click = "onClick", id = R.id.txt2)
	private TextView txt2;

	@ViewInject(click = "onClick", id = R.id.txt_join_jingjiren)
	private TextView txt_join_jingjiren;
	@ViewInject(click = "onClick", id = R.id.txt_join_fenhangzhang)
	private TextView txt_join_fenhangzhang;
	@ViewInject(click = "onClick", id = R.id.txt_join_guquanren)
	private TextView txt_join_guquanren;

	@ViewInject(click = "onClick", id = R.id.btn_person_previous)
	private ImageView backBtn;

	/**
	 * lin4 and the gif are shown together only when the server replies "1".
	 */
	@ViewInject(id = R.id.lin4)
	private RelativeLayout lin4;

	@ViewInject(id = R.id.txt)
	private GifImageView gif;
	/**
	 * Read once in onCreate from the launching intent; chainId falls back to 0 when the extra is
	 * absent.
	 */
	private String brokerId;
	private int chainId;
	private int width;
	private int height;
	/**
	 * A new dialog is created on each jump call and is dismissed by that request's success or
	 * failure callback.
	 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_certification);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		brokerId = getIntent().getStringExtra("brokerId");
		chainId = getIntent().getIntExtra("chainId", 0);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		// 经纪人
		txt_join_jingjiren.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_join_jingjiren.setTextColor(Color.BLUE);
		// 分行长
		txt_join_fenhangzhang.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_join_fenhangzhang.setTextColor(Color.BLUE);
		// 股权人
		txt_join_guquanren.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_join_guquanren.setTextColor(Color.BLUE);

		txt2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt2.setTextColor(Color.BLUE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the visible sections each time the user
		// returns from a sub-screen.
		getCertificationData();
	}

	// 获取认证信息
	private void getCertificationData() {
		// The request carries the session id from app.getSid().
		String path = UriUtils.buildAPIUrl("broker/applyitem", app.getSid());
		FinalHttp http = new FinalHttp();
		http.get(path, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println("t------>" + t);
				// 根据返回结果显示对应的认证入口
				if (t.equals("234")) {
					lin1.setVisibility(View.VISIBLE);
					lin2.setVisibility(View.VISIBLE);
					lin3.setVisibility(View.VISIBLE);
				} else if (t.equals("34")) {
					lin2.setVisibility(View.VISIBLE);
					lin3.setVisibility(View.VISIBLE);
				} else if (t.equals("4")) {
					lin3.setVisibility(View.VISIBLE);
				} else if (t.equals("1")) {
					lin4.setVisibility(View.VISIBLE);
					gif.setVisibility(View.VISIBLE);
					// The thread waits 3000 ms, then posts message 1 to handler, which calls
					// finish on the thread that created the handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
								handler.sendEmptyMessage(1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					Toast.makeText(MyCertificationActivity.this, "申请失败...",
							Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void onClick(View v) {
		boolean isFast = false;
		switch (v.getId()) {
		case R.id.btn_person_previous:
			if (isFast == false) {
				isFast = true;
			} else {
				isFast = false;
			}
			MyCertificationActivity.this.finish();
			break;
		case R.id.txt2:
			Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel://"
					+ txt2.getText().toString()));
			startActivity(intent1);
			break;
		case R.id.txt_join_jingjiren:
			Intent intent2 = new Intent(this, MyCertificationDataActivity1.class);
			intent2.putExtra("flag", 2);
			// Concatenating with "" turns a null brokerId into the string "null" rather than
			// passing null.
			intent2.putExtra("brokerId", brokerId + "");
			intent2.putExtra("chainId", chainId);
			jump(intent2);
			break;
		case R.id.txt_join_fenhangzhang:
			Intent intent3 = new Intent(this, MyCertificationDataActivity1.class);
			intent3.putExtra("flag", 3);
			intent3.putExtra("brokerId", brokerId + "");
			intent3.putExtra("chainId", chainId);
			jump(intent3);
			break;
		case R.id.txt_join_guquanren:
			Intent intent4 = new Intent(this, MyCertificationDataActivity1.class);
			intent4.putExtra("flag", 4);
			intent4.putExtra("brokerId", brokerId + "");
			intent4.putExtra("chainId", chainId);
			jump(intent4);
			break;
		}
	}

	/**
	 * Shows a spinner, requests broker/applychaininfo with the session id and parses the reply
	 * into BrokerApplyChainInfo. When parsing returns null, the dialog is dismissed and no screen
	 * opens.
	 */
	private void jump(final Intent intent) {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在判断是否完善数据...");
		pd.show();
		String path = UriUtils.buildAPIUrl("broker/applychaininfo",
				app.getSid());
		FinalHttp http = new FinalHttp();
		http.get(path, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				pd.dismiss();
				BrokerApplyChainInfo apply = JsonUtils.jsonToJava(
						BrokerApplyChainInfo.class, t);
				if (apply != null) {
					jumpInit(apply, intent);
				}
			};

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
			};
		});
	};

	/**
	 * The fields are checked in a fixed order, and the first empty one decides the result. An
	 * empty nickname, identity, cardName, bank or cardno leads to jumpBroker; for example, a
	 * filled nickname with an empty bank still goes there. An empty payPassword goes to password
	 * setup only when those five are all filled. Otherwise the parsed info is attached as "apply"
	 * and the caller's intent is started.
	 */
	private void jumpInit(BrokerApplyChainInfo apply, Intent intent) {
		String nickname = apply.getNickname();
		String identity = apply.getIdentity();
		String cardName = apply.getCardName();
		String bank = apply.getBank();
		String cardno = apply.getCardno();
		String payPassword = apply.getPayPassword();
		if (StringUtils.isEmpty(nickname)) {
			jumpBroker();
		} else if (StringUtils.isEmpty(identity)) {
			jumpBroker();
		} else if (StringUtils.isEmpty(cardName)) {
			jumpBroker();
		} else if (StringUtils.isEmpty(bank)) {
			jumpBroker();
		} else if (StringUtils.isEmpty(cardno)) {
			jumpBroker();
		} else if (StringUtils.isEmpty(payPassword)) {
			jumpErjiPassword();
		} else {
			intent.putExtra("apply", apply);
			startActivity(intent);
		}
	}

	private void jumpBroker() {
		Toast.makeText(this, "请先完善基本资料...", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(this, BrokerInfoActivity01.class);
		startActivity(intent);
	}

	/**
	 * Finishes the activity when message 1 arrives from the delay thread started for reply "1".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MyCertificationActivity.this.finish();
				break;
			}
		}
	};

	/**
	 * Opens ModifySecretActivity with type "3" and a findPath built from broker/backtwo without a
	 * session id.
	 */
	private void jumpErjiPassword() {
		Toast.makeText(this, "请先设置二级密码...", Toast.LENGTH_LONG).show();
		String findPath = UriUtils.buildAPIUrl("broker/backtwo");
		Intent intent = new Intent(this, ModifySecretActivity.class);
		intent.putExtra("title", "设置二级密码");
		intent.putExtra("type", "3");
		intent.putExtra("findPath", findPath);
		startActivity(intent);
	}
}
