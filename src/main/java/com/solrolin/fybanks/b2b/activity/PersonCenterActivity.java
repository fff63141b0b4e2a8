/*
 * Shows the logged-in broker's personal center. On create it takes the cached login user, requests
 * the broker's full record from the server, and fills the header views when the reply parses.
 * onResume redraws the head image from whatever broker data is current at that moment. Every menu
 * row routes to onTxtClick, which maps the view id to a target screen with extras, or to an action
 * such as an update check, a logout confirmation, or a server check before the distribution
 * screen. That check may open a second-password dialog. On success the dialog stores the password
 * under "Pass2" in shared preferences, and later clicks read that entry to skip the dialog.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.UpdateManager;
import com.solrolin.fybanks.b2b.service.MessageNotificationService;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerInfo;
import com.solrolin.fybanks.b2b.vo.QqShortUrlInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 个人中心页面
 * 
 */
public class PersonCenterActivity extends BaseActivity {

	/** 我的个人信息栏 */
	@ViewInject(id = R.id.person_relative_layout, click = "onTxtClick")
	private RelativeLayout personRelativeLayout;

	// 我的个人信息栏
	@ViewInject(id = R.id.iv_person_head_image)
	private ImageView brokerHeadImg;
	@ViewInject(id = R.id.txt_person_name)
	private TextView brokerName;
	@ViewInject(id = R.id.txt_person_phone)
	private TextView brokerPhone;
	@ViewInject(id = R.id.txt_person_company)
	private TextView txtCompanyName;
	@ViewInject(id = R.id.ic_stat_approve_no)
	private ImageView personStatApproveNo;
	@ViewInject(id = R.id.person_status)
	private TextView brokerAuthStatus;
	@ViewInject(id = R.id.txt_person_store)
	private TextView brokerStore;
	/**
	 * This icon gets its click listener only in shareHouse, which onCreate calls only when a login
	 * user exists.
	 */
	@ViewInject(id = R.id.btn_share1)
	private ImageView btnShare1;
	/** 个人中心返回按钮 */
	@ViewInject(id = R.id.btn_person_previous, click = "onButtonClick")
	private ImageView btnPersonPrevious;

	/** 登录、退出 */
	@ViewInject(id = R.id.btn_login_out, click = "onTxtClick")
	private Button btnLoginOut;

	/** 我的房屋 */
	@ViewInject(id = R.id.rl_myhouses, click = "onTxtClick")
	private RelativeLayout myHouseRelativeLayout;

	/** 二维码名片 */
	@ViewInject(id = R.id.rl_my_ewm, click = "onTxtClick")
	private RelativeLayout rl_my_ewm;

	/** 我的信誉度 */
	@ViewInject(id = R.id.txt_broker_honesty, click = "onTxtClick")
	private RelativeLayout txtBrokerhHonesty;

	/** 通话记录 */
	@ViewInject(id = R.id.txt_broker_call_record, click = "onTxtClick")
	private RelativeLayout txtCallRecord;

	/** 我的积分 */
	@ViewInject(id = R.id.rl_my_integral, click = "onTxtClick")
	private RelativeLayout rl_my_integral;

	/** 我的任务 */
	@ViewInject(id = R.id.rl_mytask, click = "onTxtClick")
	private RelativeLayout rl_mytask;

	/** 我的认证 */
	@ViewInject(id = R.id.rl_my_certification, click = "onTxtClick")
	private RelativeLayout rl_my_certification;
	
	/** 我的分销 */
	@ViewInject(id = R.id.rl_my_fenxiao, click = "onTxtClick")
	private RelativeLayout rl_my_fenxiao;
	/** 我的需求 */
	@ViewInject(id = R.id.rl_myclient_need, click = "onTxtClick")
	private RelativeLayout rl_myclient_need;

	/** 另类注册 */
	@ViewInject(id = R.id.rl_other_reg, click = "onTxtClick")
	private RelativeLayout rl_other_reg;

	/** 修改密码 */
	@ViewInject(id = R.id.txt_broker_modify_pwd, click = "onTxtClick")
	private RelativeLayout txtBrokerModifyPwd;

	/** 系统版本更新 */
	@ViewInject(id = R.id.txt_system_update, click = "onTxtClick")
	private RelativeLayout txtSystemUpdate;

	/** 联系客服 */
	@ViewInject(id = R.id.txt_broker_suggestion, click = "onTxtClick")
	private RelativeLayout txtBrokerSuggestion;

