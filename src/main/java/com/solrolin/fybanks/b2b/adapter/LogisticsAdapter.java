/*
 * Lists the tracking entries of a shipment, one row per MallLogisticsInfo, and highlights each
 * entry whose time string equals the time given to the constructor. Every getView call inflates a
 * new row and fills in content and time. For a matching entry it swaps in the my_r2 marker at 30
 * by 30, centred, and turns both texts blue.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.MallLogisticsInfo;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

	/* 上下文环境 */
	private Context mContext = null;
	/* 单号时间列表 */
	private List<MallLogisticsInfo> list = null;
	/* LayoutInflater对象 */
	private LayoutInflater inflater = null;
	
	/**
	 * Compared with each entry's time by exact string equality, so it must not be null.
	 */
	private String time="";

	public LogisticsAdapter(Context mContext, List<MallLogisticsInfo> list,
			String time) {
		super();
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		this.time = time;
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
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		LogisticsHolder holder = new LogisticsHolder();
		// Rows are never recycled, so a highlighted row cannot carry its styling over to an entry
		// that does not match.
		view = inflater.inflate(R.layout.my_order_progress_list, null);
		holder.contextText = (TextView) view.findViewById(R.id.spress_order_address);
		holder.timeText = (TextView) view.findViewById(R.id.spress_order_date);
		holder.imageView = (ImageView) view.findViewById(R.id.spress_img);
		MallLogisticsInfo logisticsInfo= list.get(position);
		// Commas become line breaks, so "a,b" shows on two lines; getContext must not be null.
		holder.contextText.setText(logisticsInfo.getContext().replace(",","\n"));
		holder.timeText.setText(logisticsInfo.getTime());
		System.out.println("logisticsInfo.getTime():"+logisticsInfo.getTime());
		if(time.equals(logisticsInfo.getTime())){
			holder.imageView.setBackgroundResource(R.drawable.my_r2);
			// RelativeLayout.LayoutParams take effect only if the image's parent is a
			// RelativeLayout; the 30 by 30 size is given in pixels.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(30,30);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.imageView.setLayoutParams(params);
			holder.contextText.setTextColor(mContext.getResources().getColor(R.color.blue));
			holder.timeText.setTextColor(mContext.getResources().getColor(R.color.blue));
		}
		return view;
	}

	public class LogisticsHolder {
		/* 内容 */
		TextView contextText;
		/* 时间 */
		TextView timeText;
		/* 图片 */
		ImageView imageView;

	}

}
