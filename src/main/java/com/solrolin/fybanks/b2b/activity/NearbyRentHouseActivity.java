/*
 * Shows rental houses near the device's position, narrowed by distance, rent and extra criteria
 * picked from drop-down popups. Every search goes through the location client: searchHouse starts
 * it and asks for a fix, and onReceiveLocation passes a usable fix to loadHouseList. loadHouseList
 * turns the fix plus the current filter selections into a query for the "house" API and replaces
 * the list with page one. Reaching the list bottom calls moreHouse, which reuses the same
 * searchParams with a higher pageNo and appends the results. loadHouseList reads the distance and
 * price adapters, which initPopupWindow creates in onCreate.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter;
import com.solrolin.fybanks.b2b.adapter.RentHouseListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseSearchVO;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as its own location listener and row click listener, so both the location client and the
 * house list call back into this activity.
 */
public class NearbyRentHouseActivity extends BaseActivity implements BDLocationListener, AdapterView.OnItemClickListener { 
	
	static final int IS_LOADING_NO_STYLE = 0;
	static final int IS_LOADING_YES_STYLE = 1;
	
	@ViewInject(id=R.id.txt_current_location)
	private TextView currentLocation;
	
	@ViewInject(id=R.id.distance)
	private TextView distance;
	
	@ViewInject(id=R.id.sel_price)
	private TextView selPrice;
	
	@ViewInject(id=R.id.sel_more)
	private TextView selMore;
	
	@ViewInject(click="onFilterSelect", id=R.id.layout_distance)
	private ViewGroup layoutDistance;
	
	@ViewInject(click="onFilterSelect", id=R.id.layout_price)
	private ViewGroup layoutPrice;
	
	@ViewInject(click="onFilterSelect", id=R.id.layout_more)
	private ViewGroup layoutMore;
	
	@ViewInject(id=R.id.iv_distance_pointer)
	private ImageView ivDistancePointer; 
	
	@ViewInject(id=R.id.iv_price_pointer)
	private ImageView ivPricePointer; 
	
	@ViewInject(id=R.id.iv_more_pointer)
	private ImageView ivMorePointer; 
	
	@ViewInject(click="onButtonClick", id=R.id.btn_previous)
	private ImageView btnPrevious;
	
	@ViewInject(click="onButtonClick", id=R.id.btn_location)
	private TextView btnLocation;
	
	/**
	 * Looked up in onCreate with findViewById rather than injected, because its listeners are
	 * attached by hand there and in refreshData.
	 */
	private DropDownListView dataListView;

	private LocationClient locationClient;
	
	/**
	 * Locating dialog; it is shown before each location request and closed in onReceiveLocation
	 * whatever the result.
	 */
	ProgressDialog pdLocation = null;
	/**
	 * Loading dialog for page-one searches; moreHouse does not show it.
	 */
	ProgressDialog pdLoad = null;
	
	int screenWidth;
	int screenHeight;
	
	/**
	 * Stays null until the first usable fix reaches loadHouseList, and moreHouse does nothing
	 * while it is null; each later fix replaces it with a new instance.
	 */
	AjaxParams searchParams = null;
	FinalHttp http = new FinalHttp();
	/**
	 * Page of the last successful request; loadHouseList resets it to 1 and moreHouse moves it
	 * forward.
	 */
	private int pageNo = 1;
    LocationClientOption option;
    
	/**
	 * Popup currently open, or the last one opened, so onFilterSelect can close it before opening
	 * another.
	 */
	private PopupWindow pwCurrent;
	private PopupWindow pwDistance;
	private PopupWindow pwPrice;
	private PopupWindow pwMore;
	
	/**
	 * Parallel to subMoreValueArrayResIds and indexed by position in the "more" menu;
	 * loadHouseList treats index 0 as rooms, 1 as decoration, 2 as area and 3 as sort.
	 */
	private int[] subMoreTitleArrayResIds = {R.array.fc_room_title, R.array.fc_decoration_title,
			R.array.fc_area_title, R.array.fc_rent_sort_title};
	
