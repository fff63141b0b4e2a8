/*
 * Shows a paged list of the broker's tasks from the "brokertask" endpoint and switches between two
 * task kinds, sent as "isOldType" (2 for today, 3 for recent). loadTodayTaskData starts a fresh
 * first-page query and replaces the shared searchParams, http client, page counter and adapter.
 * moreRequirement reuses those same params with a raised pageNo and appends the rows to the
 * adapter. Pulling down reloads the first page and reaching the bottom fetches the next one, and
 * both paths end by telling the DropDownListView that its pending gesture is done.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.api.v1.vo.BrokerTaskResponse;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.BrokerTaskListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyTaskActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Rebuilt on every first-page load; moreRequirement appends to whichever instance is current
	 * and skips the rows while it is null.
	 */
	private BrokerTaskListAdapter taskListAdapter;

	/**
	 * Values for loadTodayTaskData's isLoad argument: only 1 shows the loading text, and pull-down
	 * refresh passes 0 because the list shows its own indicator.
	 */
	private static final int IS_LOADING_NO_STYLE = 0;

	private static final int IS_LOADING_YES_STYLE = 1;

	private static final int DEFAULT_SORT = -1;

	/** 是否显示加载提示 **/
	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;

	@ViewInject(id = R.id.lv_task_list)
	private DropDownListView lv_task_list;

	/** 当前页 **/
	private int pageNo = 1;

	/**
	 * Shared by the first-page load and later page requests, and replaced on each first-page load.
	 */
	private FinalHttp http = null;

	/**
	 * Holds sid and isOldType from the latest first-page load, so page requests keep the same task
	 * kind; null until the first load runs.
	 */
	private AjaxParams searchParams = null;

	/** 2：今日任务，3：近期任务 **/
	private int type = 2;

	/** 跳转回退上一页 **/
	@ViewInject(id = R.id.btn_previous, click = "onClick")
	private ImageView btn_previous;

	@ViewInject(id = R.id.btn_today_task, click = "onClick")
	private Button btn_today_task;

	@ViewInject(id = R.id.btn_soon_task, click = "onClick")
	private Button btn_soon_task;

	/** 增加新任务 **/
	@ViewInject(id = R.id.tv_task_add, click = "onClick")
	private TextView tv_task_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_task_list);
		initTodayTask();
		lv_task_list.setOnItemClickListener(this);
	}

	/**
	 * Requests the first page for the current type with the loading text shown, then attaches the
	 * list's bottom and pull-down listeners again.
	 */
	private void initTodayTask() {

		loadTodayTaskData(IS_LOADING_YES_STYLE, type);
		refreshData();

	}

	private void refreshData() {
		// 上拉加载更多
		lv_task_list.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreRequirement();
			}
		});
		// 下拉重新加载
		lv_task_list.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				loadTodayTaskData(IS_LOADING_NO_STYLE, type);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and each time the screen comes back, for example after the add
		// screen finishes, so the list is rebuilt for the currently selected tab.
		initTodayTask();
	}

	private void loadTodayTaskData(int isLoad, int type) {
		searchParams = new AjaxParams();
		// Resetting to 1 keeps later page requests counting from this new first page; no pageNo
		// parameter goes out with this request.
		pageNo = 1;
		http = new FinalHttp();
		searchParams.put("sid", app.getSid());
		searchParams.put("isOldType", type + "");

		// 是否显示加载提示
		if (isLoad == IS_LOADING_YES_STYLE) {
			tvDataLoading.setVisibility(View.VISIBLE);
		}

		http.get(UriUtils.buildAPIUrl("brokertask"), searchParams,
				new BaseAjaxCallBack() {

					@Override
					public void onSuccess(String data) {
						BrokerTaskResponse vo = JsonUtils.jsonToJava(
								BrokerTaskResponse.class, data);

						// 不显示加载提示
						tvDataLoading.setVisibility(View.GONE);
						if (vo != null) {
							// A total of 0 gives the list the bg_image_repeat background; any
							// other total restores the plain window_bg color.
							if (vo.getTotalSize() == 0) {
								lv_task_list
										.setBackgroundResource(R.drawable.bg_image_repeat);
							} else {
								lv_task_list
										.setBackgroundResource(R.color.window_bg);
							}
							taskListAdapter = new BrokerTaskListAdapter(
									MyTaskActivity.this, vo.getData());
							lv_task_list.setAdapter(taskListAdapter);

							// Compares the server total with the rows held: with totalSize 25 and
							// 10 rows, hasMore becomes true and the bottom loader stays enabled.
							if (vo.getTotalSize() > taskListAdapter.getCount()) {
								lv_task_list.setHasMore(true);
							} else {
								lv_task_list.setHasMore(false);
							}
							// Both completion calls run so that whichever gesture started this
							// load, the initial one, pull-down or tab tap, is cleared.
							lv_task_list.onBottomComplete();
							lv_task_list.onDropDownComplete();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Clears the indicator and both gesture states just as a success does,
						// before the base callback handles the error.
						tvDataLoading.setVisibility(View.GONE);
						lv_task_list.onBottomComplete();
						lv_task_list.onDropDownComplete();
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	private void moreRequirement() {
		// Does nothing before the first load has created searchParams.
		if (searchParams != null) {
			// The page number rises before the request is sent and is rolled back if the
			// request fails, so the next scroll asks for the same page again.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("brokertask"), searchParams,
					new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String data) {
							BrokerTaskResponse vo = JsonUtils.jsonToJava(
									BrokerTaskResponse.class, data);
							if (vo != null && null != taskListAdapter) {
								taskListAdapter.addHouse(vo.getData());

								// Recomputed against the grown count: with totalSize 25, 20 rows
								// keeps hasMore true and 25 rows turns it off.
								if (vo.getTotalSize() > taskListAdapter
										.getCount()) {
									lv_task_list.setHasMore(true);
								} else {
									lv_task_list.setHasMore(false);
								}
								lv_task_list.onBottomComplete();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							pageNo--;
							lv_task_list.onBottomComplete();
							super.onFailure(t, errorNo, strMsg);
						}

					});
		}
	}

	/**
	 * Bound through the click attribute of the ViewInject annotations. The tab cases set type
	 * before reloading, so later pull-downs and onResume reload the same kind, and the chosen tab
	 * gets bg_tab_click while the other gets bg_select_01.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			this.finish();
			break;
		case R.id.tv_task_add:
			Intent intent = new Intent(this, MyTaskAddActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_today_task:
			type = 2;
			loadTodayTaskData(IS_LOADING_YES_STYLE, type);
			btn_today_task.setBackgroundResource(R.drawable.bg_tab_click);
			btn_soon_task.setBackgroundResource(R.color.bg_select_01);
			break;
		case R.id.btn_soon_task:
			type = 3;
			loadTodayTaskData(IS_LOADING_YES_STYLE, type);
			btn_today_task.setBackgroundResource(R.color.bg_select_01);
			btn_soon_task.setBackgroundResource(R.drawable.bg_tab_click);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(this, MyTaskDatailActivity.class);

		// The row view's tag is read as the TaskHolder kept by BrokerTaskListAdapter, and its
		// taskId goes to the detail screen as a string extra.
		BrokerTaskListAdapter.TaskHolder holder = (BrokerTaskListAdapter.TaskHolder) view.getTag();
		intent.putExtra("taskId", holder.taskId + "");
		startActivity(intent);
	}

}
