/*
 * Wraps a single long for the remaining score, which reads 0 until set; there is no other state or
 * logic.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 经纪人积分账户（ChainUserBO 的 scorePO）。
 */
public class BrokerScorePO implements Serializable {

	private static final long serialVersionUID = 1L;
	private long restScore;	// 剩余积分

	public long getRestScore() {
		return restScore;
	}

	public void setRestScore(long restScore) {
		this.restScore = restScore;
	}
}
