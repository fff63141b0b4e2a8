/*
 * Shows a paged list of referred users for one of two referral levels, picked by the "level"
 * intent extra or by the two tabs. loadReferrersData starts a fresh query by rebuilding
 * searchParams, resetting pageNo to 1 and, on success, replacing the adapter. moreReferrers reuses
 * those shared params, asks for the next page and appends to the adapter, so it does nothing until
 * a fresh load has run. Both paths set the list's has-more flag by comparing the server's total
 * size with the adapter's row count.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.ReferrerListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.MyGainResponse;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 推荐人
 */
public class MyReferrerActivity extends BaseActivity {

	/**
	 * Only IS_LOADING_YES_STYLE makes the data-loading text visible; pull-down refresh passes
	 * IS_LOADING_NO_STYLE.
	 */
	private final static int IS_LOADING_NO_STYLE = 0;
	private final static int IS_LOADING_YES_STYLE = 1;

	@ViewInject(id = R.id.lv_referrers)
	private DropDownListView lv_referrers;

	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;

	/**
	 * One-based page index: reset to 1 by each fresh load, raised before each next-page request
	 * and lowered again if that request fails.
	 */
	private int pageNo = 1;
	private FinalHttp http = null;

	/**
	 * Null until the first load, and moreReferrers skips paging while it is null.
	 */
	private AjaxParams searchParams = null;

	@ViewInject(id = R.id.vw_zj)
	private View vw_zj;

	@ViewInject(id = R.id.vw_jj)
	private View vw_jj;

	@ViewInject(click = "onClick", id = R.id.tv_zj)
	private TextView tv_zj;

	@ViewInject(click = "onClick", id = R.id.tv_jj)
	private TextView tv_jj;

	private ProgressDialog pd;

	/**
	 * Stays -1 when the intent carries no "level" extra; then neither tab is highlighted and -1 is
	 * sent as the level parameter.
	 */
	private static final int DEFAULT_SORT = -1;

	/** 推荐等级 */
	private int level = DEFAULT_SORT;

	private ReferrerListAdapter refAdapter;
	@ViewInject(click = "onClick", id = R.id.iv_back)
	private ImageView iv_back;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置ProgressDialog的样式为环形
		pd.setMessage("加载数据...");
		setContentView(R.layout.activity_referrer);

		level = getIntent().getIntExtra("level", level);

		if (level == 1) {
			tv_zj.setTextColor(getResources().getColor(R.color.yelow));
			tv_jj.setTextColor(getResources().getColor(R.color.gray));
			vw_zj.setVisibility(View.VISIBLE);
			vw_jj.setVisibility(View.INVISIBLE);
		}
		if (level == 2) {
			tv_zj.setTextColor(getResources().getColor(R.color.gray));
			tv_jj.setTextColor(getResources().getColor(R.color.yelow));
			vw_zj.setVisibility(View.INVISIBLE);
			vw_jj.setVisibility(View.VISIBLE);
		}

		// Runs the first load with the loading text shown, then hooks up the list's bottom and
		// pull-down listeners.
		initReferrers(level);
	}

	private void initReferrers(int level) {
		loadReferrersData(IS_LOADING_YES_STYLE, level);
		refreshData();
	}

	/**
	 * The pull-down listener reads the level field when it fires, so after a tab switch a refresh
	 * reloads the tab now selected.
	 */
	private void refreshData() {

		lv_referrers.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreReferrers();
			}
		});

		lv_referrers.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				loadReferrersData(IS_LOADING_NO_STYLE, level);
			}
		});
	}

	protected void moreReferrers() {
		if (searchParams != null) {
			// Pre-increment: after a fresh load at page 1, this request asks for page 2.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("gain/userinfo"), searchParams,
					new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String data) {
							MyGainResponse vo = JsonUtils.jsonToJava(
									MyGainResponse.class, data);
							// If no fresh load has succeeded, refAdapter is null and the page is
							// dropped without calling onBottomComplete.
							if (vo != null && refAdapter != null) {
								refAdapter.addReferrer(vo.getMyGains());
								// Example: total 25 with 20 rows now in the adapter keeps has-more
								// on; at 25 of 25 it is switched off.
								if (vo.getTotalSize() > refAdapter.getCount()) {
									lv_referrers.setHasMore(true);
								} else {
									lv_referrers.setHasMore(false);
								}
								lv_referrers.onBottomComplete();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							pageNo--;
							lv_referrers.onBottomComplete();
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
	}

	/**
	 * 推荐人 - 推荐列表
	 * 
	 * @param isLoad
	 */
	private void loadReferrersData(int isLoad, int level) {
		// New params and a new client replace the old ones, so later paging follows this level and
		// starts again from page 1.
		searchParams = new AjaxParams();
		pageNo = 1;
		http = new FinalHttp();
		searchParams.put("sid", app.getSid());
		searchParams.put("level", level + "");
		if (isLoad == IS_LOADING_YES_STYLE) {
			tvDataLoading.setVisibility(View.VISIBLE);// UI
		}
		http.get(UriUtils.buildAPIUrl("gain/userinfo"), searchParams,
				new BaseAjaxCallBack() {

					@Override
					public void onSuccess(String data) {
						pd.dismiss();
						MyGainResponse vo = JsonUtils.jsonToJava(
								MyGainResponse.class, data);
						tvDataLoading.setVisibility(View.GONE);// UI
						if (vo != null) {
							// A total of zero shows the repeating image background instead of the
							// plain window colour.
							if (vo.getTotalSize() == 0) {
								lv_referrers
										.setBackgroundResource(R.drawable.bg_image_repeat);
							} else {
								lv_referrers
										.setBackgroundResource(R.color.window_bg);
							}
							// A new adapter replaces the whole list, so switching level or
							// refreshing never mixes rows from earlier loads.
							refAdapter = new ReferrerListAdapter(
									MyReferrerActivity.this, vo.getMyGains());
							lv_referrers.setAdapter(refAdapter);
							if (vo.getTotalSize() > refAdapter.getCount()) {
								lv_referrers.setHasMore(true);
							} else {
								lv_referrers.setHasMore(false);
							}
							// Both completions are signalled because this load may come from the
							// first load, a tab click or a pull-down.
							lv_referrers.onBottomComplete();
							lv_referrers.onDropDownComplete();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						pd.dismiss();
						tvDataLoading.setVisibility(View.GONE);// UI
						lv_referrers.onBottomComplete();
						lv_referrers.onDropDownComplete();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Bound through the click attribute of the injected views; each tab click sets level, restyles
	 * both tabs and reloads from page 1.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_zj:
			level = 1;
			tv_zj.setTextColor(getResources().getColor(R.color.yelow));
			tv_jj.setTextColor(getResources().getColor(R.color.gray));
			vw_zj.setVisibility(View.VISIBLE);
			vw_jj.setVisibility(View.INVISIBLE);
			loadReferrersData(IS_LOADING_YES_STYLE, level);
			break;
		case R.id.tv_jj:
			level = 2;
			tv_zj.setTextColor(getResources().getColor(R.color.gray));
			tv_jj.setTextColor(getResources().getColor(R.color.yelow));
			vw_zj.setVisibility(View.INVISIBLE);
			vw_jj.setVisibility(View.VISIBLE);
			loadReferrersData(IS_LOADING_YES_STYLE, level);
			break;
		}

	}
}
