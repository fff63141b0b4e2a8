/*
 * Lists equal-principal repayments: the list holds one ready-made text per month in order, and
 * getView pairs position p with the label for month p+1, reusing row views through a ViewHolder
 * tag.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import java.util.List;

/**
 * 等额本金每月还款列表：每行显示第几月和该月还款额（已带单位的文字）。
 */
public class BJLoanListAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public BJLoanListAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder is stored as the tag on first inflate, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bjlist_item, null);
			holder.tv_month_index = (TextView) convertView.findViewById(R.id.tv_month_index);
			holder.tv_repay_permonth = (TextView) convertView.findViewById(R.id.tv_repay_permonth);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 第1月对应列表的第一项
		holder.tv_month_index.setText("第" + (position + 1) + "月");
		// The text is shown as given, with no formatting here; for example, position 11 shows
		// "第12月" and the twelfth string.
		holder.tv_repay_permonth.setText(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		TextView tv_month_index;
		TextView tv_repay_permonth;
	}
}
