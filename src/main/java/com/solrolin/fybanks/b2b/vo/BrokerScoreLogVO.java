/*
 * One score change as data: the amount, its type code, a remark and when it happened.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分流水，一条积分的收入或支出（BrokerScoreVO 的 logs）。
 */
public class BrokerScoreLogVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int tradeType;	// 积分来源类型
	/**
	 * The sign carries the direction, so summing entries gives the net change: +50 and -20 give
	 * 30.
	 */
	private long tradeScore;	// 积分变动，支出为负
	private String remark;	// 说明
	/**
	 * The getter returns the stored Date itself, so changing it changes this record.
	 */
	private Date createDatetime;	// 时间

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public long getTradeScore() {
		return tradeScore;
	}

	public void setTradeScore(long tradeScore) {
		this.tradeScore = tradeScore;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}
}
