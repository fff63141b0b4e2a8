/*
 * Describes one delivery address as a flat set of properties: recipient, phone, province and city
 * each as an id plus a display name, street address, postcode and a default flag. Nothing ties an
 * id to its name, so a caller that changes one must change the other.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ReceivePO implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private int				id;				// 地址id
	private String			name;			// 收货人
	private String			mobile;			// 手机
	/**
	 * Province and city ids stay 0 until set, and their names stay null until set.
	 */
	private int				provinceId;		// 省份id
	private String			provinceName;	// 省份
	private int				cityId;			// 城市id
	private String			cityName;		// 城市
	private String			address;		// 详细地址
	private String			postCode;		// 邮编
	/**
	 * The field is an int, not a boolean, so any value is stored as given; only 0 and 1 carry a
	 * meaning.
	 */
	private int				defaulted;		// 是否默认地址（0:否,1:是）

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public int getDefaulted() {
		return defaulted;
	}

	public void setDefaulted(int defaulted) {
		this.defaulted = defaulted;
	}

}
