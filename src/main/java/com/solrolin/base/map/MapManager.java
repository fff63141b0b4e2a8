/*
 * Static pair that hands a Context to the Baidu map engine's start-up and later shuts that engine
 * down.
 */
package com.solrolin.base.map;

import android.content.Context;

import com.baidu.mapapi.BMapManager;

/**
 * 地图引擎的初始化与关闭
 */
public class MapManager {

	public static void init(Context context) {
		BMapManager.init(context);
	}

	public static void destory() {
		BMapManager.destroy();
	}
}
