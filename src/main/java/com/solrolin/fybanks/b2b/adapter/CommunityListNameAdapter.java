/*
 * Displays community names in a list where one-character names act as index headers. Those rows
 * use the people_index layout and every other name uses the community_name layout. The
 * constructor's list is used directly, and getView reads it by position.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;

import java.util.List;

public class CommunityListNameAdapter extends BaseAdapter {
	private List<CommunityListInfo> communityList = null;
	private Context mContext;
	private LayoutInflater inflater = null;

	public CommunityListNameAdapter(Context mContext,
			List<CommunityListInfo> communityList) {
		this.mContext = mContext;
		this.communityList = communityList;
		inflater = LayoutInflater.from(mContext);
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
	public View getView(final int position, View view, ViewGroup parent) {
		final CommunityListInfo community = communityList.get(position);
		final String item = community.getCommunityName();
		// A new row is inflated and a new holder made on every call. convertView is not reused and
		// the holder is never stored as a tag, so each row is rebuilt from its layout.
		ViewHolder holder = new ViewHolder();

		// A name of length 1 fills indexTv, and any longer name fills community_name_single. The
		// same length test is repeated below, so the two branches must stay in step or a null
		// TextView would be used.
		if (item.length() == 1) {
			view = inflater.inflate(R.layout.people_index, null);
			holder.tvIndex = (TextView) view.findViewById(R.id.indexTv);
		} else {
			view = inflater.inflate(R.layout.community_name, null);
			holder.ll = (LinearLayout) view.findViewById(R.id.linear);
			holder.tvName = (TextView) view
					.findViewById(R.id.community_name_single);
		}

		if (item.length() == 1) {
			holder.tvIndex.setText(community.getCommunityName());
		} else {
			holder.tvName.setText(community.getCommunityName());
		}

		return view;
	}

	/**
	 * 列表项控件
	 * 
	 */
	class ViewHolder {
		TextView tvIndex;
		TextView tvName;
		LinearLayout ll;
	}
}
