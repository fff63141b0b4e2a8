/*
 * Shows one new-house project's commission terms: when commission is paid, its rate, its rules,
 * the audit process, a reminder and the broker contact. onCreate takes the project id from the
 * intent extras and requests the project info. The response is parsed into a NewhouseProjectVO
 * that fills the views and stays in a field. The call button reads that field for the phone number
 * after trying to log the call locally, and the reservation button forwards the same project id.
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
 * 新房佣金规则
 */
public class NewHouseCommissionActivity extends BaseActivity {
	
	@ViewInject(id = R.id.txt_project_name)
	private TextView txtProjectName;//楼盘名
	@ViewInject(id = R.id.txt_commission_paynode)
	private TextView txtCommissionPaynode;//佣金支付节点
	@ViewInject(id = R.id.txt_commission_rate)
	private TextView txtCommissionRate;//佣金比例
	@ViewInject(id = R.id.txt_commission_rule)
	private TextView txtCommissionRule;//佣金规则
	@ViewInject(id = R.id.txt_audit_process)
	private TextView txtAuditProcess;//审核流程
	@ViewInject(id = R.id.txt_remind)
	private TextView txtRemind;//佣金提醒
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
	 * Stored in each saved call record next to projectId as the relation id.
	 */
	private int relationType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_house_commission);
		Bundle bundle = getIntent().getExtras();
		// If the intent carries no "projectId" extra, getInt yields 0 and that id is used in the
		// request URL.
		projectId = bundle.getInt("projectId");
		//初始化网络请求
		String detailUrl = UriUtils.buildAPIUrl("new/house/info", projectId);
		FinalHttp finalHttp = new FinalHttp();
		// Only a successful, parseable response touches the views. A null parse leaves
		// newHouseProjectVO null and the layout text unchanged.
		finalHttp.get(detailUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String obj) {
				newHouseProjectVO = JsonUtils.jsonToJava(NewhouseProjectVO.class, obj);
				if (newHouseProjectVO != null) {
					txtProjectName.setText(newHouseProjectVO.getProjectName());
					txtCommissionPaynode.setText(newHouseProjectVO.getCommissionPaynode());
					txtCommissionRate.setText(newHouseProjectVO.getCommissionRate());
					txtCommissionRule.setText(newHouseProjectVO.getCommissionRule());
					txtAuditProcess.setText(newHouseProjectVO.getAuditProcess());
					txtRemind.setText(newHouseProjectVO.getRemind());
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
			// Logging runs before the dial intent and its boolean result is ignored, so the call
			// proceeds even when nothing is saved.
			recordCall();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel://"
							+ (newHouseProjectVO != null ? newHouseProjectVO
									.getBrokerPhone() : "")));
			startActivity(intent);
			break;
		case R.id.btn_reservation:
			// Assigns the intent variable declared in the call case, since all cases of a switch
			// share one scope.
			intent = new Intent(this, ReservationActivity.class);
			intent.putExtra("projectId", projectId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false and saves nothing when there is no database or no logged-in user. Otherwise it
	 * saves one row per tap holding the user's broker id, relationType, projectId and the current
	 * time, then returns true.
	 */
	private boolean recordCall() {
		FinalDb finalDb = app.getDB();
		if (finalDb == null || app.getLoginUser() == null) {
			return false;
		}
		CallRecord callRecord = new CallRecord();
		callRecord.setBrokerId(app.getLoginUser().getBrokerId());
		callRecord.setRelationType(relationType);
		callRecord.setRelationId(projectId);
		callRecord.setCreateTime(new java.util.Date());
		finalDb.save(callRecord);
		return true;
	}
}
