/*
 * Shows a scrollable list of houses for sale and lets the user narrow it with three popup filters:
 * region (up to three cascading levels), price, and "more" (rooms, area, sort). Each filter's
 * current choice is kept as the selected item of a FilterListAdapter, and searchHouse reads all of
 * them to build a fresh query that replaces the list. moreHouse reuses that same query with a
 * higher page number and appends the results. The popups and their adapters are built in onCreate
 * before the first search. Only one popup is tracked as open at a time, and any touch or a back
 * press closes it. A keyword returned from the search screen is added to every later query.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter;
import com.solrolin.fybanks.b2b.adapter.HouseListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseListInfo;
import com.solrolin.fybanks.b2b.vo.HouseSearchVO;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 找房 activity
 * 
 */
public class HouseListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * The three filter bars all route clicks to onFilterSelect, which tells them apart by view id
	 * and opens the matching popup.
	 */
	@ViewInject(click = "onFilterSelect", id = R.id.layout_region)
	private ViewGroup layoutRegion;

	@ViewInject(click = "onFilterSelect", id = R.id.layout_price)
	private ViewGroup layoutPrice;

	@ViewInject(click = "onFilterSelect", id = R.id.layout_more)
	private ViewGroup layoutMore;

	/**
	 * Labels showing the current choice of each filter; the adapter click listeners rewrite them
	 * and fall back to a default text when the chosen value is empty.
	 */
	@ViewInject(id = R.id.sel_region)
	private TextView selRegion;

	@ViewInject(id = R.id.sel_price)
	private TextView selPrice;

	@ViewInject(id = R.id.sel_more)
	private TextView selMore;

	/**
	 * Arrow icons; onFilterSelect resets all three to the plain arrow, then highlights only the
	 * one for the popup being opened.
	 */
	@ViewInject(id = R.id.iv_region_pointer)
	private ImageView ivRegionPointer;

	@ViewInject(id = R.id.iv_price_pointer)
	private ImageView ivPricePointer;

	@ViewInject(id = R.id.iv_more_pointer)
	private ImageView ivMorePointer;

	/**
	 * Shown only for searches run with IS_LOADING_YES_STYLE, and hidden again on both success and
	 * failure.
	 */
	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;

	/**
	 * 关键字
	 */
	@ViewInject(click = "onButtonClick", id = R.id.txt_search)
	private EditText txtSearch;

	/**
	 * 定制
	 */
	@ViewInject(click = "onButtonClick", id = R.id.btn_subscribe)
	private View btnSubscribe;

	/**
	 * 附近
	 */
	@ViewInject(click = "onButtonClick", id = R.id.btn_nearby)
	private View btnNearby;
	
	/**
	 * 返回（左三角）
	 */
	@ViewInject(click = "onButtonClick", id = R.id.btn_previous)
	private ImageView btnPrevious;

	/**
	 * Each popup is created once in initPopupWindow and reused for the life of the activity.
	 */
	private PopupWindow pwRegion;
	private PopupWindow pwPrice;
	private PopupWindow pwMore;
	/**
	 * Points at the popup last opened, and is null until the first filter tap; onBackPressed,
	 * dispatchTouchEvent and onFilterSelect use it to close whatever is showing.
	 */
	private PopupWindow pwCurrent;

	private DropDownListView dataListView;

	/**
	 * Read from the launching intent; it picks where the region tree comes from and whether a
	 * third region level is offered.
	 */
	private boolean isAllCity;

	private int screenWidth;
	private int screenHeight;

	/**
	 * The selected item of each adapter is what searchHouse sends. The block adapter and
	 * third-level adapter stay null until a region or block is tapped, and a new one replaces the
	 * old on each tap, which drops its earlier selection.
	 */
	private FilterListAdapter filterRegionAdapter;
	private FilterListAdapter filterBlockAdapter;
	private FilterListAdapter filterPriceAdapter;
	private FilterListAdapter filterMoreAdapter;
	private FilterListAdapter fileterThreeAdapter;

	// 扩展“更多”
	private int[] subMoreTitleArrayResIds = { R.array.fc_room_title,
			R.array.fc_area_title, R.array.fc_sort_title };
	/**
	 * Index-parallel to the title ids: 0 is rooms, 1 is area, 2 is sort. searchHouse reads
	 * filterSubMoreAdapters by these fixed indices, so reordering here changes which query
	 * parameter each list feeds.
	 */
	private int[] subMoreValueArrayResIds = { R.array.fc_room_value,
			R.array.fc_area_value, R.array.fc_sort_value };
	/**
	 * Filled lazily by getFilterSubMoreAdapter; a slot stays null until its category is first
	 * shown.
	 */
	private FilterListAdapter[] filterSubMoreAdapters = new FilterListAdapter[subMoreTitleArrayResIds.length];
	private HouseListAdapter houseAdapter;

	/**
	 * 所有区域，包括城市
	 */
	private List<RegionInfo> regionInfoList;

	/**
	 * searchHouse sets this back to 1, and moreHouse increments it before each page request.
	 */
	private int pageNo = 1;

	/**
	 * Sent as the sort parameter whenever no sort list exists yet or its selected value is empty.
	 */
	private static final int DEFAULT_SORT = -1;

	private boolean isNoCityInfo = false;

	private AlertDialog alert = null;

	Resources appResources = null;

	private FinalHttp http = null;
	/**
	 * Holds the last full query; moreHouse reuses this object, so paging keeps the same keyword
	 * and filters as the list on screen.
	 */
	private AjaxParams searchParams = null;
	/**
	 * Keyword returned by SearchHouseActivity; when it is non-empty, the back arrow restarts this
	 * screen without it.
	 */
	private String kw;

	/**
	 * Replaced by each non-empty search result and cleared when a search reports zero houses.
	 */
	private List<HouseListInfo> houseList = new ArrayList<HouseListInfo>();

    private List<RegionInfo> cityInfoList;

	/**
	 * YES shows the loading label; NO is used for pull-down refresh, where the list view gives its
	 * own feedback.
	 */
	static final int IS_LOADING_NO_STYLE = 0;
	static final int IS_LOADING_YES_STYLE = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_list);
		isAllCity = getIntent().getBooleanExtra("isAllCity", false);

		appResources = getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;

		// Popups and their adapters must exist before searchHouse runs, because it reads their
		// selections; filterSubMoreAdapters[0] is created during this call.
		initPopupWindow();

		dataListView = (DropDownListView)findViewById(R.id.lv_house);
		searchHouse(IS_LOADING_YES_STYLE);
		refreshData();
		dataListView.setOnItemClickListener(this);
	}

	/**
	 * Wires reaching the list bottom to moreHouse (append the next page) and pull-down to a fresh
	 * first-page search without the loading label.
	 */
	private void refreshData() {
	    dataListView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreHouse();
			}
		});
		
		dataListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
			    searchHouse(IS_LOADING_NO_STYLE);
			}
		});
		
		registerForContextMenu(dataListView);
	}


	/**
	 * Prepends an entry with an empty value, so position 0 means "no restriction" and position n
	 * maps to regionInfoList.get(n - 1). For example, regions [A, B] give items [any, A, B], and
	 * tapping position 2 picks B.
	 */
	private FilterListAdapter initFilterRegionAdapter(List<RegionInfo> regionInfoList) {
		List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
		itemList.add(new FilterListAdapter.ListItem("不限", ""));
		for (RegionInfo ri : regionInfoList) {
			itemList.add(new FilterListAdapter.ListItem(ri.getName(), ri.getId()));
		}
		FilterListAdapter adapter = new FilterListAdapter(this, itemList, 0);
		return adapter;
	}

	/**
	 * Builds the cascading region lists in one popup. Level one lists regions; tapping one fills
	 * level two with its subregions. In all-city mode a level-two pick fills level three. If no
	 * city is located outside all-city mode, the method returns early and filterRegionAdapter
	 * stays null.
	 */
	private void initRegionSelectList(View v) {

		ListView lvRegion = (ListView) v.findViewById(R.id.lv_menu_one);
		final ListView lvBlock = (ListView) v.findViewById(R.id.lv_menu_two);
		final ListView lvDetail = (ListView) v.findViewById(R.id.lv_menu_three);

		// region adapter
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

		// region item listener
		filterRegionAdapter
				.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

					@Override
					public void onClick(int position, View view,
							ViewGroup parent) {
						// Position 0 clears the region filter and searches at once. Any other
						// position only opens the next level, and no search runs until a deeper
						// pick is made.
						filterRegionAdapter.select(position);
						if (position == 0) {
							selRegion.setText("区域");
							pwRegion.dismiss();
							lvBlock.setVisibility(View.GONE);
							lvDetail.setVisibility(View.GONE);
							searchHouse(IS_LOADING_YES_STYLE);
						} else {
							lvBlock.setVisibility(View.VISIBLE);
							lvDetail.setVisibility(View.GONE);

							// Uses position - 1 to skip the leading empty entry; ri is final so
							// the nested block listener can reach its subregions.
							final RegionInfo ri = regionInfoList
									.get(position - 1);
							filterBlockAdapter = initFilterRegionAdapter(ri
									.getSubRegion());

							if (!isAllCity) {
								filterBlockAdapter
										.setBackgroundResource(R.drawable.bg_picker_item_level_two);
							}

							filterBlockAdapter
									.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

										@Override
										public void onClick(int position,
												View view, ViewGroup parent) {

											filterBlockAdapter.select(position);
											// In all-city mode, level one lists top-level regions
											// from app.getCityRegionList(), so a level-two pick
											// opens a third list before searching. Otherwise a
											// level-two pick is final.
											if (isAllCity) {
												if (position == 0) {
													selRegion.setText("区域");
													pwRegion.dismiss();
													lvBlock.setVisibility(View.GONE);
													lvDetail.setVisibility(View.GONE);
													searchHouse(IS_LOADING_YES_STYLE);
												} else {
													lvDetail.setVisibility(View.VISIBLE);
													
													// Again offset by one for the leading empty entry of
													// the block list.
													cityInfoList = ri
															.getSubRegion()
															.get(position - 1)
															.getSubRegion();
													fileterThreeAdapter = initFilterRegionAdapter(cityInfoList);
													fileterThreeAdapter.setBackgroundResource(R.drawable.bg_picker_item_level_two);

													fileterThreeAdapter
													.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
														@Override
														public void onClick(int position,
																View view, ViewGroup parent) {
															fileterThreeAdapter.select(position);
															
															if (position == 0) {
																selRegion.setText("区域");
																pwRegion.dismiss();
																
																lvBlock.setVisibility(View.GONE);
																lvDetail.setVisibility(View.GONE);
																
																searchHouse(IS_LOADING_YES_STYLE);
															}else{
																// The title shown is the chosen third-level entry.
																// Position 0 was handled above, so this branch
																// always has a real entry.
																FilterListAdapter.ListItem item = fileterThreeAdapter.getSelectedItem();
																System.out.println("item----->"+item.title + "   " + item.value);
																// 选了细分就显示细分
																if (item != null
																	&& !StringUtils
																			.isEmpty(item.value
																				.toString())) {
																	selRegion.setText(item.title);
																} else {
																	selRegion
																	.setText(fileterThreeAdapter
																				.getSelectedItem().title);
																}
																pwRegion.dismiss();																
																searchHouse(IS_LOADING_YES_STYLE);
															}
														}
													});
													
													lvDetail.setAdapter(fileterThreeAdapter);
												}
												
												
											}else{
												
												// A block pick in located-city mode: the label shows
												// the block's title if its value is non-empty.
												// Otherwise it shows the region title, because the
												// empty block entry stands for the whole region.
												FilterListAdapter.ListItem item = filterBlockAdapter.getSelectedItem();
												System.out.println("item----->"+item.title + "   " + item.value);
												// 选了细分就显示细分
												if (item != null
														&& !StringUtils
																.isEmpty(item.value
																		.toString())) {
													selRegion.setText(item.title);
												} else {
													selRegion.setText(filterRegionAdapter.getSelectedItem().title);
												}
												pwRegion.dismiss();
												
												// 更新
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
	 * 初始化价格相关，并初始化适配器
	 * 
	 * @param v
	 */
	private void initPriceSelectList(View v) {
		// Price titles and values are index-parallel string arrays; values must have at least as
		// many entries as titles.
		ListView lvPrice = (ListView) v.findViewById(R.id.lv_menu_one);
		String[] priceTitles = appResources.getStringArray(R.array.fc_price_title);
		String[] priceValues = appResources.getStringArray(R.array.fc_price_value);
		
		List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
		for (int i = 0; i < priceTitles.length; i++) {
			itemList.add(new FilterListAdapter.ListItem(priceTitles[i], priceValues[i]));
		}
		filterPriceAdapter = new FilterListAdapter(this, itemList, 0);
		
		filterPriceAdapter
				.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

					@Override
					public void onClick(int position, View view,
							ViewGroup parent) {
						// Tapping the price that is already selected only closes the popup; it
						// does not relabel or run a search.
						boolean isSearch = true;
						if (filterPriceAdapter.isSelected(position)) {
							isSearch = false;
						}
						filterPriceAdapter.select(position);
						if (isSearch) {
							FilterListAdapter.ListItem item = filterPriceAdapter.getSelectedItem();
							
							if (item != null
									&& !StringUtils
											.isEmpty(item.value
													.toString())) {
								selPrice.setText(item.title);
							} else {
								selPrice.setText("售价");
							}
						}
						pwPrice.dismiss();
						// 更新
						if (isSearch) {
							searchHouse(IS_LOADING_YES_STYLE);
						}
					}
				});

		lvPrice.setAdapter(filterPriceAdapter);
	}

	/**
	 * 根据传入的资源，获取对应的Adapter
	 * 
	 * @param titleResId
	 * @param valueResId
	 * @return FilterListAdapter
	 */
	private FilterListAdapter initFilterAdapterFromArrayResource(
			int titleResId, int valueResId) {
		// Same pairing rule as the price list: values[i] belongs to titles[i], so the value array
		// must be at least as long.
		String[] titles = appResources.getStringArray(titleResId);
		String[] values = appResources.getStringArray(valueResId);

		List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
		for (int i = 0; i < titles.length; i++) {
			itemList.add(new FilterListAdapter.ListItem(titles[i], values[i]));
		}
		FilterListAdapter adapter = new FilterListAdapter(this, itemList, 0);
		return adapter;
	}

	/**
	 * 从filterSubMoreAdapters中取对应的Adapter，没有则创建
	 * @param position
	 * @return FilterListAdapter
	 */
	private FilterListAdapter getFilterSubMoreAdapter(int position) {
		// Builds the sub-list for a "more" category on first use and attaches its listener only
		// once; later calls return the cached adapter, so selections survive switching categories.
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
						public void onClick(int position, View view,
								ViewGroup parent) {
							subMoreAdapter.select(position);

							// The label joins the titles of every created sub-list whose value is
							// non-empty, each followed by '|', and then drops the trailing
							// separator. For example, titles A and B give "A|B|", which becomes
							// "A|B".
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < filterSubMoreAdapters.length; i++) {
								FilterListAdapter adapter = filterSubMoreAdapters[i];
								if (adapter != null
										&& !StringUtils.isEmpty(String.valueOf(adapter.getSelectedItem().value))) {
									sb.append(adapter.getSelectedItem().title)
											.append("|");
								}
							}
							// No sub-list has a non-empty value, so the default label is restored.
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

	/**
	 * Level-one "more" items carry their index as the value, and that index selects the matching
	 * sub-list. Tapping level one only swaps the second list; searches run only from second-level
	 * picks.
	 */
	private void initMoreSelectList(View v) {
		final ListView lvMore = (ListView) v.findViewById(R.id.lv_menu_one);
		final ListView lvSubMore = (ListView) v.findViewById(R.id.lv_menu_two);
		String[] moreTitles = appResources.getStringArray(R.array.fc_more_title);
		List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
		for (int i = 0; i < moreTitles.length; i++) {
			itemList.add(new FilterListAdapter.ListItem(moreTitles[i], i));
		}
		filterMoreAdapter = new FilterListAdapter(this, itemList, 0);
		
		filterMoreAdapter
				.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

					@Override
					public void onClick(int position, View view,
							ViewGroup parent) {
						filterMoreAdapter.select(position);
						lvSubMore.setVisibility(View.VISIBLE);
						lvSubMore.setAdapter(getFilterSubMoreAdapter(position));
					}
				});

		lvMore.setAdapter(filterMoreAdapter);
		
		// 列表默认选中户型
		lvSubMore.setVisibility(View.VISIBLE);
		// Shows the rooms list by default; this also creates filterSubMoreAdapters[0] before the
		// first search.
		lvSubMore.setAdapter(getFilterSubMoreAdapter(0));
	}

	/**
	 * Each popup gets its own inflated view. The popups are not focusable and can be touched
	 * outside, so touches keep reaching the activity, where dispatchTouchEvent closes them.
	 */
	private void initPopupWindow() {
		View v = null;

		// region
		v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
		pwRegion = new PopupWindow(v);
		pwRegion.setOutsideTouchable(true);
		pwRegion.setFocusable(false);
		initRegionSelectList(v);

		// price
		v = getLayoutInflater().inflate(R.layout.picker_level_one, null);
		pwPrice = new PopupWindow(v);
		pwPrice.setOutsideTouchable(true);
		pwPrice.setFocusable(false);
		initPriceSelectList(v);

		// more
		v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
		pwMore = new PopupWindow(v);
		pwMore.setOutsideTouchable(true);
		pwMore.setFocusable(false);
		initMoreSelectList(v);
	}

	/**
	 * Sizes the popup to the full screen width and 60% of the height, then drops it below the
	 * separator line. For example, a 1920 px tall screen gives a popup 1152 px tall.
	 */
	private void showSelector(PopupWindow pw) {
		pw.setWidth(screenWidth);
		pw.setHeight((int) (screenHeight * 0.6));
		
		View anchor = findViewById(R.id.v_sep_line);
		
		pw.showAsDropDown(anchor);
	}

	/**
	 * The search field opens SearchHouseActivity with request code 0, which onActivityResult
	 * matches. Subscribe and nearby open their screens without expecting a result.
	 */
	public void onButtonClick(View v) {

		Intent intent = null;
		switch (v.getId()) {
		case R.id.txt_search:
			intent = new Intent(HouseListActivity.this, SearchHouseActivity.class);
			intent.putExtra("tradeType", CommonEnum.TradeType.SALE.getValue());
			intent.putExtra("purpose", CommonEnum.Purpose.HOUSE.getValue());
			startActivityForResult(intent, 0);
			break;

		case R.id.btn_subscribe:
			intent = new Intent(HouseListActivity.this,
					SubscriptionHouseActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_nearby:
			intent = new Intent(HouseListActivity.this,
					NearbyHouseActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_previous:
			// 关闭activity
			if(!StringUtils.isEmpty(kw)){
				intent = new Intent(HouseListActivity.this,
						HouseListActivity.class);
				intent.putExtra("isAllCity", isAllCity);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * dispatchTouchEvent already closes an open popup before this click arrives. Tapping a filter
	 * bar therefore always ends with that filter's popup open.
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
			ivRegionPointer.setImageResource(R.drawable.ic_down_pointer01_selected);
			break;
		case R.id.layout_price:
			pwCurrent = pwPrice;
			ivPricePointer.setImageResource(R.drawable.ic_down_pointer01_selected);
			break;
		case R.id.layout_more:
			pwCurrent = pwMore;
			ivMorePointer.setImageResource(R.drawable.ic_down_pointer01_selected);
			break;
		default:
			break;
		}
		if (pwCurrent != null) {
			showSelector(pwCurrent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(HouseListActivity.this,
				HouseDetailActivity.class);
		// The house id comes from the HouseHolder tag that HouseListAdapter stores on each row
		// view; sid is sent empty.
		HouseListAdapter.HouseHolder holder = (HouseListAdapter.HouseHolder) view.getTag();
		intent.putExtra("houseId", holder.houseId);
		intent.putExtra("sid", "");
		startActivity(intent);
	}

	/**
	 * Sleeps two seconds off the UI thread, then runs a fresh search with the loading label in
	 * onPostExecute, which runs on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return new String[] {};
		}

		@Override
		protected void onPostExecute(String[] result) {
			searchHouse(IS_LOADING_YES_STYLE);

			super.onPostExecute(result);
		}
	}

	@Override
	public void onBackPressed() {
		// While a popup is showing, back only closes it and keeps the activity open.
		if (pwCurrent != null && pwCurrent.isShowing()) {
			pwCurrent.dismiss();
			return;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch delivered to the activity window closes the open popup before normal dispatch
		// goes on.
		if (pwCurrent != null && pwCurrent.isShowing()) {
			pwCurrent.dismiss();
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the search-field launch. Storing the keyword in kw makes later
		// filter changes and paging include it.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			kw = data.getStringExtra("kw");
			txtSearch.setText(kw);
			searchHouse(IS_LOADING_YES_STYLE);
		}
	}
	
	/**
	 * 查询
	 */
	private void searchHouse(int isLoad) {
		// A new params object per search, so filters set earlier and any pageNo added by moreHouse
		// are dropped and rebuilt from the current adapter selections.
		searchParams = new AjaxParams();
		searchParams.put("tradeType", String.valueOf(CommonEnum.TradeType.SALE.getValue()));
		searchParams.put("purpose", String.valueOf(CommonEnum.Purpose.HOUSE.getValue()));
		searchParams.put("kw", kw);
		// Each level's id is "" when its adapter has not been created yet.
		String regionId = String.valueOf(filterRegionAdapter == null ? "" : filterRegionAdapter.getSelectedItem().value);
		String blockId = filterBlockAdapter != null ? String.valueOf(filterBlockAdapter.getSelectedItem().value) : "";
		String threeId = fileterThreeAdapter != null ? String.valueOf(fileterThreeAdapter.getSelectedItem().value) : "";
		
		System.out.println("threeId:"+threeId + "   "+ blockId);
		// The deepest non-empty level wins, but a level counts only when every level above it is
		// also non-empty. For example, region 3, block 7 and third level "" send regionId 7, while
		// an empty region with an old block selection sends no region id.
		if (!StringUtils.isEmpty(regionId) && !StringUtils.isEmpty(blockId) && !StringUtils.isEmpty(threeId)) {
			searchParams.put("regionId", threeId);
		}else if (!StringUtils.isEmpty(regionId) && !StringUtils.isEmpty(blockId)) {
			// 具体区域或小区
			searchParams.put("regionId", blockId);
		} else if (!StringUtils.isEmpty(regionId)) {
			// 具体板块
			searchParams.put("regionId", regionId);
		} else {
			// 如果是定位城市 而且板块id为所有
			// 如果是定位城市 而且板块id为已定位的
			if(!app.isAllCity()){
				// With no region chosen outside all-city mode, the search is limited to the app's
				// current city id.
				searchParams.put("regionId", String.valueOf(app.getCityId()));
			}
		}


		// Range values are split on '-': "100-200" gives priceFrom 100 and priceTo 200, "100-"
		// gives only priceFrom because split drops trailing empty parts, and "-200" gives an empty
		// priceFrom plus priceTo 200.
		String priceRange = String.valueOf(filterPriceAdapter == null ? ""
				: filterPriceAdapter.getSelectedItem().value);
		if (!StringUtils.isEmpty(priceRange)) {
			String[] range = priceRange.split("-");
			if (range.length > 0) {
				searchParams.put("priceFrom", range[0]);
			}
			if (range.length > 1) {
				searchParams.put("priceTo", range[1]);
			}
		}
		if (filterSubMoreAdapters[0] != null) {
			// Rooms and area use the same "from-to" scheme as price. Their values come from
			// string-array resources, which is why the String cast holds.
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
		if (filterSubMoreAdapters[1] != null) {
			String areaRange = (String) filterSubMoreAdapters[1].getSelectedItem().value;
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
		if (filterSubMoreAdapters[2] != null
				&& !StringUtils.isEmpty(String.valueOf(filterSubMoreAdapters[2]
						.getSelectedItem().value))) {
			searchParams.put("sort", String.valueOf(filterSubMoreAdapters[2]
					.getSelectedItem().value));
		} else {
			searchParams.put("sort", String.valueOf(DEFAULT_SORT));
		}
		// A fresh search always starts again from page 1, so the next moreHouse asks for page 2.
		pageNo = 1;
		if(isLoad==IS_LOADING_YES_STYLE){
			tvDataLoading.setVisibility(View.VISIBLE);
		}
		searchParams.getParamString();
		Log.v("houselist searchhouse", "searchparams = "+searchParams.getParamString());
		// A new client is made per search and kept in the field, so moreHouse pages through the
		// same client.
		http = new FinalHttp();
		http.get(UriUtils.buildAPIUrl("house"),
				searchParams, new BaseAjaxCallBack() {

					@Override
					public void onSuccess(String data) {
						// Completion callbacks for the list's bottom and pull-down indicators run
						// only when the response parses to a result object.
						HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
						tvDataLoading.setVisibility(View.GONE);
                        if(vo != null){
                            // A total of zero shows the empty-state background and clears any rows
                            // already listed.
                            if (vo.getTotalSize() == 0) {
							dataListView.setBackgroundResource(R.drawable.bg_image_repeat);
							if (houseAdapter != null) {
								houseList.clear();
								houseAdapter.notifyDataSetChanged();
							}
						} else{
				            dataListView.setBackgroundResource(R.color.window_bg);
							// A non-empty result replaces the adapter entirely. hasMore compares
							// the server total with the rows loaded: for example, a total of 45
							// with 20 rows loaded sets it true.
							houseList = vo.getData();
							houseAdapter = new HouseListAdapter(HouseListActivity.this,
									houseList);
							dataListView.setAdapter(houseAdapter);
							
							// 没更多数据了
							if (vo.getTotalSize() > houseAdapter.getCount()) {
								dataListView.setHasMore(true);
							} else {
								dataListView.setHasMore(false);
							}
						}

						dataListView.onBottomComplete();
						dataListView.onDropDownComplete();
						}
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On failure the list keeps its earlier content, and both indicators are
						// ended so the user can pull or scroll again.
						super.onFailure(t, errorNo, strMsg);
						tvDataLoading.setVisibility(View.GONE);
						dataListView.onBottomComplete();
						dataListView.onDropDownComplete();
					}
				});
	}

	private void popupNoDataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("信息提示");
		builder.setMessage(R.string.no_house_data);
		// The confirm button records isNoCityInfo, dismisses the dialog through the alert field,
		// restores the normal background and runs a fresh search.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isNoCityInfo = true;
				alert.dismiss();
				alert = null;
                dataListView.setBackgroundResource(R.color.window_bg);
				searchHouse(IS_LOADING_YES_STYLE);
			}
		});
		alert = builder.create();
		alert.show();
	}
	
	/**
	 * 底部加载更多
	 */
	private void moreHouse() {
		// Needs searchParams from an earlier searchHouse. Because the same object is reused, the
		// appended page matches the filters and keyword of the rows already shown.
		if (searchParams != null) {
			// pageNo is pre-incremented before the request, so after a first load of page 1 this
			// fetches page 2. A failed page is rolled back in onFailure so a retry asks for it again.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			// Captured so that a failure rolls back only its own increment. If a fresh search has
			// reset pageNo to 1 in the meantime, 1 differs from the captured 2, and nothing is
			// decremented.
			final int requestedPageNo = pageNo;
			http.get(UriUtils.buildAPIUrl("house"), searchParams, new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String data) {
							HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
							if(vo != null) {
								// Rows are appended to the existing adapter, and hasMore uses the
								// running total: 45 total with 40 loaded stays true, and with 45
								// loaded it turns false.
								houseAdapter.addHouse(vo.getData());
								// 还有更多
								if (vo.getTotalSize() > houseAdapter.getCount()) {
									dataListView.setHasMore(true);
								} else {
									dataListView.setHasMore(false);
								}
								dataListView.onBottomComplete();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							if (pageNo == requestedPageNo) {
								pageNo--;
							}
							dataListView.onBottomComplete();
						}
					});
		}
	}
}
