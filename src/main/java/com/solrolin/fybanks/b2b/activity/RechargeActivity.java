/*
 * Reads a recharge amount, checks it, and then opens PaymentMethodActivity with the recharge type
 * "3", a display title, the logged-in broker id and the amount. Empty input, non-integer input and
 * zero are each refused with a toast, and the input field takes focus again. An expired login is
 * refused before any screen is opened.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 中国经纪人平台的充值
 */
public class RechargeActivity extends BaseActivity {
	
	@ViewInject(click = "onClick", id = R.id.btn_cancel)
	private Button btn_cancel;
	
	@ViewInject(click = "onClick", id = R.id.btn_ok)
	private Button btn_ok;
	
	@ViewInject(id = R.id.ed_pay_money)
	private EditText pay_money;
	//点击退出
	@ViewInject(click = "onClick", id=R.id.btn_pwd_previous)
	private ImageView backBtn;
	
	//支付类型
	private String type ="";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog);
        this.app.addActivity1(this);
        type = getIntent().getStringExtra("type");
    }
    
    public void onClick(View v){
    	switch (v.getId()) {
    	
    	case R.id.btn_pwd_previous:
    		finish();
    		break;
    		
    		case R.id.btn_cancel:
    		finish();
    		break;
    		
    		case R.id.btn_ok:
    			//进行充值
    			String money = this.pay_money.getText().toString().trim();
    			// Empty input is refused before parsing; other non-numeric text is refused when
    			// parsing.
    			if(StringUtils.isEmpty(money)){
    				Toast.makeText(this, "充值金额不能为空", Toast.LENGTH_LONG).show();
    				pay_money.requestFocus();
    				return ;
    			}
    			int actPayMoney;
    			try {
    				// Only whole numbers within int range parse, so "12.5" or a very long digit
    				// string is refused here.
    				actPayMoney = Integer.parseInt(money);
    			} catch (NumberFormatException e) {
    				Toast.makeText(this, "充值金额格式不正确", Toast.LENGTH_LONG).show();
    				pay_money.requestFocus();
    				return ;
    			}
    			// Zero is the only value this check refuses.
    			if(actPayMoney == 0){
    				Toast.makeText(this, "充值金额不能0", Toast.LENGTH_LONG).show();
    				pay_money.requestFocus();
    				return ;
    			}
    			LoginBrokerUser loginUser = this.app.getLoginUser();
    			// Checked before the id is read so that an expired session gives a message rather
    			// than opening the payment screen.
    			if (loginUser == null) {
    				Toast.makeText(this, "用户已过期，请重新登录...", Toast.LENGTH_LONG).show();
    				return;
    			}
    			//支付的用户
    			int brokerId = app.getLoginUser().getBrokerId();
    			// 跳转到支付方式界面
    			Intent paymentIntent = new Intent(this, PaymentMethodActivity.class);
    			paymentIntent.putExtra("type", "3"); //充值
    			paymentIntent.putExtra("title","充值"); //充值显示标题
    			// The id travels as a string, e.g. 42 becomes "42", while payMoney below is sent
    			// as an int.
    			paymentIntent.putExtra("brokerId", brokerId+""); //充值的用户
    			// Parsing the same trimmed text again yields the value already checked as
    			// actPayMoney.
    			paymentIntent.putExtra("payMoney", Integer.parseInt(money));
    			RechargeActivity.this.startActivity(paymentIntent);
    		break;
    	}
    }
    
}
