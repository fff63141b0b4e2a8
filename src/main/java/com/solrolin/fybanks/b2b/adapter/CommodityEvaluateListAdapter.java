/*
 * Backs a list of evaluations, where each row shows the broker account, the evaluation text and
 * the formatted evaluation time from one EvaluateBO. Callers append pages through
 * addCommodityEvaluate or swap the whole list through updateCommodity, and both end in refresh so
 * the attached list redraws. Rows are recycled: a holder is built once per inflated row and stored
 * as the view's tag.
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
import com.solrolin.fybanks.b2b.vo.EvaluateBO;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CommodityEvaluateListAdapter extends BaseAdapter {
	private Context context;
	private List<EvaluateBO> evaluates;
	private FinalBitmap finalBitmap;
	/**
	 * Default row layout, which the three-argument constructor replaces; any replacement must
	 * contain the three TextView ids looked up in getView.
	 */
	private int itemResourceId = R.layout.commodity_evaluate_item;

	public CommodityEvaluateListAdapter(Context context,
			List<EvaluateBO> evaluates) {
		this.context = context;
		// The caller's list is kept by reference, so later appends also change the caller's list.
		// getCount and clear read it directly, so it must not be null.
		this.evaluates = evaluates;
		finalBitmap = FinalBitmap.create(context);
	}

	public CommodityEvaluateListAdapter(Context context,
			List<EvaluateBO> evaluates, int itemResourceId) {
		this.context = context;
		this.evaluates = evaluates;
		finalBitmap = FinalBitmap.create(context);
		this.itemResourceId = itemResourceId;
	}

	/**
	 * 增加评价列表数据
	 * 
	 * @param evaluates
	 */
	public void addCommodityEvaluate(List<EvaluateBO> evaluates) {
		// Null or empty input is ignored and causes no redraw.
		if (evaluates == null || evaluates.isEmpty()) {
			return;
		}
		if (this.evaluates == null) {
			this.evaluates = new ArrayList<EvaluateBO>();
		}
		this.evaluates.addAll(evaluates);
		refresh();
	}

	/**
	 * 更新评价列表数据
	 * 
	 * @param evaluates
	 */
	public void updateCommodity(List<EvaluateBO> evaluates) {
		if (evaluates == null || evaluates.isEmpty()) {
			return;
		}
		// Copies into a fresh list, so later changes to the caller's list do not reach the
		// adapter. Because empty input returns early, clear is the way to empty the list.
		this.evaluates = new ArrayList<EvaluateBO>();
		this.evaluates.addAll(evaluates);
		refresh();
	}

	@Override
	public int getCount() {
		return evaluates.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EvaluateBO evaluate = (EvaluateBO) getItem(position);
		CommodityEvaluateHolder holder;
		// Inflation and the id lookups run only when no recycled row is offered; a reused row
		// brings its holder back through the tag.
		if (convertView == null) {
			holder = new CommodityEvaluateHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.tv_eva_count = (TextView) convertView
					.findViewById(R.id.tv_eva_count);

			holder.tv_eva_content = (TextView) convertView
					.findViewById(R.id.tv_eva_content);

			holder.tv_eva_date = (TextView) convertView
					.findViewById(R.id.tv_eva_date);

			convertView.setTag(holder);
		} else {
			holder = (CommodityEvaluateHolder) convertView.getTag();
		}

		holder.tv_eva_count.setText(evaluate.getBrokerAccount());
		holder.tv_eva_content.setText(evaluate.getEvaluateDetail());
		holder.tv_eva_date.setText(""
				+ DateUtil.formatter2.format(evaluate.getEvaluateTime()));

		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.evaluates.clear();
		refresh();
	}

	public class CommodityEvaluateHolder {
		public int houseId;
		public TextView tv_eva_count;
		public TextView tv_eva_date;
		public TextView tv_eva_content;
	}
}
