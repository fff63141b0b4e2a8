/*
 * Shows one cooperation between two brokers, built from the launching Intent's extras, and lets
 * the user move its status forward through a small popup of accept and deny actions. onCreate
 * fills the views, builds the popup, and wires the status text through clickCooperationStatus. It
 * then starts two requests: one for the counterpart broker's credit scores, and, only when superId
 * is positive, one for a broker info record. acceptOpt and denyOpt write the next status into
 * cooperStatus, keep the old value in previousCooperStatus, and send it through changeStatus,
 * whose callback refreshes the buttons and label or restores the old status. commentOpt asks the
 * server for a comment count, and getStatus uses that count to open the comment screen or to show
 * or hide the comment button; the shared progress dialog pd is replaced by each action and
 * dismissed by whichever path finishes it.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerInfo;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 合作详情页面
 */
public class CooperationHouseDetailActivity extends BaseActivity {

	// 合作信息
	@ViewInject(id = R.id.iv_broker_head_image)
	private ImageView ivBrokerHead;
	@ViewInject(id = R.id.iv_approve_status)
	private ImageView ivApproveStatus;
	@ViewInject(id = R.id.tv_approve_status)
	private TextView tvApproveStatus;
	@ViewInject(id = R.id.txt_cooperation_house_id)
	private TextView txtCooperationHouseId;
	@ViewInject(id = R.id.txt_cooperation_status)
	private TextView txtCooperationStatus;
	@ViewInject(id = R.id.txt_cooperation_date)
	private TextView txtCooperationDate;
	@ViewInject(id = R.id.txt_cooperation_house)
	private TextView txtCooperationHouse;
	@ViewInject(id = R.id.link_member_title)
	private TextView txtMemberTitle;
	@ViewInject(id = R.id.link_member_item_name)
	private TextView txtMemberName;
	@ViewInject(id = R.id.link_member_item_store)
	private TextView txtMemberStore;
	@ViewInject(id = R.id.link_member_item_image)
	private ImageView ivMemberImage;
	@ViewInject(id = R.id.link_member_item_truth_score)
	private TextView txtMemberTruthScore;
	@ViewInject(id = R.id.link_member_item_service_score)
	private TextView txtMemberServiceScore;
	@ViewInject(id = R.id.txt_commission)
	private TextView txtCommission;
	@ViewInject(id = R.id.txt_payment)
	private TextView txtPayment;
	@ViewInject(id = R.id.txt_change_status)
	private TextView txtChangeStatus;
	/**
	 * Made visible only when superId is positive; otherwise getHonestyBrokerData hides it and no
	 * request for it is sent.
	 */
	@ViewInject(id = R.id.layout_honesty_broker)
	private LinearLayout LayHonestyBroker;
	// 按钮
	@ViewInject(click = "onButtonClick", id = R.id.btn_detail_previous)
	private ImageView btnCooperationPrevious;
	@ViewInject(click = "onButtonClick", id = R.id.btn_cooperation_complaint)
	private Button btnCooperationComplaint;
	@ViewInject(click = "onButtonClick", id = R.id.btn_cooperation_comment)
	private Button btnCooperationComment;

	// popupwindow
	TextView btnAccept;
	TextView btnDeny;
	PopupWindow pwActionMore;
	View vActionMore;
	/**
	 * Shared by every action: each call to onButtonClick, acceptOpt, denyOpt or commentOpt
	 * overwrites it with a new dialog, and later dismiss calls act on whichever instance is
	 * current at that moment.
	 */
	ProgressDialog pd = null;

