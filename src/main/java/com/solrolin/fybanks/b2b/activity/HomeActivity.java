/*
 * Home screen that checks the server for a newer app version and may offer an upgrade, registers
 * for push messages, and builds an article image carousel with indicator dots from the
 * "apparticle" response. Menu buttons open list screens, and four of them pass through
 * checkAndLogin first. From onStart to onStop, a single background thread advances currImageIndex
 * every two seconds and posts to the handler, which turns the pager on the UI thread.
 * currImageIndex is shared by that task, the page listener, the dots and the image click handler,
 * so each of them stays in step with the shown page.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.ArticleInfo;
import com.solrolin.fybanks.b2b.vo.ArticleParamResponse;
import com.solrolin.fybanks.b2b.vo.VersionInfo;
import com.solrolin.pigeon.common.NotificationService;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 首页
 */
public class HomeActivity extends OldBaseActivity {
	/**
	 * Used by MsgReceiver to request a count for the logged-in broker.
	 */
	private NotificationService notificationService;
	/**
	 * Registered in registerMSG for the UPDATE_LISTVIEW action.
	 */
	private MsgReceiver updateListViewReceiver;
	/**
	 * ViewInject binds each view by id and routes its clicks to onClick(View) by method name.
	 */
	@ViewInject(id=R.id.btn_new_house,click="onClick")
	private View btnNewHouse;
	@ViewInject(id = R.id.btn_rent_house, click = "onClick")
	private View btnRemtHouse;
	@ViewInject(id = R.id.btn_second_house, click = "onClick")
	private View btnSecondHouse;
	@ViewInject(id = R.id.btn_cooperation, click = "onClick")
	private View btnCooperation;
	@ViewInject(id = R.id.btn_link_member, click = "onClick")
	private View btnLinkMember;
	@ViewInject(id = R.id.btn_subscription_center, click = "onClick")
	private View btnSubscriptionCenter;
	@ViewInject(id = R.id.btn_person_center, click = "onClick")
	private View btnPersonCenter;
	
	private ViewPager viewPager;
	private FinalBitmap finalBitmap;
	/**
	 * Page cache indexed by carousel position; showDetail sizes it to imageList, and getImageView
	 * fills it lazily.
	 */
	private ImageView[] imageViews = null;
	/**
	 * One dot per image, created only when there is more than one image.
	 */
	private List<View> navDots = new ArrayList<View>();
	// 显示当前的图片号码
	private int currImageIndex = 0;
	/**
	 * Dot highlighted last, so setCurrentNavDot can reset it to gray.
	 */
	private int prevImageIndex = 0;
	// 显示图片张数
	private int imageCount = 0;
	/**
	 * Placeholder page used when a position falls outside imageViews; with zero images the adapter
	 * still reports one page, and position 0 lands here.
	 */
	private ImageView noImageView;
	private List<ArticleInfo> imageList = new ArrayList<ArticleInfo>();
	/**
	 * Shared client used by checkSystemUpgrade; onCreate makes its own local one.
	 */
	FinalHttp http = new FinalHttp();
	/**
	 * Filled and sent by the push registration callbacks in registerMSG.
	 */
	Message m = null;
	
	/** 切换到当前图片 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created this handler, the activity's thread, so ScrollTask
			// can change the page from its worker thread just by posting an empty message.
			viewPager.setCurrentItem(currImageIndex);
		}
	};

	/**
	 * A new executor is made in each onStart, because onStop shuts the previous one down.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		// Must exist before getImageView loads carousel images.
		finalBitmap = FinalBitmap.create(this);
		// 版本检测
		checkSystemUpgrade();
		// 信鸽注册
		registerMSG();
		// 取得广告信息
		String detailUrl = UriUtils.buildAPIUrl("apparticle");
		FinalHttp http = new FinalHttp();
		http.get(detailUrl, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				ArticleParamResponse reponse = JsonUtils.jsonToJava(ArticleParamResponse.class, data);
				// The carousel is built only after this response arrives.
				showDetail(reponse);
			}
		});
		
		
	}
	
	/**
	 * 检查用户是否登录
	 * 若未登录，则转向到登录页面；否则直接转向下一个页面
	 * @param intent 下个页面Intent对象
	 */
	private void checkAndLogin(Intent intent) {
		// An empty session id counts as logged out: LoginActivity is started with the intended
		// screen as "origin_intent", and this screen finishes.
		if (StringUtils.isEmpty(app.getSid())) {
			//未登录
			Intent loginIntent  = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("origin_intent", intent);
			startActivity(loginIntent);
			finish();
		} else {
			//已登录
			startActivity(intent);
		}
	}

