/*
 * Presents a password menu with three underlined blue links. Link 1 opens the login-password
 * change and link 2 the second-level password change, both in UserPwdActivity; link 3 opens the
 * second-level password reset in ModifySecretActivity. Each link passes its endpoint URL and title
 * as extras. When the chainId extra equals the value of CommonEnum.ChainRole.HY, the two
 * second-level links are hidden.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import net.tsz.afinal.annotation.view.ViewInject;

public class UpdatePasswordActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.btn_pwd_previous)
	private ImageView backBtn;

	@ViewInject(id = R.id.txt01, click = "onClick")
	private TextView txt01;
	@ViewInject(id = R.id.txt02, click = "onClick")
	private TextView txt02;
	@ViewInject(id = R.id.txt03, click = "onClick")
	private TextView txt03;

	private int chainId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		// A missing extra reads as 0, which shows all three links unless HY's value is 0.
		chainId = getIntent().getIntExtra("chainId", 0);
		txt01.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt01.setTextColor(Color.BLUE);
		txt02.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt02.setTextColor(Color.BLUE);
		txt03.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt03.setTextColor(Color.BLUE);

		if (chainId == CommonEnum.ChainRole.HY.getValue().intValue()) {
			txt02.setVisibility(View.GONE);
			txt03.setVisibility(View.GONE);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_pwd_previous:
			finish();
			break;
		// isUpdatePass2 makes UserPwdActivity remove the stored "Pass2" preference once the change
		// succeeds.
		case R.id.txt02:
			String path = UriUtils.buildAPIUrl("broker/editbacktwo");
			Intent intent = new Intent(UpdatePasswordActivity.this, UserPwdActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("title", "二级密码修改");
			intent.putExtra("isUpdatePass2", true);
			startActivity(intent);
			break;
		case R.id.txt03:
			// The reset screen receives its URL under "findPath" and a "type" of "3", not the
			// "path" key used for the change screens.
			String findPath = UriUtils.buildAPIUrl("broker/backtwo");
			Intent intent1 = new Intent(UpdatePasswordActivity.this, ModifySecretActivity.class);
			intent1.putExtra("title", "二级密码重置");
			intent1.putExtra("type", "3");
			intent1.putExtra("findPath", findPath);
			startActivity(intent1);
			break;
		case R.id.txt01:
			// No isUpdatePass2 extra is sent here, so UserPwdActivity reads its default of false
			// and keeps "Pass2".
			String modifyUrl = UriUtils.buildAPIUrl("broker/password");
			Intent intent2 = new Intent(UpdatePasswordActivity.this, UserPwdActivity.class);
			intent2.putExtra("path", modifyUrl);
			intent2.putExtra("title", "登录密码修改");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
