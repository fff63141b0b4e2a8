/*
 * Shows one of three paged lists of account records, with income and outgoing totals, all fetched
 * from the gain/gaininfo endpoint. onCreate loads tab 1 and registers the list's pull-down and
 * bottom listeners. Pull-down and tab clicks call loadTableData, which rebuilds the request,
 * resets paging and replaces the adapter. Reaching the bottom calls moreTableData, which reuses
 * that request with the next page number and appends to the same adapter. The fields type,
 * searchParams, pageNo, http and tradeDetailAdapter carry state between the two loaders, so
 * moreTableData relies on loadTableData having run first.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.TradeDetailAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.MyInOutResponse;

import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 交易明细
 */
public class TradeDatailActivity extends  BaseActivity {

	/**
	 * The click attribute makes the afinal injector route taps on this view to the onClick method
	 * below, as with the other two tab labels.
	 */
	@ViewInject(click = "onClick", id = R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.tv_szmx)
	private TextView tv_szmx;
	@ViewInject(click = "onClick", id = R.id.tv_srbb)
	private TextView tv_srbb;
	@ViewInject(click = "onClick", id = R.id.tv_txjl)
	private TextView tv_txjl;
	@ViewInject(id = R.id.lv_trade_detail)
	private DropDownListView lv_trade_detail;
	@ViewInject(id = R.id.tv_moneyIn)
	private TextView tv_moneyIn;
	@ViewInject(id = R.id.tv_moneyOut)
	private TextView tv_moneyOut;
	@ViewInject(id = R.id.ln_1)
	private LinearLayout ln_1;
	@ViewInject(id = R.id.ln_2)
	private LinearLayout ln_2;
	@ViewInject(id = R.id.ln_3)
	private LinearLayout ln_3;
	
	private SimpleDateFormat sdf;
	private TradeDetailAdapter tradeDetailAdapter;
	/**
	 * Picks the response list that feeds the adapter (inOuts, ins or outs) and the adapter method
	 * that appends further pages; it is also sent as the tab parameter.
	 */
	private int type = 1;// 交易明细类型 1： 2：收入报表 3：提现记录
	private ProgressDialog pd;

