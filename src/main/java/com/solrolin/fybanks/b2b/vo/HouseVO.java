/*
 * Holds one house listing as a mutable bean. A few location names and three long date values sit
 * directly on it, and the remaining details are split across ten nested objects, one per aspect:
 * basics, residence, sale price, rent price, broker, owner, advertising, open show, office and
 * shop. Every nested object is created with the instance, so a caller can fill it through its
 * getter without calling the setter first. Only the image list starts as null.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

public class HouseVO {
	// 小区名称
	private String communityName;
	private String cityName;
	private String regionName;
	private String blockName;
	/**
	 * The three date values are plain long numbers, not Date objects, and read as 0 until set.
	 * Their unit is decided by whatever code fills them.
	 */
	private long delegateBeginDate;
	private long delegateEndDate;
	private long giveHouseDate;
	/**
	 * Each nested object below is built eagerly, so its getter returns a live, non-null object
	 * until a setter replaces it. Writes made through a getter change this instance, and passing
	 * null to a setter makes later getter calls return null.
	 */
	private HouseBasicPO houseBasicPO = new HouseBasicPO();
	private HouseResidenceInfoPO houseResidenceInfoPO = new HouseResidenceInfoPO();
	private HouseSellPricePO houseSellPricePO = new HouseSellPricePO();
	private HouseRentPricePO houseRentPricePO = new HouseRentPricePO();
	private HouseBrokerPO houseBrokerPO = new HouseBrokerPO();
	private HouseOwnerPO houseOwnerPO = new HouseOwnerPO();
	private HouseAdvPO houseAdvPO = new HouseAdvPO();
	/**
	 * Unlike its siblings, this field and its accessors drop the PO suffix, so bean-based tools
	 * see the property as houseOpenShow.
	 */
	private HouseOpenshowPO houseOpenShow = new HouseOpenshowPO();
	private HouseOfficeInfoPO houseOfficeInfoPO = new HouseOfficeInfoPO();
	private HouseShopInfoPO houseShopInfoPO = new HouseShopInfoPO();
	/**
	 * Has no default list and stays null, so callers must check or set it before iterating. The
	 * setter keeps the caller's list itself rather than a copy.
	 */
	private List<HouseImage> images;

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public long getDelegateBeginDate() {
		return delegateBeginDate;
	}

	public void setDelegateBeginDate(long delegateBeginDate) {
		this.delegateBeginDate = delegateBeginDate;
	}

	public long getDelegateEndDate() {
		return delegateEndDate;
	}

	public void setDelegateEndDate(long delegateEndDate) {
		this.delegateEndDate = delegateEndDate;
	}

	public long getGiveHouseDate() {
		return giveHouseDate;
	}

	public void setGiveHouseDate(long giveHouseDate) {
		this.giveHouseDate = giveHouseDate;
	}

	public HouseBasicPO getHouseBasicPO() {
		return houseBasicPO;
	}

	public void setHouseBasicPO(HouseBasicPO houseBasicPO) {
		this.houseBasicPO = houseBasicPO;
	}

	public HouseResidenceInfoPO getHouseResidenceInfoPO() {
		return houseResidenceInfoPO;
	}

	public void setHouseResidenceInfoPO(
			HouseResidenceInfoPO houseResidenceInfoPO) {
		this.houseResidenceInfoPO = houseResidenceInfoPO;
	}

	public HouseSellPricePO getHouseSellPricePO() {
		return houseSellPricePO;
	}

	public void setHouseSellPricePO(HouseSellPricePO houseSellPricePO) {
		this.houseSellPricePO = houseSellPricePO;
	}

	public HouseRentPricePO getHouseRentPricePO() {
		return houseRentPricePO;
	}

	public void setHouseRentPricePO(HouseRentPricePO houseRentPricePO) {
		this.houseRentPricePO = houseRentPricePO;
	}

	public HouseBrokerPO getHouseBrokerPO() {
		return houseBrokerPO;
	}

	public void setHouseBrokerPO(HouseBrokerPO houseBrokerPO) {
		this.houseBrokerPO = houseBrokerPO;
	}

	public HouseOwnerPO getHouseOwnerPO() {
		return houseOwnerPO;
	}

	public void setHouseOwnerPO(HouseOwnerPO houseOwnerPO) {
		this.houseOwnerPO = houseOwnerPO;
	}

	public HouseAdvPO getHouseAdvPO() {
		return houseAdvPO;
	}

	public void setHouseAdvPO(HouseAdvPO houseAdvPO) {
		this.houseAdvPO = houseAdvPO;
	}

	public HouseOpenshowPO getHouseOpenShow() {
		return houseOpenShow;
	}

	public void setHouseOpenShow(HouseOpenshowPO houseOpenShow) {
		this.houseOpenShow = houseOpenShow;
	}

	public HouseOfficeInfoPO getHouseOfficeInfoPO() {
		return houseOfficeInfoPO;
	}

	public void setHouseOfficeInfoPO(HouseOfficeInfoPO houseOfficeInfoPO) {
		this.houseOfficeInfoPO = houseOfficeInfoPO;
	}

	public HouseShopInfoPO getHouseShopInfoPO() {
		return houseShopInfoPO;
	}

	public void setHouseShopInfoPO(HouseShopInfoPO houseShopInfoPO) {
		this.houseShopInfoPO = houseShopInfoPO;
	}

	public List<HouseImage> getImages() {
		return images;
	}

	public void setImages(List<HouseImage> images) {
		this.images = images;
	}
}
