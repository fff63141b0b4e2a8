/*
 * Shows the broker subsidy for one new-house project, and lets the user go back, phone the
 * project's broker contact, or open a reservation for the same project. onCreate reads the project
 * id from the launching intent and fetches the project info over HTTP. The success callback fills
 * the text views and keeps the parsed project in a field. The call button later reads that field
 * for the number, and first tries to save a local call record.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CallRecord;
import com.solrolin.fybanks.b2b.vo.NewhouseProjectVO;

import java.util.Date;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 新房经纪人补贴
 */
public class NewHouseAwardActivity extends BaseActivity {
	
	@ViewInject(id = R.id.txt_project_name)
	private TextView txtProjectName;//楼盘名
	@ViewInject(id = R.id.txt_broker_award)
	private TextView txtBrokerAward;//经纪人补贴
	@ViewInject(id = R.id.txt_broker_name)
	private TextView txtBrokerName;//联系人
	@ViewInject(id = R.id.txt_broker_phone)
	private TextView txtBrokerPhone;// 电话
	
	@ViewInject(id = R.id.btn_previous, click = "onButtonClick")
	private ImageView btnPrevious;
	@ViewInject(id = R.id.btn_callto_broker, click = "onButtonClick")
	private View btnCallToBroker;
	@ViewInject(id = R.id.btn_reservation, click = "onButtonClick")
	private View btnReservation; 
	
	private int projectId;//楼盘ID
	private NewhouseProjectVO newHouseProjectVO;
	/**
	 * Written as the relation type of every call record this screen saves, with projectId as the
	 * relation id.
	 */
	private int relationType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_house_award);
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt gives 0 when the "projectId" extra is absent. The same key is passed on to
		// ReservationActivity.
		projectId = bundle.getInt("projectId");
		//初始化网络请求
		String detailUrl = UriUtils.buildAPIUrl("new/house/info", projectId);
		FinalHttp finalHttp = new FinalHttp();
		// The request is asynchronous, so the views keep their layout text until it succeeds. If
		// parsing gives null, nothing is filled and newHouseProjectVO stays null.
		finalHttp.get(detailUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String obj) {
				newHouseProjectVO = JsonUtils.jsonToJava(NewhouseProjectVO.class, obj);
				if (newHouseProjectVO != null) {
					txtProjectName.setText(newHouseProjectVO.getProjectName());
					txtBrokerAward.setText(newHouseProjectVO.getBrokerAward());
					txtBrokerName.setText(newHouseProjectVO.getBrokerLinkman());
					txtBrokerPhone.setText(newHouseProjectVO.getBrokerPhone());
				}
			}
		});
	}
	
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.btn_previous: // 返回
			finish();
			break;
		case R.id.btn_callto_broker:
			// The record is attempted before dialling, and its result is not checked, so the call
			// starts whether or not a row was saved.
			recordCall();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel://"
							+ (newHouseProjectVO != null ? newHouseProjectVO
									.getBrokerPhone() : "")));
			startActivity(intent);
			break;
		case R.id.btn_reservation:
			// This reuses the intent variable declared in the previous case, which Java allows
			// because a switch body shares one scope.
			intent = new Intent(this, ReservationActivity.class);
			intent.putExtra("projectId", projectId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false without saving when the app has no database or no user is logged in. Otherwise
	 * it stores one row per call tap, with the current broker, the project and the time.
	 */
	private boolean recordCall() {
		FinalDb finalDb = app.getDB();
		if (finalDb == null || app.getLoginUser() == null) {
			return false;
		}
		CallRecord callRecord = new CallRecord();
		// The broker id comes from the logged-in user, not from the project's broker contact shown
		// on screen.
		callRecord.setBrokerId(app.getLoginUser().getBrokerId());
		callRecord.setRelationType(relationType);
		callRecord.setRelationId(projectId);
		callRecord.setCreateTime(new java.util.Date());
		finalDb.save(callRecord);
		
		return true;
	}
}
