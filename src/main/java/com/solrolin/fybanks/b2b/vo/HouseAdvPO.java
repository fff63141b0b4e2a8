/*
 * A listing's promotion text: title, description and memo, as plain strings with no logic.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 房源推广信息
 */
public class HouseAdvPO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;		// 标题
	/**
	 * A plain TextView shows HTML tags literally, so displaying this needs HTML rendering.
	 */
	private String description;		// 描述（HTML）
	private String memo;		// 备注

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
