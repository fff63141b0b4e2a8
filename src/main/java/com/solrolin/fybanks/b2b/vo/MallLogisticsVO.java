/*
 * Pairs the courier's display name with its tracking entries; it is not Serializable, unlike
 * MallLogisticsInfo, and setData keeps the caller's list itself.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

/**
 * 订单的物流信息：快递公司和跟踪记录。data is null until set.
 */
public class MallLogisticsVO {

	private String					expTextName;	// 快递公司名称
	private List<MallLogisticsInfo>	data;			// 跟踪记录

	public String getExpTextName() {
		return expTextName;
	}

	public void setExpTextName(String expTextName) {
		this.expTextName = expTextName;
	}

	public List<MallLogisticsInfo> getData() {
		return data;
	}

	public void setData(List<MallLogisticsInfo> data) {
		this.data = data;
	}

}
