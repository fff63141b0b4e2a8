/*
 * Shows the logged-in user's subscribed house listings, with popup filters for price, area, room
 * count and sort, and paged loading. onCreate builds three popup pickers whose adapters hold the
 * current filter choices. Every filter change, pull-down refresh and onStart calls loadHouseList,
 * which rebuilds the shared searchParams from those adapters and then calls searchHouse to replace
 * the list. On first entry, loadHouseList first fetches the saved subscription, which overrides
 * the price and area bounds and preselects the matching picker rows. The list's bottom listener
 * calls moreHouse, which reuses searchParams and the http instance left by searchHouse to append
 * the next page.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter.ListItem;
import com.solrolin.fybanks.b2b.adapter.HouseListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseSearchVO;
import com.solrolin.fybanks.b2b.vo.SubscriptionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * Extends BaseActivity, from which checkLogin, updateNotificationTime and the app field come.
 */
public class SubscriptionHouseActivity extends BaseActivity {

    /**
     * Sent as the sort parameter when the sort sub-list was never built or its selected value is
     * empty.
     */
    private static final int DEFAULT_SORT = -1;

    /**
     * Injected by afinal, which routes item clicks to onHouseItemClick by method name; this list
     * also supplies the pull-down refresh and bottom load-more hooks wired in onCreate.
     */
    @ViewInject(id = R.id.house_list, itemClick = "onHouseItemClick")
    private DropDownListView houseList;

    @ViewInject(id = R.id.house_list_empty)
    private View emptyHouseList;

    /**
     * Both buttons go to onButtonClick, which tells them apart by view id.
     */
    @ViewInject(click = "onButtonClick", id = R.id.btn_previous)
    private ImageView btnPrevious;
    @ViewInject(click = "onButtonClick", id = R.id.btn_config)
    private ImageView btnConfig;

    /**
     * The three filter bars share onFilterSelect, which picks the popup to show by view id.
     */
    @ViewInject(click = "onFilterSelect", id = R.id.layout_price)
    private ViewGroup layoutPrice;
    @ViewInject(click = "onFilterSelect", id = R.id.layout_area)
    private ViewGroup layoutArea;
    @ViewInject(click = "onFilterSelect", id = R.id.layout_more)
    private ViewGroup layoutMore;

    /**
     * Shows the chosen price title, or the default price text when the selection has an empty
     * value.
     */
    @ViewInject(id = R.id.sel_price)
    private TextView selPrice;

    @ViewInject(id = R.id.house_area)
    private TextView houseArea;

    @ViewInject(id = R.id.sel_more)
    private TextView selMore;

    /**
     * All three pointers are reset to the plain icon on every onFilterSelect, then only the opened
     * filter's pointer is highlighted.
     */
    @ViewInject(id = R.id.iv_area_pointer)
    private ImageView ivAreaPointer;
    @ViewInject(id = R.id.iv_price_pointer)
    private ImageView ivPricePointer;
    @ViewInject(id = R.id.iv_more_pointer)
    private ImageView ivMorePointer;

    /**
     * Shown only during the first-entry load; the searchHouse callbacks dismiss it.
     */
    ProgressDialog pdLoad = null;

    /**
     * Rebuilt from scratch by every loadHouseList; moreHouse only adds pageNo to it, so paging
     * keeps the filters of the last full load.
     */
    AjaxParams searchParams = null;
    /**
     * Replaced by a new instance in each searchHouse; moreHouse sends through whichever instance
     * was assigned last.
     */
    FinalHttp http = new FinalHttp();

    private PopupWindow pwPrice;
    private PopupWindow pwArea;
    private PopupWindow pwMore;

    /**
     * The popup shown most recently, kept so onFilterSelect can close it before opening another.
     */
    private PopupWindow pwCurrent;

    /**
     * These adapters hold the selection state that loadHouseList reads through getSelectedItem, so
     * initPopupWindow must create them before any load.
     */
    private FilterListAdapter filterPriceAdapter;
    private FilterListAdapter filterAreaAdapter;
    private FilterListAdapter filterMoreAdapter;

    private HouseListAdapter houseAdapter;

