/*
 * One page of communities together with the overall total, as data only; totalSize can be larger
 * than the size of data.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 小区列表一页：总数与小区列表
 */
public class CommunitySearchVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalSize;		// 总数
	/**
	 * Null until set.
	 */
	private List<CommunityListInfo> data;		// 小区列表

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<CommunityListInfo> getData() {
		return data;
	}

	public void setData(List<CommunityListInfo> data) {
		this.data = data;
	}
}
