/*
 * A page holder with no logic. Unlike most beans here it does not implement Serializable, and data
 * is null until set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

/**
 * 跟进记录列表的一页。totalSize 为总数，可大于 data.size()。
 */
public class FollowListInfoList {

	private int totalSize;
	private List<FollowListInfo> data;

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<FollowListInfo> getData() {
		return data;
	}

	public void setData(List<FollowListInfo> data) {
		this.data = data;
	}
}
