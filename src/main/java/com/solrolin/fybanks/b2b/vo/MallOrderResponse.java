/*
 * Wraps a page of mall orders together with a total count and a list of order statistics.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.ArrayList;
import java.util.List;

public class MallOrderResponse {
	private int totalSize;
	private List<MallOrderInfo> data = new ArrayList<MallOrderInfo>();
	private List<OrderStat> stats = new ArrayList<OrderStat>();

	public MallOrderResponse() {

	}

	/**
	 * Adopts the caller's list as it is, so putOrderInfo later appends into that same list. If
	 * null was passed, putOrderInfo fails with a NullPointerException.
	 */
	public MallOrderResponse(List<MallOrderInfo> data) {
		this.data = data;
	}

	public void putOrderInfo(MallOrderInfo orderInfo) {
		this.data.add(orderInfo);
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<MallOrderInfo> getData() {
		return data;
	}

	public void setData(List<MallOrderInfo> data) {
		this.data = data;
	}

	public List<OrderStat> getStats() {
		return stats;
	}

	public void setStats(List<OrderStat> stats) {
		this.stats = stats;
	}

}
