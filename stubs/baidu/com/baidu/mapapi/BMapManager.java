// Stand-in for the Baidu map SDK: starting and shutting down the map engine, of which there is
// none here (MapView draws nothing). Replaces com.baidu.mapapi.BMapManager.
package com.baidu.mapapi;

import android.content.Context;

public final class BMapManager {
	private BMapManager() {
	}

	public static void init(Context context) {
	}

	public static void destroy() {
	}
}
