/*
 * One withdrawal request as data: the amount, the review status and the time of the request.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 提现申请记录（MyInOutResponse 的 outs）。
 */
public class ChainDrawApplyVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private float drawMoney;	// 提现金额
	/**
	 * An int that reads 0 until set, and 0 is the pending code, so an unset record looks pending.
	 */
	private int status;	// 审核结果：0待审核，1提现失败，2支付成功
	/**
	 * The getter returns this Date by reference.
	 */
	private Date createDatetime;	// 申请时间

	public float getDrawMoney() {
		return drawMoney;
	}

	public void setDrawMoney(float drawMoney) {
		this.drawMoney = drawMoney;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}
}
