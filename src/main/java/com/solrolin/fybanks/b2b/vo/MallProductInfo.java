/*
 * Holds the three values a product row needs, its id, name and main image path, as plain
 * Serializable properties; id starts at 0 and the strings at null.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 商品列表中的一个商品
 */
public class MallProductInfo implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private int				id;			// 商品id
	private String			name;		// 商品名称
	private String			imagePath1;	// 商品主图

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

	public String getImagePath1() {
		return imagePath1;
	}

	public void setImagePath1(String imagePath1) {
		this.imagePath1 = imagePath1;
	}

}
