// Stand-in for the XG push SDK: there is no push service, so a registration always fails.
// Replaces com.tencent.android.tpush.XGPushManager.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {
	/** The error code that a registration answers with. */
	private static final int NO_PUSH_SERVICE = -1;

	private XGPushManager() {
	}

	public static void setTag(Context context, String tag) {
	}

	public static void registerPush(Context context, XGIOperateCallback callback) {
		// Answers at once, on the caller's thread; XG answers asynchronously.
		callback.onFail(null, NO_PUSH_SERVICE, "no push service");
	}
}
