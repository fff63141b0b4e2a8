/*
 * Lists the houses that the logged-in broker has call records for, in three tabs chosen by
 * relationType. callRecordList reads the broker's CallRecord rows from the local FinalDb, keeps
 * the relation ids for the current tab and sends them as "houseIds"; the matching search* callback
 * then builds a fresh adapter. Pulling down reloads from page 1, and reaching the bottom calls
 * moreCallRecord, which bumps pageNo on the shared searchParams and appends rows through the more*
 * callbacks. Tab clicks reset pageNo to 1 only when the tab changes. Clearing deletes the current
 * tab's records from the database and hides the list.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.HouseListAdapter;
import com.solrolin.fybanks.b2b.adapter.NewHouseListAdapter;
import com.solrolin.fybanks.b2b.adapter.RentHouseListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CallRecord;
import com.solrolin.fybanks.b2b.vo.CallRecordVO;
import com.solrolin.fybanks.b2b.vo.NewHouseSearchVO;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 通话记录activity
 *
 */
public class CallRecordActivity extends BaseActivity {

	@ViewInject(click = "onButtonClick", id = R.id.btn_call_previous)
	private ImageView btnPrevious;

	@ViewInject(click = "onButtonClick", id = R.id.btn_call_clear)
	private Button btnClear;

	@ViewInject(click = "onFilterSelect", id = R.id.btn_list_house)
	private TextView btnHouse;

	@ViewInject(click = "onFilterSelect", id = R.id.btn_list_newhouse)
	private TextView btnNewHouse;

	@ViewInject(click = "onFilterSelect", id = R.id.btn_list_renthouse)
	private TextView btnRentHouse;

	@ViewInject(id = R.id.lv_call_list, itemClick = "onHouseItemClick")
	private DropDownListView callList;
	
	@ViewInject(id = R.id.tv_call_no_data_load)
	private LinearLayout txtNoData;
	
	/**
	 * Page last requested for the current tab; a failed more* request rolls it back so the same
	 * page is asked for again.
	 */
	private int pageNo = 1;
	Resources appResources = null;
	/**
	 * Created by each full load and reused by the paging calls, so paging keeps the same houseIds
	 * as the list it extends.
	 */
	private FinalHttp http = null; 
	AjaxParams searchParams = null;

