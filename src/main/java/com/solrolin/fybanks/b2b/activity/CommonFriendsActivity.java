/*
 * Lists contacts linked to a target broker, loaded page by page from the "linkmem" endpoint, and
 * opens a detail screen for a tapped row. searchLinkMember builds the shared searchParams (session
 * id and targetBrokerId) and sets a new adapter for the first page. When the DropDownListView
 * reaches its bottom, moreLinkMember adds the next page number to those same params and appends to
 * that adapter. After each parsed response, the list's "has more" flag comes from comparing the
 * server's total count with the rows held.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.LinkMemberAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.LinkMemberVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * B2B常用联系人列表
 */
public class CommonFriendsActivity extends BaseActivity {

	int screenWidth;

	int screenHeight;

	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;
	
	@ViewInject(id = R.id.lv_link_member,itemClick="onLinkMemberItemClick")
	private DropDownListView lvLinkMember;
	
	@ViewInject(id = R.id.btn_previous,click="onBtnClick")
	private ImageView btnPrevious;
	
	@ViewInject(id = R.id.layout_no_result)
	private LinearLayout layoutNoResult;
	
	/**
	 * searchLinkMember sends no pageNo; moreLinkMember raises this before each request, so the
	 * first pull asks for page 2.
	 */
	private int  pageNo = 1;
	
	Resources appResources = null;

	AjaxParams searchParams = null;

	private FinalHttp http = null;
	
	private LinkMemberAdapter linkMemberAdapter;
	
	private int targetBrokerId = 0;
	
	//房号id
	private int houseId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_friends_list);
		appResources = this.getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;
		// The launching intent must carry extras; getInt returns 0 for a missing targetBrokerId or
		// houseId.
		Bundle bundle = this.getIntent().getExtras();
		targetBrokerId = bundle.getInt("targetBrokerId");
		houseId = bundle.getInt("houseId");
		// Registered before the first search, so a bottom hit can arrive before searchParams
		// exists; moreLinkMember ignores it until then.
		lvLinkMember.setOnBottomListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				moreLinkMember();
			}
			
		});
		searchLinkMember();
	}
	
	/**
	 * 加载搜索经纪人列表
	 */
	private void searchLinkMember(){
		searchParams = new AjaxParams();
		searchParams.put("sid", app.getSid());
		searchParams.put("targetBrokerId", String.valueOf(targetBrokerId));
		tvDataLoading.setVisibility(View.VISIBLE);
		http = new FinalHttp();
		http.get(UriUtils.buildAPIUrl("linkmem"),
					searchParams, new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String data) {
							LinkMemberVO vo = JsonUtils.jsonToJava(LinkMemberVO.class, data);
							if (vo != null) {
								linkMemberAdapter = new LinkMemberAdapter(CommonFriendsActivity.this,vo.getData());
								// With totalSize 25 and 10 rows loaded, has-more is true; once the
								// adapter holds 25 rows, the list stops offering more.
								if(vo.getTotalSize()>linkMemberAdapter.getCount()){
									lvLinkMember.setHasMore(true);
								}else{
									lvLinkMember.setHasMore(false);
								}
								
								// The no-result panel is decided only here, from the first page.
								if(linkMemberAdapter.getCount()==0){
									layoutNoResult.setVisibility(View.VISIBLE);
								}else{
									layoutNoResult.setVisibility(View.GONE);
								}
								
								lvLinkMember.setAdapter(linkMemberAdapter);
								tvDataLoading.setVisibility(View.GONE);
								lvLinkMember.onBottomComplete();
							}
						}
						
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// On failure the list and adapter stay as they were, so later pull-ups
							// still find a null adapter if no first page has parsed.
							tvDataLoading.setVisibility(View.GONE);
						}
					});
	}
	
	/**
	 * 加载更多经纪人
	 */
	private void moreLinkMember() {
		if (searchParams != null) {
			searchParams.put("pageNo", String.valueOf(++pageNo));
			// The session id is put again on every page, so the current value is sent.
			searchParams.put("sid", app.getSid());
			http.get(UriUtils.buildAPIUrl("linkmem"),
					searchParams, new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String data) {
							LinkMemberVO vo = JsonUtils.jsonToJava(LinkMemberVO.class, data);
							if (vo != null) {
								// Relies on a first-page response having parsed and set the
								// adapter.
								linkMemberAdapter.addLinkMember(vo.getData());
								if(vo.getTotalSize()>linkMemberAdapter.getCount()){
									lvLinkMember.setHasMore(true);
								}else{
									lvLinkMember.setHasMore(false);
								}
								lvLinkMember.onBottomComplete();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// Undoing the increment makes the next bottom hit request the same
							// page again.
							pageNo--;
							lvLinkMember.onBottomComplete();
							super.onFailure(t, errorNo, strMsg);
						}
						});
		}
	}

	/**
	 * 关闭本页面，返回上一页
	 */
	public void onBtnClick(View view){
		switch (view.getId()) {
		case R.id.btn_previous:
			finish();
			break;

		default:
			break;
		}
	}
	
	public void onLinkMemberItemClick(AdapterView<?> parent,final View view,int position,long id) {
		Intent intent = new Intent(this,CooperationHouseInfoActivity.class);
		// The row's tag must be the adapter's LinkMemberHolder; the two scores are forwarded as
		// the text shown in the row.
		LinkMemberAdapter.LinkMemberHolder holder = (LinkMemberAdapter.LinkMemberHolder) view.getTag();
		intent.putExtra("superId", holder.targetBrokerId);
		intent.putExtra("scoreNum", holder.truthScore.getText());
		intent.putExtra("serviceNum", holder.serviceScore.getText());
		// houseId is not used on this screen; it is only handed on to the detail screen.
		intent.putExtra("houseId", houseId);
		startActivity(intent);
	}
}
