/*
 * Binds request records to list rows for display only, reusing a RequestHolder cached in each
 * row's tag. Each row shows an avatar or placeholder, the sender name, send date, company and
 * store, mobile number, and a status label taken from InviteStatus rather than
 * RequestRecordStatus. Data comes from the constructor and addRequest, clear empties it, and each
 * call notifies the list to redraw.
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
import com.solrolin.fybanks.b2b.vo.RequestInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 请求列表
 *
 */
public class RequestSendAdapter extends BaseAdapter {

	/**
	 * No locale is passed, so the device default applies; the output is month and day only.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
	private int itemResourceId = R.layout.request_send_item;
	private List<RequestInfo>  requestList;
	private FinalBitmap finalBitmap;
	
	private Context context;
	
	public RequestSendAdapter (Context context, List<RequestInfo> list) {
		this.context = context;
		// Null becomes an empty list, so getCount and clear work before data is loaded.
		this.requestList = (list == null) ? (new ArrayList<RequestInfo>()) : list;
		this.finalBitmap = FinalBitmap.create(context); 
	}
	
	/**
	 * Null or empty batches are ignored; otherwise the batch is appended and the list redrawn.
	 */
	public void addRequest(List<RequestInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (requestList == null) {
				requestList = new ArrayList<RequestInfo>();
			}
			requestList.addAll(list);
			refresh();
		}
	}
	
	public void refresh() {
        notifyDataSetChanged();
    }
	
	public int getCount() {
		return requestList.size();
	}

	public Object getItem(int position) {
		return requestList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RequestHolder holder = null;
		RequestInfo requestInfo = (RequestInfo) getItem(position);
		// Child views are inflated and cached only when no recycled row is offered; a recycled row
		// reuses its holder.
		if (convertView == null) {
			holder = new RequestHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			holder.iv = (ImageView) convertView.findViewById(R.id.request_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.request_item_name);
			holder.inviteDate = (TextView) convertView.findViewById(R.id.request_item_date);
			holder.store = (TextView) convertView.findViewById(R.id.request_item_store);
			holder.mobile = (TextView) convertView.findViewById(R.id.request_item_mobile);
			holder.status = (TextView) convertView.findViewById(R.id.request_item_status);
			convertView.setTag(holder);
		} else {
			holder = (RequestHolder) convertView.getTag();
        }
		holder.requestId = requestInfo.getRequestId();
        // Both branches set the image, so a recycled row shows either this request's avatar or the
        // placeholder.
        if (StringUtils.isEmpty(requestInfo.getHeadImagePath())) { //若图片Path不存在，则显示默认图片
        	holder.iv.setImageResource(R.raw.nophoto);
        } else {
    		String imageUrl = UriUtils.buildImageUrl(requestInfo.getHeadImagePath(), requestInfo.getRequestId(), CommonEnum.ImageSize.D01);
    		finalBitmap.display(holder.iv, imageUrl);
    	}
        holder.name.setText(requestInfo.getSendUserName());
        holder.inviteDate.setText(simpleDateFormat.format(requestInfo.getSendDate()));
        
        // The store follows a comma only when a company name exists: company "A" with store "B"
        // shows "A,B", and with no company the line is empty.
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.isEmpty(requestInfo.getCompanyName()) ? "" : requestInfo.getCompanyName());
        if (sb.length() > 0) {
        	sb.append(StringUtils.isEmpty(requestInfo.getStoreName()) ? "" : ("," + requestInfo.getStoreName()));
        }
        holder.store.setText(sb.toString());
        
        holder.mobile.setText(requestInfo.getMobilephone());
        // Every row ends with a status label; this adapter has no action button or popup.
        holder.status.setText(CommonEnum.InviteStatus.findLabel(requestInfo.getStatus()));
		return convertView;
	}

	public void clear() {
		requestList.clear();
		refresh();
	}
	
	public class RequestHolder {
		public int requestId;
		public ImageView iv;
		public TextView name;
		public TextView inviteDate;
		public TextView store;
		public TextView mobile;
		public TextView status;
	}
	
	

}
