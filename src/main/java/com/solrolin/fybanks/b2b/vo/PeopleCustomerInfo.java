/*
 * Stores only the type's display name; the id lives in the list order, so reordering or filtering
 * that list changes every id.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 联系人的客户类型（contact/customer 返回的一项）。列表中的位置即类型id，255 表示最后一项。
 */
public class PeopleCustomerInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String typeName;	// 类型名称

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
