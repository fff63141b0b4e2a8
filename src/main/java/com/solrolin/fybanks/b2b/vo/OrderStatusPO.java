/*
 * Records one status entry of an order as a serializable bean. It holds the order id, a status
 * code, a user id, and the return reason, detail and refusal text. It also holds a creation time
 * and two refund amounts.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

public class OrderStatusPO implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored or transmitted instances readable after compatible
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private int id;// Int 状态Id
	private int orderId;// Int 订单Id
	private int status;// Int 订单状态
	/**
	 * statusUserid is a plain int with no check of its own, and like the other int fields it reads
	 * 0 until set.
	 */
	private int statusUserid;
	private int backReason;// Int 退单原因
	private String backDetail;// String 退单补充说明
	private String backRefuse;// String 拒绝退单理由
	private Date createDatetime;// DateTime 创建时间
	/**
	 * The two refund amounts are doubles that stay 0.0 unless a setter is called. The getter for
	 * createDatetime returns the same mutable Date that was set.
	 */
	private double backMoney;// 退单成功返还现金
	private double backScore;// 退单成功返还积分

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatusUserid() {
		return statusUserid;
	}

	public void setStatusUserid(int statusUserid) {
		this.statusUserid = statusUserid;
	}

	public int getBackReason() {
		return backReason;
	}

	public void setBackReason(int backReason) {
		this.backReason = backReason;
	}

	public String getBackDetail() {
		return backDetail;
	}

	public void setBackDetail(String backDetail) {
		this.backDetail = backDetail;
	}

	public String getBackRefuse() {
		return backRefuse;
	}

	public void setBackRefuse(String backRefuse) {
		this.backRefuse = backRefuse;
	}

	public Date getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}

	public double getBackMoney() {
		return backMoney;
	}

	public void setBackMoney(double backMoney) {
		this.backMoney = backMoney;
	}

	public double getBackScore() {
		return backScore;
	}

	public void setBackScore(double backScore) {
		this.backScore = backScore;
	}

}
