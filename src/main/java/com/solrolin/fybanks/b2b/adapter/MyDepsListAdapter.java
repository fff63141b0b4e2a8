/*
 * Binds one ChainUserStatic per level to a five-column row. The department id and income type come
 * from the constructor and are the same for every row. A tap on one of the three count columns
 * starts MyDepsDetailActivity with those two values, the row's level and the name of the tapped
 * count. The total column has no click action.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.MyDepsDetailActivity;
import com.solrolin.fybanks.b2b.vo.ChainUserStatic;

import java.util.List;

/**
 * 我的营业部收入统计：每个等级一行，显示等级、已收款、待签约、未报名人数和总收益。
 * 点人数打开该部门、该收入类型下这一等级这组人的明细。
 */
public class MyDepsListAdapter extends BaseAdapter {
	private Context context;
	private List<ChainUserStatic> data;
	/** 部门id */
	private String id;
	/** 收入类型（0,3,6） */
	private int type;

	public MyDepsListAdapter(Context context, List<ChainUserStatic> data, String id, int type) {
		this.context = context;
		this.data = data;
		this.id = id;
		this.type = type;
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
		final ChainUserStatic vo = (ChainUserStatic) getItem(position);
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.my_deps_item2, null);
			holder.tv_1 = (TextView) view.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView) view.findViewById(R.id.tv_2);
			holder.tv_3 = (TextView) view.findViewById(R.id.tv_3);
			holder.tv_4 = (TextView) view.findViewById(R.id.tv_4);
			holder.tv_5 = (TextView) view.findViewById(R.id.tv_5);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.tv_1.setText(vo.getLevel());
		// Appending "" turns each count into a string, so a number is never passed to the setText
		// overload that takes a resource id.
		holder.tv_2.setText(vo.getSums() + "");
		holder.tv_3.setText(vo.getQiangs() + "");
		holder.tv_4.setText(vo.getKongs() + "");
		holder.tv_5.setText(vo.getTotal() + "");
		// dataTpye names the group of the tapped count: sums, qiangs or kongs.
		holder.tv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDetail(vo, "sums");
			}
		});
		holder.tv_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDetail(vo, "qiangs");
			}
		});
		holder.tv_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDetail(vo, "kongs");
			}
		});
		return view;
	}

	private void showDetail(ChainUserStatic vo, String dataTpye) {
		Intent intent = new Intent(context, MyDepsDetailActivity.class);
		// The department id goes out as "downUid" and the income type as "teamType"; both are the
		// same for every row of this adapter.
		intent.putExtra("downUid", id);
		intent.putExtra("teamType", type);
		intent.putExtra("dataTpye", dataTpye);
		intent.putExtra("level", vo.getLevel());
		context.startActivity(intent);
	}

	public class Holder {
		public TextView tv_1;
		public TextView tv_2;
		public TextView tv_3;
		public TextView tv_4;
		public TextView tv_5;
	}
}
