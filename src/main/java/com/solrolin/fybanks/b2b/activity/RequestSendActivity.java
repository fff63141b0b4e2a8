/*
 * Shows the requests the user has sent, fetched page by page from the "linkinvite/send" API. After
 * the login check, onCreate records the notification time and calls searchRequest, which sets up
 * the params, the HTTP client and the adapter. Reaching the list's bottom runs moreRequest, which
 * reuses those objects to append later pages and tracks the page in pageNo. The receive button
 * swaps this screen for the received-requests one.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.RequestSendAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.RequestVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class RequestSendActivity extends BaseActivity {

	/**
	 * Last page number requested; the initial query carries no page number, so the first extra
	 * page requested is 2.
	 */
	private int pageNo = 1;
	int screenWidth;
	int screenHeight;
	Resources appResources = null;

	private FinalHttp http = null;
	AjaxParams searchParams = null;
	@ViewInject(id = R.id.layout_no_result)
	private View layoutNoResult;
	@ViewInject(id = R.id.lv_request)
	private DropDownListView lvRequest;
	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;

	@ViewInject(click = "onBtnClick", id = R.id.btn_request_receive)
	private Button btnRequestReceive;
	@ViewInject(click = "onBtnClick", id = R.id.btn_previous)
	private ImageView btnPrevious;
	private RequestSendAdapter requestSendAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_send);
		// If checkLogin returns false, the layout stays empty and no query is sent.
		if (checkLogin()) {
			layoutNoResult.setVisibility(View.GONE);
			updateNotificationTime(CommonEnum.NotificationMessageType.FRIEND_SEND.getValue());
			appResources = getResources();

			screenWidth = appResources.getDisplayMetrics().widthPixels;
			screenHeight = appResources.getDisplayMetrics().heightPixels;

			// Each bottom event from the list loads the next page.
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
	 * Builds the query state that moreRequest later reuses; it must run before any further page
	 * can be fetched.
	 */
	private void searchRequest() {
		// ajax
		searchParams = new AjaxParams();
		searchParams.put("sid", app.getSid());
		tvDataLoading.setVisibility(View.VISIBLE);

		http = new FinalHttp();
		http.get(UriUtils.buildAPIUrl("linkinvite/send"), searchParams, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				RequestVO request = JsonUtils.jsonToJava(RequestVO.class, data);
				if (request != null) {
					requestSendAdapter = new RequestSendAdapter(RequestSendActivity.this, request.getData());
					// Sets hasMore when the server total is larger than the rows held; for
					// example, a total of 12 with 12 rows loaded sets it to false.
					if (request.getTotalSize() > requestSendAdapter.getCount()) {
						lvRequest.setHasMore(true);
					} else {
						lvRequest.setHasMore(false);
					}
					// An empty total shows the no-result view and leaves the list without an
					// adapter.
					if (request.getTotalSize() == 0) {
						layoutNoResult.setVisibility(View.VISIBLE);
					} else {
						layoutNoResult.setVisibility(View.GONE);
						lvRequest.setAdapter(requestSendAdapter);
					}
					// The loading label is hidden only after a parsed response or a failure.
					tvDataLoading.setVisibility(View.GONE);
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
		// Ignores bottom events that arrive before searchRequest has created searchParams.
		if (searchParams != null) {
			// Advances the page before the call; a failed request steps the counter back.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			searchParams.put("sid", app.getSid());
			http.get(UriUtils.buildAPIUrl("linkinvite/send"), searchParams, new BaseAjaxCallBack() {

				@Override
				public void onSuccess(String data) {
					RequestVO request = JsonUtils.jsonToJava(RequestVO.class, data);
					if (request != null) {
						// Adds the page's rows to the current adapter so its count covers every
						// row loaded so far.
						requestSendAdapter.addRequest(request.getData());

						if (request.getTotalSize() > requestSendAdapter.getCount()) {
							lvRequest.setHasMore(true);
						} else {
							lvRequest.setHasMore(false);
						}
						lvRequest.onBottomComplete();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Steps back so a retry asks for the same page, and ends the list's load
					// state.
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

		// Opens the received-requests screen and finishes this one, so only one of the two stays
		// open.
		case R.id.btn_request_receive:
			Intent intent = new Intent(this, RequestReceiveActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
