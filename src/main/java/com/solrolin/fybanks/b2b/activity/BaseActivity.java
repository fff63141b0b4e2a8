/*
 * Base for the app's screens. onCreate registers each screen with the B2BApp singleton, so logout
 * can close them all. The login check and the notification-time request read the session id from
 * that same app object.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.Constants;
import com.solrolin.fybanks.b2b.util.UriUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 页面基类：视图注入、登录检查、登出、消息中心时间
 */
public class BaseActivity extends FinalActivity {
	protected B2BApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = B2BApp.getInstance();
		// Subclasses must call super.onCreate, or app stays null and the screen is missing when
		// finishAllActivity runs.
		app.addActivity(this);
	}

	/**
	 * 检查用户是否登录，未登录则转向登录页面（带上当前页面的Intent）并关闭当前页面
	 */
	public boolean checkLogin() {
		if (StringUtils.isEmpty(app.getSid())) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			// The current Intent goes along so the login screen can reopen this page after signing
			// in.
			loginIntent.putExtra(Constants.ORIGIN_INTENT, getIntent());
			startActivity(loginIntent);
			// Finishing stops Back from returning to a page that needs a session.
			finish();
			// Callers should stop setting up the screen when this returns false, since the page is
			// already finishing.
			return false;
		}
		return true;
	}

	/**
	 * 登出：清除登录信息，关闭页面并转向登录页面
	 */
	public void logout() {
		// An empty sid makes every later checkLogin fail until a new login sets it.
		app.setSid("");
		app.setLoginUser(null);
		app.finishAllActivity();
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * 更新信息中心某类消息的查看时间
	 */
	public void updateNotificationTime(Integer type) {
		AjaxParams params = new AjaxParams();
		params.put(Constants.PARAM_SID, app.getSid());
		// A null type is sent as the text "null", since String.valueOf(Object) is called.
		params.put("type", String.valueOf(type));
		// The result is only logged, so a failed update goes unnoticed by the screen.
		new FinalHttp().post(UriUtils.buildAPIUrl(Constants.RESOURCE_NOTIFICATION_TIME), params, new BaseAjaxCallBack());
	}

	/**
	 * 按子项高度设置ListView高度（ListView嵌在ScrollView中时使用）
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated fresh, with no recycled view, and measured with no limits.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. Example: three rows of 100 px and a 2 px
		// divider give 304.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
