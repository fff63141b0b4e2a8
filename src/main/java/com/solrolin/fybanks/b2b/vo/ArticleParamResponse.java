/*
 * Pairs one page of articles with the total over all pages, so comparing the loaded count with
 * totalSize tells whether more pages remain.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页文章列表：总数与一页文章
 */
public class ArticleParamResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalSize;		// 总数
	/**
	 * Null until set; no empty list is created by default.
	 */
	private List<ArticleInfo> data;		// 文章列表

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<ArticleInfo> getData() {
		return data;
	}

	public void setData(List<ArticleInfo> data) {
		this.data = data;
	}
}
