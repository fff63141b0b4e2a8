/*
 * Lists stored push notifications for the logged-in broker, read from NotificationService in pages
 * of pageSize rows. initView reloads from page 1, counts all rows and rebuilds the adapter. The
 * list's pull-down calls initView again, and its bottom trigger calls moreMassage to append the
 * next page. allRecorders, pageNo, massageList and massageAdapter are shared by these paths, and
 * comparing allRecorders with the adapter count decides whether more pages remain. A tap opens a
 * screen chosen by the row's related type. A long press deletes one row and the clear button
 * deletes all rows, each after a confirmation dialog.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.MassageListAdapter;
import com.solrolin.pigeon.common.NotificationService;
import com.solrolin.pigeon.po.XGNotification;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 消息界面
 * 
 */
public class MassageRecordActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @ViewInject(click = "onButtonClick", id = R.id.btn_call_previous)
    private ImageView btnPrevious;
    @ViewInject(id = R.id.tv_call_no_data_load)
    private LinearLayout txtNoData;
    @ViewInject(click = "onButtonClick", id = R.id.btn_massage_clear)
    private Button btnClear;

    static final int IS_LOADING_NO_STYLE = 0;
    static final int IS_LOADING_YES_STYLE = 1;
    /**
     * Total rows for this broker, refreshed by initView and MsgReceiver and compared against the
     * adapter size to set the list's has-more state.
     */
    private int allRecorders = 0;
    private int brokerId = 0;
    Message m = null;

    private int pageNo = 1;// 当前第几页
    /**
     * Rows per page; with 25 stored rows the pages hold 10, 10 and 5.
     */
    private int pageSize = 10;

    private DropDownListView massageListV;
    private NotificationService notificationService;
    private List<XGNotification> massageList;
    private MassageListAdapter massageAdapter;

    private MsgReceiver updateListViewReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_massage_record);
        // A logged-in user is required here, and every count and query below is scoped to this
        // brokerId.
        brokerId = B2BApp.getInstance().getLoginUser().getBrokerId();

        // 创建用于接收新消息的广播接收器
        updateListViewReceiver = new MsgReceiver();
        massageListV = (DropDownListView) findViewById(R.id.lv_massage_list);
        massageListV.setOnItemClickListener(this);
        massageListV.setOnItemLongClickListener(this);
        // 设置上拉"查看更多"监听器和监听事件
        massageListV.setOnBottomListener(new View.OnClickListener() {
            public void onClick(View v) {
                moreMassage();
            }
        });
        // 设置下拉刷新事件
        massageListV.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                initView(IS_LOADING_NO_STYLE);
            }
        });
        // 注册上下文菜单
        registerForContextMenu(massageListV);

        // This must run before any list callback, since it creates notificationService, which
        // moreMassage and the dialogs use.
        initView(IS_LOADING_YES_STYLE);

    }

    private void moreMassage() {
        // 分页查询下一页
        massageList = notificationService.getScrollData(++pageNo, pageSize,
                brokerId);
        // pageNo was incremented before the query, so this appends the next page. With 25 rows,
        // after page 2 the adapter holds 20 < 25 so more remains; after page 3 it holds 25 and
        // has-more turns off.
        massageAdapter.addMassage(massageList);
        if (allRecorders > massageAdapter.getCount()) {
            massageListV.setHasMore(true);
        } else {
            massageListV.setHasMore(false);
        }
        // Ends the list's bottom-loading state whatever the fetch returned.
        massageListV.onBottomComplete();
    }

    /**
     * 初始化本页面的listView显示数据
     */
    private void initView(int isLoad) {
        notificationService = NotificationService.getInstance(this);
        // Pull-down and clear both restart paging from the first page.
        pageNo = 1;
        allRecorders = notificationService.getCount(brokerId);
        massageList = notificationService.getScrollData(pageNo, pageSize,
                brokerId);
        // With no rows the empty view shows, and the clear button is hidden but keeps its layout
        // space.
        if (allRecorders == 0) {
            txtNoData.setVisibility(View.VISIBLE);
            btnClear.setVisibility(View.INVISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
            btnClear.setVisibility(View.VISIBLE);
            if (massageList.size() > 0) {
                // A new adapter replaces any earlier one, so rows appended by moreMassage are
                // dropped on reload.
                massageAdapter = new MassageListAdapter(this, massageList);
                if (allRecorders > massageAdapter.getCount()) {
                    massageListV.setHasMore(true);
                } else {
                    massageListV.setHasMore(false);
                }
                massageListV.setAdapter(massageAdapter);
            }
            // Both loading indicators are ended, since initView is reached from the pull-down as
            // well as on first load.
            massageListV.onDropDownComplete();
            massageListV.onBottomComplete();

        }

    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the total is updated; visible rows change on the next reload or page fetch,
            // where the new count decides has-more.
            allRecorders = notificationService.getCount(brokerId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long rowId) {
        // The row's view tag holds the MassageHolder the adapter attached, which gives the related
        // type and id.
        MassageListAdapter.MassageHolder msgHolder = (MassageListAdapter.MassageHolder) view.getTag();
        int type = msgHolder.relatedType;
        int id = msgHolder.relatedId;
        Intent intent = null;
        // Types 1 to 3 open a screen without extras, 4 passes the id as appAdId, and 0 opens a
        // fixed download URI with ACTION_VIEW. Any other type leaves intent null, so the tap does
        // nothing.
        if (type == 1) {
            intent = new Intent(this, SubscriptionHouseActivity.class);
        } else if (type == 2) {
            intent = new Intent(this, RequestReceiveActivity.class);
        } else if (type == 3) {
            intent = new Intent(this, HouseCooperationActivity.class);
        } else if (type == 4) {
            intent = new Intent(this, AdDetailActivity.class);
            intent.putExtra("appAdId", id);
        } else if (type == 0) {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri
                    .parse("https://dl.download-host.example/apps/broker-b2b.apk");
            intent.setData(contentUrl);
        }
        if (intent != null) {
            startActivity(intent);
        }

    }

    public void onButtonClick(View v) {
        switch (v.getId()) {
        case R.id.btn_call_previous:
            finish();
            break;
        case R.id.btn_massage_clear:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您是否确定清空所有消息?")
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    // Every stored notification is deleted and initView then
                                    // reloads; the count is then 0, so the empty view appears.
                                    notificationService.deleteAll();
                                    // massageAdapter is still null when the list never had rows.
                                    if (massageAdapter != null) {
                                        massageAdapter.clear();
                                    }
                                    initView(IS_LOADING_NO_STYLE);
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                }
                            }).show();
            builder.create();
            break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view,
            int position, long rowId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您是否确定删除当前这条消息?")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MassageListAdapter.MassageHolder holder = (MassageListAdapter.MassageHolder) view.getTag();
                        // A row without an id is left untouched.
                        if (holder.id != null) {
                            Integer msgid = holder.id;
                            notificationService.delete(msgid);
                            // The row is also removed from the in-memory list, so the adapter can
                            // refresh without reloading from storage.
                            for (int i = 0; i < massageList.size(); i++) {
                                if (massageList.get(i).getId() == msgid) {
                                    massageList.remove(i);
                                }
                            }
                            massageAdapter.updateAdapter(massageList);
                            massageAdapter.refresh();
                            // When the list empties, initView reloads from page 1, which shows the
                            // empty view or any rows still stored.
                            if (massageList.size() == 0) {
                                initView(IS_LOADING_NO_STYLE);
                                return;
                            }
                        }
                    }
                }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
        builder.create();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

}
