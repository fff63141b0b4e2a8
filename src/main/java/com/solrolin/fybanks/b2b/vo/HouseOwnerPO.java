/*
 * Holds an owner's name and mobile number as plain properties, both null until set; HouseInfo
 * carries fields with the same names and meaning.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 业主信息
 */
public class HouseOwnerPO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ownerName;		// 业主姓名
	private String mobilephone1;		// 业主手机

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
}
