/*
 * Keeps only the id, name, phone and head image of a related broker, using the same field names as
 * BrokerInfo but with no link to that class.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 经纪人的一个人脉好友（BrokerRelatedParamResponse 的 friendOne/friendTwo）。
 */
public class BrokerRelatedInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int brokerId;	// 经纪人id
	private String name;	// 姓名
	private String mobilephone;	// 手机
	/**
	 * Stored as given; no path is built here.
	 */
	private String brokerHeadImg;	// 头像路径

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
}
