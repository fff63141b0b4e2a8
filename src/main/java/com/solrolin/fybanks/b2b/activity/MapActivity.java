/*
 * Base for map pages: after setting its layout, a subclass calls initMapView, and resume, pause
 * and destroy are then passed on to that MapView; before that call, the null checks skip it.
 */
package com.solrolin.fybanks.b2b.activity;

import com.baidu.mapapi.map.MapView;

/**
 * 地图页面基类
 */
public class MapActivity extends BaseActivity {
	protected MapView mMapView;

	protected void initMapView(int mapViewId) {
		mMapView = (MapView) findViewById(mapViewId);
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}
}
