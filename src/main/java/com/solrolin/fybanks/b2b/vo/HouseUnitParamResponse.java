/*
 * Wraps a community's unit-type list; with no count field, data.size() is the whole result, and
 * data stays null until set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘户型列表（houseunit/{communityId}）
 */
public class HouseUnitParamResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HouseUnitVO> data;		// 户型列表

	public List<HouseUnitVO> getData() {
		return data;
	}

	public void setData(List<HouseUnitVO> data) {
		this.data = data;
	}
}
