/*
 * Backs the message centre list of XGNotification entries. addMassage appends and redraws,
 * updateAdapter swaps the list without redrawing, and clear empties it. getView reuses rows
 * through a MassageHolder kept in the view tag, copies the notification's ids, url and activity
 * onto the holder, and picks the row icon from the related type. The holder field is set on every
 * getView call, so it always refers to the row bound most recently.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.pigeon.po.XGNotification;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息中心适配器
 * 
 * 
 */
public class MassageListAdapter extends BaseAdapter {
	private Context context;
	private List<XGNotification> massageList;
	private int itemResourceId = R.layout.massage_item;
	/**
	 * Held on the adapter rather than inside getView, so after binding it refers to the last row
	 * drawn, not to any particular row.
	 */
	private MassageHolder holder = null;

	/**
	 * The list may be null: getCount then reports 0 and addMassage creates a list on first use.
	 */
	public MassageListAdapter(Context context, List<XGNotification> massageList) {
		this.context = context;
		this.massageList = massageList;
	}

	public void addMassage(List<XGNotification> mlist) {
		if (mlist != null && !mlist.isEmpty()) {
			if (this.massageList == null) {
				this.massageList = new ArrayList<XGNotification>();
			}
			this.massageList.addAll(mlist);
			this.refresh();
		}
	}

	/**
	 * Only swaps the reference; call refresh afterwards so the list view picks it up, and a null
	 * list shows no rows.
	 */
	public void updateAdapter(List<XGNotification> massageList) {
		this.massageList = massageList;
	}

	@Override
	public int getCount() {
		return this.massageList == null ? 0 : this.massageList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.massageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		XGNotification info = (XGNotification) this.getItem(position);
		if (view == null) {
			holder = new MassageHolder();
			view = LayoutInflater.from(context).inflate(this.itemResourceId,
					parent, false);
			holder.title = (TextView) view
					.findViewById(R.id.txt_massage_title);
			holder.content = (TextView) view
					.findViewById(R.id.txt_massage_content);
			holder.ivMassage = (ImageView) view
					.findViewById(R.id.iv_massage_image);
			view.setTag(holder);
		} else {
			holder = (MassageHolder) view.getTag();
		}
		// Copied so code holding a row's tag can tell which notification it shows; relatedType
		// also selects the icon below.
		holder.activity = info.getActivity();
		holder.relatedId = info.getRelated_id();
		holder.relatedType = info.getRelated_type();
		// Types 0 to 3 each have their own icon; any other value, such as 5 or -1, gets the
		// activity icon.
		if (holder.relatedType == 3) {
			holder.ivMassage.setImageResource(R.drawable.ic_stat_cooperation);
		} else if (holder.relatedType == 2) {
			holder.ivMassage.setImageResource(R.drawable.ic_stat_contact);
		} else if (holder.relatedType == 1) {
			holder.ivMassage.setImageResource(R.drawable.ic_stat_subscribe);
		} else if (holder.relatedType == 0) {
			holder.ivMassage.setImageResource(R.drawable.ic_stat_update);
		} else {
			holder.ivMassage.setImageResource(R.drawable.ic_stat_activity);
		}
		holder.id = info.getId();
		holder.url = info.getUrl();
		holder.id = info.getId();
		holder.title.setText(info.getTitle());
		holder.content.setText(info.getContent());

		DateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		format.format(new Date());
		return view;
	}

	public class MassageHolder {
		public Long msg_id;
		public String update_time;
		public TextView title;
		public TextView content;
		public int type;
		public int relatedType;
		public int relatedId;
		public ImageView ivMassage;
		public String url;
		public String activity;
		public Integer id;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * Unlike getCount this does not check for null, so the list must exist.
	 */
	public void clear() {
		this.massageList.clear();
		this.refresh();
	}
}
