/*
 * Holds one map point's latitude, longitude and title; the doubles start at 0.0, so an unset point
 * reads as 0, 0 rather than missing, and title is null until set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 地图上的一个位置
 */
public class PositionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;		// 纬度
	private double longitude;		// 经度
	private String title;		// 标题

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
