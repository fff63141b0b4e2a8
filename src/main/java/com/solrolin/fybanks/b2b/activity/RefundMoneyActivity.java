/*
 * Lets the user apply for a refund on one order, using the amount, order id and title passed in
 * the Intent. The user first picks a reason from a dialog; that choice sets reasonId, which send()
 * requires to be non-zero. send() then posts the order id, reason and free-text detail to the
 * mall/deal API. A "0" reply sends message 0 to the application's shared handler and closes the
 * screen, and other known codes only show a toast.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 申请退款
 */
public class RefundMoneyActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView titleText;
	@ViewInject(id = R.id.shop_refund_money)
	private TextView moneyEdit;
	@ViewInject(id = R.id.shop_refund_name)
	private TextView refundText;
	@ViewInject(id = R.id.shop_refund_becausu)
	private EditText becauseEdit;
	@ViewInject(id = R.id.shop_refund_money2)
	private TextView moneyText2;

	@ViewInject(click = "onClick", id = R.id.iv_reg_previous)
	private ImageView iv_reg_previous;
	@ViewInject(click = "onClick", id = R.id.ln_paytype)
	private LinearLayout ln_paytype;
	@ViewInject(click = "onClick", id = R.id.shop_refund_send)
	private Button sendBtn;
	@ViewInject(click = "onClick", id = R.id.shop_refund_cancle)
	private Button cancleBtn;

	/**
	 * Refundable amount from the "buyMoney" extra; it stays 0 if the extra is missing or stored
	 * under another type.
	 */
	private double buyMoney;
	private int orderId;

	private String title;

	private Dialog tuikuanDialog;
	/**
	 * 0 means no reason chosen yet. The dialog stores the list index plus one, so send() can use 0
	 * as its guard.
	 */
	private int reasonId = 0;
	/**
	 * Text of the chosen reason, mirrored into refundText.
	 */
	private String kfname = "";

	/**
	 * Shared handler from the application object. It is set in onCreate before any request can
	 * succeed and post to it.
	 */
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_apply_refund);

		this.buyMoney = getIntent().getDoubleExtra("buyMoney", 0);
		this.orderId = getIntent().getIntExtra("orderId", 0);
		this.title = getIntent().getStringExtra("title");
		this.handler = app.getHandler();

		initData();
	}

	private void initData() {
		this.titleText.setText(title);
		// The double is turned into text by concatenation, so 12.5 shows as "12.5" with no fixed
		// decimals. The delivery fee in the hint below is fixed text.
		this.moneyEdit.setText(this.buyMoney + "");
		this.moneyText2.setText("（最多" + this.buyMoney + "元，含快递费0.00元）");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_reg_previous:
			this.finish();
			break;
		case R.id.ln_paytype:
			tuikuanDialog();
			break;
		case R.id.shop_refund_send:
			send();
			break;
		case R.id.shop_refund_cancle:
			this.finish();
			break;
		default:
			break;
		}
	}

	// 发起申请
	@SuppressLint("ResourceAsColor")
	private void send() {
		// A request is only sent after a reason is chosen; otherwise only a toast appears.
		if (this.reasonId == 0) {
			Toast.makeText(this, "请选择退款原因...", Toast.LENGTH_SHORT).show();
		} else {
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();

			params.put("sid", this.app.getSid());
			params.put("orderId", this.orderId + "");
			// This screen always sends the fixed action code 4 to mall/deal. The progress screen
			// uses the same endpoint with 3.
			params.put("dealValue", "4");
			params.put("backReason", this.reasonId + "");
			// The detail text is sent as typed and may be empty.
			params.put("backDetail", becauseEdit.getText().toString());

			final String path = UriUtils.buildAPIUrl("mall/deal");
			System.out.println(path);
			http.post(path, params, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					System.out.println("---------->" + t);
					// The reply is compared as plain text. On "0", message 0 tells listeners on
					// the shared handler that the order changed, and finish() returns to the
					// previous screen. A reply matching none of these branches shows nothing.
					if (t.equals("0")) {
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
						Toast.makeText(RefundMoneyActivity.this, "申请成功...", Toast.LENGTH_SHORT).show();
						finish();
					} else if (t.equals("531")) {
						Toast.makeText(RefundMoneyActivity.this, "经纪人不存在...", Toast.LENGTH_SHORT).show();
					} else if (t.equals("1")) {
						Toast.makeText(RefundMoneyActivity.this, "申请失败...", Toast.LENGTH_SHORT).show();
					} else if (t.equals("401")) {
						Toast.makeText(RefundMoneyActivity.this, "库存不足...", Toast.LENGTH_SHORT).show();
					} else if (t.equals("402")) {
						Toast.makeText(RefundMoneyActivity.this, "订单状态处理异常...", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Network or HTTP failures show the library's message after the fixed prefix.
					Toast.makeText(RefundMoneyActivity.this, "申请失败:" + strMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// dialog，显示退货原因
	private void tuikuanDialog() {
		String title = "请选择退款原因";
		AlertDialog.Builder builder = new AlertDialog.Builder(RefundMoneyActivity.this);
		builder.setTitle(title);
		// Reasons come from a string array resource, and their order decides the backReason number
		// sent. For example, the first entry sends 1.
		final String[] bookings = getResources().getStringArray(R.array.mall_back_reason);
		builder.setItems(bookings, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The index is shifted by one so that 0 stays free to mean "not chosen"; tapping
				// item 0 stores 1.
				reasonId = item + 1;
				kfname = bookings[item];

				refundText.setText(kfname);
				// The field is assigned before show(), so it refers to this dialog whenever a tap
				// arrives. Each open builds a new dialog and replaces the field.
				tuikuanDialog.dismiss();
			}
		});
		tuikuanDialog = builder.create();
		tuikuanDialog.show();
	}
}
