/*
 * Carries the full detail of one listing as plain properties: trade type, purpose, community and
 * broker ids, ad text, price, rooms, area, floors, commission terms, the owner's contact and the
 * image list. No setter checks or converts its value, so each field holds exactly what was last
 * set. Primitives start at 0 or false and references at null until set. Serializable with a fixed
 * serialVersionUID.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 房源详情（house/{houseId}、house/my/{houseId}/{sid}）
 */
public class HouseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int houseId;		// 房源编号
	private int tradeType;		// 交易类型
	private int purpose;		// 用途
	private int communityId;		// 小区id
	private int brokerId;		// 发布经纪人id
	private String advTitle;		// 标题
	private String advDesc;		// 描述（HTML）
	/**
	 * A float keeps about seven significant digits, so a value such as 12345.678 may come back as
	 * a nearby number; the unit also changes with the trade type, so read it together with
	 * tradeType and purpose.
	 */
	private float totalPrice;		// 价格（出售：万元，出租：元/月，写字楼出租：元/平米.月）
	private Date createTime;		// 发布时间
	private int bedRooms;		// 室
	private int livingRooms;		// 厅
	private int toward;		// 朝向
	private float buildArea;		// 面积（平米）
	private Integer buildYear;		// 建筑年代，未知时为 null
	private int decorationState;		// 装修
	/**
	 * Nothing here enforces houseFloor <= totalFloor.
	 */
	private int houseFloor;		// 所在楼层
	private int totalFloor;		// 总楼层
	/**
	 * Whole-number percentages, e.g. 60 means 60 percent; the class does not check that they lie
	 * within 0 to 100 or relate to each other.
	 */
	private int buyerDivided;		// 买方佣金分成（%）
	private int sellerDivided;		// 卖方佣金分成（%）
	/**
	 * Float percentages, so a fractional rate like 1.5 fits, unlike the int split fields above;
	 * like them, no range is enforced.
	 */
	private float leftCommission;		// 买方佣金（%）
	private float rightCommission;		// 卖方佣金（%）
	/**
	 * False until set, so a listing reads as not exclusive unless setExclusiveDelegate(true) is
	 * called.
	 */
	private boolean exclusiveDelegate;		// 是否独家委托
	private String ownerName;		// 业主姓名
	private String mobilephone1;		// 业主手机
	/**
	 * Null until set; setImages keeps the given list rather than a copy, so later edits to that
	 * list show through getImages.
	 */
	private List<HouseImage> images;		// 房源图片

	public int getHouseId() {
		return houseId;
	}

	public void setHouseId(int houseId) {
		this.houseId = houseId;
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

	public int getCommunityId() {
		return communityId;
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}

	public int getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
	}

	public String getAdvTitle() {
		return advTitle;
	}

	public void setAdvTitle(String advTitle) {
		this.advTitle = advTitle;
	}

	public String getAdvDesc() {
		return advDesc;
	}

	public void setAdvDesc(String advDesc) {
		this.advDesc = advDesc;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that changes it also changes this
	 * record's createTime.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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

	public int getToward() {
		return toward;
	}

	public void setToward(int toward) {
		this.toward = toward;
	}

	public float getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(float buildArea) {
		this.buildArea = buildArea;
	}

	public Integer getBuildYear() {
		return buildYear;
	}

	public void setBuildYear(Integer buildYear) {
		this.buildYear = buildYear;
	}

	public int getDecorationState() {
		return decorationState;
	}

	public void setDecorationState(int decorationState) {
		this.decorationState = decorationState;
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

	public int getBuyerDivided() {
		return buyerDivided;
	}

	public void setBuyerDivided(int buyerDivided) {
		this.buyerDivided = buyerDivided;
	}

	public int getSellerDivided() {
		return sellerDivided;
	}

	public void setSellerDivided(int sellerDivided) {
		this.sellerDivided = sellerDivided;
	}

	public float getLeftCommission() {
		return leftCommission;
	}

	public void setLeftCommission(float leftCommission) {
		this.leftCommission = leftCommission;
	}

	public float getRightCommission() {
		return rightCommission;
	}

	public void setRightCommission(float rightCommission) {
		this.rightCommission = rightCommission;
	}

	public boolean isExclusiveDelegate() {
		return exclusiveDelegate;
	}

	public void setExclusiveDelegate(boolean exclusiveDelegate) {
		this.exclusiveDelegate = exclusiveDelegate;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getMobilephone1() {
		return mobilephone1;
	}

	public void setMobilephone1(String mobilephone1) {
		this.mobilephone1 = mobilephone1;
	}

	public List<HouseImage> getImages() {
		return images;
	}

	public void setImages(List<HouseImage> images) {
		this.images = images;
	}
}
