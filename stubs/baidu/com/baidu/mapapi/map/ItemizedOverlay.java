// Stand-in for the Baidu map SDK: a list of markers put on a MapView; nothing is drawn, so the
// marker image is not kept. Replaces com.baidu.mapapi.map.ItemizedOverlay.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> {
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	public void addItem(T item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	public T getItem(int index) {
		return items.get(index);
	}
}
