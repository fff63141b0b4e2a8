/*
 * One broker's profile as ints and strings: every int reads 0 and every string reads null until
 * set. There is no logic; each accessor reads or writes one field.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 经纪人资料（broker/regchain 返回）。
 * The logged-in user (LoginBrokerUser) is used as a BrokerInfo until this reply arrives.
 */
public class BrokerInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * With no id set this reads 0, which looks the same as an id of 0.
	 */
	private int brokerId;	// 经纪人id
	private String name;	// 姓名
	private String mobilephone;	// 手机
	private String brokerHeadImg;	// 头像路径
	/**
	 * Reads 0 until set, so an unset status and a status coded 0 cannot be told apart.
	 */
	private int authStatus;	// 认证状态（CommonEnum.BrokerAuthStatus）
	private String company;	// 公司
	private String store;	// 门店
	/**
	 * regionId and region are set separately; nothing keeps the id and the name matching.
	 */
	private int regionId;	// 区域id
	private String region;	// 区域名称
	private String resume;	// 个人简介
	/**
	 * Names are separated by spaces, so a name that itself contains a space splits in two when
	 * read back; for example, "A B C" yields three names.
	 */
	private String familiarBlock;	// 熟悉板块（名称以空格分隔）
	private String familiarCommunity;	// 熟悉小区（名称以空格分隔）
	/**
	 * An int, so only whole years can be stored.
	 */
	private int workYear;	// 工作年限，0为未填写
	private int chainId;	// 销售链角色（CommonEnum.ChainRole）

	public int getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getBrokerHeadImg() {
		return brokerHeadImg;
	}

	public void setBrokerHeadImg(String brokerHeadImg) {
		this.brokerHeadImg = brokerHeadImg;
	}

	public int getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public String getFamiliarBlock() {
		return familiarBlock;
	}

	public void setFamiliarBlock(String familiarBlock) {
		this.familiarBlock = familiarBlock;
	}

	public String getFamiliarCommunity() {
		return familiarCommunity;
	}

	public void setFamiliarCommunity(String familiarCommunity) {
		this.familiarCommunity = familiarCommunity;
	}

	public int getWorkYear() {
		return workYear;
	}

	public void setWorkYear(int workYear) {
		this.workYear = workYear;
	}

	public int getChainId() {
		return chainId;
	}

	public void setChainId(int chainId) {
		this.chainId = chainId;
	}
}
