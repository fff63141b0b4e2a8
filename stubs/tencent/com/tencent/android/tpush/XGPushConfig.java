// Stand-in for the XG push SDK: its settings, which nothing reads, as there is no push service.
// Replaces com.tencent.android.tpush.XGPushConfig.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {
	private XGPushConfig() {
	}

	public static void enableDebug(Context context, boolean debug) {
	}

	public static void setAccessId(Context context, long accessId) {
	}

	public static void setAccessKey(Context context, String accessKey) {
	}
}