	public void onClick(View v) {
		// Second-hand, new and rental house lists open directly; cooperation, linked members,
		// subscriptions and the personal centre go through checkAndLogin.
		switch (v.getId()) {
		case R.id.btn_second_house:
			Intent secondHouseSearchIntent = new Intent(this, HouseListActivity.class);
			startActivity(secondHouseSearchIntent);
			break;
		case R.id.btn_cooperation:
			Intent cooperationIntent = new Intent(this, HouseCooperationActivity.class);
			checkAndLogin(cooperationIntent);
			break;
		case R.id.btn_link_member:
			Intent linkMemberIntent = new Intent(this, LinkMemberListActivity.class);
			linkMemberIntent.putExtra("targetBrokerId", 0);
			checkAndLogin(linkMemberIntent);
			break;
		case R.id.btn_new_house:
			Intent newHouseSearchIntent = new Intent(this, NewHouseListActivity.class);
			startActivity(newHouseSearchIntent);
			break;
		case R.id.btn_rent_house:
			Intent rentHouseSearchIntent = new Intent(this, RentHouseListActivity.class);
			startActivity(rentHouseSearchIntent);
			break;
		case R.id.btn_subscription_center:
			Intent subIntent = new Intent(this, SubscriptionCenterActivity.class);
			checkAndLogin(subIntent);
			break;
		case R.id.btn_person_center:
			Intent percenterIntent = new Intent(this, PersonCenterActivity.class);
			checkAndLogin(percenterIntent);
			break;
		default:
			break;
		}
	}
	

