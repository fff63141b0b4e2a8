/*
 * One tracking entry: time stays as the server's text rather than a parsed date, and context holds
 * the message; both are null until set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 物流跟踪的一条记录
 */
public class MallLogisticsInfo implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private String			time;		// 时间
	private String			context;	// 内容，逗号处换行显示

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

}
