/*
 * Shows a paged, pull-to-refresh list of cooperation records from the "cooperation" API endpoint,
 * switching between two record sets selected by object (1 or 2) through two tab views.
 * cooperationList resets to page 1, builds fresh search parameters and a new FinalHttp, and
 * replaces the adapter on success. moreCoopertaion reuses that same searchParams and http object,
 * only raising pageNo, and appends to the existing adapter. Loading more therefore does nothing
 * until a first-page request has set searchParams. Tapping a row copies the row holder's values
 * into extras for CooperationHouseDetailActivity and closes this screen.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.HouseCooperationAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseCooperationVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("ResourceAsColor")
public class HouseCooperationActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    @ViewInject(id = R.id.tv_cooper_data_loading)
    private TextView tvDataLoading;

    @ViewInject(click = "onButtonClick", id = R.id.btn_cooper_previous)
    private ImageView btnPrevious;

    @ViewInject(click = "onFilterSelect", id = R.id.btn_list_accept)
    private TextView btnAccept;

    @ViewInject(click = "onFilterSelect", id = R.id.sel_list_apply)
    private TextView btnApply;

    private HouseCooperationAdapter coopAdapter;

    private DropDownListView dataListView;

    /**
     * Sent as the "sort" parameter on every first-page request; nothing in this class changes it
     * from 1.
     */
    private int sort = 1;

    /**
     * Number of the last page asked for. cooperationList resets it to 1, each bottom load raises
     * it before the request, and a failed bottom load lowers it again so the next attempt asks for
     * the same page.
     */
    private int pageNo = 1;

    /**
     * Selected list: 1 for the accept tab, 2 for the apply tab. It is sent as the "object"
     * parameter, handed to the adapter as a string and forwarded to the detail screen.
     */
    private int object = 1;

    private FinalHttp http = null;

    /**
     * Shared by the first-page request and every later page request; moreCoopertaion only
     * overwrites its "pageNo" entry, so the other filters carry over unchanged.
     */
    AjaxParams searchParams = null;

    /**
     * Passed as isLoad to cooperationList: YES shows tvDataLoading while the request runs, NO
     * leaves it hidden and is used by the pull-down refresh.
     */
    static final int IS_LOADING_NO_STYLE = 0;
    static final int IS_LOADING_YES_STYLE = 1;
    int screenWidth;
    int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_cooperation);

        // Without a login the method returns before the list is looked up or wired, so
        // dataListView stays null and nothing is requested.
        if (!checkLogin()) {
            return;
        }
        dataListView = (DropDownListView) findViewById(R.id.lv_coop_list);
        dataListView.setOnItemClickListener(this);

        // Only registers listeners. They read the object field when they fire, so wiring them
        // before object is read from the extras is fine.
        refreshData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            object = bundle.getInt("type");
        }
        // Bundle.getInt returns 0 for a missing key, so a missing bundle or a "type" of 0 both end
        // up as 1. For example, type 2 selects the apply tab and no extras select the accept tab.
        object = (object == 0) ? 1 : object;

        // Tab highlight and notification type are set in the same pairing that onFilterSelect
        // uses, so the first load looks the same as a tab tap.
        if (object == 1) {
            btnAccept.setBackgroundResource(R.drawable.bg_tab_click);
            btnApply.setBackgroundResource(R.color.bg_select_01);
            updateNotificationTime(CommonEnum.NotificationMessageType.COOPERATION_SEND
                    .getValue());
        } else {
            btnAccept.setBackgroundResource(R.color.bg_select_01);
            btnApply.setBackgroundResource(R.drawable.bg_tab_click);
            updateNotificationTime(CommonEnum.NotificationMessageType.COOPERATION_RECEIVE
                    .getValue());
        }
        cooperationList(object, IS_LOADING_YES_STYLE);
    }

    private void refreshData() {
        dataListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreCoopertaion();
            }
        });

        dataListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // Pulling down reloads page 1 of the current tab without showing the loading text.
                cooperationList(object, IS_LOADING_NO_STYLE);
            }

        });
        registerForContextMenu(dataListView);
    }

    /**
     * Fetches the next page with the parameters of the last first-page load. The pre-increment
     * means that after page 1 was loaded, this asks for page 2.
     */
    private void moreCoopertaion() {
        if (searchParams != null) {
            searchParams.put("pageNo", String.valueOf(++pageNo));
            http.get(UriUtils.buildAPIUrl("cooperation"), searchParams,
                    new BaseAjaxCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            HouseCooperationVO vo = JsonUtils.jsonToJava(
                                    HouseCooperationVO.class, result);
                            if (vo != null) {
                                coopAdapter.addCoopertion(vo.getData());
                                // Whether more pages exist comes from comparing the server total
                                // with the rows now held. For example, a total of 25 with 20 rows
                                // loaded sets true, and 25 of 25 sets false.
                                if (vo.getTotalSize() > coopAdapter.getCount()) {
                                    dataListView.setHasMore(true);
                                } else {
                                    dataListView.setHasMore(false);
                                }
                                dataListView.onBottomComplete();
                            }

                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // Undo the increment so the next bottom request retries the page that
                            // failed.
                            pageNo--;
                            dataListView.onBottomComplete();
                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
        }
    }

    /**
     * The object parameter shadows the field; callers pass the field value. The result replaces
     * the whole adapter rather than appending to it.
     */
    private void cooperationList(final int object,final  int isLoad) {
        // Paging restarts because the new adapter will hold only this first page.
        pageNo = 1;
        searchParams = new AjaxParams();
        searchParams.put("object", String.valueOf(object));
        searchParams.put("sort", String.valueOf(sort));
        searchParams.put("sid", app.getSid());
        searchParams.put("brokerId", String.valueOf(app.getLoginUser()
                .getBrokerId()));
        if (isLoad == IS_LOADING_YES_STYLE) {
            tvDataLoading.setVisibility(View.VISIBLE);
        }
        // A new FinalHttp is created for each first-page load, and moreCoopertaion reuses
        // whichever one was stored last.
        http = new FinalHttp();
        http.get(UriUtils.buildAPIUrl("cooperation"), searchParams,
                new BaseAjaxCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        HouseCooperationVO vo = JsonUtils.jsonToJava(
                                HouseCooperationVO.class, result);
                        if (vo != null) {
                            coopAdapter = new HouseCooperationAdapter(
                                    HouseCooperationActivity.this,
                                    vo.getData(), String.valueOf(object));
                            dataListView.setAdapter(coopAdapter);
                            if (vo.getTotalSize() > coopAdapter.getCount()) {
                                dataListView.setHasMore(true);
                            } else {
                                dataListView.setHasMore(false);
                            }
                            tvDataLoading.setVisibility(View.GONE);
                            // A total of 0 shows the repeating image background as the empty
                            // state; otherwise the plain window background is used.
                            if (vo.getTotalSize() > 0) {
                                dataListView
                                        .setBackgroundResource(R.color.window_bg);
                            } else {
                                dataListView.setBackgroundResource(R.drawable.bg_image_repeat);
                            }
                            // Both indicators are completed because this request may have been
                            // started by the first load, a tab tap or a pull-down.
                            dataListView.onBottomComplete();
                            dataListView.onDropDownComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        tvDataLoading.setVisibility(View.GONE);
                        dataListView.onBottomComplete();
                        dataListView.onDropDownComplete();
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    /**
     * Bound to both tab views through the ViewInject click attribute. Any other id keeps the
     * current object but still reloads page 1.
     */
    public void onFilterSelect(View v) {
        switch (v.getId()) {
        case R.id.btn_list_accept:
            btnAccept.setBackgroundResource(R.drawable.bg_tab_click);
            btnApply.setBackgroundResource(R.color.bg_select_01);
            // Resets the empty-state background before reloading; a successful response picks the
            // background again from the new total.
            dataListView.setBackgroundResource(R.color.window_bg);
            object = 1;
            updateNotificationTime(CommonEnum.NotificationMessageType.COOPERATION_SEND
                    .getValue());

            break;
        case R.id.sel_list_apply:
            btnAccept.setBackgroundResource(R.color.bg_select_01);
            btnApply.setBackgroundResource(R.drawable.bg_tab_click);
            dataListView.setBackgroundResource(R.color.window_bg);
            object = 2;
            updateNotificationTime(CommonEnum.NotificationMessageType.COOPERATION_RECEIVE
                    .getValue());
            break;
        default:
            break;
        }
        cooperationList(object, IS_LOADING_YES_STYLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        Intent intent = new Intent(this, CooperationHouseDetailActivity.class);
        // The row view's tag must be the adapter's CooperationHolder; any other tag would throw
        // ClassCastException on this cast.
        HouseCooperationAdapter.CooperationHolder holder = (HouseCooperationAdapter.CooperationHolder) view.getTag();
        intent.putExtra("cooperationId", holder.cooperationId);
        intent.putExtra("name", holder.name.getText());
        intent.putExtra("coopTime", holder.coopTime.getText());
        intent.putExtra("houseId", holder.houseId);
        intent.putExtra("applyCommission", holder.applyCommission);
        intent.putExtra("acceptComission", holder.acceptComission);
        intent.putExtra("houseInfo", holder.houseInfo);
        intent.putExtra("storeName", holder.storeName);
        intent.putExtra("mobilephone", holder.mobilephone);
        intent.putExtra("brokerInfo", holder.brokerInfo);
        intent.putExtra("brokerInfoTow", holder.brokerInfoTow);
        intent.putExtra("storeNameOne", holder.storeNameOne);
        intent.putExtra("storeNameTow", holder.storeNameTow);
        intent.putExtra("sellerPayment", holder.sellerPayment);
        intent.putExtra("buyerPayment", holder.buyerPayment);
        intent.putExtra("cooperStatus", holder.cooperStatus);
        intent.putExtra("status", holder.status.getText());
        intent.putExtra("object", object);
        intent.putExtra("targetBrokerImg", holder.targetBrokerImg); // 中介头像
        intent.putExtra("brokerId", holder.brokerId); // 我的经济人id
        intent.putExtra("targetBrokerId", holder.targetBrokerId); // 分成方经济人id
        intent.putExtra("superId", holder.superId); // 主营岗所在门店id

        startActivity(intent);
        // This list is closed once the detail screen has been started.
        finish();
    }

    public void onButtonClick(View v) {
        switch (v.getId()) {
        // The back arrow closes this screen without any further action.
        case R.id.btn_cooper_previous:
            finish();
            break;
        default:
            break;
        }
    }

    // 数据读取任务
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
            super.onPostExecute(result);
        }

    }
}