    /**
     * Parallel arrays: title i labels the range string at value i, and setPriceValue maps saved
     * bounds back to an index in them.
     */
    private String[] priceTitles;
    private String[] priceValues;

    private String[] areaTitles;
    private String[] areaValues;

    /**
     * Page last requested; loadHouseList resets it to 1, moreHouse raises it before each request
     * and lowers it again on failure, so a retry asks for the same page.
     */
    private int pageNo = 1;

    /**
     * Index 0 is the room filter and index 1 the sort filter; loadHouseList reads
     * filterSubMoreAdapters by these fixed positions, so the order must match in both arrays.
     */
    private int[] subMoreTitleArrayResIds = {R.array.fc_room_title
            , R.array.fc_sort_title
    };
    private int[] subMoreValueArrayResIds = {R.array.fc_room_value
            , R.array.fc_sort_value
    };

    /**
     * Filled lazily by getFilterSubMoreAdapter; a null slot means that sub-list was never opened,
     * and its filter is left out of the search.
     */
    private FilterListAdapter[] filterSubMoreAdapters = new FilterListAdapter[subMoreTitleArrayResIds.length];

    /**
     * Used by showSelector to size popups to the full width and 60% of the height.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Stays the sale type here; it is sent with both requests and passed to the settings screen.
     */
    private int tradeType = CommonEnum.TradeType.SALE.getValue();
    Resources appResources = null;

