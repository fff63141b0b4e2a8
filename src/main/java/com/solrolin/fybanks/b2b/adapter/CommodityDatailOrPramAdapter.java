/*
 * Shows a commodity's parameters as key/value rows in a list. The first constructor uses the
 * default item layout and replaces a null list with an empty one. The second takes a layout id and
 * keeps the list as given. Rows are recycled through a CommodityEvaluateHolder held as the view's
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
import com.solrolin.fybanks.b2b.vo.CommodityDetailOrPramKV;

import java.util.ArrayList;

public class CommodityDatailOrPramAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommodityDetailOrPramKV> detailOrPramKVs;
	private int itemResourceId;

	public CommodityDatailOrPramAdapter(Context context,ArrayList<CommodityDetailOrPramKV>detailOrPramKVs) {
		this.context = context;
		if (detailOrPramKVs!=null) {
			this.detailOrPramKVs = detailOrPramKVs;
		}else {
			this.detailOrPramKVs = new ArrayList<CommodityDetailOrPramKV>();
		}
		this.itemResourceId = R.layout.commodity_datail_item;
	}
	
	/**
	 * A null list is stored as null here, and the given layout must contain the tv_key and
	 * tv_value views that getView looks up.
	 */
	public CommodityDatailOrPramAdapter(Context context,ArrayList<CommodityDetailOrPramKV>detailOrPramKVs, int itemResourceId) {
		this.context = context;
		this.detailOrPramKVs = detailOrPramKVs;
		this.itemResourceId = itemResourceId;
	}

	@Override
	public int getCount() {
		return detailOrPramKVs.size();
	}

	@Override
	public Object getItem(int position) {
		return detailOrPramKVs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommodityDetailOrPramKV detailOrPramKV = (CommodityDetailOrPramKV) getItem(position);
		CommodityEvaluateHolder holder = null;
		if (null == convertView) {
			holder = new CommodityEvaluateHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent,
					false);
			holder.tv_key = (TextView)convertView.findViewById(R.id.tv_key);
			holder.tv_value = (TextView)convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (CommodityEvaluateHolder) convertView.getTag();
		}
		holder.tv_key.setText(detailOrPramKV.getParamKey());
		holder.tv_value.setText(detailOrPramKV.getParamValue());
		return convertView;
	}

	/**
     * 刷新数据
     */
    public void refresh(){
        this.notifyDataSetChanged();
    }
    
    /**
     * 清除数据
     */
    public void clear(){
    	// Clears the list in place; that is the caller's list unless the first constructor created
    	// a new empty one.
    	detailOrPramKVs.clear();
        refresh();
    }

	public class CommodityEvaluateHolder {
		public int houseId;
		public TextView tv_key;
		public TextView tv_value;
	}
	
}
