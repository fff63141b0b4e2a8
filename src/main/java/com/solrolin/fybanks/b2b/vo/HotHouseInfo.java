/*
 * One entry of the hot list. It holds per-project fields (average price range, house count) and
 * per-listing fields (rooms, area, price) in one flat bean, and type tells the two apart. No
 * accessor does more than read or write its field.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 热点房源（house/hot）：type 为 1 的是新房楼盘
 */
public class HotHouseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Means a listing id or a project id depending on type, so it is only meaningful together with
	 * type.
	 */
	private int id;		// 房源id或楼盘id
	private int type;		// 类型（1:新房楼盘）
	private int tradeType;		// 交易类型（1:出售）
	private String advTitle;		// 标题
	private String imagePath;		// 图片路径
	private String region;		// 区域
	private String community;		// 小区
	private String address;		// 地址
	private int bedRooms;		// 室
	private int livingRooms;		// 厅
	/**
	 * A float, so fractional areas such as 89.5 fit.
	 */
	private float buildArea;		// 面积（平米）
	/**
	 * With tradeType 1 the unit is 万元, so 150.5 stands for 1,505,000 yuan.
	 */
	private float price;		// 价格（出售：万元，出租：元）
	/**
	 * avgPrice1 and avgPrice2 form a range, for example 30000 to 45000; nothing here checks that
	 * the first is not the larger.
	 */
	private int avgPrice1;		// 最低均价（元/平米）
	private int avgPrice2;		// 最高均价（元/平米）
	private int totalCount;		// 房源数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public int getAvgPrice1() {
		return avgPrice1;
	}

	public void setAvgPrice1(int avgPrice1) {
		this.avgPrice1 = avgPrice1;
	}

	public int getAvgPrice2() {
		return avgPrice2;
	}

	public void setAvgPrice2(int avgPrice2) {
		this.avgPrice2 = avgPrice2;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
