/*
 * Lists referral earning records, one ChainGainVO per row, with contributor name, phone, role,
 * type, creation time and two money amounts. Data arrives through addReferrer, which appends, or
 * updateHouse, which replaces. Each non-empty batch redraws through refresh, and rows are recycled
 * through the TaskHolder kept in the view tag.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.DateUtil;
import com.solrolin.fybanks.b2b.vo.ChainGainVO;

import java.util.ArrayList;
import java.util.List;

public class ReferrerListAdapter extends BaseAdapter {

	private List<ChainGainVO> referrers;
	private Context context;
	private int itemResourceId = R.layout.activity_referrer_item;

	public ReferrerListAdapter(Context context, List<ChainGainVO> referrers) {
		this.context = context;
		this.referrers = referrers;
	}

	/**
	 * A null or empty batch is ignored. A null list is created on the first non-empty batch.
	 */
	public void addReferrer(List<ChainGainVO> chainGainVOs) {
		if (chainGainVOs != null && !chainGainVOs.isEmpty()) {
			if (referrers == null) {
				referrers = new ArrayList<ChainGainVO>();
			}
			referrers.addAll(chainGainVOs);
			refresh();
		}
	}

	/**
	 * Replaces the rows with a copy of the batch. A null or empty batch keeps the current rows.
	 */
	public void updateHouse(List<ChainGainVO> chainGainVOs) {
		if (chainGainVOs != null && !chainGainVOs.isEmpty()) {
			referrers = new ArrayList<ChainGainVO>();
			referrers.addAll(chainGainVOs);
			refresh();
		}
	}

	@Override
	public int getCount() {
		// Expects referrers to be non-null once the list view asks for its size.
		return referrers.size();
	}

	@Override
	public Object getItem(int index) {
		return referrers.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChainGainVO chainGainVO = (ChainGainVO) getItem(position);
		TaskHolder holder = null;
		if (convertView == null) {
			holder = new TaskHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, Boolean.FALSE);
			holder.tv_contrName = (TextView) convertView.findViewById(R.id.tv_contrName);
			holder.tv_contrPhone = (TextView) convertView.findViewById(R.id.tv_contrPhone);
			holder.tv_contrRole = (TextView) convertView.findViewById(R.id.tv_contrRole);
			holder.tv_contrType = (TextView) convertView.findViewById(R.id.tv_contrType);
			holder.tv_createDatetime = (TextView) convertView.findViewById(R.id.tv_createDatetime);
			holder.tv_contrMoney = (TextView) convertView.findViewById(R.id.tv_contrMoney);
			holder.tv_gainMoney = (TextView) convertView.findViewById(R.id.tv_gainMoney);
			convertView.setTag(holder);
		} else {
			holder = (TaskHolder) convertView.getTag();
		}

		holder.tv_contrName.setText(chainGainVO.getContrName());
		holder.tv_contrPhone.setText(chainGainVO.getContrPhone());
		// Role and type share one code table: 1 is "会员", 2 is "经纪人", 3 is "行长" and 4 is "股权人".
		// Only these four codes set any text.
		if (chainGainVO.getContrRole() == 1) {
			holder.tv_contrRole.setText("会员");
		}
		if (chainGainVO.getContrRole() == 2) {
			holder.tv_contrRole.setText("经纪人");
		}

		if (chainGainVO.getContrRole() == 3) {
			holder.tv_contrRole.setText("行长");
		}

		if (chainGainVO.getContrRole() == 4) {
			holder.tv_contrRole.setText("股权人");
		}

		if (chainGainVO.getContrType() == 1) {
			holder.tv_contrType.setText("会员");
		}
		if (chainGainVO.getContrType() == 2) {
			holder.tv_contrType.setText("经纪人");
		}

		if (chainGainVO.getContrType() == 3) {
			holder.tv_contrType.setText("行长");
		}
		if (chainGainVO.getContrType() == 4) {
			holder.tv_contrType.setText("股权人");
		}
		// The creation time is formatted with the shared DateUtil.formatter2 instance.
		holder.tv_createDatetime.setText(DateUtil.formatter2.format(chainGainVO.getCreateDatetime()));
		holder.tv_contrMoney.setText(chainGainVO.getContrMoney());
		holder.tv_gainMoney.setText(chainGainVO.getGainMoney());
		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		referrers.clear();
		refresh();
	}

	public class TaskHolder {
		public TextView tv_contrName;
		public TextView tv_contrPhone;
		public TextView tv_contrRole;
		public TextView tv_contrType;
		public TextView tv_createDatetime;
		public TextView tv_contrMoney;
		public TextView tv_gainMoney;
	}

}
