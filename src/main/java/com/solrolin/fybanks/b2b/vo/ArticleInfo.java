/*
 * Holds one article as data only; no method does more than read or write its field.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 首页轮播文章（apparticle）
 */
public class ArticleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an article with no id reads as 0.
	 */
	private int articleId;		// 文章id
	private String title;		// 标题
	private String content;		// 内容
	private String createUserName;		// 发布人
	/**
	 * Kept as the raw string it was given; nothing here turns it into a full address.
	 */
	private String imagePath;		// 图片路径

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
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

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
