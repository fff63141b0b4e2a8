/*
 * Shows a paged list of rental houses from the "house" API, narrowed by three drop-down pickers: a
 * region hierarchy, a price range, and a "more" panel with four sub-filters. Each picker is a
 * PopupWindow built once in onCreate. Choosing an item updates the header label, closes the popup
 * and calls searchHouse, which reads the selected item of every filter adapter, rebuilds
 * searchParams and replaces the list. moreHouse reuses the same searchParams and FinalHttp with a
 * higher pageNo to append rows, so a search must run before any paging. The keyword arrives from
 * SearchHouseActivity through onActivityResult.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum.Purpose;
import com.solrolin.fybanks.b2b.CommonEnum.TradeType;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter.ListItem;
import com.solrolin.fybanks.b2b.adapter.RentHouseListAdapter;
import com.solrolin.fybanks.b2b.adapter.RentHouseListAdapter.HouseHolder;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseSearchVO;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * Also acts as the list's item-click listener, opening the detail screen for a tapped row.
 */
public class RentHouseListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Sent as the "sort" parameter when the sort sub-filter is unset or has an empty value.
	 */
	private static final int DEFAULT_SORT = -1;

	/**
	 * Flags for searchHouse: the YES style shows tvDataLoading while the request runs, and the NO
	 * style leaves it hidden.
	 */
	static final int IS_LOADING_NO_STYLE = 0;
	static final int IS_LOADING_YES_STYLE = 1;

	/**
	 * The click attribute names onFilterSelect by string, so that method must stay public, take a
	 * View, and keep its name.
	 */
	@ViewInject(click = "onFilterSelect", id = R.id.layout_region)
	private ViewGroup layoutRegion;
	@ViewInject(click = "onFilterSelect", id = R.id.layout_price)
	private ViewGroup layoutPrice;
	@ViewInject(click = "onFilterSelect", id = R.id.layout_more)
	private ViewGroup layoutMore;
	@ViewInject(id = R.id.sel_region)
	private TextView selRegion;
	@ViewInject(id = R.id.sel_price)
	private TextView selPrice;
	@ViewInject(id = R.id.sel_more)
	private TextView selMore;
	@ViewInject(id = R.id.iv_region_pointer)
	private ImageView ivRegionPointer;
	@ViewInject(id = R.id.iv_price_pointer)
	private ImageView ivPricePointer;
	@ViewInject(id = R.id.iv_more_pointer)
	private ImageView ivMorePointer;

	/**
	 * All four views marked this way route clicks to onButtonClick, which switches on the view id.
	 */
	@ViewInject(click = "onButtonClick", id = R.id.btn_previous)
	private ImageView btnPrevious;
	@ViewInject(click = "onButtonClick", id = R.id.btn_subscribe)
	private View btnSubscribe;
	@ViewInject(click = "onButtonClick", id = R.id.btn_nearby)
	private View btnNearby;

	/**
	 * Tapping the box opens a separate search screen instead of editing in place; the text shown
	 * is set from the returned keyword.
	 */
	@ViewInject(click = "onButtonClick", id = R.id.txt_search)
	private EditText txtSearch;

	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;

	@ViewInject(id = R.id.layout_search_no_result)
	private View noResultView;

	// 是否全国城市
	private boolean isAllCity;

	/**
	 * Top-level entries behind the region column; adapter row n maps to entry n-1 because row 0 is
	 * the "不限" row.
	 */
	private List<RegionInfo> regionInfoList;
	/**
	 * Third-level entries under the chosen block, filled only in all-city mode.
	 */
	private List<RegionInfo> cityInfoList;
	/**
	 * Unlike the top-level adapter, the block and third-level adapters are rebuilt each time a
	 * parent row is picked, which discards any earlier selection below that parent.
	 */
	private FilterListAdapter filterRegionAdapter;
	private FilterListAdapter filterBlockAdapter;
	private FilterListAdapter fileterThreeAdapter;
	private FilterListAdapter filterPriceAdapter;
	private FilterListAdapter filterMoreAdapter;
	/**
	 * The popup last opened by onFilterSelect; back presses and touch dispatch use it to close
	 * whatever is showing.
	 */
	private PopupWindow pwCurrent;
	private PopupWindow pwRegion;
	private PopupWindow pwPrice;
	private PopupWindow pwMore;
	/**
	 * Parallel to subMoreValueArrayResIds. Row i of the "more" menu uses entry i, and searchHouse
	 * reads slots 0 to 3 as room, decoration, area and sort, so all three orders must line up.
	 */
	private int[] subMoreTitleArrayResIds = { R.array.fc_room_title,
			R.array.fc_decoration_title, R.array.fc_area_title,
			R.array.fc_rent_sort_title };
	private int[] subMoreValueArrayResIds = { R.array.fc_room_value,
			R.array.fc_decoration_value, R.array.fc_area_value,
			R.array.fc_rent_sort_value };
	/**
	 * Filled lazily by getFilterSubMoreAdapter; a null slot means that sub-filter was never opened
	 * and is skipped by searchHouse.
	 */
	private FilterListAdapter[] filterSubMoreAdapters = new FilterListAdapter[subMoreTitleArrayResIds.length];

	private boolean isNoCityInfo = false;
	private AlertDialog alert = null;

	private DropDownListView dataListView;
	private RentHouseListAdapter renthouseAdapter;
	/**
	 * Used by showSelector to size the popups.
	 */
	int screenWidth, screenHeight;

	/**
	 * Search keyword. It stays null until a search returns, and it is sent as "kw" on every
	 * request.
	 */
	private String kw;
	/**
	 * Last page requested. searchHouse resets it to 1 and moreHouse moves it forward.
	 */
	private int pageNo = 1;

	Resources appResources = null;
	/**
	 * Replaced on each search and reused by moreHouse for the following pages.
	 */
	private FinalHttp http = null;

	/**
	 * Built fresh by searchHouse; moreHouse adds "pageNo" to the same object so the filters carry
	 * over.
	 */
	AjaxParams searchParams = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_house_list);

		isAllCity = getIntent().getBooleanExtra("isAllCity", false);

		appResources = getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;

		dataListView = (DropDownListView) findViewById(R.id.lv_house);
		dataListView.setOnItemClickListener(this);

		// The popups are built before the first search so the filter adapters already exist and
		// searchHouse reads their default selections.
		initPopupWindow();
		searchHouse(IS_LOADING_YES_STYLE);
		refreshData();
	}

	/**
	 * Hooks paging and pull-to-refresh onto the list; both end up in the request methods below.
	 */
	@SuppressWarnings("static-access")
	private void refreshData() {
		// 滚动到底部加载更多
		dataListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				moreHouse();
			}
		});
		// 下拉刷新
		dataListView
				.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
					@Override
					public void onDropDown() {
						// Refresh keeps the banner hidden and starts again from page 1.
						searchHouse(RentHouseListActivity.this.IS_LOADING_NO_STYLE);
					}
				});

		registerForContextMenu(dataListView);
	}

	/**
	 * Row 0 is "不限" with an empty-string value, which searchHouse treats as "no filter"; the other
	 * rows carry region ids. Example: regions A(id 5) and B(id 9) give rows ["不限":"", A:5, B:9].
	 */
	private FilterListAdapter initFilterRegionAdapter(
			List<RegionInfo> regionInfoList) {
		List<ListItem> itemList = new ArrayList<ListItem>();
		itemList.add(new ListItem("不限", ""));
		for (RegionInfo ri : regionInfoList) {
			itemList.add(new ListItem(ri.getName(), Integer.valueOf(ri.getId())));
		}
		FilterListAdapter adapter = new FilterListAdapter(this, itemList, 0);
		return adapter;
	}

	/**
	 * Fills up to three columns. In all-city mode the hierarchy comes from app.getCityRegionList
	 * and uses three levels; otherwise it starts from the current city's sub-regions and uses two.
	 * With no city info it returns before filterRegionAdapter is set, so the picker stays empty
	 * and searchHouse falls back to its city or nationwide branch.
	 */
	private void initRegionSelectList(View v) {
		ListView lvRegion = (ListView) v.findViewById(R.id.lv_menu_one);
		final ListView lvBlock = (ListView) v.findViewById(R.id.lv_menu_two);
		final ListView lvDetail = (ListView) v.findViewById(R.id.lv_menu_three);

		if (isAllCity) {
			regionInfoList = app.getCityRegionList();
		} else {
			RegionInfo cityInfo = B2BApp.getInstance().getCityInfo();
			if (cityInfo == null) {
				return;
			}
			regionInfoList = cityInfo.getSubRegion();
		}

		filterRegionAdapter = initFilterRegionAdapter(regionInfoList);
		filterRegionAdapter
				.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
					@Override
					public void onClick(int position, View view,
							ViewGroup parent) {
						filterRegionAdapter.select(position);

						// Clearing the top level is enough, because every regionId branch in
						// searchHouse requires a non-empty top-level value, so older block or
						// third-level selections are ignored.
						if (position == 0) {
							selRegion.setText("区域");
							pwRegion.dismiss();
							lvBlock.setVisibility(View.GONE);
							lvDetail.setVisibility(View.GONE);
							searchHouse(IS_LOADING_YES_STYLE);
						} else {
							lvBlock.setVisibility(View.VISIBLE);
							lvDetail.setVisibility(View.GONE);
							// Offset by one for the "不限" row.
							final RegionInfo ri = regionInfoList.get(position - 1);
							filterBlockAdapter = initFilterRegionAdapter(ri
									.getSubRegion());
							// In city mode the block column is the last level, so it takes the
							// level-two background here; in all-city mode the third column takes
							// it instead.
							if (!isAllCity) {
								filterBlockAdapter
										.setBackgroundResource(R.drawable.bg_picker_item_level_two);
							}
							filterBlockAdapter
									.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
										@Override
										public void onClick(int position,
												View view, ViewGroup parent) {
											filterBlockAdapter
													.select(position);
											// In all-city mode the block column is an intermediate
											// level: a real row opens the third column rather than
											// searching.
											if (isAllCity) {
												// Picking "不限" here leaves the top-level row
												// selected and the block value empty, so searchHouse
												// filters by the top-level region id.
												if (position == 0) {
													selRegion
															.setText("区域");
													pwRegion.dismiss();
													lvBlock.setVisibility(View.GONE);
													lvDetail.setVisibility(View.GONE);
													searchHouse(IS_LOADING_YES_STYLE);

												} else {
													lvDetail.setVisibility(View.VISIBLE);
													// Row n maps to block n-1 of the chosen region, and
													// its children fill the third column.
													cityInfoList = ri
															.getSubRegion()
															.get(position - 1)
															.getSubRegion();

													for (int i = 0; i < cityInfoList
															.size(); i++) {
														System.out
																.println("name:"
																		+ cityInfoList
																				.get(i)
																				.getName());
													}

													fileterThreeAdapter = initFilterRegionAdapter(cityInfoList);
													fileterThreeAdapter
															.setBackgroundResource(R.drawable.bg_picker_item_level_two);
													fileterThreeAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
														@Override
														public void onClick(
																int position,
																View view,
																ViewGroup parent) {
															fileterThreeAdapter
																	.select(position);
															// Same fallback one level down: an empty third-level
															// value makes searchHouse use the block id.
															if (position == 0) {
																selRegion
																		.setText("区域");
																pwRegion
																		.dismiss();
																lvBlock.setVisibility(View.GONE);
																lvDetail.setVisibility(View.GONE);
																searchHouse(IS_LOADING_YES_STYLE);
															} else {
																ListItem item = fileterThreeAdapter
																		.getSelectedItem();
																System.out
																		.println("item----->"
																				+ item.title
																				+ "   "
																				+ item.value);
																if (item != null
																		&& !StringUtils
																				.isEmpty(item.value
																						.toString())) {
																	selRegion
																			.setText(item.title);
																} else {
																	selRegion
																			.setText(fileterThreeAdapter
																					.getSelectedItem().title);
																}
																pwRegion
																		.dismiss();
																searchHouse(IS_LOADING_YES_STYLE);
															}
														}
													});
													lvDetail.setAdapter(fileterThreeAdapter);
												}
											} else {
												// City mode ends here. On "不限" the label shows the
												// parent region's title and the search uses the
												// parent's id. Example: region "X" then "不限" gives
												// the label "X" and regionId set to X's id.
												ListItem item = filterBlockAdapter
														.getSelectedItem();
												if (item != null
														&& !StringUtils
																.isEmpty(item.value
																		.toString())) {
													selRegion.setText(item.title);
												} else {
													selRegion
															.setText(filterRegionAdapter
																	.getSelectedItem().title);
												}
												pwRegion.dismiss();
												searchHouse(IS_LOADING_YES_STYLE);
											}
										}
									});
							lvBlock.setAdapter(filterBlockAdapter);
						}
					}
				});

		lvRegion.setAdapter(filterRegionAdapter);
	}

	/**
	 * Single-column picker built from two parallel resource arrays. Tapping the row that is
	 * already selected only closes the popup, with no new request.
	 */
	private void initPriceSelectList(View v) {
		ListView lvPrice = (ListView) v.findViewById(R.id.lv_menu_one);
		String[] priceTitles = appResources
				.getStringArray(R.array.fc_rent_price_title);
		String[] priceValues = appResources
				.getStringArray(R.array.fc_rent_price_value);

		List<ListItem> itemList = new ArrayList<ListItem>();
		for (int i = 0; i < priceTitles.length; i++) {
			itemList.add(new ListItem(priceTitles[i], priceValues[i]));
		}

		filterPriceAdapter = new FilterListAdapter(this, itemList, 0);
		filterPriceAdapter
				.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
					@Override
					public void onClick(int position, View view,
							ViewGroup parent) {
						boolean isSearch = true;
						// The selection must be checked before select() changes it.
						if (filterPriceAdapter.isSelected(position)) {
							isSearch = false;
						}
						filterPriceAdapter.select(position);
						if (isSearch) {
							ListItem item = filterPriceAdapter
									.getSelectedItem();
							// An empty value stands for "no limit", so the label goes back to its
							// default.
							if (item != null
									&& !StringUtils.isEmpty(item.value
											.toString())) {
								selPrice.setText(item.title);
							} else {
								selPrice.setText("租金");
							}
						}
						pwPrice.dismiss();
						if (isSearch) {
							searchHouse(IS_LOADING_YES_STYLE);
						}
					}
				});

		lvPrice.setAdapter(filterPriceAdapter);
	}

	/**
	 * Pairs titles[i] with values[i]; the value array must be at least as long as the title array,
	 * or indexing throws.
	 */
	private FilterListAdapter initFilterAdapterFromArrayResource(
			int titleResId, int valueResId) {
		String[] titles = appResources.getStringArray(titleResId);
		String[] values = appResources.getStringArray(valueResId);

		List<ListItem> itemList = new ArrayList<ListItem>();
		for (int i = 0; i < titles.length; i++) {
			itemList.add(new ListItem(titles[i], values[i]));
		}
		FilterListAdapter adapter = new FilterListAdapter(this, itemList, 0);
		return adapter;
	}

	/**
	 * Creates the adapter for sub-filter position on first use and caches it. Its click handler
	 * rebuilds the combined "more" label from every sub-filter and then searches.
	 */
	private FilterListAdapter getFilterSubMoreAdapter(final int position) {
		if (filterSubMoreAdapters[position] == null) {
			filterSubMoreAdapters[position] = initFilterAdapterFromArrayResource(
					subMoreTitleArrayResIds[position],
					subMoreValueArrayResIds[position]);
			final FilterListAdapter subMoreAdapter = filterSubMoreAdapters[position];
			subMoreAdapter
					.setBackgroundResource(R.drawable.bg_picker_item_level_two);
			subMoreAdapter
					.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
						@Override
						public void onClick(int pos, View view, ViewGroup parent) {
							subMoreAdapter.select(pos);

							// Joins the titles of all sub-filters whose value is non-empty with
							// "|", then drops the trailing separator. Example: "A|B|" becomes
							// "A|B"; when nothing is chosen the default label is shown.
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < filterSubMoreAdapters.length; i++) {
								FilterListAdapter adapter = filterSubMoreAdapters[i];
								if (adapter != null
										&& !StringUtils.isEmpty(String
												.valueOf(adapter
														.getSelectedItem().value))) {
									sb.append(
											adapter.getSelectedItem().title)
											.append("|");
								}
							}
							if (sb.length() == 0) {
								selMore.setText("更多");
							} else {
								selMore.setText(sb.substring(0,
										sb.length() - 1));
							}
							pwMore.dismiss();

							searchHouse(IS_LOADING_YES_STYLE);
						}
					});
		}

		return filterSubMoreAdapters[position];
	}

	// 更多选中的布局
	private void initMoreSelectList(View v) {
		ListView lvMore = (ListView) v.findViewById(R.id.lv_menu_one);
		final ListView lvSubMore = (ListView) v.findViewById(R.id.lv_menu_two);
		String[] moreTitles = appResources
				.getStringArray(R.array.fc_rent_more_title);

		List<ListItem> itemList = new ArrayList<ListItem>();
		for (int i = 0; i < moreTitles.length; i++) {
			itemList.add(new ListItem(moreTitles[i], Integer.valueOf(i)));
		}
		filterMoreAdapter = new FilterListAdapter(this, itemList, 0);
		filterMoreAdapter
				.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
					@Override
					public void onClick(int position, View view,
							ViewGroup parent) {
						filterMoreAdapter.select(position);
						lvSubMore.setVisibility(View.VISIBLE);
						lvSubMore
								.setAdapter(getFilterSubMoreAdapter(position));
					}
				});
		lvMore.setAdapter(filterMoreAdapter);


		// Showing slot 0 at build time also creates it, so on the first search slot 0 exists and
		// slots 1 to 3 are still null.
		lvSubMore.setVisibility(View.VISIBLE);
		// 房型
		lvSubMore.setAdapter(getFilterSubMoreAdapter(0));
	}

	/**
	 * Region and "more" use the two-column layout and price uses one. The popups are
	 * non-focusable, so key events stay with the activity, which is why onBackPressed closes them
	 * itself.
	 */
	private void initPopupWindow() {
		View v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
		pwRegion = new PopupWindow(v);
		pwRegion.setOutsideTouchable(true);
		pwRegion.setFocusable(false);
		initRegionSelectList(v);

		v = getLayoutInflater().inflate(R.layout.picker_level_one, null);
		pwPrice = new PopupWindow(v);
		pwPrice.setOutsideTouchable(true);
		pwPrice.setFocusable(false);
		initPriceSelectList(v);

		v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
		pwMore = new PopupWindow(v);
		pwMore.setOutsideTouchable(true);
		pwMore.setFocusable(false);
		initMoreSelectList(v);

	}

	/**
	 * Size is set on every show: full screen width and 60% of screen height, for example 1920 px
	 * tall gives 1152 px, placed below the separator view.
	 */
	private void showSelector(PopupWindow pw) {
		pw.setWidth(screenWidth);
		pw.setHeight((int) (screenHeight * 0.6));
		View anchor = findViewById(R.id.v_sep_line);
		pw.showAsDropDown(anchor);
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			// 如果有搜索词则返回前一列表页面，否则返回首页
			if (!StringUtils.isEmpty(kw)) {
				// The new list is started without a keyword, so it shows the unfiltered results.
				Intent intent = new Intent(this, RentHouseListActivity.class);
				intent.putExtra("isAllCity", isAllCity);
				startActivity(intent);
			}
			finish();
			break;
		// Request code 0 is the value onActivityResult checks.
		case R.id.txt_search: {
			// If search returns without RESULT_OK the list and the keyword in the box stay as they are.
			Intent intent = new Intent(this, SearchHouseActivity.class);
			intent.putExtra("tradeType", TradeType.RENT.getValue());
			intent.putExtra("purpose", Purpose.HOUSE.getValue());
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.btn_subscribe: {
			Intent intent = new Intent(this, SubscriptionRentHouseActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_nearby: {
			Intent intent = new Intent(this, NearbyRentHouseActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Closes any open popup, resets all three arrows, then highlights the tapped header and opens
	 * its popup. Because dispatchTouchEvent already closes the popup on the touch that caused this
	 * click, tapping the open header reopens it rather than toggling it.
	 */
	public void onFilterSelect(View v) {
		if (pwCurrent != null && pwCurrent.isShowing()) {
			pwCurrent.dismiss();
		}

		ivRegionPointer.setImageResource(R.drawable.ic_down_pointer01);
		ivPricePointer.setImageResource(R.drawable.ic_down_pointer01);
		ivMorePointer.setImageResource(R.drawable.ic_down_pointer01);

		switch (v.getId()) {
		case R.id.layout_region:
			pwCurrent = pwRegion;
			ivRegionPointer
					.setImageResource(R.drawable.ic_down_pointer01_selected);
			break;
		case R.id.layout_price:
			pwCurrent = pwPrice;
			ivPricePointer
					.setImageResource(R.drawable.ic_down_pointer01_selected);
			break;
		case R.id.layout_more:
			pwCurrent = pwMore;
			ivMorePointer
					.setImageResource(R.drawable.ic_down_pointer01_selected);
			break;
		default:
			break;
		}

		// Stays null only if no known header was ever tapped.
		if (pwCurrent != null) {
			showSelector(pwCurrent);
		}
	}

	/**
	 * The house id comes from the HouseHolder stored as the row view's tag, so each row view must
	 * carry one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, HouseDetailActivity.class);
		intent.putExtra("houseId", ((HouseHolder) view.getTag()).houseId);
		intent.putExtra("sid", "");
		startActivity(intent);
	}

	/**
	 * Back closes an open picker first, and only leaves the screen when no picker is showing.
	 */
	@Override
	public void onBackPressed() {
		if (pwCurrent != null && pwCurrent.isShowing()) {
			pwCurrent.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Any touch reaching the activity window closes the open picker, and the event is still
	 * dispatched normally; touches inside the popup belong to its own window and do not pass
	 * through here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pwCurrent != null && pwCurrent.isShowing()) {
			pwCurrent.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// The keyword replaces the old one, and the new search keeps the current filter
			// selections.
			kw = data.getStringExtra("kw");
			txtSearch.setText(kw);
			searchHouse(IS_LOADING_YES_STYLE);
		}
	}

	// 搜索房屋
	private void searchHouse(final int isLoad) {
		searchParams = new AjaxParams();
		searchParams.put("tradeType", String.valueOf(TradeType.RENT.getValue()));
		searchParams.put("purpose", String.valueOf(Purpose.HOUSE.getValue()));
		searchParams.put("kw", kw);

		// 首先按区域过滤
		String regionId = "";
		// Each adapter may still be null here; region adapters are created only after their column
		// is used.
		if (filterRegionAdapter != null) {
			regionId = String.valueOf(filterRegionAdapter.getSelectedItem().value);
		}
		String blockId = "";
		if (filterBlockAdapter != null) {
			blockId = String.valueOf(filterBlockAdapter.getSelectedItem().value);
		}
		String threeId = "";
		if (fileterThreeAdapter != null) {
			threeId = String.valueOf(fileterThreeAdapter.getSelectedItem().value);
		}
		// 优先使用最细一级的区域ID
		if (!StringUtils.isEmpty(regionId) && !StringUtils.isEmpty(blockId) && !StringUtils.isEmpty(threeId)) {
			searchParams.put("regionId", threeId);
		} else if (!StringUtils.isEmpty(regionId) && !StringUtils.isEmpty(blockId)) {
			searchParams.put("regionId", blockId);
		} else if (!StringUtils.isEmpty(regionId)) {
			// This branch reads app.isAllCity(), not the isAllCity field taken from the intent.
			searchParams.put("regionId", regionId);
		} else if (!app.isAllCity()) {
			// 全国时不传地区,否则加城区ID
			searchParams.put("regionId", String.valueOf(app.getCityId()));
		}

		// 价格
		String priceRange = "";
		if (filterPriceAdapter != null) {
			priceRange = String.valueOf(filterPriceAdapter.getSelectedItem().value);
		}
		if (!StringUtils.isEmpty(priceRange)) {
			String[] range = priceRange.split("-");
			if (range.length > 0) {
				searchParams.put("priceFrom", range[0]);
			}
			if (range.length > 1) {
				searchParams.put("priceTo", range[1]);
			}
		}
		// 房型
		if (filterSubMoreAdapters[0] != null) {
			// The cast holds because these rows were built from string arrays.
			String roomRange = (String) filterSubMoreAdapters[0].getSelectedItem().value;
			if (!StringUtils.isEmpty(roomRange)) {
				String[] range = roomRange.split("-");
				if (range.length > 0) {
					searchParams.put("roomFrom", range[0]);
				}
				if (range.length > 1) {
					searchParams.put("roomTo", range[1]);
				}
			}
		}
		// 装修
		if (filterSubMoreAdapters[1] != null
				&& !StringUtils
						.isEmpty(String.valueOf(filterSubMoreAdapters[1]
								.getSelectedItem().value))) {
			searchParams.put("decorationState", String.valueOf(filterSubMoreAdapters[1]
					.getSelectedItem().value));
		}
		// 面积
		if (filterSubMoreAdapters[2] != null) {
			String areaRange = (String) filterSubMoreAdapters[2].getSelectedItem().value;
			if (!StringUtils.isEmpty(areaRange)) {
				String[] range = areaRange.split("-");
				if (range.length > 0) {
					searchParams.put("areaFrom", range[0]);
				}
				if (range.length > 1) {
					searchParams.put("areaTo", range[1]);
				}
			}
		}
		// 排序方式
		if (filterSubMoreAdapters[3] != null
				&& !StringUtils
						.isEmpty(String.valueOf(filterSubMoreAdapters[3]
								.getSelectedItem().value))) {
			searchParams.put("sort", String.valueOf(filterSubMoreAdapters[3]
					.getSelectedItem().value));
		} else {
			searchParams.put("sort", String.valueOf(DEFAULT_SORT));
		}

		// Paging restarts here so the next moreHouse call asks for page 2.
		pageNo = 1;
		if (isLoad == IS_LOADING_YES_STYLE) {
			tvDataLoading.setVisibility(View.VISIBLE);
		}

		http = new FinalHttp();
		http.get(UriUtils.buildAPIUrl("house"), searchParams,
				new BaseAjaxCallBack() {

					@Override
					public void onSuccess(String data) {
						// A successful parse replaces the adapter, and the list keeps paging while
						// the server total exceeds the rows held. Example: total 45 with 20 loaded
						// sets hasMore to true.
						HouseSearchVO vo = JsonUtils.jsonToJava(
								HouseSearchVO.class, data);
						tvDataLoading.setVisibility(View.GONE);
						if (vo != null) {
							if (vo.getTotalSize() == 0) {
								noResultView.setVisibility(View.VISIBLE);
							} else {
								noResultView.setVisibility(View.GONE);
							}

							renthouseAdapter = new RentHouseListAdapter(
									RentHouseListActivity.this, vo.getData());
							dataListView.setAdapter(renthouseAdapter);

							if (vo.getTotalSize() > renthouseAdapter.getCount()) {
								dataListView.setHasMore(true);
							} else {
								dataListView.setHasMore(false);
							}

							dataListView.onBottomComplete();
							dataListView.onDropDownComplete();
						}
					}

					// The previous list stays visible, and both refresh indicators are ended so
					// the list can accept a new pull or scroll.
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						tvDataLoading.setVisibility(View.GONE);

						dataListView.onBottomComplete();
						dataListView.onDropDownComplete();

					}
				});
	}

	// 提示当前城市无房源数据对话框
	private void popupNoDataDialog() {
		// On confirm it sets isNoCityInfo, hides the no-result view, searches again and clears the
		// alert reference.
		Builder builder = new Builder(this);
		builder.setTitle("信息提示");
		builder.setMessage("没有当前城市房源数据，查看全国城市!");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				isNoCityInfo = true;
				noResultView.setVisibility(View.GONE);
				searchHouse(IS_LOADING_YES_STYLE);
				alert.dismiss();
				alert = null;
			}
		});
		// 创建一个Dialog
		alert = builder.create();
		// 显示dialog
		alert.show();
	}

	/**
	 * Waits about two seconds off the UI thread, then runs a search on the UI thread in
	 * onPostExecute; the empty result array is not read.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// An interrupt only cuts the wait short, and the search still runs.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return new String[] { };
		}
		@Override
		protected void onPostExecute(String[] result) {
			searchHouse(IS_LOADING_YES_STYLE);
			super.onPostExecute(result);
		}
	}

	// 往下拉增加数据
	private void moreHouse() {
		// searchParams and http are set together in searchHouse, so when this check passes http is
		// non-null and the current filters are reused. The pre-increment asks for the next page,
		// for example 2 right after a search.
		if (searchParams != null) {
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("house"), searchParams,
					new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String data) {
							HouseSearchVO vo = JsonUtils.jsonToJava(
									HouseSearchVO.class, data);

							if (vo != null) {
								// Appends rather than replaces.
								renthouseAdapter.addHouse(vo.getData());

								// Rows are appended, so the count compared here includes every
								// page loaded so far.
								if (vo.getTotalSize() > renthouseAdapter.getCount()) {
									dataListView.setHasMore(true);
								} else {
									dataListView.setHasMore(false);
								}

								dataListView.onBottomComplete();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// Rolls the counter back so the next scroll retries the same page.
							pageNo--;
							dataListView.onBottomComplete();
						}
					});
		}
		
	}
}
