/*
 * Backs a list view of house listings held in a list of HouseListInfo that callers can append to
 * with addHouse, replace with updateHouse or empty with clear, each followed by a redraw through
 * refresh. getView reuses recycled rows through a HouseHolder kept in the view tag. It loads the
 * listing image through FinalBitmap or falls back to a bundled placeholder, and formats area,
 * price and distance with one shared decimal format. The price unit depends on the two flags set
 * by setBusinessParams, so that call belongs before the list is drawn or must be followed by
 * refresh.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseListInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HouseListAdapter extends BaseAdapter {
	private Context context;
	private List<HouseListInfo> houseList;
	private FinalBitmap finalBitmap;

	/**
	 * Default row layout; the three-argument constructor replaces it, and any layout used must
	 * hold the house_item ids read in getView, with the distance view optional.
	 */
	private int itemResourceId = R.layout.house_item;

	/**
	 * Keeps at most two decimals and drops trailing zeros, so 85.0 prints as "85" and 85.456 as
	 * "85.46".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#.##");

	/**
	 * Read in getView to pick the price unit; with both false the price gets the "万" suffix.
	 */
	private boolean bIsXiezilou = false;
	private boolean bIsRent = false;

	/**
	 * Keeps the caller's list by reference, so later appends go into that same list; getCount
	 * reads it directly, so a null list must be replaced by addHouse or updateHouse before the
	 * list is drawn.
	 */
	public HouseListAdapter(Context context, List<HouseListInfo> houseList) {
		this.context = context;
		this.houseList = houseList;
		finalBitmap = FinalBitmap.create(context);

	}

	public HouseListAdapter(Context context, List<HouseListInfo> houseList,
			int itemResourceId) {
		this.context = context;
		this.houseList = houseList;
		finalBitmap = FinalBitmap.create(context);
		this.itemResourceId = itemResourceId;
	}

	/**
	 * Appends to the current list, creating one when none exists, and redraws; null or empty input
	 * is ignored and triggers no refresh.
	 */
	public void addHouse(List<HouseListInfo> houseList) {
		if (houseList != null && !houseList.isEmpty()) {
			if (this.houseList == null) {
				this.houseList = new ArrayList<HouseListInfo>();

			}
			this.houseList.addAll(houseList);
			this.refresh();
		}

	}

	/**
	 * Copies into a fresh list, so later changes to the caller's list do not show up here; null or
	 * empty input leaves the old rows in place rather than clearing them.
	 */
	public void updateHouse(List<HouseListInfo> houseList) {
		if (houseList != null && !houseList.isEmpty()) {
			this.houseList = new ArrayList<HouseListInfo>();
			this.houseList.addAll(houseList);
			this.refresh();
		}

	}

	@Override
	public int getCount() {
		return houseList.size();
	}

	@Override
	public Object getItem(int position) {
		return houseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HouseListInfo houseInfo = (HouseListInfo) this.getItem(position);
		System.out.println("houseInfo:"+houseInfo.toString());
		HouseHolder holder = null;
		// Child views are looked up only when a row is first inflated; recycled rows get their
		// holder back from the tag.
		if (view == null) {
			holder = new HouseHolder();
			view = LayoutInflater.from(context).inflate(this.itemResourceId,
					parent, false);
			holder.iv = (ImageView) view.findViewById(R.id.house_item_image);
			holder.title = (TextView) view
					.findViewById(R.id.house_item_title);
			holder.community = (TextView) view
					.findViewById(R.id.house_item_community);
			holder.exclusive = (ImageView) view
					.findViewById(R.id.house_item_exclusive);
			holder.area = (TextView) view.findViewById(R.id.house_item_area);
			holder.price = (TextView) view.findViewById(R.id.house_item_price);
			holder.distance = (TextView) view
					.findViewById(R.id.house_item_distance);
			view.setTag(holder);
		} else {
			holder = (HouseHolder) view.getTag();
		}

		// Stored on the holder so the listing id can be read back from a row's tag.
		holder.houseId = houseInfo.getHouseId();

		// The URL combines the image path with the house id at size D01; the placeholder branch
		// also replaces any image left over from a recycled row.
		if (!StringUtils.isEmpty(houseInfo.getImagePath())) {
			String imageUrl = UriUtils.buildImageUrl(houseInfo.getImagePath(),
					houseInfo.getHouseId(), CommonEnum.ImageSize.D01);
			finalBitmap.display(holder.iv, imageUrl);
		} else {
			holder.iv.setImageResource(R.raw.noimg);
		}
		holder.title.setText(houseInfo.getAdvTitle());
		// A null region or community becomes an empty string, so "null" never shows; region "A"
		// with a null community gives "A ".
		holder.community.setText((houseInfo.getRegion() == null ? ""
				: houseInfo.getRegion())
				+ " "
				+ (houseInfo.getCommunity() == null ? "" : houseInfo
						.getCommunity()));
		// Bit 0 of the feature mask drives the exclusive badge: 3 shows it, 2 hides it; both
		// branches set visibility because recycled rows keep the previous state.
		if ((houseInfo.getFeatureIcon() & 1) > 0) {
			holder.exclusive.setVisibility(View.VISIBLE);
		} else {
			holder.exclusive.setVisibility(View.GONE);
		}

		// Zero bedrooms and zero living rooms show only the area, e.g. "120平米"; otherwise 3 and 2
		// give "3室2厅    120平米".
		if (houseInfo.getBedRooms() == 0 && houseInfo.getLivingRooms() == 0) {
			holder.area.setText(decimalFormat.format(houseInfo.getBuildArea())
					+ "平米");
		} else {
			holder.area.setText(houseInfo.getBedRooms() + "室"
					+ houseInfo.getLivingRooms() + "厅    "
					+ decimalFormat.format(houseInfo.getBuildArea()) + "平米");
		}
		
		// Both flags true gives a per-square-meter-per-day rate, rent without bIsXiezilou gives a
		// monthly price, and every other combination, including bIsXiezilou alone, gets the "万"
		// suffix.
		if (bIsRent && bIsXiezilou) {
			holder.price.setText(decimalFormat.format(houseInfo.getPrice())
					+ "元/平米.天");
		} else if (bIsRent && !bIsXiezilou) {
			holder.price.setText(decimalFormat.format(houseInfo.getPrice())
					+ "元/月");
		} else 
		{
			holder.price.setText(decimalFormat.format(houseInfo.getPrice())
					+ "万");
		}

		// A layout passed to the three-argument constructor may lack the distance view, so
		// distance is filled only when the view exists.
		if (holder.distance != null) {
			holder.distance.setText(decimalFormat.format(houseInfo
					.getDistance()) + "千米");
		}
		return view;
	}

	public class HouseHolder {
		public int houseId;
		public ImageView iv;
		public TextView title;
		public TextView community;
		public ImageView exclusive;
		public TextView area;
		public TextView price;
		public TextView distance;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}
	
	/**
	 * Empties the list in place, so a list handed to the constructor is emptied for the caller
	 * too; the list must not be null.
	 */
	public void clear() {
		this.houseList.clear();
		this.refresh();
	}

	/**
	 * Only stores the flags and does not redraw; call refresh afterwards if rows are already on
	 * screen.
	 */
	public void setBusinessParams(boolean bIsXZL, boolean bIsRent) {
		this.bIsXiezilou = bIsXZL;
		this.bIsRent = bIsRent;
	}
}
