/*
 * Feeds a list view with one row per new-house project, showing its picture, name, region and
 * price range. Callers append batches with addHouse or swap the whole data set with updateHouse,
 * and both redraw through refresh. getView inflates a row only when no recycled view is offered.
 * Otherwise it reuses the HouseHolder stored in the view's tag, so every shown field is rewritten
 * on each call.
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
import com.solrolin.fybanks.b2b.vo.NewHouseListInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewHouseListAdapter extends BaseAdapter {
	private List<NewHouseListInfo> newHouseList;
	private Context context;
	private FinalBitmap finalBitmap;
	/**
	 * Row layout for getView. The three-argument constructor replaces it, so any replacement must
	 * contain the same view ids that getView looks up.
	 */
	private int itemResourceId = R.layout.new_house_item2;

	public NewHouseListAdapter(Context context, List<NewHouseListInfo> newHouseList) {
		this.context = context;
		this.newHouseList = newHouseList;
		finalBitmap = FinalBitmap.create(context);
	}

	public NewHouseListAdapter(Context context, List<NewHouseListInfo> newHouseList, int itemResourceId) {
		this.context = context;
		this.newHouseList = newHouseList;
		finalBitmap = FinalBitmap.create(context);
		this.itemResourceId = itemResourceId;
	}

	/**
	 * A null or empty batch is ignored and causes no redraw. A null backing list is created on the
	 * first non-empty batch.
	 */
	public void addHouse(List<NewHouseListInfo> newHouses) {
		if (newHouses != null && !newHouses.isEmpty()) {
			if (newHouseList == null) {
				newHouseList = new ArrayList<NewHouseListInfo>();
			}
			newHouseList.addAll(newHouses);
			refresh();
		}
	}

	/**
	 * Copies the batch into a new list instead of keeping the caller's list. A null or empty batch
	 * leaves the current rows in place rather than clearing them.
	 */
	public void updateHouse(List<NewHouseListInfo> newHouses) {
		if (newHouses != null && !newHouses.isEmpty()) {
			newHouseList = new ArrayList<NewHouseListInfo>();
			newHouseList.addAll(newHouses);
			refresh();
		}
	}

	@Override
	public int getCount() {
		// Expects the list to be non-null by the time the list view asks for rows. Only the
		// constructor, addHouse and updateHouse set it.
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
		// With no recycled view, the row is inflated without attaching it to parent. Its child
		// views are cached in a holder so later calls skip findViewById.
		if (convertView == null) {
			holder = new HouseHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, Boolean.FALSE);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_house);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.area = (TextView) convertView.findViewById(R.id.tv_area);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (HouseHolder) convertView.getTag();
		}
		holder.houseId = info.getProjectId();

		String imagePath = "";
		// A missing image path shows the bundled placeholder, so a recycled row does not keep the
		// previous project's picture.
		if (!StringUtils.isEmpty(info.getImagePath())) {
			imagePath = UriUtils.buildImageUrl(info.getImagePath(), info.getProjectId(), CommonEnum.ImageSize.D01);
			finalBitmap.display(holder.iv, imagePath);
		} else {
			holder.iv.setImageResource(R.raw.noimg);
		}

		holder.title.setText(info.getProjectName());
		
		// When both prices are 0 the price text is cleared. Equal bounds print once, e.g. 8000
		// and 8000 give "8000元/㎡",
		// 8000 and 9500 give "8000-9500元/㎡".
		if(info.getLowestPrice() != 0 || info.getHighestPrice() != 0){
			String priceStr = info.getLowestPrice() == info.getHighestPrice() ? info.getLowestPrice() + "" : info.getLowestPrice() + "-" + info
					.getHighestPrice();
			holder.price.setText(priceStr + "元/㎡");
		} else {
			holder.price.setText("");
		}


		// A null region shows as empty text, which also clears the region left from a recycled
		// row.
		String str = info.getRegion() == null ? "" : info.getRegion();
		holder.area.setText(str);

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


	}

}
