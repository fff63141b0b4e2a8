/*
 * Binds a list of MallOrderInfo rows to my_order_item views, turning each order's numeric status
 * into a label and at most one visible action button. Detail text comes straight from the order's
 * getters, and the row image URL is built by UriUtils at size D01 and handed to FinalBitmap. The
 * refund, logistics and refund-progress buttons start other activities with the order or its id as
 * extras. The pay button goes through confirmDeal, which posts to the server and reports success
 * only through the Handler the owner passed in. addOrder appends later pages to the same list and
 * redraws.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.MyShopLogisticsActivity;
import com.solrolin.fybanks.b2b.activity.RefundMoneyActivity;
import com.solrolin.fybanks.b2b.activity.RefundMoneySprogressActivity;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.MallOrderInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的订单列表。每个订单按状态显示可做的操作：
 * 待支付(1) 付款；待发货(2) 申请退款；待收货(3) 查看物流；退款中(6) 退款进度；已完成(4) 查看物流。
 * 付款发给 mall/deal（dealValue 3，同退款进度页；申请退款页发 4），成功后给 handler 发消息 0，订单页据此重新加载。
 */
public class MyOrderAdapter extends BaseAdapter {
	private Context context;
	private List<MallOrderInfo> data;
	private Handler handler;
	private FinalBitmap finalBitmap;
	/**
	 * One formatter, reused for every row's creation time.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public MyOrderAdapter(Context context, List<MallOrderInfo> data, Handler handler) {
		this.context = context;
		this.data = data;
		this.handler = handler;
		// A single FinalBitmap, created from the adapter's context, loads every row image in
		// getView.
		finalBitmap = FinalBitmap.create(context);
	}

	/**
	 * 加载更多订单
	 */
	public void addOrder(List<MallOrderInfo> list) {
		// Null or empty pages are ignored, so nothing is redrawn when a load returns nothing. A
		// null backing list is replaced by a new ArrayList before appending.
		if (list != null && !list.isEmpty()) {
			if (data == null) {
				data = new ArrayList<MallOrderInfo>();
			}
			data.addAll(list);
			// Makes the ListView call getCount and getView again so the appended rows appear.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Counts the same list that addOrder appends to, so appended pages show after
		// notifyDataSetChanged.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids only identify rows within the current list
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MallOrderInfo order = (MallOrderInfo) getItem(position);
		OrderHolder holder = null;
		// Holder pattern: a new row is inflated and its views looked up once, then stored as the
		// tag. Recycled rows reuse the stored holder, so every field below must be rewritten on
		// each bind.
		if (convertView == null) {
			holder = new OrderHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_order_item, null);
			holder.orderNumText = (TextView) convertView.findViewById(R.id.my_item_name);
			holder.statusText = (TextView) convertView.findViewById(R.id.my_transaction_item);
			holder.goodsImg = (ImageView) convertView.findViewById(R.id.my_goods_img);
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.my_goods_name);
			holder.specText = (TextView) convertView.findViewById(R.id.my_goods_color);
			holder.priceText = (TextView) convertView.findViewById(R.id.my_goods_price);
			holder.quantityText = (TextView) convertView.findViewById(R.id.my_goods_quantity);
			holder.dateText = (TextView) convertView.findViewById(R.id.my_goods_date);
			holder.countQuantityText = (TextView) convertView.findViewById(R.id.my_goods_count_quantity);
			holder.countPriceText = (TextView) convertView.findViewById(R.id.my_goods_count_price);
			holder.countScoreText = (TextView) convertView.findViewById(R.id.my_goods_count_jifen);
			holder.giveBtn = (Button) convertView.findViewById(R.id.my_goods_give_btn);
			holder.refundBtn = (Button) convertView.findViewById(R.id.my_goods_refund_btn);
			holder.speedBtn = (Button) convertView.findViewById(R.id.my_goods_speed_btn);
			holder.progressBtn = (Button) convertView.findViewById(R.id.my_goods_progress_btn);
			convertView.setTag(holder);
		} else {
			holder = (OrderHolder) convertView.getTag();
		}

