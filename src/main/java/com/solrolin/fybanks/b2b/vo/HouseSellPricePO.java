/*
 * Holds the sale price figures for one house, keyed by houseId, with plain accessors and no
 * conversion between fields.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

public class HouseSellPricePO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int houseId;
	
	/**
	 * Its unit differs from unitPrice: a totalPrice of 150.5 means 1,505,000 yuan. This class
	 * never recomputes one price from the other.
	 */
	private float totalPrice;		//总价（印花税费含在内，单位：万元）
	private int unitPrice;			//单价（印花税费含在内，单位：元）
	private float propertyPrice;	//物业费/每平方米（单位：元），主要仅用于写字楼
	
	public int getHouseId() {
		return houseId;
	}
	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}
	public float getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}
	public int getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}
	public float getPropertyPrice() {
		return propertyPrice;
	}
	public void setPropertyPrice(float propertyPrice) {
		this.propertyPrice = propertyPrice;
	}
	
}
