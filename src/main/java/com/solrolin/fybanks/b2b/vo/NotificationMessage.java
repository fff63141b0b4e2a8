/*
 * Holds a notification's type, title and content as plain properties, with a fixed
 * serialVersionUID so it can be passed whole; because type also serves as the id, two messages of
 * the same type carry the same id.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 通知消息（notification 返回的一项），作为 Intent 参数 nm 传给打开的页面。
 */
public class NotificationMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	private int type;	// 消息类型（CommonEnum.NotificationMessageType），也是通知的id
	private String title;	// 标题
	private String content;	// 内容

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
