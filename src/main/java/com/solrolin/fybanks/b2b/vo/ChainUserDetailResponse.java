/*
 * A plain page holder with no logic. Unlike the beans around it, it does not implement
 * Serializable, and data is null until set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

/**
 * 部门成员列表的一页。totalSize 为总数，可大于 data.size()。
 */
public class ChainUserDetailResponse {

	private int totalSize;
	private List<ChainUserDetailVO> data;

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<ChainUserDetailVO> getData() {
		return data;
	}

	public void setData(List<ChainUserDetailVO> data) {
		this.data = data;
	}
}
