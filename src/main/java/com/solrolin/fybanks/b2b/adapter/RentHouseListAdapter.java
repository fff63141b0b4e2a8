/*
 * Binds a list of rental listings to rows of a list widget, reusing each row's inflated views
 * through a HouseHolder stored as the row's tag. Data comes from the constructor, later addHouse
 * batches, and clear, and each mutator calls refresh so the widget re-reads getCount and getView.
 * Images load asynchronously through a FinalBitmap created per adapter, with a bundled placeholder
 * when a listing has no image path.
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

/**
 * 租房列表适配器
 * 
 */
public class RentHouseListAdapter extends BaseAdapter {

	private Context context;

	private List<HouseListInfo> houseList;

	private FinalBitmap finalBitmap;

	/**
	 * Keeps up to two decimals and drops trailing zeros: 89.50 becomes "89.5", 90.0 becomes "90",
	 * 3.456 becomes "3.46".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#.##");

	/**
	 * The three-argument constructor replaces this layout, and any replacement must carry the
	 * house_item_* ids that getView looks up.
	 */
	private int itemResourceId = R.layout.renthouse_item;

	public RentHouseListAdapter(Context context, List<HouseListInfo> houseList) {
		this.context = context;
		this.houseList = houseList;
		this.finalBitmap = FinalBitmap.create(context);
	}

	public RentHouseListAdapter(Context context, List<HouseListInfo> houseList,
			int resourceId) {
		this.context = context;
		this.houseList = houseList;
		this.finalBitmap = FinalBitmap.create(context);
		this.itemResourceId = resourceId;
	}

	/**
	 * A null or empty batch is ignored with no redraw, and a null backing list is replaced by a
	 * new one before appending.
	 */
	public void addHouse(List<HouseListInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (houseList == null) {
				houseList = new ArrayList<HouseListInfo>();
			}
			houseList.addAll(list);
			refresh();
		}
	}

	public int getCount() {
		return houseList.size();
	}

	public Object getItem(int position) {
		return houseList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		HouseHolder holder = null;
		HouseListInfo houseInfo = (HouseListInfo) getItem(position);
		// A null convertView means no recycled row is offered, so one is inflated and its children
		// are cached in a holder; otherwise the cached holder is reused and findViewById is
		// skipped.
		if (convertView == null) {
			holder = new HouseHolder();
			convertView = LayoutInflater.from(context).inflate(
					itemResourceId, parent, false);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.house_item_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.house_item_title);
			holder.community = (TextView) convertView
					.findViewById(R.id.house_item_community);
			holder.exclusive = (ImageView) convertView
					.findViewById(R.id.house_item_exclusive);
			holder.area = (TextView) convertView
					.findViewById(R.id.house_item_area);
			holder.price = (TextView) convertView
					.findViewById(R.id.house_item_price);
			holder.distance = (TextView) convertView
					.findViewById(R.id.house_item_distance);

			convertView.setTag(holder);
		} else {
			holder = (HouseHolder) convertView.getTag();
		}
		holder.houseId = houseInfo.getHouseId();
		// Both branches assign an image, so a recycled row is overwritten with either the
		// placeholder or this listing's URL.
		if (StringUtils.isEmpty(houseInfo.getImagePath())) {
			holder.iv.setImageResource(R.raw.noimg);
		} else {
			String imageUrl = UriUtils.buildImageUrl(houseInfo.getImagePath(),
					houseInfo.getHouseId(), CommonEnum.ImageSize.D01);
			finalBitmap.display(holder.iv, imageUrl);
		}
		holder.title.setText(houseInfo.getAdvTitle());
		holder.community.setText(new StringBuilder(houseInfo.getRegion() == null ? "" : houseInfo.getRegion())
				.append(" ").append(houseInfo.getCommunity() == null ? "" : houseInfo.getCommunity()).toString());
		// Only the lowest bit of the feature flags is tested: 1 or 3 shows the exclusive badge,
		// while 0 or 2 hides it.
		if ((houseInfo.getFeatureIcon() & 1) > 0) {
			holder.exclusive.setVisibility(View.VISIBLE);
		} else {
			holder.exclusive.setVisibility(View.GONE);
		}
		// For 2 bedrooms, 1 living room and a build area of 89.5, this yields "2室1厅    89.5平米".
		holder.area.setText(new StringBuilder().append(
				houseInfo.getBedRooms()).append("室")
				.append(houseInfo.getLivingRooms()).append("厅    ")
				.append(decimalFormat.format(houseInfo.getBuildArea()))
				.append("平米").toString());
		holder.price.setText(new StringBuilder().append(
				decimalFormat.format(houseInfo.getPrice())).append("元/月").toString());
		// The distance view is optional because a layout without house_item_distance makes
		// findViewById return null here.
		if (holder.distance != null) {
			holder.distance.setText(new StringBuilder().append(
					decimalFormat.format(houseInfo.getDistance())).append("千米").toString());
		}
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		houseList.clear();
		refresh();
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

}
