/*
 * Feeds a list view with one row per project in a fuller layout that adds a heading, a total-house
 * count and a price block. It shares the addHouse, updateHouse, refresh and clear flow of the
 * plain project list adapter. getView inflates a fresh row on every call and never reads
 * convertView's tag. Because each row starts from a newly inflated layout, visibility changes made
 * for one project never carry over to another.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.NewHouseListInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewHouseListAdapter01 extends BaseAdapter {
	/**
	 * Null until the constructor or addHouse sets it. getCount, getItem and clear read it without
	 * a null check.
	 */
	private List<NewHouseListInfo> newHouseList = null;
	private Context context;
	private FinalBitmap finalBitmap;
	private LayoutInflater inflater = null;
	private int count = 0;

	public NewHouseListAdapter01(Context mContext,
			List<NewHouseListInfo> newHouseList) {
		this.newHouseList = newHouseList;
		finalBitmap = FinalBitmap.create(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	public void addHouse(List<NewHouseListInfo> newHouses) {
		if (newHouses != null && !newHouses.isEmpty()) {
			if (newHouseList == null) {
				newHouseList = new ArrayList<NewHouseListInfo>();
			}
			newHouseList.addAll(newHouses);
			refresh();
		}
	}

	public void updateHouse(List<NewHouseListInfo> newHouses) {
		if (newHouses != null && !newHouses.isEmpty()) {
			newHouseList = new ArrayList<NewHouseListInfo>();
			newHouseList.addAll(newHouses);
			refresh();
		}
	}

	@Override
	public int getCount() {
		return newHouseList.size();
	}

	@Override
	public Object getItem(int index) {
		return newHouseList.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewHouseListInfo info = (NewHouseListInfo) getItem(position);
		HouseHolder holder = null;
		count = 0;
		// Rows are always inflated anew; recycled views are not reused.
		if (true) {
			holder = new HouseHolder();
			convertView = inflater.inflate(R.layout.new_house_item4, parent,
					false);
			holder.bigTitle = (TextView) convertView
					.findViewById(R.id.tv_big_title);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_house01);
			// Crops the picture to fill the image frame, trimming its edges instead of leaving
			// empty bands.
			holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title01);
			holder.area = (TextView) convertView.findViewById(R.id.tv_area01);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price01);
			holder.countHouse = (TextView) convertView
					.findViewById(R.id.tv_counthouse);
			holder.ln_junjia = (LinearLayout) convertView
					.findViewById(R.id.ln_junjia);
			convertView.setTag(holder);
		} else {
			holder = (HouseHolder) convertView.getTag();
		}
		holder.houseId = info.getProjectId();

		String imagePath = "";
		if (!StringUtils.isEmpty(info.getImagePath())) {
			imagePath = UriUtils.buildImageUrl(info.getImagePath(),
					info.getProjectId(), CommonEnum.ImageSize.A01);
			finalBitmap.display(holder.iv, imagePath);
		} else {
			holder.iv.setImageResource(R.raw.noimg);
		}

		// The heading is hidden when the title is null or blank after trimming: "  " hides it,
		// while " Hot " shows it with the untrimmed text.
		if (info.getTitle() == null) {
			holder.bigTitle.setVisibility(View.GONE);
		} else {
			holder.bigTitle.setVisibility(View.VISIBLE);
		}
		if (info.getTitle() != null) {
			if (info.getTitle().trim().equals("")) {
				holder.bigTitle.setVisibility(View.GONE);

			}
		}

		System.out.println(info.getTitle() + "");
		holder.bigTitle.setText(info.getTitle());
		holder.title.setText(info.getProjectName());

		// The text is set when either price is non-zero. Equal bounds print once, so 8000 and 8000
		// give "8000", while 8000 and 9500 give "8000~9500", with no unit appended.
		if (info.getLowestPrice() != 0 || info.getHighestPrice() != 0) {
			String priceStr = info.getLowestPrice() == info.getHighestPrice() ? info
					.getLowestPrice() + "" : info.getLowestPrice()
					+ "~"
					+ info.getHighestPrice();
			holder.price.setText(priceStr + "");

		}

		// The price block is hidden when either bound is 0. For example, 0 and 9000 set the text
		// "0~9000" but keep it out of sight, and both at 0 leave the layout's default text hidden.
		if (info.getLowestPrice() == 0 || info.getHighestPrice() == 0) {
			holder.ln_junjia.setVisibility(View.GONE);
		}

		String str = info.getRegion() == null ? "" : info.getRegion();
		holder.area.setText(str);

		// The total comes from getTotleHouse and is shown as a plain number.
		int TotalHouse = info.getTotleHouse();
		holder.countHouse.setText("" + TotalHouse);

		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		newHouseList.clear();
		refresh();
	}

	public class HouseHolder {
		public int houseId;
		public ImageView iv;
		public TextView title;
		public TextView area;
		public TextView price;
		public TextView commissionRate;
		public TextView countHouse;
		public TextView bigTitle;
		public LinearLayout ln_junjia;

	}

}
