/*
 * One page of new-project rows: totalSize counts all matches and can exceed data.size(), while
 * data is null until setData, which keeps the caller's list rather than a copy.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 新房列表一页：总数与楼盘列表
 */
public class NewHouseSearchVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalSize;		// 总数
	private List<NewHouseListInfo> data;		// 楼盘列表

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<NewHouseListInfo> getData() {
		return data;
	}

	public void setData(List<NewHouseListInfo> data) {
		this.data = data;
	}
}
