/*
 * Wraps the contact list with no total count; data is null until set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

/**
 * 联系人列表（contact/search 返回）。
 */
public class PeopleMessageListVO {

	private List<PeopleMessageVO> data;

	public List<PeopleMessageVO> getData() {
		return data;
	}

	public void setData(List<PeopleMessageVO> data) {
		this.data = data;
	}
}
