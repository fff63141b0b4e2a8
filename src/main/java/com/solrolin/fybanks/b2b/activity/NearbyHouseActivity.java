/*
 * Shows a paged list of houses for sale near the device's current position, filtered by distance,
 * price and room or area choices picked from drop-down popups. Every fresh search first asks the
 * Baidu location client for a fix; onReceiveLocation then hands the fix to loadHouseList, which
 * builds the query from latitude, longitude and the selected filter values, resets paging and
 * replaces the list adapter. Reaching the bottom of the list calls moreHouse, which reuses the
 * stored searchParams with the next pageNo and appends the results. Filter picks, pull-down and
 * the location button all end in a new location request, so searchParams and pageNo are shared
 * state rewritten by each fresh search.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.solrolin.fybanks.b2b.adapter.HouseListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseSearchVO;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 周边住宅
 */
public class NearbyHouseActivity extends BaseActivity implements
        BDLocationListener, AdapterView.OnItemClickListener {

    static final int IS_LOADING_NO_STYLE = 0x00;
    static final int IS_LOADING_YES_STYLE = 0x01;

    /**
     * The click attribute names the handler method by string, so it must keep matching
     * onButtonClick or onFilterSelect; renaming either method silently breaks the binding.
     */
    @ViewInject(click = "onButtonClick", id = R.id.btn_previous)
    private ImageView btnPrevious;

    @ViewInject(id = R.id.txt_current_location)
    private TextView currentLocation;

    @ViewInject(click = "onButtonClick", id = R.id.btn_location)
    private TextView btnLocation;

    @ViewInject(click = "onFilterSelect", id = R.id.layout_distance)
    private ViewGroup layoutDistance;
    @ViewInject(click = "onFilterSelect", id = R.id.layout_price)
    private ViewGroup layoutPrice;
    @ViewInject(click = "onFilterSelect", id = R.id.layout_more)
    private ViewGroup layoutMore;
    @ViewInject(id = R.id.distance)
    private TextView distance;
    @ViewInject(id = R.id.iv_distance_pointer)
    private ImageView ivDistancePointer;
    @ViewInject(id = R.id.iv_price_pointer)
    private ImageView ivPricePointer;

    @ViewInject(id = R.id.iv_more_pointer)
    private ImageView ivMorePointer;

    @ViewInject(id = R.id.sel_price)
    private TextView selPrice;

    @ViewInject(id = R.id.sel_more)
    private TextView selMore;

    /**
     * Looked up by hand in onCreate rather than injected; every search callback touches it, so it
     * must be assigned before the first location result arrives.
     */
    private DropDownListView dataListView;

    private LocationClient locationClient;

    /**
     * pdLocation is shown at startup and by the location button, and dismissed at the top of every
     * location callback, including failed fixes.
     */
    ProgressDialog pdLocation = null;
    ProgressDialog pdLoad = null;

    /**
     * Stays null until the first successful fix; moreHouse does nothing while it is null, so
     * paging only works after a first search. loadHouseList replaces it on each fresh search and
     * moreHouse then adds pageNo to it.
     */
    AjaxParams searchParams = null;
    FinalHttp http = new FinalHttp();
    private HouseListAdapter houseAdapter;
    /**
     * One-based page counter: loadHouseList resets it to 1, moreHouse pre-increments it before
     * requesting and steps it back on failure so the next attempt asks for the same page again.
     */
    private int pageNo = 1;

    /**
     * pwCurrent points at whichever popup was opened last, so onFilterSelect can close it before
     * showing another.
     */
    private PopupWindow pwDistance, pwPrice, pwMore, pwCurrent;

    private FilterListAdapter filterDistanceAdapter, filterPriceAdapter, filterMoreAdapter;

    /**
     * Parallel arrays: entry i of the title array pairs with entry i of the value array. Index 0
     * is the room submenu and index 1 the area submenu, matching the fixed indices read in
     * loadHouseList. Positions in the first-level "more" list index these arrays, so that list
     * must not have more entries than they do.
     */
    private int[] subMoreTitleArrayResIds = new int[]{
            R.array.fc_room_title, R.array.fc_area_title
    };
    private int[] subMoreValueArrayResIds = new int[]{
            R.array.fc_room_value,
            R.array.fc_area_value };
    /**
     * Filled lazily by getFilterSubMoreAdapter. Index 0 is created when the "more" popup is built;
     * index 1 stays null until its submenu is first opened, which is why loadHouseList checks each
     * entry for null.
     */
    private FilterListAdapter[] filterSubMoreAdapters = new FilterListAdapter[subMoreTitleArrayResIds.length];

    Resources appResources = null;
    /**
     * Read once in onCreate; showSelector uses them to size every popup.
     */
    int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_house);

        appResources = getResources();

        DisplayMetrics metric = appResources.getDisplayMetrics();
        screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        screenHeight = metric.heightPixels;

        pdLoad = new ProgressDialog(this);
        pdLoad.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdLoad.setMessage("数据载入中...");

        pdLocation = new ProgressDialog(this);
        pdLocation.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdLocation.setMessage("正在定位中...");
        // The spinner is shown before the client is started, so the user sees it until the first
        // onReceiveLocation.
        pdLocation.show();

        locationClient = new LocationClient(getApplicationContext());
        locationClient.setAK("YOUR_BAIDU_LOCATION_AK");
        option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll asks for latitude and longitude in Baidu's coordinate system, and these become
        // the "pt" query parameter. setAddrType("all") asks for address details so getAddrStr can
        // fill the location label.
        option.setCoorType("bd09ll");
        option.setPriority(2);
        option.setProdName("fybanks-b2c");
        option.setAddrType("all");
        locationClient.setLocOption(option);

        dataListView = (DropDownListView) findViewById(R.id.house_list);
        dataListView.setOnItemClickListener(this);

        // loadHouseList dereferences the distance and price adapters built by initPopupWindow
        // below, so this ordering relies on the location result arriving asynchronously after
        // onCreate has continued.
        searchHouse();

        initPopupWindow();
        refreshData();
    }

    /**
     * 数据刷新逻辑
     */
    private void refreshData() {
        // =======================设置监听器==================
        dataListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom-of-list gesture loads the next page using the saved query.
                moreHouse();
            }
        });
        dataListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

            @Override
            public void onDropDown() {
                // Pull-down refresh goes through a new location fix, so it also picks up any
                // change in the device's position.
                searchHouse();
            }
        });
        // 初始化数据
        new GetDataTask().execute();
        // 为列表注册上下文菜单
        registerForContextMenu(dataListView);
    }

    /**
     * 按钮点击事件
     */
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                finish();
                break;
            // The button only requests a new fix and does not call start, so it relies on the
            // client already started by searchHouse in onCreate.
            case R.id.btn_location:
                pdLocation.show();
                requestLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 启动房源详细页面
        Intent intent = new Intent(this, HouseDetailActivity.class);
        // The row's tag is the HouseHolder set by HouseListAdapter; its houseId is passed on under
        // the key "houseId".
        HouseListAdapter.HouseHolder selected = (HouseListAdapter.HouseHolder) view
                .getTag();
        intent.putExtra("houseId", selected.houseId);
        startActivity(intent);
    }

    private void requestLocation() {
        if (locationClient != null) {
            locationClient.requestLocation();
        }
    }

    private void loadHouseList(BDLocation location) {
        // 展示位置
        String addr = location.getAddrStr();
        // A fix without an address keeps the previous label text.
        if (!StringUtils.isEmpty(addr)) {
            currentLocation.setText("当前位置：" + addr);
        }

        // 设置查询参数
        searchParams = new AjaxParams();
        // Latitude comes first: latitude 31.2 and longitude 121.5 give "31.2,121.5".
        String pt = new StringBuilder().append(location.getLatitude())
                .append(",").append(location.getLongitude()).toString();
        searchParams.put("pt", pt);
        searchParams.put("tradeType", String.valueOf(CommonEnum.TradeType.SALE
                .getValue()));
        searchParams.put("purpose", String.valueOf(CommonEnum.Purpose.HOUSE.getValue()));

        // 获取距离查询条件
        String distanceRange = String.valueOf(filterDistanceAdapter.getSelectedItem().value);
        // An empty distance value falls back to the default radius "10".
        if (!StringUtils.isEmpty(distanceRange) && !StringUtils.isEmpty(distanceRange)) {
            searchParams.put("d", distanceRange);
        } else
            searchParams.put("d", "10");
        // 获取价格查询条件
        String priceRange = String.valueOf(filterPriceAdapter.getSelectedItem().value);
        if (!StringUtils.isEmpty(priceRange)) {
            String[] range = priceRange.split("-");
            if (range.length > 0)
                searchParams.put("priceFrom", range[0]);
            if (range.length > 1)
                searchParams.put("priceTo", range[1]);
        }
        // 获取室数查询条件
        if (filterSubMoreAdapters[0] != null) {
            String roomRange = (String) filterSubMoreAdapters[0].getSelectedItem().value;
            if (!StringUtils.isEmpty(roomRange)) {
                String[] range = roomRange.split("-");
                if (range.length > 0)
                    searchParams.put("roomFrom", range[0]);
                if (range.length > 1)
                    searchParams.put("roomTo", range[1]);
            }
        }
        // 获取面积查询条件
        if (filterSubMoreAdapters[1] != null) {
            String areaRange = (String) filterSubMoreAdapters[1].getSelectedItem().value;
            if (!StringUtils.isEmpty(areaRange)) {
                String[] range = areaRange.split("-");
                if (range.length > 0)
                    searchParams.put("areaFrom", range[0]);
                if (range.length > 1)
                    searchParams.put("areaTo", range[1]);
            }
        }
        // The fresh query carries no pageNo, so the first page relies on the server's default and
        // the next moreHouse call sends 2.
        pageNo = 1;

        // 查询周边住宅
        http.get(UriUtils.buildAPIUrl("house"), searchParams,
                new BaseAjaxCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        HouseSearchVO houseVO = JsonUtils.jsonToJava(HouseSearchVO.class, t);
                        if (houseVO != null) {
                            // A new adapter replaces the old one entirely, discarding any pages
                            // appended by moreHouse.
                            houseAdapter = new HouseListAdapter(
                                    NearbyHouseActivity.this,
                                    houseVO.getData(),
                                    R.layout.nearby_house_item);
                            // An empty result shows a repeating background image; otherwise the
                            // normal window color is used.
                            if (houseAdapter.getCount() == 0) {
                                dataListView.setBackgroundResource(R.drawable.bg_image_repeat);
                            } else
                                dataListView.setBackgroundResource(R.color.window_bg);

                            // More pages exist while the server total exceeds the rows shown, e.g.
                            // a total of 45 with 20 rows loaded sets hasMore to true.
                            if (houseVO.getTotalSize() > houseAdapter.getCount()) {
                                dataListView.setHasMore(true);
                            } else {
                                dataListView.setHasMore(false);
                            }

                            dataListView.setAdapter(houseAdapter);
                            pdLoad.dismiss();
                            // 恢复数据
                            dataListView.onBottomComplete();
                            dataListView.onDropDownComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        pdLoad.dismiss();
                        // 恢复数据
                        dataListView.onBottomComplete();
                        dataListView.onDropDownComplete();
                    }
                });
    }

    private void moreHouse() {
        if (searchParams != null) {
            // Pre-increment: the first call after a fresh search sends pageNo=2.
            searchParams.put("pageNo", String.valueOf(++pageNo));

            // 查询周边住宅
            http.get(UriUtils.buildAPIUrl("house"), searchParams,
                    new BaseAjaxCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            HouseSearchVO houseVO = JsonUtils.jsonToJava(HouseSearchVO.class, t);
                            if (houseVO != null) {

                                // Rows are appended to the current adapter, so hasMore compares
                                // the total against the accumulated count: with a total of 45, 40
                                // rows after two pages keeps it true and 45 after the third sets
                                // it false.
                                houseAdapter.addHouse(houseVO.getData());
                                if (houseVO.getTotalSize() > houseAdapter.getCount()) {
                                    dataListView.setHasMore(true);
                                } else {
                                    dataListView.setHasMore(false);
                                }
                                // 恢复数据
                                dataListView.onBottomComplete();
                            } else {
                                // An unparseable response rolls the counter back so a retry
                                // requests the same page.
                                pageNo--;
                                dataListView.onBottomComplete();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // Rolled back for the same reason on a failed request.
                            pageNo--;
                            // 恢复数据
                            dataListView.onBottomComplete();
                        }
                    });
        }
    }

    /**
     * Every successful location fix, whether from startup, a filter change, pull-down or the
     * location button, triggers a fresh first-page search.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        pdLocation.dismiss();
        // Only GPS, network, cached and offline fixes are accepted; any other result just ends the
        // pull-down indicator and keeps the current list.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation
                && location.getLocType() != BDLocation.TypeCacheLocation
                && location.getLocType() != BDLocation.TypeOffLineLocation)) {
            dataListView.onDropDownComplete();
            return;
        }
        // 定位成功，读取房源列表
        loadHouseList(location);
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {

    }

    LocationClientOption option;

    @Override
    protected void onDestroy() {
        // The client is stopped only if it was started, which searchHouse does on every search.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 异步加载数据
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // 模拟加载
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);

        }
    }

    /**
     * The distance and "more" popups use the two-level picker layout and the price popup the
     * one-level layout. All adapters are built here, before any result arrives, because
     * loadHouseList reads their selections.
     */
    private void initPopupWindow() {
        // 为弹出窗口实例化布局对象
        View v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
        pwDistance = new PopupWindow(v);
        pwDistance.setOutsideTouchable(true);
        pwDistance.setFocusable(false);
        initDistanceSelectList(v);

        // 为弹出窗口实例化布局对象
        v = getLayoutInflater().inflate(R.layout.picker_level_one, null);
        pwPrice = new PopupWindow(v);
        pwPrice.setOutsideTouchable(true);
        pwPrice.setFocusable(false);
        initPriceSelectList(v);

        // 为弹出窗口实例化布局对象
        v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
        pwMore = new PopupWindow(v);
        pwMore.setOutsideTouchable(true);
        pwMore.setFocusable(false);
        initMoreSelectList(v);

    }

    /**
     * The value array must be at least as long as the title array, since both are read at the same
     * index.
     */
    private void initDistanceSelectList(View v) {
        ListView lvDistance = (ListView) v.findViewById(R.id.lv_menu_one);
        String[] distanceTitles = appResources.getStringArray(R.array.fc_distance_title);
        String[] distanceValues = appResources.getStringArray(R.array.fc_distance_value);

        List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
        for (int i = 0; i < distanceTitles.length; i++) {
            itemList.add(new FilterListAdapter.ListItem(distanceTitles[i], distanceValues[i]));
        }

        filterDistanceAdapter = new FilterListAdapter(this, itemList, 0);
        filterDistanceAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

            @Override
            public void onClick(int position, View view, ViewGroup parent) {
                // isSelected must be read before select() changes the selection. Tapping the entry
                // that is already chosen only closes the popup, with no relabel and no new search.
                boolean isSearch = true;
                if (filterDistanceAdapter.isSelected(position))
                    isSearch = false;

                // 取得选择的菜单,选中该菜单
                filterDistanceAdapter.select(position);

                if (isSearch) {
                    FilterListAdapter.ListItem item = filterDistanceAdapter.getSelectedItem();
                    // An entry whose value is empty turns the header back to its generic label;
                    // otherwise the header shows the chosen title.
                    if (item == null || StringUtils.isEmpty(item.value.toString()))
                        distance.setText("距离");
                    else
                        distance.setText(item.title);
                }

                pwDistance.dismiss();

                // The popup is closed first; the search then runs through a fresh location fix.
                if (isSearch)
                    searchHouse();
            }
        });
        lvDistance.setAdapter(filterDistanceAdapter);
    }

    private void initPriceSelectList(View v) {
        ListView lvPrice = (ListView) v.findViewById(R.id.lv_menu_one);
        String[] priceTitles = appResources.getStringArray(R.array.fc_price_title);
        String[] priceValues = appResources.getStringArray(R.array.fc_price_value);

        List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
        for (int i = 0; i < priceTitles.length; i++) {
            itemList.add(new FilterListAdapter.ListItem(priceTitles[i], priceValues[i]));
        }

        filterPriceAdapter = new FilterListAdapter(this, itemList, 0);
        filterPriceAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {

            @Override
            public void onClick(int position, View view, ViewGroup parent) {
                // Same rule as the distance list: re-tapping the current price choice neither
                // relabels nor searches.
                boolean isSearch = true;
                if (filterPriceAdapter.isSelected(position))
                    isSearch = false;

                // 取得选择的菜单,选中该菜单
                filterPriceAdapter.select(position);

                if (isSearch) {
                    FilterListAdapter.ListItem item = filterPriceAdapter.getSelectedItem();
                    if (item == null || StringUtils.isEmpty(item.value.toString()))
                        selPrice.setText("售价");
                    else
                        selPrice.setText(item.title);
                }

                pwPrice.dismiss();

                if (isSearch)
                    searchHouse();
            }
        });
        lvPrice.setAdapter(filterPriceAdapter);
    }

    private void initMoreSelectList(View v) {
        final ListView lvMore = (ListView) v.findViewById(R.id.lv_menu_one);
        final ListView lvSubMore = (ListView) v.findViewById(R.id.lv_menu_two);
        // First-level items carry their own index as value, and that position selects the submenu
        // adapter.
        String[] moreTitles = appResources.getStringArray(R.array.fc_more_title_1);

        List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
        for (int i = 0; i < moreTitles.length; i++) {
            itemList.add(new FilterListAdapter.ListItem(moreTitles[i],
                    Integer.valueOf(i)));
        }
        filterMoreAdapter = new FilterListAdapter(this, itemList, 0);
        filterMoreAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view, ViewGroup parent) {
                // 取得选择的菜单
                filterMoreAdapter.select(position);

                // 展示子菜单
                lvSubMore.setVisibility(View.VISIBLE);
                // Submenu adapters are cached, so switching between them keeps each one's own
                // selection.
                lvSubMore.setAdapter(getFilterSubMoreAdapter(position));
            }
        });
        lvMore.setAdapter(filterMoreAdapter);

        // 展示子菜单
        lvSubMore.setVisibility(View.VISIBLE);
        // Showing submenu 0 at build time also creates the room adapter that loadHouseList reads.
        lvSubMore.setAdapter(getFilterSubMoreAdapter(0));

    }

    private FilterListAdapter getFilterSubMoreAdapter(final int position) {
        // Built and given its click listener only once, on first request for this position.
        if (filterSubMoreAdapters[position] == null) {
            filterSubMoreAdapters[position] = initFilterAdapterFromArrayResource(
                    subMoreTitleArrayResIds[position], subMoreValueArrayResIds[position]);
            final FilterListAdapter subMoreAdapter = filterSubMoreAdapters[position];
            subMoreAdapter.setBackgroundResource(R.drawable.bg_picker_item_level_two);
            subMoreAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
                @Override
                public void onClick(int pos, View view, ViewGroup parent) {
                    // 取得选择的菜单,选中该菜单
                    subMoreAdapter.select(pos);
                    final StringBuilder sb = new StringBuilder();
                    // The header joins the titles of every created submenu whose selected value is
                    // non-empty: picks titled A and B give "A|B" once the trailing "|" is cut off,
                    // and no such pick restores "更多".
                    for (int i = 0; i < filterSubMoreAdapters.length; i++) {
                        FilterListAdapter adapter = filterSubMoreAdapters[i];
                        if (adapter != null) {
                            if (StringUtils.isEmpty(String.valueOf(adapter.getSelectedItem().value)))
                                continue;
                            sb.append(adapter.getSelectedItem().title).append("|");
                        }
                    }
                    if (sb.length() == 0)
                        selMore.setText("更多");
                    else
                        selMore.setText(sb.substring(0, sb.length() - 1));

                    pwMore.dismiss();
                    // Unlike the distance and price lists, a submenu tap always searches, even
                    // when the same entry is tapped again.
                    searchHouse();
                }
            });
        }
        return filterSubMoreAdapters[position];
    }

    /**
     * Same parallel-array rule: the value array must be at least as long as the title array.
     */
    private FilterListAdapter initFilterAdapterFromArrayResource(int titleResId, int valueResId) {
        String[] titles = appResources.getStringArray(titleResId);
        String[] values = appResources.getStringArray(valueResId);
        List<FilterListAdapter.ListItem> itemList = new ArrayList<FilterListAdapter.ListItem>();
        for (int i = 0; i < titles.length; i++) {
            itemList.add(new FilterListAdapter.ListItem(titles[i], values[i]));
        }
        FilterListAdapter adapter = new FilterListAdapter(this, itemList, 0);

        return adapter;
    }

    private void searchHouse() {
        // start is called on every search, then requestLocation asks for a fix that is delivered
        // to onReceiveLocation, which runs the first-page query.
        locationClient.start();
        locationClient.registerLocationListener(this);// 需将定位结果回调设置为当前的Activity
        requestLocation();
    }

    /**
     * Closes any open popup, resets all three pointer icons, then highlights only the tapped
     * header and opens its popup.
     */
    public void onFilterSelect(View v) {
        // 重置所有弹出菜单
        if (pwCurrent != null && pwCurrent.isShowing())
            pwCurrent.dismiss();

        // 还原标题样式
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
            default:
                break;
        }
        if (pwCurrent != null) {
            showSelector(pwCurrent);
        }
    }

    private void showSelector(PopupWindow pw) {
        pw.setWidth(screenWidth);
        // Full screen width and 60% of the height, e.g. a 1920-pixel-tall screen gives 1152
        // pixels, dropped down below the separator line.
        pw.setHeight((int) (screenHeight * 0.6));
        View anchor = findViewById(R.id.v_sep_line);
        pw.showAsDropDown(anchor);
    }

}
