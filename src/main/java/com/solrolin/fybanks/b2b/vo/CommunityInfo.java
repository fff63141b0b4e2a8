/*
 * Community details as data only. Most fields stay null or 0 until set. moreInfos instead starts
 * as an empty ordered map, so reading it without calling the setter gives an empty map, not null.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 小区详情（community/{communityId}）
 */
public class CommunityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String community;		// 小区名称
	private String region;		// 所在区域
	private String address;		// 地址
	/**
	 * Whole yuan per square metre, for example 35000; as an int it cannot hold a fraction.
	 */
	private int price;		// 均价（元/平米）
	/**
	 * Kept as text; no parsing happens here.
	 */
	private String completionDate;		// 竣工日期
	private String developerCorp;		// 开发商
	private String propertyCorp;		// 物业公司
	private String propertyType;		// 物业类型
	private int houseNum;		// 房屋总数
	/**
	 * Both coordinates read 0.0 until set, and 0.0 is itself a valid position.
	 */
	private double longitude;		// 经度
	private double latitude;		// 纬度
	/**
	 * Null until set, unlike moreInfos.
	 */
	private List<CommunityImage> images;		// 小区图片
	/**
	 * A LinkedHashMap iterates in insertion order, so entries come back in the order they were
	 * put.
	 */
	private Map<Integer, String> moreInfos = new LinkedHashMap<Integer, String>();		// 更多信息：CommunityMoreInfo 的值 -> 内容

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(String completionDate) {
		this.completionDate = completionDate;
	}

	public String getDeveloperCorp() {
		return developerCorp;
	}

	public void setDeveloperCorp(String developerCorp) {
		this.developerCorp = developerCorp;
	}

	public String getPropertyCorp() {
		return propertyCorp;
	}

	public void setPropertyCorp(String propertyCorp) {
		this.propertyCorp = propertyCorp;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public int getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(int houseNum) {
		this.houseNum = houseNum;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public List<CommunityImage> getImages() {
		return images;
	}

	public void setImages(List<CommunityImage> images) {
		this.images = images;
	}

	/**
	 * Returns the live map, so a caller's put or remove changes this object.
	 */
	public Map<Integer, String> getMoreInfos() {
		return moreInfos;
	}

	/**
	 * Replaces the map outright; passing a map of another kind, or null, drops the starting empty
	 * LinkedHashMap and its ordering.
	 */
	public void setMoreInfos(Map<Integer, String> moreInfos) {
		this.moreInfos = moreInfos;
	}
}
