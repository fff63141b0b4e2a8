/*
 * One call made from the device, kept as a local database row: which broker was called, about
 * which listing, and when.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 本机保存的通话记录（FinalDb），id 为主键
 */
public class CallRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 until a value is assigned.
	 */
	private int id;		// 主键
	private int brokerId;		// 拨打的经纪人id
	private int relationType;		// 1:二手房 2:新房 3:租房
	private int relationId;		// 房源id或楼盘id
	/**
	 * The getter returns this mutable Date by reference.
	 */
	private Date createTime;		// 拨打时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
	}

	public int getRelationType() {
		return relationType;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	public int getRelationId() {
		return relationId;
	}

	public void setRelationId(int relationId) {
		this.relationId = relationId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
