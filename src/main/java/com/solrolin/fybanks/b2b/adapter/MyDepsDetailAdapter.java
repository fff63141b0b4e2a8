/*
 * Backs a table-like list of ChainUserDetailVO rows with five text columns: id, a role label, tui
 * id, up id and chain null down sum. addList appends and updateList replaces, both with a redraw,
 * and clear empties the list in place. getView reuses rows through a Holder kept in the view tag.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.ChainUserDetailVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的营业部详情
 * 
 * 
 */
public class MyDepsDetailAdapter extends BaseAdapter {
	private Context context;
	private List<ChainUserDetailVO> data;

	private int itemResourceId = R.layout.my_deps_item2;

	/**
	 * The list is kept by reference; getCount reads it directly, so a null list must be filled by
	 * addList or updateList before the list is drawn.
	 */
	public MyDepsDetailAdapter(Context context, List<ChainUserDetailVO> data) {
		this.context = context;
		this.data = data;
	}

	public void addList(List<ChainUserDetailVO> list) {
		if (list != null && !list.isEmpty()) {
			if (data == null) {
				data = new ArrayList<ChainUserDetailVO>();

			}
			data.addAll(list);
			refresh();
		}
	}

	/**
	 * Copies into a new list, so later addList or clear calls leave the caller's list alone; null
	 * or empty input keeps the old rows.
	 */
	public void updateList(List<ChainUserDetailVO> list) {
		if (list != null && !list.isEmpty()) {
			data = new ArrayList<ChainUserDetailVO>();
			data.addAll(list);
			refresh();
		}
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
	public View getView(int position, View view, ViewGroup parent) {

		ChainUserDetailVO vo = (ChainUserDetailVO) this.getItem(position);
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(this.itemResourceId,
					parent, false);
			holder.tv_1 = (TextView) view.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView) view.findViewById(R.id.tv_2);
			holder.tv_3 = (TextView) view.findViewById(R.id.tv_3);
			holder.tv_4 = (TextView) view.findViewById(R.id.tv_4);
			holder.tv_5 = (TextView) view.findViewById(R.id.tv_5);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Appending "" turns the number into a String; passing an int straight to setText would be
		// taken as a string resource id.
		holder.tv_1.setText(vo.getId() + "");
		
		// Roles 1 to 4 each set one label; any other value leaves tv_2 untouched.
		if(vo.getRole()==1){
			holder.tv_2.setText("会员");
		}
		if(vo.getRole()==2){
			holder.tv_2.setText("业主");
		}
		if(vo.getRole()==3){
			holder.tv_2.setText("行长");
		}
		if(vo.getRole()==4){
			holder.tv_2.setText("部长");
		}
		holder.tv_3.setText(vo.getTuiId() + "");
		holder.tv_4.setText(vo.getUpId() + "");
		holder.tv_5.setText(vo.getChainNullDownSum() + "");
		return view;
	}

	public class Holder {
		public TextView tv_1;
		public TextView tv_2;
		public TextView tv_3;
		public TextView tv_4;
		public TextView tv_5;

	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * Needs a non-null list, since nothing here checks for null.
	 */
	public void clear() {
		this.data.clear();
		this.refresh();
	}
}
