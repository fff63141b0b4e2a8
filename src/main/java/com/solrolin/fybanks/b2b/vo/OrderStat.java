/*
 * Pairs a status code with how many orders have it; both are ints starting at 0, and nothing ties
 * status to a fixed set of codes.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 某一订单状态下的订单数量
 */
public class OrderStat implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private int				status;	// 订单状态
	private int				total;	// 订单数量

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
