/*
 * Carries one page of products with no total count, so callers cannot tell from it how many pages
 * exist.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页商品搜索结果。data starts empty, not null.
 */
public class MallProductResponse {

	private List<MallProductInfo>	data	= new ArrayList<MallProductInfo>();

	public List<MallProductInfo> getData() {
		return data;
	}

	public void setData(List<MallProductInfo> data) {
		this.data = data;
	}

}
