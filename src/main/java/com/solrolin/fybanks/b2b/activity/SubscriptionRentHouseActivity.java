/*
 * Shows the rental houses that match the signed-in user's subscription in a list that supports
 * pull-down refresh and loading more at the bottom, with popup filters above it for price, area
 * and "more" (room and sort). Each time the screen starts, loadHouseList fetches the saved
 * subscription first. It copies that subscription's price and area ranges into the search
 * parameters and the filter labels, then calls searchHouse. Picking a filter or pulling down
 * reloads page one from the current picks only. searchParams, pageNo and the http client are
 * shared: loadHouseList rebuilds the parameters and resets the page, and moreHouse reuses them to
 * append the next page.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.solrolin.base.view.DropDownListView.OnDropDownListener;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter.ListItem;
import com.solrolin.fybanks.b2b.adapter.FilterListAdapter.OnItemClickListener;
import com.solrolin.fybanks.b2b.adapter.RentHouseListAdapter;
import com.solrolin.fybanks.b2b.adapter.RentHouseListAdapter.HouseHolder;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseSearchVO;
import com.solrolin.fybanks.b2b.vo.SubscriptionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class SubscriptionRentHouseActivity extends BaseActivity {

    /**
     * Item taps reach onHouseItemClick through the method name given in itemClick, so renaming
     * that method silently breaks the binding; the bottom and drop-down callbacks are attached in
     * onCreate.
     */
    @ViewInject(id = R.id.house_list, itemClick = "onHouseItemClick")
    private DropDownListView houseList;
    /**
     * Attached as the list's empty view only after a search returns no rows or cannot be parsed.
     */
    @ViewInject(id = R.id.house_list_empty)
    private View emptyHouseList;

    /**
     * Falls back to the default area label when the pick has an empty value or the subscription
     * range matches no option.
     */
    @ViewInject(id = R.id.house_area)
    private TextView houseArea; // 默认‘面积’

    /**
     * All three filter headers reach onFilterSelect by method name, and that method picks the
     * popup from the header's view id.
     */
    @ViewInject(click = "onFilterSelect", id = R.id.layout_price)
    private ViewGroup layoutPrice;
    @ViewInject(click = "onFilterSelect", id = R.id.layout_more)
    private ViewGroup layoutMore;
    @ViewInject(click = "onFilterSelect", id = R.id.layout_area)
    private ViewGroup layoutArea;
    @ViewInject(id = R.id.sel_price)
    private TextView selPrice;
    @ViewInject(id = R.id.sel_more)
    private TextView selMore;

    @ViewInject(id = R.id.iv_price_pointer)
    private ImageView ivPricePointer;
    @ViewInject(id = R.id.iv_more_pointer)
    private ImageView ivMorePointer;
    @ViewInject(id = R.id.iv_area_pointer)
    private ImageView ivAreaPointer;

    /**
     * Both buttons reach onButtonClick by name, and it branches on the view id.
     */
    @ViewInject(click = "onButtonClick", id = R.id.btn_previous)
    private ImageView btnPrevious;
    @ViewInject(click = "onButtonClick", id = R.id.btn_config)
    private ImageView btnConfig;

    /**
     * Rebuilt on every first-page search, and moreHouse appends to it, so it stays null until a
     * search succeeds.
     */
    private RentHouseListAdapter rentHouseAdapter;

    /**
     * Shown only on the first-load path, and dismissed in searchHouse's callbacks.
     */
    ProgressDialog pdLoad = null;

    /**
     * Built by loadHouseList and overwritten by the subscription callback. moreHouse reuses it and
     * changes only pageNo.
     */
    AjaxParams searchParams = null;

    /**
     * Replaced by each searchHouse call, and moreHouse sends through whichever instance the last
     * search used.
     */
    FinalHttp http = new FinalHttp();
    /**
     * The page of the last request. It is reset to 1 for each new search, raised before each
     * load-more request and lowered again if that request fails.
     */
    private int pageNo = 1;

    // picker popup window
    private FilterListAdapter filterAreaAdapter;
    private FilterListAdapter filterPriceAdapter;
    private FilterListAdapter filterMoreAdapter;
    /**
     * Title and value arrays are paired by index. A value is empty, a single number, or "from-to".
     */
    private String[] areaTitles, areaValues, priceTitles, priceValues;
    private PopupWindow pwArea, pwPrice, pwMore;

    int screenWidth, screenHeight; // 屏幕宽度、高度

    /**
     * Index i of both arrays serves position i of the "more" list. loadHouseList reads slot 0 as
     * the room range and slot 1 as the sort.
     */
    private int[] subMoreTitleArrayResIds = new int[] { R.array.fc_room_title, R.array.fc_sort_title };
    private int[] subMoreValueArrayResIds = new int[] { R.array.fc_room_value, R.array.fc_sort_value };
    /**
     * Filled lazily by getFilterSubMoreAdapter. A null slot means that sub-list was never opened,
     * so loadHouseList sends no room range, or the default sort.
     */
    private FilterListAdapter[] filterSubMoreAdapters = new FilterListAdapter[subMoreTitleArrayResIds.length];

    /**
     * The last opened popup. It is kept after dismissal so the next header tap can close it first.
     */
    private PopupWindow pwCurrent;

    Resources appResources = null;
    /**
     * Sent as the sort whenever no sort option with a non-empty value is selected.
     */
    private static final int DEFAULT_SORT = -1;

    /**
     * Fixed to the rent value. It is sent with both requests and passed to the subscription
     * center.
     */
    private int tradeType = CommonEnum.TradeType.RENT.getValue();

    /**
     * Overwritten on each subscription fetch, and replaced by an empty object when the response
     * parses to null.
     */
    private SubscriptionInfo info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_rent_house);

        // Everything below, including the popup adapters that loadHouseList reads, is set up only
        // when checkLogin passes.
        if (this.checkLogin()) {
            appResources = getResources();

            // 屏幕宽度
            screenWidth = appResources.getDisplayMetrics().widthPixels;
            screenHeight = appResources.getDisplayMetrics().heightPixels;

            pdLoad = new ProgressDialog(this);
            pdLoad.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pdLoad.setMessage("数据载入中...");

            updateNotificationTime(CommonEnum.NotificationMessageType.HOUSE.getValue());
            initPopupWindow();
            // Reaching the bottom of the list asks for the next page with the same parameters.
            houseList.setOnBottomListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    moreHouse();
                }
            });
            // Pulling down reloads page one from the current filter picks, without reading the
            // subscription again.
            houseList.setOnDropDownListener(new OnDropDownListener() {

                @Override
                public void onDropDown() {
                    loadHouseList(false);
                }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the subscription center, so the
        // subscription is read again and its ranges are reapplied each time the screen becomes
        // visible.
        loadHouseList(true);
    }

    // 初始化PopupWindow
    private void initPopupWindow() {
        // 价格
        View v = getLayoutInflater().inflate(R.layout.picker_level_one, null);
        // None of the popups takes focus, and each closes on an outside touch. Their size is set
        // only when they are shown, in showSelector.
        pwPrice = new PopupWindow(v);
        pwPrice.setOutsideTouchable(true);
        pwPrice.setFocusable(false);
        initPriceSelectList(v);

        // 面积
        v = getLayoutInflater().inflate(R.layout.picker_level_one, null);
        pwArea = new PopupWindow(v);
        pwArea.setOutsideTouchable(true);
        pwArea.setFocusable(false);
        initAreaSelectList(v);

        // 更多
        v = getLayoutInflater().inflate(R.layout.picker_level_two, null);
        pwMore = new PopupWindow(v);
        pwMore.setOutsideTouchable(true);
        pwMore.setFocusable(false);
        initMoreSelectList(v);
    }

    // 初始化价格列表
    private void initPriceSelectList(View v) {
        ListView lvPrice = (ListView) v.findViewById(R.id.lv_menu_one);
        priceTitles = appResources.getStringArray(R.array.fc_rent_price_title);
        priceValues = appResources.getStringArray(R.array.fc_rent_price_value);

        List<ListItem> itemList = new ArrayList<ListItem>();
        // Values are read by the title's index, so each value array must be at least as long as
        // its title array.
        for (int i = 0; i < priceTitles.length; i++) {
            itemList.add(new ListItem(priceTitles[i], priceValues[i]));
        }

        filterPriceAdapter = new FilterListAdapter(this, itemList, 0);
        filterPriceAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onClick(int position, View view, ViewGroup parent) {
                // Tapping the row that is already selected only closes the popup. A different row
                // updates the label and reloads.
                boolean isSearch = true;
                if (filterPriceAdapter.isSelected(position)) {
                    isSearch = false;
                }
                filterPriceAdapter.select(position);
                if (isSearch) {
                    ListItem item = filterPriceAdapter.getSelectedItem();
                    // A row with an empty value means no price limit, so the header shows the
                    // default label.
                    if (item != null && !StringUtils.isEmpty(item.value.toString())) {
                        selPrice.setText(item.title);
                    } else {
                        selPrice.setText("租金");
                    }
                }

                pwPrice.dismiss();
                if (isSearch) {
                    // isFirstIn is false so the subscription's range does not overwrite the new
                    // pick.
                    loadHouseList(false);
                }
            }
        });
        lvPrice.setAdapter(filterPriceAdapter);
    }

    // 初始化面积列表
    private void initAreaSelectList(View v) {
        ListView lvArea = (ListView) v.findViewById(R.id.lv_menu_one);
        areaTitles = appResources.getStringArray(R.array.fc_area_title);
        areaValues = appResources.getStringArray(R.array.fc_area_value);

        List<ListItem> itemList = new ArrayList<ListItem>();
        for (int i = 0; i < areaTitles.length; i++) {
            itemList.add(new ListItem(areaTitles[i], areaValues[i]));
        }

        filterAreaAdapter = new FilterListAdapter(this, itemList, 0);
        filterAreaAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onClick(int position, View view, ViewGroup parent) {
                boolean isSearch = true;
                // Same rule as price: reselecting a row closes the popup without a new search.
                if (filterAreaAdapter.isSelected(position)) {
                    isSearch = false;
                }
                filterAreaAdapter.select(position);
                if (isSearch) {
                    ListItem item = filterAreaAdapter.getSelectedItem();
                    if (item != null && !StringUtils.isEmpty(item.value.toString())) {
                        houseArea.setText(item.title);
                    } else {
                        houseArea.setText("面积");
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

    private void initMoreSelectList(View v) {
        ListView lvMore = (ListView) v.findViewById(R.id.lv_menu_one);
        final ListView lvSubMore = (ListView) v.findViewById(R.id.lv_menu_two);

        String[] moreTitles = appResources.getStringArray(R.array.fc_more_title_2);

        List<ListItem> itemList = new ArrayList<ListItem>();
        for (int i = 0; i < moreTitles.length; i++) {
            // Each category row's value is its index, and getFilterSubMoreAdapter uses that index
            // to choose the resource arrays. The category array must therefore have no more rows
            // than subMoreTitleArrayResIds.
            itemList.add(new ListItem(moreTitles[i], i));
        }

        filterMoreAdapter = new FilterListAdapter(this, itemList, 0);

        filterMoreAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onClick(int position, View view, ViewGroup parent) {
                // Switching category only swaps the right-hand list. No search runs until an
                // option in that list is picked.
                filterMoreAdapter.select(position);

                lvSubMore.setVisibility(View.VISIBLE);
                lvSubMore.setAdapter(getFilterSubMoreAdapter(position));
            }
        });
        lvMore.setAdapter(filterMoreAdapter);

        lvSubMore.setVisibility(View.VISIBLE);
        // The first category's list is created and shown up front, so the room slot is always
        // filled when loadHouseList runs. The sort list is created only on its first visit.
        lvSubMore.setAdapter(getFilterSubMoreAdapter(0));
    }

    // Init sub more adapter when need
    private FilterListAdapter getFilterSubMoreAdapter(int position) {
        // Each category's adapter is built once and cached, so picks survive switching categories
        // and reopening the popup.
        if (filterSubMoreAdapters[position] == null) {
            filterSubMoreAdapters[position] = initFilterAdapterFromArrayResource(subMoreTitleArrayResIds[position],
                    subMoreValueArrayResIds[position]);

            final FilterListAdapter subMoreAdapter = filterSubMoreAdapters[position];
            subMoreAdapter.setBackgroundResource(R.drawable.bg_picker_item_level_two);
            subMoreAdapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onClick(int pos, View view, ViewGroup parent) {
                    // Any option pick, even the one already selected, closes the popup and
                    // reloads.
                    subMoreAdapter.select(pos);
                    StringBuilder sb = new StringBuilder();
                    // The label joins the titles of every category whose selected value is
                    // non-empty. For example, room title A and sort title B build "A|B|", and the
                    // trailing bar is cut to give "A|B". With no such category the label shows the
                    // default.
                    for (int i = 0; i < filterSubMoreAdapters.length; i++) {
                        FilterListAdapter adapter = filterSubMoreAdapters[i];
                        if (adapter != null && !StringUtils.isEmpty(String.valueOf(adapter.getSelectedItem().value))) {
                            sb.append(adapter.getSelectedItem().title).append("|");
                        }
                    }
                    if (sb.length() == 0) {
                        selMore.setText("更多");
                    } else {
                        selMore.setText(sb.substring(0, sb.length() - 1));
                    }

                    pwMore.dismiss();
                    loadHouseList(false);
                }
            });
        }
        return filterSubMoreAdapters[position];
    }

    // 从资源数组中读取数据来初始化过滤列表项
    private FilterListAdapter initFilterAdapterFromArrayResource(int titleResId, int valueResId) {
        // Titles and values are paired by index, as in the price and area lists.
        String titles[] = appResources.getStringArray(titleResId);
        String values[] = appResources.getStringArray(valueResId);

        List<ListItem> itemList = new ArrayList<ListItem>();
        for (int i = 0; i < titles.length; i++) {
            itemList.add(new ListItem(titles[i], values[i]));
        }

        FilterListAdapter adapter = new FilterListAdapter(this, itemList, 0);
        return adapter;
    }

    // 按钮点击
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                finish();
                break;
            // The subscription settings screen gets the trade type. On return, onStart reads the
            // subscription again.
            case R.id.btn_config:
                Intent intent = new Intent(this, SubscriptionCenterActivity.class);
                intent.putExtra("tradeType", tradeType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 房源列表项点击
    public void onHouseItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HouseDetailActivity.class);
        // The row's tag must be the adapter's HouseHolder, which carries the id sent to the detail
        // screen.
        intent.putExtra("houseId", ((HouseHolder) view.getTag()).houseId);
        startActivity(intent);
    }

    // 加载房源列表
    private void loadHouseList(boolean isFirstIn) {
        // Every load starts again from page one with fresh parameters, so no pageNo key is sent
        // for the first page.
        pageNo = 1;
        searchParams = new AjaxParams();

        searchParams.put("sid", app.getSid());
        searchParams.put("tradeType", String.valueOf(tradeType));

        // 搜索房源
        searchParams.put("purpose", String.valueOf(CommonEnum.Purpose.HOUSE.getValue()));

        // 价格
        String priceRange = String.valueOf(filterPriceAdapter.getSelectedItem().value);

        // A value such as "1000-2000" splits to priceFrom 1000 and priceTo 2000. A single number
        // "3000" sets only priceFrom, and an empty value sends neither.
        if (!StringUtils.isEmpty(priceRange)) {
            String[] range = priceRange.split("-");
            if (range.length > 0) {
                searchParams.put("priceFrom", range[0]);
            }
            if (range.length > 1) {
                searchParams.put("priceTo", range[1]);
            }
        }

        // 面积
        String areaRange = String.valueOf(filterAreaAdapter.getSelectedItem().value);

        // Area ranges are parsed exactly like price: "a-b" gives both bounds, and "a" gives only
        // areaFrom.
        if (!StringUtils.isEmpty(areaRange)) {
            String[] range = areaRange.split("-");
            if (range.length > 0) {
                searchParams.put("areaFrom", range[0]);
            }
            if (range.length > 1) {
                searchParams.put("areaTo", range[1]);
            }
        }

        // 更多
        // 更多-房型
        if (filterSubMoreAdapters[0] != null) {
            // Cast to String because room values come from a string array resource.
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
        // 更多－排序
        if (filterSubMoreAdapters[1] != null
                && !StringUtils.isEmpty(String.valueOf(filterSubMoreAdapters[1].getSelectedItem().value))) {
            searchParams.put("sort", String.valueOf(filterSubMoreAdapters[1].getSelectedItem().value));
        } else {
            searchParams.put("sort", String.valueOf(DEFAULT_SORT));
        }

        // On first load the subscription is fetched before searching, and its ranges then replace
        // the price and area parameters built above.
        if (isFirstIn) {

            String sid = app.getSid();
            AjaxParams params = new AjaxParams();
            params.put("contentType", String.valueOf(1));
            params.put("tradeType", String.valueOf(tradeType));
            params.put("sid", sid);
            String url = UriUtils.buildAPIUrl("subscription");
            FinalHttp http = new FinalHttp();
            http.get(url, params, new BaseAjaxCallBack() {

                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(String data) {
                    // 订阅信息
                    info = JsonUtils.jsonToJava(SubscriptionInfo.class, data);
                    // When no subscription parses, price and area are sent as 0 to 0 and the
                    // filter labels are left as they are.
                    if (info == null) {
                        info = new SubscriptionInfo();
                        searchParams.put("priceFrom", String.valueOf(0));
                        searchParams.put("priceTo", String.valueOf(0));
                        searchParams.put("areaFrom", String.valueOf(0));
                        searchParams.put("areaTo", String.valueOf(0));
                    } else {

                        // The labels and picker selections are synced to the subscription before
                        // its values overwrite the filter-based ranges.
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
                    // If the fetch fails, the search still runs with the filter-based parameters.
                    searchHouse();
                }

            });
            // The dialog is shown only on this path, and searchHouse's callbacks dismiss it.
            pdLoad.show();
        } else {
            searchHouse();
        }
    }

    private void searchHouse() {
        // 房源信息
        http = new FinalHttp();
        http.get(UriUtils.buildAPIUrl("house/subscription"), searchParams, new BaseAjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String data) {
                HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
                if (vo == null) {
                    // The view is hidden first. AdapterView then shows its empty view while the
                    // list has no adapter or an empty one.
                    emptyHouseList.setVisibility(View.GONE);
                    houseList.setEmptyView(emptyHouseList);
                } else {
                    // A fresh adapter replaces the old one, so a new search drops any pages loaded
                    // earlier.
                    rentHouseAdapter = new RentHouseListAdapter(SubscriptionRentHouseActivity.this, vo.getData(),
                            R.layout.house_item);
                    if (rentHouseAdapter.getCount() == 0) {
                        emptyHouseList.setVisibility(View.GONE);
                        houseList.setEmptyView(emptyHouseList);
                    }

                    // More pages are offered while the server's total exceeds the rows held. For
                    // example, a total of 45 with 20 rows enables loading more; 20 of 20 disables
                    // it.
                    if (vo.getTotalSize() > rentHouseAdapter.getCount()) {
                        houseList.setHasMore(true);
                    } else {
                        houseList.setHasMore(false);
                    }
                    houseList.setAdapter(rentHouseAdapter);

                    // Ends the spinner and both list loading states, whether the search came from
                    // the first load, a filter or a pull-down.
                    pdLoad.dismiss();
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
     * Finds the price option whose value equals the given range: an empty value matches 0 to 0, a
     * single number n matches n to 0, and "a-b" matches a to b.
     */
    private void setPriceValue(int priceBegin, int priceEnd) {
        int arrIndex = 0;
        if (priceValues != null) {
            for (int i = 0; i < priceValues.length; i++) {
                String rp = priceValues[i];
                String[] priceArr = rp.split("-");

                // The length check keeps parseInt away from the empty value, since splitting ""
                // yields one empty element. A value like "500-" also splits to one element, so it
                // matches 500 to 0. Every non-empty value must be numeric on both sides.
                if ((rp.length() == 0 && priceBegin == 0 && priceEnd == 0)
                        || (rp.length() > 0 && priceArr.length == 1 && priceBegin == Integer.parseInt(priceArr[0]) && priceEnd == 0)
                        || (priceArr.length == 2 && priceBegin == Integer.parseInt(priceArr[0]) && priceEnd == Integer
                                .parseInt(priceArr[1]))) {
                    arrIndex = i;
                    break;
                }
            }

            // Index 0 also means "not found": both a match on the first option and an unmatched
            // range show the default label and leave the picker selection unchanged.
            if (arrIndex == 0) {
                selPrice.setText("租金");
            } else {
                selPrice.setText(priceTitles[arrIndex]);
                filterPriceAdapter.select(arrIndex);
            }
        }
    }

    /**
     * Mirrors setPriceValue over the area options, with the same matching rules and the same use
     * of index 0.
     */
    private void setAreaValue(int areaBegin, int areaEnd) {
        if (areaValues != null) {
            int arrIndex = 0;
            for (int i = 0; i < areaValues.length; i++) {
                String av = areaValues[i];
                String[] areaArr = av.split("-");

                if ((av.length() == 0 && areaBegin == 0 && areaEnd == 0)
                        || (av.length() > 0 && areaArr.length == 1 && areaBegin == Integer.parseInt(areaArr[0]) && areaEnd == 0)
                        || (areaArr.length == 2 && areaBegin == Integer.parseInt(areaArr[0]) && areaEnd == Integer
                                .parseInt(areaArr[1]))) {
                    arrIndex = i;
                    break;
                }
            }
            if (arrIndex == 0) {
                houseArea.setText("面积");
            } else {
                houseArea.setText(areaTitles[arrIndex]);
                filterAreaAdapter.select(arrIndex);
            }
        }
    }

    // 更多房源
    private void moreHouse() {
        // Runs only after a search has built parameters. The same filters are sent again with the
        // next page number.
        if (searchParams != null) {
            // Pre-incremented, so right after a first-page search this requests page 2.
            searchParams.put("pageNo", String.valueOf(++pageNo));
            http.get(UriUtils.buildAPIUrl("house/subscription"), searchParams, new BaseAjaxCallBack() {

                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(String data) {

                    HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
                    if (vo == null) {
                        houseList.onBottomComplete();
                        return;
                    }
                    // Appends to the adapter built by the last first-page search.
                    rentHouseAdapter.addHouse(vo.getData());

                    if (vo.getTotalSize() > rentHouseAdapter.getCount()) {
                        houseList.setHasMore(true);
                    } else {
                        houseList.setHasMore(false);
                    }
                    houseList.onBottomComplete();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Undoes the increment so the next time the bottom is reached, the same page
                    // is requested again.
                    pageNo--;
                    houseList.onBottomComplete();
                    super.onFailure(t, errorNo, strMsg);
                }

            });
        }

    }

    // 过滤项点击
    public void onFilterSelect(View v) {
        // Closes any open popup first, so at most one picker is visible.
        if (pwCurrent != null && pwCurrent.isShowing()) {
            pwCurrent.dismiss();
        }

        // All pointers are reset before the tapped header's pointer is highlighted.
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
            default:
                break;
        }

        // For an unknown id, pwCurrent keeps the previous popup, so that popup is reopened.
        if (pwCurrent != null) {
            showSelector(pwCurrent);
        }
    }

    // 显示选择器
    private void showSelector(PopupWindow pw) {
        int location[] = new int[2];
        houseList.getLocationOnScreen(location); // 获取列表所在位置
        // The popup spans the full screen width and 60% of its height, so a screen 1920 px tall
        // gives 1152 px.
        pw.setWidth(screenWidth); // 宽度
        pw.setHeight((int) (screenHeight * 0.6)); // 高度

        // The popup opens just below the separator view.
        View anchor = findViewById(R.id.v_sep_line);
        pw.showAsDropDown(anchor);
    }
}
