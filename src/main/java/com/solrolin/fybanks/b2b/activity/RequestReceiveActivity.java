/*
 * Shows received requests, fetched page by page from the "request/receive" API. onCreate checks
 * the login, records the notification time and calls searchRequest, which creates the AjaxParams,
 * the FinalHttp client and the adapter. Each time the list reports its bottom, moreRequest reuses
 * those objects and appends the next page. The pageNo field is the state shared between these
 * calls. Any touch closes the adapter's dialog, and the send button swaps this screen for the
 * sent-requests one.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.RequestAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.RequestVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class RequestReceiveActivity extends BaseActivity {

	/**
	 * Last page number asked for; the first query sends no page number, so the first extra page
	 * requested is 2.
	 */
	private int pageNo = 1;
	int screenWidth;
	int screenHeight;
	Resources appResources = null;

	private FinalHttp http = null;
	AjaxParams searchParams = null;
	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;
	@ViewInject(id = R.id.layout_no_result)
	private View layoutNoResult;
	@ViewInject(id = R.id.lv_request, itemClick = "onRequestItemClick")
	private DropDownListView lvRequest;
	@ViewInject(click = "onBtnClick", id = R.id.btn_request_send)
	private Button btnRequestSend;
	@ViewInject(click = "onBtnClick", id = R.id.btn_previous)
	private ImageView btnPrevious;
	private RequestAdapter requestAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_receive);
		// If checkLogin returns false, nothing below runs and no data is loaded.
		if (checkLogin()) {
			updateNotificationTime(CommonEnum.NotificationMessageType.FRIEND_RECEIVE.getValue());
			layoutNoResult.setVisibility(View.GONE);
			appResources = getResources();

			screenWidth = appResources.getDisplayMetrics().widthPixels;
			screenHeight = appResources.getDisplayMetrics().heightPixels;
			// Reaching the list's bottom loads the next page through moreRequest.
			lvRequest.setOnBottomListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					moreRequest();
				}
			});
			searchRequest();
		}
	}

	/**
	 * Starts a fresh query; moreRequest reuses the params and client made here and does nothing
	 * until this has run.
	 */
	private void searchRequest() {
		// ajax
		searchParams = new AjaxParams();
		searchParams.put("sid", app.getSid());
		tvDataLoading.setVisibility(View.VISIBLE);

		http = new FinalHttp();
		http.get(UriUtils.buildAPIUrl("request/receive"), searchParams, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				RequestVO request = JsonUtils.jsonToJava(RequestVO.class, data);
				if (request != null) {
					requestAdapter = new RequestAdapter(RequestReceiveActivity.this, request.getData());
					// More pages exist while the server's total exceeds the rows held; for
					// example, a total of 25 with 10 rows loaded sets hasMore to true.
					if (request.getTotalSize() > requestAdapter.getCount()) {
						lvRequest.setHasMore(true);
					} else {
						lvRequest.setHasMore(false);
					}
					tvDataLoading.setVisibility(View.GONE);
					// With a total of zero the empty-result view is shown and no adapter is
					// attached to the list.
					if (request.getTotalSize() == 0) {
						layoutNoResult.setVisibility(View.VISIBLE);
					} else {
						layoutNoResult.setVisibility(View.GONE);
						lvRequest.setAdapter(requestAdapter);
					}
					// Tells the list that this load has finished.
					lvRequest.onBottomComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				tvDataLoading.setVisibility(View.GONE);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void moreRequest() {
		// searchParams stays null until searchRequest runs, so an earlier bottom event is ignored.
		if (searchParams != null) {
			// The page number is raised before the request is sent and is rolled back if the
			// request fails.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			searchParams.put("sid", app.getSid());
			http.get(UriUtils.buildAPIUrl("request/receive"), searchParams, new BaseAjaxCallBack() {

				@Override
				public void onSuccess(String data) {
					RequestVO request = JsonUtils.jsonToJava(RequestVO.class, data);
					if (request != null) {
						// Rows are appended to the existing adapter, so the check below compares
						// the total against every row loaded so far.
						requestAdapter.addRequest(request.getData());

						if (request.getTotalSize() > requestAdapter.getCount()) {
							lvRequest.setHasMore(true);
						} else {
							lvRequest.setHasMore(false);
						}
						lvRequest.onBottomComplete();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Undoes the increment so the next bottom event asks for the same page again;
					// the list's load state is still ended.
					pageNo--;
					lvRequest.onBottomComplete();
					super.onFailure(t, errorNo, strMsg);
				}

			});
		}
	}

	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		// Opens the sent-requests screen and finishes this one, so the two screens replace each
		// other rather than stacking.
		case R.id.btn_request_send:
			Intent intent = new Intent(this, RequestSendActivity.class);
			startActivity(intent);
			finish();

			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (requestAdapter != null) {
			requestAdapter.closeDialog();
		}
		return super.dispatchTouchEvent(event);
	}
}
