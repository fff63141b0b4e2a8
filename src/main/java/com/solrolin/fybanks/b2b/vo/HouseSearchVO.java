/*
 * One page of listing rows: totalSize counts every match and may exceed data.size(), and data is
 * null until setData, which stores the caller's list rather than a copy.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 房源列表一页（二手房、租房）：总数与房源列表
 */
public class HouseSearchVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalSize;		// 总数
	private List<HouseListInfo> data;		// 房源列表

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<HouseListInfo> getData() {
		return data;
	}

	public void setData(List<HouseListInfo> data) {
		this.data = data;
	}
}