	// 2 新房源
	// 3 租房
	private int relationType = 1;
	/**
	 * One adapter per tab, each null until that tab's first successful load; hasCurrentAdapter
	 * checks the one matching relationType.
	 */
	private HouseListAdapter houseAdapter;
	private NewHouseListAdapter newHouseAdapter;
	private RentHouseListAdapter rentHouseAdapter;
	private Intent intent;
	int screenWidth ;
    int screenHeight ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_record);
		appResources = this.getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;
		callList.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreCallRecord();
			}
		});
		// A pull-down rereads the database through callRecordList, so records added since the last
		// load are included.
		callList.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				pageNo = 1;
				callRecordList();
			}
		});
		callRecordList();
	}

	/**
	 * Loads the next page for the current tab. It does nothing before the first list load has set
	 * up searchParams and the current tab's adapter.
	 */
	private void moreCallRecord() {
		if(searchParams!=null && hasCurrentAdapter()){
			// Pre-increment: from page 1 this sends "2" and leaves pageNo at 2.
			searchParams.put("pageNo", String.valueOf(++pageNo));
		}else{
			// The bottom state must be completed even when nothing is sent, or the list stays in
			// its loading state.
			callList.onBottomComplete();
			return;
		}
		if (relationType == 1) {
			moreHouseCallRecord();
		} else if (relationType == 2) {

			moreNewHouseCallRecord();
		} else if (relationType == 3) {
			moreRentHouseCallRecord();
		}
	}

	/**
	 * Any relationType other than 1 or 2 falls through to the rent adapter.
	 */
	private boolean hasCurrentAdapter() {
		if (relationType == 1) {
			return houseAdapter != null;
		} else if (relationType == 2) {
			return newHouseAdapter != null;
		}
		return rentHouseAdapter != null;
	}

	private void moreHouseCallRecord() {
		http.get(UriUtils.buildAPIUrl("house/callRecord"), searchParams, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				CallRecordVO vo = JsonUtils.jsonToJava(CallRecordVO.class, data);
				if (vo != null) {
					houseAdapter.addHouse(vo.getData());
					// With totalSize 25, appending a second page that brings the count to 20 keeps
					// hasMore true; a count of 25 sets it false.
					if (vo.getTotalSize() > houseAdapter.getCount()) {
						callList.setHasMore(true);
					} else {
						callList.setHasMore(false);
					}
					callList.onBottomComplete();
					callList.onDropDownComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Example: a failed request for page 3 puts pageNo back to 2, so the next bottom
				// reach asks for 3 again.
				pageNo--;
				callList.onBottomComplete();
			}
		});
	}

	private void moreNewHouseCallRecord() {
		// New houses use their own path and parse into NewHouseSearchVO instead of CallRecordVO.
		http.get(UriUtils.buildAPIUrl("/new/house/callRecord"), searchParams, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				NewHouseSearchVO vo = JsonUtils.jsonToJava(NewHouseSearchVO.class, data);
				if (vo != null) {
					newHouseAdapter.addHouse(vo.getData());
					if (vo.getTotalSize() > newHouseAdapter.getCount()) {
						callList.setHasMore(true);
					} else {
						callList.setHasMore(false);
					}
					callList.onBottomComplete();
					callList.onDropDownComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pageNo--;
				callList.onBottomComplete();
			}
		});
	}

	private void moreRentHouseCallRecord() {
		http.get(UriUtils.buildAPIUrl("house/callRecord"), searchParams, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				CallRecordVO vo = JsonUtils.jsonToJava(CallRecordVO.class, data);
				if (vo != null) {
					// Only the bottom state is completed here; this path makes no drop-down
					// completion call.
					rentHouseAdapter.addHouse(vo.getData());
					if (vo.getTotalSize() > rentHouseAdapter.getCount()) {
						callList.setHasMore(true);
					} else {
						callList.setHasMore(false);
					}
					callList.onBottomComplete();

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pageNo--;
				callList.onBottomComplete();
			}
		});
	}

	private void callRecordList() {
		final FinalDb db = app.getDB();
		// Only rows whose brokerId matches the logged-in broker are read; relationType is split
		// out in the loop below.
		List<CallRecord> userList = db.findAllByWhere(CallRecord.class, "brokerId = " + app.getLoginUser().getBrokerId());
		List<Integer> houseIds = new ArrayList<Integer>();
		List<Integer> newHouseIds = new ArrayList<Integer>();
		List<Integer> rentHouseIds = new ArrayList<Integer>();
		// With no rows, each list becomes [0] so a request is still sent; with ids 12 and 15,
		// ArrayList.toString sends "[12, 15]".
		if (userList.size() > 0) {
			for (CallRecord record : userList) {
				if (record.getRelationType() == 1) {
					houseIds.add(record.getRelationId());
				} else if (record.getRelationType() == 2) {
					newHouseIds.add(record.getRelationId());
				} else if (record.getRelationType() == 3) {
					rentHouseIds.add(record.getRelationId());
				}
			}
		} else {
			houseIds.add(0);
			newHouseIds.add(0);
			rentHouseIds.add(0);// 默认查一次
		}
		// A fresh params object carries no pageNo, so a reload sends only houseIds until paging
		// adds one.
		searchParams = new AjaxParams();
		if (relationType == 1) {
			searchParams.put("houseIds", houseIds.toString());
		} else if (relationType == 2) {
			searchParams.put("houseIds", newHouseIds.toString());
		} else if (relationType == 3) {
			searchParams.put("houseIds", rentHouseIds.toString());
		}
		
		// A new FinalHttp is built per full load; the more* methods reuse it.
		http = new FinalHttp();
		if (relationType == 1) {
			searchHouseCallList();
		} else if (relationType == 2) {
			searchNewHouseCallList();
		} else if (relationType == 3) {
			searchRentHouseCallList();
		}
	}

	private void searchHouseCallList() {
		http.get(UriUtils.buildAPIUrl("house/callRecord"), searchParams, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				CallRecordVO vo = JsonUtils.jsonToJava(CallRecordVO.class, data);
				// The relationType check drops a reply that arrives after the user has switched to
				// another tab.
				if (vo != null && relationType == 1) {
					// A new adapter replaces the old rows on refresh, while the more* methods
					// append to the existing adapter; moreCallRecord does nothing until this
					// callback has set it.
					houseAdapter = new HouseListAdapter(CallRecordActivity.this, vo.getData());
					if(vo.getTotalSize()> houseAdapter.getCount()){
						callList.setHasMore(true);
					}else{
						callList.setHasMore(false);
					}
					callList.setAdapter(houseAdapter);
					// A total of 0 shows the no-data view and hides the clear button, but leaves
					// the list's own visibility unchanged.
					if (vo.getTotalSize() > 0) {
						txtNoData.setVisibility(View.GONE);
						callList.setVisibility(View.VISIBLE);
						btnClear.setVisibility(View.VISIBLE);
					} else {
						txtNoData.setVisibility(View.VISIBLE);
						btnClear.setVisibility(View.GONE);
					}
					callList.onBottomComplete();
					callList.onDropDownComplete();
				}
			}
		});
	}

	private void searchNewHouseCallList() {
		http.get(UriUtils.buildAPIUrl("/new/house/callRecord"), searchParams, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				NewHouseSearchVO vo = JsonUtils.jsonToJava(NewHouseSearchVO.class, data);
				// Same flow as the second-hand load, but it fills newHouseAdapter and accepts the
				// reply only while tab 2 is shown.
				if (vo != null && relationType == 2) {
					newHouseAdapter = new NewHouseListAdapter(CallRecordActivity.this, vo.getData());
					if(vo.getTotalSize()> newHouseAdapter.getCount()){
						callList.setHasMore(true);
					}else{
						callList.setHasMore(false);
					}
					callList.setAdapter(newHouseAdapter);	
					if (vo.getTotalSize() > 0) {
						txtNoData.setVisibility(View.GONE);
						callList.setVisibility(View.VISIBLE);
						btnClear.setVisibility(View.VISIBLE);
					} else {
						txtNoData.setVisibility(View.VISIBLE);
						btnClear.setVisibility(View.GONE);
					}
					callList.onBottomComplete();
					callList.onDropDownComplete();
				}

			}
		});
	}

	private void searchRentHouseCallList() {
		http.get(UriUtils.buildAPIUrl("house/callRecord"), searchParams, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				CallRecordVO vo = JsonUtils.jsonToJava(CallRecordVO.class, data);
				// Same flow, filling rentHouseAdapter and accepting the reply only while tab 3 is
				// shown.
				if (vo != null && relationType == 3) {
					rentHouseAdapter = new RentHouseListAdapter(CallRecordActivity.this, vo.getData());
					if(vo.getTotalSize()> rentHouseAdapter.getCount()){
						callList.setHasMore(true);
					}else{
						callList.setHasMore(false);
					}
					callList.setAdapter(rentHouseAdapter);
					if (vo.getTotalSize() > 0) {
						txtNoData.setVisibility(View.GONE);
						callList.setVisibility(View.VISIBLE);
						btnClear.setVisibility(View.VISIBLE);
					} else {
						txtNoData.setVisibility(View.VISIBLE);
						btnClear.setVisibility(View.GONE);
					}
					callList.onBottomComplete();
					callList.onDropDownComplete();
				}
			}
		});
	}

	/**
	 * 列表项单击事件
	 */
	public void onHouseItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each branch casts the row's tag to the holder type of the current tab's adapter, so the
		// tab and adapter must match when a row is clicked.
		intent = null;
		if (relationType == 1) {
			// 去二手房源详情界面
			intent = new Intent(CallRecordActivity.this, HouseDetailActivity.class);
			HouseListAdapter.HouseHolder holder = (HouseListAdapter.HouseHolder) view.getTag();
			intent.putExtra("houseId", holder.houseId);
		} else if (relationType == 2) {
			// 去新房源详情界面
			intent = new Intent(CallRecordActivity.this, NewHouseDetailActivity.class);
			com.solrolin.fybanks.b2b.adapter.NewHouseListAdapter.HouseHolder holder = (com.solrolin.fybanks.b2b.adapter.NewHouseListAdapter.HouseHolder) view.getTag();
			// New houses open their own detail screen and pass the holder's houseId under the key
			// "projectId".
			intent.putExtra("projectId", holder.houseId);
		} else if (relationType == 3) {
			// 去租房详情界面 （去二手房源详情界面）
			intent = new Intent(CallRecordActivity.this, HouseDetailActivity.class);
			com.solrolin.fybanks.b2b.adapter.RentHouseListAdapter.HouseHolder holder = (com.solrolin.fybanks.b2b.adapter.RentHouseListAdapter.HouseHolder) view.getTag();
			intent.putExtra("houseId", holder.houseId);
		}
		startActivity(intent);
	}

	/**
	 * 按钮点击事件
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call_previous:// 返回
			finish();
			break;
		case R.id.btn_call_clear:// 清空数据
			clearData();
			break;
		}
	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		FinalDb db = app.getDB();
		// Deletes records of the current type for the logged-in broker only.
		db.deleteByWhere(CallRecord.class, "relationType = " + relationType + " and brokerId = " + app.getLoginUser().getBrokerId());
		// The view switches to no-data without a reload; the adapter keeps its rows until the next
		// load replaces it.
		callList.setVisibility(View.GONE);
		txtNoData.setVisibility(View.VISIBLE);
		btnClear.setVisibility(View.GONE);
	}

	/**
	 * 改变搜索条件 1:二手房 2:新房 3:租房
	 */
	public void onFilterSelect(View v) {
		switch (v.getId()) {
		case R.id.btn_list_house:// 二手房
			// pageNo保留上一次的pageNo，如果第一次来或刷新页面则pageNo为1
			pageNo = relationType == 1 ? pageNo : 1;
			relationType = 1;// 改变当前列表类型的记录
			btnHouse.setBackgroundResource(R.drawable.bg_tab_click);
			btnNewHouse.setBackgroundResource(R.color.bg_select_01);
			btnRentHouse.setBackgroundResource(R.color.bg_select_01);
			// The no-data view is hidden before loading; the load callback shows it again if the
			// total is 0.
			txtNoData.setVisibility(View.GONE);

			// Reloads only when pageNo is 1. On tab 1 at page 3, tapping tab 1 again keeps the
			// list and sends nothing, while tapping tab 2 resets to page 1 and loads.
			if (pageNo == 1) {
				callRecordList();
			}
			break;
		case R.id.btn_list_newhouse:// 新房
			pageNo = relationType == 2 ? pageNo : 1;
			relationType = 2;
			btnHouse.setBackgroundResource(R.color.bg_select_01);
			btnNewHouse.setBackgroundResource(R.drawable.bg_tab_click);
			btnRentHouse.setBackgroundResource(R.color.bg_select_01);
			txtNoData.setVisibility(View.GONE);
			// The same rule applies for the new-house tab: only a tab change or being on page 1
			// triggers a reload.
			if (pageNo == 1) {
				callRecordList();
			}
			break;
		case R.id.btn_list_renthouse:// 租房
			pageNo = relationType == 3 ? pageNo : 1;
			relationType = 3;
			btnHouse.setBackgroundResource(R.color.bg_select_01);
			btnNewHouse.setBackgroundResource(R.color.bg_select_01);
			btnRentHouse.setBackgroundResource(R.drawable.bg_tab_click);
			txtNoData.setVisibility(View.GONE);
			// The same rule applies for the rent tab: reselecting it past page 1 leaves the
			// current rows in place.
			if (pageNo == 1) {
				callRecordList();
			}
			break;
		}
	}
}