	/**
	 * Kept between calls so that moreTableData sends the same sid and tab, adding only pageNo.
	 */
	private AjaxParams searchParams;
	/**
	 * Reset to 1 by loadTableData and pre-incremented by moreTableData, so the first bottom load
	 * asks for page 2, then 3, and so on.
	 */
	private int pageNo;
	private FinalHttp http;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_datail);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载数据...");
		initData();
	}

	private void initData() {
		loadTableData(type);
		// The listeners are registered once here, while each later reload only replaces the
		// adapter.
		refreshData();
	}


	/**
	 * 刷新数据
	 */
	private void refreshData() {
		lv_trade_detail.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreTableData();
			}
		});

		lv_trade_detail.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				loadTableData(type);
			}
		});
	}

	/**
	 * 加载表格数据
	 * @param type
	 */
	private void loadTableData(int type){
		// The dialog is shown only by this full reload and is dismissed in both of its callbacks.
		pd.show();
		// A fresh params object carries no pageNo key, so a reload after paging does not resend
		// the last page number.
		searchParams = new AjaxParams();
		pageNo = 1;
		http = new FinalHttp();
		searchParams.put("sid", app.getSid());
		searchParams.put("tab", type+"");
		http.get(UriUtils.buildAPIUrl("gain/gaininfo"), searchParams, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				pd.dismiss();
				// If parsing yields null, the totals, background and list all keep their previous
				// state.
				MyInOutResponse vo = (MyInOutResponse) JsonUtils.jsonToJava(MyInOutResponse.class, json);
				if (vo != null) {
					tv_moneyIn.setText(vo.getMoneyIn()+"");
					tv_moneyOut.setText(vo.getMoneyOut()+"");
					// With a total of zero, the list shows a tiled image background in place of
					// the plain window colour.
					if(vo.getTotalSize() == 0){
						lv_trade_detail.setBackgroundResource(R.drawable.bg_image_repeat);
					}else{
						lv_trade_detail.setBackgroundResource(R.color.window_bg);
					}
					// Here type is the method parameter, which hides the field; callers pass the
					// field's current value.
					if(type == 1){
						tradeDetailAdapter = new TradeDetailAdapter(TradeDatailActivity.this, vo.getInOuts(),type);
					}
					if(type == 2){
						tradeDetailAdapter = new TradeDetailAdapter(TradeDatailActivity.this, vo.getIns(),type);
					}
					if(type == 3){
						tradeDetailAdapter = new TradeDetailAdapter(TradeDatailActivity.this, vo.getOuts(),type);
					}
					lv_trade_detail.setAdapter(tradeDetailAdapter);
					// Example: a total of 25 with 10 rows on the first page sets hasMore true;
					// once later pages bring the count to 25, it becomes false.
					if (vo.getTotalSize() > tradeDetailAdapter.getCount()) {
						lv_trade_detail.setHasMore(true);
					} else {
						lv_trade_detail.setHasMore(false);
					}
					// Both completion calls are made because a reload may come from a tab click, a
					// pull-down or the initial load.
					lv_trade_detail.onBottomComplete();
					lv_trade_detail.onDropDownComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
				lv_trade_detail.onBottomComplete();
				lv_trade_detail.onDropDownComplete();
				try {
					// On failure, the list's child views are cleared, and any exception from doing
					// so is ignored.
					lv_trade_detail.removeAllViewsInLayout();
				} catch (Exception e) {
				}
			}

		});
		
	}
	/**
	 * 更多数据
	 */
	private void moreTableData(){
		if (null != searchParams) { 
			// The incremented page is stored before the request, so it stays advanced whether or
			// not the request succeeds.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("gain/gaininfo"), searchParams,new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					MyInOutResponse vo = (MyInOutResponse)JsonUtils.jsonToJava(MyInOutResponse.class, data);
					// Here type is the field, and each tab appends through its own adapter method
					// onto the adapter built by the last loadTableData.
					if (vo != null && tradeDetailAdapter != null) {
						if(type == 1){
							tradeDetailAdapter.addChainMoney(vo.getInOuts());
						}
						if(type == 2){
							tradeDetailAdapter.addChainGain(vo.getIns());
						}
						if(type == 3){
							tradeDetailAdapter.addChainDraw(vo.getOuts());
						}
						if (vo.getTotalSize() > tradeDetailAdapter.getCount()) {
							lv_trade_detail.setHasMore(true);
						} else {
							lv_trade_detail.setHasMore(false);
						}
						lv_trade_detail.onBottomComplete();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					lv_trade_detail.onBottomComplete();
					lv_trade_detail.onDropDownComplete();
				}
			});
		}

	}

	/**
	 * Each tab case shows its own ln panel, draws its label white on blue and the other two gray
	 * on a frame, then sets type and reloads from page 1.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.tv_szmx:
			ln_1.setVisibility(View.VISIBLE);
			ln_2.setVisibility(View.GONE);
			ln_3.setVisibility(View.GONE);
			
			tv_szmx.setTextColor(getResources().getColor(R.color.white));
			tv_szmx.setBackgroundResource(R.drawable.shape_blue_bg);
			tv_srbb.setTextColor(getResources().getColor(R.color.gray));
			tv_srbb.setBackgroundResource(R.drawable.table_frame_gray);
			tv_txjl.setTextColor(getResources().getColor(R.color.gray));
			tv_txjl.setBackgroundResource(R.drawable.table_frame_gray);
			type = 1 ;
			loadTableData(type);
			break;
		case R.id.tv_srbb:
			ln_1.setVisibility(View.GONE);
			ln_2.setVisibility(View.VISIBLE);
			ln_3.setVisibility(View.GONE);
			tv_srbb.setTextColor(getResources().getColor(R.color.white));
			tv_srbb.setBackgroundResource(R.drawable.shape_blue_bg);
			tv_szmx.setTextColor(getResources().getColor(R.color.gray));
			tv_szmx.setBackgroundResource(R.drawable.table_frame_gray);
			tv_txjl.setTextColor(getResources().getColor(R.color.gray));
			tv_txjl.setBackgroundResource(R.drawable.table_frame_gray);
			type = 2 ;
			loadTableData(type);
			break;
		case R.id.tv_txjl:
			ln_1.setVisibility(View.GONE);
			ln_2.setVisibility(View.GONE);
			ln_3.setVisibility(View.VISIBLE);
			tv_txjl.setTextColor(getResources().getColor(R.color.white));
			tv_txjl.setBackgroundResource(R.drawable.shape_blue_bg);
			tv_szmx.setTextColor(getResources().getColor(R.color.gray));
			tv_szmx.setBackgroundResource(R.drawable.table_frame_gray);
			tv_srbb.setTextColor(getResources().getColor(R.color.gray));
			tv_srbb.setBackgroundResource(R.drawable.table_frame_gray);
			type = 3 ;
			loadTableData(type);
			break;
		}
	}
}