	private void checkSystemUpgrade() {
		// The version endpoint is addressed by the configured app_name.
		String apiUrl = UriUtils.buildAPIUrl("version", B2BApp.getInstance().getConfig("app_name"));
			http.get(apiUrl, null, new BaseAjaxCallBack() {

				@Override
				public void onSuccess(String data) {
					// app_version must hold at least three dot-separated integers, or parsing
					// throws here.
					String[] vers = B2BApp.getInstance().getConfig("app_version").split("\\.");
					//转换为各自版本号
					int major = Integer.parseInt(vers[0]);
					int minor = Integer.parseInt(vers[1]);
					int build = Integer.parseInt(vers[2]);
					final VersionInfo versionInfo = JsonUtils.jsonToJava(VersionInfo.class, data);
					//获得服务端当前版本号，与客户端进行比较，若前者大于后者则进行提示
					if (versionInfo != null) {
						// Compares major, then minor, then build: local 1.2.3 against server 1.3.0
						// gives equal majors and 3 > 2, so the dialog shows; server 1.2.3 shows
						// nothing.
						if (versionInfo.getMajor() > major || //主版本号大
								(versionInfo.getMajor() == major && versionInfo.getMinor() > minor) || //主版本号相同，副版本号大
								(versionInfo.getMajor() == major && versionInfo.getMinor() == minor && versionInfo.getBuild() > build)) { //主副版本号相同，补丁版本号较大
							AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
							builder.setMessage("示例应用有最新版本，建议您立即更新系统！");
							builder.setTitle("新版本提醒");
							builder.setIcon(android.R.drawable.ic_dialog_info);
							// The positive button ("later") only dismisses the dialog.
							builder.setPositiveButton("稍后更新", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							// The negative button ("now") opens the server's upgrade URL with
							// ACTION_VIEW.
							builder.setNegativeButton("现在更新", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//启动浏览器下载最新版本
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(versionInfo.getUpgradeUrl()));
									startActivity(intent);
									dialog.dismiss();
								}
							});
							builder.create().show();
						}
					}
				}	
			});
	}
	
	private void showDetail(ArticleParamResponse reponse) {
		// Overwritten below by the number of entries actually copied.
		imageCount = reponse.getTotalSize();
		// 检索图片地址清单
		List<ArticleInfo> images = reponse.getData();
		if (images != null) {
			for (ArticleInfo image : images) {
				// Copies id, content, author and title, and replaces the image path with a full
				// URL at size A01.
				ArticleInfo newImage = new ArticleInfo();
				newImage.setArticleId(image.getArticleId());
				newImage.setContent(image.getContent());
				newImage.setCreateUserName(image.getCreateUserName());
				newImage.setTitle(image.getTitle());
				String imageUrl =  UriUtils.buildImageUrl(image.getImagePath(), image.getArticleId(), CommonEnum.ImageSize.A01);
				newImage.setImagePath(imageUrl);
				imageList.add(newImage);
			}
		}

		// 如果图片不存在时的图片显示处理
		noImageView = new ImageView(this);
		noImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		noImageView.setImageResource(R.raw.noimg);
		
		imageCount = imageList.size();
		// Sized from imageList, so index i in imageViews and in imageList refer to the same
		// article.
		imageViews = new ImageView[imageCount];
		//展示图片
		showImageViewPager();
		//展示指示点
		showNavDots();
	}
	
	private void showNavDots() {
		LinearLayout rl = (LinearLayout) findViewById(R.id.layout_article_dots);
		//仅当图片数大于1时显示
		if (imageCount > 1) { 
			for (int i = 0; i < imageCount; i++) {
				View vDot = new View(this);
				vDot.setBackgroundColor(Color.GRAY);
				// Each dot is 8 by 8 pixels with 2-pixel side margins.
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(8, 8);
				lps.setMargins(2, 0, 2, 0);
				rl.addView(vDot, lps);
				// The tag carries the dot's index, so each listener reads its own position.
				vDot.setTag(i);
				vDot.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Integer pos = (Integer) v.getTag();
						viewPager.setCurrentItem(pos);
						setCurrentNavDot(pos);
					}
				});
				navDots.add(vDot);
			}
			//初始当前指示点
			setCurrentNavDot(currImageIndex);
		} else {
			rl.setVisibility(View.INVISIBLE);
		}
	}

	private void showImageViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_article_image);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The view leaves the container but stays cached in imageViews, so returning to
				// the page reuses the loaded bitmap.
				container.removeView(imageViews[position]);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = getImageView(position);
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the article at currImageIndex, not at the tapped position; the
						// check stops the placeholder page, shown when the list is empty, from
						// reading past the list.
						if (currImageIndex >= imageList.size()) {
							return;
						}
						ArticleInfo info = imageList.get(currImageIndex);
						Intent intent = new Intent(HomeActivity.this, ArticleDetailActivity.class);
						intent.putExtra("articleId", info.getArticleId());
						startActivity(intent);
					}
				});
				container.addView(v);
				return v;
			}
			
			@Override
			public int getCount() {
				// Returns 1 when there are no images, so the placeholder page appears.
				return imageCount > 0 ? imageCount : 1;
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				// Manual swipes update currImageIndex through setCurrentNavDot, so auto-scrolling
				// continues from the page the user picked.
				setCurrentNavDot(pos);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
	}
	
	/**
	 * Records the index even when there are no dots, because ScrollTask and the image click read
	 * it; moving from 2 to 0 grays dot 2 and whites dot 0, and when both are the same the white
	 * setting applies last and stays.
	 */
	private void setCurrentNavDot(int position) {
		currImageIndex = position;
		//仅当图片数量超过1才设置
		if (imageCount > 1) {
			navDots.get(prevImageIndex).setBackgroundColor(Color.GRAY);
			navDots.get(position).setBackgroundColor(Color.WHITE);
		}
		prevImageIndex = position;
	}

	private ImageView getImageView(int position) {
		// 取得图片显示
		if (imageViews == null) {
			// Allocates the cache if this runs before showDetail has created it.
			imageViews = new ImageView[imageCount];
		}
		ImageView view;

		if (position < 0 || position >= imageViews.length) {
			// 如果图片不存在时的图片显示处理
			view = (noImageView);
		} else {
			view = imageViews[position];
			// Each position builds its ImageView and starts its image load only once.
			if (view == null) {
				String imageUrl = imageList.get(position).getImagePath();
				view = new ImageView(this);
				// 居中截图显示
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				finalBitmap.display(view, imageUrl);
				imageViews[position] = view;
			}
		}
		return view;
	}

	private class ScrollTask implements Runnable {

		public void run() {
			// Does nothing until the carousel exists and has articles.
			if (viewPager == null || imageList.isEmpty()) {
				return;
			}
			synchronized (viewPager) {
				// Wraps the index back to 0 after the last image, e.g. with 3 images it steps 0,
				// 1, 2, 0. An empty list is skipped above, so the modulo never divides by zero.
				currImageIndex = (currImageIndex + 1) % imageList.size();
				// The message carries no data; the handler reads currImageIndex itself.
				handler.obtainMessage().sendToTarget();
			}
		}

	}
	@Override
	protected void onStart() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First step after 1 second, then every 2 seconds on one background thread.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Stops later runs; onStart creates a new executor.
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	
	//======消息推送======-======消息推送======-======消息推送======-======消息推送======-======消息推送======-======消息推送======-======消息推送======-======消息推送======
	public void registerMSG() {
		XGPushConfig.enableDebug(this, false);
		// 广播被调用 刷新广播
		notificationService = NotificationService.getInstance(this);
		updateListViewReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.solrolin.fybanks.b2b.activity.UPDATE_LISTVIEW");
		registerReceiver(updateListViewReceiver, intentFilter);
		// 信鸽注册，使用handler用来管理信鸽消息的处理
		Handler handler = new HandlerExtension(this);
		m = handler.obtainMessage();
		// The push tag is the logged-in broker id, or 0 when nobody is logged in.
		int tagId = 0;
		if (app.getLoginUser() != null) {
			tagId = app.getLoginUser().getBrokerId();
		}
		XGPushConfig.setAccessId(this, 0L);
		XGPushConfig.setAccessKey(this, "YOUR_ACCESS_KEY");

		XGPushManager.setTag(this, tagId + "");
		// 启动信鸽服务
		XGPushManager.registerPush(this, new XGIOperateCallback() {

			@Override
			public void onSuccess(Object data, int flag) {
				Log.w("TPush", "+++ register push sucess. token:" + data);
				// The same message m is filled and sent by whichever callback fires.
				m.obj = "+++ register push sucess. token:" + data;
				m.sendToTarget();

				CacheManager.getRegisterInfo(HomeActivity.this);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {

				Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
				m.obj = "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg;
				m.sendToTarget();
			}
		});
	}

	/**
	 * 防止内存溢出采取的静态类
	 */
	private static class HandlerExtension extends Handler {

		/**
		 * Weak reference, so the handler does not keep the activity alive.
		 */
		WeakReference<HomeActivity> mActivity;

		HandlerExtension(HomeActivity activity) {
			mActivity = new WeakReference<HomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HomeActivity activity = mActivity.get();
			if (msg != null) {
				// Logs the text placed in obj by the registration callbacks.
				Log.w("TPush", msg.obj.toString());
			}
		}

	}

	public class MsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Requests the count for the logged-in broker id, or 0, then unregisters, so each
			// registration handles one broadcast.
			int tagId = 0;
			if (app.getLoginUser() != null) {
				tagId = app.getLoginUser().getBrokerId();
			}
			notificationService.getCount(tagId);
			context.unregisterReceiver(this);
		}
	}
}
