/*
 * Runs a background polling loop that fetches notification messages for the current session id
 * from the API every two minutes. Each pass runs three steps in order: parsed messages are pushed
 * onto a shared stack, every stacked message is saved to the local notification store under a
 * category, then the stack is drained into system notifications. Saving has to come before
 * draining, because saving reads the stack without removing anything. onCreate reads the sid from
 * the app and starts the thread, onStartCommand replaces the sid from the start intent, and
 * onDestroy clears the loop flag and interrupts the thread.
 */
package com.solrolin.fybanks.b2b.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.HouseCooperationActivity;
import com.solrolin.fybanks.b2b.activity.RequestReceiveActivity;
import com.solrolin.fybanks.b2b.activity.RequestSendActivity;
import com.solrolin.fybanks.b2b.activity.SubscriptionHouseActivity;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.NotificationMessage;
import com.solrolin.pigeon.common.NotificationService;
import com.solrolin.pigeon.po.XGNotification;

import java.util.List;
import java.util.Stack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.codehaus.jackson.type.TypeReference;

public class MessageNotificationService extends Service {
	private NotificationManager notificationManager = null;
	/**
	 * Loop condition for the polling thread; onDestroy sets it false so the loop does not start
	 * another pass.
	 */
	private boolean isRunning = true;
	private Stack<NotificationMessage> messageStack = new Stack<NotificationMessage>();
	/**
	 * 1000 * 60 * 2 = 120000 ms, so the loop sleeps two minutes between passes.
	 */
	private int interval = 1000 * 60 * 2;
	FinalHttp http = new FinalHttp();
	/**
	 * While this is null or empty, getNewMessage sends no request, and the stack stays as it was.
	 */
	private String sid = null;

	/**
	 * 后台线程，随服务创建启动，运行到服务销毁
	 */
	private Thread msgThread = new Thread(new Runnable() {
		@Override
		public void run() {
			while (isRunning) {
				getNewMessage();
				keepMessages();
				sendNotification();
				try {
					Thread.sleep(interval);
				} catch (InterruptedException e) {
					// onDestroy interrupts the thread, so an interrupted sleep ends the thread at
					// once instead of waiting out the interval.
					return;
				}
			}
		}
	});

	public void getNewMessage() {
		if (!StringUtils.isEmpty(sid)) {
			// 有效用户,才请求
			AjaxParams params = new AjaxParams();
			params.put("sid", sid);
			// getSync blocks the calling thread, which here is the polling thread. A null or empty
			// reply adds nothing.
			String json= (String) http.getSync(UriUtils.buildAPIUrl("notification"), params);
			if (!StringUtils.isEmpty(json)) {
				Log.v("http request nofication resource:", json);
				List<NotificationMessage> msgList = JsonUtils.jsonToJava(new TypeReference<List<NotificationMessage>>() {}, json);
				if (msgList != null) {
					// addAll pushes in list order, so the last message in the reply is on top and
					// is popped first.
					this.messageStack.addAll(msgList);
				}
			}
		}
	}

	/**
	 * 收到的消息存入本机的信息中心（订阅房源 1、人脉申请 2、合作 3）
	 */
	private void keepMessages() {
		// The broker id is read again on each pass, so messages are stored under whoever is logged
		// in at that moment.
		int brokerId = B2BApp.getInstance().getLoginUser().getBrokerId();
		for (NotificationMessage message : messageStack) {
			XGNotification notification = new XGNotification();
			notification.setTitle(message.getTitle());
			notification.setContent(message.getContent());
			// Category mapping: HOUSE gives 1, either friend type gives 2, and every other type,
			// including both cooperation types, gives 3.
			if (message.getType() == CommonEnum.NotificationMessageType.HOUSE.getValue()) {
				notification.setRelated_type(1);
			} else if (message.getType() == CommonEnum.NotificationMessageType.FRIEND_RECEIVE.getValue()
					|| message.getType() == CommonEnum.NotificationMessageType.FRIEND_SEND.getValue()) {
				notification.setRelated_type(2);
			} else {
				notification.setRelated_type(3);
			}
			NotificationService.getInstance(this).save(brokerId, notification);
		}
	}

	protected void sendNotification() {
		// Empties the stack, newest push first. Because notify uses the type as its id, a later
		// call replaces an earlier one of the same type. With a reply [A, B] of one type, B is
		// shown, then A replaces it.
		while (!this.messageStack.isEmpty()) {
			NotificationMessage message = this.messageStack.pop();
			this.showNotification(message);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only runs as a started service.
		return null;
	}

	/***
	 * Service第一次创建的时候调用
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Initial sid from the app; a later onStartCommand overwrites it.
		sid=B2BApp.getInstance().getSid();
		this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		msgThread.start();
	}

	/***
	 * 每次Service启动的时候被调用
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// getStringExtra returns null when the extra is absent, so a start intent without
			// "sid" stops further requests.
			sid=intent.getStringExtra("sid");
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Removes only the notification whose id, that is whose message type, is 1.
		this.notificationManager.cancel(1);
		isRunning = false;
		// Wakes the thread from its sleep so that run returns.
		msgThread.interrupt();
		this.msgThread = null;
	}

	/**
	 * 显示通知
	 */
	public void showNotification(NotificationMessage message) {
		Notification notification = new Notification();
		notification.icon = R.drawable.logo;
		notification.tickerText = message.getTitle();
		notification.when = System.currentTimeMillis();
		notification.defaults |= Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();

		// A type matching none of these branches keeps the empty Intent created above, which names
		// no activity.
		if (message.getType() == CommonEnum.NotificationMessageType.HOUSE
				.getValue()) {// 房源
			intent = new Intent(this, SubscriptionHouseActivity.class);
		} else if (message.getType() == CommonEnum.NotificationMessageType.FRIEND_RECEIVE
				.getValue()) {// 好友受理
			intent = new Intent(this, RequestReceiveActivity.class);
		} else if (message.getType() == CommonEnum.NotificationMessageType.FRIEND_SEND
				.getValue()) {// 好友发送
			intent = new Intent(this, RequestSendActivity.class);
		} else if (message.getType() == CommonEnum.NotificationMessageType.COOPERATION_RECEIVE
				.getValue()) {// 合作房源:受理
			intent = new Intent(this, HouseCooperationActivity.class);
			// The same activity serves both cooperation cases; the "type" extra tells them apart,
			// 2 for receive and 1 for send.
			intent.putExtra("type", 2);
		} else if (message.getType() == CommonEnum.NotificationMessageType.COOPERATION_SEND
				.getValue()) {// 合作房源:发送
			intent = new Intent(this, HouseCooperationActivity.class);
			intent.putExtra("type", 1);
		}
		intent.putExtra("nm", message);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); 
		// The message type is the request code and extras are updated, so each type's
		// PendingIntent carries its latest message.
		PendingIntent contentIntent = PendingIntent.getActivity(this, message.getType(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this,message.getTitle(),message.getContent(),contentIntent);
		
		// The message type is the notification id, so each type shows at most one notification at
		// a time.
		notificationManager.notify(message.getType(), notification);
	}
}
