/*
 * Groups the broker's personal, contact and bank details as plain strings, each null until set. No
 * setter checks format, so phone numbers, the identity number and the card number are stored
 * exactly as given.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 经纪人基本资料（userinfo 返回），用于补充个人信息。
 */
public class BrokerBaseInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nickname;	// 姓名
	private String mobilephone;	// 手机
	private String telphone;	// 固话
	private String email;	// 邮箱
	/**
	 * The field and its accessors share the spelling selfAdress, and the bean property name comes
	 * from the accessors, so a rename must change both together to keep the same property name.
	 */
	private String selfAdress;	// 地址
	private String identity;	// 身份证号
	/**
	 * In the same way, the underscore in identity_url is part of the property name given by
	 * getIdentity_url and setIdentity_url.
	 */
	private String identity_url;	// 身份证图片路径
	private String cardName;	// 开户名
	/**
	 * Stored as text rather than a number, so leading zeros and lengths beyond the range of long
	 * are kept.
	 */
	private String cardNo;	// 银行卡号
	private String cardBank;	// 开户行
	private String recommender;	// 推荐人
	/**
	 * Set independently of recommender; nothing ties the two together.
	 */
	private String recommenderPhone;	// 推荐人电话

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSelfAdress() {
		return selfAdress;
	}

	public void setSelfAdress(String selfAdress) {
		this.selfAdress = selfAdress;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getIdentity_url() {
		return identity_url;
	}

	public void setIdentity_url(String identity_url) {
		this.identity_url = identity_url;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardBank() {
		return cardBank;
	}

	public void setCardBank(String cardBank) {
		this.cardBank = cardBank;
	}

	public String getRecommender() {
		return recommender;
	}

	public void setRecommender(String recommender) {
		this.recommender = recommender;
	}

	public String getRecommenderPhone() {
		return recommenderPhone;
	}

	public void setRecommenderPhone(String recommenderPhone) {
		this.recommenderPhone = recommenderPhone;
	}
}
