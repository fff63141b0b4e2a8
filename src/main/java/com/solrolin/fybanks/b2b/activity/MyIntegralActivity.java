/*
 * Shows the user's score totals and a paged score log with pull-down refresh and load-more at the
 * bottom. loadIntegrals resets the query to page 1 and rebuilds the adapter from the first reply.
 * moreIntegrals reuses the same url, params and FinalHttp client to append later pages. Both
 * compare getTotalSize with the adapter's count to decide whether more pages exist.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.MyIntegralListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerScoreVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity {
	
	@ViewInject(click = "onClick", id = R.id.iv_back)
	private ImageView iv_back;
	private MyIntegralListAdapter integralListAdapter;
	/**
	 * url, searchParams and http are shared between the first load and each later page, so
	 * moreIntegrals always queries what loadIntegrals last set up.
	 */
	private String url;
	/**
	 * The page the list has reached. It resets to 1 on every full load.
	 */
	private int pageNo;
	private AjaxParams searchParams;
	@ViewInject(id = R.id.lv_integral_list)
	private DropDownListView lv_integral_list;
	@ViewInject(id = R.id.tv_restScore)
	private TextView tv_restScore;
	private ProgressDialog pd;
	@ViewInject(id = R.id.ln_root)
	private LinearLayout ln_root;
	@ViewInject(id = R.id.tv_totalScore)
	private TextView tv_totalScore;
	@ViewInject(id = R.id.ln_root1)
	private LinearLayout ln_root1;
	@ViewInject(id = R.id.ln_root2)
	private LinearLayout ln_root2;
	private FinalHttp http;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载数据...");
		pd.show();
		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		loadIntegrals();
		// The listeners are attached after the first request has started, but they only run on
		// user gestures, so the order does not matter for that request.
		refreshData();
	}

	/**
	 * 上拉加载更多
	 */
	private void refreshData() {
		lv_integral_list.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreIntegrals();
			}
		});
		// 刷新
		lv_integral_list.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				loadIntegrals();
			}
		});

	}

	/**
	 * 从接口中网络加载新的数据
	 */
	private void loadIntegrals() {
		// The first request carries only sid. A pageNo parameter is added only once moreIntegrals
		// runs, and a full reload creates fresh params without it.
		url = UriUtils.buildAPIUrl("userinfo/score");
		searchParams = new AjaxParams();
		pageNo = 1;
		http = new FinalHttp();

		searchParams.put("sid", app.getSid());

		http.get(url, searchParams, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				pd.dismiss();
				BrokerScoreVO vo = JsonUtils.jsonToJava(BrokerScoreVO.class, json);
				if (vo != null) {
					setData1(vo);
					// A total of zero hides ln_root2 and switches the list to the repeat
					// background. Any other total shows it again.
					if(vo.getTotalSize()==0){
						ln_root2.setVisibility(View.GONE);
						lv_integral_list.setBackgroundResource(R.drawable.bg_image_repeat);
					}else{
						ln_root2.setVisibility(View.VISIBLE);
						lv_integral_list.setBackgroundResource(R.color.window_bg);
						}
					// A new adapter replaces the old one on each full load, so a pull-down refresh
					// discards the pages appended before it.
					integralListAdapter = new MyIntegralListAdapter(
							MyIntegralActivity.this, vo.getLogs());
					lv_integral_list.setAdapter(integralListAdapter);
					// More pages are offered while the server total exceeds the rows held. For
					// example, a total of 25 with 10 rows held gives true, and 25 with 25 gives
					// false.
					if (vo.getTotalSize() > integralListAdapter.getCount()) {
						lv_integral_list.setHasMore(true);
					} else {
						lv_integral_list.setHasMore(false);
					}
					// Both completion calls are made so the list leaves its loading state
					// whichever gesture started this request.
					lv_integral_list.onBottomComplete();
					lv_integral_list.onDropDownComplete();
				} else {
					// A reply that does not parse hides ln_root1 and leaves the list and score
					// views untouched.
					ln_root.setBackgroundResource(R.drawable.bg_image_repeat);
					ln_root1.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				lv_integral_list.onBottomComplete();
				lv_integral_list.onDropDownComplete();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 加载更多
	 */
	private void moreIntegrals() {
		// searchParams is null until loadIntegrals has run, so a bottom event before then does
		// nothing.
		if (searchParams != null) {
			// pageNo is raised before the request and lowered again when the page does not come,
			// so a retry asks for the same page.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(url, searchParams, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					BrokerScoreVO vo = JsonUtils.jsonToJava(BrokerScoreVO.class, data);
					// Appending needs a parsed reply, a log list and an adapter from a full load.
					// If any one is missing, the page is treated as not received.
					if (vo != null && vo.getLogs() != null && integralListAdapter != null) {
						integralListAdapter.addIntegral(vo.getLogs());
						if (vo.getTotalSize() > integralListAdapter.getCount()) {
							lv_integral_list.setHasMore(true);
						} else {
							lv_integral_list.setHasMore(false);
						}
						lv_integral_list.onBottomComplete();
					} else {
						pageNo--;
						lv_integral_list.onBottomComplete();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					pageNo--;
					lv_integral_list.onBottomComplete();
					// This failure path also ends any pull-down state, matching the full-load
					// failure handler.
					lv_integral_list.onDropDownComplete();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}
	
	/**
	 * Writes only the two score totals. The list is filled separately by the caller.
	 */
	private void setData1(BrokerScoreVO brokerScore) {
		tv_restScore.setText(brokerScore.getRestScore()+"");
		tv_totalScore.setText(brokerScore.getTotalScore()+"");	
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}

	}

	

}
