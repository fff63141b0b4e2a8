/*
 * Shows a paged list of detail records for one team member, fetched from the chain/getuserdetail
 * endpoint using values passed in the launching intent. onCreate shows a spinner and reads the
 * extras, and initData loads page one. A drop-down reruns loadData, which rebuilds searchParams,
 * the FinalHttp client and pageNo. moreData reuses that shared state to append later pages to the
 * adapter. Both callbacks compare the server's total size with the adapter count to decide whether
 * the list offers more.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.MyDepsDetailAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.ChainUserDetailResponse;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyDepsDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.lv_list)
	private DropDownListView lv_list;
	/**
	 * The click attribute routes taps on iv_back to onBack by method name, so renaming onBack
	 * breaks the back button.
	 */
	@ViewInject(click = "onBack", id = R.id.iv_back)
	private ImageView iv_back;

	private MyDepsDetailAdapter myDepsDetailAdapter;

	private FinalHttp http;
	private AjaxParams searchParams;
	private int pageNo;
	private ProgressDialog pd;
	
	private String downUid;
	/**
	 * Holds -1 when the launching intent has no teamType extra, and is sent to the server as text.
	 */
	private int teamType;
	private String dataTpye;
	private String level;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_deps_detail);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载数据...");
		// Shown only once here; the first load response or failure dismisses it, and later reloads
		// only dismiss it again.
		pd.show();
		downUid=getIntent().getStringExtra("downUid");
		teamType=getIntent().getIntExtra("teamType",-1);
		dataTpye=getIntent().getStringExtra("dataTpye");
		level=getIntent().getStringExtra("level");
		// Requests the first page and wires the bottom and drop-down listeners.
		initData();
	}

	private void initData() {
		loadData(downUid,teamType,dataTpye,level);;
		refreshData();
	}

	/**
	 * 加载我的团队数据
	 */
	private void loadData(String downUid, int teamType,String dataTpye,String level) {
		// A fresh parameter set has no pageNo, so the first load and every refresh omit it;
		// moreData adds it, starting at 2.
		searchParams = new AjaxParams();
		pageNo = 1;
		http = new FinalHttp();
		searchParams.put("sid", app.getSid());
		// String concatenation turns a missing extra into the text "null" rather than dropping the
		// parameter.
		searchParams.put("downUid",downUid+"");
		searchParams.put("teamType", teamType+"");
		searchParams.put("dataTpye",dataTpye+"");
		searchParams.put("level",level+"");
		http.get(UriUtils.buildAPIUrl("chain/getuserdetail"), searchParams,
				new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						pd.dismiss();
						ChainUserDetailResponse vo = JsonUtils.jsonToJava(
								ChainUserDetailResponse.class, data);
						if (vo != null) {
							if (vo.getTotalSize() == 0) {
								// An empty result shows the repeating image background; otherwise
								// the plain window colour is used.
								lv_list.setBackgroundResource(R.drawable.bg_image_repeat);
							} else {
								lv_list.setBackgroundResource(R.color.window_bg);
							}
							if (vo.getData() != null) {
								// A new adapter replaces the old one, so a drop-down refresh
								// discards pages appended by moreData; if data is null, the
								// previous adapter stays.
								myDepsDetailAdapter = new MyDepsDetailAdapter(
										MyDepsDetailActivity.this,
										vo.getData());
								lv_list.setAdapter(myDepsDetailAdapter);
							}
							// Checks for an adapter from this or an earlier load; if the first
							// response has no data list, myDepsDetailAdapter is still null here.
							if (myDepsDetailAdapter != null && vo.getTotalSize() > myDepsDetailAdapter
									.getCount()) {
								lv_list.setHasMore(true);
							} else {
								lv_list.setHasMore(false);
							}
							// Both indicators are completed because this callback serves the
							// initial load and the drop-down refresh alike.
							lv_list.onBottomComplete();
							lv_list.onDropDownComplete();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						pd.dismiss();
						lv_list.onBottomComplete();
						lv_list.onDropDownComplete();
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	/**
	 * 滑到底部加载更多数据
	 */
	private void moreData() {
		// searchParams is null until loadData has run; initData calls loadData before the bottom
		// listener is registered.
		if (searchParams != null) {
			// pageNo is incremented before the request and is rolled back on failure.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("chain/getuserdetail"), searchParams,
					new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String data) {
							ChainUserDetailResponse vo = JsonUtils.jsonToJava(
									ChainUserDetailResponse.class, data);
							if (vo != null) {
								if (myDepsDetailAdapter != null) {
									myDepsDetailAdapter.addList(vo.getData());
									// For example, with a total of 25, a count of 20 after two
									// pages leaves more on; once a third page brings the count to
									// 25, it turns off.
									if (vo.getTotalSize() > myDepsDetailAdapter
											.getCount()) {
										lv_list.setHasMore(true);
									} else {
										lv_list.setHasMore(false);
									}
									lv_list.onBottomComplete();
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,String strMsg) {
							pageNo--;
							lv_list.onBottomComplete();
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Bottom events page forward through moreData, and drop-down events restart from page one
		// through loadData.
		lv_list.setOnBottomListener(new View.OnClickListener() {
			public void onClick(View v) {
				moreData();
			}
		});

		lv_list.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			public void onDropDown() {
                loadData(downUid,teamType,dataTpye,level);
			}
		});
	}
	
	public void onBack(View v){
		finish();
	}
}
