/*
 * Shows a three-tab ledger screen whose records come from the "gain/gaininfo" endpoint and fill a
 * pull-down, page-on-scroll list. onCreate sets the default filters: start and end dates, the
 * first role and the first level. initData then loads page 1 and wires the list gestures:
 * drop-down reloads, and reaching the bottom fetches the next page. loadTableData rebuilds the
 * shared http, searchParams and pageNo fields and replaces the adapter, and moreTableData reuses
 * those fields, so a load must come before any paging. The tab buttons set the type field (1, 2 or
 * 3) and the column headers, then reload; tab 2 filters by role and level instead of dates.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.TradeDetailAdapter;
import com.solrolin.fybanks.b2b.util.DateTimePickDialogUtil1;
import com.solrolin.fybanks.b2b.util.DateUtil;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.MyInOutResponse;

import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class TradeDatailActivity2 extends BaseActivity {
	
	/**
	 * Each loadTableData creates new http and searchParams objects, and moreTableData reuses them,
	 * so every later page repeats the first page's query plus a pageNo.
	 */
	private FinalHttp http;
	private AjaxParams searchParams;
	
	@ViewInject(id = R.id.ln_srbb_select)
	private LinearLayout ln_srbb_select;
	@ViewInject(id = R.id.ln_szmx_select)
	private LinearLayout ln_szmx_select;
	@ViewInject(id = R.id.ln_txjl_select)
	private LinearLayout ln_txjl_select;
	@ViewInject(id = R.id.ln_szmx_select2)
	private LinearLayout ln_szmx_select2;
	
	
	@ViewInject(id = R.id.tv1)
	private TextView tv1;
	@ViewInject(id = R.id.tv2)
	private TextView tv2;
	@ViewInject(id = R.id.tv3)
	private TextView tv3;
	@ViewInject(id = R.id.tv4)
	private TextView tv4;
	
	@ViewInject(click = "onSelect", id = R.id.bn_select)
	private TextView bn_select;
	@ViewInject(click = "onClick", id = R.id.bn_szmx)
	private TextView bn_szmx;
	@ViewInject(click = "onClick", id = R.id.bn_srbb)
	private TextView bn_srbb;
	@ViewInject(click = "onClick", id = R.id.bn_txjl)
	private TextView bn_txjl;
	@ViewInject(click = "onClick", id = R.id.iv_back)
	private ImageView iv_back;

	@ViewInject(id = R.id.tv_date_start)
	private TextView tv_date_start;
	@ViewInject(id = R.id.tv_date_end)
	private TextView tv_date_end;

	@ViewInject(id = R.id.lv_trade_detail)
	private DropDownListView lv_trade_detail;
	private TradeDetailAdapter tradeDetailAdapter;
	
	@ViewInject(id = R.id.tv_zw)
	private TextView tv_zw;
	/**
	 * Holds the R.array.zw_index entry at the same position as the role label shown in tv_zw; it
	 * is sent as chainRole on tab 2.
	 */
	String zwindex;
	@ViewInject(click = "onTextClick1", id = R.id.layout_zw)
	private RelativeLayout layout_zw;
	
	@ViewInject(id = R.id.tv_cj)
	private TextView tv_cj;
	/**
	 * Holds the chosen position in R.array.cj as a string, not a value from a parallel array; it
	 * is sent as level on tab 2.
	 */
	String cjindex;
	@ViewInject(click = "onTextClick2", id = R.id.layout_cj)
	private RelativeLayout layout_cj;
	
	@ViewInject(id = R.id.tv_moneyIn)
	private TextView tv_moneyIn;
	@ViewInject(id = R.id.tv_moneyOut)
	private TextView tv_moneyOut;
	@ViewInject(id = R.id.tv_totalMoney)
	private TextView tv_totalMoney;
	
	private SimpleDateFormat sdf;
	/**
	 * Selects the tab and is sent as "tab": 1 lists getInOuts, 2 lists getIns, 3 lists getOuts.
	 */
	private int type = 1;
	/**
	 * Reset to 1 by every load and pre-incremented by every bottom fetch, so the first fetch asks
	 * for page 2, the next for page 3.
	 */
	private int pageNo;
	private Dialog alertDialog1;
	private Dialog alertDialog2;
	private String title;
	
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_datail2);
		// 当前时间
		tv_date_start.setText(DateUtil.getCurDate());
		// The picker is seeded with the current text and writes the chosen date back into the same
		// view, which the next load reads as startTime.
		tv_date_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(
						TradeDatailActivity2.this,
						tv_date_start.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(tv_date_start);
			}
		});
		tv_date_end.setText(DateUtil.getCurDateAdd_1());
		tv_date_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(
						TradeDatailActivity2.this,
						tv_date_end.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(tv_date_end);
			}
		});
		
		// Index 0 of both role arrays keeps the label and the sent value in step; cjindex "0"
		// matches the first level label because level is sent as a position.
		tv_zw.setText(getResources().getStringArray(R.array.zw)[0]);
		zwindex = getResources().getStringArray(R.array.zw_index)[0];
		tv_cj.setText(getResources().getStringArray(R.array.cj)[0]);
		cjindex = "0";
		
		// A single spinner is shared by all loads: shown when a load starts and dismissed in both
		// its success and failure callbacks.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载数据...");
		
		initData();
	}
	
	private void initData(){
		
		// The first load is issued before the gesture listeners are attached, so paging always has
		// searchParams to extend.
		loadTableData(type);
		
		refreshData();
		
	}
	private void refreshData(){
		
		lv_trade_detail.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreTableData();
			}
		});
		// A pull-down always restarts from page 1 for the current tab, dropping any pages already
		// appended.
		lv_trade_detail.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				loadTableData(type);
			}
		});
	}
	
	/**
	 * The parameter shadows the type field; every caller passes the field, and the callbacks below
	 * test this passed value.
	 */
	private void loadTableData(int type) {
		pd.show();
		
		// A new params object means a reload sends no pageNo, so page 1 is requested even after
		// several bottom fetches.
		searchParams = new AjaxParams();
		pageNo = 1;
		http = new FinalHttp();
		
		searchParams.put("sid", app.getSid());
		searchParams.put("tab",String.valueOf(type));
		
		String sTime =  tv_date_start.getText().toString();
		String eTime =  tv_date_end.getText().toString();
		// Tabs 1 and 3 send only non-empty dates; tab 2 sends no dates at all, only the role and
		// level filters.
		if(type != 2){
			if(!sTime.isEmpty()){
				searchParams.put("startTime",tv_date_start.getText().toString());
			}
			if(!eTime.isEmpty()){
				searchParams.put("endTime",tv_date_end.getText().toString());
			}
		}else{
			searchParams.put("chainRole",String.valueOf(zwindex));//职务
			searchParams.put("level",String.valueOf(cjindex));//层级
		}
		
		http.get(UriUtils.buildAPIUrl("gain/gaininfo"), searchParams,
				new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String json) {
						super.onSuccess(json);
						
						pd.dismiss();
						
						// If parsing yields null, the totals, list and loading indicators are all
						// left as they were.
						MyInOutResponse vo = JsonUtils.jsonToJava(
								MyInOutResponse.class, json);
						
						if(vo!=null){
							tv_moneyIn.setText(String.valueOf(vo.getMoneyIn()));
							tv_moneyOut.setText(String.valueOf(vo.getMoneyOut()));
							tv_totalMoney.setText(String.valueOf(vo.getDrawMoney()));
							// An empty result shows the repeating background image in place of the
							// plain window colour.
							if(vo.getTotalSize()==0){
								lv_trade_detail.setBackgroundResource(R.drawable.bg_image_repeat);
							} else {
								lv_trade_detail.setBackgroundResource(R.color.window_bg);
							}
							if (type == 1) {
								tradeDetailAdapter = new TradeDetailAdapter(
										TradeDatailActivity2.this, vo.getInOuts(), type);
							}
							if (type == 2) {
								tradeDetailAdapter = new TradeDetailAdapter(
										TradeDatailActivity2.this, vo.getIns(), type);
							}
							if (type == 3) {
								tradeDetailAdapter = new TradeDetailAdapter(
										TradeDatailActivity2.this, vo.getOuts(),type);
							}
							lv_trade_detail.setAdapter(tradeDetailAdapter);
							// For example, a total of 25 against 10 rows in the adapter enables
							// more loading; 10 against 10 disables it.
							if (vo.getTotalSize() > tradeDetailAdapter.getCount()) {
								lv_trade_detail.setHasMore(true);
							} else {
								lv_trade_detail.setHasMore(false);
							}
							// Both completions are signalled because this load may have been
							// started by either the bottom gesture or the pull-down gesture.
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
						// On failure the list's child views are cleared, and any exception raised
						// by that call is ignored.
						try {
							lv_trade_detail.removeAllViewsInLayout();
						} catch (Exception e) {
						}
					}
				});
	}

	private void moreTableData() {
		if (searchParams != null) {
			// The incremented pageNo is written into the shared params, so it stays there for the
			// next bottom fetch.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("gain/gaininfo"), searchParams,
					new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String data) {

							MyInOutResponse vo = JsonUtils.jsonToJava(
									MyInOutResponse.class, data);
							
							if(vo!=null){
								// Rows are appended through the add method that matches the
								// current tab; the list keeps its adapter, and hasMore is
								// recomputed from the new row count.
								if (tradeDetailAdapter != null) {
									if (type == 1) {
										tradeDetailAdapter.addChainMoney(vo.getInOuts());
									}
									if (type == 2) {
										tradeDetailAdapter.addChainGain(vo.getIns());
									}
									if (type == 3) {
										tradeDetailAdapter.addChainDraw(vo.getOuts());
									}
									if (vo.getTotalSize() > tradeDetailAdapter
											.getCount()) {
										lv_trade_detail.setHasMore(true);
									} else {
										lv_trade_detail.setHasMore(false);
									}
									lv_trade_detail.onBottomComplete();
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							lv_trade_detail.onBottomComplete();
							lv_trade_detail.onDropDownComplete();
						}
					});
		}
	}
	
	/**
	 * Bound through ViewInject to the back button and the three tab buttons.
	 */
	@SuppressLint("ResourceAsColor")
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bn_szmx:
			bn_szmx.setBackgroundResource(R.drawable.bg_tab_click);
			bn_srbb.setBackgroundResource(0);
			bn_txjl.setBackgroundResource(0);
			ln_szmx_select.setVisibility(View.VISIBLE);
			ln_szmx_select2.setVisibility(View.VISIBLE);
			ln_srbb_select.setVisibility(View.GONE);
			ln_txjl_select.setVisibility(View.GONE);
			tv1.setText("时间");
			tv2.setText("备注");
			tv3.setText("金额");
			tv4.setText("账户余额");
			tv4.setVisibility(View.VISIBLE);
			type = 1;
			loadTableData(type);
			break;
		// This tab hides ln_szmx_select and leaves ln_szmx_select2 and ln_txjl_select as the
		// previous tab set them.
		case R.id.bn_srbb:
			bn_szmx.setBackgroundResource(0);
			bn_srbb.setBackgroundResource(R.drawable.bg_tab_click);
			bn_txjl.setBackgroundResource(0);
			ln_szmx_select.setVisibility(View.GONE);
			ln_srbb_select.setVisibility(View.VISIBLE);
			tv1.setText("时间/类型");
			tv2.setText("我的收入");
			tv3.setText("现金收入");
			tv4.setText("公积金收入");
			tv4.setVisibility(View.VISIBLE);
			type = 2;
			loadTableData(type);
			break;
		case R.id.bn_txjl:
			bn_szmx.setBackgroundResource(0);
			bn_srbb.setBackgroundResource(0);
			bn_txjl.setBackgroundResource(R.drawable.bg_tab_click);
			// This tab shows the first date row but hides its second row, and tv4 is hidden
			// because it has only three columns.
			ln_szmx_select.setVisibility(View.VISIBLE);
			ln_szmx_select2.setVisibility(View.GONE);
			ln_srbb_select.setVisibility(View.GONE);
			ln_txjl_select.setVisibility(View.VISIBLE);
			tv1.setText("时间");
			tv2.setText("提现金额");
			tv3.setText("提现状态");
			tv4.setVisibility(View.GONE);
			type = 3;
			loadTableData(type);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reloads page 1 for the current tab with the current date or role and level filters.
	 */
	public void onSelect(View arg0){
		loadTableData(type);
	}

	//职务详情弹出框
		private void alertZWDialog() {
			title = "职务";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			// names and indexs are parallel arrays, so the tapped position picks both the shown
			// label and the sent value.
			final String [] names=getResources().getStringArray(R.array.zw);
			final String [] indexs=getResources().getStringArray(R.array.zw_index);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					String zw = names[item];
					zwindex = indexs[item];
					tv_zw.setText(zw);
					// The listener dismisses through the field because the dialog exists only
					// after builder.create() below.
					alertDialog1.dismiss();
				}
			});
			alertDialog1 = builder.create();
			alertDialog1.show();
	}
		
	//层级弹出框
	private void alertCJDialog() {
		title = "层级";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String [] names=getResources().getStringArray(R.array.cj);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String cj = names[item];
				// The level is sent as the tapped position, for example "2" for the third entry of
				// R.array.cj.
				cjindex = item+"";
				tv_cj.setText(cj);
				alertDialog2.dismiss();
			}
		});
		alertDialog2 = builder.create();
		alertDialog2.show();
	}
		
		/**
		 * onTextClick1 and onTextClick2 are bound through ViewInject to the role and level
		 * layouts.
		 */
		public void onTextClick1(View view) {
			alertZWDialog();
		}
		public void onTextClick2(View view) {
			alertCJDialog();
		}
}