		holder.orderNumText.setText("订单号：" + order.getOrderNum());
		// An unknown status gets an empty label from statusLabel, and below it gets no action
		// button either.
		holder.statusText.setText(statusLabel(order.getStatus()));
		finalBitmap.display(holder.goodsImg, UriUtils.buildImageUrl(order.getImagePath1(), order.getId(), CommonEnum.ImageSize.D01));
		holder.goodsNameText.setText(order.getProductName());
		holder.specText.setText(order.getSpecName());
		holder.priceText.setText("￥" + order.getSalePrice());
		holder.quantityText.setText("X" + order.getSaleSum());
		// A missing creation time shows as empty text, so format is never called with null.
		holder.dateText.setText(order.getCreateDatetime() == null ? "" : dateFormat.format(order.getCreateDatetime()));
		// The item count reuses getSaleSum, the same value shown after "X" above.
		holder.countQuantityText.setText("共" + order.getSaleSum() + "件商品");
		holder.countPriceText.setText("￥" + order.getBuyMoney());
		holder.countScoreText.setText(order.getBuyScore() + "积分");

		int status = order.getStatus();
		// Each visibility is set explicitly so a recycled row does not keep a button from its
		// previous order. For example, status 4 shows only speedBtn, and any status other than 1,
		// 2, 3, 4 or 6 shows none.
		holder.giveBtn.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
		holder.refundBtn.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
		holder.speedBtn.setVisibility(status == 3 || status == 4 ? View.VISIBLE : View.GONE);
		holder.progressBtn.setVisibility(status == 6 ? View.VISIBLE : View.GONE);

		// Listeners are set on every bind so a recycled row acts on the order it now shows.
		holder.giveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDeal("确定支付订单", 3, order.getId());
			}
		});
		holder.refundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RefundMoneyActivity.class);
				// The refund screen receives only buyMoney, the id and a title, while the
				// logistics and progress screens below receive the whole order.
				intent.putExtra("buyMoney", order.getBuyMoney());
				intent.putExtra("orderId", order.getId());
				intent.putExtra("title", "申请退款");
				context.startActivity(intent);
			}
		});
		holder.speedBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyShopLogisticsActivity.class);
				// The whole order goes in as an extra under the key "order", the same key the
				// progress button uses. This compiles only because MallOrderInfo is Serializable
				// or Parcelable.
				intent.putExtra("order", order);
				context.startActivity(intent);
			}
		});
		holder.progressBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RefundMoneySprogressActivity.class);
				intent.putExtra("order", order);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Maps the same codes that choose the buttons in getView. Any other value, 5 included, yields
	 * an empty string.
	 */
	private String statusLabel(int status) {
		switch (status) {
		case 1:
			return "待支付";
		case 2:
			return "待发货";
		case 3:
			return "待收货";
		case 4:
			return "已完成";
		case 6:
			return "退款中";
		default:
			return "";
		}
	}

	/**
	 * 确认后把操作发给服务器；服务器回答 "0" 为成功。
	 */
	private void confirmDeal(String title, final int dealValue, final int orderId) {
		// Nothing is sent until the positive button is pressed. The negative button's listener is
		// empty, so cancelling only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(title);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AjaxParams params = new AjaxParams();
				// The request carries the session id from the B2BApp singleton, with orderId and
				// dealValue as decimal strings.
				params.put("sid", B2BApp.getInstance().getSid());
				params.put("orderId", orderId + "");
				params.put("dealValue", dealValue + "");
				// A new FinalHttp is created for each request, and the reply body is compared as
				// text rather than parsed.
				new FinalHttp().post(UriUtils.buildAPIUrl("mall/deal"), params, new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Only the exact body "0" counts as success. Any other text, including "0"
						// with surrounding whitespace, shows the failure toast and sends no
						// message.
						if ("0".equals(t)) {
							Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
							// Message 0 goes to the Handler given to the constructor, and the
							// owner of that Handler decides what happens next.
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Network and HTTP errors show the library's message text and never notify
						// the handler.
						Toast.makeText(context, "操作失败:" + strMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	/**
	 * Holds one row's views so getView avoids repeated findViewById. The fields are
	 * package-private and are assigned only in getView.
	 */
	public class OrderHolder {
		TextView orderNumText;
		TextView statusText;
		ImageView goodsImg;
		TextView goodsNameText;
		TextView specText;
		TextView priceText;
		TextView quantityText;
		TextView dateText;
		TextView countQuantityText;
		TextView countPriceText;
		TextView countScoreText;
		Button giveBtn;
		Button refundBtn;
		Button speedBtn;
		Button progressBtn;
	}
}
