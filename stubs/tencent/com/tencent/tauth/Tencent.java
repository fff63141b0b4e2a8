// Stand-in for the QQ sign-in SDK: there is no sign-in, so login always answers onCancel and no
// token or open id is handed out. Replaces com.tencent.tauth.Tencent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		// Cancels at once; the real login shows QQ sign-in.
		listener.onCancel();
	}

	public void setAccessToken(String token, String expires) {
	}

	public void setOpenId(String openId) {
	}
}
