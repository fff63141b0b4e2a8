/*
 * Wraps the one string of a short-link reply; msg stays null until set, and nothing checks its
 * form.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 短链接服务的应答，msg 为短链接
 */
public class QqShortUrlInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msg;		// 短链接

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
