/*
 * Holds shop details for one house, including name, location, transport, ownership terms and type,
 * as a serializable bean. Each accessor stores or returns its field directly, with no validation,
 * defaults or derived values, so each field keeps exactly what the last setter put there.
 * Reference fields start null and numeric fields start at 0.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

public class HouseShopInfoPO implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private int					houseId;
	private String				shopName;			// 商铺名称
	/**
	 * The yes/no flags here and in seperate are ints, not booleans; this class leaves the code
	 * values to callers and starts them at 0.
	 */
	private int					transfer;			// 是否转让(yes,no)

	private int					shopYear;			// 商铺年限
	private int					cityId;
	private int					regionId;
	private int					blockId;
	/**
	 * Coordinates are floats, whose spacing near 121 is about 0.0000076, so a longitude of
	 * 121.473701 is held only to within a few millionths of a degree.
	 */
	private float				longitude;
	private float				latitude;
	private String				address;			// 详细地址

	private int					seperate;			// 临街(yes,no)
	private String				targetFormat;		// 目标业态
	private int					currentStatus;		// 当前状态：normal,income-depend

	/**
	 * Unlike the delegation dates in HouseBrokerPO, this Date starts null and its getter returns
	 * null until it is set. The getter returns the stored object itself, so changes through the
	 * returned reference alter this record.
	 */
	private Date				giveHouseDate;		// 交房时间
	private int					propertyYear;		// 产权年限

	private String				developers;			// 开发商
	private String				couplingPeriphery;	// 交界周边
	/**
	 * Three fixed station slots held as ints; 0 is the default for an unused slot, and nothing
	 * here stops the same station from appearing twice.
	 */
	private int					subwayStation1;		// 地铁站1
	private int					subwayStation2;		// 地铁站2
	private int					subwayStation3;		// 地铁站3
	private String				bus;				// bus线路

	/**
	 * An int code with default 0, which is neither of the two listed types, so an unset shop type
	 * reads as 0.
	 */
	private int shopType;//商铺的类型：1写字楼类型的商铺 2 传统商铺类型
	
	public int getTransfer() {
		return transfer;
	}

	public void setTransfer(int transfer) {
		this.transfer = transfer;
	}

	public int getShopYear() {
		return shopYear;
	}

	public void setShopYear(int shopYear) {
		this.shopYear = shopYear;
	}

	public int getHouseId() {
		return houseId;
	}

	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public int getBlockId() {
		return blockId;
	}

	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getSeperate() {
		return seperate;
	}

	public void setSeperate(int seperate) {
		this.seperate = seperate;
	}

	public String getTargetFormat() {
		return targetFormat;
	}

	public void setTargetFormat(String targetFormat) {
		this.targetFormat = targetFormat;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}

	public Date getGiveHouseDate() {
		return giveHouseDate;
	}

	public void setGiveHouseDate(Date giveHouseDate) {
		this.giveHouseDate = giveHouseDate;
	}

	public int getPropertyYear() {
		return propertyYear;
	}

	public void setPropertyYear(int propertyYear) {
		this.propertyYear = propertyYear;
	}

	public String getDevelopers() {
		return developers;
	}

	public void setDevelopers(String developers) {
		this.developers = developers;
	}

	public String getCouplingPeriphery() {
		return couplingPeriphery;
	}

	public void setCouplingPeriphery(String couplingPeriphery) {
		this.couplingPeriphery = couplingPeriphery;
	}

	public int getSubwayStation1() {
		return subwayStation1;
	}

	public void setSubwayStation1(int subwayStation1) {
		this.subwayStation1 = subwayStation1;
	}

	public int getSubwayStation2() {
		return subwayStation2;
	}

	public void setSubwayStation2(int subwayStation2) {
		this.subwayStation2 = subwayStation2;
	}

	public int getSubwayStation3() {
		return subwayStation3;
	}

	public void setSubwayStation3(int subwayStation3) {
		this.subwayStation3 = subwayStation3;
	}

	public String getBus() {
		return bus;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	public int getShopType() {
		return shopType;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	
}
