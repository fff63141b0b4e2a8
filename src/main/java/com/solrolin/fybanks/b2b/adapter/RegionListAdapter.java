/*
 * Lists regions or blocks in a picker, one RegionInfo per row. Each row gets one shared click
 * listener, built in init, instead of relying on the list view's own item clicks. That listener
 * reads the RegionHolder from the clicked view and passes parent, view and position to the
 * OnItemClickListener. Highlighting reads a static selection shared by every instance.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.util.List;

public class RegionListAdapter extends BaseAdapter {
	public static final int REGION = 1;
	public static final int BLOCK = 2;
	private Context context;
	private List<RegionInfo> regionList;
	private View.OnClickListener onClickListener;

	/**
	 * Either REGION or BLOCK. BLOCK rows are always grey, and REGION rows are grey only when
	 * selected.
	 */
	private int flag;
	/**
	 * Id of the region to highlight, shared across all instances. At -1 no row is grey unless a
	 * region has id -1.
	 */
	public static int selectedRegion = -1;

	private OnItemClickListener onItemClickListener;

	public RegionListAdapter(Context context, List<RegionInfo> regionList, int flag) {
		this.regionList = regionList;
		this.context = context;
		this.flag = flag;
		init();
	}

	@Override
	public int getCount() {
		return regionList.size();
	}

	@Override
	public Object getItem(int position) {
		return regionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegionInfo region = (RegionInfo) getItem(position);
		RegionHolder holder = null;
		if (convertView == null) {
			holder = new RegionHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.picker_item, parent, Boolean.FALSE);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_picker_item);
			convertView.setTag(holder);
		} else {
			holder = (RegionHolder) convertView.getTag();
		}
		// Position and parent are rewritten on every bind because a recycled view moves between
		// positions, and the click listener reads them at click time.
		holder.region = region;
		holder.textView.setText(region.getName());
		holder.position = position;
		holder.parent = parent;

		if (flag == BLOCK) {
			convertView.setBackgroundColor(Color.parseColor("#DDDDDD"));
		} else {
			if (selectedRegion == region.getId()) {
				convertView.setBackgroundColor(Color.parseColor("#DDDDDD"));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
		}

		convertView.setOnClickListener(onClickListener);

		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void init() {
		// Looks up the item listener only when a click happens, so setOnItemClickListener may be
		// called before or after rows are drawn.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onItemClickListener != null) {
					RegionHolder holder = (RegionHolder) view.getTag();
					onItemClickListener.onItemClick(holder.parent, view, holder.position);
				}
			}
		};
	}

	public class RegionHolder {
		public TextView textView;
		public RegionInfo region;
		public int position;
		public ViewGroup parent;
	}

	public interface OnItemClickListener {
		void onItemClick(ViewGroup parent, View view, int position);
	}
}
