/*
 * Collects an applicant's identity, bank card, secondary password and recommender details for a
 * chain-role application, checks them, and sends them with a PUT to broker/applychain. onCreate
 * reads the intent extras (flag, chainId and an optional prefilled apply record), lets detailInit
 * fill and lock fields, and then wires the recommender/code radio group. Each of the three pay
 * buttons ends in sendData with a payType: offline submits at once, online submits and then opens
 * PaymentMethodActivity with a computed amount, and in-system first checks the account balance.
 * The fields flag, chainId, ch and code are shared state that decide which parameters are sent and
 * which price applies.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.IDCard;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerApplyChainInfo;
import com.solrolin.fybanks.b2b.vo.ChainUserPO;

import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 填写中介认证资料
 */
public class MyCertificationDataActivity1 extends BaseActivity {
	@ViewInject(id = R.id.txt_user_name)
	private EditText userName;
	@ViewInject(id = R.id.txt_user_id)
	private EditText userCardId;
	@ViewInject(id = R.id.txt_carduser_name)
	private EditText cardNameText;
	@ViewInject(id = R.id.txt_card_kaihuhang)
	private EditText kaihuText;
	@ViewInject(id = R.id.txt_card_number)
	private EditText cardNumber;
	@ViewInject(id = R.id.txt_card_erji)
	private EditText erjiPass;
	@ViewInject(id = R.id.txt_card_erji2)
	private EditText erjiPass2;
	@ViewInject(click = "onClick", id = R.id.iv_previous)
	private ImageView backImg;

	@ViewInject(id = R.id.txt_tuijian_code)
	private EditText txt_tuijian_codeEdit;

	@ViewInject(id = R.id.txt_user_tuijianrename)
	private EditText tuijianName;
	@ViewInject(id = R.id.txt_user_phone)
	private EditText tuijianPhone;

	@ViewInject(id = R.id.gendergroup)
	private RadioGroup gendergroup; // 推荐人 / 推荐码 单选组

	@ViewInject(id = R.id.tuijian_ren_btn)
	private RadioButton tuijian_ren_btn;
	@ViewInject(id = R.id.tuijian_code_btn)
	private RadioButton tuijian_code_btn;

	/**
	 * lin2 holds the recommender name/phone inputs and lin3 the recommend-code input, and only one
	 * is shown at a time; lin4 is shown only when flag == 4.
	 */
	@ViewInject(id = R.id.lin2)
	private LinearLayout lin2;
	@ViewInject(id = R.id.lin3)
	private LinearLayout lin3;
	@ViewInject(id = R.id.lin4)
	private LinearLayout lin4;
	@ViewInject(id = R.id.my_guquan)
	private EditText my_guquan;

	@ViewInject(click = "onClick", id = R.id.bn_line)
	private Button bn_line;
	@ViewInject(click = "onClick", id = R.id.bn_online)
	private Button bn_online;
	@ViewInject(click = "onClick", id = R.id.bn_insystem)
	private Button bn_insystem;

	/**
	 * Recommender mode: 1 sends the recommender name and phone, 2 sends the recommend code. It is
	 * set by the radio listener and by detailInit, and read by sendData.
	 */
	private int ch = 1;
	/**
	 * Recommend code taken from the prefilled record or from the broker/recommondcode fetch; while
	 * it is null or empty, choosing code mode triggers that fetch.
	 */
	private String code = "";
	/**
	 * Filled by detailInit; sendData declares a local of the same name, which shadows this field
	 * there.
	 */
	private String applyRecommender = "";

	/**
	 * Also sent as applyChainId. A value of 4 adds the equity input, while 2 and 3 decide which
	 * price the online and in-system paths use.
	 */
	private int flag; // 各个级别类型
	private ProgressDialog pd;

	private BrokerApplyChainInfo applyInfo;

	/**
	 * Starts from the intent extra and is replaced by the record's chain id when a record is
	 * passed. HY hides in-system pay and unlocks fields; values 1 and 2 choose the flag-3 price.
	 */
	private int chainId;

	private String brokerId="";

