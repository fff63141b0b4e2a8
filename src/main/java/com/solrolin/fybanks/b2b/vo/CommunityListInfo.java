/*
 * A list entry that is either a real community or a header row, depending on which constructor
 * built it.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 小区列表项；只有名称的一项是选择小区列表里的首字母标题
 */
public class CommunityListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int communityId;		// 小区id
	private String communityName;		// 小区名称
	/**
	 * Null until set; the header constructor never sets it.
	 */
	private String pinyin;		// 小区名称拼音

	public CommunityListInfo() {
	}

	/**
	 * Leaves communityId at 0 and pinyin at null: new CommunityListInfo("A") is a header row with
	 * id 0.
	 */
	public CommunityListInfo(String communityName) {
		this.communityName = communityName;
	}

	public int getCommunityId() {
		return communityId;
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
