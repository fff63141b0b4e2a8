/*
 * Drives a pull-to-refresh list of follow-up records for one requirement, using a list and a
 * loading label that the caller supplies. Construction reads reqId from the activity intent, loads
 * the first page with the loading label shown, and registers the drop-down and bottom listeners.
 * initData rebuilds searchParams and resets pageNo. moreRequirement reuses that same params object
 * to request later pages and append them to the adapter. Both paths compare the server's total
 * size with the adapter's row count to decide whether the list offers more.
 */
package com.solrolin.fybanks.b2b.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.RequirementRecordListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.FollowListInfoList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 客户需求记录view
 *
 */
public class ClientNeedRecordView  extends LinearLayout{

	private LinearLayout view;
	private Activity mContext;
	
	private DropDownListView lv_requirement_record;
	private RequirementRecordListAdapter requireAdapter;
	private TextView tv_data_loading;
	private final int DEFAULT_SORT = -1;//默认排序
	private final int IS_LOADING_NO_STYLE = 0;//为否时是加[正在加载]标识的样式
	private final int IS_LOADING_YES_STYLE = 1;//为是时是显示[正在加载]提示的样式

	
	ProgressDialog pd = null;
	private B2BApp app = B2BApp.getInstance();
	private AjaxParams searchParams;
	private int reqId;
	/**
	 * One-based: initData sets it back to 1, and each bottom click raises it by one.
	 */
	private int pageNo = 1;//要加载的页码
	private FinalHttp http = null;
	private LinearLayout root;
	
	public ClientNeedRecordView(Activity context, DropDownListView lv_requirement_record, TextView tv_data_loading) {
		super(context);
		
		mContext = context;
        this.lv_requirement_record = lv_requirement_record;
        this.tv_data_loading = tv_data_loading;
        
		init(context);
	}

	private void init(Context context) {
		http = new FinalHttp();
		reqId=mContext.getIntent().getIntExtra("reqId", 0);
        initData(1);
        refreshData();
	}
	
	/**
	*  <p>方法简介：</p>
	*  <p>初始化数据内容</p>
	*
	*  @param isLoad 是否需要加载[正在加载]的样式
	 */
	private void initData(final int isLoad) {
		searchParams = new AjaxParams();

		pageNo = 1;
		if (isLoad == 1) {
			tv_data_loading.setVisibility(View.VISIBLE);
		}
		http = new FinalHttp();
		String detailUrl = UriUtils.buildAPIUrl("follow");
		// A fresh params object drops any pageNo left by moreRequirement, so a refresh always
		// fetches the first page again.
		searchParams = new AjaxParams();
		searchParams.put("sid", app.getSid());
		searchParams.put("category", "2");
		searchParams.put("relationId", reqId+"");
		pageNo = 1;
		http.get(detailUrl, searchParams, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				FollowListInfoList vo = JsonUtils.jsonToJava(FollowListInfoList.class, data);
				tv_data_loading.setVisibility(View.GONE);
				if (vo != null) {
					// An empty result switches the list background to the repeating image;
					// otherwise the window colour is used.
					if (vo.getTotalSize() == 0) {
						lv_requirement_record.setBackgroundResource(R.drawable.bg_image_repeat);
					} else {
						lv_requirement_record.setBackgroundResource(R.color.window_bg);
					}
					// A new adapter replaces the old one, discarding rows appended by earlier page
					// loads.
					requireAdapter = new RequirementRecordListAdapter(mContext,vo.getData());
					lv_requirement_record.setAdapter(requireAdapter);//为listView绑定适配器
					// For example, a total of 25 with 10 rows loaded keeps the bottom control
					// active; it turns off once the row count reaches 25.
					if (vo.getTotalSize() > requireAdapter.getCount()) {
						lv_requirement_record.setHasMore(true);
					}else{
						lv_requirement_record.setHasMore(false);
					}
					// Both completion calls run so the list leaves whichever state started this
					// request, drop-down or bottom load.
					lv_requirement_record.onBottomComplete();
					lv_requirement_record.onDropDownComplete();
					tv_data_loading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				tv_data_loading.setVisibility(View.GONE);
				lv_requirement_record.onBottomComplete();
				lv_requirement_record.onDropDownComplete();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	*  <p>方法简介：</p>
	*  <p>刷新内容</p>
	*
	*/
	private void refreshData(){
		lv_requirement_record.setOnBottomListener(new OnClickListener() {//设置底部点击监听
			@Override
		    public void onClick(View v) {  
				moreRequirement();
		    }  
		});
		
	    lv_requirement_record.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
		    /**  
		     * 下拉刷新监听回调方法
		     */
			@Override
		    public void onDropDown() {
				// A pull refresh passes 0, so the loading label stays hidden while the list's own
				// drop-down indicator shows.
				initData(IS_LOADING_NO_STYLE);
		    }
	    });
	}


	//加载更多客户需求记录
	private void moreRequirement(){
		// Guards against a click arriving before initData has built the search parameters.
		if (searchParams != null) {
			// The page number rises before the request and is lowered again if it fails.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("follow"), searchParams, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					FollowListInfoList vo = JsonUtils.jsonToJava(FollowListInfoList.class, data);
					if (vo != null && requireAdapter != null) {
						// New rows are appended to the existing adapter; if the adapter or the
						// parsed result is missing, nothing changes.
						requireAdapter.addHouse(vo.getData());
						if (vo.getTotalSize() > requireAdapter.getCount()) {
							lv_requirement_record.setHasMore(true);
						}else{
							lv_requirement_record.setHasMore(false);
						}
						lv_requirement_record.onBottomComplete();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					pageNo--;
					lv_requirement_record.onBottomComplete();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}

}
