/*
 * Shows one mall order's product details and its status history, and offers two actions. It reads
 * a serialized order from the Intent, fills the header views, then fetches the status list for
 * that order id. The list is reversed, so its last entry fills the refund-method line, and the
 * whole reversed list feeds the list adapter. The confirm button asks for confirmation in a
 * dialog, then posts action 3 to mall/deal. The refund button opens RefundMoneyActivity with this
 * order's amount and id.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.RefundMoneyProgressAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.MallOrderInfo;
import com.solrolin.fybanks.b2b.vo.OrderStatusPO;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 退款进度
 */
public class RefundMoneySprogressActivity extends BaseActivity {

	@ViewInject(id = R.id.shop_refund_name)
	private TextView shopNameText;
	@ViewInject(id = R.id.shop_refund_spec)
	private TextView specText;
	@ViewInject(id = R.id.shop_refund_money)
	private TextView shopPriceText;
	@ViewInject(id = R.id.shop_refund_zhifu_way)
	private TextView wayText;
	@ViewInject(id = R.id.shop_refund_quantity)
	private TextView quantityText;

	@ViewInject(id = R.id.refund_list)
	private ListView listView;

	@ViewInject(id = R.id.shop_refund_image)
	private ImageView shopImg;

	@ViewInject(click = "onClick", id = R.id.iv_reg_previous)
	private ImageView backBtn;
	@ViewInject(click = "onClick", id = R.id.shop_refund_ok_btn)
	private Button okBtn;
	@ViewInject(click = "onClick", id = R.id.shop_refund_money_btn)
	private Button refundMoneyBtn;

	private Handler handler = null;

	private RefundMoneyProgressAdapter refundAdapter = null;

	/**
	 * Order passed in as the "order" extra. initData and onClick read it without a null check, so
	 * callers must always supply it.
	 */
	private MallOrderInfo order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_refund_progress);

		order = (MallOrderInfo) getIntent().getSerializableExtra("order");
		// The shared application handler is notified with message 0 when a confirm request
		// succeeds.
		this.handler = app.getHandler();

		initData();
	}

	private void initData() {
		FinalBitmap bitmap = FinalBitmap.create(getApplicationContext());
		// The image URL is built at size D01 from the order's first image path and loaded into
		// shopImg by FinalBitmap.
		String imagePath = UriUtils.buildImageUrl(order.getImagePath1(), CommonEnum.ImageSize.D01);
		bitmap.display(shopImg, imagePath);

		shopNameText.setText(order.getProductName());
		shopPriceText.setText("￥" + order.getBuyMoney());
		quantityText.setText("X" + order.getSaleSum());
		specText.setText(order.getSpecName());

		FinalHttp http = new FinalHttp();
		// The order id is added as a path segment. For id 42, the URL is
		// buildAPIUrl("mall/orderStatus") followed by "/42".
		final String path = UriUtils.buildAPIUrl("mall/orderStatus") + "/" + order.getId();
		System.out.println("------>" + path);
		http.get(path, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				// JSON解析
				List<OrderStatusPO> data = JsonUtils.jsonToJavaList(OrderStatusPO.class, t);
				// A null or empty list updates nothing, so the method line and list keep their
				// layout contents.
				if (data != null && data.size() > 0) {
					// The list is reversed in place, so the server's last entry moves to index 0.
					// That entry drives initOrder, and the adapter shows the reversed order too.
					Collections.reverse(data);
					initOrder(data.get(0));

					refundAdapter = new RefundMoneyProgressAdapter(RefundMoneySprogressActivity.this, data);
					listView.setAdapter(refundAdapter);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failures show nothing to the user.
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	private void initOrder(OrderStatusPO orderStatus) {
		// The line combines points and cash, for example 100 points and 5.0 give "100积分+5.0元".
		this.wayText.setText(orderStatus.getBackScore() + "积分" + "+" + orderStatus.getBackMoney() + "元");
		System.out.println("--------->" + orderStatus.getStatus());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_reg_previous:
			this.finish();
			break;
		case R.id.shop_refund_ok_btn:
			// Action 3 is sent for this order, but only after the user accepts the dialog.
			confirmMoney("确定支付订单", 3, order.getId());
			break;
		case R.id.shop_refund_money_btn:
			Intent intent = new Intent(this, RefundMoneyActivity.class);
			// These keys must match the ones RefundMoneyActivity reads with getDoubleExtra and
			// getIntExtra. A key or type mismatch leaves that value at 0 there. This screen stays
			// on the back stack below it.
			intent.putExtra("buyMoney", order.getBuyMoney());
			intent.putExtra("orderId", order.getId());
			intent.putExtra("title", "申请退款");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 确认支付dialog
	private void confirmMoney(String title, final int dealValue, final int orderId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title);
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FinalHttp http = new FinalHttp();
				AjaxParams params = new AjaxParams();

				params.put("sid", app.getSid());
				params.put("orderId", orderId + "");
				params.put("dealValue", dealValue + "");

				final String path = UriUtils.buildAPIUrl("mall/deal");
				System.out.println(path);
				http.post(path, params, new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("---------->" + t);
						// Reply codes are handled the same way as on the refund screen. "0"
						// notifies the shared handler and closes this screen, and unknown codes
						// show nothing.
						if (t.equals("0")) {
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
							Toast.makeText(RefundMoneySprogressActivity.this, "支付成功...", Toast.LENGTH_SHORT).show();
							finish();
						} else if (t.equals("531")) {
							Toast.makeText(RefundMoneySprogressActivity.this, "经纪人不存在...", Toast.LENGTH_SHORT).show();
						} else if (t.equals("1")) {
							Toast.makeText(RefundMoneySprogressActivity.this, "支付失败...", Toast.LENGTH_SHORT).show();
						} else if (t.equals("401")) {
							Toast.makeText(RefundMoneySprogressActivity.this, "库存不足...", Toast.LENGTH_SHORT).show();
						} else if (t.equals("402")) {
							Toast.makeText(RefundMoneySprogressActivity.this, "订单状态处理异常...", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The failure message is printed and also shown in a toast.
						System.out.println("strMsg------->" + strMsg);
						Toast.makeText(RefundMoneySprogressActivity.this, "支付失败:" + strMsg, Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
		// The cancel button does nothing more; the AlertDialog closes itself on any button press.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
}
