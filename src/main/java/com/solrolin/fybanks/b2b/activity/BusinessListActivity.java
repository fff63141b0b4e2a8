/*
 * Shows a paged, pull-to-refresh list of office or shop listings, narrowed by three popup pickers
 * (region, price and "more"), a keyword returned from a search screen, and an office/shop tab
 * pair. onCreate builds every picker first, and each picker keeps its choice inside its
 * FilterListAdapter. searchHouse reads all those adapters plus the flags bIsXiezilou, bIsSell,
 * isSell and bNeedRefreshArea, builds fresh request parameters and replaces the list with page
 * one. moreHouse reuses the stored searchParams and FinalHttp from the last search to append the
 * next page, so it does nothing until searchHouse has run once.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.base.view.DropDownListView.OnDropDownListener;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.CommonEnum.Purpose;
import com.solrolin.fybanks.b2b.CommonEnum.TradeType;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter.ListItem;
import com.solrolin.fybanks.b2b.adapter.HouseListAdapter;
import com.solrolin.fybanks.b2b.adapter.HouseListAdapter.HouseHolder;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseListInfo;
import com.solrolin.fybanks.b2b.vo.HouseSearchVO;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class BusinessListActivity extends BaseActivity implements OnItemClickListener {
	
	/**
	 * Sent as the "sort" parameter when no sort item with a value is chosen, or when searchHouse
	 * runs with isLoad 2.
	 */
	private final static int DEFAULT_SORT = -1;
	/**
	 * Values for searchHouse's isLoad: 0 is the pull-down reload and shows no loading label, 1
	 * shows the label, and 2 shows the label and also leaves out the area and sort parameters.
	 */
	static final int IS_LOADING_NO_STYLE = 0;
	static final int IS_LOADING_SWITCH_STYLE = 2;
	static final int IS_LOADING_YES_STYLE = 1;

	/**
	 * The afinal ViewInject click attribute routes taps on the three filter headers to
	 * onFilterSelect and the buttons to onButtonClick.
	 */
	@ViewInject(id = R.id.layout_region, click = "onFilterSelect")
	private ViewGroup layoutRegion;
	@ViewInject(id = R.id.sel_region)
	private TextView selRegion;
	@ViewInject(id = R.id.iv_region_pointer)
	private ImageView ivRegionPointer;
	
	@ViewInject(id = R.id.layout_price, click="onFilterSelect")
	private ViewGroup layoutPrice;
	@ViewInject(id = R.id.sel_price)
	private TextView selPrice;
	@ViewInject(id = R.id.iv_price_pointer)
	private ImageView ivPricePointer;
	
	@ViewInject(id = R.id.layout_more, click="onFilterSelect")
	private ViewGroup layoutMore;
	@ViewInject(id = R.id.sel_more)
	private TextView selMore;
	@ViewInject(id = R.id.iv_more_pointer)
	private ImageView ivMorePointer;
	
	@ViewInject(id=R.id.txt_search, click="onButtonClick")
	private EditText txtSearch;
	
	@ViewInject(id = R.id.btn_previous, click="onButtonClick")
	private ImageView btnPrevious; 

	/**
	 * The popup most recently chosen in onFilterSelect; back presses and touches dismiss it while
	 * it is showing.
	 */
	private PopupWindow pwCurrent;
	
	@ViewInject(id = R.id.btn_xiezilou, click="onButtonClick")
	Button btn_xiezilou;
	@ViewInject(id = R.id.btn_shangpu, click="onButtonClick")
	Button btn_shangpu;

	/**
	 * Looked up by hand in onCreate, not injected.
	 */
	private DropDownListView dataListView;
	
	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;

	private PopupWindow pwRegion;
	private PopupWindow pwPrice;
	private PopupWindow pwMore;
	private HouseListAdapter houseAdapter;
	/**
	 * Level-one region data; list position p maps to index p-1 because each region adapter starts
	 * with a "不限" entry.
	 */
	private List<RegionInfo> regionInfoList;
	private List<RegionInfo> cityInfoList;

	private FilterListAdapter filterRegionAdapter;
	private FilterListAdapter filterBlockAdapter;
	private FilterListAdapter filterAreaAdapter;
	private FilterListAdapter filterPriceAdapter;
	private FilterListAdapter filterPurposeAdapter;
	private FilterListAdapter filterMoreAdapter;
	private FilterListAdapter filterSortAdapter;
	/**
	 * Third region level, built only when isAllCity is true.
	 */
	private FilterListAdapter fileterThreeAdapter;
	
	/**
	 * Read from the launching intent; it picks the region data source and allows the third region
	 * level.
	 */
	private boolean isAllCity;
	
	/**
	 * Parallel to subMoreValueArrayResIds and filterSubMoreAdapters: index 0 is sell/rent, 1 is
	 * area and 2 is sort; refreshAreaList swaps the ids at index 1 between office and shop arrays.
	 */
	private int[] subMoreTitleArrayResIds = new int[] {
		R.array.fc_bc_sellrent_title,
		R.array.fc_xzl_area_title,
		R.array.fc_sort_title,
	};

	private int[] subMoreValueArrayResIds = new int[] {
		R.array.fc_bc_sellrent_value,
		R.array.fc_xzl_area_value,
		R.array.fc_sort_value
	};

	/**
	 * Filled lazily by getFilterSubMoreAdapter; a null slot means that sub-list was never opened,
	 * and searchHouse skips it.
	 */
	private FilterListAdapter[] filterSubMoreAdapters = new FilterListAdapter[subMoreTitleArrayResIds.length];
	
	private boolean bNoCityInfo = false;
	private boolean bSearchCity = false;
	
	/**
	 * Keyword set from SearchHouseActivity's result and sent as "kw"; when it is non-empty, the
	 * previous button also opens HouseListActivity.
	 */
	private String kw;
	
	private AlertDialog alert = null;
	/**
	 * Set back to 1 by every searchHouse, raised by moreHouse, and lowered again when a page load
	 * fails.
	 */
	private int pageNo = 1;
	/**
	 * Static, so the value is shared by every instance of this activity.
	 */
	static int currentMoreId = 0;
	
	int screenWidth;
	int screenHeight;
	
	Resources appResources = null;
	
	/**
	 * Created by searchHouse and reused by moreHouse.
	 */
	private FinalHttp http = null;
	AjaxParams searchParams = null;
	
	boolean bIsXiezilou = true; //true 代表写字楼
	boolean bIsSell = true; //true 代表出售
	/**
	 * Starts true, and searchHouse sends no tradeType while it stays true; the first click on any
	 * "more" sub-item sets it false for good.
	 */
	boolean isSell = true;
	/**
	 * Set by an office/shop tab change and cleared by refreshAreaList when the "more" popup is
	 * next opened.
	 */
	boolean bNeedRefreshArea = false;
	
	private List<HouseListInfo> houseList = new ArrayList<HouseListInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_list);
		
		Intent intent = getIntent();

		isAllCity = intent.getBooleanExtra("isAllCity", false);
		
		appResources = getResources();		
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;

		// Must run before the first searchHouse, which reads the selected items of the adapters
		// built here.
		initPopupWindow();
		
		dataListView = (DropDownListView)findViewById(R.id.lv_house);
		// First load with the loading label visible.
		searchHouse(1);
		refreshData();
		dataListView.setOnItemClickListener(this);
	}
	
	/**
	 * Wires list events: reaching the bottom loads the next page, and pulling down reloads page
	 * one with isLoad 0, so no loading label.
	 */
	private void refreshData() {
		dataListView.setOnBottomListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreHouse();
			}
		});
		
		dataListView.setOnDropDownListener(new OnDropDownListener() {
			@Override
			public void onDropDown() {
				searchHouse(0);			
			}
		});
		registerForContextMenu(dataListView);
	}
	
	/**
	 * Puts a "不限" item with an empty value at position 0, followed by one item per region in list
	 * order; an empty value makes searchHouse treat that level as unset.
	 */
	private FilterListAdapter initFilterRegionAdapter(List<RegionInfo> regionInfoList) {
		List<ListItem> itemList = new ArrayList<ListItem>();
		itemList.add(new ListItem("不限",""));
		for (RegionInfo ri : regionInfoList) {
			itemList.add(new ListItem(ri.getName(), ri.getId()));
		}

		FilterListAdapter adapter = new FilterListAdapter(this, itemList, 0);
		return adapter;
	}
	
	/**
	 * Builds the cascading region picker: level one lists regions, level two lists the chosen
	 * region's sub-regions, and a third level appears only in all-city mode.
	 */
	private void initRegionSelectList(View v) {
		ListView lvRegion = (ListView)v.findViewById(R.id.lv_menu_one);
		final ListView lvBlock = (ListView)v.findViewById(R.id.lv_menu_two);
		final ListView lvDetail = (ListView)v.findViewById(R.id.lv_menu_three);
		
		if(isAllCity){
			regionInfoList = app.getCityRegionList();
		}else{
			RegionInfo cityInfo = B2BApp.getInstance().getCityInfo();
			// Without city info this returns before any region adapter exists; searchHouse's null
			// check on filterRegionAdapter covers that case.
			if (cityInfo == null) return;
			regionInfoList = cityInfo.getSubRegion();
		}
		
		filterRegionAdapter = initFilterRegionAdapter(regionInfoList);

		// Position 0 sets the header back to the "区域" placeholder, hides the lower lists and
		// reloads at once.
		filterRegionAdapter.setOnItemClickListener( new FilterListAdapter.OnItemClickListener() {
			public void onClick(int position, View view, ViewGroup viewGroup) {
				filterRegionAdapter.select(position);
				if (position == 0) {
					selRegion.setText("区域");			// 设置成未选择状态, 即默认值: 区域
					pwRegion.dismiss();
					//隐藏第2、第3级的列表
					lvBlock.setVisibility(View.GONE);
					lvDetail.setVisibility(View.GONE);
					
					searchHouse(1);
				}
				else {
					//选择了第一级非默认值，需要显示第二级列表, 并隐藏第3级
					lvBlock.setVisibility(View.VISIBLE);
					lvDetail.setVisibility(View.GONE);
										
					final RegionInfo ri = regionInfoList.get(position - 1);
					
					// A new block adapter is built on every region tap, so the earlier block
					// choice is dropped.
					filterBlockAdapter = initFilterRegionAdapter(ri.getSubRegion());
					if(!isAllCity){
						filterBlockAdapter.setBackgroundResource(R.drawable.bg_picker_item_level_two);
					}
					filterBlockAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
						public void onClick(int position, View view, ViewGroup viewGroup) {
							filterBlockAdapter.select(position);
							if(isAllCity){
								if (position == 0) {
									selRegion.setText("区域");
									pwRegion.dismiss();
									lvBlock.setVisibility(View.GONE);
									lvDetail.setVisibility(View.GONE);
									
									searchHouse(1);
								}else {
									//选择了第二级非默认值，需要显示第3级的列表
									lvDetail.setVisibility(View.VISIBLE);
										
									// The third level lists the sub-regions of the tapped block,
									// with index position-1 because of the leading "不限" item.
									cityInfoList= ri.getSubRegion().get(position-1).getSubRegion();
									fileterThreeAdapter = initFilterRegionAdapter(cityInfoList);
									fileterThreeAdapter.setBackgroundResource(R.drawable.bg_picker_item_level_two);
									fileterThreeAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
										public void onClick(int position, View view, ViewGroup viewGroup) {
											fileterThreeAdapter.select(position);
											if (position == 0) {
												selRegion.setText("区域");
												
												pwRegion.dismiss();
												lvBlock.setVisibility(View.GONE);
												lvDetail.setVisibility(View.GONE);
												
												searchHouse(1);
											}
											else {
												ListItem item = fileterThreeAdapter.getSelectedItem();
												
												if(null==item || StringUtils.isEmpty(item.value.toString())){
													selRegion.setText(fileterThreeAdapter.getSelectedItem().title);
												}else{
													selRegion.setText(item.title);
												}
												pwRegion.dismiss();
												
												searchHouse(1);
											}
										}
									});
									lvDetail.setAdapter( fileterThreeAdapter );
								}
							}else{
								// Outside all-city mode the block list is the last level; choosing
								// its empty-valued "不限" item labels the header with the region's
								// title instead.
								ListItem item = filterBlockAdapter.getSelectedItem();
								if(null==item || StringUtils.isEmpty(item.value.toString())){
									selRegion.setText(filterRegionAdapter.getSelectedItem().title);
								}else{
									selRegion.setText(item.title);
								}
								pwRegion.dismiss();
								
								searchHouse(1);
							}
						}
					});
					lvBlock.setAdapter( filterBlockAdapter );
				}
			}
		});
		lvRegion.setAdapter( filterRegionAdapter );
	}

	/**
	 * Price choices depend on trade type and, for rent only, on office or shop. The first call,
	 * from initPopupWindow with a real view, builds the adapter. Later calls pass a null view and
	 * only swap items, clear the selection and reset the header, so the first call must come
	 * first.
	 */
	private void initPriceSelectList(View v, boolean isFirstTime) {
		String[] priceTitles;
		String[] priceValues;
		if (bIsSell) {
			priceTitles = appResources.getStringArray(R.array.fc_price_title);
			priceValues = appResources.getStringArray(R.array.fc_price_value);
			Log.v("initPriceSelectList", "initPriceSelectList 11");
		}
		else {
			if (bIsXiezilou) {
				priceTitles = appResources.getStringArray(R.array.fc_xzl_rent_title);
				priceValues = appResources.getStringArray(R.array.fc_xzl_rent_value);
				
				Log.v("initPriceSelectList", "initPriceSelectList 22");
			}
			else {
				priceTitles = appResources.getStringArray(R.array.fc_sp_rent_title);
				priceValues = appResources.getStringArray(R.array.fc_sp_rent_value);
				
				Log.v("initPriceSelectList", "initPriceSelectList 33");
			}
		}
		
		List<ListItem> itemList = new ArrayList<ListItem>();
		// Titles and values are parallel arrays; the values array must be at least as long as the
		// titles array.
		for(int i = 0; i < priceTitles.length; i++)
			itemList.add(new ListItem( priceTitles[i], priceValues[i]) );
			
		if (!isFirstTime) {
			//重新设置价格列表的内容（比如：原来是写字楼标价，重新变为商铺出租等）
			if (bIsSell) {
				selPrice.setText("售价");					
			}
			else {
				selPrice.setText("租金");
			}			

			filterPriceAdapter.unselect();
			filterPriceAdapter.setItemList(itemList);
		}
		else {
			ListView lvPrice = (ListView)v.findViewById(R.id.lv_menu_one);		
			
			filterPriceAdapter = new FilterListAdapter(this, itemList, 0);
			
			filterPriceAdapter.setOnItemClickListener( new FilterListAdapter.OnItemClickListener() {
				public void onClick(int position, View view, ViewGroup viewGroup) {	
					//点击当前已选中项时不刷新标题，也不重新搜索
					boolean isSearch = true;
					// Tapping the item that is already selected only closes the popup: the header
					// is not changed and no search runs.
					if(filterPriceAdapter.isSelected(position))isSearch = false;
					filterPriceAdapter.select(position);
					if(isSearch){
						ListItem item = filterPriceAdapter.getSelectedItem();
						if ((null==item) || (StringUtils.isEmpty(item.value.toString()))) {
							if (bIsSell) {
								selPrice.setText("售价");
							}
							else {
								selPrice.setText("租金");
							}							
						}
						else {
							selPrice.setText( item.title );
							Log.v("initPriceSelectList + title ", item.title);
						}
					}
					pwPrice.dismiss();
					if(isSearch){
						searchHouse(1);	
					}else{
						return ;
					}
				}
			});

			lvPrice.setAdapter( filterPriceAdapter );
		}
	}
	
	/**
	 * Builds an adapter from two parallel string arrays; values must have at least as many entries
	 * as titles.
	 */
	private FilterListAdapter initFilterAdapterFromArrayResource(int titleResId, int valueResId) {
		String[] titles = appResources.getStringArray(titleResId);
		String[] values = appResources.getStringArray(valueResId);
		
		List<ListItem> itemList = new ArrayList<ListItem>();
		for(int i = 0; i < titles.length; i++)
			itemList.add(new ListItem(titles[i], values[i]));			

		FilterListAdapter adapter = new FilterListAdapter(this, itemList, 0);
		return adapter;
	}
	
	/**
	 * After a tab switch the area and sort choices are reset, so a non-placeholder "more" header
	 * is cut back to the sell/rent title alone.
	 */
	private void refreshMoreText() {
		if ((selMore.getText() == null) || !(selMore.getText().equals("更多"))) {
				selMore.setText(String.valueOf(filterSubMoreAdapters[0].getSelectedItem().title));
		}
	}

	/**
	 * Creates and caches the sub-list adapter for a "more" category the first time that category
	 * is shown.
	 */
	private FilterListAdapter getFilterSubMoreAdapter(final int position ) {
		if (filterSubMoreAdapters[position] == null) {
			filterSubMoreAdapters[position] = initFilterAdapterFromArrayResource(subMoreTitleArrayResIds[position], subMoreValueArrayResIds[position]);
			final FilterListAdapter subMoreAdapter = filterSubMoreAdapters[position];
			subMoreAdapter.setBackgroundResource(R.drawable.bg_picker_item_level_two);
			subMoreAdapter.setOnItemClickListener (new FilterListAdapter.OnItemClickListener() {
							@Override
							public void onClick(int pos, View view,	ViewGroup viewGroup) {
								// Rebuilds the header from every sub-list created so far, in index
								// order, keeping titles whose values are non-empty; for example, a
								// sell/rent title A, an area title B and a sort item with an empty
								// value give "A|B". If none qualify, the placeholder "更多" is
								// shown.
								subMoreAdapter.select(pos);
								StringBuilder sb = new StringBuilder();
								for (int i=0; i<filterSubMoreAdapters.length; i++) {
									FilterListAdapter adapter = filterSubMoreAdapters[i];
									if (adapter != null && !StringUtils.isEmpty(String.valueOf(adapter.getSelectedItem().value))) {									
											sb.append(adapter.getSelectedItem().title).append("|");
									}
								}
								if (sb.length() == 0) {
									selMore.setText("更多");
								}
								else {
									selMore.setText(sb.substring(0, sb.length() - 1));
								}
								
								// The choice is matched by title: "出售" switches to sale and "出租"
								// to rent, and either rebuilds the price list, which also clears
								// the price choice.
								if (subMoreAdapter.getSelectedItem().title.equals("出售")) {
									bIsSell = true;
									selPrice.setText("售价");
									initPriceSelectList(null, false);
								}
								else if (subMoreAdapter.getSelectedItem().title.equals("出租")) {
									bIsSell = false;
									selPrice.setText("租金");
									initPriceSelectList(null, false);
								}
								
								// From now on searchHouse sends tradeType.
								isSell = false;
								
								pwMore.dismiss();
								
								searchHouse(1);
							}
						}
				);

		}

		return filterSubMoreAdapters[position];
	}
	
	/**
	 * Level-one items take their index as value, and that index selects the sub-list;
	 * fc_more_title_0 must therefore have no more entries than subMoreTitleArrayResIds.
	 */
	private void initMoreSelectList(View v, boolean isFirstTime) {
		ListView lvMore = (ListView)v.findViewById(R.id.lv_menu_one);
		final ListView lvSubMore = (ListView)v.findViewById(R.id.lv_menu_two);
		
			String[] moreTitles = appResources.getStringArray(R.array.fc_more_title_0);

		List<ListItem> itemList = new ArrayList<ListItem>();
		for(int i = 0; i < moreTitles.length; i++)
			itemList.add(new ListItem(moreTitles[i], i));

		filterMoreAdapter = new FilterListAdapter(this, itemList, 0);
		filterMoreAdapter.setOnItemClickListener( new FilterListAdapter.OnItemClickListener() {
			public void onClick(int position, View view, ViewGroup viewGroup) {
				filterMoreAdapter.select(position);

				currentMoreId = position;

				//显示所选项对应的第二级列表
				lvSubMore.setVisibility(View.VISIBLE);

				lvSubMore.setAdapter(getFilterSubMoreAdapter(position));
			}
		});
		lvMore.setAdapter( filterMoreAdapter);	
		
		lvSubMore.setVisibility(View.VISIBLE);
		// The first build shows the sell/rent sub-list right away.
		if (isFirstTime) {
			lvSubMore.setAdapter(getFilterSubMoreAdapter(0));
		}
	}
	
	/**
	 * Region and "more" use the two-list layout and price uses the one-list layout. The popups
	 * take no focus, so closing them is handled by onBackPressed and dispatchTouchEvent.
	 */
	private void initPopupWindow() {
		View v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
		pwRegion = new PopupWindow(v);
		pwRegion.setOutsideTouchable(true);
		pwRegion.setFocusable(false);
				
		initRegionSelectList( v );

		v = getLayoutInflater().inflate(R.layout.picker_level_one, null);
		pwPrice = new PopupWindow(v);
		pwPrice.setOutsideTouchable(true);
		pwPrice.setFocusable(false);

		initPriceSelectList( v, true );
		
		v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
		pwMore = new PopupWindow(v);
		pwMore.setOutsideTouchable(true);
		pwMore.setFocusable(false);
		
		initMoreSelectList( v, true );
	}

	/**
	 * Sizes the popup to full width and 60% of screen height, so a 1920-pixel-tall screen gives
	 * 1152, and drops it below the separator view.
	 */
	private void showSelector(PopupWindow pw) {
		pw.setWidth(screenWidth);
		pw.setHeight((int)(screenHeight * 0.6));

		View anchor = findViewById(R.id.v_sep_line);
		pw.showAsDropDown(anchor);
	}
	
	/**
	 * Handles the previous button, the search field and the two type tabs.
	 */
	public void onButtonClick(View v) {
		Intent intent = null;
		switch(v.getId()) {
		case R.id.btn_previous:
			if (!StringUtils.isEmpty(kw)) {
				intent = new Intent(this, HouseListActivity.class);
				startActivity(intent);		
			}
			
			finish();
			break;
		case R.id.txt_search:
			
			intent = new Intent(this, SearchHouseActivity.class);
			
			intent.putExtra("tradeType", TradeType.SALE.getValue());
			intent.putExtra("purpose", Purpose.HOUSE.getValue());

			// 00 is the int literal zero, which matches the requestCode check in onActivityResult.
			startActivityForResult(intent, 00);
			break;
		case R.id.btn_xiezilou:
			btn_xiezilou.setBackgroundResource(R.drawable.bg_tab_click);
			btn_shangpu.setBackgroundResource(R.color.bg_select_01);
			// Acts only on a real change of type: rent prices differ by type, the area list is
			// marked stale, and the search runs with isLoad 2 so stale area and sort values are
			// not sent.
			if (!bIsXiezilou) {							
				bIsXiezilou = true;
				
				bNeedRefreshArea = true;
				initPriceSelectList(null, false);
				//重新设置过滤字段的'更多'显示内容
				refreshMoreText();
				
				searchHouse(2);
			}
			break;
		case R.id.btn_shangpu:
			btn_shangpu.setBackgroundResource(R.drawable.bg_tab_click);
			btn_xiezilou.setBackgroundResource(R.color.bg_select_01);
			
			if (bIsXiezilou) {			
				bIsXiezilou = false;
				
				bNeedRefreshArea = true;
				
				initPriceSelectList(null, false);
				//重新设置过滤字段的'更多'显示内容
				refreshMoreText();
				
				searchHouse(2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Points the area slot at the arrays for the current type. This happens even if the adapter
	 * does not exist yet, so lazy creation loads the right list. An existing area adapter is reset
	 * to item 0 and refilled, and the sort adapter is also reset to item 0.
	 */
	private void refreshAreaList() {
		bNeedRefreshArea = false;
		
		if (bIsXiezilou) {
			subMoreTitleArrayResIds[1] = R.array.fc_xzl_area_title;
			subMoreValueArrayResIds[1] = R.array.fc_xzl_area_value;
		}
		else {
			subMoreTitleArrayResIds[1] = R.array.fc_sp_area_title;
			subMoreValueArrayResIds[1] = R.array.fc_sp_area_value;
		}
		
		if (filterSubMoreAdapters[1] != null) {
			filterSubMoreAdapters[1].select(0);
		
			String[] titles = appResources.getStringArray(subMoreTitleArrayResIds[1]);
			String[] values = appResources.getStringArray(subMoreValueArrayResIds[1]);
			
			List<ListItem> itemList = new ArrayList<ListItem>();
			for(int i = 0; i < titles.length; i++)
				itemList.add(new ListItem(titles[i], values[i]));
				
			filterSubMoreAdapters[1].setItemList(itemList);
		}

		if (filterSubMoreAdapters[2] != null) {
			filterSubMoreAdapters[2].select(0);
		}	
	}
	/**
	 * Closes any open popup, turns every header arrow back to its plain image, highlights the
	 * tapped header and opens its popup.
	 */
	public void onFilterSelect(View v) {
		if ((pwCurrent != null) && pwCurrent.isShowing())
			pwCurrent.dismiss();
		
		//reset 'level-one' pointers
		ivRegionPointer.setImageResource(R.drawable.ic_down_pointer01);
		ivPricePointer.setImageResource(R.drawable.ic_down_pointer01);
		ivMorePointer.setImageResource(R.drawable.ic_down_pointer01);
		
		switch(v.getId()) {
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
				
				// The area list is rebuilt only here, when the "more" popup opens after a type
				// switch.
				if (bNeedRefreshArea) {
					refreshAreaList();
				}
				break;
		}
		
		if (pwCurrent != null) {
			showSelector(pwCurrent);		
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 Intent intent = new Intent(this, HouseDetailActivity.class);
		 // The house id comes from the row's HouseHolder tag; detail is opened with an empty sid.
		 intent.putExtra("houseId", ((HouseHolder)view.getTag()).houseId);
		 intent.putExtra("sid", "");
		 startActivity(intent);	
	}
	
	@Override
	public void onBackPressed() {
		// A back press first closes an open popup, and only leaves the screen when none is
		// showing.
		if((pwCurrent != null) && pwCurrent.isShowing())
			pwCurrent.dismiss();
		else
			super.onBackPressed();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch that reaches the activity's window closes the open popup before normal
		// dispatch; touches inside the popup go to the popup's own window.
		if ((pwCurrent != null) && pwCurrent.isShowing())
			pwCurrent.dismiss();
		
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed result from the request started with code 0 stores the keyword and
		// reloads.
		if ((requestCode == 0) && (resultCode == Activity.RESULT_OK)) {
			kw = data.getStringExtra("kw");
			txtSearch.setText(kw);
			searchHouse(1);
		}
	}

	/**
	 * Builds new parameters on every call, so earlier values, including pageNo, are not carried
	 * over.
	 */
	private void searchHouse(int isLoad) {		
		 searchParams = new AjaxParams();
		
		 if (!isSell) {
			 if (bIsSell) {
				 searchParams.put("tradeType", String.valueOf(CommonEnum.TradeType.SALE.getValue()));
			 }
			 else {
				 searchParams.put("tradeType", String.valueOf(CommonEnum.TradeType.RENT.getValue()));
			 }
		 }
		 
		 if (bIsXiezilou) {			
			 searchParams.put("purpose", String.valueOf(CommonEnum.Purpose.OFFICE.getValue()));
		 }
		 else {
			 searchParams.put("purpose", String.valueOf(CommonEnum.Purpose.SHOP.getValue()));
		 }
		 
		 searchParams.put("kw", kw);
		 
		 // For region, the deepest level wins, and each level counts only if every shallower level
		 // is also set; with nothing chosen, the app's city id is sent unless the app is in
		 // all-city mode.
		 String regionId = String.valueOf(filterRegionAdapter == null ? "" : filterRegionAdapter.getSelectedItem().value);
		 String blockId;
		 if(filterBlockAdapter != null) {
		 		ListItem item = filterBlockAdapter.getSelectedItem();
		 		blockId = String.valueOf(item.value);
		 } else
		 		blockId = "";
		 
		 String threeId;
		 if(fileterThreeAdapter != null) {
		 	ListItem item = fileterThreeAdapter.getSelectedItem();
		 	threeId = String.valueOf(item.value);
		 } else
			 threeId = "";
		 
		 if(!StringUtils.isEmpty(regionId) &&
				 !StringUtils.isEmpty(blockId) &&  !StringUtils.isEmpty(threeId) )
			 searchParams.put("regionId", threeId);
		 else if(!StringUtils.isEmpty(regionId) && !StringUtils.isEmpty(blockId))
			 searchParams.put("regionId", blockId);
		 else if(!StringUtils.isEmpty(regionId))
			 searchParams.put("regionId", regionId);
		 else if(!app.isAllCity())
		 	searchParams.put("regionId", String.valueOf(app.getCityId()));

		 // A value such as "1000-2000" becomes priceFrom 1000 and priceTo 2000, while a value with
		 // no dash sets only priceFrom.
		 String priceRange = String.valueOf(filterPriceAdapter == null ? "" : filterPriceAdapter.getSelectedItem().value);
		   if(!StringUtils.isEmpty(priceRange)) {
		    String[] range = priceRange.split("-");
		    if(range.length > 0)
		     searchParams.put("priceFrom", range[0]);
		    if(range.length > 1)
		     searchParams.put("priceTo", range[1]);
		   }
		   
		   // A sell/rent value of 1 or 2 replaces the tradeType put earlier with SALE or RENT; any
		   // other number leaves the earlier one.
		   if (!isSell) {
			   if (filterSubMoreAdapters[0] != null) {
				 String purpose = (String) filterSubMoreAdapters[0].getSelectedItem().value;
				 if (!StringUtils.isEmpty(purpose)) {
					 int purposeid = Integer.parseInt(purpose);
					 if (purposeid == 1) {
						 searchParams.put("tradeType", String.valueOf(CommonEnum.TradeType.SALE.getValue()));
					 } else if (purposeid == 2) {
						 searchParams.put("tradeType", String.valueOf(CommonEnum.TradeType.RENT.getValue()));
					 }
				 }
			   }
		   }

		   // After an office/shop switch the area filter is skipped until its list is rebuilt for
		   // the new type when the "more" popup is next opened.
		   if(filterSubMoreAdapters[1] != null && isLoad!=2 && !bNeedRefreshArea) {
			   // The area value is split on the dash the same way as price.
			   String areaRange = (String) filterSubMoreAdapters[1].getSelectedItem().value;
			   if(!StringUtils.isEmpty(areaRange)) {
				   String[] range = areaRange.split("-");
				   if(range.length > 0)
					   searchParams.put("areaFrom", range[0]);
				   if(range.length > 1)
					   searchParams.put("areaTo", range[1]);
			   }
		   }

		   //增加返回排序结果的参数
		   if (isLoad!=2 && filterSubMoreAdapters[2] != null &&
				   !StringUtils.isEmpty(String.valueOf(filterSubMoreAdapters[2].getSelectedItem().value))
			   ) {
			   searchParams.put("sort", String.valueOf(filterSubMoreAdapters[2].getSelectedItem().value));
		   }else {
			   searchParams.put("sort", String.valueOf(DEFAULT_SORT));
		   }
		   
			// Each new search starts again from page one.
			pageNo = 1;
			
			if (isLoad == 1 || isLoad == 2) {
			  tvDataLoading.setVisibility(View.VISIBLE);
			}
		  
			searchParams.getParamString();
			
			 Log.v("houselist searchhouse", "searchparams = " + searchParams
				 .getParamString());
			 
			// A new FinalHttp is made per search and kept for moreHouse.
			http = new FinalHttp();
			http.get(UriUtils.buildAPIUrl("house"), searchParams, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
					tvDataLoading.setVisibility(View.GONE);

					if(null != vo) {
						// A total of zero shows the empty background and clears the old rows;
						// otherwise the adapter is rebuilt with the new rows.
						if(vo.getTotalSize() == 0) {
							dataListView.setBackgroundResource(R.drawable.bg_image_repeat);
							if(null != houseAdapter) {
								houseList.clear();
								houseAdapter.notifyDataSetChanged();
							}
						} else {
							dataListView.setBackgroundResource(R.color.window_bg);
							houseList = vo.getData();
							houseAdapter = new HouseListAdapter(BusinessListActivity.this, houseList);
							houseAdapter.setBusinessParams(bIsXiezilou, !bIsSell);
							dataListView.setAdapter(houseAdapter);
							
							// More pages exist while the total is above the rows loaded, for
							// example 45 total against 20 loaded.
							if(vo.getTotalSize() > houseAdapter.getCount()) {
								  dataListView.setHasMore(true);
							} else {
							  dataListView.setHasMore(false);
							 }
						}
						
						// Both the bottom and pull-down indicators are ended, since either one may
						// have started this search.
						dataListView.onBottomComplete();
						dataListView.onDropDownComplete();
					}
				};
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					
					// On failure the loading label is hidden and both indicators are ended, so the
					// list does not stay in a loading state.
					tvDataLoading.setVisibility(View.GONE);
					dataListView.onBottomComplete();
					dataListView.onDropDownComplete();
				}
			});
	}
	
	/**
	 * On confirm, sets bNoCityInfo, reruns the search with the loading label, restores the list
	 * background and drops the dialog reference.
	 */
	private void popupNoDataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("信息提示");
		builder.setMessage("没有当前城市房源数据，查看全国城市!");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				bNoCityInfo = true;
				
				searchHouse(1);
				dataListView.setBackgroundResource(R.color.window_bg);
				
				alert.dismiss();
				alert = null;
			}
		});
		alert = builder.create();
		alert.show();
	}

	/**
	 * Waits about two seconds off the UI thread and returns an empty array; onPostExecute only
	 * calls the superclass.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			
			String[] dataItems = new String[0];
			return dataItems;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Does nothing before the first search. Otherwise it raises pageNo inside the shared
	 * searchParams and appends the page it gets back. A null result or a failure lowers pageNo
	 * again, so after page 1 a failed request for page 2 is retried as page 2.
	 */
	private void moreHouse() {
		 if (null != searchParams) {
			 searchParams.put("pageNo", String.valueOf(++pageNo));

			http.get(UriUtils.buildAPIUrl("house"), searchParams, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
					if(null != vo) {
						houseAdapter.addHouse(vo.getData());
						if(vo.getTotalSize() > houseAdapter.getCount()) {
							  dataListView.setHasMore(true);
						} else {
							  dataListView.setHasMore(false);
						}
						dataListView.onBottomComplete();
					} else {
						pageNo--;
						dataListView.onBottomComplete();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					
					pageNo--;
					dataListView.onBottomComplete();
				}
			});
		 }
	}
}
