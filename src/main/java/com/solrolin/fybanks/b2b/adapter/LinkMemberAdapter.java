/*
 * Backs a list of member cards for LinkMemberInfo entries that callers append with addLinkMember
 * or empty with clear, each followed by refresh. getView reuses rows through a LinkMemberHolder
 * kept in the view tag. It loads the head image via FinalBitmap or shows a bundled no-photo image,
 * and prints two scores with at most one decimal place, where a score of zero is shown as 5.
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
import com.solrolin.fybanks.b2b.vo.LinkMemberInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 会员列表适配器
 * 
 *
 */
public class LinkMemberAdapter extends BaseAdapter{
	private Context context;
	private List<LinkMemberInfo> linkMemberList;
	private FinalBitmap finalBitmap;
	
	private int itemResourceId = R.layout.link_member_item;
	
	/**
	 * At most one decimal with trailing zeros dropped: 4.0 prints "4" and 4.56 prints "4.6".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#.#");
	
	
	public LinkMemberAdapter(Context context,
			List<LinkMemberInfo> linkMemberList) {
		this.context = context;
		// A null list is replaced with an empty one so getCount works before data arrives; a
		// non-null list is kept by reference and appends go into it.
		this.linkMemberList = linkMemberList == null?new ArrayList<LinkMemberInfo>():linkMemberList;
		this.finalBitmap = FinalBitmap.create(context);

	}
	
	
	/**
	 * Appends and redraws; null or empty input is ignored with no refresh.
	 */
	public void addLinkMember(List<LinkMemberInfo> linkMemberList){
		if(linkMemberList != null && !linkMemberList.isEmpty()){
			if(this.linkMemberList == null){
				this.linkMemberList = new ArrayList<LinkMemberInfo>();

			}
			this.linkMemberList.addAll(linkMemberList);
			this.refresh();
		}
		
	}
	public void refresh(){
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.linkMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.linkMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinkMemberInfo linkMemberInfo = (LinkMemberInfo) this.getItem(position);
		LinkMemberHolder holder = null;
		if (view == null) {
			holder = new LinkMemberHolder();
			view = LayoutInflater.from(context).inflate(this.itemResourceId,
					parent, false);
			holder.iv = (ImageView) view.findViewById(R.id.link_member_item_image);
			holder.name = (TextView) view.findViewById(R.id.link_member_item_name);
			holder.phone = (TextView) view.findViewById(R.id.link_member_item_mobile);
			holder.store = (TextView) view.findViewById(R.id.link_member_item_store);
			holder.truthScore = (TextView) view.findViewById(R.id.link_member_item_truth_score);
			holder.serviceScore = (TextView) view.findViewById(R.id.link_member_item_service_score);
			view.setTag(holder);
		} else {
			holder = (LinkMemberHolder) view.getTag();
		}
		// Kept on the holder so the member user id can be read back from a row's tag.
		holder.targetBrokerId = linkMemberInfo.getMemberUserId();

		// The URL is built from the head image path and the link user id at size D01; the
		// placeholder branch also clears an image left by a recycled row.
		if (!StringUtils.isEmpty(linkMemberInfo.getMemberHeadImage())) {
			String imageUrl = UriUtils.buildImageUrl(linkMemberInfo.getMemberHeadImage(), linkMemberInfo.getLinkUserId(),
					CommonEnum.ImageSize.D01);
			finalBitmap.display(holder.iv, imageUrl);
		} else {
			holder.iv.setImageResource(R.raw.nophoto);
		}
		
		holder.name.setText(linkMemberInfo.getMemberName());
		// A null store becomes empty text, while name and phone are set as given.
		holder.store.setText(linkMemberInfo.getMemberStore() == null ? "" : linkMemberInfo.getMemberStore());
		holder.phone.setText(linkMemberInfo.getMemberMobilephone());
		// Zero maps to 5 before formatting: a score of 0 prints "5" and 4.56 prints "4.6".
		holder.truthScore.setText(decimalFormat.format(linkMemberInfo.getScoreHouseTruth() == 0 ? 5f :linkMemberInfo.getScoreHouseTruth()));
		holder.serviceScore.setText(decimalFormat.format(linkMemberInfo.getScoreService() == 0 ? 5f : linkMemberInfo.getScoreService()));

		
		return view;
	}

	public class LinkMemberHolder {
		public int targetBrokerId;
		public ImageView iv;
		public TextView name;
		public TextView phone;
		public TextView store;
		public TextView truthScore;
		public TextView serviceScore;

	}
	
	/**
	 * Empties the list in place and redraws, so a list passed to the constructor is emptied too.
	 */
	public void clear() {
		this.linkMemberList.clear();
		this.refresh();
	}

}
