// Stand-in for the Baidu map SDK: a view that keeps its controller (centre, zoom) and its overlays
// and draws no map. Replaces com.baidu.mapapi.map.MapView, which renders with a native engine.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final MapController controller = new MapController();
	private final List<ItemizedOverlay<?>> overlays = new ArrayList<ItemizedOverlay<?>>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return overlays;
	}

	/**
	 * Only redraws this blank view, whereas Baidu's refresh redraws the map with its overlays.
	 */
	public void refresh() {
		invalidate();
	}

	/** Nothing runs while the map is shown, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing runs while the map is shown, so there is nothing to pause. */
	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
	}
}
