/*
 * Pairs one page of requirements with the total count, so a reader can tell whether more pages
 * remain by comparing the items read so far with totalSize.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

/**
 * 客需列表的一页。totalSize 为总数，可大于 data.size()。
 */
public class RequirementSearchVO {

	private int totalSize;
	private List<RequirementInfo> data;

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<RequirementInfo> getData() {
		return data;
	}

	public void setData(List<RequirementInfo> data) {
		this.data = data;
	}
}
