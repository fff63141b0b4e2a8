/*
 * Holds the rental price terms for one house, keyed by houseId, as a serializable bean whose
 * accessors store and return values with no conversion.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

public class HouseRentPricePO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private int houseId;
	
	/**
	 * The default 0 matches no listed payment code; values are kept as set, without checks.
	 */
	private int paymentType;	//付款方式:提前半年付(halfYearPrepay:9)/年付(yearPrepay:12)/半年付(halfYear:6)/季付(quarter:3)/月付(month:1)/押一付一(payOneMonth:13)/押一付二(payTwoMonth:14)/押一付三(payThreeMonth:15)
	/**
	 * Whole yuan only, as an int; monthPrice and dayM2Price are set independently, and neither is
	 * computed from the other.
	 */
	private int monthPrice;		//每月租金(单位：元)
	private float dayM2Price;		//每天每平方米的相应租金(单位：元)；仅用于写字楼
	private float propertyPrice;	//物业费/每平方米/月(占时只用于写字楼)
	
	public int getHouseId() {
		return houseId;
	}
	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}
	public int getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}
	public int getMonthPrice() {
		return monthPrice;
	}
	public void setMonthPrice(int monthPrice) {
		this.monthPrice = monthPrice;
	}
	public float getDayM2Price() {
		return dayM2Price;
	}
	public void setDayM2Price(float dayM2Price) {
		this.dayM2Price = dayM2Price;
	}
	public float getPropertyPrice() {
		return propertyPrice;
	}
	public void setPropertyPrice(float propertyPrice) {
		this.propertyPrice = propertyPrice;
	}
	
}