	private int[] subMoreValueArrayResIds = {R.array.fc_room_value, R.array.fc_decoration_value,
			R.array.fc_area_value, R.array.fc_rent_sort_value};
	
	private FilterListAdapter filterDistanceAdapter;
	private FilterListAdapter filterPriceAdapter;
	private FilterListAdapter filterMoreAdapter;
	/**
	 * Filled lazily by getFilterSubMoreAdapter; a null entry means that category was never opened,
	 * so loadHouseList leaves its filter out.
	 */
	private FilterListAdapter[] filterSubMoreAdapters = new FilterListAdapter[subMoreTitleArrayResIds.length];
	
	private RentHouseListAdapter rentHouseAdapter;
	
	Resources appResources = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_nearby_rent_house);
		
		appResources = getResources();
		
		// Screen size is kept only to size the filter popups in showSelector.
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;
		
		pdLoad = new ProgressDialog(this);
		pdLoad.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdLoad.setMessage("数据载入中...");

		pdLocation = new ProgressDialog(this);
		pdLocation.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdLocation.setMessage("正在定位中...");
		
		pdLocation.show();
		
		locationClient = new LocationClient(getApplicationContext());
		locationClient.setAK("YOUR_BAIDU_AK");
		
		// bd09ll means the latitude and longitude that loadHouseList sends as pt are in that
		// coordinate system; address type "all" lets getAddrStr fill the current location label.
		option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("fybanks-b2c");
		option.setAddrType("all");
		
		dataListView = (DropDownListView)findViewById(R.id.house_list);
		dataListView.setOnItemClickListener(this);
		
		locationClient.setLocOption(option);
		
		// The first search starts here, before the popups exist; loadHouseList later dereferences
		// the distance and price adapters that initPopupWindow creates.
		searchHouse();
		
		initPopupWindow();
		refreshData();
	}
	
	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// A bottom hit loads the next page with the same parameters, while a pull-down refresh
		// runs a full new search through a fresh location fix.
		dataListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreHouse();
			}
		});
		
		dataListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				searchHouse();
			}
		});

		new GetDataTask().execute();
		
		registerForContextMenu(dataListView); 
	}
	
	/**
	 * 延时任务(私有内部类)
	 *
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Sleeps about two seconds off the main thread and returns an empty array; an interrupt
		 * only ends the sleep early.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			return new String[] {};
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Bound through the ViewInject click attribute. The location button asks the already started
	 * client for a fresh fix, which leads to a new page-one search.
	 */
	public void onButtonClick(View v) {
		switch(v.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		case R.id.btn_location:
			pdLocation.show();
			requestLocation();
		}
	}
	
	/**
	 * Relies on RentHouseListAdapter storing a HouseHolder as each row view's tag; its houseId is
	 * passed on to the detail screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this, HouseDetailActivity.class);

        RentHouseListAdapter.HouseHolder houseHolder = (RentHouseListAdapter.HouseHolder)view.getTag();
        intent.putExtra("houseId", houseHolder.houseId);

        startActivity(intent);
	}
	
	/**
	 * 请求定位
	 */
	private void requestLocation() {
		// Guarded because the client is created in onCreate, and this may be called only after
		// that.
		if (locationClient != null) {
			locationClient.requestLocation();
		}
	}
	
	/**
	 * 加载数据
	 * @param locationInfo
	 */
	private void loadHouseList(BDLocation locationInfo) {
		// Runs on every successful location fix. It builds a fresh AjaxParams from the current
		// filter selections, so a pageNo left over from paging is dropped.
		String addr = locationInfo.getAddrStr(); 
		
		if (!StringUtils.isEmpty(addr)) {
			currentLocation.setText("当前位置：" + addr);
		}
		
		searchParams = new AjaxParams();
        
        // Latitude comes first, joined by a comma: latitude 31.2 and longitude 121.5 give
        // "31.2,121.5".
        String pt = new StringBuilder(String.valueOf(locationInfo.getLatitude())).append(",")
        		.append(locationInfo.getLongitude()).toString();
        
        searchParams.put("pt", pt);
        // Trade type and purpose are fixed, so this screen only ever asks for rental houses.
        searchParams.put("tradeType", String.valueOf(CommonEnum.TradeType.RENT.getValue()));
        searchParams.put("purpose", String.valueOf(CommonEnum.Purpose.HOUSE.getValue()));
        
        // When the selected distance value is empty, the query falls back to a distance of "10".
        String distanceRange = String.valueOf(filterDistanceAdapter.getSelectedItem().value);
        
        if (!StringUtils.isEmpty(distanceRange) && !StringUtils.isEmpty(distanceRange)) {
        	searchParams.put("d", distanceRange);
        } else {
        	searchParams.put("d", "10");
        }
        
        String priceRange = String.valueOf(filterPriceAdapter.getSelectedItem().value);
        
        if (StringUtils.isEmpty(priceRange)) {
        	
        } else {
        	// Range values are "from-to" strings: "1000-2000" sends priceFrom=1000 and
        	// priceTo=2000, while a value without a dash sends only priceFrom.
        	String[] range = priceRange.split("-");
        	
        	if (range.length > 0) {
        		searchParams.put("priceFrom", range[0]);
        	}
        	
        	if (range.length > 1) {
        		searchParams.put("priceTo", range[1]);
        	}
        }
        
        
		// Category 0 (rooms) always exists, because initMoreSelectList builds it at start-up; it
		// is split the same way as price.
		if (filterSubMoreAdapters[0] != null) {
			String roomRange = (String)filterSubMoreAdapters[0].getSelectedItem().value;

			if (StringUtils.isEmpty(roomRange)) {
				
			} else {
				String[] range = roomRange.split("-");

				if (range.length > 0) {
					searchParams.put("roomFrom", range[0]);
				}

				if (range.length > 1) {
					searchParams.put("roomTo", range[1]);
				}
			}
		}
        
		// Decoration and sort are sent as single values only when the selected item's value is
		// non-empty.
		if (filterSubMoreAdapters[1] != null && !StringUtils.isEmpty(String.valueOf(filterSubMoreAdapters[1].getSelectedItem().value))) {
			searchParams.put("decorationState", String.valueOf(filterSubMoreAdapters[1].getSelectedItem().value));
		}
		
		// The area category uses the same "from-to" split into areaFrom and areaTo.
		if (filterSubMoreAdapters[2] != null){
			String areaRange = (String)filterSubMoreAdapters[2].getSelectedItem().value;
			
			if (StringUtils.isEmpty(areaRange)) {
				
			} else {
				String[] range = areaRange.split("-");
				
				if (range.length > 0) {
					searchParams.put("areaFrom", range[0]);
				}
				
				if (range.length > 1) {
					searchParams.put("areaTo", range[1]);
				}
			}
		}
		
		if (filterSubMoreAdapters[3] != null && !StringUtils.isEmpty(String.valueOf(filterSubMoreAdapters[3].getSelectedItem().value))) {
			searchParams.put("sort", String.valueOf(filterSubMoreAdapters[3].getSelectedItem().value.toString()));
		}
		
		// Reset together with the new searchParams, so the first moreHouse after a search asks for
		// page 2.
		pageNo = 1;
		
        http.get(UriUtils.buildAPIUrl("house"), searchParams, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
				
				if (vo != null) {
					// A fresh adapter replaces the old one, which drops every row loaded by
					// earlier paging.
					rentHouseAdapter = new RentHouseListAdapter(NearbyRentHouseActivity.this, vo.getData(), R.layout.nearby_house_item);
					
					// An empty result switches the list to the repeating background image instead
					// of the plain window color.
					if (rentHouseAdapter.getCount() == 0) {
						dataListView.setBackgroundResource(R.drawable.bg_image_repeat);
					} else {
						dataListView.setBackgroundResource(R.color.window_bg);
					}
					
					// Paging stays enabled while the server total is larger than the rows held: a
					// total of 45 with 20 loaded enables it, while 45 of 45 turns it off.
					if (vo.getTotalSize() > rentHouseAdapter.getCount()) {
						dataListView.setHasMore(true);
					} else {
						dataListView.setHasMore(false);
					}
					
					dataListView.setAdapter(rentHouseAdapter);
					
					pdLoad.dismiss();

					// Both indicators are finished because this load may come from start-up, a
					// pull-down refresh or a filter change.
					dataListView.onBottomComplete();
					dataListView.onDropDownComplete();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				
				pdLoad.dismiss();
				dataListView.onBottomComplete();
				dataListView.onDropDownComplete();
			}
        });
    	
        // Shown after the request is queued; both callbacks close it.
        pdLoad.show();
	}
	
	/**
	 * Stores the pre-incremented page in searchParams, so the same object carries the page number
	 * to later requests. A failed request steps pageNo back, and the next bottom hit asks for that
	 * same page again.
	 */
	private void moreHouse() {
		if (searchParams != null) {
			searchParams.put("pageNo", String.valueOf(++pageNo));
			
	        http.get(UriUtils.buildAPIUrl("house"), searchParams, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
					
					if (vo != null) {
						// Appends to the adapter that loadHouseList installed, so the total
						// comparison below counts every page loaded so far.
						rentHouseAdapter.addHouse(vo.getData());
						
						if (vo.getTotalSize() > rentHouseAdapter.getCount()) {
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
					
					pageNo--;
					dataListView.onBottomComplete();
				}
	        });
		}
	}
	
	/**
	 * GPS, network, cached and offline fixes are accepted. Any other type, or a null result, only
	 * ends the pull-down indicator and leaves the list and searchParams untouched.
	 */
	@Override
	public void onReceiveLocation(BDLocation locationInfo) {
		// Each location result closes the locating dialog; only a successful fix triggers a
		// fresh page-one search.
		pdLocation.dismiss();
		if (locationInfo == null || (locationInfo.getLocType() != BDLocation.TypeGpsLocation
				&& locationInfo.getLocType() != BDLocation.TypeNetWorkLocation
				&& locationInfo.getLocType() != BDLocation.TypeCacheLocation
				&& locationInfo.getLocType() != BDLocation.TypeOffLineLocation)) {
			dataListView.onDropDownComplete();
			return;
		}
		
		loadHouseList(locationInfo); 
	}

	@Override
	public void onReceivePoi(BDLocation locationInfo) {

	}
	
	/**
	 * Stops the client only when it was started, since searchHouse is what starts it.
	 */
	@Override
	protected void onDestroy() {
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 初始化弹出框
	 */
	private void initPopupWindow() {
		// The distance and "more" popups use the two-level picker layout and price uses the
		// one-level one. None takes focus, and a touch outside closes them.
		View v;
		
		v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
		pwDistance = new PopupWindow(v);
		pwDistance.setOutsideTouchable(true);
		pwDistance.setFocusable(false);
		initDistanceSelectList(v);
		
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
	 * 初始化距离选择列表
	 */
	private void initDistanceSelectList(View v) {
		// Title and value arrays are read in parallel, so the value array needs at least as many
		// entries as the title array.
		ListView lvDistance = (ListView)v.findViewById(R.id.lv_menu_one);
		String[] distanceTitles = appResources.getStringArray(R.array.fc_distance_title);
		String[] distanceValues = appResources.getStringArray(R.array.fc_distance_value);
		
		List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();

		for(int i=0; i<distanceTitles.length; i++) {
			itemList.add(new FilterListAdapter.ListItem(distanceTitles[i], distanceValues[i]));
		}
		
		filterDistanceAdapter = new FilterListAdapter(this, itemList, 0);
		filterDistanceAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, View v, ViewGroup listView) {
				// Tapping the entry that is already selected only closes the popup, with no
				// relabel or new search.
				boolean isSearch = true;
				
				if (filterDistanceAdapter.isSelected(position)) {
					isSearch = false;
				}
				
				filterDistanceAdapter.select(position);
				
				if (isSearch) {
					FilterListAdapter.ListItem item = filterDistanceAdapter.getSelectedItem();
					
					// A selection with a non-empty value shows its title on the bar; an empty
					// value restores the default distance label.
					if (item != null && !StringUtils.isEmpty(item.value.toString())) {
						distance.setText(item.title);
					} else {
						distance.setText("距离");
					}
				}
				
				// The popup closes before the search starts, and the search itself first waits for
				// a new location fix.
				pwDistance.dismiss();
				
				if (isSearch) {
					searchHouse();
				}
			}
		});
		
		lvDistance.setAdapter(filterDistanceAdapter);
	}
	
	/**
	 * 初始化价格选择列表
	 */
	private void initPriceSelectList(View v) {
		// Works like the distance list but with rent price arrays, relabelling selPrice and
		// restoring its default label on an empty value.
		ListView lvPrice = (ListView)v.findViewById(R.id.lv_menu_one);
		String[] priceTitles = appResources.getStringArray(R.array.fc_rent_price_title);
		String[] priceValues = appResources.getStringArray(R.array.fc_rent_price_value);
		List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
		
		for(int i=0; i<priceTitles.length; i++) {
			itemList.add(new FilterListAdapter.ListItem(priceTitles[i], priceValues[i]));
		}
		
		filterPriceAdapter = new FilterListAdapter(this, itemList, 0);
		filterPriceAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, View v, ViewGroup listView) {
				boolean isSearch = true;
				
				if (filterPriceAdapter.isSelected(position)) {
					isSearch = false;
				}
				
				filterPriceAdapter.select(position);
				
				if (isSearch) {
					FilterListAdapter.ListItem item = filterPriceAdapter.getSelectedItem();
					
					if (item != null && !StringUtils.isEmpty(item.value.toString())) {
						selPrice.setText(item.title);
					} else {
						selPrice.setText("租金");
					}
				}
				
				pwPrice.dismiss();
				
				if (isSearch) {
					searchHouse();
				}
			}
		});
		
		lvPrice.setAdapter(filterPriceAdapter);
	}
	
	/**
	 * 初始化更多选择列表
	 */
	private void initMoreSelectList(View v) {
		// The first column lists categories whose value is their index, which
		// getFilterSubMoreAdapter uses to pick that category's sub-list. Category 0 is shown at
		// once, so its adapter always exists.
		final ListView lvMore = (ListView)v.findViewById(R.id.lv_menu_one);
		final ListView lvSubMore = (ListView)v.findViewById(R.id.lv_menu_two);
		String[] moreTitles = appResources.getStringArray(R.array.fc_rent_more_title);

		List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
		
		for(int i=0; i<moreTitles.length; i++) {
			itemList.add(new FilterListAdapter.ListItem(moreTitles[i], i));
		}
		
		filterMoreAdapter = new FilterListAdapter(this, itemList, 0);
		filterMoreAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, View v, ViewGroup listView) {
				filterMoreAdapter.select(position);
				
				lvSubMore.setVisibility(View.VISIBLE);
				lvSubMore.setAdapter(getFilterSubMoreAdapter(position));
			}
		});
		
		lvMore.setAdapter(filterMoreAdapter);
		lvSubMore.setVisibility(View.VISIBLE);
		lvSubMore.setAdapter(getFilterSubMoreAdapter(0));
	}
	
	/**
	 * Creates and caches a category's sub-list on first use; position must be within 0 to 3, the
	 * length of the resource id arrays. Unlike distance and price, tapping a sub-item always runs
	 * a new search, even when it is already selected.
	 */
	private FilterListAdapter getFilterSubMoreAdapter(int position) {
		if (filterSubMoreAdapters[position] == null) {
			filterSubMoreAdapters[position] = initFilterAdapterFromArrayResource(
					subMoreTitleArrayResIds[position], subMoreValueArrayResIds[position]);
			
			final FilterListAdapter subMoreAdapter = filterSubMoreAdapters[position];
			subMoreAdapter.setBackgroundResource(R.drawable.bg_picker_item_level_two);
			subMoreAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
				@Override
				public void onClick(int pos, View v, ViewGroup listView) {
					subMoreAdapter.select(pos);
					
					StringBuilder sb;
					FilterListAdapter.ListItem listItem;
					FilterListAdapter adapter;
					
					sb = new StringBuilder();

					// Rebuilds the bar label from every opened category whose selection has a
					// non-empty value, joining titles with "|": titles A and B give "A|", then
					// "A|B|", and the trailing bar is trimmed to "A|B".
					for(int i=0; i<filterSubMoreAdapters.length; i++) {
						adapter = filterSubMoreAdapters[i];

						if (adapter != null) {
							if (!StringUtils.isEmpty(String.valueOf(adapter.getSelectedItem().value))) {
								listItem = adapter.getSelectedItem();
								sb.append(listItem.title).append("|");
							}
						}
					}

					// When no category has a non-empty selection, the default "more" label is
					// restored.
					if (sb.length() == 0) {
						selMore.setText("更多");
					} else {
						selMore.setText(sb.substring(0, sb.length() - 1));
					}
					
					pwMore.dismiss();
					
					searchHouse();
				}
			});
		}
		
		return filterSubMoreAdapters[position];
	}
	
	/**
	 * Builds a list from a parallel pair of title and value array resources, each item pairing a
	 * title with the value at the same index.
	 */
	private FilterListAdapter initFilterAdapterFromArrayResource(int titleResId, int valueResId) {
		String[] titles = appResources.getStringArray(titleResId);
		String[] values = appResources.getStringArray(valueResId);
		List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
		
		for(int i=0; i<titles.length; i++) {
			itemList.add(new FilterListAdapter.ListItem(titles[i], values[i]));
		}
		
		FilterListAdapter adapter = new FilterListAdapter(this, itemList, 0);
		
		return adapter;
	}
	
	/**
	 * 刷新搜索
	 */
	private void searchHouse() {
		// Starts the client, registers this activity as the listener and asks for a fix; results
		// arrive in onReceiveLocation.
		locationClient.start();
		locationClient.registerLocationListener(this);

		requestLocation();
	}
	
	/**
	 * Closes any open popup, resets all three arrow icons and then highlights only the tapped
	 * filter's arrow before showing its popup.
	 */
	public void onFilterSelect(View v) {
		if (pwCurrent != null && pwCurrent.isShowing()) {
			pwCurrent.dismiss();
		}
		
		ivDistancePointer.setImageResource(R.drawable.ic_down_pointer01);
		ivPricePointer.setImageResource(R.drawable.ic_down_pointer01);
		ivMorePointer.setImageResource(R.drawable.ic_down_pointer01);
		
		switch (v.getId()) {
		case R.id.layout_distance:
			pwCurrent = pwDistance;
			ivDistancePointer.setImageResource(R.drawable.ic_down_pointer01_selected);
			break;
		case R.id.layout_price:
			pwCurrent = pwPrice;
			ivPricePointer.setImageResource(R.drawable.ic_down_pointer01_selected);
			break;
		case R.id.layout_more:
			pwCurrent = pwMore;
			ivMorePointer.setImageResource(R.drawable.ic_down_pointer01_selected);
			break;
		}
		
		if (pwCurrent != null) {
			showSelector(pwCurrent);
		}
	}
	
	/**
	 * Each popup spans the full screen width and 60% of its height, such as 1152 pixels on a
	 * 1920-pixel-tall screen, and drops down below the separator view.
	 */
	private void showSelector(PopupWindow pw) {
		pw.setWidth(screenWidth);
		pw.setHeight((int)(screenHeight * 0.6));
		
		View anchor = (View)findViewById(R.id.v_sep_line);
		pw.showAsDropDown(anchor);
	}
	
	
}
