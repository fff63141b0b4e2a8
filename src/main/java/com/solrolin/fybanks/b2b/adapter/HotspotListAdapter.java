/*
 * Renders hot listing entries into rows showing an image, title, region, community, room counts,
 * floor area and price. Each bind inflates a fresh row and fills a HouseHolder, which is set as
 * the view tag and also carries the listing id. A field is filled only when its source value is
 * non-null or non-zero, so missing values leave the layout's defaults in place. The list passed in
 * is held by reference, and clear empties that same list before redrawing.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HotHouseInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HotspotListAdapter extends BaseAdapter {

	private Context context;
	private List<HotHouseInfo> hotHouseInfos = new ArrayList<HotHouseInfo>();
	private FinalBitmap finalBitmap;
	private LayoutInflater inflater = null;

	public HotspotListAdapter(Context mContext, List<HotHouseInfo> hotHouse) {
		// Keeps the caller's list itself in place of the empty initial list, so later changes by
		// either side are shared. The argument must not be null, because the loop below iterates
		// it.
		hotHouseInfos = hotHouse;
		finalBitmap = FinalBitmap.create(mContext);
		inflater = LayoutInflater.from(mContext);
		for (HotHouseInfo hotHouseInfo : hotHouseInfos) {
			System.out.println(hotHouseInfos.size() + "------>"
					+ hotHouseInfo.toString());
		}
	}

	public class HouseHolder {
		public ImageView iv_item_hothousepic;
		public TextView tv_item_title;
		public TextView tv_hotitem_region;
		public TextView tv_item_livingRooms;
		public TextView tv_item_buildArea;
		public TextView tv_item_price;
		public TextView tv_hotitem_community;
		/**
		 * Listing id copied from the bound item, so code that reads the row's tag can identify
		 * which listing it shows.
		 */
		public int houseId;
	}

	@Override
	public int getCount() {
		return hotHouseInfos.size();
	}

	@Override
	public Object getItem(int position) {
		System.out.println("hotHouseInfos.get(arg0):::"+hotHouseInfos.get(position).getAdvTitle());
		return hotHouseInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotHouseInfo hotHouseInfo = hotHouseInfos.get(position);
		System.out.println("---------->" + hotHouseInfo);
		HouseHolder holder = null;
		// 每次都重新创建视图，不复用 convertView
		if (true) {
			holder = new HouseHolder();
			convertView = inflater.inflate(R.layout.hotspot_house_item, parent, false);
			holder.iv_item_hothousepic = (ImageView) convertView
					.findViewById(R.id.iv_item_hothousepic);
			holder.tv_item_title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.tv_hotitem_region = (TextView) convertView
					.findViewById(R.id.tv_hotitem_region);
			holder.tv_item_livingRooms = (TextView) convertView
					.findViewById(R.id.tv_item_livingRooms);
			holder.tv_item_buildArea = (TextView) convertView
					.findViewById(R.id.tv_item_buildArea);
			holder.tv_item_price = (TextView) convertView
					.findViewById(R.id.tv_item_price);
			holder.tv_hotitem_community = (TextView) convertView
					.findViewById(R.id.tv_hotitem_community);
			convertView.setTag(holder);
		} else {
			holder = (HouseHolder) convertView.getTag();
		}
		holder.houseId = hotHouseInfo.getId();

		// 热点图片
		if (hotHouseInfo.getImagePath() != null) {
			// The image URL is built from the path, the listing id and size D01; when the path is
			// null no image request is made.
			finalBitmap
					.display(holder.iv_item_hothousepic, UriUtils
							.buildImageUrl(hotHouseInfo.getImagePath(),
									hotHouseInfo.getId(), CommonEnum.ImageSize.D01));
		}
		// 标题
		if (hotHouseInfo.getAdvTitle() != null) {
			holder.tv_item_title.setText(hotHouseInfo.getAdvTitle());
		}
		// 区域
		if (hotHouseInfo.getRegion() != null) {
			holder.tv_hotitem_region.setText(hotHouseInfo.getRegion());
		}
		// 社区
		if (hotHouseInfo.getCommunity() != null) {
			holder.tv_hotitem_community.setText(hotHouseInfo.getCommunity());
		}
		// 厅、室
		if (hotHouseInfo.getBedRooms() != 00) {
			holder.tv_item_livingRooms.setText(hotHouseInfo.getBedRooms()
					+ "房");
		}
		if (hotHouseInfo.getLivingRooms() != 00) {
			holder.tv_item_livingRooms.setText((hotHouseInfo.getBedRooms() != 00
					? hotHouseInfo.getBedRooms() + "房" : "")
					+ hotHouseInfo.getLivingRooms() + "厅");
		}
		// 面积
		if (hotHouseInfo.getBuildArea() != 0) {
			holder.tv_item_buildArea.setText(hotHouseInfo.getBuildArea()
					+ "平米");
		}
		// 价格
		if (hotHouseInfo.getPrice() != 0) {
			// Trade type 1 gets the 万元 suffix and every other type gets 元, so a price of 120 shows
			// as 120万元 for type 1 and as 120元 otherwise.
			if (hotHouseInfo.getTradeType() == 1) {
				holder.tv_item_price.setText(hotHouseInfo.getPrice() + "万元");

			} else {
				holder.tv_item_price.setText(hotHouseInfo.getPrice() + "元");
			}
		}

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Empties the list given to the constructor, which is also the caller's list, then redraws.
	 */
	public void clear() {
		hotHouseInfos.clear();
		this.refresh();
	}
}
