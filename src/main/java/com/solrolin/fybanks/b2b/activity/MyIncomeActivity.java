/*
 * Shows the signed-in user's income summary and links to the detail, recharge, referrer and
 * withdrawal screens. loadDistributions requests the summary for app.getSid() and keeps the
 * FinalHttp client it creates, and setChainUserData copies the parsed result into the text views
 * and into balance. It runs from onCreate and again from each onResume. The withdraw button sends
 * its eligibility check through that same client, and only a "0" reply opens the cash-out screen,
 * carrying the stored balance.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.IncomeStatementBO;

import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyIncomeActivity extends BaseActivity {

	private SimpleDateFormat sdf;
	@ViewInject(click = "onClick", id = R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_chainName)
	private TextView tv_chainName;
	@ViewInject(id = R.id.tv_createDatetime)
	private TextView tv_createDatetime;
	@ViewInject(id = R.id.tv_totalMoney)
	private TextView tv_totalMoney;
	@ViewInject(id = R.id.tv_restMoney)
	private TextView tv_restMoney;
	@ViewInject(id = R.id.tv_stopedMoney)
	private TextView tv_stopedMoney;
	@ViewInject(id = R.id.ln_user_info)
	private LinearLayout ln_user_info;
	@ViewInject(id = R.id.tv_zjtjrs)
	private TextView tv_zjtjrs;
	@ViewInject(id = R.id.tv_zjtjsr)
	private TextView tv_zjtjsr;
	@ViewInject(id = R.id.tv_jjrs)
	private TextView tv_jjrs;
	@ViewInject(id = R.id.tv_jjsr)
	private TextView tv_jjsr;
	@ViewInject(id = R.id.tv_tgrs)
	private TextView tv_tgrs;
	@ViewInject(id = R.id.tv_tgss)
	private TextView tv_tgss;
	@ViewInject(id = R.id.tv_tx, click = "onClick")
	private Button tv_tx;
	@ViewInject(id = R.id.root)
	private LinearLayout root;
	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;
	@ViewInject(id = R.id.ln_root)
	private LinearLayout ln_root;
	@ViewInject(id = R.id.tv_zj, click = "onTextClick")
	private TextView tv_zj;
	@ViewInject(id = R.id.tv_jj, click = "onTextClick")
	private TextView tv_jj;
	private ProgressDialog pd;
	private Intent intent = null;
	private int level = 1;
	@ViewInject(click = "onClick", id = R.id.tv_datail)
	private TextView tv_datail;
	
	@ViewInject(click = "onClick", id = R.id.tv_cz)
	private Button tv_cz;
	
	/**
	 * Set from the last loaded getRestMoney and passed to the cash-out screen. It stays 0.0 until
	 * a summary has been parsed.
	 */
	private double balance;
	private Dialog dialog;
	/**
	 * Created in loadDistributions and reused by the tv_tx handler, so a withdraw click depends on
	 * at least one load having run first.
	 */
	private FinalHttp http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income2);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载数据...");
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The spinner is shown only here, but each success or failure callback of a load dismisses
		// it, including the loads that onResume starts.
		pd.show();
 		initData();
		
	}

	
	/**
	 * 初始化数据
	 */
	private void initData() {
		loadDistributions();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the summary each time the screen comes back to the front, so values changed in
		// the screens it opens show up on return.
		initData();
	}

	private String url;
	private int pageNo;
	private AjaxParams searchParams;
	
	/**
	 * 从接口中网络加载新的数据
	 */
	private void loadDistributions() {
		// The session id is added as a path segment, not as a query parameter.
		url = UriUtils.buildAPIUrl("gain/baseinfo")+"/"+app.getSid();
		searchParams = new AjaxParams();
		pageNo = 1;
		http = new FinalHttp();
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				pd.dismiss();
				
				IncomeStatementBO vo = JsonUtils.jsonToJava(
						IncomeStatementBO.class, json);
				
				// A reply that does not parse into IncomeStatementBO clears every child of ln_root
				// and leaves only the repeat background.
				if (vo != null) {
					setChainUserData(vo);
				} else {
					ln_root.setBackgroundResource(R.drawable.bg_image_repeat);
					ln_root.removeAllViews();

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	
	
	/**
	 * 设置收益信息
	 */
	private void setChainUserData(IncomeStatementBO IncomeStatement) {
		
		if(IncomeStatement!=null){
		balance = IncomeStatement.getRestMoney();
		// Roles 1 to 4 each pick a fixed label. Any other value leaves tv_chainName with its
		// previous or layout text.
		if(IncomeStatement.getChainRole()==1){
			tv_chainName.setText("会员");
		}if(IncomeStatement.getChainRole()==2){
			tv_chainName.setText("经纪人");
		}if(IncomeStatement.getChainRole()==3){
			tv_chainName.setText("行长");
		}if(IncomeStatement.getChainRole()==4){
			tv_chainName.setText("股权人");
		}
		if (IncomeStatement.getCreateDatetime() != null) {
			tv_createDatetime.setText(sdf.format(IncomeStatement
					.getCreateDatetime()));
		}
		tv_totalMoney.setText(IncomeStatement.getTotalMoney() + "");
		tv_restMoney.setText(IncomeStatement.getRestMoney() + "");
		// The pending amount is written only when it is non-zero. For example, 12.5 gives
		// "(待提金额12.5元)", and 0 leaves the view unchanged.
		if (IncomeStatement.getStopedMoney() != 0) {
			tv_stopedMoney.setText("(待提金额" + IncomeStatement.getStopedMoney()
					+ "元)");
		}
		// The three people/income pairs are shown as the raw numbers joined with "".
		tv_zjtjrs.setText(IncomeStatement.getPeople1() + "");
		tv_zjtjsr.setText(IncomeStatement.getIncome1() + "");
		tv_jjrs.setText(IncomeStatement.getPeople2() + "");
		tv_jjsr.setText(IncomeStatement.getIncome2() + "");
		tv_tgrs.setText(IncomeStatement.getPeople3() + "");
		tv_tgss.setText(IncomeStatement.getIncome3() + "");
		}
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_datail:
			// 交易明细
			intent = new Intent(this, TradeDatailActivity.class);
			startActivity(intent);
			break;
		// The server's plain-text reply decides the next step. "501" or "502" opens a modal dialog
		// whose OK button leads to BrokerInfoActivity01, "0" opens the cash-out screen, and any
		// other reply or a null reply does nothing.
		case R.id.tv_tx:

			http.get(UriUtils.buildAPIUrl("gain/checkapply", app.getSid()), new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							if(t!=null){
								if(t.equals("501")||t.equals("502")){
									 AlertDialog.Builder alertDialog = new AlertDialog.Builder(
											 MyIncomeActivity.this);
									 alertDialog.setMessage("您尚未完善您的身份证信息或银行卡信息，完善以后即可申请提现。");
										alertDialog.setIcon(android.R.drawable.ic_dialog_info).
												setCancelable(false);
										alertDialog.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialogInterface,
															int which) {
														
														Intent intent = new Intent(MyIncomeActivity.this,BrokerInfoActivity01.class);
														startActivity(intent);
														
													}
										});
										alertDialog.setNegativeButton("取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
										});
										AlertDialog rename = alertDialog
												.create();
										rename.show();
								}else if(t.equals("0")){
									// 转账金额
									intent = new Intent(MyIncomeActivity.this,BankCardCashActivity.class);
									// balance is read when the reply arrives, so the screen gets
									// the value from the most recent successful summary load.
									intent.putExtra("balance",balance);
									startActivity(intent);
								}
							}
						}
						
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
			});
			
			
			break;
			
		case R.id.tv_cz:
			intent = new Intent(this, RechargeActivity.class);
			intent.putExtra("type", "3");
			startActivity(intent);
						
			break;
		}

	}

	/**
	 * tv_zj opens MyReferrerActivity with level 1 and tv_jj opens it with level 2. The field level
	 * keeps the last value sent.
	 */
	public void onTextClick(View v) {
		Intent intent2 = new Intent(this, MyReferrerActivity.class);
		switch (v.getId()) {
		case R.id.tv_zj:
			level = 1;
			intent2.putExtra("level", level);
			break;
		case R.id.tv_jj:
			level = 2;
			intent2.putExtra("level", level);
			break;
		}
		startActivity(intent2);
	}
}
