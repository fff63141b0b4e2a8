/*
 * Describes one unit type within a community: name, purpose, area, orientation, room counts,
 * pricing, sales state, selling point and image, plus who created it and when. Unlike the other
 * beans in this package it does not implement Serializable, and each accessor simply stores or
 * returns its field. Numeric fields start at 0, and reference fields, including createTime, start
 * null.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.Date;

public class HouseUnitVO{
	
	private int				unitId;				//单元id
	private String			unitName;			//单元名称

	private int				communityId;		//所属小区id

	private int				purpose;			//用途
	/**
	 * Area is a float and averagePrice is an int per square metre. No total is derived here; for
	 * example, 89.5 at 30000 per square metre would give 2,685,000 only if a caller multiplied
	 * them.
	 */
	private float				buildArea;			//面积
	private int				toward;				//朝向

	private int				bedRooms;
	private int				livingRooms;
	private int				washRooms;

	private int				unitCount;			//单元室数量
	private int				averagePrice;		//均价(元/平米)
	/**
	 * Stored as an int code even though the statuses are listed by name; it defaults to 0 and its
	 * range is not checked.
	 */
	private int				sellStatus;			//销售状态（numberer:意向登记,draw:摇号,payment:缴纳定金,open-sales:正式开盘）

	private int				mainUnit;			//是否是主力单元（yes:是, no:不是）

	private String			hotPoint;			//单元卖点

	private String			imagePath;			//单元图片路径

	private int				createUserId;		//数据导入：用户id =1， 其他情况：真实的crm用户id 
	/**
	 * Starts null rather than at construction time, so a unit that was never given a time returns
	 * null.
	 */
	private Date				createTime;			//创建时间
	public int getUnitId() {
		return unitId;
	}
	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public int getCommunityId() {
		return communityId;
	}
	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}
	public int getPurpose() {
		return purpose;
	}
	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}
	public float getBuildArea() {
		return buildArea;
	}
	public void setBuildArea(float buildArea) {
		this.buildArea = buildArea;
	}
	public int getToward() {
		return toward;
	}
	public void setToward(int toward) {
		this.toward = toward;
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
	public int getWashRooms() {
		return washRooms;
	}
	public void setWashRooms(int washRooms) {
		this.washRooms = washRooms;
	}
	public int getUnitCount() {
		return unitCount;
	}
	public void setUnitCount(int unitCount) {
		this.unitCount = unitCount;
	}
	public int getAveragePrice() {
		return averagePrice;
	}
	public void setAveragePrice(int averagePrice) {
		this.averagePrice = averagePrice;
	}
	public int getSellStatus() {
		return sellStatus;
	}
	public void setSellStatus(int sellStatus) {
		this.sellStatus = sellStatus;
	}
	public int getMainUnit() {
		return mainUnit;
	}
	public void setMainUnit(int mainUnit) {
		this.mainUnit = mainUnit;
	}
	public String getHotPoint() {
		return hotPoint;
	}
	public void setHotPoint(String hotPoint) {
		this.hotPoint = hotPoint;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public int getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
}