	/**
	 * These pay types are sent as payType and compared again in the response callback to choose
	 * what happens after a successful submit.
	 */
	private final int LINE = 1;
	private final int ONLINE = 2;
	private final int INSYSTEM = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_certification_data1);

		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		brokerId = getIntent().getStringExtra("brokerId");
		// A flag of 4 shows the equity row and leaves only the offline pay button.
		if (flag == 4) {
			lin4.setVisibility(View.VISIBLE);
			bn_online.setVisibility(View.GONE);
			bn_insystem.setVisibility(View.GONE);

		}
		chainId = intent.getIntExtra("chainId", 0);
		if (chainId == CommonEnum.ChainRole.HY.getValue())
			bn_insystem.setVisibility(View.GONE);
		applyInfo = (BrokerApplyChainInfo) intent
				.getSerializableExtra("apply");
		// Prefill runs only when a record is passed, and it may finish this activity if required
		// data is missing.
		if (applyInfo != null) {
			detailInit(applyInfo);
		}
		// The radio listener is attached after detailInit, so the checked-state changes made
		// during prefill do not trigger it.
		selectDialog();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_previous:
				finish();
				break;

			// 线下支付
			case R.id.bn_line:
				sendData(LINE);
				break;

			// 在线支付
			case R.id.bn_online:
				sendData(ONLINE);
				break;

			// In-system pay reaches sendData only after the balance check succeeds.
			case R.id.bn_insystem:
				insystemzhifuZhifu();
				break;
		}
	}

	/**
	 * Fields are checked in a fixed order. The first failure shows a toast, focuses a field and
	 * returns before anything is sent, so the request only goes out when every required value is
	 * present.
	 */
	private void sendData(final int type) {
		AjaxParams regParam = new AjaxParams();
		regParam.put("payType", type + "");// 支付方式
		regParam.put("sid", app.getSid() + "");// sessionId
		// The level type from the intent goes to the server as applyChainId.
		regParam.put("applyChainId", flag + ""); // 各个级别类型

		// 昵称
		String nickname = userName.getText().toString().trim();
		if (!StringUtils.isEmpty(nickname))
			regParam.put("nickname", nickname);
		else {
			Toast.makeText(getApplicationContext(), "昵称不能为空...",
					Toast.LENGTH_SHORT).show();
			userName.requestFocus();
			return;
		}
		String identity = userCardId.getText().toString().trim();
		if (!StringUtils.isEmpty(identity)) {
			// IDCardValidate returns a string, and only the exact value "YES" counts as a valid ID
			// number.
			if (!IDCard.IDCardValidate(identity).equals("YES")) {
				Toast.makeText(getApplicationContext(), "身份证无效...",
						Toast.LENGTH_SHORT).show();
				userCardId.requestFocus();
				return;
			}
			regParam.put("identity", identity);
		} else {
			Toast.makeText(getApplicationContext(), "身份证不能为空不能为空...",
					Toast.LENGTH_SHORT).show();
			userName.requestFocus();
			return;
		}
		// 卡姓名 cardname
		String cardName = cardNameText.getText().toString().trim();
		if (!StringUtils.isEmpty(cardName))
			regParam.put("cardName", cardName);
		else {
			Toast.makeText(getApplicationContext(), "持卡人不能为空...",
					Toast.LENGTH_SHORT).show();
			cardNameText.requestFocus();
			return;
		}
		String bank = kaihuText.getText().toString().trim();
		if (!StringUtils.isEmpty(bank)) {
			regParam.put("bank", bank);
		} else {
			Toast.makeText(getApplicationContext(), "开户行不能为空...",
					Toast.LENGTH_SHORT).show();
			kaihuText.requestFocus();
			return;
		}
		String cardno = cardNumber.getText().toString().trim();
		if (!StringUtils.isEmpty(cardno))
			regParam.put("cardno", cardno);
		else {
			Toast.makeText(getApplicationContext(), "银行卡号不能为空...",
					Toast.LENGTH_SHORT).show();
			cardNumber.requestFocus();
			return;
		}
		String payPassword = erjiPass.getText().toString().trim();
		if (!StringUtils.isEmpty(payPassword))
			regParam.put("payPassword", payPassword);
		else {
			Toast.makeText(getApplicationContext(), "二级密码不能为空...",
					Toast.LENGTH_SHORT).show();
			erjiPass.requestFocus();
			return;
		}
		String payPassword2 = erjiPass2.getText().toString().trim();
		if (!StringUtils.isEmpty(payPassword2)) {
			// The repeated password only has to match the first one; only the first is added to
			// the request.
			if (!payPassword2.equals(payPassword)) {
				Toast.makeText(getApplicationContext(), "二级密码输入不一致...",
						Toast.LENGTH_SHORT).show();
				erjiPass2.requestFocus();
				return;
			}
		} else {
			Toast.makeText(getApplicationContext(), "请重复输入二级密码...",
					Toast.LENGTH_SHORT).show();
			erjiPass2.requestFocus();
			return;
		}
		if (ch == 1) // 选择的是推荐人
		{
			String applyRecommender = tuijianName.getText().toString().trim();
			if (!StringUtils.isEmpty(applyRecommender)) {
				regParam.put("applyRecommender", applyRecommender);
			} else {
				Toast.makeText(getApplicationContext(), "分销推荐人姓名不能为空...",
						Toast.LENGTH_SHORT).show();
				tuijianName.requestFocus();
				return; // 此处return 不往下走
			}
			String applyRecommenderPhone = tuijianPhone.getText().toString()
					.trim();
			if (!StringUtils.isEmpty(applyRecommenderPhone))
				regParam.put("applyRecommenderPhone", applyRecommenderPhone);
			else {
				Toast.makeText(getApplicationContext(), "分销推荐人电话不能为空...",
						Toast.LENGTH_SHORT).show();
				tuijianPhone.requestFocus();
				return; // 此处return 不往下走
			}
		} else // 推荐码
		{
			// Code mode sends the code field, filled by the fetch or the prefill, not the text in
			// the code EditText.
			if (!StringUtils.isEmpty(code))
				regParam.put("applyRecommendCode", code);
			else {
				Toast.makeText(getApplicationContext(), "获取推荐码有误...",
						Toast.LENGTH_SHORT).show();
				txt_tuijian_codeEdit.requestFocus();
				return;
			}
		}
		// flag 为 4 时多一个股权参数
		if (flag == 4) {
			String applyPrice = my_guquan.getText().toString();
			if (!StringUtils.isEmpty(applyPrice)) {
				// A true result from isJudgeFloat (range 1 to 10000000) aborts the submit;
				// otherwise the untrimmed text is sent as applyPrice.
				if (CommonSdcardUtils.isJudgeFloat(
						getApplicationContext(),
						my_guquan,
						"股权输入1-10000000之间的数字...", 1, 10000000)) {
					my_guquan.requestFocus();
					return;
				}
				regParam.put("applyPrice", applyPrice);
			} else {
				Toast.makeText(getApplicationContext(), "股权不能为空...",
						Toast.LENGTH_SHORT).show();
				my_guquan.requestFocus();
				return;
			}
		}

		// The spinner appears only after all checks pass, and both the success and failure
		// callbacks dismiss it.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在提交数据...");
		pd.show();

		String pathStr = UriUtils.buildAPIUrl("broker/applychain");
		System.out.println("pathStr:" + pathStr);
		FinalHttp http = new FinalHttp();
		http.put(pathStr, regParam, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				System.out.println("------>" + data);
				// The reply is read as a map: status > 0 means failure and 0 means success, while
				// any other status only dismisses the spinner.
				Map<String, Integer> b2bResult = (Map<String, Integer>) JSON
						.parse(data);
				if (b2bResult.get("status") > 0) {
					Toast.makeText(MyCertificationDataActivity1.this,
							"数据提交失败...", Toast.LENGTH_SHORT).show();
				} else if (b2bResult.get("status") == 0) {
					// Offline and in-system applications go to manual review, so the screen simply
					// closes.
					if (type == LINE || type == INSYSTEM) {
						finish();
						Toast.makeText(MyCertificationDataActivity1.this,
								"恭喜您，提交成功，请等待管理员审核...",
								Toast.LENGTH_SHORT).show();
					} else if (type == ONLINE) {
						int applyId = b2bResult.get("applyId");// 订单id
						// The new order id is passed to PaymentMethodActivity as text under the
						// key "brokerId".
						if (applyId > 0) {
							Intent intent = new Intent(MyCertificationDataActivity1.this,PaymentMethodActivity.class);
							// Amount rule: flag 2 pays the JJR price. Flag 3 pays the full FHZ
							// price when chainId is 1, FHZ minus JJR when it is 2, and 0 for any
							// other chainId. Other flags add no payMoney extra.
							if (flag == 2) {
								intent.putExtra("payMoney", CommonEnum.ChainRole.JJR.getPrice());
							} else if (flag == 3) {
								int money = 0;
								if (chainId==1){
									money = CommonEnum.ChainRole.FHZ.getPrice();
								}else if (chainId==2){
									money = CommonEnum.ChainRole.FHZ.getPrice()-CommonEnum.ChainRole.JJR.getPrice();
								}
								intent.putExtra("payMoney",money);
							}
							intent.putExtra("title", "升级");
							intent.putExtra("brokerId", applyId+"");
							intent.putExtra("type", "2");// 1开通服务类型,2升级类型
							MyCertificationDataActivity1.this.startActivity(intent);
						}
					}
				}
				pd.dismiss();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
			}
		});
	}

	/**
	 * Shown when the prefilled record lacks basic profile data; the callers in detailInit then
	 * finish this activity.
	 */
	private void jumpBroker() {
		Toast.makeText(this, "请完善基本资料...", Toast.LENGTH_SHORT)
				.show();
		Intent intent = new Intent(this, BrokerInfoActivity01.class);
		startActivity(intent);
	}

	/**
	 * Opens ModifySecretActivity in secondary-password mode and passes it the broker/backtwo URL;
	 * unlike jumpBroker, this activity stays open.
	 */
	private void jumpErjiPassword() {
		Toast.makeText(this, "请设置二级密码...", Toast.LENGTH_SHORT).show();
		// broker/backtwo 修改二级密码
		String findPath = UriUtils.buildAPIUrl("broker/backtwo");
		Intent intent = new Intent(this, ModifySecretActivity.class);
		intent.putExtra("title", "设置二级密码");
		intent.putExtra("type", "3"); /* 1登录密码;2支付密码;3二级密码 */
		intent.putExtra("findPath", findPath);
		startActivity(intent);
	}

	/**
	 * Copies the record into the form and disables each filled field. The first empty value among
	 * nickname, identity, card holder, bank and card number sends the user to BrokerInfoActivity01
	 * and closes this screen. A missing password only opens password setup.
	 */
	private void detailInit(BrokerApplyChainInfo apply) {

		chainId = apply.getChainId();
		String nickname = apply.getNickname();
		if (!StringUtils.isEmpty(nickname)) {// 昵称 对应userName
			userName.setText(nickname);
			userName.setEnabled(false);
		} else {
			// 跳转到个人资料完善...
			jumpBroker();
			this.finish();
			return;
		}
		String identity = apply.getIdentity(); // 身份证 对应identity
		if (!StringUtils.isEmpty(identity)) {
			userCardId.setText(identity);
			userCardId.setEnabled(false);
		} else {
			jumpBroker();
			this.finish();
			return;
		}
		String cardName = apply.getCardName(); // 持卡人 对应cardName
		if (!StringUtils.isEmpty(cardName)) {
			cardNameText.setText(cardName);
			cardNameText.setEnabled(false);
		} else {
			jumpBroker();
			this.finish();
			return;
		}
		String bank = apply.getBank(); // 开户行 对应bank
		if (!StringUtils.isEmpty(bank)) {
			kaihuText.setText(bank);
			kaihuText.setEnabled(false);
		} else {
			jumpBroker();
			this.finish();
			return;
		}
		String cardno = apply.getCardno(); // 卡号 对应cardno
		if (!StringUtils.isEmpty(cardno)) {
			cardNumber.setText(cardno);
			cardNumber.setEnabled(false);
		} else {
			jumpBroker();
			this.finish();
			return;
		}
		String payPassword = apply.getPayPassword();
		if (!StringUtils.isEmpty(payPassword)) {
			erjiPass.setText(payPassword);
			erjiPass.setEnabled(false);
			erjiPass2.setText(payPassword);
			erjiPass2.setEnabled(false);
		} else {
			jumpErjiPassword();
		}
		code = apply.getRecommendCode(); // 推荐码 对应code
		applyRecommender =apply.getRecommender(); // 推荐人姓名 对应applyReommender
		String recommenderPhone=	apply.getRecommenderPhone();// 推荐人电话 对应applyReommenderPhone

		// A recommender name wins over a code. Only when there is no name does a stored code
		// switch to code mode (ch = 2), swap lin2/lin3 and lock the radio choice.
		if (!StringUtils.isEmpty(applyRecommender)) {
			tuijianName.setText(applyRecommender);
			tuijianName.setEnabled(false);
			tuijian_ren_btn.setChecked(true);
			tuijian_code_btn.setChecked(false);
			tuijian_code_btn.setClickable(false);
		} else if (!StringUtils.isEmpty(code)) {
			txt_tuijian_codeEdit.setEnabled(false);
			txt_tuijian_codeEdit.setFocusable(false);
			txt_tuijian_codeEdit.setText(code);
			lin2.setVisibility(View.GONE);
			lin3.setVisibility(View.VISIBLE);
			ch = 2;
			tuijian_ren_btn.setClickable(false);
			tuijian_ren_btn.setChecked(false);
			tuijian_code_btn.setChecked(true);
		}

		if(!StringUtils.isEmpty(recommenderPhone)){
			tuijianPhone.setText(recommenderPhone);
			cardNumber.setEnabled(false);
		}

		// For the HY chain every field and both radio buttons are made editable again, which
		// undoes the locks applied above.
		if(chainId==CommonEnum.ChainRole.HY.getValue()){

			userName.setEnabled(true);
			userCardId.setEnabled(true);
			cardNameText.setEnabled(true);
			cardNumber.setEnabled(true);
			erjiPass.setEnabled(true);
			erjiPass2.setEnabled(true);
			tuijianName.setEnabled(true);
			kaihuText.setEnabled(true);
			cardNumber.setEnabled(true);
			tuijian_ren_btn.setChecked(true);
			tuijian_code_btn.setChecked(true);
			tuijian_ren_btn.setClickable(true);
			tuijian_code_btn.setClickable(true);
		}

	}

	/**
	 * Checks the recommender button first, then listens for changes and keeps ch and the visible
	 * input row in step with the selection.
	 */
	private void selectDialog() {
		tuijian_ren_btn.setChecked(true);
		gendergroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.tuijian_ren_btn: {

								lin2.setVisibility(View.VISIBLE);
								lin3.setVisibility(View.GONE);
								ch = 1;
							}
							break;
							case R.id.tuijian_code_btn: {
								lin2.setVisibility(View.GONE);
								lin3.setVisibility(View.VISIBLE);
								ch = 2; // 切换布局 防止两个都会获取推荐码

								// The code is fetched only while none is held. An empty response
								// body is ignored and a failure does nothing, so reselecting code
								// mode tries the fetch again.
								if (code == null || code.equals("")) {
									// 获取推荐码
									String path = UriUtils.buildAPIUrl("broker/recommondcode");
									FinalHttp http = new FinalHttp();
									http.get(path, new BaseAjaxCallBack() {
										@Override
										public void onSuccess(String t) {
											if (!t.equals("")) {
												code = t;
												txt_tuijian_codeEdit.setText(t);
											}
										}

										@Override public void onFailure(Throwable t, int errorNo,
												String strMsg) {

										}
									});
								}

							}
							break;
							default:
								break;
						}
					}
				});

	}

	/**
	 * 查询在线账户余额，余额不足时显示充值对话框，否则提交申请
	 */
	private void insystemzhifuZhifu() {
		// The session id is added to the URL as the last path segment.
		String banlance_url = UriUtils.buildAPIUrl("chain/getchainuser") + "/" + app.getSid();
		System.out.println("banlance_url------>" + UriUtils.buildAPIUrl("chain/getchainuser"));
		FinalHttp http = new FinalHttp();
		http.get(banlance_url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				final ChainUserPO chainUserPO = JsonUtils.jsonToJava(ChainUserPO.class, data);
				// If the reply can't be turned into a ChainUserPO, nothing further happens and
				// nothing is submitted.
				if (chainUserPO != null) {
					double money = chainUserPO.getRestMoney();
					AlertDialog.Builder builder = new AlertDialog.Builder(MyCertificationDataActivity1.this);
					builder.setMessage("你当前余额为" + "￥" + money + "元，" +
							"您的账户余额不足已注册，是否需要充值。。。");
					builder.setTitle("余额不足");
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setPositiveButton("充值",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent_pay = new Intent(MyCertificationDataActivity1.this,
											RechargeActivity.class);
									// RechargeActivity receives the type extra "2".
									intent_pay.putExtra("type", "2");
									startActivity(intent_pay);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					// Flag 2 with a balance below the JJR price shows the recharge dialog. Flag 3
					// compares the balance with the same chainId-based price as online pay, so for
					// chainId 2 a balance of at least FHZ minus JJR submits. Any other flag
					// submits without a balance check.
					if (flag == 2 && money < CommonEnum.ChainRole.JJR.getPrice()){
						builder.create().show();
					}else{
						if (flag == 3){
							int moneyPrice = 0;
							if (chainId==1){
								moneyPrice = CommonEnum.ChainRole.FHZ.getPrice();
							}else if (chainId==2){
								moneyPrice = CommonEnum.ChainRole.FHZ.getPrice()-CommonEnum.ChainRole.JJR.getPrice();
							}

							if (money < moneyPrice){
								builder.create().show();
								return;
							}
						}
						sendData(INSYSTEM);
					}

				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}
}