	// 传过来的参数
	private int cooperationId = 0;
	/**
	 * Read from the extras in onCreate; 1 titles the counterpart as the listing side and blocks
	 * status edits in APPLICATION. It is also sent back as "type" when returning to
	 * HouseCooperationActivity.
	 */
	private int object = 2;
	private int brokerId = 0;
	private int houseId = 0;
	private String brokerImg = "";
	private String brokerInfo = "";
	private String brokerInfoTow = "";
	private String coopTime = "";
	private String houseInfo = "";
	/**
	 * Working copy of the cooperation status, changed locally by acceptOpt and denyOpt before the
	 * server confirms the change.
	 */
	private int cooperStatus = 0;
	/**
	 * Snapshot taken just before each local status change, so that changeStatus can restore
	 * cooperStatus when the update fails.
	 */
	private int previousCooperStatus = 0;
	private int targetBrokerId = 0;
	/**
	 * Last count received by getStatus; it stays 0 until a comment-count response arrives.
	 */
	private int commentCount = 0;
	private String storeNameOne = "";
	private String storeNameTow = "";
	private FinalBitmap finalBitmap;
	private int superId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperation_detail);
		finalBitmap = FinalBitmap.create(this);

		// The launching Intent must carry extras. Missing int or float keys read as 0 and missing
		// strings read as null.
		Bundle bundle = getIntent().getExtras();
		cooperationId = bundle.getInt("cooperationId");
		targetBrokerId = bundle.getInt("targetBrokerId");
		brokerId = bundle.getInt("brokerId");
		houseId = bundle.getInt("houseId");
		brokerImg = bundle.getString("targetBrokerImg");
		storeNameOne = bundle.getString("storeNameOne");
		storeNameTow = bundle.getString("storeNameTow");
		object = bundle.getInt("object");
		brokerInfo = bundle.getString("brokerInfo");
		coopTime = bundle.getString("coopTime");
		houseInfo = bundle.getString("houseInfo");
		cooperStatus = bundle.getInt("cooperStatus");
		brokerInfoTow = bundle.getString("brokerInfoTow");
		superId = bundle.getInt("superId");
		
		// 赋值
		String cooperStatusTxt = "<font color=\"#666666\">状态：</font>"
				+ "<font color=\"#FF6600\">"
				+ CommonEnum.CoopertionStatus.findLabel(cooperStatus)
				+ "</font>";
		String commissStr1 = "<font color=\"#FF6600\">"
				+ bundle.getInt("sellerPayment") + "%</font>";
		String commissStr2 = "<font color=\"#FF6600\">"
				+ bundle.getInt("buyerPayment") + "%</font>";
		// The float extras are concatenated as-is, so an applyCommission of 1.5 renders as "1.5%".
		String payInfoStr1 = "<font color=\"#FF6600\">"
				+ bundle.getFloat("applyCommission") + "%</font>";
		String payInfoStr2 = "<font color=\"#FF6600\">"
				+ bundle.getFloat("acceptComission") + "%</font>";
		// Zero-pads the id to eight digits, so a houseId of 1234 shows as "00001234".
		txtCooperationHouseId.setText("房源码：" + String.format("%08d", houseId));
		txtCooperationStatus.setText(Html.fromHtml(cooperStatusTxt));
		txtCooperationDate.setText("申请日期：" + coopTime);
		txtCooperationHouse.setText(houseInfo);
		// When the logged-in broker is brokerId, the first name and store are shown; otherwise the
		// second pair is shown. getHouseBrokerData applies the same test to choose which broker's
		// scores to load.
		if (app.getLoginUser().getBrokerId() == brokerId) {
			txtMemberName.setText(brokerInfo);
			txtMemberStore.setText(storeNameOne);
		} else {
			txtMemberName.setText(brokerInfoTow);
			txtMemberStore.setText(storeNameTow);
		}
		// A non-empty image address is loaded asynchronously by FinalBitmap; otherwise a bundled
		// placeholder is shown.
		if (!StringUtils.isEmpty(brokerImg)) {
			finalBitmap.display(ivMemberImage, brokerImg);
		} else {
			ivMemberImage.setImageResource(R.raw.nophoto);
		}
		txtCommission.setText(Html.fromHtml("甲方按本次交易买卖双方佣金总额的"
				+ commissStr1 + "， 乙方按本次交易买卖双方佣金总额的"
				+ commissStr2 + "。 "));
		txtPayment.setText(Html.fromHtml(" (卖方支付" + payInfoStr1
				+ "， 买方支付" + payInfoStr2 + " )"));

		// 设置popupbutton的显示
		vActionMore = getLayoutInflater().inflate(
				R.layout.pw_cooperation_action, null);
		btnAccept = (TextView) vActionMore.findViewById(R.id.tv_accept);
		btnDeny = (TextView) vActionMore.findViewById(R.id.tv_deny);
		// From ACCEPTED onward, the popup actions switch from the first decision to the deal
		// outcome. changeStatus applies the same relabel after every successful update.
		if (cooperStatus >= CommonEnum.CoopertionStatus.ACCEPTED.getValue()) {
			btnAccept.setText("已成交");
			btnDeny.setText("未成交");
		}
		// 投诉按钮显示的状态
		if (cooperStatus >= CommonEnum.CoopertionStatus.ACCEPTED.getValue()
				&& cooperStatus != CommonEnum.CoopertionStatus.REJECT
						.getValue()) {
			btnCooperationComplaint.setVisibility(View.VISIBLE);
		}
		btnAccept.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				acceptOpt();
			}
		});
		btnDeny.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				denyOpt();
			}
		});
		// Fixed width of 240 pixels. The drop-down offset in clickCooperationStatus subtracts this
		// width to right-align the popup under the status text.
		pwActionMore = new PopupWindow(vActionMore, 240,
				LayoutParams.WRAP_CONTENT);
		
		// 点击弹框外，弹框消失
		pwActionMore.setOutsideTouchable(true);
		// Must run after the popup and its buttons exist, because its listeners refer to them. In
		// the CLINCH or UNCLINCH case it immediately calls commentOpt(0).
		clickCooperationStatus();
		
		// 设置诚信经纪人数据
		getHonestyBrokerData();
		
		getHouseBrokerData();
	}
	
	/**
	 * 设置对方经纪人数据
	 */
	private void getHouseBrokerData() {
		// object 1 labels the counterpart as the listing side; any other value labels it as the
		// demand side.
		if (object == 1) {
			txtMemberTitle.setText("房源方经纪人");
		} else {
			txtMemberTitle.setText("客需方经纪人");
		}
		
		AjaxParams param = new AjaxParams();
		String sapiUrl = "";
		// Loads the counterpart's scores. If the logged-in broker is brokerId, the other party is
		// targetBrokerId, and the reverse otherwise; the id goes both into the URL and into the
		// query.
		if (app.getLoginUser().getBrokerId() == brokerId) {
			param.put("brokerId", String.valueOf(targetBrokerId));
			// 构造请求URL
			sapiUrl = UriUtils.buildAPIUrl("broker/credit", targetBrokerId);
		} else {
			param.put("brokerId", String.valueOf(brokerId));
			// 构造请求URL
			sapiUrl = UriUtils.buildAPIUrl("broker/credit", brokerId);
		}
		FinalHttp httpRequest = new FinalHttp();
		// 构造请求
		httpRequest.get(sapiUrl, param, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String result) {
				if (result == null || result.equals("")) {
					return;
				}
				// The reply is expected as two comma-separated scores, e.g. "4.5,4.8" gives truth
				// 4.5 and service 4.8. An empty or null reply leaves both fields unchanged.
				txtMemberTruthScore.setText(result.split(",")[0]);
				txtMemberServiceScore.setText(result.split(",")[1]);
			}
		});
	}
	
	/**
	 * 设置诚信经纪人数据
	 */
	private void getHonestyBrokerData() {
		// The header layout is shown before the request returns, so its fields stay empty until
		// showDetail runs.
		if (superId > 0) {	// 有诚信经纪人身份
			LayHonestyBroker.setVisibility(View.VISIBLE);
			FinalHttp httpRequest = new FinalHttp();
			String sapiUrl = UriUtils.buildAPIUrl("broker/regchain", superId);
			Log.v("httpRequest broker", sapiUrl);
			httpRequest.get(sapiUrl, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String result) {
					// The JSON reply is mapped onto BrokerInfo. The views are filled only when
					// that mapping yields an object.
					BrokerInfo brokerInfo = JsonUtils.jsonToJava(BrokerInfo.class,
							result);
					if (brokerInfo != null) {
						showDetail(brokerInfo);
					}
				}
			});
		} else {
			LayHonestyBroker.setVisibility(View.GONE);
		}
	}
	
	/***
	 * 统一显示详细资料
	 */
	protected void showDetail(BrokerInfo brokerInfo) {
		
		// 姓名
		((TextView) findViewById(R.id.txt_broker_name)).setText(brokerInfo.getName());
		// 手机
		((TextView) findViewById(R.id.txt_broker_phone)).setText(brokerInfo.getMobilephone());
		// 公司/门店
		if (!StringUtils.isEmpty(brokerInfo.getCompany())) {
			((TextView) findViewById(R.id.txt_store)).setText(brokerInfo.getCompany() + " " + brokerInfo.getStore());
		} else {
			((TextView) findViewById(R.id.txt_store)).setText(brokerInfo.getStore());
		}
		String headImagePath = brokerInfo.getBrokerHeadImg();
		if (StringUtils.isEmpty(headImagePath)) {
			ivBrokerHead.setImageResource(R.raw.noimg);
		} else {
			// Relative head-image paths are turned into a full URL at size D03 for this broker
			// before FinalBitmap loads them.
			String imageUrl = UriUtils.buildImageUrl(headImagePath, brokerInfo.getBrokerId(), CommonEnum.ImageSize.D03);
			finalBitmap.display(ivBrokerHead, imageUrl);
		}

		// Only ISPASSED shows the approved icon, while the text beside it is the label of whatever
		// auth status came back.
		if (brokerInfo.getAuthStatus() == CommonEnum.BrokerAuthStatus.ISPASSED.getValue()) {
			ivApproveStatus.setImageResource(R.drawable.ic_stat_approve_yes); // 已认证
		} else {
			ivApproveStatus.setImageResource(R.drawable.ic_stat_approve_no); // 未认证
		}
		tvApproveStatus.setText(CommonEnum.BrokerAuthStatus.findLabel(brokerInfo.getAuthStatus()));
	}
	
	// 点击返回，评价，投诉
	public void onButtonClick(View v) {
		// Stays null here. goComplaint builds its own Intent, so the value passed in does not
		// matter.
		Intent intent = null;
		String sid = app.getSid();
		// 提示正在连接
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();
		AjaxParams params = new AjaxParams();
		params.put("cooperationId", String.valueOf(cooperationId));
		params.put("sid", sid);
		switch (v.getId()) {
		// Returns to the list screen, passing object as its "type", and closes this screen.
		case R.id.btn_detail_previous:
			pd.dismiss();
			intent = new Intent(this, HouseCooperationActivity.class);
			intent.putExtra("type", object);
			startActivity(intent);
			this.finish();
			finish();
			break;
		// Type 1 means that a zero comment count from the server opens the comment screen
		// directly.
		case R.id.btn_cooperation_comment:
			pd.dismiss();
			commentOpt(1);
			break;
		// Complaints are refused in APPLICATION and REJECT. Every other status opens the complaint
		// screen and closes this one.
		case R.id.btn_cooperation_complaint:
			if (cooperStatus == CommonEnum.CoopertionStatus.APPLICATION
					.getValue()) {
				Toast.makeText(this, "双方尚未合作,无法投诉", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			} else if (cooperStatus == CommonEnum.CoopertionStatus.REJECT
					.getValue()) {
				Toast.makeText(this, "双方合作已结束，无法编辑状态", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			} else {
				goComplaint(intent);
				finish();
			}
			break;
		}
	}

	/**
	 * 编辑拒绝，未成交，已成交，或者保持原状态 及展示相关信息
	 * 
	 * @param modifyUrl
	 * @param params
	 */
	public void changeStatus(String modifyUrl, AjaxParams params) {
		// Sends the new status with an HTTP PUT. Callers have already set cooperStatus and
		// previousCooperStatus before calling.
		FinalHttp httpRequest = new FinalHttp();
		httpRequest.put(modifyUrl, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String result) {
				// cooperStatus was already changed locally before the request. On a failure reply
				// or a network error it is restored to the value it had before the change.
				int Modistatus = Integer.valueOf(result);
				if (Modistatus == 0) {
					btnAccept.setText("已成交");
					btnDeny.setText("未成交");
					// Terminal statuses replace the status-text listener with a toast. This stops
					// the popup from opening again without reloading the screen.
					if (cooperStatus == CommonEnum.CoopertionStatus.REJECT
							.getValue()
							|| cooperStatus == CommonEnum.CoopertionStatus.CLINCH
									.getValue()
							|| cooperStatus == CommonEnum.CoopertionStatus.UNCLINCH
									.getValue()) {
						txtChangeStatus
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Toast.makeText(
												CooperationHouseDetailActivity.this,
												"双方合作已结束，无法编辑状态",
												Toast.LENGTH_SHORT).show();
									}
								});
					}
					// After a move to ACCEPTED only the complaint button appears; commenting waits
					// for a deal outcome.
					if (cooperStatus == CommonEnum.CoopertionStatus.ACCEPTED
							.getValue()) {
						btnCooperationComplaint.setVisibility(View.VISIBLE);
					}
					// A deal outcome, either CLINCH or UNCLINCH, exposes both the comment and
					// complaint buttons.
					if (cooperStatus == CommonEnum.CoopertionStatus.CLINCH
							.getValue()
							|| cooperStatus == CommonEnum.CoopertionStatus.UNCLINCH
									.getValue()) {
						btnCooperationComment.setVisibility(View.VISIBLE);
						btnCooperationComplaint.setVisibility(View.VISIBLE);
					}
					String cooperStatusTxt = "<font color=\"#666666\">状态：</font>"
							+ "<font color=\"#FF6600\">"
							+ CommonEnum.CoopertionStatus
									.findLabel(cooperStatus) + "</font>";
					txtCooperationStatus.setText(Html.fromHtml(cooperStatusTxt));
					// 结束popupWindow
					pwActionMore.dismiss();
					Toast.makeText(CooperationHouseDetailActivity.this, "状态更新成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// Restores the status that was in place before acceptOpt or denyOpt changed
					// it, so the label and buttons still match the server.
					cooperStatus = previousCooperStatus;
					Toast.makeText(CooperationHouseDetailActivity.this, "状态更新失败",
							Toast.LENGTH_SHORT).show();
				}
				pd.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network or HTTP errors get the same rollback as a non-zero reply, without the
				// failure toast; the base callback still runs afterward.
				pd.dismiss();
				cooperStatus = previousCooperStatus;
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 获取评论数
	 * 
	 * @param commentCountUrl
	 * @param params
	 * @param type
	 *            1为点击评价按钮0为显示评价按钮
	 */
	public void getStatus(String commentCountUrl, AjaxParams params,
			final int type) {
		FinalHttp httpRequest = new FinalHttp();
		httpRequest.get(commentCountUrl, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String result) {
				if (result == null || result.equals("")) {
					return;
				}
				// The reply body is the number of comments already recorded for this cooperation
				// and reviewer pair.
				commentCount = Integer.valueOf(result);
				// Count 0 with type 1 opens the comment screen, and count 0 with type 0 reveals
				// the button. Any positive count hides the button, with a toast only when the user
				// pressed it.
				if (commentCount == 0) {
					if (type == 1) {
						goComment();
					} else {
						btnCooperationComment.setVisibility(View.VISIBLE);
					}
				} else {
					if (type == 1) {
						Toast.makeText(CooperationHouseDetailActivity.this,
								"您已经评价过，不能够再次评价！", Toast.LENGTH_SHORT)
								.show();
					}
					btnCooperationComment.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 跳转到合作评论页面
	 */
	public void goComment() {
		// Closes the dialog that commentOpt opened before leaving this screen.
		pd.dismiss();
		// Passes the same keys that onCreate reads, with the current cooperStatus, so the comment
		// screen sees the same cooperation.
		Intent intent = new Intent(this, CooperationCommentActivity.class);
		intent.putExtra("cooperationId", cooperationId);
		intent.putExtra("coopTime", coopTime);
		intent.putExtra("houseId", houseId);
		intent.putExtra("houseInfo", houseInfo);
		intent.putExtra("brokerInfoTow", brokerInfoTow);
		intent.putExtra("brokerInfo", brokerInfo);
		intent.putExtra("object", object);
		intent.putExtra("targetBrokerImg", brokerImg);
		intent.putExtra("brokerId", brokerId);
		intent.putExtra("targetBrokerId", targetBrokerId);
		intent.putExtra("storeNameOne", storeNameOne);
		intent.putExtra("storeNameTow", storeNameTow);
		intent.putExtra("object", object);
		intent.putExtra("cooperStatus", cooperStatus);
		startActivity(intent);
		finish();

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) { 
		// Dismissal happens before normal dispatch, so the popup closes on the next touch that
		// reaches this activity's window.
		if (pwActionMore != null && pwActionMore.isShowing()) {
			pwActionMore.dismiss();
		}
		return super.dispatchTouchEvent(ev); 
	}
	/**
	 * Replaces the incoming intent with a complaint Intent carrying the same extras as goComment,
	 * then closes the dialog and this screen.
	 */
	public void goComplaint(Intent intent) {
		intent = new Intent(this, CooperationComplaintActivity.class);
		intent.putExtra("cooperationId", cooperationId);
		intent.putExtra("coopTime", coopTime);
		intent.putExtra("houseId", houseId);
		intent.putExtra("houseInfo", houseInfo);
		intent.putExtra("brokerInfoTow", brokerInfoTow);
		intent.putExtra("brokerInfo", brokerInfo);
		intent.putExtra("object", object);
		intent.putExtra("targetBrokerImg", brokerImg);
		intent.putExtra("brokerId", brokerId);
		intent.putExtra("targetBrokerId", targetBrokerId);
		intent.putExtra("storeNameOne", storeNameOne);
		intent.putExtra("storeNameTow", storeNameTow);
		intent.putExtra("object", object);
		intent.putExtra("cooperStatus", cooperStatus);
		startActivity(intent);
		pd.dismiss();
		finish();
	}

	/**
	 * 编辑合作状态(点击显示按钮，或者编辑状态)
	 */
	public void clickCooperationStatus() {
		// 合作状态为申请
		if (cooperStatus == CommonEnum.CoopertionStatus.APPLICATION.getValue()) {
			// The object 1 side cannot decide on an application. Only the other side gets the
			// accept and reject popup.
			if (object == 1) {
				txtChangeStatus.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Toast.makeText(CooperationHouseDetailActivity.this,
								"双方尚未确认是否合作，无法编辑状态", Toast.LENGTH_SHORT)
								.show();
					}
				});
			} else {
				txtChangeStatus.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						btnAccept.setVisibility(View.VISIBLE);
						btnDeny.setVisibility(View.VISIBLE);
						// Right-aligns the popup under the status text. If the text is 300 pixels
						// wide and the popup 240, the x offset is 60.
						pwActionMore.showAsDropDown(v,
								txtChangeStatus.getMeasuredWidth()
										- pwActionMore.getWidth(), 0);
					}
				});
			}
			// Neither commenting nor complaining is possible before the application is decided.
			btnCooperationComment.setVisibility(View.GONE);
			btnCooperationComplaint.setVisibility(View.GONE);
		} else if (cooperStatus == CommonEnum.CoopertionStatus.REJECT
				.getValue()) { // 拒绝
			txtChangeStatus.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(CooperationHouseDetailActivity.this,
							"双方合作已结束，无法编辑状态", Toast.LENGTH_SHORT).show();
				}
			});
			btnCooperationComment.setVisibility(View.GONE);
			btnCooperationComplaint.setVisibility(View.GONE);
		} else if (cooperStatus == CommonEnum.CoopertionStatus.ACCEPTED
				.getValue()) { // 同意
			// Commenting waits for a deal outcome. The complaint button keeps the visibility that
			// onCreate gave it.
			btnCooperationComment.setVisibility(View.GONE);
			txtChangeStatus.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					btnAccept.setVisibility(View.VISIBLE);
					btnDeny.setVisibility(View.VISIBLE);
					pwActionMore.showAsDropDown(v,
							txtChangeStatus.getMeasuredWidth()
									- pwActionMore.getWidth(), 0);
				}
			});
		} else if (cooperStatus == CommonEnum.CoopertionStatus.CLINCH.getValue()
				|| cooperStatus == CommonEnum.CoopertionStatus.UNCLINCH
						.getValue()) { // 已成交或者未成交后点评价和投诉按钮显示
			// Finished deals can no longer be edited. commentOpt(0) then shows the comment button
			// only if this user has not commented yet.
			txtChangeStatus.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(CooperationHouseDetailActivity.this,
							"交易已结束 ，不能编辑状态", Toast.LENGTH_SHORT).show();
				}
			});
			// 查询评论数以决定是否显示评价按钮
			commentOpt(0);
		}
	}
	
	/**
	 * 拒绝操作逻辑
	 */
	public void denyOpt() {
		// Builds the reject or not-closed update, shows progress, and refuses terminal statuses
		// before changing anything.
		String sid = app.getSid();
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();
		AjaxParams params = new AjaxParams();
		params.put("cooperationId", String.valueOf(cooperationId));
		params.put("sid", sid);
		String modifyUrl = UriUtils.buildAPIUrl("cooperation"); // 异步请求地址
		// 如果object为1，并且合作处于申请状态
		if (object == 1
				&& cooperStatus == CommonEnum.CoopertionStatus.APPLICATION
						.getValue()) {
			// For object 1 in APPLICATION the dialog is closed here. Execution still continues to
			// the checks below.
			pd.dismiss();
		}

		// REJECT, CLINCH and UNCLINCH are terminal, so the method returns before touching
		// cooperStatus or previousCooperStatus.
		if (cooperStatus == CommonEnum.CoopertionStatus.REJECT.getValue()
				|| cooperStatus == CommonEnum.CoopertionStatus.CLINCH
						.getValue()
				|| cooperStatus == CommonEnum.CoopertionStatus.UNCLINCH
						.getValue()) {
			Toast.makeText(CooperationHouseDetailActivity.this,
					"拒绝，未成交和已成交状态下，无法编辑状态", Toast.LENGTH_SHORT).show();
			pd.dismiss();
			return;
		}
		// 状态+2为拒绝时设为拒绝，否则设为未成交
		previousCooperStatus = cooperStatus;
		// Only a status exactly two below REJECT becomes REJECT. Any other editable status, such
		// as ACCEPTED unless it sits two below REJECT, becomes UNCLINCH.
		cooperStatus += 2;
		if (cooperStatus != CommonEnum.CoopertionStatus.REJECT.getValue()) {
			cooperStatus = CommonEnum.CoopertionStatus.UNCLINCH.getValue();
		}
		// 每次都要把状态和cooperationId传过去，才能进行切换
		params.put("status", String.valueOf(cooperStatus));
		// The server confirms or rejects the change asynchronously, and changeStatus then updates
		// the views or rolls back.
		changeStatus(modifyUrl, params);
	}

	/**
	 * 同意操作逻辑
	 * 
	 */
	public void acceptOpt() {
		// Builds the accept or closed-deal update, mirroring denyOpt but moving the status forward
		// to a positive outcome.
		String sid = app.getSid();
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();
		AjaxParams params = new AjaxParams();
		params.put("cooperationId", String.valueOf(cooperationId));
		params.put("sid", sid);
		String modifyUrl = UriUtils.buildAPIUrl("cooperation"); // 异步请求地址
		// 如果object为1，并且合作处于申请状态
		if (object == 1
				&& cooperStatus == CommonEnum.CoopertionStatus.APPLICATION
						.getValue()) {
			// Shows a toast and closes the dialog, but does not return, so the request below is
			// still sent.
			Toast.makeText(CooperationHouseDetailActivity.this,
					"双方尚未确认是否合作，无法编辑状态", Toast.LENGTH_SHORT).show();
			pd.dismiss();
		}

		if (cooperStatus == CommonEnum.CoopertionStatus.REJECT.getValue()
				|| cooperStatus == CommonEnum.CoopertionStatus.CLINCH
						.getValue()
				|| cooperStatus == CommonEnum.CoopertionStatus.UNCLINCH
						.getValue()) {
			Toast.makeText(CooperationHouseDetailActivity.this,
					"拒绝，未成交和已成交状态下，无法编辑状态", Toast.LENGTH_SHORT).show();
			pd.dismiss();
			return;
		}
		// ACCEPTED advances to CLINCH; any other status that passed the terminal check, in
		// practice APPLICATION, advances to ACCEPTED.
		previousCooperStatus = cooperStatus;
		if (cooperStatus == CommonEnum.CoopertionStatus.ACCEPTED.getValue()) {
			cooperStatus = CommonEnum.CoopertionStatus.CLINCH.getValue();
		} else {
			cooperStatus = CommonEnum.CoopertionStatus.ACCEPTED.getValue();
		}
		// 每次都要把状态和cooperationId传过去，才能进行切换
		params.put("status", String.valueOf(cooperStatus));
		changeStatus(modifyUrl, params);
	}

	/**
	 * 评论逻辑
	 * 
	 */
	public void commentOpt(final int type) {
		// type is forwarded to getStatus: 1 when the user pressed the comment button, 0 when the
		// screen only decides whether to show that button.
		String sid = app.getSid();
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();
		AjaxParams params = new AjaxParams();
		params.put("cooperationId", String.valueOf(cooperationId));
		params.put("sid", sid);
		// Comments are allowed only after a deal outcome. APPLICATION, ACCEPTED and REJECT each
		// end with a toast and no request.
		if (cooperStatus == CommonEnum.CoopertionStatus.APPLICATION.getValue()
				|| cooperStatus == CommonEnum.CoopertionStatus.ACCEPTED
						.getValue()) {
			Toast.makeText(CooperationHouseDetailActivity.this, "双方尚未完成合作,无法点评",
					Toast.LENGTH_SHORT).show();
			pd.dismiss();
		} else if (cooperStatus == CommonEnum.CoopertionStatus.REJECT
				.getValue()) {
			Toast.makeText(CooperationHouseDetailActivity.this, "双方合作已结束，无法编辑状态",
					Toast.LENGTH_SHORT).show();
			pd.dismiss();
		} else {
			// brokerId is always sent as the cooperation's first broker. The reviewed broker is
			// whichever of brokerId and targetBrokerId is not the logged-in user.
			params.put("brokerId", String.valueOf(brokerId));
			// 如果登录人不等于brokerId，则被评论人为brokerId
			if (app.getLoginUser().getBrokerId() != brokerId) {
				params.put("targetBrokerId", String.valueOf(brokerId));
			} else { // 否则被评论人为targetBrokerId
				params.put("targetBrokerId", String.valueOf(targetBrokerId));
			}

			// 查询是否已评论
			String commentCountUrl = UriUtils
					.buildAPIUrl("cooperation/comment");
			// The request is asynchronous, so commentCount checked on the next line still holds
			// the value from any earlier response.
			getStatus(commentCountUrl, params, type);
			if (commentCount != 0) {
				Toast.makeText(this, "只能评价一次", Toast.LENGTH_SHORT).show();
			}
		}
		// Closes the dialog once the request has been started; getStatus reports its result later
		// through a toast, a screen change or button visibility.
		pd.dismiss();
	}
	
}
