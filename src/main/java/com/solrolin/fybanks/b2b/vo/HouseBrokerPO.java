/*
 * Holds the brokerage terms for one house: the cooperating broker, market and delegation settings,
 * commission amounts and splits, and tax and ownership flags, stored as int codes or floats. The
 * two delegation dates are the only fields with logic. They start at construction time, and their
 * getters substitute the current time when the field is null, so readers never get null from them.
 * The other accessors pass values through unchanged with no range checks.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

public class HouseBrokerPO implements Serializable {

	private static final long		serialVersionUID	= 1L;
	private int				houseId;
	private int				brokerUserId;			// 合作经纪人id
	/**
	 * The listed names are held as an int code; this class neither maps nor checks them, and the
	 * default is 0. The same holds for the other coded fields below.
	 */
	private int				marketType;				// 盘源类型（spring:春天市场,summer:夏天市场,autumn:秋天市场,winter:冬天市场,cold-trade:冰点市场,all:全场,appoint:指定经纪人）
	private int				lookHouse;
	/**
	 * Also an int code; the delegation window itself is kept in the two Date fields below, and
	 * neither date is derived from this value.
	 */
	private int				exclusiveDelegate;		// 独家委托（none:不需要,same-room:三天,one-week:一周,one-month:一个月,one-year:一年）
	/**
	 * Both dates default to construction time, so a freshly built object has a window of about
	 * zero length, with the begin date equal to or just before the end date.
	 */
	private Date				delegateBeginDate	= new Date();
	private Date				delegateEndDate	= new Date();
	private int				officialMark;			// 官方标识（none:无,marketTop:市场寸头盘,storeTop:店内寸头盘,selling:热销）
	/**
	 * Commissions are floats and the splits are ints; nothing here links a split to its commission
	 * or checks that the values add up.
	 */
	private float				leftCommission;			// 买方佣金
	private float			rightCommission;		// 卖方佣金
	private int				sellerDivided;			// 卖方佣金的分成
	private int				buyerDivided;			// 买方佣金的分成
	private int				familyOnly;				// 是否是名下唯一住房（yes:是,no:否）
	private int				overFiveYear;			// 是否满五年
	private int				hot;					// 是否热盘
	private int				houseCertificate;		// 是否有房产证(yes:是,no:否)
	private int				payType;				// 交易税费承担方（buyer:买方,seller:卖方,all:买卖双方）
	private int				packageTax;				// 是否含最全税费
	
	private int				houseSource;//盘源市场（正常市场:normal,加入全国市场:quanguo,加入商业资源:applyCommerce）

	public int getHouseId() {
		return houseId;
	}

	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}

	public int getBrokerUserId() {
		return brokerUserId;
	}

	public void setBrokerUserId(int brokerUserId) {
		this.brokerUserId = brokerUserId;
	}

	public int getMarketType() {
		return marketType;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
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

	/**
	 * When the field is null, each call returns a new Date for the current moment without storing
	 * it. After setDelegateBeginDate(null), two calls return different instances and the field
	 * stays null.
	 */
	public Date getDelegateBeginDate() {
		return delegateBeginDate==null?new Date():delegateBeginDate;
	}

	public void setDelegateBeginDate(Date delegateBeginDate) {
		this.delegateBeginDate = delegateBeginDate;
	}

	public int getOfficialMark() {
		return officialMark;
	}

	public void setOfficialMark(int officialMark) {
		this.officialMark = officialMark;
	}

	/**
	 * Uses the same null fallback as the begin date, applied on its own, so when both fields are
	 * null each read gives the time of that particular call.
	 */
	public Date getDelegateEndDate() {
		return delegateEndDate==null?new Date():delegateEndDate;
	}

	public void setDelegateEndDate(Date delegateEndDate) {
		this.delegateEndDate = delegateEndDate;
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

	public int getSellerDivided() {
		return sellerDivided;
	}

	public void setSellerDivided(int sellerDivided) {
		this.sellerDivided = sellerDivided;
	}

	public int getBuyerDivided() {
		return buyerDivided;
	}

	public void setBuyerDivided(int buyerDivided) {
		this.buyerDivided = buyerDivided;
	}

	public int getFamilyOnly() {
		return familyOnly;
	}

	public void setFamilyOnly(int familyOnly) {
		this.familyOnly = familyOnly;
	}

	public int getOverFiveYear() {
		return overFiveYear;
	}

	public void setOverFiveYear(int overFiveYear) {
		this.overFiveYear = overFiveYear;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getHouseCertificate() {
		return houseCertificate;
	}

	public void setHouseCertificate(int houseCertificate) {
		this.houseCertificate = houseCertificate;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPackageTax() {
		return packageTax;
	}

	public void setPackageTax(int packageTax) {
		this.packageTax = packageTax;
	}

	public int getHouseSource() {
		return houseSource;
	}

	public void setHouseSource(int houseSource) {
		this.houseSource = houseSource;
	}

}
