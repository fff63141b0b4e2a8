/*
 * Describes one new-house project for display: project and community ids, names, developer, broker
 * contact, rates, prices, dates and fees. These are exposed through plain getters and setters,
 * plus a toString that prints every field. Most figures, such as average price, commission rate
 * and management fee, are kept as free text. Greening rate and volume rate are floats, and the
 * project, community and property-year values are ints.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.Date;

/**
 * No equals or hashCode is declared, so two instances with identical fields still compare unequal
 * and act as distinct keys in hash-based collections.
 */
public class NewHouseInfo {
	private int projectId;
	private String projectName;
	private String developer;
	private String decoration;
	private String hotPoint;
	/**
	 * Kept as a String, so the value is stored and shown exactly as given, and nothing here parses
	 * or checks it as a number.
	 */
	private String commissionRate;
	private String averagePrice;
	/**
	 * Both dates are nullable Date references shared with the setter's caller. toString prints
	 * them through Date.toString, or as null when unset.
	 */
	private Date openDate;
	private Date deliverDate;
	private String brokerLinkman;
	private String brokerPhone;
	private String propertyType;
	private int communityId;
	/**
	 * These two rates are floats defaulting to 0.0, so an unset rate prints as 0.0 and cannot be
	 * told apart from a real zero.
	 */
	private float greeningRate;
	private float volumeRate;
	private String payment;
	/**
	 * propertyYear is an int and reads 0 until set.
	 */
	private int propertyYear;
	private String manageFee;
	private String customerDiscount;
	private String title;
	private String totleHouse;
	public String getCustomerDiscount() {
		return customerDiscount;
	}
	public void setCustomerDiscount(String customerDiscount) {
		this.customerDiscount = customerDiscount;
	}
	public int getPropertyYear() {
		return propertyYear;
	}
	public void setPropertyYear(int propertyYear) {
		this.propertyYear = propertyYear;
	}
	public String getManageFee() {
		return manageFee;
	}
	public void setManageFee(String manageFee) {
		this.manageFee = manageFee;
	}
	public float getVolumeRate() {
		return volumeRate;
	}
	public void setVolumeRate(float volumeRate) {
		this.volumeRate = volumeRate;
	}
	public float getGreeningRate() {
		return greeningRate;
	}
	public void setGreeningRate(float greeningRate) {
		this.greeningRate = greeningRate;
	}
	public int getCommunityId() {
		return communityId;
	}
	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getDeveloper() {
		return developer;
	}
	public void setDeveloper(String developer) {
		this.developer = developer;
	}
	public String getDecoration() {
		return decoration;
	}
	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}
	public String getHotPoint() {
		return hotPoint;
	}
	public void setHotPoint(String hotPoint) {
		this.hotPoint = hotPoint;
	}
	public String getAveragePrice() {
		return averagePrice;
	}
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}
	public Date getOpenDate() {
		return openDate;
	}
	public void setOpenDate(Date openDate) {
		this.openDate = openDate;
	}
	public Date getDeliverDate() {
		return deliverDate;
	}
	public void setDeliverDate(Date deliverDate) {
		this.deliverDate = deliverDate;
	}
	public String getBrokerLinkman() {
		return brokerLinkman;
	}
	public void setBrokerLinkman(String brokerLinkman) {
		this.brokerLinkman = brokerLinkman;
	}
	public String getBrokerPhone() {
		return brokerPhone;
	}
	public void setBrokerPhone(String brokerPhone) {
		this.brokerPhone = brokerPhone;
	}
	public String getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}
	public String getCommissionRate() {
		return commissionRate;
	}
	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}
	public String getPayment() {
		return payment;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTotleHouse() {
		return totleHouse;
	}
	public void setTotleHouse(String totleHouse) {
		this.totleHouse = totleHouse;
	}
	/**
	 * Lists all 21 fields in declaration order as name=value pairs inside "NewHouseInfo [ ... ]".
	 * A null String prints as null, and an untouched instance shows projectId=0, communityId=0,
	 * greeningRate=0.0 and propertyYear=0.
	 */
	@Override
	public String toString() {
		return "NewHouseInfo [projectId=" + projectId + ", projectName="
				+ projectName + ", developer=" + developer + ", decoration="
				+ decoration + ", hotPoint=" + hotPoint + ", commissionRate="
				+ commissionRate + ", averagePrice=" + averagePrice
				+ ", openDate=" + openDate + ", deliverDate=" + deliverDate
				+ ", brokerLinkman=" + brokerLinkman + ", brokerPhone="
				+ brokerPhone + ", propertyType=" + propertyType
				+ ", communityId=" + communityId + ", greeningRate="
				+ greeningRate + ", volumeRate=" + volumeRate + ", payment="
				+ payment + ", propertyYear=" + propertyYear + ", manageFee="
				+ manageFee + ", customerDiscount=" + customerDiscount
				+ ", title=" + title + ", totleHouse=" + totleHouse + "]";
	}
	
	
	
}
