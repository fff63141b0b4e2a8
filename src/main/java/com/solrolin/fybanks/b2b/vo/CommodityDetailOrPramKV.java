/*
 * A single name-value pair of strings with no checks; nothing here stops two pairs in one list
 * from sharing the same paramKey.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 商品参数的一项（参数名，参数值）
 */
public class CommodityDetailOrPramKV implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private String			paramKey;	// 参数名
	private String			paramValue;	// 参数值

	public String getParamKey() {
		return paramKey;
	}

	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

}
