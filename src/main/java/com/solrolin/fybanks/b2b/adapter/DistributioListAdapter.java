/*
 * Shows a list of chain gain records. Each row gives the creation date, a label for the
 * contributor type, the contributed and gained amounts, and a label for the gainer's referral
 * level. Data comes in through addChainGain, which appends, or updateChainGain, which replaces the
 * list with a copy, and both end in refresh. clear empties the held list in place, and rows are
 * recycled through a ChainGainHolder kept as the view's tag.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.ChainGainVO;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DistributioListAdapter extends BaseAdapter {
	private Context context;
	private List<ChainGainVO> chainGains;
	private FinalBitmap finalBitmap;
	private int itemResourceId = R.layout.activity_distribution_item;

	public DistributioListAdapter(Context context, List<ChainGainVO> chainGains) {
		this.context = context;
		// The caller's list is kept by reference, so addChainGain and clear also change the
		// caller's list. getCount needs it to be non-null.
		this.chainGains = chainGains;
		finalBitmap = FinalBitmap.create(context);
	}

	public DistributioListAdapter(Context context, List<ChainGainVO> chainGains,
			int itemResourceId) {
		this.context = context;
		this.chainGains = chainGains;
		finalBitmap = FinalBitmap.create(context);
		this.itemResourceId = itemResourceId;
	}

	/**
	 * 增加数据
	 * 
	 * @param chainGains
	 */
	public void addChainGain(List<ChainGainVO> chainGains) {
		// Null or empty input is ignored and causes no redraw.
		if (chainGains == null || chainGains.isEmpty()) {
			return;
		}
		if (this.chainGains == null) {
			this.chainGains = new ArrayList<ChainGainVO>();
		}
		this.chainGains.addAll(chainGains);
		refresh();
	}

	/**
	 * 更新数据
	 * 
	 * @param chainGains
	 */
	public void updateChainGain(List<ChainGainVO> chainGains) {
		if (chainGains == null || chainGains.isEmpty()) {
			return;
		}
		// Copies into a fresh list so the adapter stops sharing the caller's list. Empty input
		// returns early, so clear is the way to empty it.
		this.chainGains = new ArrayList<ChainGainVO>();
		this.chainGains.addAll(chainGains);
		refresh();
	}

	@Override
	public int getCount() {
		return chainGains.size();
	}

	@Override
	public Object getItem(int position) {
		return chainGains.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChainGainVO chainGain = (ChainGainVO) getItem(position);
		ChainGainHolder holder;
		// The five lookups run only for a newly inflated row; a recycled row returns its holder
		// through the tag.
		if (convertView == null) {
			holder = new ChainGainHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.tv_createDatetime2 = (TextView) convertView
					.findViewById(R.id.tv_createDatetime2);
			holder.tv_contrType = (TextView) convertView
					.findViewById(R.id.tv_contrType);

			holder.tv_contrMoney = (TextView) convertView
					.findViewById(R.id.tv_contrMoney);

			holder.tv_gainMoney = (TextView) convertView
					.findViewById(R.id.tv_gainMoney);
			holder.tv_gainerLevel = (TextView) convertView
					.findViewById(R.id.tv_gainerLevel);

			convertView.setTag(holder);
		} else {
			holder = (ChainGainHolder) convertView.getTag();
		}
		// The creation time is formatted with the shared dateFormater2 from StringUtils.
		holder.tv_createDatetime2.setText(StringUtils.dateFormater2
				.format(chainGain.getCreateDatetime()));
		// Contributor types 1 to 4 each map to one fixed label; any other value sets no text in
		// this method.
		if (chainGain.getContrType()==1) {
			holder.tv_contrType.setText("会员");
		}
		if (chainGain.getContrType()==2) {
			holder.tv_contrType.setText("经纪人");
		}
		if (chainGain.getContrType()==3) {
			holder.tv_contrType.setText("行长");
		}
		if (chainGain.getContrType()==4) {
			holder.tv_contrType.setText("股权人");
		}
		holder.tv_contrMoney.setText(chainGain.getContrMoney());
		holder.tv_gainMoney.setText(chainGain.getGainMoney());
		
		
		// Levels 1 and 2 have their own labels. Any other level n is shown as ordinal n - 2, so
		// level 3 reads as level 1 and level 5 as level 3.
		if (chainGain.getGainerLevel()==1) {
			holder.tv_gainerLevel.setText("直接推荐人");
		}else if(chainGain.getGainerLevel()==2){
			holder.tv_gainerLevel.setText("间接推荐人");
		}else{
			holder.tv_gainerLevel.setText("第"+(chainGain.getGainerLevel()-2)+"级推荐人");
		}
		
		
		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.chainGains.clear();
		refresh();
	}

	/**
	 * The fields are private, but the enclosing adapter can still read and write them because this
	 * is a nested class.
	 */
	public class ChainGainHolder {
		private TextView tv_createDatetime2;
		private TextView tv_contrType;
		private TextView tv_contrMoney;
		private TextView tv_gainMoney;
		private TextView tv_gainerLevel;
	}
}
