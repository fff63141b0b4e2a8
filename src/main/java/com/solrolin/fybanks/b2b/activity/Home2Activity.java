/*
 * Home screen: shows the chosen city and sends each tap to the matching page. Every bound view
 * clicks into onClick, which picks the target by view id. List pages get the app's all-city flag
 * as an extra, and pages that need a session go through checkAndLogin. The publish button opens a
 * HomePopupWindow whose items are handled by itemsOnClick. The city choice is stored on app and
 * read back by showCity after every change.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.HomePopupWindow;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 首页：城市选择、六个频道、底部导航和发布菜单
 */
public class Home2Activity extends OldBaseActivity {
	@ViewInject(id = R.id.ll_selectcity, click = "onClick")
	private View llSelectCity;
	@ViewInject(id = R.id.tv_city)
	private TextView tvCity;
	@ViewInject(id = R.id.iv_dollar, click = "onClick")
	private View ivDollar;
	@ViewInject(id = R.id.rl_tab1, click = "onClick")
	private View rlTab1;
	@ViewInject(id = R.id.rl_tab2, click = "onClick")
	private View rlTab2;
	@ViewInject(id = R.id.rl_tab3, click = "onClick")
	private View rlTab3;
	@ViewInject(id = R.id.rl_tab4, click = "onClick")
	private View rlTab4;
	@ViewInject(id = R.id.rl_tab5, click = "onClick")
	private View rlTab5;
	@ViewInject(id = R.id.rl_tab6, click = "onClick")
	private View rlTab6;
	@ViewInject(id = R.id.ll_renmai, click = "onClick")
	private View llRenmai;
	@ViewInject(id = R.id.ll_xiaoxi, click = "onClick")
	private View llXiaoxi;
	@ViewInject(id = R.id.ll_add, click = "onClick")
	private View llAdd;
	@ViewInject(id = R.id.ll_hothouse, click = "onClick")
	private View llHothouse;
	@ViewInject(id = R.id.ll_wode, click = "onClick")
	private View llWode;

	/**
	 * A new window is created on every tap of ll_add; itemsOnClick dismisses this field, so the
	 * field must be set before any item can be tapped.
	 */
	private HomePopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home2);
		showCity();
	}

	private void showCity() {
		// All-city mode, or no city chosen yet, shows "全部" instead of a city name.
		if (app.isAllCity() || app.getCityInfo() == null) {
			tvCity.setText("全部");
		} else {
			tvCity.setText(app.getCityInfo().getName());
		}
	}

	/**
	 * 未登录时转向登录页面，登录后再打开下个页面
	 */
	private void checkAndLogin(Intent intent) {
		// An empty session id counts as logged out: the target intent is carried inside the login
		// intent as "origin_intent", and the home activity finishes.
		if (StringUtils.isEmpty(app.getSid())) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("origin_intent", intent);
			startActivity(loginIntent);
			finish();
		} else {
			startActivity(intent);
		}
	}

	private void selectCity() {
		final List<String> names = new ArrayList<String>();
		// Dialog index 0 is "全部", so city k of getCityNameList sits at index k+1, and which - 1
		// indexes getCityRegionList. For example, picking index 3 takes region 2. This requires
		// both lists to be in the same order.
		names.add("全部");
		names.addAll(app.getCityNameList());
		new AlertDialog.Builder(this).setTitle("选择城市")
				.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							app.setAllCity(true);
						} else {
							app.setCityId(app.getCityRegionList().get(which - 1).getId());
						}
						showCity();
					}
				}).show();
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_selectcity:
			selectCity();
			break;
		case R.id.iv_dollar:
			startActivity(new Intent(this, IntegralMalActivity.class));
			break;
		case R.id.rl_tab1:
			// startList adds "isAllCity"; tab3 starts without the flag, and ll_hothouse sends it
			// under the key "isall".
			startList(HouseListActivity.class);
			break;
		case R.id.rl_tab2:
			startList(RentHouseListActivity.class);
			break;
		case R.id.rl_tab3:
			startActivity(new Intent(this, NewHouseListActivity.class));
			break;
		case R.id.rl_tab4:
			startList(RequirementListActivity.class);
			break;
		case R.id.rl_tab5:
			startList(BusinessListActivity.class);
			break;
		case R.id.rl_tab6:
			checkAndLogin(new Intent(this, HouseCooperationActivity.class));
			break;
		case R.id.ll_renmai:
			intent = new Intent(this, LinkMemberListActivity.class);
			intent.putExtra("targetBrokerId", 0);
			checkAndLogin(intent);
			break;
		case R.id.ll_xiaoxi:
			checkAndLogin(new Intent(this, MassageRecordActivity.class));
			break;
		case R.id.ll_add:
			popupWindow = new HomePopupWindow(this, itemsOnClick);
			popupWindow.showAtLocation((View) findViewById(R.id.home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_hothouse:
			intent = new Intent(this, HotspotListActivity.class);
			intent.putExtra("isall", app.isAllCity());
			startActivity(intent);
			break;
		case R.id.ll_wode:
			checkAndLogin(new Intent(this, PersonCenterActivity.class));
			break;
		default:
			break;
		}
	}

	private void startList(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("isAllCity", app.isAllCity());
		startActivity(intent);
	}

	/** 发布菜单的选项 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before any action, including for ids not handled below.
			popupWindow.dismiss();
			Intent intent = null;
			switch (v.getId()) {
			case R.id.ll_add_tab1:
				intent = new Intent(Home2Activity.this, SaleHouseActivity.class);
				break;
			case R.id.ll_add_tab2:
				intent = new Intent(Home2Activity.this, RentHouseActivity.class);
				intent.putExtra("isrent", true);
				break;
			case R.id.ll_add_tab3:
				intent = new Intent(Home2Activity.this, PubClientNeedActivity.class);
				break;
			// The loan and tax calculators start directly and return, skipping the login check;
			// the other items fall through to checkAndLogin.
			case R.id.ll_add_tab4:
				startActivity(new Intent(Home2Activity.this, HousingLoanActivity.class));
				return;
			case R.id.ll_add_tab5:
				startActivity(new Intent(Home2Activity.this, TaxCalculatorActivity.class));
				return;
			case R.id.ll_add_tab6:
				intent = new Intent(Home2Activity.this, LinkPeopleAddActivity.class);
				intent.putExtra("judge", 1);
				intent.putExtra("listPeopleMessageVO", new ArrayList<PeopleMessageVO>());
				break;
			default:
				return;
			}
			checkAndLogin(intent);
		}
	};
}
