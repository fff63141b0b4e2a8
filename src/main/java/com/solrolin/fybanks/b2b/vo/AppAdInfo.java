/*
 * Carries one ad's id, title, content and image path, with plain getters and setters and no
 * checks.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * App 广告详情（app/ad/{appAdId}）
 */
public class AppAdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int appAdId;		// 广告id
	private String title;		// 标题
	private String content;		// 内容（HTML）
	private String imagePath;		// 广告图片路径

	/**
	 * A primitive int, so an ad that was never given an id reads as 0.
	 */
	public int getAppAdId() {
		return appAdId;
	}

	public void setAppAdId(int appAdId) {
		this.appAdId = appAdId;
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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
