/*
 * A listing's basic facts as data only. Location is a chain of ids from region to block to
 * community, and nothing here checks that the three belong together.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 房源基本信息
 */
public class HouseBasicPO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int regionId;		// 区县id
	private int blockId;		// 板块id
	private int communityId;		// 小区id
	/**
	 * Stored as text, so values such as "3A" and leading zeros are kept.
	 */
	private String buildingNum;		// 栋号
	private String houseNum;		// 房号
	private float buildArea;		// 建筑面积（平米）
	/**
	 * houseFloor and totalFloor are set separately, as in floor 5 of 18; nothing checks that the
	 * first is not above the second.
	 */
	private int houseFloor;		// 所在楼层
	private int totalFloor;		// 总楼层
	/**
	 * Reads 0.0 until set.
	 */
	private float floorHeight;		// 层高（米），写字楼用
	/**
	 * toward and decorationState are int codes; this class holds no mapping from code to text.
	 */
	private int toward;		// 朝向
	private int decorationState;		// 装修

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

	public int getCommunityId() {
		return communityId;
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}

	public String getBuildingNum() {
		return buildingNum;
	}

	public void setBuildingNum(String buildingNum) {
		this.buildingNum = buildingNum;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}

	public float getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(float buildArea) {
		this.buildArea = buildArea;
	}

	public int getHouseFloor() {
		return houseFloor;
	}

	public void setHouseFloor(int houseFloor) {
		this.houseFloor = houseFloor;
	}

	public int getTotalFloor() {
		return totalFloor;
	}

	public void setTotalFloor(int totalFloor) {
		this.totalFloor = totalFloor;
	}

	public float getFloorHeight() {
		return floorHeight;
	}

	public void setFloorHeight(float floorHeight) {
		this.floorHeight = floorHeight;
	}

	public int getToward() {
		return toward;
	}

	public void setToward(int toward) {
		this.toward = toward;
	}

	public int getDecorationState() {
		return decorationState;
	}

	public void setDecorationState(int decorationState) {
		this.decorationState = decorationState;
	}
}
