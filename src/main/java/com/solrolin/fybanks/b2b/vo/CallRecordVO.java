/*
 * Adds no fields to HouseSearchVO, only its own serialVersionUID.
 */
package com.solrolin.fybanks.b2b.vo;

/**
 * 通话记录里的房源列表一页（house/callRecord）：与房源列表同形，总数与房源列表
 */
public class CallRecordVO extends HouseSearchVO {

	private static final long serialVersionUID = 1L;

}
