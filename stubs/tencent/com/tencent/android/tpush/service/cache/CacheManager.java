// Stand-in for the XG push SDK: the registration cache, which is empty as nothing registers.
// Replaces com.tencent.android.tpush.service.cache.CacheManager.
package com.tencent.android.tpush.service.cache;

import android.content.Context;

public final class CacheManager {
	private CacheManager() {
	}

	public static void getRegisterInfo(Context context) {
	}
}
