/*
 * Shows the status history of a refund, one OrderStatusPO per row, with its time, reason and
 * refusal text. The list is fixed at construction, and this adapter has no method of its own to
 * add rows or redraw.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.OrderStatusPO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class RefundMoneyProgressAdapter extends BaseAdapter {

	private List<OrderStatusPO> data;
	private LayoutInflater inflater;
	private Context mContext;

	public RefundMoneyProgressAdapter(Context mContext, List<OrderStatusPO> data) {
		this.mContext = mContext;
		this.data = data;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Redundholder holder;
		if (convertView == null) {
			holder = new Redundholder();
			// The row is inflated with no parent, so the layout parameters on the row's XML root
			// are not resolved against the list.
			convertView = inflater.inflate(R.layout.refund_money_item, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.shop_refund_date);
			holder.beacuseText = (TextView) convertView.findViewById(R.id.shop_refund_because);
			holder.progressText = (TextView) convertView.findViewById(R.id.shop_refund_progress);
			holder.refuseText = (TextView) convertView.findViewById(R.id.shop_refund_refuse_because);
			convertView.setTag(holder);
		} else {
			holder = (Redundholder) convertView.getTag();
		}

		OrderStatusPO order = data.get(position);
		// Uses year-month-day with 24-hour time. A new formatter is created for each row bound.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		holder.dateText.setText(dateFormat.format(order.getCreateDatetime()));
		String[] array = mContext.getResources().getStringArray(R.array.mall_back_reason);
		// Reason codes index mall_back_reason from 1: code 1 reads index 0 and code 3 reads index
		// 2. Code 0 also reads index 0. A code larger than the array's length goes past its end.
		int r = order.getBackReason();
		if(r>0){
			r = r -1;
		}
		holder.beacuseText.setText(array[r]);
		
		holder.progressText.setText(order.getBackRefuse());
		holder.refuseText.setText(order.getBackRefuse());
		
		return convertView;
	}

	public class Redundholder {
		TextView dateText;
		TextView beacuseText;
		TextView progressText;
		TextView refuseText;
	}

}
