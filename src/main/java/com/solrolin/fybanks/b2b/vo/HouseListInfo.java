/*
 * One row of a second-hand or rental result list, holding just what a list row shows: title, cover
 * image path, region and community names, rooms, area, price, a feature bit field and a distance.
 * Plain properties with no checks.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 房源列表项（二手房、租房）
 */
public class HouseListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int houseId;		// 房源id
	private String advTitle;		// 标题
	private String imagePath;		// 图片路径
	private String region;		// 区域
	private String community;		// 小区
	/**
	 * Test the exclusive flag with (featureIcon & 1) != 0; for example 5 (binary 101) has bit 0
	 * set, while 4 (binary 100) does not.
	 */
	private int featureIcon;		// 特色标识位（第0位:独家）
	private int bedRooms;		// 室
	private int livingRooms;		// 厅
	private float buildArea;		// 面积（平米）
	/**
	 * Its unit depends on the listing's trade, as the field note lists; compare prices only
	 * between rows of the same kind.
	 */
	private float price;		// 价格（出售：万元，出租：元/月，写字楼出租：元/平米.天）
	/**
	 * Starts at 0.0, so an unset distance reads as zero kilometres, not unknown.
	 */
	private double distance;		// 距离（千米）

	public int getHouseId() {
		return houseId;
	}

	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}

	public String getAdvTitle() {
		return advTitle;
	}

	public void setAdvTitle(String advTitle) {
		this.advTitle = advTitle;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public int getFeatureIcon() {
		return featureIcon;
	}

	public void setFeatureIcon(int featureIcon) {
		this.featureIcon = featureIcon;
	}

	public int getBedRooms() {
		return bedRooms;
	}

	public void setBedRooms(int bedRooms) {
		this.bedRooms = bedRooms;
	}

	public int getLivingRooms() {
		return livingRooms;
	}

	public void setLivingRooms(int livingRooms) {
		this.livingRooms = livingRooms;
	}

	public float getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(float buildArea) {
		this.buildArea = buildArea;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
