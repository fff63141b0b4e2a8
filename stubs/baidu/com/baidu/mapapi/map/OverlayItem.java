// Stand-in for the Baidu map SDK: one marker of an ItemizedOverlay.
// Replaces com.baidu.mapapi.map.OverlayItem.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private final String title;

	/**
	 * Drops the point and snippet, which Baidu's OverlayItem keeps for getPoint and getSnippet.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
