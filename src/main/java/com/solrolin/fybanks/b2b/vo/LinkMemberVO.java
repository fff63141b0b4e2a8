/*
 * Pairs an overall count with one page of members; data is null until set, and setData stores the
 * given list itself, not a copy.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

/**
 * 人脉成员列表的一页。totalSize 为总数，可大于 data.size()。
 */
public class LinkMemberVO {

	private int totalSize;
	private List<LinkMemberInfo> data;

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<LinkMemberInfo> getData() {
		return data;
	}

	public void setData(List<LinkMemberInfo> data) {
		this.data = data;
	}
}
