/*
 * Pairs an overall count with the page of gains in myGains, which is null until set; setMyGains
 * keeps the given list itself.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

/**
 * 推荐人收益列表的一页（gain/userinfo）。totalSize 为总数，可大于 myGains.size()。
 */
public class MyGainResponse {

	private int totalSize;
	private List<ChainGainVO> myGains;

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<ChainGainVO> getMyGains() {
		return myGains;
	}

	public void setMyGains(List<ChainGainVO> myGains) {
		this.myGains = myGains;
	}
}
