/*
 * Adds the login account's username, city id and name, block id and sid to whatever it inherits
 * from BrokerInfo.
 */
package com.solrolin.fybanks.b2b.vo;

/**
 * 登录的经纪人（user/login 返回）
 */
@SuppressWarnings("serial")
public class LoginBrokerUser extends BrokerInfo {
	private String username;
	/**
	 * An Integer, so a missing city stays null, whereas blockId is an int and reads 0 when unset.
	 */
	private Integer cityId;
	private String cityName;
	private int blockId;
	private String sid;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getBlockId() {
		return blockId;
	}

	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
