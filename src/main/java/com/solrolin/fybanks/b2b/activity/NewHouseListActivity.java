/*
 * Shows a paged list of new-house projects, limited to the current city unless the app is set to
 * all cities. searchNewHouse loads page 1 and replaces the adapter. moreNewHouse asks for the next
 * page with the same request parameters and HTTP client, and appends the rows. These two share
 * searchParams, pageNo and http, so moreNewHouse does nothing until a first search has built
 * searchParams. A pull-down reloads from page 1, a tap at the bottom loads more, and tapping a row
 * opens its detail screen.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.NewHouseListAdapter01;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.NewHouseSearchVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class NewHouseListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Values for searchNewHouse's isLoad argument. Only 1 shows the loading text; refreshes pass
	 * 0.
	 */
	static final int IS_LOADING_NO_STYLE = 0;
	static final int IS_LOADING_YES_STYLE = 1;
	
	Resources appResources = null;

	@ViewInject(id = R.id.tv_data_loading) //数据动画加载
	private TextView tvDataLoading;//
	private DropDownListView dataListView;
	
	@ViewInject(id = R.id.btn_previous, click = "onButtonClick")
	private ImageView btnPrevious;

	private NewHouseListAdapter01 newHouseAdapter;
	private FinalHttp http = null;
	AjaxParams searchParams = null;

	private boolean isNoCityInfo = false;

	private AlertDialog alert = null;//弹出窗口

	private boolean bSearchCity = false;
	private int pageNo = 1;//分页索引
	int screenWidth;
	int screenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_house_list);
		appResources = getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;
		
		dataListView = (DropDownListView) findViewById(R.id.lv_newhouse);
		dataListView.setOnItemClickListener(this);

		// Listeners are registered before the first search, so its completion calls reach a list
		// that is already wired.
		refreshData();
		searchNewHouse(1);
	}

	private void searchNewHouse(int isLoad) {// 加载所有楼盘信息
		bSearchCity = false;

		// A fresh params object drops any pageNo left over from earlier paging.
		searchParams = new AjaxParams();
		pageNo = 1;

		// regionId is added only when the app is not in all-city mode, and bSearchCity records
		// whether it was.
		if (!app.isAllCity())// 设置当前城市
		{
			searchParams.put("regionId", String.valueOf(app.getCityId()));
			bSearchCity = true;
		}

		if(isLoad==IS_LOADING_YES_STYLE) tvDataLoading.setVisibility(View.VISIBLE);
		http = new FinalHttp();
		http.get(UriUtils.buildAPIUrl("newhouse"), searchParams,new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {

				NewHouseSearchVO houseResult = JsonUtils.jsonToJava(NewHouseSearchVO.class, data);
			
				tvDataLoading.setVisibility(View.GONE);
				if (houseResult != null) {// 添加数据到适配器
					// A total of 0 switches the list to the empty-state background.
					if (houseResult.getTotalSize() == 0) {
						dataListView.setBackgroundResource(R.drawable.bg_image_repeat);
					} else {
						dataListView.setBackgroundResource(R.color.window_bg);
					}

					// The adapter is replaced, not appended to, so a refresh discards any pages
					// loaded before.
					newHouseAdapter = new NewHouseListAdapter01(NewHouseListActivity.this, houseResult.getData());
					dataListView.setAdapter(newHouseAdapter);
					// More pages remain while the server total exceeds the rows held; for example,
					// a total of 25 with 10 rows loaded gives true.
					if (houseResult.getTotalSize() > newHouseAdapter.getCount()) {
						dataListView.setHasMore(true);
					} else {
						dataListView.setHasMore(false);
					}

					// Both completions are called because this request may come from either a
					// pull-down or the first load.
					dataListView.onDropDownComplete();
					dataListView.onBottomComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				super.onFailure(t, errorNo, strMsg);
				// On failure the old adapter and rows stay, and only the loading text and both
				// indicators are cleared.
				tvDataLoading.setVisibility(View.GONE);
				
				dataListView.onBottomComplete();
				dataListView.onDropDownComplete();

			}
		});
	}

	/**
	 * On confirm it sets isNoCityInfo, reruns a first-page search with the loading text, restores
	 * the normal background, and clears the alert field.
	 */
	private void popupNoDataDialog() {// 获取全国所有城市信息

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("信息提示");
		builder.setMessage("没有当前城市房源数据，查看全国城市!");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				isNoCityInfo = true;
				searchNewHouse(1);
				dataListView.setBackgroundResource(R.color.window_bg);
				alert.dismiss();
				alert = null;
			}
		});
		alert = builder.create();
		alert.show();
	}

	private void moreNewHouse() {
		if (null == searchParams)
			return;

		// pageNo is raised before the request; after page 1 this asks for page 2. regionId is kept
		// because the same params object is reused.
		searchParams.put("pageNo", String.valueOf(++pageNo));
		http.get(UriUtils.buildAPIUrl("newhouse"), searchParams, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				NewHouseSearchVO moreNewHouse =JsonUtils.jsonToJava(NewHouseSearchVO.class, data);
				if (null != moreNewHouse) {
					// Rows are appended to the current adapter.
					newHouseAdapter.addHouse(moreNewHouse.getData());
					if (moreNewHouse.getTotalSize() > newHouseAdapter.getCount()) {
						dataListView.setHasMore(true);
					} else {
						dataListView.setHasMore(false);
					}
					dataListView.onBottomComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Undoes the increment so the next bottom tap asks for the same page again. For
				// example, a failed request for page 3 sets pageNo back to 2, and the retry asks
				// for 3.
				pageNo--;
				dataListView.onBottomComplete();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Sleeps about two seconds off the UI thread, then runs a silent first-page search in
	 * onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			searchNewHouse(0);
			super.onPostExecute(result);
		}
	}

	private void refreshData() {

		// A tap at the list's bottom loads the next page; a pull-down reloads page 1 without the
		// loading text.
		dataListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreNewHouse();
			}
		});
		dataListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				//自动更新数据
				searchNewHouse(0);
			}
		});
		
		registerForContextMenu(dataListView);
	}

	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.btn_previous: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewHouseDetailActivity.class);
		// The project id is read from the row view's tag, which must be a
		// NewHouseListAdapter01.HouseHolder.
		int houseId = ((NewHouseListAdapter01.HouseHolder)view.getTag()).houseId;
		intent.putExtra("projectId", houseId);
		startActivity(intent);
	}

}
