/*
 * Carries the registration reply's status code and the new user's id.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 注册接口的返回：status 为0表示成功，1 失败，501 用户已注册，502 推荐人不存在；id 为新注册用户的id。
 */
public class RegPramVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int status;	// 返回状态
	private int id;	// 新注册用户的id

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// For example, status 501 with no id set prints RegPramVO [status=501, id=0], since an
		// unset id stays 0.
		return "RegPramVO [status=" + status + ", id=" + id + "]";
	}
}
