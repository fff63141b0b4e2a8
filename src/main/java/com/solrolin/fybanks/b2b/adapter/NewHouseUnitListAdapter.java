/*
 * Shows the floor-plan units of a project, one HouseUnitVO per row: room count, unit name, purpose
 * label, sale state, a main-unit badge and a one-line summary. Rows are recycled through the
 * HouseUnitHolder kept in each view's tag. The image URL and hot point are stored on the holder
 * but not displayed.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseUnitVO;

import java.util.ArrayList;
import java.util.List;

public class NewHouseUnitListAdapter extends BaseAdapter {
	/**
	 * Toward code whose label serves as the fallback when a unit's own toward code has no label.
	 */
	static final int HOUSE_OTHERS_TOWARD = 11;
	private Context context;
	private List<HouseUnitVO> unitList;
	/**
	 * Overwritten by every getView call, so it always refers to the most recently bound row.
	 */
	private HouseUnitHolder holder = null;
	private int itemResourceId = R.layout.newhouse_item;

	public NewHouseUnitListAdapter(Context context, List<HouseUnitVO> unitList) {
		this.context = context;
		this.unitList = unitList;
	}

	public NewHouseUnitListAdapter(Context context, List<HouseUnitVO> unitList, int itemResourceId) {
		this.context = context;
		this.unitList = unitList;
		this.itemResourceId = itemResourceId;
	}

	public void addHouseUnit(List<HouseUnitVO> houseUnits) {
		if (houseUnits != null && !houseUnits.isEmpty()) {
			if (unitList == null) {
				unitList = new ArrayList<HouseUnitVO>();
			}
			unitList.addAll(houseUnits);
			refresh();
		}
	}

	@Override
	public int getCount() {
		// Unlike getItem, this tolerates a null list and reports zero rows.
		return unitList == null ? 0 : unitList.size();
	}

	@Override
	public Object getItem(int position) {
		return unitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseUnitVO unit = (HouseUnitVO) getItem(position);
		if (convertView == null) {
			holder = new HouseUnitHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			holder.room = (TextView) convertView.findViewById(R.id.house_unit_room);
			holder.houseType = (TextView) convertView.findViewById(R.id.house_item_title);
			holder.purpose = (TextView) convertView.findViewById(R.id.house_item_distance);
			holder.mainUnit = (TextView) convertView.findViewById(R.id.house_unit_main);
			holder.saleType = (TextView) convertView.findViewById(R.id.txt_newhouse_sale);
			holder.summary = (TextView) convertView.findViewById(R.id.house_unit_all);
			convertView.setTag(holder);
		} else {
			holder = (HouseUnitHolder) convertView.getTag();
		}

		holder.houseUnitId = unit.getUnitId();

		// The URL is built even when the unit's image path is empty. It is only stored on the
		// holder.
		String path = UriUtils.buildImageUrl(unit.getImagePath(), unit.getUnitId(), CommonEnum.ImageSize.D01);
		holder.imagePath = path;


		holder.hotPoint = unit.getHotPoint();

		holder.room.setText(unit.getBedRooms() + "室");
		holder.houseType.setText(unit.getUnitName());
		holder.purpose.setText(CommonEnum.Purpose.findLabel(unit.getPurpose()));
		// Sell status 2 shows "售罄"; any other value shows "在售".
		if(unit.getSellStatus() == 2){
			holder.saleType.setText("售罄");
		}else{
			holder.saleType.setText("在售");
		}
		if (unit.getMainUnit() == 1) {
			holder.mainUnit.setVisibility(View.VISIBLE);
		} else {
			holder.mainUnit.setVisibility(View.GONE);
		}
		// For an area of 89, rooms 3/2/1 and 12 units, the summary reads "89平米|3室2厅1卫 |12套|"
		// followed by the toward text.
		StringBuilder sb = new StringBuilder();
		sb.append(unit.getBuildArea()).append("平米|");
		sb.append(unit.getBedRooms()).append("室").append(unit.getLivingRooms()).append("厅").append(unit.getWashRooms()).append("卫 |").append(unit.getUnitCount()).append("套|");
		String o = CommonEnum.Toward.findLabel(HOUSE_OTHERS_TOWARD);
		// A toward code with a non-empty label shows that label prefixed with "朝". Otherwise the
		// fallback label is used without the prefix.
		if (!StringUtils.isEmpty(CommonEnum.Toward.findLabel(unit.getToward()))) {
			o = "朝" + CommonEnum.Toward.findLabel(unit.getToward());
		}
		sb.append(o);

		holder.summary.setText(sb.toString());

		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		unitList.clear();
		refresh();
	}

	public class HouseUnitHolder {
		public int houseUnitId;
		public TextView room;
		public TextView houseType;
		public TextView purpose;
		public TextView mainUnit;
		public String hotPoint;

		public TextView summary;
		public String imagePath;
		public TextView saleType;
	}
}
