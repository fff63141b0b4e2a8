/*
 * Binds received request records to list rows and lets the user accept or deny pending ones.
 * getView fills a cached RequestHolder for each row. Rows whose status is INVITATION show an
 * operate button, and clicking it builds a popup with accept and deny choices; every other status
 * shows its label instead. Choosing an option dismisses the popup and posts the new status with
 * the session sid to request/updatestatus. The popup is shared state: each click replaces
 * mPopupWindow, and closeDialog lets the host dismiss whatever is showing.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.RequestInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 请求列表
 *
 */
public class RequestAdapter extends BaseAdapter {

	/**
	 * Shows a zero-padded month and day only, with no year or time.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
	private int itemResourceId = R.layout.request_item;
	private List<RequestInfo>  requestList;
	private FinalBitmap finalBitmap;
	private PopupWindow mPopupWindow;
	/**
	 * Both http and searchParams are replaced on every operateRequest call, so they hold only the
	 * most recent submission.
	 */
	private FinalHttp http = null;
	AjaxParams searchParams = null;
	private Context context;
	
	public RequestAdapter(Context context, List<RequestInfo> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount and clear work before any data arrives.
		requestList = (list == null) ? (new ArrayList<RequestInfo>()) : list;
		finalBitmap = FinalBitmap.create(context); 
	}
	
	/**
	 * Null or empty batches are ignored without a redraw; otherwise the batch is appended and the
	 * list notified.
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		RequestHolder holder = null;
		final RequestInfo requestInfo = (RequestInfo) getItem(position);
		if (convertView == null) {
			holder = new RequestHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			holder.iv = (ImageView) convertView.findViewById(R.id.request_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.request_item_name);
			holder.inviteDate = (TextView) convertView.findViewById(R.id.request_item_date);
			holder.store = (TextView) convertView.findViewById(R.id.request_item_store);
			holder.mobile = (TextView) convertView.findViewById(R.id.request_item_mobile);
			holder.status = (TextView) convertView.findViewById(R.id.request_item_status);
			holder.operate= (ImageView) convertView.findViewById(R.id.btn_request_item);
			convertView.setTag(holder);
		} else {
			holder = (RequestHolder) convertView.getTag();
        }
		
		// The holder records which request it currently shows, so an asynchronous response can
		// tell whether the row has since been recycled.
		holder.requestId = requestInfo.getRequestId();
		
        if (StringUtils.isEmpty(requestInfo.getHeadImagePath())) { //若图片Path不存在，则显示默认图片
        	holder.iv.setImageResource(R.raw.nophoto);
        } else {
    		String imageUrl = UriUtils.buildImageUrl(requestInfo.getHeadImagePath(), requestInfo.getRequestId(), CommonEnum.ImageSize.D01);
    		finalBitmap.display(holder.iv, imageUrl);
    	}
        
        holder.name.setText(requestInfo.getSendUserName());
        holder.inviteDate.setText(simpleDateFormat.format(requestInfo.getSendDate()));
        
        // The store is added after a comma only when a company is present: "A" and "B" give "A,B",
        // while an empty company gives an empty line even if a store exists.
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.isEmpty(requestInfo.getCompanyName()) ? "" : requestInfo.getCompanyName());
        if (sb.length() > 0) {
        	sb.append(StringUtils.isEmpty(requestInfo.getStoreName()) ? "" : ("," + requestInfo.getStoreName()));
        }
        holder.store.setText(sb.toString());
        
        holder.mobile.setText(requestInfo.getMobilephone());
        final int status =  requestInfo.getStatus();
        // A final copy of the holder is needed by the anonymous listener. The listener is set
        // again on every bind, so a recycled button acts on the new position.
        final RequestHolder  rHolder=holder;
        // Each branch sets the visibility of both views, so a recycled row never keeps the
        // previous row's button or label state.
        if (status == CommonEnum.RequestRecordStatus.INVITATION.getValue()) {
        	holder.status.setVisibility(View.GONE);
        	holder.operate.setVisibility(View.VISIBLE);
        	holder.operate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getPopupWindowInstance(position, rHolder);
					mPopupWindow.showAsDropDown(v);
				}			
            });
        } else {
        	holder.operate.setVisibility(View.GONE);
        	holder.status.setVisibility(View.VISIBLE);
        	holder.status.setText(CommonEnum.RequestRecordStatus.findLabel(status));
        }
		return convertView;
	}

	public void clear() {
		requestList.clear();
		refresh();
	}
	
	/**
	 * Builds a fresh popup on every call and replaces mPopupWindow; the click handler then shows
	 * it under the clicked button.
	 */
	private void getPopupWindowInstance(int position, RequestHolder rHolder) {
		initPopuptWindow(position, rHolder);
	}
	
	private void initPopuptWindow(final int position, final RequestHolder rHolder) {
		View popupWindow = LayoutInflater.from(context).inflate(
				R.layout.request_popup_window, null);
		TextView tvAcceptRequest = (TextView) popupWindow
				.findViewById(R.id.tv_accept_request);
		TextView tvDenytRequest = (TextView) popupWindow
				.findViewById(R.id.tv_deny_request);
		tvAcceptRequest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				operateRequest(CommonEnum.RequestRecordStatus.ACCEPT.getValue(),position, v, rHolder);
			}
		});
		tvDenytRequest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				operateRequest(CommonEnum.RequestRecordStatus.DENY.getValue(),position, v, rHolder);
			}
		});
		mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
	}
	
	/**
	 * Looks up the request by the position captured at bind time and closes the popup before the
	 * network call. It then posts sid, requestId and status as form parameters, where status is
	 * ACCEPT's or DENY's value depending on the option chosen.
	 */
	private void operateRequest(final int status, final int position, View v, final RequestHolder rHolder) {
		final RequestInfo requestInfo = requestList.get(position);
		searchParams = new AjaxParams();
		searchParams.put("sid",B2BApp.getInstance().getSid());
		searchParams.put("requestId", String.valueOf(requestInfo.getRequestId()));
		searchParams.put("status", String.valueOf(status));
		mPopupWindow.dismiss();
		http = new FinalHttp();
		// On success the new status is kept in the RequestInfo, so a later rebind shows it; the
		// captured holder is updated only if it still shows the same request.
		http.post(UriUtils.buildAPIUrl("request/updatestatus"), searchParams, new BaseAjaxCallBack() {

			public void onSuccess(String t) {
				Toast.makeText(context, "操作成功!",Toast.LENGTH_SHORT).show();
				requestInfo.setStatus(status);
				if (rHolder.requestId == requestInfo.getRequestId()) {
					rHolder.operate.setVisibility(View.GONE);
					rHolder.status.setVisibility(View.VISIBLE);
					rHolder.status.setText(CommonEnum.RequestRecordStatus.findLabel(status));
				}
			}
			// A failure goes only to the base callback, leaving both the stored status and the row
			// unchanged.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Does nothing when no popup has been created yet or when it is already hidden.
	 */
	public void closeDialog() {
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
		}
	}

	public class RequestHolder {
		public int requestId;
		public ImageView iv;
		public TextView name;
		public TextView inviteDate;
		public TextView store;
		public TextView mobile;
		public TextView status;
		public ImageView operate;
	}
	
	

}
