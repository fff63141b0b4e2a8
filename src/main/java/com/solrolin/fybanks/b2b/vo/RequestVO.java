/*
 * Pairs one page of invitations with the total count; data is null until set, and nothing keeps
 * totalSize in step with it.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

/**
 * 好友邀请列表的一页。totalSize 为总数，可大于 data.size()。
 */
public class RequestVO {

	private int totalSize;
	private List<RequestInfo> data;

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<RequestInfo> getData() {
		return data;
	}

	public void setData(List<RequestInfo> data) {
		this.data = data;
	}
}
