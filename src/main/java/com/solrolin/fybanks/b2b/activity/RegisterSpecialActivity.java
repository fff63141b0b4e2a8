/*
 * Collects and sends a registration for a chain role chosen by the "flag" intent extra. onCreate
 * reads the launching intent and shows either the full form or a reduced form, the reduced one
 * when "other" is true. The sex, recommendation-mode, recommender and region pickers write the
 * shared fields sex, mark, code and blockId. onRegister validates the inputs in a fixed order and
 * builds regParam from them, then branches on the payment button that was clicked. onSubmit adds
 * payType and posts regParam, so it depends on onRegister having built regParam first; the
 * account-payment button checks the balance before submitting.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.IDCard;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.ChainUserPO;
import com.solrolin.fybanks.b2b.vo.RegPramVO;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class RegisterSpecialActivity extends OldBaseActivity{

	@ViewInject(id = R.id.cb_agree)
	private CheckBox cb_agree;
	@ViewInject(id = R.id.tv_tjr)
	private TextView tv_tjr;
	@ViewInject(id = R.id.tv_sextype)
	private TextView tv_sextype;
	@ViewInject(id = R.id.txt_user_id)
	private EditText txt_user_id;//身份证号码
	@ViewInject(id = R.id.txtName)
	private EditText txtName;//真实姓名
	@ViewInject(id = R.id.tv_nick)
	private EditText tv_nick;//昵称
	@ViewInject(click = "onRegister", id = R.id.bn_line)
	private Button bn_line;// 线下支付
	@ViewInject(click = "onRegister", id = R.id.bn_online)
	private Button bn_online;// 在线支付
	@ViewInject(click = "onRegister", id = R.id.bn_insystem)
	private Button bn_insystem;// 账户支付
	@ViewInject(click = "onLogin", id = R.id.btnLogin)
	private Button btnLogin;

	/**
	 * Each of these payment codes is sent as "payType", and the same value picks the branch taken
	 * in onSubmit's success handler.
	 */
	private final int LINE = 1; // 线下支付
	private final int ONLINE = 2; // 在线支付
	private final int INSYSTEM = 3; // 账户支付
	/**
	 * Shared by all the picker dialogs; each builder sets it just before it uses it.
	 */
	private String title = "";
	
	@ViewInject(id = R.id.lbl_block_name)
	private TextView lblBlockName;
	@ViewInject(id = R.id.ln_nick)
	private LinearLayout ln_nick;
	@ViewInject(id = R.id.ln_regtype_root)
	private LinearLayout ln_regtype_root;
	@ViewInject(click = "regionClick", id = R.id.ln_city)
	private LinearLayout ln_city;

	@ViewInject(click = "onClick2", id = R.id.ln_reg_type)
	private LinearLayout ln_reg_type;// 推荐方式
	@ViewInject(id = R.id.tv_tjtype)
	private TextView tv_tjtype;
	/**
	 * Both the recommendation-mode dialog and the recommender dialog store into this field, and
	 * each item handler dismisses whatever was stored here last.
	 */
	private AlertDialog alertTJDialog;
	@ViewInject(click = "onClick2", id = R.id.ln_sextype)
	private LinearLayout ln_sextype;// 性别
	private AlertDialog alertSexDialog;
	@ViewInject(click = "onClick2", id = R.id.tv_talk)
	private TextView tv_talk;
	// 2级支付信息
	@ViewInject(id = R.id.lin_2)
	private LinearLayout ln_2;
	@ViewInject(id = R.id.ed_adress)
	private EditText ed_adress; //通讯地址
	@ViewInject(id = R.id.ed_count_name)
	private EditText ed_count_name; //账号名称
	@ViewInject(id = R.id.ed_bank_name)
	private EditText ed_bank_name; //银行名称
	@ViewInject(id = R.id.ed_bank_number)
	private EditText ed_bank_number; //银行卡号
	@ViewInject(id = R.id.ed_2_pass)
	private EditText ed_2_pass; //二级密码
	@ViewInject(id = R.id.ed_2_comfirm_pass)
	private EditText ed_2_comfirm_pass;
	@ViewInject(id = R.id.ed_telphone)
	private EditText ed_telphone;
	@ViewInject(id = R.id.ed_email)
	private EditText ed_email;
	@ViewInject(id = R.id.my_guquan)
	private EditText my_guquan;//我的股权
	
	@ViewInject(id = R.id.ln_info2)
	private LinearLayout ln_info2;
	@ViewInject(id = R.id.ln_bankinfo)
	private LinearLayout ln_bankinfo;

	// 返回按钮
	@ViewInject(click = "onBack", id = R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_reg_title)
	private TextView tv_reg_title; // 注册人员标题
	
	// 推荐码信息
	@ViewInject(id = R.id.lin_3)
	private LinearLayout ln_3;
	
	
	@ViewInject(id = R.id.tuijian_code)
	private EditText tuijian_codeEdit;
	
	
	// 注册股权人特有的
	@ViewInject(id = R.id.lin_4)
	private LinearLayout ln_4;
	

	// 注册中其他用户标识
	private int flag;
	// 1-级手机号 2-经纪人 3-分行长 4-联社股权人
	private String mobilephone = "";
	
	// 推荐人布局根节点
	@ViewInject(id = R.id.ln_tjr_root)
	private LinearLayout ln_tjr_root;
	@ViewInject(click = "onClick2", id = R.id.ln_reg_tjr)
	private LinearLayout ln_reg_tjr;// 推荐人
	@ViewInject(id = R.id.tjpeople_edit)
	private EditText txtTJName;//姓名
	@ViewInject(id = R.id.tjpeople_phone_edit)
	private EditText txtTJPhone;//手机号
	/**
	 * Set to the picked item index plus one in alertTJTypeDialog: 1 sends the typed recommender
	 * name and phone, 2 sends a recommend code. It is sent as "regType" in full mode.
	 */
	private int mark = 1; // 默认推荐方式是"推荐人"
	/**
	 * Holds the last code typed or fetched; onRegister accepts a typed code only if it equals this
	 * value.
	 */
	private String code = ""; // 默认推荐码为空
	
	/**
	 * "1" or "2", taken from the sex picker's item index plus one and sent as "gender".
	 */
	private String sex = "1";

	private String password; // 登录密码
	private FinalHttp http;
	private ProgressDialog pd;
	/**
	 * When true, onRegister skips the nickname, address, bank and second-password fields, requires
	 * both recommender fields, and adds "sid".
	 */
	private boolean other = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_register_info);
		// 若是由其他界面调用过来的,则说明已经登录了。
		other = getIntent().getBooleanExtra("other", false);
		initData();
	}

	// 初始化界面数据
	private void initData() {
		app.addActivity1(this);
		// 接收手机号码传过来
		mobilephone = getIntent().getStringExtra("phone");
		// 得到 flag
		flag = getIntent().getIntExtra("flag", (int) 0);
		password = getIntent().getStringExtra("password");
		//经纪人
		if (flag == 2) {
			tv_reg_title.setText("经纪人注册");
		}
		//分行长
		if (flag == 3) {
			tv_reg_title.setText("分行长注册");
		}
		// Flag 4 shows ln_4, which holds the my_guquan input later sent as applyPrice, and hides
		// online payment.
		if(flag == 4){
			tv_reg_title.setText("股权人注册");
			ln_4.setVisibility(View.VISIBLE);
			bn_online.setVisibility(View.GONE);
		}
		tv_sextype.setText("男");
		sex = "1";
		tv_tjtype.setText("推荐人");
		mark = 1; // 默认推荐方式是"推荐人"
		tjr = 1;
		tv_tjr.setText("自己");
		// Pre-fills the recommender with the logged-in user, which matches the default recommender
		// choice "自己" (tjr = 1).
		if(app.getLoginUser() != null){
			txtTJName.setText(app.getLoginUser().getName());
			txtTJPhone.setText(app.getLoginUser().getMobilephone());
		}
		// Keeps the keyboard from editing the region label; its text comes only from the region
		// pickers.
		lblBlockName.setInputType(InputType.TYPE_NULL);
		if(other){
			ln_nick.setVisibility(View.GONE);
			ln_info2.setVisibility(View.GONE);
			ln_regtype_root.setVisibility(View.GONE);
			ln_bankinfo.setVisibility(View.GONE);
			ln_tjr_root.setVisibility(View.VISIBLE);
			bn_insystem.setVisibility(View.VISIBLE);
			// In reduced mode with flag 4, offline payment is the only payment button left
			// visible.
			if(flag == 4){
				bn_line.setVisibility(View.VISIBLE);
				bn_online.setVisibility(View.GONE);
				bn_insystem.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Rebuilt on every onRegister call and read by onSubmit, so it is null until the first
	 * onRegister.
	 */
	private AjaxParams regParam;
	/**
	 * Adds payType, shows a spinner, and posts regParam to "broker/regchain". The reply is parsed
	 * into RegPramVO and its status decides the toast or the next screen.
	 */
	public void onSubmit(final int type) {
		regParam.put("payType", type + "");
		pd = new ProgressDialog(RegisterSpecialActivity.this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		pd.setMessage("正在提交数据...");
		pd.show();
		http = new FinalHttp();
		String url = UriUtils.buildAPIUrl("broker/regchain");
		http.post(url, regParam, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				// With a null body the spinner is closed and nothing else happens.
				if (data != null) {
					RegPramVO vo = JsonUtils.jsonToJava(RegPramVO.class, data);
					int result = vo.getStatus();
					
					System.out.println(result + "------------------");
					// Status 0 routes by payment type: 3 opens the person center, 1 returns home
					// with a pending-review toast, 2 opens the payment screen. A status other than
					// 0, 1, 501 or 502 shows nothing.
					if (result == 0) {
						// 注册成功
						if (type == 3) {
							// 自动调转到个人中心
							Intent intent2 = new Intent(
									RegisterSpecialActivity.this,
									PersonCenterActivity.class);
							startActivity(intent2);
							Toast.makeText(RegisterSpecialActivity.this, "注册成功。。。",
									android.widget.Toast.LENGTH_SHORT).show();
						}
						if (type == 1) {
							Intent intent = new Intent(
									RegisterSpecialActivity.this,
									Home2Activity.class);
							startActivity(intent);
							Toast.makeText(RegisterSpecialActivity.this,
									"恭喜您，提交成功，请等待管理员审核。。。",
									android.widget.Toast.LENGTH_SHORT).show();
						}
						if (type == 2) {
							Intent intent1 = new Intent(
									RegisterSpecialActivity.this,
									PaymentMethodActivity.class);
							// payMoney is added only for flags 2 and 3; flag 4 hides the online
							// button in initData.
							if (flag == 2)
								intent1.putExtra("payMoney", CommonEnum.ChainRole.JJR.getPrice());
							if (flag == 3)
								intent1.putExtra("payMoney", CommonEnum.ChainRole.FHZ.getPrice());

							intent1.putExtra("title", "注册");
							// The id returned by the server identifies the new broker to the
							// payment screen.
							intent1.putExtra("brokerId", vo.getId() + ""); // 用户注册成功之后返回的id值
							intent1.putExtra("type", "1"); // 1:注册
							startActivity(intent1);
						}
					} else if (result == 1) {
						Toast.makeText(RegisterSpecialActivity.this, "注册失败。。。",
								android.widget.Toast.LENGTH_SHORT).show();
					} else if (result == 501) {
						Toast.makeText(RegisterSpecialActivity.this, "用户已注册。。。",
								android.widget.Toast.LENGTH_SHORT).show();
					} else if (result == 502) {
						Toast.makeText(RegisterSpecialActivity.this,
								"推荐人不存在或无权限。。。",
								android.widget.Toast.LENGTH_SHORT).show();
					}
					
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Closes the spinner before the base failure handling runs, so it does not stay on
				// screen.
				pd.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Checks run in a fixed order, and the first one that fails shows a toast, focuses the field
	 * and returns without sending anything. Because regParam is recreated on each call, values put
	 * before a failed check are dropped on the next attempt.
	 */
	public void onRegister(final View v) {
		// The agreement box is checked before regParam is created, so an unchecked box leaves
		// regParam as it was.
		if (!cb_agree.isChecked()) {
			Toast.makeText(this, "您必须同意瑞通的协议，否则无法注册...",
					android.widget.Toast.LENGTH_SHORT).show();
			return;
		}
		regParam = new AjaxParams();
		String name = txtName.getText().toString().trim();
		String nick = tv_nick.getText().toString().trim(); //昵称
		String txt_user_id = this.txt_user_id.getText().toString().trim();//身份证
		String adress = this.ed_adress.getText().toString().trim(); //通讯地址
		String count_name = this.ed_count_name.getText().toString().trim(); //账号名称
		String bank_name = this.ed_bank_name.getText().toString().trim(); //银行名称
		String bank_number = this.ed_bank_number.getText().toString().trim(); //银行账号
		String pass2 = ed_2_pass.getText().toString().trim(); //二级密码
		String applyPrice = this.my_guquan.getText().toString(); //股权
		
		if (!other) {
			if (StringUtils.isEmpty(nick)) {
				Toast.makeText(this, "请输入'昵称'",
						android.widget.Toast.LENGTH_SHORT).show();
				tv_nick.requestFocus();
				return;
			}
			regParam.put("nickname", nick);
		}
		
		if (StringUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入'真实姓名'",
					android.widget.Toast.LENGTH_SHORT).show();
			txtName.requestFocus();
			return;
		}else if (name.length() > 20) {
			Toast.makeText(this, "真实姓名长度为1-10个字符",
					android.widget.Toast.LENGTH_SHORT).show();
			txtName.requestFocus();
			return;
		}
		if(StringUtils.isEmpty(txt_user_id)){
			Toast.makeText(getApplicationContext(), "身份证号不能为空...", android.widget.Toast.LENGTH_SHORT).show();
			this.txt_user_id.requestFocus();
			return;
		}else if (!IDCard.IDCardValidate(txt_user_id).equals("YES")) {
			Toast.makeText(getApplicationContext(), "身份证无效...", android.widget.Toast.LENGTH_SHORT).show();
			this.txt_user_id.requestFocus();
			return;			
		}
		// blockId is 0 when no region was picked or when picking stopped at the province or city
		// level. The division rejects ids below 10,000,000: 1234567 / 10000000 = 0 is rejected,
		// while 12345678 gives 1 and passes.
		if(blockId == 0 || blockId/10000000 == 0){
			Toast.makeText(this, "请选择'城市区域'",
					android.widget.Toast.LENGTH_SHORT).show();
			lblBlockName.requestFocus();
			return;
		}
		
		// Address, bank details and the second password are required only in full mode.
		if (!other) {
			if (StringUtils.isEmpty(adress)) {
				Toast.makeText(this, "请输入'通讯地址'",
						android.widget.Toast.LENGTH_SHORT).show();
				ed_adress.requestFocus();
				return;
			}
			
			if (StringUtils.isEmpty(count_name)) {
				Toast.makeText(this, "请输入'开户姓名'",
						android.widget.Toast.LENGTH_SHORT).show();
				ed_count_name.requestFocus();
				return;
			}
			if (StringUtils.isEmpty(bank_name)) {
				Toast.makeText(this, "请输入'开户银行名称'",
						android.widget.Toast.LENGTH_SHORT).show();
				ed_bank_name.requestFocus();
				return;
			}
			if (StringUtils.isEmpty(bank_number)) {
				Toast.makeText(this, "请输入'银行卡号'",
						android.widget.Toast.LENGTH_SHORT).show();
				ed_bank_number.requestFocus();
				return;
			}
			if (StringUtils.isEmpty(pass2)) {
				Toast.makeText(this, "请输入'二级密码'",
						android.widget.Toast.LENGTH_SHORT).show();
				ed_2_pass.requestFocus();
				return;
			} else if (pass2.length() < 6 || pass2.length() > 16) {
				Toast.makeText(this, "二级密码长度为6-16个字符",
						android.widget.Toast.LENGTH_SHORT).show();
				ed_2_pass.requestFocus();
				return;
			}
			// The confirmation goes through an empty check, then a length check, then an equality
			// check against pass2.
			if (StringUtils.isEmpty(ed_2_comfirm_pass.getText() + "")) {
				Toast.makeText(this, "请输入'重复密码'",
						android.widget.Toast.LENGTH_SHORT).show();
				ed_2_comfirm_pass.requestFocus();
				return;
			} else if ((ed_2_comfirm_pass.getText() + "").length() < 6 || (ed_2_comfirm_pass.getText() + "").length() > 16) {
				Toast.makeText(this, "密码长度为6-16个字符",
						android.widget.Toast.LENGTH_SHORT).show();
				ed_2_comfirm_pass.requestFocus();
				return;
			} else if ( !(ed_2_comfirm_pass.getText() + "").equals(pass2)) {
				Toast.makeText(this, "密码不一致...",
						android.widget.Toast.LENGTH_SHORT).show();
				ed_2_comfirm_pass.requestFocus();
				return;
			}

			
			regParam.put("selfAdress", adress);
			// Telephone and email are optional and are sent as typed, even when empty.
			regParam.put("telphone",ed_telphone.getText()+"");
			regParam.put("email",ed_email.getText()+"");
			regParam.put("cardName", count_name);
			regParam.put("cardNo", bank_number);
			regParam.put("cardBank", bank_name);
			regParam.put("payPassword", pass2);
			regParam.put("regType", mark + "");
		}
		
		String recommender;
		String recommenderPhone;
		if (!other) {
			// 手动推荐
			if (mark == 1) {
				recommender = txtTJName.getText().toString();
				regParam.put("applyRecommender", recommender);
				recommenderPhone = txtTJPhone.getText().toString();
				regParam.put("applyRecommenderPhone", recommenderPhone);
			} else if (mark == 2) {
				String code2 = tuijian_codeEdit.getText().toString();
				if (code2.equals("") || !code.equals(code2)) {
					Toast.makeText(this, "获取推荐码有误...",
							android.widget.Toast.LENGTH_SHORT).show();
					tuijian_codeEdit.requestFocus();
					return;
				}
				regParam.put("recommendCode", code2);
			}
		}else{//其他用户注册
			recommender = txtTJName.getText().toString();
			if (StringUtils.isEmpty(recommender)) {
				Toast.makeText(this, "请输入'推荐人姓名'",
						android.widget.Toast.LENGTH_SHORT).show();
				txtTJName.requestFocus();
				return;
			}
			regParam.put("applyRecommender", recommender);
			recommenderPhone = txtTJPhone.getText().toString();
			if (StringUtils.isEmpty(recommenderPhone)) {
				Toast.makeText(this, "请输入'推荐人手机号码'",
						android.widget.Toast.LENGTH_SHORT).show();
				txtTJPhone.requestFocus();
				return;
			}
			regParam.put("applyRecommenderPhone", recommenderPhone);

		}

		// applyPrice is sent only for flag 4, and an empty input is sent as "0".
		if (flag == 4) {
			if(StringUtils.isEmpty(applyPrice)){
				regParam.put("applyPrice","0");
			}else{
				regParam.put("applyPrice",applyPrice);
			}
		}
		// 基本信息
		regParam.put("name", name);
		regParam.put("gender", sex);
		regParam.put("identity", txt_user_id);
		// The parent ids come from integer division: blockId 12345678 gives cityId "1234" and
		// regionId "123456".
		regParam.put("cityId", String.valueOf(blockId / 10000));
		regParam.put("regionId", String.valueOf(blockId / 100));
		regParam.put("blockId", String.valueOf(blockId));
		// Both values come from intent extras, and getStringExtra returns null for an extra that
		// is absent.
		regParam.put("mobilephone", mobilephone);
		regParam.put("password", password);
		regParam.put("applyChainId", flag + "");

		if(other){
			// The session id is added only in reduced mode, where the user is already logged in.
			regParam.put("sid", app.getSid());
		}
		
		// 根据不同的按钮执行不同的操作
		switch (v.getId()) {
		case R.id.bn_line:
			onSubmit(LINE);
			break;
		case R.id.bn_online:
			onSubmit(ONLINE);
			break;
		case R.id.bn_insystem:
			// Account payment first fetches the chain user by session id to read the balance, then
			// either offers a recharge or submits.
			String banlance_url = UriUtils.buildAPIUrl("chain/getchainuser")+"/"+app.getSid();
			http = new FinalHttp();
			http.get(banlance_url, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					super.onSuccess(data);
					ChainUserPO chainUserPO = JsonUtils.jsonToJava(
							ChainUserPO.class, data);
					final double money = chainUserPO.getRestMoney();
					Builder builder = new Builder(
							RegisterSpecialActivity.this);
					builder.setMessage("你当前余额为￥"+money+"元，您的账户余额不足已注册，是否需要充值。。。");
					builder.setTitle("余额不足");
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setPositiveButton("充值",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											RegisterSpecialActivity.this,
											RechargeActivity.class);
									// Type "3" is passed to RechargeActivity to tell it which
									// recharge flow was requested.
									intent.putExtra("type", "3");
									startActivity(intent);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					// The balance is compared to the role price's int value: with a balance of
					// 99.5 and a price of 100 the recharge dialog shows. Any flag other than 2 or
					// 3 submits with no balance check.
					if (flag == 2 && money < CommonEnum.ChainRole.JJR.getPrice().intValue()) {
						builder.create().show();
					}else if(flag == 3 && money < CommonEnum.ChainRole.FHZ.getPrice().intValue()){
						builder.create().show();
					}else{
						onSubmit(INSYSTEM);
					}
				}
	
				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
			break;
		default:
			break;
		}

	}

	public void onBack(View v) {
		finish();
	}
	
	// 登陆
	public void onLogin(View v) {
		// Opens login, then finishes the activities registered through addActivity1; this one
		// registered itself in initData.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		app.finishAllActivity1();
	}

	/**
	 * First of up to four chained pickers: province, city, area, block. Each level stops early and
	 * sets the label once the next level has no children; stopping at the province or city level
	 * clears blockId.
	 */
	private void citySelectDialog() {
		List<RegionInfo> citylist = app.getCityProvinceRegionList();
		List<String> cityNameList = app.getCityProvinceList();
		// With an empty list, no dialog appears and the region stays unchanged.
		if(citylist.size() > 0){
			title = "选择省级城市";
			Builder builder = new Builder(this);
			builder.setTitle(title);
			
			String[] names = new String[cityNameList.size()];
			cityNameList.toArray(names);
			
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The province id is stored in regionId and passed on as the parent for the
					// next level; the picker closes after the next level opens.
					RegionInfo info = citylist.get(item);
					regionId = info.getId();
					areaSelectDialog(regionId,info.getName());
					alertCity.dismiss();
				}
			});
			alertCity = builder.create();
			alertCity.show();
		}
	}

	/**
	 * Kept as fields so the nested item handlers can dismiss the dialog of the level above.
	 */
	private AlertDialog alert = null;
	private AlertDialog alertBlock = null;
	private AlertDialog alertBlock1 = null;
	private AlertDialog alertCity = null;
	
	/**
	 * Holds the id of the most recently picked level, and each picker level overwrites it.
	 */
	private int regionId = 0;
	/**
	 * Holds the final picked area or block id, which onRegister checks and splits into city and
	 * region ids.
	 */
	private int blockId = 0;

	/**
	 * Lists the children of the picked province. If it has none, blockId is reset to 0 and the
	 * label shows only the province, so onRegister will reject it.
	 */
	private void areaSelectDialog(final int cityId,final String cityName) {
		
		final List<RegionInfo> regions = app.getRegionInfo(cityId)
				.getSubRegion();
		List<String> regionList = new ArrayList<String>();
		if (regions == null || regions.size() == 0) {
			blockId = 0;
			lblBlockName.setText(cityName);
			return;
		}
		for (RegionInfo info : regions) {
			regionList.add(info.getName());
		}
		int size = regionList.size();
		title = "选择市级城市";
		regionDialog(regionList.toArray(new String[size]),cityId,cityName);
	}
	public void regionClick(View view){
		citySelectDialog();
	}
	
	/**
	 * Second level. Item positions line up with the RegionInfo list because the names were built
	 * from that list in the same order, and the handler looks the list up again by cityId.
	 */
	private void regionDialog(final String[] items,final int cityId,final String cityName) {
		Builder builder = new Builder(this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				final List<RegionInfo> regions = app.getRegionInfo(cityId)
						.getSubRegion();
				final RegionInfo info = regions.get(item);
				regionId = info.getId();
				String region = items[item];
				final List<RegionInfo> blocks = app.getRegionInfo(regionId)
						.getSubRegion();
				// Closes this level before the next one is built.
				alert.dismiss();
				List<String> blockList = new ArrayList<String>();
				// A city without children ends the pick with blockId 0 and the label "province
				// city".
				if(blocks==null||blocks.size()==0){
					blockId = 0;
					lblBlockName.setText(cityName + " " +region);
					return;
				}
				for (RegionInfo region1 : blocks) {
					blockList.add(region1.getName());
				}
				
				int size = blockList.size();
				final String[] items1 = blockList.toArray(new String[size]);
				
				Builder builderBlock = new Builder(
						RegisterSpecialActivity.this);
				builderBlock.setTitle("选择区域");
				builderBlock.setItems(items1, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {
						final RegionInfo info = blocks.get(item);
						// The area id becomes blockId at once; if it has no children, that id
						// stays and the label shows three names.
						blockId = info.getId();
						final List<RegionInfo> blocks1 = app.getRegionInfo(blockId)
								.getSubRegion();
						List<String> blockList = new ArrayList<String>();
						if(blocks1==null||blocks1.size()==0){
							lblBlockName.setText(cityName + " " +region + " "+ items1[item]);
							return;
						}
						for (RegionInfo region1 : blocks1) {
							blockList.add(region1.getName());
						}
						final String[] items2 = blockList.toArray(new String[blockList.size()]);
						final String region1 = items1[item];
						Builder builderBlock1 = new Builder(
								RegisterSpecialActivity.this);
						builderBlock1.setTitle("选择版块");
						builderBlock1.setItems(items2,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The fourth level sets the final block id and the full
										// four-part label.
										RegionInfo info = blocks1.get(which);
										blockId = info.getId();
										System.out.println("blockId:::::"+blockId);
										lblBlockName.setText(cityName + " "
												+ region + " " + region1 + " " + items2[which]);
										alertBlock1.dismiss();
									}
								});
						alertBlock1 = builderBlock1.create();
						builderBlock1.show();
						alertBlock.dismiss();
					}
				});
				alertBlock = builderBlock.create();
				alertBlock.show();
			}
		});
		alert = builder.create();
		alert.show();
	}

	/**
	 * Single click handler for the sex, recommendation-mode, recommender and agreement views.
	 */
	public void onClick2(View view) {
		
		switch (view.getId()) {

		case R.id.ln_sextype:
			alertSextypeDialog();
			break;
		case R.id.ln_reg_type:
			alertTJTypeDialog();// 推荐方式
			break;
		case R.id.ln_reg_tjr:
			alertTJRDialog();// 推荐人
			break;
		case R.id.tv_talk:
			// Shows the agreement text in a styled dialog; its back button closes it.
			final Dialog dialog2 = new Dialog(this, R.style.TalkDialog);
			dialog2.show();
			View view2 = LayoutInflater.from(this).inflate(R.layout.hefa_talk,
					null);
			dialog2.setContentView(view2);
			Button bn_back2 = (Button) view2.findViewById(R.id.bn_back);
			bn_back2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog2.dismiss();
				}
			});

			break;

		default:
			break;
		}
	}

	private void alertTJTypeDialog() {
		// 推荐方式
		title = "推荐方式";
		Builder builder = new Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.reg_tjtype);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String type = names[item];
				// The item position maps to mark: the first entry gives 1 and the second gives 2.
				mark = item + 1;
				tv_tjtype.setText(type);
				alertTJDialog.dismiss();

				// Mode 1 shows the recommender inputs (ln_2) and mode 2 shows the code input
				// (ln_3).
				if (mark == 1) {
					ln_2.setVisibility(View.VISIBLE);
					ln_3.setVisibility(View.GONE);
					mark = 1;
				}
				if (mark == 2) {
					ln_2.setVisibility(View.GONE);
					ln_3.setVisibility(View.VISIBLE);
					mark = 2;// 推荐码
					//输入的code
					code = tuijian_codeEdit.getText().toString();//获取输入的推荐码
					// 推荐码为空时从服务器获取
					if (code.equals("")) {

						String path = UriUtils.buildAPIUrl("broker/recommondcode");
						System.out.println("path---->" + path);
						FinalHttp http = new FinalHttp();
						http.get(path, new BaseAjaxCallBack() {
							@Override
							public void onSuccess(String t) {
								if (t != null && !t.equals("")) {
									code = t;
									tuijian_codeEdit.setText(t);
								}
							}
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}
						});
					}
				}
			}
		});
		alertTJDialog = builder.create();
		alertTJDialog.show();
	}
	/**
	 * 1-based position of the recommender choice, set from the picker; initData starts it at 1.
	 */
	private int tjr = 1;
	private void alertTJRDialog() {
		title = "推荐人";
		Builder builder = new Builder(this);
		builder.setTitle(title);
		final String[] names = getResources()
				.getStringArray(R.array.reg_tjr);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String type = names[item];
				tjr = item + 1;
				tv_tjr.setText(type);
				// The first entry fills in the logged-in user as recommender, and any other entry
				// clears both fields for manual entry.
				if(item == 0){
					if(app.getLoginUser()!=null){
						txtTJName.setText(app.getLoginUser().getName());
						txtTJPhone.setText(app.getLoginUser().getMobilephone());
					}
				}else{
					txtTJName.setText("");
					txtTJPhone.setText("");
				}
				alertTJDialog.dismiss();
			}
		});
		alertTJDialog = builder.create();
		alertTJDialog.show();
	}

	private void alertSextypeDialog() {
		title = "性别";
		Builder builder = new Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.sex);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String sexname = names[item];
				// The picker position plus one gives the gender code: the first entry gives "1"
				// and the second gives "2".
				sex = (item + 1) + ""; // 1表示男性 2表示女性
				alertSexDialog.dismiss();
				tv_sextype.setText(sexname);
			}
		});
		alertSexDialog = builder.create();
		alertSexDialog.show();
	}
}
