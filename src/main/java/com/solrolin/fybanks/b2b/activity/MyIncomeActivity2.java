/*
 * Shows the member's role, join date, balance, pending amount, accumulated total and score, and
 * opens the income-detail and department screens. loadDistributions fetches a ChainUserBO for
 * app.getSid() once, from onCreate, and passes it to setData. That method reads both the user
 * record and the score record out of it.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.DateUtil;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerScorePO;
import com.solrolin.fybanks.b2b.vo.ChainUserBO;
import com.solrolin.fybanks.b2b.vo.ChainUserPO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的收益
 */
public class MyIncomeActivity2 extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_chainRole)
	private TextView tv_chainRole;
	@ViewInject(id = R.id.tv_createDatetime)
	private TextView tv_createDatetime;
	@ViewInject(id = R.id.tv_restMoney)
	private TextView tv_restMoney;
	@ViewInject(id = R.id.tv_stopedMoney)
	private TextView tv_stopedMoney;
	@ViewInject(click = "onClick", id = R.id.bn_szmx)
	private Button bn_szmx;
	@ViewInject(click = "onClick", id = R.id.bn_bmsr)
	private Button bn_bmsr;
	@ViewInject(id = R.id.tv_restScore)
	private TextView tv_restScore;
	private ProgressDialog pd;
	@ViewInject(id = R.id.tv_totalGjj)
	private TextView tv_totalGjj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income3);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载数据...");
		// No onResume reload exists here, so the figures stay as loaded until the activity is
		// recreated.
		pd.show();

		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		loadDistributions();
	}

	/**
	 * 从接口中网络加载新的数据
	 */
	private void loadDistributions() {
		String url = UriUtils.buildAPIUrl("chain/getchainuser")+"/"+app.getSid();
		System.out.println(url);
		FinalHttp http = new FinalHttp();
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				pd.dismiss();
				ChainUserBO chainUserBO = JsonUtils.jsonToJava(ChainUserBO.class, json);
				// A reply that does not parse leaves every view with its layout text, and the
				// spinner is still dismissed.
				if (chainUserBO != null) {
					setData(chainUserBO);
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
	 * Expects both getUserPO and getScorePO to be non-null; the create date is shown only when
	 * there is one.
	 */
	public void setData(ChainUserBO chainUserBO) {
		ChainUserPO chainUserPO = chainUserBO.getUserPO();
		BrokerScorePO brokerScorePO = chainUserBO.getScorePO();
		// Roles 1 to 4 map to fixed labels. Other values leave tv_chainRole unchanged.
		if(chainUserPO.getChainRole()==1){
			tv_chainRole.setText("会员");
		}if(chainUserPO.getChainRole()==2){
			tv_chainRole.setText("业主");
		}if(chainUserPO.getChainRole()==3){
			tv_chainRole.setText("行长");
		}if(chainUserPO.getChainRole()==4){
			tv_chainRole.setText("部长");
		}
		if (chainUserPO.getCreateDatetime() != null) {
			tv_createDatetime.setText(DateUtil.formatter.format(chainUserPO.getCreateDatetime()));
		}
		tv_restMoney.setText(chainUserPO.getRestMoney()+"");
		// Unlike the older income screen, this always writes the pending text, even when the
		// amount is 0. For example, 0.0 gives "(待提现0.0元)".
		tv_stopedMoney.setText("(待提现"+chainUserPO.getStopedMoney()+"元)");
		tv_totalGjj.setText(chainUserPO.getTotalGjj()+"");
		tv_restScore.setText(brokerScorePO.getRestScore()+"");
	}

	
	/**
	 * Only the back button and the two navigation buttons are routed here. Each target activity is
	 * started without extras.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bn_szmx:
			//收支明细
			Intent intent = new Intent(MyIncomeActivity2.this, TradeDatailActivity2.class);
			startActivity(intent);
			break;
		case R.id.bn_bmsr:
			//部门收入
			Intent intent2 = new Intent(MyIncomeActivity2.this, MyDepsListActivity.class);
			startActivity(intent2);
			
			break;
		}

	}

	
}
