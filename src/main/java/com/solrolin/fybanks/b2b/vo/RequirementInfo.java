/*
 * Holds one customer requirement: who it is for and who posted it, the trade and property type, up
 * to four wanted blocks and communities, ranges for price, area and floor, several option fields,
 * and free text. Blocks and communities come as maps keyed by numbered names. Their ids and names
 * sit in separate maps that share the number in their keys. Every field is a plain value with no
 * checks between fields, so a caller building one must keep the pairs and ranges consistent
 * itself.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * 客需（requirement/{reqId} 及客需列表），编辑时作为 Intent 参数 rqinfo 传递。
 * 多选项（装修、户型、居室、朝向、配套、目标业态、支付方式）为位掩码。
 */
public class RequirementInfo implements Serializable {

	/**
	 * Because the object travels as an Intent extra it gets serialized, so every field value must
	 * be serializable; the fields declared as Map need a serializable concrete class, such as
	 * HashMap, at run time.
	 */
	private static final long serialVersionUID = 1L;
	private int reqId;	// 客需id
	/**
	 * contactId names the customer the requirement is for, while createUserId names the broker who
	 * posted it; customerName and customerMobilephone describe that same customer.
	 */
	private int contactId;	// 客户（联系人）id
	private int createUserId;	// 发布经纪人id
	private Date createTime;	// 委托日期
	private int tradeType;	// 交易类型（CommonEnum.TradeType）
	private int purpose;	// 物业类型（CommonEnum.Purpose）
	/**
	 * Keys pair across the two maps by number: blockId2 in blockIdMap goes with blockId2Name here.
	 * Keys are matched as exact strings, so their case must stay as written.
	 */
	private Map<String, String> blockNameMap;	// 期望板块名称：blockId1Name..blockId4Name
	private Map<String, Integer> blockIdMap;	// 期望板块id：blockId1..blockId4
	/**
	 * The key spelling is Communityid, with a lower-case i, in both community maps; a key spelled
	 * any other way is simply not found.
	 */
	private Map<String, String> communityNameMap;	// 期望小区名称：Communityid1Name..Communityid4Name
	private Map<String, Integer> communityidMap;	// 期望小区id：Communityid1..Communityid4
	/**
	 * The unit depends on tradeType and purpose, so the same number reads differently for a sale
	 * and a rental.
	 */
	private int priceFrom;	// 价格下限（出售：万元，出租：元/月，写字楼出租：元/平米.月）
	private int priceTo;	// 价格上限
	/**
	 * Either both bounds are 0, meaning no limit, or they give a range; nothing here checks that
	 * the lower bound is below the upper one.
	 */
	private int areaFrom;	// 面积下限（平米），上下限都为0为不限
	private int areaTo;	// 面积上限
	private int houseFloorFrom;	// 楼层下限，上下限都为0为不限
	private int houseFloorTo;	// 楼层上限
	/**
	 * Each bitmask field from here to paymentType holds several options ORed together. Test one
	 * option with (value & flag) != 0 rather than by equality; a value of 0 has no option set.
	 */
	private int decorationState;	// 装修
	private int houseType;	// 户型（商铺为商铺类型）
	private int bedRoom;	// 居室
	private int toward;	// 朝向
	private int facilities;	// 配套设施
	private int targetFormat;	// 目标业态
	private int paymentType;	// 支付方式
	private String memo;	// 留言
	private String customerName;	// 客户姓名
	private String customerMobilephone;	// 客户手机

	public int getReqId() {
		return reqId;
	}

	public void setReqId(int reqId) {
		this.reqId = reqId;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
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

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public int getPurpose() {
		return purpose;
	}

	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}

	public Map<String, String> getBlockNameMap() {
		return blockNameMap;
	}

	public void setBlockNameMap(Map<String, String> blockNameMap) {
		this.blockNameMap = blockNameMap;
	}

	public Map<String, Integer> getBlockIdMap() {
		return blockIdMap;
	}

	public void setBlockIdMap(Map<String, Integer> blockIdMap) {
		this.blockIdMap = blockIdMap;
	}

	public Map<String, String> getCommunityNameMap() {
		return communityNameMap;
	}

	public void setCommunityNameMap(Map<String, String> communityNameMap) {
		this.communityNameMap = communityNameMap;
	}

	public Map<String, Integer> getCommunityidMap() {
		return communityidMap;
	}

	public void setCommunityidMap(Map<String, Integer> communityidMap) {
		this.communityidMap = communityidMap;
	}

	public int getPriceFrom() {
		return priceFrom;
	}

	public void setPriceFrom(int priceFrom) {
		this.priceFrom = priceFrom;
	}

	public int getPriceTo() {
		return priceTo;
	}

	public void setPriceTo(int priceTo) {
		this.priceTo = priceTo;
	}

	public int getAreaFrom() {
		return areaFrom;
	}

	public void setAreaFrom(int areaFrom) {
		this.areaFrom = areaFrom;
	}

	public int getAreaTo() {
		return areaTo;
	}

	public void setAreaTo(int areaTo) {
		this.areaTo = areaTo;
	}

	public int getHouseFloorFrom() {
		return houseFloorFrom;
	}

	public void setHouseFloorFrom(int houseFloorFrom) {
		this.houseFloorFrom = houseFloorFrom;
	}

	public int getHouseFloorTo() {
		return houseFloorTo;
	}

	public void setHouseFloorTo(int houseFloorTo) {
		this.houseFloorTo = houseFloorTo;
	}

	public int getDecorationState() {
		return decorationState;
	}

	public void setDecorationState(int decorationState) {
		this.decorationState = decorationState;
	}

	public int getHouseType() {
		return houseType;
	}

	public void setHouseType(int houseType) {
		this.houseType = houseType;
	}

	public int getBedRoom() {
		return bedRoom;
	}

	public void setBedRoom(int bedRoom) {
		this.bedRoom = bedRoom;
	}

	public int getToward() {
		return toward;
	}

	public void setToward(int toward) {
		this.toward = toward;
	}

	public int getFacilities() {
		return facilities;
	}

	public void setFacilities(int facilities) {
		this.facilities = facilities;
	}

	public int getTargetFormat() {
		return targetFormat;
	}

	public void setTargetFormat(int targetFormat) {
		this.targetFormat = targetFormat;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerMobilephone() {
		return customerMobilephone;
	}

	public void setCustomerMobilephone(String customerMobilephone) {
		this.customerMobilephone = customerMobilephone;
	}
}
