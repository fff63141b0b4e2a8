/*
 * Holds one product's full record as plain Serializable properties: ids, name, images, HTML
 * details, a JSON parameter string, a logistics code and allowed couriers. Nothing here parses or
 * validates any of the strings.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 商品
 */
public class ProductPO implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private int				id;			// 商品id
	private String			productNum;	// 商品编号
	private String			name;		// 商品名称
	private String			imagePath1;	// 主图
	/**
	 * Callers must split on commas; for example "a.jpg,b.jpg" names two extra images, and a null
	 * value means none was set.
	 */
	private String			imagePath2;	// 其他图片，多张以逗号分隔
	private String			details;	// 商品详情（HTML）
	/**
	 * Kept as raw JSON text; setParams does not parse it, so a malformed value goes unnoticed
	 * here.
	 */
	private String			params;		// 商品参数，CommodityDetailOrPramKV列表的JSON
	private int				logistics;	// 物流方式（1:商家发货,2:无需物流）
	/**
	 * A comma-joined code list like the images field; split it before matching codes.
	 */
	private String			express;	// 可选快递公司，MallExpress编码以逗号分隔

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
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

	public String getImagePath2() {
		return imagePath2;
	}

	public void setImagePath2(String imagePath2) {
		this.imagePath2 = imagePath2;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public int getLogistics() {
		return logistics;
	}

	public void setLogistics(int logistics) {
		this.logistics = logistics;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

}
