/*
 * One follow-up entry as data only.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 客需的一条跟进记录（follow 列表）。
 */
public class FollowListInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Reads 0 until set.
	 */
	private int id;	// 记录id
	/**
	 * A primitive long, so a missing time reads 0, the epoch instant, rather than null.
	 */
	private long followTime;	// 跟进时间（毫秒）
	/**
	 * Free text rather than a numeric code.
	 */
	private String followType;	// 跟进类型
	private String createUser;	// 跟进人
	private String followContent;	// 跟进内容

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getFollowTime() {
		return followTime;
	}

	public void setFollowTime(long followTime) {
		this.followTime = followTime;
	}

	public String getFollowType() {
		return followType;
	}

	public void setFollowType(String followType) {
		this.followType = followType;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getFollowContent() {
		return followContent;
	}

	public void setFollowContent(String followContent) {
		this.followContent = followContent;
	}
}
