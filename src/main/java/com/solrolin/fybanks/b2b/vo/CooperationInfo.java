/*
 * Carries one cooperation record between an applying user and an accepting user over a house, plus
 * display-only fields such as formatted time, broker and store text, as a serializable bean. Each
 * field is reached only through its plain getter and setter, with no checks or derived values, so
 * callers can fill fields in any order and read them back unchanged. Several String fields start
 * as empty strings and both Dates start at construction time, so readers can skip null checks on
 * those until a setter stores null.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

public class CooperationInfo implements Serializable{

	/**
	 * Fixed at 1, so if fields are added while this stays the same, older serialized copies still
	 * load and the new fields take their Java defaults instead of the load failing.
	 */
	private static final long	serialVersionUID	= 1L;
	private int cooperationId;
	private int superId;
	private int applyUserId;
	private int acceptUserId;
	private int houseId;
	/**
	 * Commissions are floats, which hold about seven significant digits; for example 0.1 is stored
	 * as about 0.100000001.
	 */
	private float applyCommission;
	private float acceptComission;
	private int sellerPayment;
	private int buyerPayment;
	/**
	 * Both Dates default to the moment the object is built, not to null, so an unset apply or
	 * accept time reads as construction time; the setters can still store null.
	 */
	private Date applyTime = new Date();
	private Date acceptTime = new Date();
	/**
	 * The messages and the display strings below start empty rather than null; the setters accept
	 * null, which brings the null case back.
	 */
	private String applyMessage="";
	private String acceptMessage="";
	private int status;
	
	private String houseInfo="";
	private String name="";//申请人
	private String storeName="";//申请人公司
	private String mobilephone="";//手机号
	
	private String showTime="";//合作时间格式化
	/**
	 * Unlike the strings above, these four broker and store strings and brokerHeaderImg default to
	 * null, so readers must handle null until they are set.
	 */
	private String brokerInfo;
	private String brokerInfoTow;
	private String storeNameOne;
	private String storeNameTow;
	/**
	 * Plain int flag with default 0; this class assigns no meaning to any other value and does not
	 * check its range.
	 */
	private int isFlagMy;
	
	private int lookHouse;
	private int exclusiveDelegate;
	
	private int hasImage;
	
	private boolean isRecommend;
	private String brokerHeaderImg;
	private int commentCounts;//被评价次数
	
	public int getSuperId() {
		return superId;
	}
	public void setSuperId(int superId) {
		this.superId = superId;
	}
	public int getCooperationId() {
		return cooperationId;
	}
	public void setCooperationId(int cooperationId) {
		this.cooperationId = cooperationId;
	}
	public int getApplyUserId() {
		return applyUserId;
	}
	public void setApplyUserId(int applyUserId) {
		this.applyUserId = applyUserId;
	}
	public int getAcceptUserId() {
		return acceptUserId;
	}
	public void setAcceptUserId(int acceptUserId) {
		this.acceptUserId = acceptUserId;
	}
	public int getHouseId() {
		return houseId;
	}
	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}
	public float getApplyCommission() {
		return applyCommission;
	}
	public void setApplyCommission(float applyCommission) {
		this.applyCommission = applyCommission;
	}
	public float getAcceptComission() {
		return acceptComission;
	}
	public void setAcceptComission(float acceptComission) {
		this.acceptComission = acceptComission;
	}
	public int getSellerPayment() {
		return sellerPayment;
	}
	public void setSellerPayment(int sellerPayment) {
		this.sellerPayment = sellerPayment;
	}
	public int getBuyerPayment() {
		return buyerPayment;
	}
	public void setBuyerPayment(int buyerPayment) {
		this.buyerPayment = buyerPayment;
	}
	/**
	 * Returns the stored Date object itself, so changes made through the returned reference also
	 * change this record; getAcceptTime behaves the same way.
	 */
	public Date getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(Date applyTime) {
		this.applyTime = applyTime;
	}
	public Date getAcceptTime() {
		return acceptTime;
	}
	public void setAcceptTime(Date acceptTime) {
		this.acceptTime = acceptTime;
	}
	public String getApplyMessage() {
		return applyMessage;
	}
	public void setApplyMessage(String applyMessage) {
		this.applyMessage = applyMessage;
	}
	public String getAcceptMessage() {
		return acceptMessage;
	}
	public void setAcceptMessage(String acceptMessage) {
		this.acceptMessage = acceptMessage;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getHouseInfo() {
		return houseInfo;
	}
	public void setHouseInfo(String houseInfo) {
		this.houseInfo = houseInfo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getShowTime() {
		return showTime;
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	public String getBrokerInfo() {
		return brokerInfo;
	}
	public void setBrokerInfo(String brokerInfo) {
		this.brokerInfo = brokerInfo;
	}
	public String getBrokerInfoTow() {
		return brokerInfoTow;
	}
	public void setBrokerInfoTow(String brokerInfoTow) {
		this.brokerInfoTow = brokerInfoTow;
	}
	public String getStoreNameOne() {
		return storeNameOne;
	}
	public void setStoreNameOne(String storeNameOne) {
		this.storeNameOne = storeNameOne;
	}
	public String getStoreNameTow() {
		return storeNameTow;
	}
	public void setStoreNameTow(String storeNameTow) {
		this.storeNameTow = storeNameTow;
	}
	public int getIsFlagMy() {
		return isFlagMy;
	}
	public void setIsFlagMy(int isFlagMy) {
		this.isFlagMy = isFlagMy;
	}
	public int getLookHouse() {
		return lookHouse;
	}
	public void setLookHouse(int lookHouse) {
		this.lookHouse = lookHouse;
	}
	public int getExclusiveDelegate() {
		return exclusiveDelegate;
	}
	public void setExclusiveDelegate(int exclusiveDelegate) {
		this.exclusiveDelegate = exclusiveDelegate;
	}
	public int getHasImage() {
		return hasImage;
	}
	public void setHasImage(int hasImage) {
		this.hasImage = hasImage;
	}
	/**
	 * The boolean getter is isRecommend and the setter is setRecommend, so JavaBeans introspection
	 * sees a property named recommend, not isRecommend.
	 */
	public boolean isRecommend() {
		return isRecommend;
	}
	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}
	public String getBrokerHeaderImg() {
		return brokerHeaderImg;
	}
	public void setBrokerHeaderImg(String brokerHeaderImg) {
		this.brokerHeaderImg = brokerHeaderImg;
	}
	public int getCommentCounts() {
		return commentCounts;
	}
	public void setCommentCounts(int commentCounts) {
		this.commentCounts = commentCounts;
	}
}
