/*
 * Withdrawal page for an account balance passed in the launching intent. As the user types an
 * amount, a text watcher caps it at the balance and shows a 3% fee rounded half-up to cents, plus
 * the amount that arrives. Submitting requires a non-empty amount of at least 1000. It then posts
 * to gain/addapply/{sid}/{amount} behind a spinner. Responses "503" and "504" show error toasts,
 * and "0" shows success and closes the page.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import java.math.BigDecimal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 银行卡提现页面
 * 
 */
public class BankCardCashActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.iv_back)
	private ImageView iv_back; // 返回

	@ViewInject(id = R.id.tv_count_balance) 
	private TextView tv_count_balance; // 账户余额

	@ViewInject(id = R.id.et_cash_money)  
	private EditText et_cash_money; // 提取金额
	

	@ViewInject(id = R.id.tv_sxf)   
	private TextView tv_sxf;       // 手续费

	@ViewInject(id = R.id.tv_dzje)  
	private TextView tv_dzje;      // 到账金额 

	@ViewInject(click = "onClick", id = R.id.bt_sub) 
	private Button bt_sub;         // 提交申请

	/**
	 * Taken from the "balance" extra, 0.0 if absent; used both for display and as the cap.
	 */
	private double balance;      	//账户余额

	private FinalHttp http; 		// FinalHttp

	private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_withdraw_deposit);

		balance = getIntent().getDoubleExtra("balance", 0.0);
		tv_count_balance.setText(balance+"");
		// 提现金额监听事件
		et_cash_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// A blank field clears both computed values.
				if(!et_cash_money.getText().toString().trim().equals("")){
					double cashMoney;
					// Unparsable text such as "." clears the fee and net amount instead of showing
					// stale values.
					try {
						cashMoney = Double.parseDouble(et_cash_money.getText().toString());
					} catch (NumberFormatException e) {
						tv_sxf.setText("");
						tv_dzje.setText("");
						return;
					}
					// setText fires this watcher again with the balance itself, which passes the
					// cap on the second pass and computes the fee.
					if(cashMoney>balance){
						Toast.makeText(BankCardCashActivity.this,"提取金额不能大于余额",Toast.LENGTH_LONG).show();
						et_cash_money.setText(balance+"");
						cashMoney = Double.parseDouble(et_cash_money.getText().toString());
					}
					// Fee is 3% rounded half-up to two decimals; e.g. 1234.56 gives 37.0368,
					// rounded to 37.04, and a net of 1197.52. BigDecimal subtraction keeps the net
					// at exact cents.
					double sxf = cashMoney * 0.03;
					double newsxf = new BigDecimal(sxf).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
					tv_sxf.setText(newsxf+"");
					tv_dzje.setText(BigDecimal.valueOf(cashMoney).subtract(BigDecimal.valueOf(newsxf)).doubleValue()+"");
				}else{
					tv_sxf.setText("");
					tv_dzje.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
    }

	public void onClick(View v){
		switch (v.getId()) {
			case R.id.iv_back:
				this.finish();
				break;
			case R.id.bt_sub:
				subApply();//提交申请
				break;
			default:
				break;
		}
	}

   
    
    /**
	 * 提交申请
	 */
	private void subApply() {
		double cashMoney;
		// Unparsable input becomes 0, so it falls into the minimum-amount branch unless the field
		// is empty.
		try {
			cashMoney = Double.parseDouble(et_cash_money.getText().toString());
		} catch (NumberFormatException e) {
			cashMoney = 0;
		}
		// The empty check runs before the 1000 minimum so each case gets its own message.
		if (StringUtils.isEmpty(et_cash_money.getText().toString())) {
			Toast.makeText(this, "提取金额不能为空", Toast.LENGTH_SHORT).show();
			et_cash_money.requestFocus();//得到焦点
		} else if (cashMoney<1000) {
			Toast.makeText(this, "提取金额最低限额不小于1000元", Toast.LENGTH_SHORT).show();
			et_cash_money.requestFocus();//得到焦点
		} else {
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在提交申请...");
			pd.show();
			http = new FinalHttp();

			// The amount in the URL is the raw field text, not the parsed cashMoney.
			http.post(
					UriUtils.buildAPIUrl("gain/addapply/" + app.getSid() + "/"
							+ et_cash_money.getText()), null,new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							pd.dismiss();
							// Any other response only dismisses the spinner, and the page stays
							// open.
							if (t != null) {
								if (t.equals("503")) {
									Toast.makeText(BankCardCashActivity.this,"当前用户不在分销体系中",Toast.LENGTH_SHORT).show();
								} else if (t.equals("504")) {
									Toast.makeText(BankCardCashActivity.this,"账号余额不足",Toast.LENGTH_SHORT).show();
								} else if (t.equals("0")) {
									Toast.makeText(BankCardCashActivity.this,"提交成功...",Toast.LENGTH_SHORT).show();
									BankCardCashActivity.this.finish();
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// On a request failure the spinner is dismissed and no message is
							// shown.
							pd.dismiss();
						}
			});
		}
	}
}
