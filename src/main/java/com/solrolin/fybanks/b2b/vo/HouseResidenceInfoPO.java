/*
 * Holds residential layout and condition codes for one house, keyed by houseId, as a serializable
 * bean whose accessors pass values through unchanged.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

public class HouseResidenceInfoPO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private int houseId;			//房源编号
	
	/**
	 * Room counts are plain ints with no lower bound; a value of 0 can mean the count was never
	 * set or that it is truly zero, and this class cannot tell the two apart.
	 */
	private int bedRooms;			//室
	private int livingRooms;		//厅
	private int washRooms;			//卫
	/**
	 * The coded fields start at 0, which is outside every listed range since each begins at 1, so
	 * 0 reads as not set.
	 */
	private int houseType;		//房屋类型:unitBuilding(1)/singleFamilyVilla(2)/pavementHouses(3)/parlour(4)/duplex(5)/loft(6)/basement(7)/garden(8)/villa(9)/otherTypes(10)
	private int newOldState;		//新旧程度:old(1)/new(2)/buildingNew(3)
	private int liftState;			//电梯:allLift(1)/haveLift(2)/multistageLift(3)/noLift(4)
	private int houseProperty;		//产权:joint(1)/monopoly(2)/certificateInHand(3)/certificateNotInHand(4)
	/**
	 * A single int holds the facility code; whatever value the caller stores is returned
	 * unchanged, and this class does not combine several facilities.
	 */
	private int facilities;			//配套:gas(1)/tv(2)/refrigerator(3)/airCondition(4)/washingMachine(5)/heater(6)/radiotor(7)/furniture(8)/broadBand(9)/internet(10)
	public int getHouseId() {
		return houseId;
	}
	public void setHouseId(int houseId) {
		this.houseId = houseId;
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
	public int getHouseType() {
		return houseType;
	}
	public void setHouseType(int houseType) {
		this.houseType = houseType;
	}
	public int getNewOldState() {
		return newOldState;
	}
	public void setNewOldState(int newOldState) {
		this.newOldState = newOldState;
	}
	public int getLiftState() {
		return liftState;
	}
	public void setLiftState(int liftState) {
		this.liftState = liftState;
	}
	public int getFacilities() {
		return facilities;
	}
	public void setFacilities(int facilities) {
		this.facilities = facilities;
	}
	public int getHouseProperty() {
		return houseProperty;
	}
	public void setHouseProperty(int houseProperty) {
		this.houseProperty = houseProperty;
	}
	
}
