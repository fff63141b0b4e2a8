/*
 * Holds a contact's id, name and pinyin as plain properties; unlike PeopleMessageVO, setting the
 * name leaves pinyin untouched and nothing derives it, so both must be set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 本地保存的联系人（FinalDb），id 为主键。
 */
public class PeopleMessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;	// 姓名
	private String pinyin;	// 姓名拼音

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
}
