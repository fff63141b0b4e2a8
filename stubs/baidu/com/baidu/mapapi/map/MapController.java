// Stand-in for the Baidu map SDK: keeps a MapView's centre.
// Replaces com.baidu.mapapi.map.MapController.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center;

	MapController() {
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	/**
	 * Ignores the zoom, unlike Baidu's setZoom, which sets the map's zoom level.
	 */
	public void setZoom(int zoom) {
	}

	public GeoPoint getCenter() {
		return center;
	}
}
