/*
 * Adapts community search results to a list whose row layout is chosen by the caller and must
 * contain R.id.tv_name. getView rewrites the holder's community id on every bind, so a click
 * handler can read the current row's community from the tag. The list and keyword are fixed at
 * construction; clear is the only change to the list made here.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;

import java.util.List;

/**
 * 搜索小区的结果列表：每行一个小区名，名称中与搜索词相同的部分突出显示。行的 tag 是 ViewHolder，带小区id。
 */
public class CommunityListAdapter extends BaseAdapter {
	private Context context;
	private List<CommunityListInfo> communityList;
	/** 搜索词 */
	private String kw;
	private int itemResourceId;

	public CommunityListAdapter(Context context, List<CommunityListInfo> communityList, String kw, int itemResourceId) {
		this.context = context;
		this.communityList = communityList;
		this.kw = kw;
		this.itemResourceId = itemResourceId;
	}

	@Override
	public int getCount() {
		return communityList.size();
	}

	@Override
	public Object getItem(int position) {
		return communityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityListInfo community = (CommunityListInfo) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The id is set on every bind, so a recycled row's tag never keeps the community it showed
		// before.
		holder.communityId = community.getCommunityId();
		String name = community.getCommunityName();
		// The keyword is coloured where it occurs in the name, e.g. kw "花园" in "阳光花园".
		if (!StringUtils.isEmpty(kw) && name.contains(kw)) {
			// String.replace wraps every occurrence, so kw "花" in "花园花苑" colours two parts.
			holder.name.setText(Html.fromHtml(name.replace(kw, "<font color=\"#FF6600\">" + kw + "</font>")));
		} else {
			holder.name.setText(name);
		}
		return convertView;
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		// communityList is the very list passed to the constructor, so clear empties the caller's
		// list as well.
		communityList.clear();
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public int communityId;
		public TextView name;
	}
}
