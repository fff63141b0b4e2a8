/*
 * Backs a product search list in which each row shows a product image and name from a
 * MallProductInfo, and touching the image opens the product detail screen for that product. Data
 * enters through addCommodity, which appends, or updateCommodity, which replaces the list with a
 * copy, and both are followed by refresh to redraw. Rows are recycled through a holder stored as
 * the view tag. The one FinalBitmap created per adapter loads each row's image from a URL built by
 * UriUtils.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.CommodityDatailActivity;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.MallProductInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CommoditySerachAdapter extends BaseAdapter {
	private Context context;
	private List<MallProductInfo> commodityList;
	private FinalBitmap finalBitmap;
	private int itemResourceId = R.layout.shop_searach_item;

	public CommoditySerachAdapter(Context context,
			List<MallProductInfo> commodityList) {
		this.context = context;
		// The caller's list is kept by reference, so addCommodity also grows the caller's list.
		// getCount and clear need it to be non-null.
		this.commodityList = commodityList;
		finalBitmap = FinalBitmap.create(context);
	}

	public CommoditySerachAdapter(Context context,
			List<MallProductInfo> commodityList, int itemResourceId) {
		this.context = context;
		this.commodityList = commodityList;
		finalBitmap = FinalBitmap.create(context);
		this.itemResourceId = itemResourceId;
	}

	/**
	 * 增加商品列表数据
	 * 
	 * @param commodityList
	 */
	public void addCommodity(List<MallProductInfo> commodityList) {
		// Null or empty input is ignored and causes no redraw.
		if (commodityList == null || commodityList.isEmpty()) {
			return;
		}
		if (this.commodityList == null) {
			this.commodityList = new ArrayList<MallProductInfo>();
		}
		this.commodityList.addAll(commodityList);
		refresh();
	}

	/**
	 * 更新商品列表数据
	 * 
	 * @param commodityList
	 */
	public void updateCommodity(List<MallProductInfo> commodityList) {
		if (commodityList == null || commodityList.isEmpty()) {
			return;
		}
		// Copies into a fresh list so the caller's list and the adapter's no longer share changes.
		// Empty input returns early, so only clear can empty the list.
		this.commodityList = new ArrayList<MallProductInfo>();
		this.commodityList.addAll(commodityList);
		refresh();
	}

	@Override
	public int getCount() {
		return commodityList.size();
	}

	@Override
	public Object getItem(int position) {
		return commodityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MallProductInfo productInfo = commodityList.get(position);
		CommoditySearchHolder holder;
		// A holder and its lookups are created only for a newly inflated row; recycled rows reuse
		// the holder from the tag.
		if (convertView == null) {
			holder = new CommoditySearchHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.iv_content = (ImageView) convertView
					.findViewById(R.id.iv_content);
			holder.tv_content_name = (TextView) convertView
					.findViewById(R.id.tv_content_name);

			convertView.setTag(holder);
		} else {
			holder = (CommoditySearchHolder) convertView.getTag();
		}
		holder.houseId = productInfo.getId();
		// The URL is built from the product's first image path, its id and the L03 size.
		String img = UriUtils.buildImageUrl(productInfo.getImagePath1(),
				productInfo.getId(), CommonEnum.ImageSize.L03);
		finalBitmap.display(holder.iv_content, img);
		holder.tv_content_name.setText(productInfo.getName());
		// A new listener is attached on every bind and replaces the one from the row's previous
		// product, so a recycled image opens the product it currently shows.
		holder.iv_content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = new Intent(context,
						CommodityDatailActivity.class);
				// The id is sent as a string under the productId key, so the detail screen must
				// read a String extra.
				intent.putExtra("productId", productInfo.getId() + "");
				context.startActivity(intent);
				// Returning false leaves the touch unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});
		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.commodityList.clear();
		refresh();
	}

	public class CommoditySearchHolder {
		public int houseId;
		public ImageView iv_content;
		public TextView tv_content_name;
	}
}
