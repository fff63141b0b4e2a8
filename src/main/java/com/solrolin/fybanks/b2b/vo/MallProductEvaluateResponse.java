/*
 * Starts with an empty ArrayList in data, so getData is not null unless setData(null) is called;
 * totalSize starts at 0 until set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页商品评价。totalSize is the overall count, which can be larger than data.size().
 */
public class MallProductEvaluateResponse {

	private int					totalSize;
	private List<EvaluateBO>	data	= new ArrayList<EvaluateBO>();

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<EvaluateBO> getData() {
		return data;
	}

	public void setData(List<EvaluateBO> data) {
		this.data = data;
	}

}
