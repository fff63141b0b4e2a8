// Stand-in for the Baidu map SDK: keeps a MapView's centre and zoom level.
// Replaces com.baidu.mapapi.map.MapController.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center;
	private int zoom;

	MapController() {
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public int getZoom() {
		return zoom;
	}
}
