/*
 * Shows a paged list of customer rent or purchase requirements from the "requirement" API,
 * filtered by region, price and area or "more" pickers shown in popups. onCreate reads the mode
 * flags and builds the three popups, whose FilterListAdapters hold the current selections. It then
 * calls searchHouse, which reads every adapter's selected item into a fresh AjaxParams and
 * replaces the list. moreRequirement reuses those params with a higher pageNo to append rows, and
 * every picker callback dismisses its popup and calls searchHouse again. initPopupWindow must run
 * before searchHouse, since searchHouse reads the adapters it creates.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.solrolin.fybanks.b2b.adapter.RequirementListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.RegionInfo;
import com.solrolin.fybanks.b2b.vo.RequirementSearchVO;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class RequireRentListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Only IS_LOADING_YES_STYLE makes searchHouse show tvDataLoading; the pull-down refresh passes
	 * IS_LOADING_NO_STYLE.
	 */
	static final int IS_LOADING_NO_STYLE = 0;
	static final int IS_LOADING_YES_STYLE = 1;
	private static final int DEFAULT_SORT = -1;

	/**
	 * The afinal ViewInject click attribute binds this view's click to the method named by the
	 * string, so renaming onFilterSelect or onButtonClick breaks these bindings.
	 */
	@ViewInject(id = R.id.layout_region, click = "onFilterSelect")
	private ViewGroup layoutRegion;

	@ViewInject(id = R.id.sel_region)
	private TextView selRegion;

	@ViewInject(id = R.id.iv_region_pointer)
	private ImageView ivRegionPointer;

	@ViewInject(id = R.id.layout_price, click = "onFilterSelect")
	private ViewGroup layoutPrice;

	@ViewInject(id = R.id.sel_price)
	private TextView selPrice;

	@ViewInject(id = R.id.iv_price_pointer)
	private ImageView ivPricePointer;

	@ViewInject(id = R.id.layout_more, click = "onFilterSelect")
	private ViewGroup layoutMore;

	@ViewInject(id = R.id.sel_more)
	private TextView selMore;

	@ViewInject(id = R.id.iv_more_pointer)
	private ImageView ivMorePointer;

	@ViewInject(id = R.id.btn_previous, click = "onButtonClick")
	private ImageView btnPrevious;

	@ViewInject(id = R.id.txt_search, click = "onButtonClick")
	private EditText txtSearch;

	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;

	/**
	 * Popup currently shown, kept so onFilterSelect can dismiss it before opening another.
	 */
	private PopupWindow pwCurrent;
	private PopupWindow pwRegion;

	private PopupWindow pwPrice;

	private PopupWindow pwMore;

	private FilterListAdapter filterRegionAdapter;

	private FilterListAdapter filterBlockAdapter;

	private FilterListAdapter filterPriceAdapter;

	private FilterListAdapter filterMoreAdapter;
	/**
	 * Third-level region list, built only in all-city mode; searchHouse reads its selection
	 * whenever it is non-null.
	 */
	private FilterListAdapter fileterThreeAdapter;

	/**
	 * Parallel to subMoreValueArrayResIds: index 0 is the house-type list and index 1 the area
	 * list, and searchHouse reads them by those indices.
	 */
	private int[] subMoreTitleArrayResIds = new int[] { R.array.fc_house_type_title,
			R.array.fc_xzl_area_title };

	private int[] subMoreValueArrayResIds = new int[] { R.array.fc_house_type_value,
			R.array.fc_xzl_area_value };

	/**
	 * Filled lazily by getFilterSubMoreAdapter; a null slot means that sub-list was never opened.
	 */
	private FilterListAdapter[] filterSubMoreAdapters = new FilterListAdapter[subMoreTitleArrayResIds.length];

	private int[] subPriceTitleArrayResIds = new int[] { R.array.fc_rent_price_title,
			R.array.fc_xzl_rent_title, R.array.fc_sp_rent_title };

	private int[] subPriceValueArrayResIds = new int[] { R.array.fc_rent_price_value,
			R.array.fc_xzl_rent_value, R.array.fc_sp_rent_value };

	/**
	 * One slot longer than the resource arrays so the index equals the top-level price position (1
	 * house, 2 office, 3 shop) and slot 0 stays null. getFilterSubPriceAdapter leaves at most one
	 * of slots 1 to 3 set, and searchHouse checks them in that order to choose the purpose.
	 */
	private FilterListAdapter[] filterSubPriceAdapters = new FilterListAdapter[subPriceTitleArrayResIds.length + 1];

	@ViewInject(id = R.id.lv_requirement)
	private DropDownListView dataListView;
	/**
	 * Reset to 1 by each searchHouse, pre-incremented by moreRequirement and decremented again
	 * when a page request fails.
	 */
	private int pageNo = 1;
	private boolean isRentList = true;

	private RequirementListAdapter requireAdapter;

	/**
	 * Set from the search screen's result; searchHouse sends it only when greater than zero.
	 */
	private int communityId = 0;

	/**
	 * Written by the price and house-type paths as 0 for none or 1 to 4 for the chosen property
	 * kind.
	 */
	private int housetype = 0;

	@ViewInject(id = R.id.tv_require)
	private TextView tv_require;
	private boolean isAllCity;
	private List<RegionInfo> regionInfoList;
	private List<RegionInfo> cityInfoList;
	Resources appResources = null;
	int screenWidth;
	int screenHeight;
	private FinalHttp http = null;
	/**
	 * Parameters of the last searchHouse call; moreRequirement adds pageNo to this same object so
	 * later pages keep the same filters.
	 */
	AjaxParams searchParams = null;
	private String kw = null;
	/**
	 * Top-level price category (1 to 3) whose sub-list is active, 0 when none; the sub-list click
	 * handler reads it to choose the label prefix.
	 */
	private int rentPricePosition = 0;
	private AlertDialog alert = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requirerent_list);
		// Both flags come from the starting intent, defaulting to a single-city rent list.
		isAllCity = getIntent().getBooleanExtra("isAllCity", false);
		isRentList = getIntent().getBooleanExtra("isRentFlag", true);
		if (isRentList) {
			txtSearch.setHint("搜索求租客需");
		} else {
			txtSearch.setHint("搜索求购客需");
		}
		appResources = getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;

		// Must precede searchHouse, which reads the adapters created here.
		initPopupWindow();
		dataListView = (DropDownListView) this
				.findViewById(R.id.lv_requirement);
		searchHouse(IS_LOADING_YES_STYLE);
		// Listeners are attached after the first request starts; that request completes
		// asynchronously and does not depend on them.
		refreshData();

		dataListView.setOnItemClickListener(this);

	}

	/**
	 * Builds a list whose first item is the "no limit" entry with an empty-string value, followed
	 * by each region with its id, so list position p maps to index p-1 of the region list.
	 * Example: regions A (id 5) and B (id 9) give items at positions 0, 1 and 2; clicking position
	 * 2 selects B, and searchHouse treats the empty value of position 0 as no region filter.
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
	 * Returns the sub-list for a top-level price position. Position 0 clears all category slots,
	 * closes the popup, searches and returns null. Any other position creates its slot on first
	 * use from the resource arrays at position-1 and nulls the other two slots, so only one
	 * category survives. Example: position 2 loads the fc_xzl_rent arrays and clears slots 1 and
	 * 3.
	 */
	private FilterListAdapter getFilterSubPriceAdapter(int position) {
		FilterListAdapter adapter = null;
		if (position == 0) {
			rentPricePosition = 0;
			housetype = 0;
			// unselect
			filterSubPriceAdapters[1] = null;
			filterSubPriceAdapters[2] = null;
			filterSubPriceAdapters[3] = null;
			pwPrice.dismiss();
			searchHouse(IS_LOADING_YES_STYLE);
		} else {
			if (filterSubPriceAdapters[position] == null) {
				// Updated only on creation; an existing slot can only be the last category chosen,
				// because choosing any other category nulls it, so the value already matches.
				rentPricePosition = position;
				filterSubPriceAdapters[position] = initFilterAdapterFromArrayResource(
						subPriceTitleArrayResIds[position - 1],
						subPriceValueArrayResIds[position - 1]);
				final FilterListAdapter subMoreAdapter = filterSubPriceAdapters[position];
				subMoreAdapter
						.setBackgroundResource(R.drawable.bg_picker_item_level_two);
				subMoreAdapter
						.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

							@Override
							public void onClick(int pos, View view,
									ViewGroup group) {
								subMoreAdapter.select(pos);
								StringBuilder sb = new StringBuilder();

								// The prefix is chosen from rentPricePosition, which at this point
								// names the slot that owns this handler.
								FilterListAdapter adapter = filterSubPriceAdapters[rentPricePosition];

								if (rentPricePosition == 1) {
									sb.append("住宅：");
								} else if (rentPricePosition == 2) {
									sb.append("写字楼：");
								} else if (rentPricePosition == 3) {
									sb.append("商铺：");
								}
								// The selected title is appended only when its value is non-empty,
								// so a "no limit" entry leaves just the category prefix.
								if (adapter != null
										&& !StringUtils
												.isEmpty(String.valueOf(adapter
														.getSelectedItem().value))) {
									sb.append(adapter.getSelectedItem().title);

								}

								if (sb.length() == 0) {
									selPrice.setText("预算");
								} else {
									selPrice.setText(sb.substring(0,
											sb.length() - 1));
								}
								pwPrice.dismiss();
								searchHouse(IS_LOADING_YES_STYLE);
							}
						});
			}
			// Keep only the slot for this position so searchHouse, which checks slots 1, 2, 3 in
			// order, sends one price category.
			if (position == 1) {
				filterSubPriceAdapters[2] = null;
				filterSubPriceAdapters[3] = null;
			} else if (position == 2) {
				filterSubPriceAdapters[1] = null;
				filterSubPriceAdapters[3] = null;
			} else {
				filterSubPriceAdapters[1] = null;
				filterSubPriceAdapters[2] = null;
			}
			adapter = filterSubPriceAdapters[position];
		}

		return adapter;

	}

	/**
	 * Builds the three-column region picker. In all-city mode the top column is the app's city
	 * region list, otherwise the current city's sub-regions. With no current city it returns
	 * before any adapter exists, leaving filterRegionAdapter null; searchHouse handles that by
	 * treating the region as unset.
	 */
	private void initRegionSelectList(View v) {
		final ListView lvRegion = (ListView) v
				.findViewById(R.id.lv_menu_one);
		final ListView lvBlock = (ListView) v
				.findViewById(R.id.lv_menu_two);
		final ListView lvDetail = (ListView) v
				.findViewById(R.id.lv_menu_three);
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
					public void onClick(int position, View view, ViewGroup group) {
						filterRegionAdapter.select(position);
						// The block and third-level adapters keep their old selections, but
						// searchHouse ignores blockId and threeId whenever regionId is empty.
						if (position == 0) {
							selRegion.setText("区域");
							pwRegion.dismiss();
							lvBlock.setVisibility(View.GONE);
							lvDetail.setVisibility(View.GONE);
							searchHouse(IS_LOADING_YES_STYLE);
						} else {
							lvBlock.setVisibility(View.VISIBLE);
							lvDetail.setVisibility(View.GONE);
							final RegionInfo ri = regionInfoList
									.get(position - 1);

							// A new block adapter replaces the previous one each time, discarding
							// any earlier block selection.
							filterBlockAdapter = initFilterRegionAdapter(ri
									.getSubRegion());
							// In all-city mode the second column keeps the default background and
							// the third column gets the level-two background instead.
							if (!isAllCity) {
								filterBlockAdapter
										.setBackgroundResource(R.drawable.bg_picker_item_level_two);
							}
							filterBlockAdapter
									.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

										@Override
										public void onClick(int position,
												View view, ViewGroup group) {
											filterBlockAdapter
													.select(position);

											// In all-city mode this column lists the children of
											// the chosen top-level region, and a further click
											// opens a third column.
											if (isAllCity) {
												// third level: cities of the selected province
												if (position == 0) {
													selRegion.setText("区域");
													pwRegion.dismiss();
													lvBlock
															.setVisibility(View.GONE);
													lvDetail
															.setVisibility(View.GONE);
													searchHouse(IS_LOADING_YES_STYLE);
												} else {
													lvDetail
															.setVisibility(View.VISIBLE);
													// Position p selects child index p-1 of the chosen
													// top-level region and lists that child's own
													// sub-regions; for example position 3 picks child
													// index 2.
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

													// Rebuilt on every second-level click, so a previous
													// third-level selection is dropped.
													fileterThreeAdapter = initFilterRegionAdapter(cityInfoList);
													fileterThreeAdapter
															.setBackgroundResource(R.drawable.bg_picker_item_level_two);
													fileterThreeAdapter
															.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

																@Override
																public void onClick(
																		int position,
																		View view,
																		ViewGroup group) {
																	fileterThreeAdapter
																			.select(position);

																	if (position == 0) {
																		selRegion
																				.setText("区域");
																		pwRegion
																				.dismiss();
																		lvBlock
																				.setVisibility(View.GONE);
																		lvDetail
																				.setVisibility(View.GONE);
																		searchHouse(IS_LOADING_YES_STYLE);
																	} else {
																		ListItem item = fileterThreeAdapter
																				.getSelectedItem();
																		System.out
																				.println("item----->"
																						+ item.title
																						+ "   "
																						+ item.value);
																		// The label shows the chosen third-level title when
																		// its value is non-empty.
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

													lvDetail
															.setAdapter(fileterThreeAdapter);
												}

											} else {
												// Two-level mode: the label becomes the block's
												// title, or the region's title when the block's "no
												// limit" entry (empty value) is chosen.
												ListItem item = filterBlockAdapter
														.getSelectedItem();
												System.out.println("item----->"
														+ item.title + "   "
														+ item.value);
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
	 * Rent-mode price picker. The top list comes from fc_kexu_price_title with each item's value
	 * equal to its index, so the position passed to getFilterSubPriceAdapter is also the category
	 * number. Position 0 clears every category; other positions show that category's price
	 * sub-list.
	 */
	private void initRentPriceSelectList(View v) {
		final ListView lvMore = (ListView) v
				.findViewById(R.id.lv_menu_one);
		final ListView lvPriceMore = (ListView) v
				.findViewById(R.id.lv_menu_two);
		String[] priceTitles = appResources
				.getStringArray(R.array.fc_kexu_price_title);
		List<ListItem> itemList = new ArrayList<ListItem>();
		for (int i = 0; i < priceTitles.length; i++) {
			itemList.add(new ListItem(priceTitles[i], Integer.valueOf(i)));
		}

		filterPriceAdapter = new FilterListAdapter(this, itemList, 0);
		filterPriceAdapter
				.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

					@Override
					public void onClick(int position, View view, ViewGroup group) {

						filterPriceAdapter.select(position);
						if (position != 0) {
							lvPriceMore.setVisibility(View.VISIBLE);
							lvPriceMore
									.setAdapter(getFilterSubPriceAdapter(position));
						} else {
							rentPricePosition = 0;
							housetype = 0;
							pwPrice.dismiss();
							lvPriceMore.setVisibility(View.INVISIBLE);
							// unselect
							filterSubPriceAdapters[1] = null;
							filterSubPriceAdapters[2] = null;
							filterSubPriceAdapters[3] = null;
							// Searches only when the label is not already the default, so choosing
							// "no limit" twice does not send a second request.
							if (!selPrice.getText().equals("预算")) {
								searchHouse(IS_LOADING_YES_STYLE);
							}

							selPrice.setText("预算");
						}
					}
				});
		lvMore.setAdapter(filterPriceAdapter);
	}

	/**
	 * Price picker built from one title/value array pair (fc_price for sales, fc_sp_rent
	 * otherwise). When isFirstTime is false the existing adapter is cleared and given the new
	 * items and v is not read; otherwise a new adapter is attached to the first list in v.
	 */
	private void initPriceSelectList(View v, boolean isFirstTime) {
		String[] priceTitles = null;
		String[] priceValues = null;
		if (!isRentList) {
			priceTitles = appResources.getStringArray(R.array.fc_price_title);
			priceValues = appResources.getStringArray(R.array.fc_price_value);
			Log.v("initPriceSelectList", "initPriceSelectList 11");
		} else {
			// 商铺
			priceTitles = appResources
					.getStringArray(R.array.fc_sp_rent_title);
			priceValues = appResources
					.getStringArray(R.array.fc_sp_rent_value);

		}

		List<ListItem> itemList = new ArrayList<ListItem>();
		for (int i = 0; i < priceTitles.length; i++) {
			itemList.add(new ListItem(priceTitles[i], priceValues[i]));
		}
		if (!isFirstTime) {
			filterPriceAdapter.unselect();
			filterPriceAdapter.setItemList(itemList);
		} else {
			ListView lvPrice = (ListView) v
					.findViewById(R.id.lv_menu_one);
			filterPriceAdapter = new FilterListAdapter(this, itemList, 0);
			filterPriceAdapter
					.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

						@Override
						public void onClick(int position, View view,
								ViewGroup group) {
							// Clicking the item that is already selected only closes the popup,
							// without changing the label or searching again.
							boolean isSearch = true;
							if (filterPriceAdapter.isSelected(position)) {
								isSearch = false;
							}
							filterPriceAdapter.select(position);
							if (isSearch) {
								ListItem item = filterPriceAdapter
										.getSelectedItem();
								if (item != null
										&& !StringUtils.isEmpty(item.value
												.toString())) {
									selPrice.setText(item.title);
									Log.v("initPriceSelectList + title ",
											item.title);
								} else {
									selPrice.setText("预算");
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
	}

	/**
	 * Pairs titles[i] with values[i], so the value array must be at least as long as the title
	 * array or an ArrayIndexOutOfBoundsException is thrown.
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
	 * Copies the house-type sub-list's selected title into selMore when the label is not the
	 * default text; filterSubMoreAdapters[0] must already exist.
	 */
	@SuppressWarnings("unused")
	private void refreshMoreText() {
		if (selMore.getText() == null || !selMore.getText().equals("更多")) {
			selMore.setText(String.valueOf(filterSubMoreAdapters[0]
					.getSelectedItem().title));
		}
	}

	/**
	 * Creates the sub-list for a "more" position on first use and then returns the cached one.
	 * Unlike the price slots, both slots stay set, so house type and area can be active together.
	 * The click handler joins the titles of every open sub-list whose value is non-empty, each
	 * followed by "|", and drops the final character: house type "X" plus area "Y" gives "X|Y|",
	 * shown as "X|Y".
	 */
	private FilterListAdapter getFilterSubMoreAdapter(int position) {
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
						public void onClick(int pos, View view, ViewGroup group) {
							subMoreAdapter.select(pos);

							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < filterSubMoreAdapters.length; i++) {
								FilterListAdapter adapter = filterSubMoreAdapters[i];
								if (adapter != null) {
									if (adapter != null
											&& !StringUtils.isEmpty(String.valueOf(adapter
													.getSelectedItem().value))) {
										sb.append(adapter.getSelectedItem().title)
										.append("|");
									}
								}
							}
							if (sb.length() == 0) {
								selMore.setText("更多");
							} else {
								selMore
										.setText(sb
												.substring(0, sb.length() - 1));
							}

							pwMore.dismiss();
							searchHouse(IS_LOADING_YES_STYLE);
						}
					});
		}
		return filterSubMoreAdapters[position];
	}

	/**
	 * Rent-mode "more" popup: one list of shop area ranges whose selected value searchHouse splits
	 * into areaFrom and areaTo. The label starts at its default here.
	 */
	private void initAreaSelectList(View v) {
		final ListView lvMore = (ListView) v
				.findViewById(R.id.lv_menu_one);
		final ListView view1 = (ListView) v
				.findViewById(R.id.lv_menu_two);
		String[] moreTitles = appResources
				.getStringArray(R.array.fc_sp_area_title);
		String[] moreValues = appResources
				.getStringArray(R.array.fc_sp_area_value);
		List<ListItem> itemList = new ArrayList<ListItem>();
		for (int i = 0; i < moreTitles.length; i++) {
			itemList.add(new ListItem(moreTitles[i], moreValues[i]));
		}

		selMore.setText("面积");
		filterMoreAdapter = new FilterListAdapter(this, itemList, 0);
		filterMoreAdapter
				.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

					@Override
					public void onClick(int position, View view, ViewGroup group) {
						filterMoreAdapter.select(position);

						StringBuilder sb = new StringBuilder();
						FilterListAdapter adapter = filterMoreAdapter;
						if (adapter != null
								&& !StringUtils.isEmpty(String.valueOf(adapter
										.getSelectedItem().value))) {
							sb.append(adapter.getSelectedItem().title);
						}

						if (sb.length() == 0) {
							selMore.setText("面积");
						} else {
							selMore.setText(sb.substring(0, sb.length() - 1));
						}

						pwMore.dismiss();
						searchHouse(IS_LOADING_YES_STYLE);
					}
				});
		lvMore.setAdapter(filterMoreAdapter);
	}

	/**
	 * Sale-mode "more" popup. Each top item's value is its index, and the position is used
	 * directly as an index into filterSubMoreAdapters, which has two slots. The second column is
	 * always visible, and on first build it shows sub-list 0.
	 */
	private void initMoreSelectList(View v, boolean isFirstTime) {
		final ListView lvMore = (ListView) v
				.findViewById(R.id.lv_menu_one);
		final ListView lvSubMore = (ListView) v
				.findViewById(R.id.lv_menu_two);
		String[] moreTitles = appResources
				.getStringArray(R.array.fc_more_title_3);

		List<ListItem> itemList = new ArrayList<ListItem>();
		for (int i = 0; i < moreTitles.length; i++) {
			itemList.add(new ListItem(moreTitles[i], Integer.valueOf(i)));
		}

		filterMoreAdapter = new FilterListAdapter(this, itemList, 0);
		filterMoreAdapter
				.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

					@Override
					public void onClick(int position, View view, ViewGroup group) {
						filterMoreAdapter.select(position);
						lvSubMore.setVisibility(View.VISIBLE);
						lvSubMore.setAdapter(getFilterSubMoreAdapter(position));
					}
				});
		lvMore.setAdapter(filterMoreAdapter);

		lvSubMore.setVisibility(View.VISIBLE);
		if (isFirstTime) {
			lvSubMore.setAdapter(getFilterSubMoreAdapter(0));
		}
	}

	/**
	 * Creates the region, price and more popups, non-focusable and dismissible by outside touch.
	 * Each inflated layout goes to an init method that looks up its lv_menu lists. The price and
	 * more pickers depend on the mode: rent mode gets category-based prices and a single-column
	 * area list, and sale mode gets a flat price list and the two-level "more" picker.
	 */
	private void initPopupWindow() {
		View v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
		pwRegion = new PopupWindow(v);
		pwRegion.setOutsideTouchable(true);
		pwRegion.setFocusable(false);
		initRegionSelectList(v);

		v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
		pwPrice = new PopupWindow(v);
		pwPrice.setOutsideTouchable(true);
		pwPrice.setFocusable(false);
		if (isRentList) {
			initRentPriceSelectList(v);
		} else {
			initPriceSelectList(v, true);
		}

		if (isRentList) {
			// 商铺 面积
			v = getLayoutInflater().inflate(R.layout.picker_level_one, null);
			pwMore = new PopupWindow(v);
			pwMore.setOutsideTouchable(true);
			pwMore.setFocusable(false);
			initAreaSelectList(v);
		} else {
			// 更多
			v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
			pwMore = new PopupWindow(v);
			pwMore.setOutsideTouchable(true);
			pwMore.setFocusable(false);
			initMoreSelectList(v, true);
		}
	}

	/**
	 * Reaching the bottom of the list loads the next page, and pulling down reruns the search
	 * without the loading label.
	 */
	private void refreshData() {

		dataListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreRequirement();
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
	 * Builds a fresh parameter set from the current picker selections, resets paging and replaces
	 * the list with page 1 of the result.
	 */
	private void searchHouse(int isLoad) {

		searchParams = new AjaxParams();
		if (isRentList) {
			searchParams.put("tradeType", String.valueOf(TradeType.RENT
					.getValue()));
		} else {
			searchParams.put("tradeType", String.valueOf(TradeType.SALE
					.getValue()));
		}
		// kw is null until a keyword comes back from the search screen.
		searchParams.put("kw", kw);
		String regionId = String
				.valueOf(filterRegionAdapter == null ? ""
						: filterRegionAdapter.getSelectedItem().value);
		String blockId = "";
		if (filterBlockAdapter != null) {
			blockId = String.valueOf(filterBlockAdapter.getSelectedItem().value);
		}
		String threeId = "";
		if (fileterThreeAdapter != null) {
			threeId = String
					.valueOf(fileterThreeAdapter.getSelectedItem().value);
		}

		System.out.println("threeId:" + threeId + "   " + blockId);

		// The third-level id, when set together with region and block, takes precedence over the
		// checks below.
		if (!StringUtils.isEmpty(regionId) && !StringUtils.isEmpty(blockId)
				&& !StringUtils.isEmpty(threeId)) {
			searchParams.put("regionId", threeId);
		} else if (!StringUtils.isEmpty(regionId) && !StringUtils.isEmpty(blockId)) {
			searchParams.put("regionId", blockId);
		} else if (!StringUtils.isEmpty(regionId)) {
			searchParams.put("regionId", regionId);
		} else if (!app.isAllCity()) {
			searchParams.put("regionId", String.valueOf(app.getCityId()));
		}

		if (!isRentList) {
			String priceRange = String
					.valueOf(filterPriceAdapter == null ? ""
							: filterPriceAdapter.getSelectedItem().value);
			if (!StringUtils.isEmpty(priceRange)) {

				// A range value such as "1000-2000" yields priceFrom 1000 and priceTo 2000; a
				// value with no dash yields only priceFrom.
				String[] range = priceRange.split("-");
				if (range.length > 0) {
					searchParams.put("priceFrom", range[0]);
				}

				if (range.length > 1) {
					searchParams.put("priceTo", range[1]);
				}
			}
		} else {
			if (filterSubPriceAdapters[1] != null) {
				String priceRange = String.valueOf(filterSubPriceAdapters[1]
						.getSelectedItem().value);
				if (!StringUtils.isEmpty(priceRange)) {
					String[] range = priceRange.split("-");
					if (range.length > 0) {
						searchParams.put("priceFrom", range[0]);
					}

					if (range.length > 1) {
						searchParams.put("priceTo", range[1]);
					}
					housetype = 1;

				}
				// Purpose is sent whenever a category slot exists, even when its price range is
				// empty.
				searchParams.put("purpose",
						String.valueOf(Purpose.HOUSE.getValue()));

			} else if (filterSubPriceAdapters[2] != null) {
				String priceRange = String.valueOf(filterSubPriceAdapters[2]
						.getSelectedItem().value);
				if (!StringUtils.isEmpty(priceRange)) {
					String[] range = priceRange.split("-");
					if (range.length > 0) {
						searchParams.put("priceFrom", range[0]);
					}

					if (range.length > 1) {
						searchParams.put("priceTo", range[1]);
					}
				}
				searchParams.put("purpose",
						String.valueOf(Purpose.OFFICE.getValue()));
			} else if (filterSubPriceAdapters[3] != null) {
				String priceRange = String.valueOf(filterSubPriceAdapters[3]
						.getSelectedItem().value);
				if (!StringUtils.isEmpty(priceRange)) {
					String[] range = priceRange.split("-");
					if (range.length > 0) {
						searchParams.put("priceFrom", range[0]);
					}

					if (range.length > 1) {
						searchParams.put("priceTo", range[1]);
					}
				}
				searchParams
						.put("purpose", String.valueOf(Purpose.SHOP.getValue()));
			}
		}

		if (isRentList) {
			// Assumes filterMoreAdapter exists, which initAreaSelectList guarantees in rent mode.
			String areaRange = String.valueOf(filterMoreAdapter
					.getSelectedItem().value);
			if (!StringUtils.isEmpty(areaRange)) {
				String[] range = areaRange.split("-");
				if (range.length > 0) {
					searchParams.put("areaFrom", range[0]);
				}
				if (range.length > 1) {
					searchParams.put("areaTo", range[1]);
				}
			}
		} else {
			if (filterSubMoreAdapters[1] != null) {
				// The cast holds because values from initFilterAdapterFromArrayResource are
				// strings.
				String areaRange = (String) filterSubMoreAdapters[1]
						.getSelectedItem().value;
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
		}

		if (!isRentList) {
			if (filterSubMoreAdapters[0] != null) {

				String houseType = (String) filterSubMoreAdapters[0]
						.getSelectedItem().value;
				if (!StringUtils.isEmpty(houseType)) {
					// Parsed house-type code: 2 office, 3 shop, 4 factory, any other number house;
					// a non-numeric value makes Integer.parseInt throw NumberFormatException.
					int type = Integer.parseInt(houseType);
					if (type == 2) {
						// 写字楼
						housetype = 2;
						searchParams.put("purpose",
								String.valueOf(Purpose.OFFICE.getValue()));
					} else if (type == 3) {
						// 商铺
						housetype = 3;
						searchParams.put("purpose",
								String.valueOf(Purpose.SHOP.getValue()));
					} else if (type == 4) {
						// 厂房
						housetype = 4;
						searchParams.put("purpose",
								String.valueOf(Purpose.FACTORY.getValue()));

					} else {
						// 住宅
						housetype = 1;
						searchParams.put("purpose",
								String.valueOf(Purpose.HOUSE.getValue()));
					}
				} else {
					housetype = 0;
				}
			}
		}

		if (communityId > 0) {
			searchParams.put("communityId", Integer.toString(communityId));
		}
		pageNo = 1;
		if (isLoad == IS_LOADING_YES_STYLE) {
			tvDataLoading.setVisibility(View.VISIBLE);
		}
		// Kept in a field so moreRequirement sends later pages through the same instance.
		http = new FinalHttp();
		http.get(UriUtils.buildAPIUrl("requirement"),
				searchParams, new BaseAjaxCallBack() {

					@Override
					public void onSuccess(String data) {
						RequirementSearchVO vo = JsonUtils.jsonToJava(
								RequirementSearchVO.class, data);
						tvDataLoading.setVisibility(View.GONE);
						// hasMore compares the server total with the rows loaded: total 45 with 20
						// rows on page 1 enables loading more, and total 20 disables it. A zero
						// total switches to the empty-list background.
						if (vo != null) {
							if (vo.getTotalSize() == 0) {
								dataListView
										.setBackgroundResource(R.drawable.bg_image_repeat);
							} else {
								dataListView
										.setBackgroundResource(R.color.window_bg);
							}

							requireAdapter = new RequirementListAdapter(
									RequireRentListActivity.this, vo.getData());
							dataListView.setAdapter(requireAdapter);
							if (vo.getTotalSize() > requireAdapter.getCount()) {
								dataListView.setHasMore(true);
							} else {
								dataListView.setHasMore(false);
							}
							dataListView.onBottomComplete();
							dataListView.onDropDownComplete();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// Both list states are completed on failure so neither the bottom loader
						// nor the pull-down stays spinning.
						tvDataLoading.setVisibility(View.GONE);
						dataListView.onBottomComplete();
						dataListView.onDropDownComplete();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Asks the user to switch to national data; on confirm the background is restored, the search
	 * reruns, and the dialog is dismissed and released.
	 */
	private void popupNoDataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("信息提示");
		builder.setMessage("没有当前城市房源数据，查看全国城市!");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				dataListView.setBackgroundResource(R.color.window_bg);
				searchHouse(IS_LOADING_YES_STYLE);
				alert.dismiss();
				alert = null;
			}
		});
		alert = builder.create();
		alert.show();
	}

	/**
	 * Does nothing before the first searchHouse. The page number is pre-incremented into the
	 * shared params: pageNo 1 requests page 2, and a failure sets it back to 1 so the next attempt
	 * asks for page 2 again.
	 */
	private void moreRequirement() {
		if (searchParams != null) {
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("requirement"),
					searchParams, new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String data) {
							RequirementSearchVO vo = JsonUtils.jsonToJava(
									RequirementSearchVO.class, data);

							if (vo != null && requireAdapter != null) {
								// Successful pages are appended, and hasMore is recomputed against
								// the new row count.
								requireAdapter.addHouse(vo.getData());
								if (vo.getTotalSize() > requireAdapter
										.getCount()) {
									dataListView.setHasMore(true);
								} else {
									dataListView.setHasMore(false);
								}
								dataListView.onBottomComplete();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							pageNo--;
							dataListView.onBottomComplete();
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
	}

	/**
	 * Relies on each row's tag being the RequireHolder set by RequirementListAdapter to get the
	 * requirement id passed to the detail screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(RequireRentListActivity.this,
				RequirementDetailActivity.class);
		intent.putExtra("reqId",
				((RequirementListAdapter.RequireHolder) arg1.getTag()).requirementId);
		startActivity(intent);

	}

	/**
	 * Shows the popup full width and 60% of the screen height below the separator line; a
	 * 1920-pixel-high screen gives 1152.
	 */
	private void showSelector(PopupWindow pw) {
		pw.setWidth(screenWidth);
		pw.setHeight((int) (screenHeight * 0.6));
		View anchor = findViewById(R.id.v_sep_line);

		pw.showAsDropDown(anchor);
	}

	/**
	 * Dismisses any open popup, resets all three pointers, then highlights and opens the one
	 * matching the tapped filter.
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
		}

		if (pwCurrent != null) {
			showSelector(pwCurrent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 matches the search screen started in onButtonClick. A missing communityId
		// becomes 0 and is then not sent.
		if (requestCode == 0 && resultCode == RESULT_OK) {

			kw = data.getStringExtra("kw");
			communityId = data.getIntExtra("communityId", 0);

			txtSearch.setText(kw);
			searchHouse(IS_LOADING_YES_STYLE);

		}
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			// When a keyword is active, a fresh copy of this screen is opened with the same mode,
			// clearing the search before this one finishes.
			if (!StringUtils.isEmpty(kw)) {
				Intent intent = new Intent(RequireRentListActivity.this,
						RequireRentListActivity.class);
				intent.putExtra("isAllCity", isAllCity);
				intent.putExtra("isRentFlag", isRentList);
				startActivity(intent);
			}
			finish();
			break;
		// Opens the search screen with sale trade type, house purpose and the requirement flag
		// whatever this screen's mode, and waits for request code 0.
		case R.id.txt_search:

			Intent intent = new Intent(RequireRentListActivity.this,
					SearchHouseActivity.class);
			intent.putExtra("tradeType", TradeType.SALE.getValue());
			intent.putExtra("purpose", Purpose.HOUSE.getValue());
			intent.putExtra("requirement", true);
			startActivityForResult(intent, 0);
			break;
		}
	}

	/**
	 * Waits two seconds off the UI thread, then on the UI thread reruns the search without the
	 * loading label.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			searchHouse(IS_LOADING_NO_STYLE);

			super.onPostExecute(result);
		}
	}
}
