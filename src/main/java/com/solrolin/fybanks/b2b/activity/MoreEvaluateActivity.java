/*
 * Shows a product's evaluations in a list that reloads on pull-down and pages forward at the
 * bottom. loadEvaluateData starts again at page 1 with fresh parameters and a new adapter.
 * moreEvaluates reuses those parameters with the next page number and appends to the adapter. Both
 * decide whether more pages exist by comparing the server's total with the number of rows held.
 * The spinner dialog shown in onCreate is dismissed only by the first-page callbacks.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.CommodityEvaluateListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.MallProductEvaluateResponse;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MoreEvaluateActivity extends BaseActivity {
    
    /**
     * Passed to loadEvaluateData to choose whether tv_data_loading is shown, which happens only on
     * the first load.
     */
    private static final int	IS_LOADING_NO_STYLE = 0;
	
	private static final int	IS_LOADING_YES_STYLE = 1;
	
	private static final int	DEFAULT_SORT = -1;
	
	/**
	 * Last page requested. It is reset to 1 on reload, raised before each next-page request, and
	 * lowered again on failure, so a retry asks for the same page.
	 */
	private int pageNo;
    
    private ProgressDialog pd;
     
    @ViewInject(id = R.id.lv_evaluate)
	private DropDownListView lv_evaluate;
     
    @ViewInject(id = R.id.tv_data_loading)
	private TextView tv_data_loading;
    
    private CommodityEvaluateListAdapter evaluateListAdapter;
    
    /**
     * Null until the first load, so moreEvaluates does nothing before then. Each reload replaces
     * it.
     */
    private AjaxParams searchParams;
    
    private FinalHttp http = null;
    
    @ViewInject(click = "onClick", id = R.id.iv_evaluate_back)
  	private ImageView iv_evaluate_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_evaluate);
		pd = new ProgressDialog(this);
    	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载评价...");
		pd.show();
		http = new FinalHttp();
		initEvaluates();
	}
	
	/**
	 * 初始化评价
	 */
	private void initEvaluates() {
		loadEvaluateData(IS_LOADING_YES_STYLE);
		//下拉、上拉刷新
		refreshData();
	}
	
	/**
	 * 下拉和上拉刷新
	 */
	private void refreshData() {
		lv_evaluate.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreEvaluates();
			}
		});
		lv_evaluate.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				loadEvaluateData(IS_LOADING_NO_STYLE);
			}
		});
	}
	
	/**
	 * 点击更多获取评价信息
	 */
	private void moreEvaluates() {
		if(searchParams != null) {
			// Right after a reload pageNo is 1, so the first bottom request asks for page 2.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("mall/productevaluate"), searchParams, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					MallProductEvaluateResponse vo = JsonUtils.jsonToJava(MallProductEvaluateResponse.class, data);
					if(vo != null && evaluateListAdapter != null) {
						evaluateListAdapter.addCommodityEvaluate(vo.getData());
						// For example, with a total of 25 and 20 rows held, the list is told more
						// pages exist.
						if(vo.getTotalSize() > evaluateListAdapter.getCount()) { 
							lv_evaluate.setHasMore(true);
					 	} else {
					 		lv_evaluate.setHasMore(false);
					 	 }
						lv_evaluate.onBottomComplete();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					pageNo--;
					lv_evaluate.onBottomComplete();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}
	
	/**
	 * 初始化商品评价
	 * @param isLoad 是否显示加载提示
	 */
	private void loadEvaluateData(final int isLoad) {
		// A new object rather than an update, so productId and pageNo start fresh on every reload.
		searchParams = new AjaxParams();
		pageNo = 1;
		searchParams.put("pageNo", new StringBuilder().append(pageNo).toString());
		searchParams.put("productId", getIntent().getStringExtra("productId"));
		//进入加载商品评价时显示加载提示
		if(isLoad == IS_LOADING_YES_STYLE) {
			tv_data_loading.setVisibility(View.VISIBLE);
		}
		String url = UriUtils.buildAPIUrl("mall/productevaluate");
		http.get(url, searchParams, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				MallProductEvaluateResponse  vo = JsonUtils.jsonToJava(MallProductEvaluateResponse.class, data);
				tv_data_loading.setVisibility(View.GONE);
				if (vo != null) {
					// A total of 0 swaps the list background for the empty-state image.
					if(vo.getTotalSize() == 0) {
						lv_evaluate.setBackgroundResource(R.drawable.bg_image_repeat);
					} else {
						lv_evaluate.setBackgroundResource(R.color.window_bg);
					}
					// The new adapter replaces the old one, dropping any appended pages.
					evaluateListAdapter = new CommodityEvaluateListAdapter(MoreEvaluateActivity.this, vo.getData());
					lv_evaluate.setAdapter(evaluateListAdapter);
					if(vo.getTotalSize() > evaluateListAdapter.getCount()) { 
					    lv_evaluate.setHasMore(true);
					} else {
						lv_evaluate.setHasMore(false);
					}
					// Both states are cleared because either a bottom or a drop-down action may
					// have led here.
					lv_evaluate.onBottomComplete();
					lv_evaluate.onDropDownComplete();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				tv_data_loading.setVisibility(View.GONE);
				lv_evaluate.onBottomComplete();
				lv_evaluate.onDropDownComplete();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * Only iv_evaluate_back is wired to this handler, so any click closes the screen.
	 */
	public void onClick(View v) {
		finish();
	}
}
