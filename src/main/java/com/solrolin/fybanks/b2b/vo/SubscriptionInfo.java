/*
 * Holds one listing subscription: the block it watches and that block's name, whose listings it
 * covers, and bounds on price and area.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 房源订阅条件（subscription）；价格、面积为 0 表示不限
 */
public class SubscriptionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * For example, 11010501 divided by 10000 in integer arithmetic gives city 1101.
	 */
	private int regionId;		// 订阅板块id（除以 10000 为城市id）
	private String region;		// 区域名称
	private int target;		// 订阅人群（1:朋友，0:所有经纪人）
	/**
	 * Each bound is read on its own, so a lower bound paired with an upper bound of 0 means no
	 * upper limit.
	 */
	private int priceFrom;		// 价格下限
	private int priceTo;		// 价格上限
	private int areaFrom;		// 面积下限
	private int areaTo;		// 面积上限

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public int getPriceFrom() {
		return priceFrom;
	}

	public void setPriceFrom(int priceFrom) {
		this.priceFrom = priceFrom;
	}

	public int getPriceTo() {
		return priceTo;
	}

	public void setPriceTo(int priceTo) {
		this.priceTo = priceTo;
	}

	public int getAreaFrom() {
		return areaFrom;
	}

	public void setAreaFrom(int areaFrom) {
		this.areaFrom = areaFrom;
	}

	public int getAreaTo() {
		return areaTo;
	}

	public void setAreaTo(int areaTo) {
		this.areaTo = areaTo;
	}
}