    /**
     * Saved subscription from the first-entry request, replaced by an empty object when the
     * response cannot be parsed.
     */
    private SubscriptionInfo info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_house);

        // Returns before any other setup when checkLogin fails, so popups and list listeners stay
        // unset.
        if (!checkLogin())
            return;

        // The picker initializers read their string arrays through this, so it must be set before
        // initPopupWindow.
        appResources = getResources();

        screenWidth = appResources.getDisplayMetrics().widthPixels;
        screenHeight = appResources.getDisplayMetrics().heightPixels;

        pdLoad = new ProgressDialog(this);
        pdLoad.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdLoad.setMessage("数据载入中...");

        // 更新信息中心的入口事件
        updateNotificationTime(CommonEnum.NotificationMessageType.HOUSE.getValue());

        // Must run before any load, because loadHouseList dereferences the price and area adapters
        // created here.
        initPopupWindow();

        // 增加更多监听事件
        houseList.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreHouse();
            }
        });

        // 增加刷新监听事件
        houseList.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                loadHouseList(false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including a return from the settings screen, so the saved
        // subscription is fetched again and the list is rebuilt from page 1.
        loadHouseList(true);
    }

    /**
     * Builds three popups that do not take focus and close on an outside touch; price and area use
     * the one-level picker layout, and the "more" filter uses the two-level one.
     */
    private void initPopupWindow() {

        View v = getLayoutInflater().inflate(R.layout.picker_level_one, null);
        pwPrice = new PopupWindow(v);
        pwPrice.setOutsideTouchable(true);
        pwPrice.setFocusable(false);
        initPriceSelectList(v);

        v = getLayoutInflater().inflate(R.layout.picker_level_one, null);
        pwArea = new PopupWindow(v);
        pwArea.setOutsideTouchable(true);
        pwArea.setFocusable(false);
        initAreaSelectList(v);

        v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
        pwMore = new PopupWindow(v);
        pwMore.setOutsideTouchable(true);
        pwMore.setFocusable(false);
        initMoreSelectList(v);

    }

    private void initPriceSelectList(View v) {
        ListView lvPrice = (ListView) v.findViewById(R.id.lv_menu_one);

        priceTitles = appResources.getStringArray(R.array.fc_price_title);
        priceValues = appResources.getStringArray(R.array.fc_price_value);

        List<ListItem> itemList = new ArrayList<ListItem>();
        for (int i = 0; i < priceTitles.length; i++) {
            itemList.add(new ListItem(priceTitles[i], priceValues[i]));
        }
        filterPriceAdapter = new FilterListAdapter(this, itemList, 0);
        filterPriceAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view, ViewGroup parent) {
                // Tapping the row that is already selected only closes the popup; any other row
                // updates the label and runs the search again.
                boolean isSearch = true;
                if (filterPriceAdapter.isSelected(position)) {
                    isSearch = false;// 当前项目已经选择时不重新查询，只关闭窗口。
                }

                filterPriceAdapter.select(position);
                if (isSearch) {
                    ListItem item = filterPriceAdapter.getSelectedItem();
                    // A row whose value is empty resets the label to the default price text.
                    if (item == null || StringUtils.isEmpty(item.value.toString())) {
                        selPrice.setText("售价");
                    } else {
                        selPrice.setText(item.title);
                    }
                }
                // Closed before the load starts, so the popup is gone while the request runs.
                pwPrice.dismiss();

                if (isSearch) {
                    loadHouseList(false);
                }
            }
        });
        lvPrice.setAdapter(filterPriceAdapter);
    }

    /**
     * Same flow as the price picker, applied to area ranges and the area label.
     */
    private void initAreaSelectList(View v) {
        ListView lvArea = (ListView) v.findViewById(R.id.lv_menu_one);

        areaTitles = appResources.getStringArray(R.array.fc_area_title);
        areaValues = appResources.getStringArray(R.array.fc_area_value);

        List<ListItem> itemList = new ArrayList<ListItem>();
        for (int i = 0; i < areaTitles.length; i++) {
            itemList.add(new ListItem(areaTitles[i], areaValues[i]));
        }
        filterAreaAdapter = new FilterListAdapter(this, itemList, 0);
        filterAreaAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view, ViewGroup parent) {
                boolean isSearch = true;
                if (filterAreaAdapter.isSelected(position)) {
                    isSearch = false;// 当前项目已经选择时不重新查询，只关闭窗口。
                }

                filterAreaAdapter.select(position);
                if (isSearch) {
                    FilterListAdapter.ListItem item = filterAreaAdapter.getSelectedItem();
                    if (item == null || StringUtils.isEmpty(item.value.toString())) {
                        houseArea.setText("面积");
                    } else {
                        houseArea.setText(item.title);
                    }
                }
                pwArea.dismiss();

                if (isSearch) {
                    loadHouseList(false);
                }
            }
        });
        lvArea.setAdapter(filterAreaAdapter);
    }

    /**
     * The left list holds the filter categories, and the right list shows the sub-adapter of the
     * tapped category; the first category's options are shown at start.
     */
    private void initMoreSelectList(View v) {
        final ListView lvMore = (ListView) v.findViewById(R.id.lv_menu_one);
        final ListView lvSubMore = (ListView) v.findViewById(R.id.lv_menu_two);

        final String[] moreTitles = appResources.getStringArray(R.array.fc_more_title_2);

        List<ListItem> itemList = new ArrayList<ListItem>();
        for (int i = 0; i < moreTitles.length; i++) {
            // Each category row stores its own index as its value.
            itemList.add(new ListItem(moreTitles[i], i));
        }

        filterMoreAdapter = new FilterListAdapter(this, itemList, 0);
        filterMoreAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view, ViewGroup parent) {
                filterMoreAdapter.select(position);

                lvSubMore.setVisibility(View.VISIBLE);
                // The tapped position indexes subMoreTitleArrayResIds, so fc_more_title_2 may hold
                // no more rows than that array's two entries.
                lvSubMore.setAdapter(getFilterSubMoreAdapter(position));
            }
        });
        lvMore.setAdapter(filterMoreAdapter);

        lvSubMore.setVisibility(View.VISIBLE);
        // Builds the room sub-adapter at init, so filterSubMoreAdapters[0] is non-null before the
        // first load.
        lvSubMore.setAdapter(getFilterSubMoreAdapter(0));
    }

    /**
     * Creates each sub-adapter once, caches it in its slot and attaches its click listener only at
     * creation.
     */
    private FilterListAdapter getFilterSubMoreAdapter(int position) {
        if (filterSubMoreAdapters[position] == null) {
            filterSubMoreAdapters[position] = initFilterAdapterFromArrayResource(subMoreTitleArrayResIds[position], subMoreValueArrayResIds[position]);
            final FilterListAdapter subMoreAdapter = filterSubMoreAdapters[position];
            subMoreAdapter.setBackgroundResource(R.drawable.bg_picker_item_level_two);
            subMoreAdapter.setOnItemClickListener(new FilterListAdapter.OnItemClickListener() {
                @Override
                public void onClick(int pos, View view, ViewGroup parent) {
                    subMoreAdapter.select(pos);
                    // Joins the titles of every built sub-list whose selection has a non-empty
                    // value with "|": a room title A and a sort title B give "A|B|", and the
                    // substring below cuts the last bar, giving "A|B".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < filterSubMoreAdapters.length; i++) {
                        FilterListAdapter adapter = filterSubMoreAdapters[i];
                        if (adapter != null && !StringUtils.isEmpty(String.valueOf(adapter.getSelectedItem().value))) {
                            sb.append(adapter.getSelectedItem().title).append("|");
                        }
                    }
                    // With no non-empty selections the label goes back to the default "more" text.
                    if (sb.length() == 0) {
                        selMore.setText("更多");
                    } else {
                        selMore.setText(sb.substring(0, sb.length() - 1));
                    }
                    pwMore.dismiss();
                    // Unlike the price and area pickers, this reloads even when the selected row
                    // is tapped again.
                    loadHouseList(false);
                }
            });
        }
        return filterSubMoreAdapters[position];
    }

    /**
     * Pairs titles[i] with values[i], so the value array needs at least as many entries as the
     * title array.
     */
    private FilterListAdapter initFilterAdapterFromArrayResource(int titleResId, int valueResId) {
        String[] titles = appResources.getStringArray(titleResId);
        String[] values = appResources.getStringArray(valueResId);

        List<ListItem> itemList = new ArrayList<ListItem>();
        for (int i = 0; i < titles.length; i++) {
            itemList.add(new ListItem(titles[i], values[i]));
        }
        FilterListAdapter adapter = new FilterListAdapter(this, itemList, 0);
        return adapter;
    }

    // 点击返回或设置按钮时触发
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                finish();
                // 直接返回，无须跳转
                break;
            case R.id.btn_config:
                // Opens the subscription settings screen for this trade type; on return, onStart
                // reloads with the saved subscription.
                Intent intent = new Intent(this, SubscriptionCenterActivity.class);
                intent.putExtra("tradeType", tradeType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 点击房源事件响应
    public void onHouseItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SubscriptionHouseActivity.this, HouseDetailActivity.class);// 显示房源详细信息内容
        // Reads the house id from the HouseHolder that HouseListAdapter stores as each row's tag.
        intent.putExtra("houseId", ((HouseListAdapter.HouseHolder) view.getTag()).houseId);
        startActivity(intent);
    }

    /**
     * Resets paging and rebuilds searchParams from the pickers; when isFirstIn is true it fetches
     * the saved subscription first and lets it override the price and area bounds.
     */
    private void loadHouseList(boolean isFirstIn) {

        pageNo = 1;

        searchParams = new AjaxParams();
        searchParams.put("sid", app.getSid());
        searchParams.put("tradeType", String.valueOf(tradeType));
        searchParams.put("purpose", String.valueOf(CommonEnum.Purpose.HOUSE.getValue()));
        // Ranges are "from-to" strings split on "-": "100-200" sends priceFrom 100 and priceTo
        // 200, while "300" sends only priceFrom 300.
        String priceRange = String.valueOf(filterPriceAdapter.getSelectedItem().value);
        if (!StringUtils.isEmpty(priceRange)) {
            String[] range = priceRange.split("-");
            if (range.length > 0) {
                searchParams.put("priceFrom", range[0]);
            }
            if (range.length > 1) {
                searchParams.put("priceTo", range[1]);
            }
        }
        String areaRange = String.valueOf(filterAreaAdapter.getSelectedItem().value);
        if (!StringUtils.isEmpty(areaRange)) {
            String[] range = areaRange.split("-");
            if (range.length > 0) {
                searchParams.put("areaFrom", range[0]);
            }
            if (range.length > 1) {
                searchParams.put("areaTo", range[1]);
            }
        }
        // The room filter applies only once its sub-adapter exists; initMoreSelectList builds it
        // at startup.
        if (filterSubMoreAdapters[0] != null) {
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
        if (filterSubMoreAdapters[1] != null && !StringUtils.isEmpty(String.valueOf(filterSubMoreAdapters[1].getSelectedItem().value))) {
            searchParams.put("sort", String.valueOf(filterSubMoreAdapters[1].getSelectedItem().value));
        } else {
            searchParams.put("sort", String.valueOf(DEFAULT_SORT));
        }
        // First entry asks for the subscription with contentType 1. Both callbacks continue to
        // searchHouse, so the list still loads when that request fails, using the picker-based
        // params.
        if (isFirstIn) {
            String sid = app.getSid();
            AjaxParams params = new AjaxParams();
            params.put("contentType", String.valueOf(1));
            params.put("tradeType", String.valueOf(tradeType));
            params.put("sid", sid);
            String url = UriUtils.buildAPIUrl("subscription");
            FinalHttp http = new FinalHttp();
            http.get(url, params, new BaseAjaxCallBack() {

                @Override
                public void onSuccess(String data) {
                    info = JsonUtils.jsonToJava(SubscriptionInfo.class, data);
                    // With no parsable subscription, every price and area bound is sent as "0",
                    // replacing the picker values.
                    if (info == null) {
                        info = new SubscriptionInfo();

                        searchParams.put("priceFrom", String.valueOf(0));
                        searchParams.put("priceTo", String.valueOf(0));
                        searchParams.put("areaFrom", String.valueOf(0));
                        searchParams.put("areaTo", String.valueOf(0));
                    } else {
                        // The picker labels and selections follow the saved bounds, and the saved
                        // integers are what get sent.
                        setPriceValue(info.getPriceFrom(), info.getPriceTo());
                        setAreaValue(info.getAreaFrom(), info.getAreaTo());

                        searchParams.put("priceFrom", String.valueOf(info.getPriceFrom()));
                        searchParams.put("priceTo", String.valueOf(info.getPriceTo()));

                        searchParams.put("areaFrom", String.valueOf(info.getAreaFrom()));
                        searchParams.put("areaTo", String.valueOf(info.getAreaTo()));
                    }

                    searchHouse();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    searchHouse();
                }
            });
            // Shown after the request is issued; searchHouse's callbacks dismiss it.
            pdLoad.show();
        } else {
            searchHouse();
        }
    }

    /**
     * Replaces the list adapter with a fresh first-page adapter and sets hasMore by comparing the
     * server's total with the rows held.
     */
    private void searchHouse() {
        http = new FinalHttp();
        http.get(UriUtils.buildAPIUrl("house/subscription"), searchParams,
                new BaseAjaxCallBack() {

                    @Override
                    public void onSuccess(String data) {
                        HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
                        if (vo != null) {
                            houseAdapter = new HouseListAdapter(SubscriptionHouseActivity.this, vo.getData(), R.layout.house_item);
                            if (houseAdapter.getCount() == 0) {
                                emptyHouseList.setVisibility(View.GONE);
                                houseList.setEmptyView(emptyHouseList);
                            }
                            // For example, a total of 45 with 20 rows loaded gives hasMore true,
                            // and the bottom listener stays active.
                            if (vo.getTotalSize() > houseAdapter.getCount()) {
                                houseList.setHasMore(true);
                            } else {
                                houseList.setHasMore(false);
                            }
                            houseList.setAdapter(houseAdapter);
                            pdLoad.dismiss();
                            // Both completion calls run so the bottom and pull-down indicators end
                            // whichever one started this load.
                            houseList.onBottomComplete();
                            houseList.onDropDownComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        pdLoad.dismiss();
                        houseList.onBottomComplete();
                        houseList.onDropDownComplete();

                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    /**
     * Picks the first price value that matches the saved bounds: an empty value matches 0 and 0, a
     * single number "a" matches a and 0, and "a-b" matches a and b.
     */
    private void setPriceValue(int priceBegin, int priceEnd) {

        int arrIndex = 0;
        if (priceValues != null) {
            for (int i = 0; i < priceValues.length; i++) {
                String rp = priceValues[i];
                String[] priceArr = rp.split("-");
                if ((rp.length() == 0 && priceBegin == 0 && priceEnd == 0) ||
                        (rp.length() > 0 && priceArr.length == 1 && priceBegin == Integer.parseInt(priceArr[0]) && priceEnd == 0) ||
                        (priceArr.length == 2 && priceBegin == Integer.parseInt(priceArr[0]) && priceEnd == Integer.parseInt(priceArr[1]))) {
                    arrIndex = i;
                    break;
                }
            }

            // Index 0 stands for both no match and a match on row 0; either case only resets the
            // label to the default and returns without selecting a row.
            if (arrIndex == 0) {
                selPrice.setText("售价");
                return;
            }

            selPrice.setText(priceTitles[arrIndex]);
            filterPriceAdapter.select(arrIndex);
        }
    }

    /**
     * Same matching as setPriceValue, applied to the area values, the area label and the area
     * adapter.
     */
    private void setAreaValue(int areaBegin, int areaEnd) {

        if (areaValues != null) {
            int arrIndex = 0;
            for (int i = 0; i < areaValues.length; i++) {
                String av = areaValues[i];
                String[] areaArr = av.split("-");
                if ((av.length() == 0 && areaBegin == 0 && areaEnd == 0) ||
                        (av.length() > 0 && areaArr.length == 1 && areaBegin == Integer.parseInt(areaArr[0]) && areaEnd == 0) ||
                        (areaArr.length == 2 && areaBegin == Integer.parseInt(areaArr[0]) && areaEnd == Integer.parseInt(areaArr[1]))) {
                    arrIndex = i;
                    break;
                }
            }
            if (arrIndex == 0) {
                houseArea.setText("面积");
                return;
            }
            houseArea.setText(areaTitles[arrIndex]);
            filterAreaAdapter.select(arrIndex);
        }
    }

    /**
     * Does nothing before the first loadHouseList has built searchParams; otherwise it appends the
     * next page to the current adapter.
     */
    private void moreHouse() {
        if (searchParams != null) {
            // Pre-increment: after a fresh load pageNo is 1, so the first bottom hit asks for page
            // 2.
            searchParams.put("pageNo", String.valueOf(++pageNo));
            http.get(UriUtils.buildAPIUrl("house/subscription"), searchParams,
                    new BaseAjaxCallBack() {

                        @Override
                        public void onSuccess(String data) {
                            HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
                            if (vo != null) {
                                houseAdapter.addHouse(vo.getData());
                                if (vo.getTotalSize() > houseAdapter.getCount()) {
                                    houseList.setHasMore(true);
                                } else {
                                    houseList.setHasMore(false);
                                }
                                houseList.onBottomComplete();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // Takes the page counter back, so the next bottom hit asks for the
                            // same page again.
                            pageNo--;
                            houseList.onBottomComplete();
                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
        }
    }

    /**
     * Closes the popup now shown, resets every pointer icon, then highlights the tapped filter's
     * pointer and opens its popup.
     */
    public void onFilterSelect(View v) {
        if (pwCurrent != null && pwCurrent.isShowing()) {
            pwCurrent.dismiss();
        }
        ivAreaPointer.setImageResource(R.drawable.ic_down_pointer01);
        ivPricePointer.setImageResource(R.drawable.ic_down_pointer01);
        ivMorePointer.setImageResource(R.drawable.ic_down_pointer01);

        switch (v.getId()) {
            case R.id.layout_price:
                pwCurrent = pwPrice;
                ivPricePointer.setImageResource(R.drawable.ic_down_pointer01_selected);
                break;
            case R.id.layout_more:
                pwCurrent = pwMore;
                ivMorePointer.setImageResource(R.drawable.ic_down_pointer01_selected);
                break;
            case R.id.layout_area:
                pwCurrent = pwArea;
                ivAreaPointer.setImageResource(R.drawable.ic_down_pointer01_selected);
                break;
        }
        if (pwCurrent != null) {
            showSelector(pwCurrent);
        }
    }

    /**
     * Sizes the popup to the full screen width and 60% of the height, for example 1152 px on a
     * 1920 px screen, and drops it below the separator line.
     */
    private void showSelector(PopupWindow pw) {
        int[] location = new int[2];
        houseList.getLocationOnScreen(location);
        pw.setWidth(screenWidth);
        pw.setHeight((int) (screenHeight * 0.6));
        View anchor = this.findViewById(R.id.v_sep_line);
        pw.showAsDropDown(anchor);
    }

}
