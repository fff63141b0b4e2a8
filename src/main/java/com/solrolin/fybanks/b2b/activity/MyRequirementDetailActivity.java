/*
 * Shows one requirement with three tabs that share one screen area: requirement detail, client
 * information and follow-up records. Each tab click builds a fresh view object over ln_kx_root or
 * the record list, stores its index in clickPostion and toggles which container is visible.
 * onResume rebuilds the current tab, so coming back from an edit or add screen shows new data. The
 * call button and the edit/add button act on data held by those view objects (reqInfo, peopleVO)
 * and do nothing while it is null.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.view.DropDownListView;
import com.solrolin.base.view.ScrollViewEx;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.view.ClientInfoView;
import com.solrolin.fybanks.b2b.view.ClientNeedRecordView;
import com.solrolin.fybanks.b2b.view.RequirementDetailView;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyRequirementDetailActivity extends BaseActivity {

	@ViewInject(click = "onButtonClick", id = R.id.btn_previous)
	private ImageView btn_previous;

	@ViewInject(click = "onButtonClick", id = R.id.btn_edit_or_add)
	private TextView btn_edit_or_add;// 编辑

	@ViewInject(click = "onButtonClick", id = R.id.btn_callto_broker)
	private LinearLayout btn_callto_broker;// 拨号

	@ViewInject(click = "onButtonClick", id = R.id.btn_cneed_datail)
	private View btn_cneed_datail;// 客需详情

	@ViewInject(click = "onButtonClick", id = R.id.btn_cneed_info)
	private View btn_cneed_info;// 客情

	@ViewInject(click = "onButtonClick", id = R.id.btn_cneed_record)
	private View btn_cneed_record;// 跟进记录

	@ViewInject(id = R.id.scro_root)
	private ScrollViewEx scro_root;// 客需，客情等内容放的scrollview

	@ViewInject(id = R.id.ln_kx_root)
	private LinearLayout ln_kx_root;// 客需，客情等内容放的scrollview里的容器

	@ViewInject(id = R.id.lv_requirement_record)
	private DropDownListView lv_requirement_record;// 跟进记录列表

	@ViewInject(id = R.id.tv_data_loading)
	private TextView tv_data_loading;// 客需数据加载中提示

	/**
	 * 点击的tab项，客需详情(0),客情(1),跟进纪录(2)
	 */
	private int clickPostion = 0;

	/**
	 * Built in onCreate and rebuilt only when tab 0 is chosen, so the call button and the tab-2
	 * add action can still read its reqInfo from other tabs.
	 */
	private RequirementDetailView requirementDetailView;// 客需详情内容视图

	private ClientInfoView clientInfoView;

	private ClientNeedRecordView clientNeedRecordView;// 客需记录

	/**
	 * With clickPostion starting at 0, the detail view is built here and then built again by
	 * onResume, which runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_requirement_detail_first);
		initkxDatail();
	}

	/**
	 * 客需详情模块初始化.客需详情
	 */
	private void initkxDatail() {
		requirementDetailView = new RequirementDetailView(
				MyRequirementDetailActivity.this, ln_kx_root);
	}

	/**
	 * 客需详情模块初始化.客情
	 */
	private void initCilentInfo() {
		clientInfoView = new ClientInfoView(MyRequirementDetailActivity.this,
				ln_kx_root);
	}

	/**
	 * 客需详情模块初始化.客需记录
	 */
	private void initCilentRecord() {
		clientNeedRecordView = new ClientNeedRecordView(
				MyRequirementDetailActivity.this, lv_requirement_record,
				tv_data_loading);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (clickPostion == 0) {
			initkxDatail();
		}
		if (clickPostion == 1) {
			initCilentInfo();
		}
		if (clickPostion == 2) {
			initCilentRecord();
		}
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		case R.id.btn_callto_broker:
			// Nothing happens while the detail view holds no reqInfo; a null mobile number shows a
			// toast instead of dialling.
			if (requirementDetailView.reqInfo != null) {
				// 判断客户手机是否为空
				if (requirementDetailView.reqInfo.getCustomerMobilephone() != null) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel://"
									+ requirementDetailView.reqInfo
											.getCustomerMobilephone()));
					startActivity(intent);
				} else {
					Toast.makeText(MyRequirementDetailActivity.this, "客户手机为空",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		// What this button does depends on the tab: 0 edits the requirement, 1 edits the contact
		// and 2 adds a follow-up record; its label is set to match when the tab changes.
		case R.id.btn_edit_or_add:// 客需详情-编辑跳转到编辑活动

			if (clickPostion == 0) {
				if (requirementDetailView.reqInfo != null) {
					Intent intent = new Intent(this,
							MyRequirementDatailEditActivity.class);
					intent.putExtra("rqinfo", requirementDetailView.reqInfo);
					startActivity(intent);
				}

			}

			// clickPostion is 1 only after initCilentInfo has run, so clientInfoView is set before
			// peopleVO is read.
			if (clickPostion == 1 && clientInfoView.peopleVO != null) {// 客情 - 编辑
				Intent intent = new Intent(this, LinkPeopleAddActivity.class);
				// The contact's sid is overwritten with the logged-in user's sid before it is
				// handed on, with judge 2 passed alongside.
				clientInfoView.peopleVO.setSid(app.getLoginUser().getSid());
				intent.putExtra("people", clientInfoView.peopleVO);
				intent.putExtra("judge", 2);
				startActivity(intent);
			}
			// The new follow-up is tied to the requirement id from the detail view built earlier,
			// even though the record tab is showing.
			if (clickPostion == 2 && requirementDetailView.reqInfo != null) {
				Intent intent = new Intent(this,
						MyRequirementFollowAddActivity.class);

				intent.putExtra("rqid", requirementDetailView.reqInfo
						.getReqId());
				startActivity(intent);
			}
			break;
		case R.id.btn_cneed_datail:
			btn_cneed_datail.setBackgroundResource(R.drawable.bg_tab_click);
			btn_cneed_info.setBackgroundResource(R.color.bg_select_01);
			btn_cneed_record.setBackgroundResource(R.color.bg_select_01);

			initkxDatail();// 客需详情
			btn_edit_or_add.setText("编辑");
			clickPostion = 0;
			// The record tab uses the list view and the other two use the scroll view, so each tab
			// hides the container it does not use.
			lv_requirement_record.setVisibility(View.GONE);
			scro_root.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_cneed_info:// 客情
			btn_cneed_datail.setBackgroundResource(R.color.bg_select_01);
			btn_cneed_info.setBackgroundResource(R.drawable.bg_tab_click);
			btn_cneed_record.setBackgroundResource(R.color.bg_select_01);

			initCilentInfo();// 客情的视图内容初始化
			btn_edit_or_add.setText("编辑");
			clickPostion = 1;
			lv_requirement_record.setVisibility(View.GONE);
			scro_root.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_cneed_record:// 跟进记录
			btn_cneed_datail.setBackgroundResource(R.color.bg_select_01);
			btn_cneed_info.setBackgroundResource(R.color.bg_select_01);
			btn_cneed_record.setBackgroundResource(R.drawable.bg_tab_click);

			initCilentRecord();// 客需记录的视图
			btn_edit_or_add.setText("新增");
			clickPostion = 2;
			lv_requirement_record.setVisibility(View.VISIBLE);
			scro_root.setVisibility(View.GONE);

			break;
		}
	}

}
