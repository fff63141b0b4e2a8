/*
 * Drives the points-mall screens through a Robolectric main looper against the in-process test
 * server: the category tree, the product list, the product detail, the order form and the "my
 * orders" tab. Each test builds its activities itself and reads the Intent the previous screen
 * started through next. It asserts both what is shown and what the server's tables hold
 * afterwards. The @Before seed gives every test one catalogue whose ids follow insertion order:
 * categories 1 to 3, products and standard specs 1 to 12, and the extra spec 13. Later assertions
 * such as categoryId "2" and specId 13 depend on that numbering. StrictMode is reset after each
 * test, and earlier applications are finalized before it.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.NewHouseActivitiesTest.next;
import static com.solrolin.fybanks.b2b.activity.NewHouseActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.base.view.PullToRefreshView;
import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CategoryPO;
import com.solrolin.fybanks.b2b.vo.MallOrderInfo;
import com.solrolin.fybanks.b2b.vo.ReceivePO;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MallActivitiesTest extends AppTestCase {

    /**
     * The mall turns on StrictMode's death penalty for leaked closeables, for the whole process. Each
     * application under test opens a database and the next test's drops it unclosed, which a device
     * never does; so before a test here those are finalized, and after it the penalty is off again.
     */
    @Before
    public void finalizeEarlierApplications() {
        // Finalizing twice gives objects that only become unreachable after the first finalizer
        // pass a second chance to close before this test runs.
        for (int i = 0; i < 2; i++) {
            System.gc();
            System.runFinalization();
        }
    }

    @After
    public void leaveStrictModeLax() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    /** Two top categories (数码 with 相机 below it, 服装), twelve cameras, the first with two specs and three evaluations. */
    @Before
    public void mall() {
        // The second argument names the generated key, so these rows become categories 1, 2 and 3,
        // and the camera category (2) sits under category 1.
        server.add("category", "id", "parentId", 0, "level", 1, "name", "数码");
        server.add("category", "id", "parentId", 1, "level", 2, "name", "相机");
        server.add("category", "id", "parentId", 0, "level", 1, "name", "服装");
        for (int i = 1; i <= 12; i++) {
            server.add("product", "id", "categoryId", 2, "name", "数码相机" + i, "productNum", "P" + i, "logistics", 1,
                    "express", "1,8", "details", "<p>好相机</p>", "params", "[{\"paramKey\":\"像素\",\"paramValue\":\"2400万\"}]");
            // Prices run from 1001 for product 1 to 1012 for product 12, so ascending price puts
            // 数码相机1 first and descending puts 数码相机12 first. Each product has stock 9.
            server.add("productSpec", "id", "productId", i, "name", "标准", "salePrice", 1000 + i, "stockSum", 9);
        }
        // This becomes spec 13, the second spec of product 1, with price 120.0 and stock 5.
        // Picking it in the detail dialog changes the shown stock and the ordered price.
        server.add("productSpec", "id", "productId", 1, "name", "套机", "salePrice", 120.0, "stockSum", 5);
        for (int i = 1; i <= 12; i++) {
            // Evaluation times grow with i, so 评价12 is the newest and 评价1 the oldest. The
            // all-evaluations list ends with 评价1 at row 11.
            server.add("productEvaluate", "id", "productId", 1, "brokerAccount", "buyer" + i, "evaluateDetail", "评价" + i,
                    "evaluateTime", 1000L * i);
        }
    }

    /**
     * These lists carry header or footer views, so getAdapter returns a HeaderViewListAdapter.
     * Counts and rows are read from the inner adapter so that the extra rows are not counted.
     */
    private static ListAdapter wrapped(Activity activity, int id) {
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(id)).getAdapter()).getWrappedAdapter();
    }

    private IntegralMalActivity openMall() {
        IntegralMalActivity mall = Robolectric.buildActivity(IntegralMalActivity.class).setup().get();
        // setup returns before the home and category lists are inflated, so the test waits until
        // both exist before anyone uses them.
        waitFor(() -> mall.findViewById(R.id.my_listview) != null && mall.findViewById(R.id.lv_category) != null);
        return mall;
    }

    @Test
    public void homeTabShowsTheCategoriesAndOpensTheirScreensAndTabsAreMadeOnce() {
        IntegralMalActivity mall = openMall();
        AdapterView<?> categories = mall.findViewById(R.id.office_building_grid_household);
        waitFor(() -> categories.getAdapter() != null);
        // Only the two level-1 categories appear on the home grid. Position 1 is the clothing
        // category, which the next step opens.
        assertEquals(2, categories.getAdapter().getCount());
        categories.performItemClick(null, 1, 0);
        assertEquals("服装", ((CategoryPO) next(mall, CommodityActivity.class).getSerializableExtra("category")).getName());
        mall.findViewById(R.id.btn_img05).performClick();
        assertEquals("数码相机", next(mall, CommoditySerachActivity.class).getStringExtra("productNameLike"));

        android.view.ViewGroup tabs = mall.findViewById(R.id.rl_container);
        mall.findViewById(R.id.ll_gratia).performClick();
        settle();
        // ll_gratia shows the third tab container. Going back to the first page must hide it again
        // without adding a fifth child, which the count of 4 checks.
        assertTrue(tabs.getChildAt(2).isShown());
        assertTrue(!categories.isShown());
        mall.findViewById(R.id.ll_first_page).performClick();
        settle();
        assertTrue(categories.isShown() && !tabs.getChildAt(2).isShown());
        assertEquals(4, tabs.getChildCount());
    }

    @Test
    public void categoriesShowTheTreeAndALeafOpensTheProductList() {
        IntegralMalActivity mall = openMall();
        mall.findViewById(R.id.ll_commodity).performClick();
        ListView tops = mall.findViewById(R.id.lv_category);
        AdapterView<?> grid = mall.findViewById(R.id.gv_content);
        waitFor(() -> grid.getAdapter() != null);
        // The left list holds the two top categories. The grid on the right shows the children of
        // the first one, which here is only the camera category.
        assertEquals(2, tops.getAdapter().getCount());
        View camera = grid.getAdapter().getView(0, null, grid);
        assertEquals("相机", ((TextView) camera.findViewById(R.id.tv_content_name)).getText().toString());
        camera.findViewById(R.id.iv_content).performClick();
        assertEquals("2", next(mall, CommoditySerachActivity.class).getStringExtra("categoryId"));

        server.add("category", "id", "parentId", 3, "level", 2, "name", "男装");
        // Clearing the log makes waitForServed wait for the request set off by this click, not for
        // the earlier category fetch.
        server.log.clear();
        // Clicking the second top category fetches its children again, so the newly added row
        // under category 3 becomes the first grid entry.
        tops.performItemClick(tops.getAdapter().getView(1, null, tops), 1, 1);
        waitForServed("GET mall/category");
        assertEquals("男装", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_content_name)).getText().toString());

        CategoryPO top = new CategoryPO();
        top.setId(1);
        CommodityActivity siblings = Robolectric.buildActivity(CommodityActivity.class, new Intent().putExtra("category", top)).setup().get();
        AdapterView<?> all = siblings.findViewById(R.id.gv_content);
        waitFor(() -> all.getAdapter() != null);
        assertEquals(2, all.getAdapter().getCount());
    }

    @Test
    public void productListPagesSortsAndOpensADetail() {
        Intent intent = new Intent().putExtra("categoryId", "1").putExtra("productNameLike", "");
        CommoditySerachActivity list = Robolectric.buildActivity(CommoditySerachActivity.class, intent).setup().get();
        AdapterView<?> grid = list.findViewById(R.id.gv_content);
        waitFor(() -> grid.getAdapter() != null);
        // Twelve products match, but the first page holds 10. The footer refresh loads the
        // remaining two.
        assertEquals(10, grid.getAdapter().getCount());
        PullToRefreshView pull = list.findViewById(R.id.lv_content);
        list.onFooterRefresh(pull);
        // Advancing the main looper by a second runs the refresh view's delayed callback, which is
        // what actually starts the next-page request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> grid.getAdapter().getCount() == 12);

        // The first tap on the price header sorts by price and reloads from page one, which drops
        // the count back to 10. The second tap reverses the order.
        list.findViewById(R.id.layout_price).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 10);
        View cheapest = grid.getAdapter().getView(0, null, grid);
        assertEquals("数码相机1", ((TextView) cheapest.findViewById(R.id.tv_content_name)).getText().toString());
        list.findViewById(R.id.layout_price).performClick();
        server.log.clear();
        list.onHeaderRefresh(pull);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitForServed("GET mall/plist");
        View dearest = grid.getAdapter().getView(0, null, grid);
        assertEquals("数码相机12", ((TextView) dearest.findViewById(R.id.tv_content_name)).getText().toString());

        // The product image reacts to a touch-down event, not to a click, so a synthetic
        // ACTION_DOWN opens the detail screen.
        dearest.findViewById(R.id.iv_content).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("12", next(list, CommodityDatailActivity.class).getStringExtra("productId"));
    }

    @Test
    public void detailShowsSpecsAndEvaluationsOpensAllEvaluationsAndTheOrderForm() {
        CommodityDatailActivity detail = Robolectric.buildActivity(CommodityDatailActivity.class,
                new Intent().putExtra("productId", "1")).setup().get();
        waitForServed("GET mall/productdetail/1");
        assertEquals("数码相机1", text(detail, R.id.tv_com_name));
        // The price shown is the first spec's salePrice, 1001, printed as a double. logistics 1 is
        // shown as the label asserted on the next line.
        assertEquals("1001.0", text(detail, R.id.tv_com_price));
        assertEquals("商家发货", text(detail, R.id.tv_mail_type));
        // Only two of product 1's evaluations are shown on the detail screen. The params JSON
        // holds one entry, so the parameter list has one row.
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_eva_top2)).getAdapter().getCount());
        detail.findViewById(R.id.tv_com_prameter).performClick();
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_com_datail_or_pra)).getAdapter().getCount());

        detail.findViewById(R.id.bn_more).performClick();
        Intent more = next(detail, MoreEvaluateActivity.class);
        MoreEvaluateActivity evaluations = Robolectric.buildActivity(MoreEvaluateActivity.class, more).setup().get();
        waitForServed("GET mall/productevaluate");
        ListAdapter rows = wrapped(evaluations, R.id.lv_evaluate);
        // The evaluation list is also paged by 10. Its footer button brings in the last two.
        assertEquals(10, rows.getCount());
        evaluations.findViewById(R.id.drop_down_list_footer_button).performClick();
        waitFor(() -> rows.getCount() == 12);
        assertEquals("评价1", ((TextView) rows.getView(11, null, null).findViewById(R.id.tv_eva_content)).getText().toString());

        detail.findViewById(R.id.ln_sp_type).performClick();
        // Dialog item 1 is spec 13, so the shown stock becomes 5. The order Intent carries its
        // price 120.0, its name and id 13.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("5", text(detail, R.id.tv_stock));
        detail.findViewById(R.id.bt_com_datail_buy).performClick();
        Intent order = next(detail, CommodityOrderInfoActivity.class);
        assertEquals("120.0", order.getStringExtra("productMoney"));
        assertEquals("套机", order.getStringExtra("productStandard"));
        assertEquals(13, order.getIntExtra("specId", 0));

        // Product 13 has no spec and no express list. The detail screen still has to load and show
        // the name.
        server.add("product", "id", "categoryId", 2, "name", "无规格", "logistics", 1, "details", "<p/>", "params", "[]");
        CommodityDatailActivity bare = Robolectric.buildActivity(CommodityDatailActivity.class,
                new Intent().putExtra("productId", "13")).setup().get();
        waitForServed("GET mall/productdetail/13");
        assertEquals("无规格", text(bare, R.id.tv_com_name));
    }

    @Test
    public void orderFormFillsTheAddressChecksAndPostsTheOrderWhichMyOrdersThenList() {
        Object me = login().get("brokerId");
        server.add("receive", "id", "brokerId", me, "name", "王先生", "mobile", "13800000001", "provinceName", "北京",
                "cityName", "朝阳区", "address", "朝阳路1号", "postCode", "100020", "defaulted", 1);
        server.add("receive", "id", "brokerId", me, "name", "王太太", "mobile", "13800000002", "provinceName", "北京",
                "cityName", "海淀区", "address", "中关村2号", "postCode", "100080", "defaulted", 0);
        // Raising spec 1 to 120.1 makes the stored total for three items 360.3. A value that is
        // not exact in binary checks that the total is not stored with a long fraction.
        server.table("productSpec").get(0).put("salePrice", 120.1);
        CommodityDatailActivity detail = Robolectric.buildActivity(CommodityDatailActivity.class,
                new Intent().putExtra("productId", "1")).setup().get();
        waitForServed("GET mall/productdetail/1");
        detail.findViewById(R.id.bt_com_datail_buy).performClick();
        CommodityOrderInfoActivity form = Robolectric.buildActivity(CommodityOrderInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The trailing 1 in this path fetches the default address, which fills the form. The
        // trailing 0 in the next request fetches the whole list of two.
        waitForServed("GET mall/receive/mylist/sid-1/1");
        assertEquals("王先生", ((EditText) form.findViewById(R.id.ed_shr)).getText().toString());

        form.findViewById(R.id.tv_add_adress).performClick();
        waitForServed("GET mall/receive/mylist/sid-1/0");
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(2, ((List<?>) pick.getSerializableExtra("receivePOs")).size());
        CommodityOrderAdressActivity addresses = Robolectric.buildActivity(CommodityOrderAdressActivity.class, pick).setup().get();
        ListView rows = addresses.findViewById(R.id.lv_adress_list);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent picked = shadowOf(addresses).getResultIntent();
        assertEquals("王太太", ((ReceivePO) picked.getSerializableExtra("receivePO")).getName());
        // The picker is built as its own activity, so its result is handed back to the form by
        // hand.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals("中关村2号", ((EditText) form.findViewById(R.id.ed_detailed_adress)).getText().toString());

        ((EditText) form.findViewById(R.id.ed_postcode)).setText("");
        // With an empty postcode, submitting only raises a toast, and no order is posted.
        form.findViewById(R.id.bt_order_sub).performClick();
        assertEquals("收货人邮编不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_postcode)).setText("100080");
        form.findViewById(R.id.tv_add).performClick();
        form.findViewById(R.id.tv_add).performClick();
        form.findViewById(R.id.tv_add).performClick();
        // The stored saleSum of 3 follows from the three tv_add taps above. buyMoney is 3 × 120.1,
        // and the receiver is the address picked in the list, not the default.
        form.findViewById(R.id.bt_order_sub).performClick();
        waitFor(form::isFinishing);
        Map<String, Object> order = server.table("mallOrder").get(0);
        assertEquals("3", order.get("saleSum"));
        assertEquals("360.3", order.get("buyMoney"));
        assertEquals("王太太", order.get("receiveName"));

        IntegralMalActivity mall = openMall();
        ListView mine = mall.findViewById(R.id.my_listview);
        waitFor(() -> mine.getAdapter() != null);
        View row = wrapped(mall, R.id.my_listview).getView(0, null, null);
        assertEquals("待支付", ((TextView) row.findViewById(R.id.my_transaction_item)).getText().toString());
        // The new order lands in the pending-payment state, and the first counter on the my-orders
        // tab reads 1.
        assertEquals("1", text(mall, R.id.ln_text1));
    }

    /**
     * Every order is one unit of spec 1 at 1001 money plus 11 points. Only the status and the
     * orderNum suffix differ, so a test can make one order per state.
     */
    private Map<String, Object> order(Object brokerId, int status) {
        return server.add("mallOrder", "id", "brokerId", brokerId, "orderNum", "No" + status, "productId", 1, "productName", "数码相机1",
                "specId", 1, "specName", "标准", "salePrice", 1001, "saleSum", 1, "buyMoney", 1001, "buyScore", 11, "status", status,
                "createDatetime", System.currentTimeMillis(), "expTextName", "顺丰快递");
    }

    @Test
    public void myOrdersAskForLoginThenListByStateAndLeadToPaymentLogisticsAndRefunds() {
        IntegralMalActivity anonymous = openMall();
        anonymous.findViewById(R.id.btn_login).performClick();
        // Without a login, the my-orders login button opens LoginActivity and passes "mycenter" as
        // the extra.
        assertEquals("mycenter", next(anonymous, LoginActivity.class).getStringExtra("mycenter"));

        Object me = login().get("brokerId");
        // A balance of 1500 and 20 points cover one order of 1001 money and 11 points. Paying must
        // therefore succeed, cut stock from 9 to 8 and append a -1001.0 money row.
        server.add("chainMoneyLog", "id", "chainUid", me, "moneyType", 5, "moneyInOut", 1500);
        server.add("brokerScoreLog", "id", "brokerId", me, "tradeScore", 20);
        Map<String, Object> toPay = order(me, 1);
        Map<String, Object> toSend = order(me, 2);
        Map<String, Object> sent = order(me, 3);
        server.add("mallExpress", "id", "orderId", sent.get("id"), "time", "2024-05-01 10:00", "context", "已揽收,北京");
        server.add("mallExpress", "id", "orderId", sent.get("id"), "time", "2024-05-02 09:00", "context", "已签收");
        IntegralMalActivity mall = openMall();
        ListView list = mall.findViewById(R.id.my_listview);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter orders = wrapped(mall, R.id.my_listview);
        assertEquals(3, orders.getCount());

        // Row 2 of the three orders is the one awaiting payment. Its button asks for confirmation,
        // which is accepted on the next line.
        orders.getView(2, null, null).findViewById(R.id.my_goods_give_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, toPay.get("status"));
        assertEquals(8, server.table("productSpec").get(0).get("stockSum"));
        assertEquals(-1001.0, server.table("chainMoneyLog").get(1).get("moneyInOut"));

        // ln_3 filters to status 3, which here is only the shipped order. Its two express rows
        // become the two lines of the logistics screen.
        mall.findViewById(R.id.ln_3).performClick();
        waitFor(() -> wrapped(mall, R.id.my_listview).getCount() == 1);
        wrapped(mall, R.id.my_listview).getView(0, null, null).findViewById(R.id.my_goods_speed_btn).performClick();
        MyShopLogisticsActivity logistics = Robolectric.buildActivity(MyShopLogisticsActivity.class,
                next(mall, MyShopLogisticsActivity.class)).setup().get();
        waitForServed("GET mall/express/" + sent.get("id"));
        assertEquals("顺丰快递", text(logistics, R.id.my_username));
        assertEquals(2, ((ListView) logistics.findViewById(R.id.shop_order_progress_list)).getAdapter().getCount());

        mall.findViewById(R.id.ln_2).performClick();
        waitFor(() -> wrapped(mall, R.id.my_listview).getCount() == 2);
        ListAdapter paid = wrapped(mall, R.id.my_listview);
        // Both rows now have status 2, and their order is not fixed, so the row is chosen by the
        // id of toSend.
        View sendRow = paid.getView(((MallOrderInfo) paid.getItem(0)).getId() == (int) toSend.get("id") ? 0 : 1, null, null);
        sendRow.findViewById(R.id.my_goods_refund_btn).performClick();
        RefundMoneyActivity refund = Robolectric.buildActivity(RefundMoneyActivity.class, next(mall, RefundMoneyActivity.class)).setup().get();
        assertEquals("1001.0", text(refund, R.id.shop_refund_money));
        refund.findViewById(R.id.shop_refund_send).performClick();
        // A refund with no reason picked is refused with a toast. Item 1 of the reason dialog is
        // the reason read back on the progress screen.
        assertEquals("请选择退款原因...", ShadowToast.getTextOfLatestToast());
        refund.findViewById(R.id.ln_paytype).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) refund.findViewById(R.id.shop_refund_becausu)).setText("等太久");
        refund.findViewById(R.id.shop_refund_send).performClick();
        waitFor(refund::isFinishing);
        assertEquals(6, toSend.get("status"));

        // After the refund, the order has status 6 and the fourth counter reads 1. ln_4 lists it.
        waitFor(() -> "1".equals(text(mall, R.id.ln_text4)));
        mall.findViewById(R.id.ln_4).performClick();
        waitFor(() -> wrapped(mall, R.id.my_listview).getCount() == 1);
        wrapped(mall, R.id.my_listview).getView(0, null, null).findViewById(R.id.my_goods_progress_btn).performClick();
        RefundMoneySprogressActivity progress = Robolectric.buildActivity(RefundMoneySprogressActivity.class,
                next(mall, RefundMoneySprogressActivity.class)).setup().get();
        waitForServed("GET mall/orderStatus/" + toSend.get("id"));
        // The payment line joins the order's 11 points and 1001 money as doubles.
        assertEquals("11.0积分+1001.0元", text(progress, R.id.shop_refund_zhifu_way));
        assertEquals("商品缺货", ((TextView) ((ListView) progress.findViewById(R.id.refund_list)).getAdapter().getView(0, null, null)
                .findViewById(R.id.shop_refund_because)).getText().toString());
        // The progress screen's button renews the application.
        progress.findViewById(R.id.shop_refund_money_btn).performClick();
        Intent renew = next(progress, RefundMoneyActivity.class);
        assertEquals(toSend.get("id"), renew.getIntExtra("orderId", 0));
        // Application rows are counted before the renewed request, so the final assertion proves
        // that exactly one more was written.
        int applications = server.select("orderStatus", h -> toSend.get("id").equals(h.get("orderId"))).size();
        RefundMoneyActivity again = Robolectric.buildActivity(RefundMoneyActivity.class, renew).setup().get();
        again.findViewById(R.id.ln_paytype).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        again.findViewById(R.id.shop_refund_send).performClick();
        waitFor(again::isFinishing);
        assertEquals(applications + 1, server.select("orderStatus", h -> toSend.get("id").equals(h.get("orderId"))).size());
    }

    /**
     * The progress screen asks for confirmation before it acts, and the other screens submit at
     * once. Both end in a toast, which is awaited by its text.
     */
    private void deal(Activity screen, int button, String answer) {
        screen.findViewById(button).performClick();
        if (screen instanceof RefundMoneySprogressActivity) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payingAndRefundingAreRefusedForShortFundsShortStockAndWrongStates() {
        Object me = login().get("brokerId");
        openMall();
        // 5000 money but only 5 points against the 11 needed, so the first payment fails. The
        // added 10 points make 15, but stock 0 then stops it, and the order stays at status 1.
        server.add("chainMoneyLog", "id", "chainUid", me, "moneyInOut", 5000);
        server.add("brokerScoreLog", "id", "brokerId", me, "tradeScore", 5);
        Map<String, Object> toPay = order(me, 1);
        MallOrderInfo info = new MallOrderInfo();
        info.setId((Integer) toPay.get("id"));
        RefundMoneySprogressActivity progress = Robolectric.buildActivity(RefundMoneySprogressActivity.class,
                new Intent().putExtra("order", info)).setup().get();
        deal(progress, R.id.shop_refund_ok_btn, "支付失败...");
        server.add("brokerScoreLog", "id", "brokerId", me, "tradeScore", 10);
        server.table("productSpec").get(0).put("stockSum", 0);
        deal(progress, R.id.shop_refund_ok_btn, "库存不足...");
        assertEquals(1, toPay.get("status"));

        // A status-4 order cannot be refunded. The refusal must leave the orderStatus table empty.
        Map<String, Object> done = order(me, 4);
        RefundMoneyActivity refund = Robolectric.buildActivity(RefundMoneyActivity.class,
                new Intent().putExtra("orderId", (int) done.get("id")).putExtra("buyMoney", 1001.0)).setup().get();
        refund.findViewById(R.id.ln_paytype).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        deal(refund, R.id.shop_refund_send, "订单状态处理异常...");
        assertTrue(server.table("orderStatus").isEmpty());
    }
}
