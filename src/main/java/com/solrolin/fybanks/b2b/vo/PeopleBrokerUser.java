/*
 * Stores only the display name; nothing in the class records its id, so the list order is what
 * carries it.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 联系人来源（contact/source 返回的一项）。列表中的位置即来源id，255 表示最后一项。
 */
public class PeopleBrokerUser implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;	// 来源名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
