/*
 * Shows a map with one marker per position decoded from the "positionInfos" JSON extra, each
 * marker titled with that position's title, and centres the map on the mean of all positions.
 * initMapView must run before mMapView is used, and the overlay list is replaced and refreshed
 * only after every marker has been added.
 */
package com.solrolin.fybanks.b2b.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.PositionInfo;

import net.tsz.afinal.annotation.view.ViewInject;

public class CommunityMapActivity extends MapActivity {
	@ViewInject(click = "onButtonClick", id = R.id.btn_previous)
	private ImageView btnPrevious;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_map);
		
		btnPrevious = (ImageView) this.findViewById(R.id.btn_previous);
		
		// Expects a JSON array of PositionInfo, as CommunityDetailActivity sends.
		PositionInfo[] pInfoList = JsonUtils.jsonToJava(PositionInfo[].class, this.getIntent().getStringExtra("positionInfos"));
		initMapView(R.id.mvCommunityMap);
		
		double centerLat = 0;
		double centerLng = 0;
		Drawable mark = getResources().getDrawable(R.drawable.ic_map_maker);
		ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(mark, mMapView);
		for (PositionInfo info : pInfoList) {
			// Degrees are scaled by one million and truncated to the integers GeoPoint takes, e.g.
			// 31.2 becomes 31200000.
			GeoPoint point = new GeoPoint((int) (info.getLatitude() * 1000000), (int) (info.getLongitude() * 1000000));
			centerLat += info.getLatitude();
			centerLng += info.getLongitude();
			OverlayItem item = new OverlayItem(point, info.getTitle(), info.getTitle());
			overlay.addItem(item);
		}
		// With an empty array the map keeps its default center and zoom; otherwise it centres on
		// the average, e.g. latitudes 31.0 and 31.2 give 31.1.
		if (pInfoList.length > 0) {
			MapController mapController = mMapView.getController();
			GeoPoint point = new GeoPoint((int) (centerLat / pInfoList.length * 1000000), (int) (centerLng / pInfoList.length * 1000000));
			mapController.setCenter(point);
			mapController.setZoom(18);
		}
		
		// Clearing first leaves this overlay as the only one on the map.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(overlay);
		mMapView.refresh();
	}
	
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			this.finish();
			break;
		default:
			break;
		}
	}
}
