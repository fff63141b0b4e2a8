/*
 * Holds one page of cooperation entries: totalSize is the overall count and can exceed
 * data.size(), while data is null until setData, which keeps the caller's list itself.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 合作列表一页：总数与合作列表
 */
public class HouseCooperationVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalSize;		// 总数
	private List<CooperationInfo> data;		// 合作列表

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<CooperationInfo> getData() {
		return data;
	}

	public void setData(List<CooperationInfo> data) {
		this.data = data;
	}
}
