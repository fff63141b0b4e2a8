/*
 * One node of a region tree with id, name and pinyin. addChild appends to the children list
 * without checking ids or duplicates, so the caller picks the parent, e.g. 1303 for 130301.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 区域：省、市、区县、板块；id 去掉末两位为上级 id
 */
@SuppressWarnings("serial")
public class RegionInfo implements Serializable {
	private int id;
	private String name;
	private String pinyin;
	private List<RegionInfo> subRegion = new ArrayList<RegionInfo>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 * Kept out of JSON, so a region is written and read as id, name and pinyin only.
	 */
	@JsonIgnore
	public List<RegionInfo> getSubRegion() {
		return subRegion;
	}

	public void addChild(RegionInfo child) {
		this.subRegion.add(child);
	}
}
