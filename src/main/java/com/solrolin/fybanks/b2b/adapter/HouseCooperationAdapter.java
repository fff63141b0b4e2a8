/*
 * Lists house cooperation records, one row per CooperationInfo, showing the partner's name and
 * mobile number, the house summary, a broker head image, the apply time and a status text. Besides
 * filling the views, getView copies ids, commissions, payments, store names and status from the
 * record onto the CooperationHolder kept as the row's tag, so code that receives a row view can
 * read those values without the list. Records are appended with addCoopertion or removed with
 * clear, and both redraw through refresh. The row layout is house_cooperation_item unless the
 * second constructor supplies another one, which must contain the same view ids.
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
import com.solrolin.fybanks.b2b.vo.CooperationInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 
 *         合作伙伴适配器
 * 
 */
public class HouseCooperationAdapter extends BaseAdapter {
	private Context context;
	private List<CooperationInfo> cooperationList;

	private FinalBitmap finalBitmap;
	// 是否为申请
	private String object = "1";

	private int itemResourceId = R.layout.house_cooperation_item;

	/**
	 * Keeps the default row layout and stores the flag string; the list is held by reference and
	 * may be null.
	 */
	public HouseCooperationAdapter(Context context,
			List<CooperationInfo> cooperationList, String object) {
		this.context = context;
		this.cooperationList = cooperationList;
		this.object = object;
		finalBitmap = FinalBitmap.create(context);
	}

	/**
	 * Uses the given row layout and leaves the flag at its default value of 1.
	 */
	public HouseCooperationAdapter(Context context,
			List<CooperationInfo> cooperationList, int itemResourceId) {
		this.context = context;
		this.cooperationList = cooperationList;
		this.itemResourceId = itemResourceId;
		finalBitmap = FinalBitmap.create(context);
	}

	public void addCoopertion(List<CooperationInfo> list) {
		// Null or empty input is ignored without a redraw. Otherwise the items are appended to the
		// existing list, which is created here if still null, and the list redraws.
		if (list != null && !list.isEmpty()) {
			if (this.cooperationList == null) {
				this.cooperationList = new ArrayList<CooperationInfo>();
			}
			this.cooperationList.addAll(list);
			this.refresh();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem still needs a list.
		return cooperationList == null ? 0 : cooperationList.size();
	}

	@Override
	public Object getItem(int position) {
		return cooperationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView is only asked for positions below getCount, which is 0 for a null list, so the
		// list exists whenever this runs.
		CooperationInfo houseCoopInfo = (CooperationInfo) getItem(position);
		CooperationHolder holder;
		if (convertView == null) {
			holder = new CooperationHolder();
			convertView = LayoutInflater.from(context).inflate(
					itemResourceId, parent, false);
			holder.name = (TextView) convertView
					.findViewById(R.id.house_cooper_user);
			holder.summery = (TextView) convertView
					.findViewById(R.id.house_adv_title);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.broker_coopertion_image);
			holder.coopTime = (TextView) convertView
					.findViewById(R.id.house_coop_date);
			holder.status = (TextView) convertView
					.findViewById(R.id.house_coop_status);
			convertView.setTag(holder);
		} else {
			holder = (CooperationHolder) convertView.getTag();
		}

		holder.cooperationId = houseCoopInfo.getCooperationId();
		// On both tabs the applicant is the broker and the acceptor is the target.
		int brokerId = houseCoopInfo.getApplyUserId();
		int TargetBrokerId = houseCoopInfo.getAcceptUserId();
		// The head image URL is built from the image path, the applicant's id and size D03, and
		// the same URL is kept on the holder. With no path, a placeholder image is shown instead.
		if (!StringUtils.isEmpty(houseCoopInfo.getBrokerHeaderImg())) {
			String imageUrl = UriUtils.buildImageUrl(
					houseCoopInfo.getBrokerHeaderImg(), brokerId,
					CommonEnum.ImageSize.D03);
			finalBitmap.display(holder.iv, imageUrl);
			holder.targetBrokerImg = imageUrl;
		} else {
			holder.iv.setImageResource(R.raw.noimg);
		}
		holder.targetBrokerId = TargetBrokerId;
		holder.brokerId = brokerId;
		holder.name.setText(houseCoopInfo.getName() + " "
				+ houseCoopInfo.getMobilephone());
		holder.summery.setText(houseCoopInfo.getHouseInfo());
		String comment = "";
		// Two or more comments mark the pair as having rated each other. For example, status 4
		// with two comments reads 已成交 双方已互评, while an unknown status gives an empty label, so the
		// text starts with the space.
		if (houseCoopInfo.getCommentCounts() >= 2) {
			comment = "双方已互评";
		}
		holder.status.setText(getHouseCooperStatus(houseCoopInfo.getStatus())
				+ " " + comment);
		// Shows month, day, hour and minute with no year, formatted in the device's default time
		// zone.
		DateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
		holder.coopTime.setText(format1.format(houseCoopInfo.getApplyTime()));
		holder.houseId = houseCoopInfo.getHouseId();
		holder.applyCommission = houseCoopInfo.getApplyCommission();
		holder.acceptComission = houseCoopInfo.getAcceptComission();
		holder.houseInfo = houseCoopInfo.getHouseInfo();
		holder.storeName = houseCoopInfo.getStoreName();
		holder.mobilephone = houseCoopInfo.getMobilephone();
		holder.brokerInfo = houseCoopInfo.getBrokerInfo();
		holder.brokerInfoTow = houseCoopInfo.getBrokerInfoTow();
		holder.storeNameOne = houseCoopInfo.getStoreNameOne();
		holder.storeNameTow = houseCoopInfo.getStoreNameTow();
		holder.sellerPayment = houseCoopInfo.getSellerPayment();
		holder.buyerPayment = houseCoopInfo.getBuyerPayment();
		holder.cooperStatus = houseCoopInfo.getStatus();
		holder.superId = houseCoopInfo.getSuperId();
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		if (cooperationList != null) {
			cooperationList.clear();
		}
		this.refresh();
	}

	/**
	 * Maps status codes 1 to 5 to their display labels; any other code returns an empty string.
	 */
	private String getHouseCooperStatus(int status) {
		String text = "";
		switch (status) {
		case 1:
			text = "申请中";
			break;
		case 2:
			text = "已接受";
			break;
		case 3:
			text = "已拒绝";
			break;
		case 4:
			text = "已成交";
			break;
		case 5:
			text = "未成交";
			break;

		}
		return text;
	}

	/**
	 * View holder for one row. The first five fields are the row's views, set once at inflation;
	 * the rest are copied from the bound record on every getView.
	 */
	public class CooperationHolder {
		public TextView name;
		public TextView summery;
		public TextView coopTime;
		public TextView status;
		public ImageView iv;
		public int cooperationId;
		public int houseId;
		public float applyCommission;
		public float acceptComission;
		public String houseInfo = "";
		public String storeName = "";
		public String mobilephone = "";
		public String brokerInfoTow;
		public String brokerInfo;
		public int sellerPayment;
		public int buyerPayment;
		public int brokerId;
		public int targetBrokerId;
		public String targetBrokerImg;
		public int cooperStatus;
		public String storeNameOne;
		public String storeNameTow;
		public int superId;

	}
}
