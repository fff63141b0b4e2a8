/*
 * Lets the user pick one of three payment channels, sends the order through the matching BCPay
 * request and, on a confirmed payment, moves to MyIncomeActivity. onCreate reads the order data
 * from the intent, configures BeeCloud and posts message 2 to mHandler, so the WX channel is
 * initialised on the main thread. The checkboxes store the choice in flag, and the submit button
 * builds a fresh order number and mapOptional, then dispatches on flag. Results come back through
 * each channel's BCCallback, through onActivityResult for the Union plugin, and through a server
 * query made in onResume for channels 2 and 3.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCLocation;
import cn.beecloud.BCPay;
import cn.beecloud.BCUtil;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class PaymentMethodActivity extends BaseActivity {

	// 支付方式
	@ViewInject(id = R.id.checkBox1, click = "onBoxClick")
	private CheckBox zfbBox;
	@ViewInject(id = R.id.checkBox2, click = "onBoxClick")
	private CheckBox wxBox;
	@ViewInject(id = R.id.checkBox3, click = "onBoxClick")
	private CheckBox bankBox;

	@ViewInject(id = R.id.button2, click = "onClick")
	private Button sendBtn;
	@ViewInject(id = R.id.button1, click = "onClick")
	private Button cancleBtn;

	@ViewInject(id = R.id.btn_take_previous, click = "onClick")
	private ImageView backImg;

	@ViewInject(id = R.id.money)
	private TextView moneyText;

	/**
	 * 0 means nothing is chosen, and the submit button then sends nothing; 1, 2 and 3 match
	 * checkBox1 to checkBox3 and also decide whether onResume queries the server.
	 */
	private int flag = 0;
	/**
	 * Sent with every request as extra order attributes; rebuilt on each submit with the broker id
	 * and type.
	 */
	private Map<String, String> mapOptional = new HashMap<String, String>();
	// 开发者可以根据自己的业务，设置相关的optional
	private String optionalKey = "android_optional_key";
	private String optionalValue = "android_optional_value";
	private String orderNo;
	/**
	 * Whole yuan taken from the intent. The WX and Union requests multiply it by 100 to send fen,
	 * so 25 becomes "2500", while the Ali request sends the yuan value as it is.
	 */
	private int payMoney = 0;
	/**
	 * Codes that the Union request can report through getMsgInfo; either one triggers the install
	 * prompt via message 1.
	 */
	private final int PLUGIN_NOT_INSTALLED = -1;
	private final int PLUGIN_NEED_UPGRADE = 2;
	private String type, brokerId, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_method);
		app.addActivity1(this);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		brokerId = intent.getStringExtra("brokerId");
		payMoney = intent.getIntExtra("payMoney", 0);
		moneyText.setText(payMoney + "  元 ");
		title = intent.getStringExtra("title");
		// BeeCloud setup and the WX initialisation run only when a network is present; without
		// one, only a toast is shown and nothing is configured.
		if (CommonSdcardUtils.isNetworkConnected(getApplicationContext())) {
			// 初始化key和secret
			BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",
					"YOUR_BEECLOUD_APP_SECRET");

			/** 设置超时时间 **/
			BeeCloud.setNetworkTimeout(5000);
			// The thread only posts message 2, so initWechatPay itself runs inside mHandler on the
			// main looper after onCreate returns.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}).start();
			/* 开启获取地理位置 */
			BCLocation.locationWithLatitude(39.920000, 116.460000);
		} else {
			Toast.makeText(getApplicationContext(), "网络很不给力呀,请检查后重试!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Unchecking the other two boxes makes the three behave as a single-choice group, and flag
	 * records which one was tapped last.
	 */
	public void onBoxClick(View v) {
		switch (v.getId()) {
		case R.id.checkBox1:
			wxBox.setChecked(false);
			bankBox.setChecked(false);
			flag = 1;
			break;
		case R.id.checkBox2:
			zfbBox.setChecked(false);
			bankBox.setChecked(false);
			flag = 2;
			break;
		case R.id.checkBox3:
			zfbBox.setChecked(false);
			wxBox.setChecked(false);
			flag = 3;
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_previous:
			finish();
			break;
		case R.id.button1:
			finish();
			break;
		case R.id.button2:
			// A new order number is generated on every tap, so each submit is a separate order;
			// queryWeixin later looks up the most recent one stored here.
			orderNo = CommonSdcardUtils.getEncOrderNo(app.getLastUsername());
			mapOptional = new HashMap<String, String>();
			mapOptional.put("id", brokerId);
			mapOptional.put("type", type);
			if (flag == 1) {
				zfbData(orderNo, title);
			} else if (flag == 2) {
				wxData(orderNo, title);
			} else if (flag == 3) {
				bankData(orderNo, title);
			}
			break;

		}
	}

	private void zfbData(String orderNo, String title) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在加载支付宝...");
		pd.show();
		try {
			BCPay.getInstance(this).reqAliPaymentAsync("示例商户",
					orderNo,// 为订单添加商户的订单号
					title,// 订单标题
					"对一笔交易的具体描述信息", // 对交易或商品的描述
					String.valueOf(payMoney),
					mapOptional, new BCCallback() {
						@Override
						public void done(final BCResult bcResult) {
							System.out.println("btnAliPay:"
									+ bcResult.isSuccess() + "|"
									+ bcResult.getMsgInfo());
							// Characters 14 to 17 of the message are taken as the four-digit
							// status code compared below.
							String msg = bcResult.getMsgInfo().substring(14, 18);

							pd.dismiss();
							System.out.println("msg--------->" + msg);
							// Any code other than the two handled here only dismisses the dialog.
							if (msg.equals("9000")) {// 支付宝成功状态
								sendMyincome();
							} else if (msg.equals("6001")) {// 用户取消
								System.out.println("msg-->" + msg);
							}

						}
					});
		} catch (Exception e) {
			System.out.println("Exception Message:" + e.getMessage());
			pd.dismiss();
		}
	}

	private void wxData(String orderNo, String title) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在加载微信支付...");
		pd.show();
		try {
			int moy = payMoney * 100;
			BCPay.getInstance(this).reqWXPaymentV3Async("示例商户",
					String.valueOf(moy), // 以分为单位的整数，比如0.01 元，则为1
					orderNo,// 为订单添加商户的订单号
					"BeeCloud-Android", // 产品描述或名称
					mapOptional, new BCCallback() {

						@Override
						public void done(BCResult bcResult) {
							System.out.println("reqWXPaymentAsync:"
									+ bcResult.isSuccess() + "|"
									+ bcResult.getMsgInfo());
							// The result is matched by its exact message text rather than by a
							// numeric code.
							final String msg = bcResult.getMsgInfo();

							pd.dismiss();
							if (msg.equals("用户支付已成功")) {// 微信成功状态
								System.out.println("msg-->" + msg);
								sendMyincome();
							} else if (msg.equals("用户取消")) {// 用户取消
								System.out.println("msg-->" + msg);
								Toast.makeText(PaymentMethodActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}

						}
					});
		} catch (Exception e) {
			System.out.println("e.getMessage():" + e.getMessage());
			pd.dismiss();
		}
	}

	private void bankData(String orderNo, String title) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在加载银联支付...");
		pd.show();
		try {
			// Gives this request its own copy of the map built in onClick.
			mapOptional = new HashMap<String, String>(mapOptional);

			// Both checks are on strings assigned only at declaration, so they do not depend on
			// user input; if either fails, no request is sent.
			if (BCUtil.isValidIdentifier(optionalKey)
					&& BCUtil.isValidIdentifier(optionalValue)) {
				int moy = payMoney * 100;

				BCPay.getInstance(this).reqUnionPaymentByAPKAsync(
						"Android-UPPay",
						title,
						orderNo,// 为订单添加商户的订单号
						String.valueOf(moy), // 以分为单位的整数，比如0.01 元，则为1
						mapOptional, // 额外的optional属性
						new BCCallback() {
							@Override
							public void done(final BCResult bcResult) {
								System.out.println("btnUPPay:"
										+ bcResult.isSuccess() + "|"
										+ bcResult.getMsgInfo() + "|"
										+ bcResult.getMsgInfo());
								// Here getMsgInfo is parsed as an integer code, and only -1 and 2
								// lead to the install prompt.
								int ret = Integer.valueOf(bcResult.getMsgInfo());
								if (ret == PLUGIN_NEED_UPGRADE
										|| ret == PLUGIN_NOT_INSTALLED) {
									// 银联支付控件未安装或需要升级，提示安装
									Message msg = mHandler.obtainMessage();
									msg.what = 1;
									mHandler.sendMessage(msg);
								}
								pd.dismiss();
							}
						});
			}
		} catch (Exception e) {
			System.out.println("e.getMessage():" + e.getMessage());
			pd.dismiss();
		}
	}

	/**
	 * Created during field initialisation on the main thread, so it handles messages there:
	 * message 1 shows the plugin install prompt and message 2 runs initWechatPay.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PaymentMethodActivity.this);
				builder.setTitle("提示");
				builder.setMessage("完成支付需要安装银联支付控件，是否安装？");

				// The negative button carries the confirm label and starts the plugin install; the
				// positive button only closes the dialog.
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								UPPayAssistEx
										.installUPPayPlugin(PaymentMethodActivity.this);
								dialog.dismiss();
							}
						});

				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			case 2:
				// 初始化微信支付
				try {
					BCPay.initWechatPay(PaymentMethodActivity.this,
							"YOUR_WECHAT_APP_ID");
				} catch (Exception e) {
					System.out.println("Exception Message:" + e.getMessage());
				}
				break;
			}
			return true;
		}
	});

	/**
	 * 处理银联支付返回的结果
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null == data) {
			return;
		}
		String msg = "银联支付:";
		// Only the pay_result extra is read: "success" in any case goes to sendMyincome, and any
		// other value shows a dialog, with a reason appended only for "fail" or "cancel".
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			sendMyincome();
		} else {
			// 支付失败或者取消支付
			if(str.equalsIgnoreCase("fail"))
				msg += "支付失败！";
			else if (str.equalsIgnoreCase("cancel"))
				msg += "用户取消了支付";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/*
	 * 支付成功后，type 为 "3" 时跳转到我的收入页面
	 */
	private void sendMyincome() {
		// 跳转我的收入页面，
		if (type.equals("3")) {
			// Navigation happens only for type "3", followed by finishAllActivity1 on the app,
			// whose list this activity joined in onCreate.
			Intent intent = new Intent(this, MyIncomeActivity.class);
			startActivity(intent);
			app.finishAllActivity1();
		}
	}

	/** 查询支付结果 **/
	private void queryWeixin() {
		// Asks the server whether the order in orderNo was paid, sending the session id, broker id
		// and type with it; a response body of exactly "101" counts as paid and leads to
		// sendMyincome.
		String path = UriUtils.buildAPIUrl("beecloud/result");
		AjaxParams searchParams = new AjaxParams();
		searchParams.put("sid", app.getSid());
		searchParams.put("bizId", brokerId);
		searchParams.put("bizType", type);
		searchParams.put("ownNoOut", orderNo);
		FinalHttp http = new FinalHttp();
		System.out.println("path--->" + path);
		http.get(path, searchParams, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println("t----->" + t);
				if (t.equals("101")) {
					sendMyincome();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on returning from an external payment screen, so channels 2 and 3
		// re-check the order with the server every time; channel 1 relies on its callback alone.
		if (flag == 2 || flag == 3) {
			queryWeixin();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("onRestart");
	}
}
