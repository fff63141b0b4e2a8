/*
 * Shows score history: it starts from the given list, grows as addIntegral appends later pages,
 * and binds each entry to a recycled row with its time, type, score change and remark.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.BrokerScoreLogVO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分明细：每条积分流水一行，显示时间、类型、积分变动和说明。
 */
public class MyIntegralListAdapter extends BaseAdapter {
	private Context context;
	private List<BrokerScoreLogVO> logs;
	/**
	 * One formatter per adapter, using the default locale and time zone, with minute precision.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public MyIntegralListAdapter(Context context, List<BrokerScoreLogVO> logs) {
		this.context = context;
		this.logs = logs;
	}

	/**
	 * 加载更多积分流水
	 */
	public void addIntegral(List<BrokerScoreLogVO> list) {
		// A null or empty page is ignored and triggers no refresh.
		if (list != null && !list.isEmpty()) {
			// A list created here replaces a null one passed to the constructor.
			if (logs == null) {
				logs = new ArrayList<BrokerScoreLogVO>();
			}
			// Pages are appended after the current items, so they must be added in order; entries
			// already present are not checked for.
			logs.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrokerScoreLogVO log = (BrokerScoreLogVO) getItem(position);
		IntegralHolder holder = null;
		if (convertView == null) {
			holder = new IntegralHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_integral_item, null);
			holder.tv_int_soure = (TextView) convertView.findViewById(R.id.tv_int_soure);
			holder.tv_tradeType = (TextView) convertView.findViewById(R.id.tv_tradeType);
			holder.tv_tradeScore = (TextView) convertView.findViewById(R.id.tv_tradeScore);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			convertView.setTag(holder);
		} else {
			holder = (IntegralHolder) convertView.getTag();
		}
		// A missing time shows as an empty string instead of being passed to format.
		holder.tv_int_soure.setText(log.getCreateDatetime() == null ? "" : dateFormat.format(log.getCreateDatetime()));
		// Appending "" turns the number into a string, so it is never taken as a resource id by
		// setText.
		holder.tv_tradeType.setText(log.getTradeType() + "");
		holder.tv_tradeScore.setText(log.getTradeScore() + "");
		holder.tv_remark.setText(log.getRemark());
		return convertView;
	}

	public class IntegralHolder {
		TextView tv_int_soure;
		TextView tv_tradeType;
		TextView tv_tradeScore;
		TextView tv_remark;
	}
}
