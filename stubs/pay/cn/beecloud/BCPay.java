// Billing stand-in for the BeeCloud payment SDK (Alipay, WeChat Pay, UnionPay): no payment is
// made; every request answers unpaid (cancelled, or for UnionPay "plugin not installed") unless a
// test has called setPaidForTest(true). Replaces cn.beecloud.BCPay.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;

import java.util.Map;

public class BCPay {
	private static volatile boolean paidForTest;
	private static volatile String lastBillNo;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private BCPay() {
	}

	/** For tests only: true makes the requests that follow answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** For tests: the merchant's order number of the latest request, as BeeCloud would report it. */
	public static String getLastBillNo() {
		return lastBillNo;
	}

	public static BCPay getInstance(Context context) {
		return new BCPay();
	}

	public static void initWechatPay(Context context, String wechatAppId) {
	}

	/** Answers an Alipay result string: resultStatus 9000 is paid, 6001 cancelled by the user. */
	public void reqAliPaymentAsync(String merchant, String orderNo, String title, String description,
			String fee, Map<String, String> optional, BCCallback callback) {
		lastBillNo = orderNo;
		String status = paidForTest ? "9000" : "6001";
		answer(callback, "resultStatus={" + status + "};memo={};result={}");
	}

	/** Answers the WeChat Pay message for paid or cancelled by the user. */
	public void reqWXPaymentV3Async(String merchant, String feeInFen, String orderNo, String productName,
			Map<String, String> optional, BCCallback callback) {
		lastBillNo = orderNo;
		answer(callback, paidForTest ? "用户支付已成功" : "用户取消");
	}

	/**
	 * Answers the UnionPay plugin's status: -1 (not installed) when unpaid, 0 (order handed over)
	 * when paid; the pay result itself comes to onActivityResult, which a test supplies.
	 */
	public void reqUnionPaymentByAPKAsync(String merchant, String title, String orderNo, String feeInFen,
			Map<String, String> optional, BCCallback callback) {
		lastBillNo = orderNo;
		answer(callback, paidForTest ? "0" : "-1");
	}

	private void answer(final BCCallback callback, final String msgInfo) {
		final boolean success = paidForTest;
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.done(new BCResult(success, msgInfo));
			}
		});
	}
}
