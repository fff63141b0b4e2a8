/*
 * One node of a category tree; parentId points at another category's id, and that link is what
 * forms the tree.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 商品分类
 */
public class CategoryPO implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private int				id;			// 分类id
	/**
	 * For example, a child of category 5 carries parentId 5.
	 */
	private int				parentId;	// 上级分类id，0为一级分类
	/**
	 * Stored separately from parentId; nothing here derives either value from the other.
	 */
	private int				level;		// 分类层级
	private String			name;		// 分类名称
	private String			imagePath;	// 分类图片

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