	/** 关于我们 */
	@ViewInject(id = R.id.rl_aboutus, click = "onTxtClick")
	private RelativeLayout rl_aboutus;

	/** 微社区 */
	@ViewInject(id = R.id.txt_broker_hefa_shequ, click = "onTxtClick")
	private RelativeLayout txtBrokerHefaShequ;

	/**
	 * Starts as the cached login user and is then replaced by the parsed server reply, even when
	 * that parse yields null.
	 */
	private BrokerInfo brokerInfo = null;
	/**
	 * Created lazily in onResume, and replaced by a new instance every time showDetail runs.
	 */
	private FinalBitmap finalBitmap;

	private final String pathImage = CommonSdcardUtils.getImagePathHefa()
			+ "/headImg.jpg";

	/**
	 * Holds the last head-image URL built at size D03, by either onResume or showDetail.
	 */
	private String imageUrl;

	// 声明FinalHttp
	FinalHttp http = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center);
		// When there is no login user this whole block is skipped, so no request is sent, no share
		// listener is set, and chainId stays 0.
		brokerInfo = app.getLoginUser();
		if (brokerInfo != null) {
			String brokerDetailUrl = UriUtils.buildAPIUrl("broker/regchain",
					brokerInfo.getBrokerId());
			// A local instance serves this request, so the field http is left untouched.
			FinalHttp http = new FinalHttp();
			http.get(brokerDetailUrl, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					// If parsing returns null, brokerInfo becomes null and later onResume calls
					// skip the head image; showDetail runs only for a non-null result.
					brokerInfo = JsonUtils.jsonToJava(BrokerInfo.class, data);
					if (brokerInfo != null) {
						showDetail(brokerInfo);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Failures go only to the base callback, so the header keeps whatever the
					// layout shows.
					super.onFailure(t, errorNo, strMsg);
				}
			});
			// Runs right away rather than in the callback, so the share icon works whatever the
			// request outcome.
			shareHouse();
			// The role comes from the cached login user, not from the server reply; onTxtClick
			// later passes it on as an extra.
			chainId = brokerInfo.getChainId();
			// 非HY角色显示另类注册和我的分销
			if (chainId != CommonEnum.ChainRole.HY.getValue()) {
				// These two rows are only ever made visible here; an HY role or a missing login
				// leaves them as the layout declares.
				rl_other_reg.setVisibility(View.VISIBLE);
				rl_my_fenxiao.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 加载图片
		if (finalBitmap == null) {
			finalBitmap = FinalBitmap.create(this);
		}
		// On the first resume the request has normally not returned yet, so the cached login data
		// supplies the image and showDetail redraws it later.
		if (brokerInfo != null && brokerInfo.getBrokerHeadImg() != null) {
			imageUrl = UriUtils.buildImageUrl(brokerInfo.getBrokerHeadImg(),
					brokerInfo.getBrokerId(), CommonEnum.ImageSize.D03);
			finalBitmap.display(brokerHeadImg, imageUrl);
		}
	}

	/**
	 * 显示经纪人信息
	 * 
	 * @param brokerInfo
	 */
	private void showDetail(BrokerInfo brokerInfo) {
		// Creates a fresh loader that replaces the one created in onResume.
		finalBitmap = FinalBitmap.create(this);
		imageUrl = UriUtils.buildImageUrl(brokerInfo.getBrokerHeadImg(),
				brokerInfo.getBrokerId(), CommonEnum.ImageSize.D03);
		finalBitmap.display(brokerHeadImg, imageUrl);
		brokerName.setText(brokerInfo.getName());
		brokerPhone.setText(brokerInfo.getMobilephone());
		// The label text is looked up from the numeric auth status through findLabel.
		brokerAuthStatus.setText(CommonEnum.BrokerAuthStatus.findLabel(brokerInfo
				.getAuthStatus()));
		// The icon switches only for the ISPASSED status; any other status keeps the icon set by
		// the layout.
		if (brokerInfo.getAuthStatus() == CommonEnum.BrokerAuthStatus.ISPASSED.getValue()) {
			personStatApproveNo.setImageResource(R.drawable.ic_stat_approve_yes);
		}

		// An empty company hides the view, and nothing in this class shows it again.
		if (!StringUtils.isEmpty(brokerInfo.getCompany())) {
			txtCompanyName.setText(brokerInfo.getCompany());
		} else {
			txtCompanyName.setVisibility(View.GONE);
		}
		// For example, store "A" with region "B" displays as "A(B)", while an empty store displays
		// just "B".
		if (StringUtils.isEmpty(brokerInfo.getStore())) {
			// 门店为空，直接显示区域
			brokerStore.setText(brokerInfo.getRegion());
		} else {
			brokerStore.setText(brokerInfo.getStore() + "("
					+ brokerInfo.getRegion() + ")");
		}
	}

	/** 界面按钮点击事件 */
	public void onButtonClick(View v) {
		// Only the back button is handled; any other id does nothing.
		switch (v.getId()) {
		// 个人信息界面返回键的监听
		case R.id.btn_person_previous:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Set in onCreate, then passed to the password and certification screens.
	 */
	private int chainId; // 角色类型

	/** 文本按钮点击事件 */
	public void onTxtClick(View v) {
		// Without a login user every row click is ignored, including logout.
		if (app.getLoginUser() == null) {
			return;
		}
		int brokerId = app.getLoginUser().getBrokerId();
		app.getLoginUser().getMobilephone();
		// Stays null for the cases that act on their own (update, distribution, logout), so the
		// final startActivity is skipped for them.
		Intent intent = null;
		switch (v.getId()) {
		// 个人资料
		case R.id.person_relative_layout:
			intent = new Intent(PersonCenterActivity.this, BrokerInfoActivity.class);
			// Passed as an int here and to the house and call-record screens, but the
			// certification case passes it as a String.
			intent.putExtra("brokerId", brokerId);
			break;
		// 修改密码
		case R.id.txt_broker_modify_pwd:
			intent = new Intent(PersonCenterActivity.this, UpdatePasswordActivity.class);
			intent.putExtra("chainId", chainId);
			break;
		// 系统版本更新
		case R.id.txt_system_update:
			// The update check runs in place; no screen is opened from here.
			new UpdateManager(this).checkUpdateInfo();
			break;
		// 关于我们
		case R.id.rl_aboutus:
			intent = new Intent(PersonCenterActivity.this, AboutUsActivity.class);
			break;
		// 我的信誉度
		case R.id.txt_broker_honesty:
			intent = new Intent(PersonCenterActivity.this,
					PersonScoreActivity.class);
			break;
		// 我的房屋
		case R.id.rl_myhouses:
			intent = new Intent(PersonCenterActivity.this,
					MyHouseListActivity.class);
			intent.putExtra("brokerId", brokerId);
			break;
		// 我的需求
		case R.id.rl_myclient_need:
			intent = new Intent(PersonCenterActivity.this,
					MyRequirementListActivity.class);
			break;
		// 另类注册
		case R.id.rl_other_reg:
			intent = new Intent(PersonCenterActivity.this,
					RegisterGradeActivity3.class);
			break;
		// 我的任务
		case R.id.rl_mytask:
			intent = new Intent(PersonCenterActivity.this,
					MyTaskActivity.class);
			break;
		case R.id.rl_my_fenxiao://我的分销
			// The session id becomes the last path segment. A reply of "1" leads to setting up a
			// second-level password; any other non-null reply falls through to the stored-password
			// check.
			String url = UriUtils.buildAPIUrl("broker/validpwd") + "/" + app.getSid();
			// Replaces the field instance, which checkLogout later reuses for the logout request.
			http=new FinalHttp();
			http.get(url, new BaseAjaxCallBack() {
				public void onSuccess(String data) {
					super.onSuccess(data);
					if(data!=null){
						if(data.equals("1")){
								String findPath = UriUtils.buildAPIUrl("broker/backtwo");
								Intent intent = new Intent(PersonCenterActivity.this,ModifySecretActivity.class);
								intent.putExtra("title", "二级密码设置");
								intent.putExtra("type", "3");
								intent.putExtra("findPath", findPath);
								startActivity(intent);
							}else{
								// Reads the preferences file named after the app in mode 0
								// (MODE_PRIVATE), the same file that builderDialog writes to.
								SharedPreferences preferences = getSharedPreferences(app.getAppName(), 0);
								String Pass3 = preferences.getString("Pass2", null);
								// With no stored password the dialog is shown; a stored value
								// opens the income screen directly, without another server call.
								if (Pass3 == null) {
									builderDialog();
								}else{
									Intent intent = new Intent(PersonCenterActivity.this,MyIncomeActivity2.class);
									startActivity(intent);
								}
							}
					}
				}
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
			// Navigation for this row happens only inside the asynchronous callback above.
			break;
		// 我的积分
		case R.id.rl_my_integral:
			intent = new Intent(PersonCenterActivity.this,
					MyIntegralActivity.class);
			break;
		// 我的认证
		case R.id.rl_my_certification:
			intent = new Intent(PersonCenterActivity.this,
					MyCertificationActivity.class);
			intent.putExtra("brokerId", brokerId + "");
			intent.putExtra("chainId", chainId);
			break;
		// 通话记录
		case R.id.txt_broker_call_record:
			intent = new Intent(PersonCenterActivity.this,
					CallRecordActivity.class);
			intent.putExtra("brokerId", brokerId);
			break;
		// Opens the community page in the in-app web view, with a fixed title and article title.
		case R.id.txt_broker_hefa_shequ:
			intent = new Intent(PersonCenterActivity.this,
					BaseWebViewActivity.class);
			intent.putExtra("url",
					"http://wsq.qq.com/reflow/240873977?_wv=1&filterType=&source=custom");
			intent.putExtra("title", "宏达社区");
			intent.putExtra("artivle_title", "宏达社区经纪人交流平台");
			break;
		// 联系客服
		case R.id.txt_broker_suggestion:
			intent = new Intent(PersonCenterActivity.this,
					BaseWebViewActivity.class);
			intent.putExtra("url", "http://cs.ecqun.com/mobile/rand?id=548852");
			intent.putExtra("title", "联系客服");
			intent.putExtra("artivle_title", "suggest");
			break;
		// 二维码
		case R.id.rl_my_ewm:
			intent = new Intent(PersonCenterActivity.this,
					MyEWMCodeActivity.class);
			break;
		// 登出
		case R.id.btn_login_out:
			// Logout goes through a confirmation dialog, so no intent is built for this row.
			checkLogout();
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	/**
	 * Shows the second-password dialog. On confirm, the typed password is sent to
	 * "broker/comparison". A reply of "0" stores it and opens the income screen; a reply of "1"
	 * shows an error toast; any other reply leaves the dialog open without feedback.
	 */
	private void builderDialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.two_pwd_in, null);
		final EditText ed_pwd=(EditText)view.findViewById(R.id.ed_pwd);
		Button bn_in=(Button)view.findViewById(R.id.bn_in);
		Button bn_cancel=(Button)view.findViewById(R.id.bn_cancel);
		WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
		final Dialog popView = new Dialog(PersonCenterActivity.this,R.style.dialog);
		// The size is derived from the display; for example, a 1080x1920 display gives a 980x640
		// content area.
		popView.setContentView(view, new LinearLayout.LayoutParams(display.getWidth()-100, display.getHeight()/3));
		popView.show();
		bn_in.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Empty input is rejected locally, so no request is sent.
				if(StringUtils.isEmpty(ed_pwd.getText().toString())){
					Toast.makeText(PersonCenterActivity.this, "输入密码不能为空", Toast.LENGTH_SHORT).show();
					ed_pwd.requestFocus();
				}else{
					http=new FinalHttp();
					// Uri.encode keeps characters such as '/' in the password from splitting the
					// URL path.
					String url = UriUtils.buildAPIUrl("broker/comparison") + "/" + app.getSid() + "/"+Uri.encode(ed_pwd.getText().toString());
					http.get(url, new BaseAjaxCallBack() {
						public void onSuccess(String data) {
							super.onSuccess(data);
							if(data!=null){
								if(data.equals("0")){
									SharedPreferences preferences = getSharedPreferences(app.getAppName(), 0);
									SharedPreferences.Editor editor = preferences.edit();
									editor.putString("Pass2", ed_pwd.getText().toString());
									// commit writes synchronously before navigating, so the next
									// distribution click already sees "Pass2".
									editor.commit();
									popView.dismiss();
									Intent intent = new Intent(PersonCenterActivity.this,MyIncomeActivity2.class);
									startActivity(intent);
								}
								if(data.equals("1")){
									Toast.makeText(PersonCenterActivity.this, "密码不正确", Toast.LENGTH_SHORT).show();
									ed_pwd.requestFocus();
								}
							}
						}
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
				}
			}
		});
		bn_cancel.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				popView.dismiss();
			}
		});
		
	}

	/** qq登陆 */
	public Tencent mTencent;
	/**
	 * BaseUiListener drops null and empty responses; this override logs the elapsed time and then
	 * stores the token and opens the community page.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref",
					"AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
		}
	};

	private void loginQQ() {
		// The Tencent instance is created once and reused by later logins.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					PersonCenterActivity.this);
		}
		onClickLogin();
	}

	private void onClickLogin() {
		// Requests the "all" scope and reports the result to loginListener.
		mTencent.login(PersonCenterActivity.this, "all", loginListener);
	}

	/**
	 * getString throws JSONException when a key is missing, and the catch swallows it, so a
	 * missing or empty field opens nothing.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				// Credentials are set on the Tencent instance and also passed to the web view as
				// extras.
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);

				Intent intent = new Intent(PersonCenterActivity.this,
						BaseWebViewActivity.class);
				intent.putExtra("url",
						"http://wsq.qq.com/reflow/240873977?_wv=1&filterType=&source=custom");
				intent.putExtra("title", "宏达社区");
				intent.putExtra("access_token", token);
				intent.putExtra("openid", openId);
				intent.putExtra("expires_in", expires);
				intent.putExtra("artivle_title", "宏达社区经纪人交流平台");
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Adapts IUiListener so subclasses only override doComplete; errors and cancellation are
	 * ignored.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				return;
			}
			// The SDK response is expected to be a JSONObject at this point.
			JSONObject jsonResponse = (JSONObject) response;
			// An empty object is treated like no response and never reaches doComplete.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				return;
			}
			doComplete((JSONObject) response);
		}

		/**
		 * No-op by default; loginListener supplies the real handling.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	/** 登出 */
	private void checkLogout() {
		// Builds the confirmation dialog; nothing changes unless the positive button is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出登录吗?\n将接收不到宏达置业系统推送给您的信息!");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton("退出",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 停止服务
						Intent intent = new Intent(PersonCenterActivity.this,
								MessageNotificationService.class);
						// The notification service is stopped with the current session id as an
						// extra.
						intent.putExtra("sid", app.getSid());
						stopService(intent);
						String logoutUrl = UriUtils.buildAPIUrl("broker/logout");
						AjaxParams params = new AjaxParams();
						params.put("sid", app.getSid());
						params.put("uid",String.valueOf(app.getLoginUser().getBrokerId()));
						// The server reply is ignored and the local logout follows immediately,
						// without waiting for it.
						http.get(logoutUrl, params, new BaseAjaxCallBack());
						logout();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * 分享
	 */
	public void shareHouse() {
		// Each call replaces any earlier listener on the share icon.
		btnShare1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new info object is made per click, and its message serves as both the title
				// URL and the tail of the shared text.
				urlInfo = new QqShortUrlInfo();
				urlInfo.setMsg("http://www.estate-app.example/about/wapappdownload.html");
				showShare(urlInfo);
			}
		});
	}

	private QqShortUrlInfo urlInfo;

	/*
	 * 实现分享的方法
	 */
	public void showShare(QqShortUrlInfo urlInfo) {
		// The SDK is initialised before the share panel is configured.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭SSO授权
		oks.disableSSOWhenAuthorize();
		// Uses the app logo and name for the share notification.
		oks.setNotification(R.drawable.logo, getString(R.string.app_name));

		oks.setTitle("【宏达置业手机APP】，房产中介必备售房神器");// 信息标题
		oks.setTitleUrl(urlInfo.getMsg());// 标题Url
		oks.setText("我正在使用房源销售神器【宏达置业APP】，找房卖房房产交易很方便，还有超过55%的佣金，你也来试试看吧！"
				+ urlInfo.getMsg());// 信息内容
		oks.setImageUrl("http://www.estate-app.example/images/about/app.gif");// 图片链接
		// The link attached to the shared content, separate from the title URL taken from urlInfo.
		oks.setUrl("http://m.estate-app.example/index.do");
		oks.setComment("中国首家和唯一的MLS平台，房地产经纪人专业真实房源共享库");
		// 网站名
		oks.setSite(getString(R.string.app_name));
		// 网站路径
		oks.setSiteUrl("http://www.estate-app.example");
		// 设置静默分享
		oks.setSilent(true);
		// 启动分享GUI
		oks.show(this);
	}
}
