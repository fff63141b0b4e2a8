/*
 * Backs a single-choice picker list in which each ListItem pairs a display title with an arbitrary
 * value. The adapter tracks one selected position, with -1 meaning none, and getView uses it to
 * choose the selected or normal background and text colour for each row. Taps on a row go through
 * an OnItemClickListener; the default one only records the tapped position, while select, unselect
 * and setItemList change the selection and redraw. The four style resources are read at bind time,
 * so setting them affects only rows bound afterwards.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends BaseAdapter {

	private Context context;
	private List<ListItem> itemList;
	/**
	 * Index into itemList of the highlighted row, or -1 when nothing is selected; getSelectedItem
	 * treats -1 as the only "none" value.
	 */
	private int selectedIndex = -1;
	private int backgroundResource = R.drawable.bg_picker_item_level_one;
	private int selectedBackgroundResource = R.color.bg_picker_item_selected;
	private int textColorResource = R.color.fg_picker_item;
	private int selectedTextColorResource = R.color.fg_picker_item_selected;

	/**
	 * Default tap handler: it stores the position but does not call notifyDataSetChanged, so the
	 * highlight moves when the list next redraws. Replacing it through setOnItemClickListener
	 * drops this bookkeeping unless the new listener calls select.
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onClick(int position, View convertView, ViewGroup parent) {
			selectedIndex = position;
		}
	};

	public FilterListAdapter(Context context, List<ListItem> itemList) {
		this.context = context;
		this.itemList = itemList == null ? new ArrayList<ListItem>() : itemList;
	}

	/**
	 * The given index is stored unchecked, so it must be -1 or a valid position, or
	 * getSelectedItem will throw.
	 */
	public FilterListAdapter(Context context, List<ListItem> itemList, int defaultSelectIndex) {
		this(context, itemList);
		this.selectedIndex = defaultSelectIndex;
	}

	public void setItemList(List<ListItem> itemList) {
		this.itemList = itemList == null ? new ArrayList<ListItem>() : itemList;
		// Any non-empty new list selects its first row; an empty list selects nothing.
		this.selectedIndex = this.itemList.isEmpty() ? -1 : 0;
		this.notifyDataSetChanged();
	}

	public void select(int position) {
		this.selectedIndex = position;
		this.notifyDataSetChanged();
	}

	public boolean isSelected(int position) {
		return this.selectedIndex == position;
	}

	public void unselect() {
		this.selectedIndex = -1;
		this.notifyDataSetChanged();
	}

	public ListItem getSelectedItem() {
		// Returns null only for -1; any other index outside the list makes List.get throw.
		return selectedIndex == -1 ? null : itemList.get(selectedIndex);
	}
	
	public int getBackgroundResource() {
		return backgroundResource;
	}

	/**
	 * None of the style setters redraw the list, so call notifyDataSetChanged or select to apply
	 * them to rows already on screen.
	 */
	public void setBackgroundResource(int backgroundResource) {
		this.backgroundResource = backgroundResource;
	}

	public int getSelectedBackgroundResource() {
		return selectedBackgroundResource;
	}

	public void setSelectedBackgroundResource(int selectedBackgroundResource) {
		this.selectedBackgroundResource = selectedBackgroundResource;
	}

	public int getTextColorResource() {
		return textColorResource;
	}

	public void setTextColorResource(int textColorResource) {
		this.textColorResource = textColorResource;
	}

	public int getSelectedTextColorResource() {
		return selectedTextColorResource;
	}

	public void setSelectedTextColorResource(int selectedTextColorResource) {
		this.selectedTextColorResource = selectedTextColorResource;
	}

	@Override   
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ListItem item = itemList.get(position);
		TextView tvTitle;
		// A recycled row carries its TextView as the tag, so only freshly inflated rows need
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.picker_item, parent, false);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_picker_item);
			convertView.setTag(tvTitle);
		} else {
			tvTitle = (TextView) convertView.getTag();
		}
		tvTitle.setText(item.title);
		
		final View clickView = convertView;
		// The listener is rebound on every bind because a recycled view may now show a different
		// position; the position and view it captures are those of this bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.onClick(position, clickView, parent);
			}
		});
		
		if (this.isSelected(position)) {
			convertView.setBackgroundResource(this.selectedBackgroundResource);
			// The text colour fields hold colour resource ids resolved through Resources.getColor,
			// while the background fields are passed straight to setBackgroundResource.
			tvTitle.setTextColor(context.getResources().getColor(this.selectedTextColorResource));
		} else {
			convertView.setBackgroundResource(this.backgroundResource);
			tvTitle.setTextColor(context.getResources().getColor(this.textColorResource));
		}

		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public static class ListItem {
		public String title;
		public Object value;

		public ListItem(String title, Object value) {
			this.title = title;
			this.value = value;
		}
	}

	public interface OnItemClickListener {
		void onClick(int position, View convertView, ViewGroup parent);
	}
}
