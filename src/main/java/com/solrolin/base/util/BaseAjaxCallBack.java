/*
 * Default afinal HTTP callback for string responses that only writes the outcome to the Android
 * log: verbose on success, error with the throwable on failure.
 */
package com.solrolin.base.util;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 接口请求回调基类：记录请求结果
 */
public class BaseAjaxCallBack extends AjaxCallBack<String> {

	@Override
	public void onSuccess(String t) {
		Log.v(BaseAjaxCallBack.class.getSimpleName(), "success: " + t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Log.e(BaseAjaxCallBack.class.getSimpleName(), "failure " + errorNo + ": " + strMsg, t);
	}
}
