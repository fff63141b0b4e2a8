/*
 * Holds one product specification as plain properties: id, name, sale and purchase price, and
 * stock count. Setters store values as given with no checks, so negative, zero or null values pass
 * straight to whoever reads them.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 商品规格
 */
public class ProductSpecPO implements Serializable {

	/**
	 * Fixed at 1, because changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long	serialVersionUID	= 1L;
	private int				id;			// 规格id
	private String			name;		// 规格名称
	private double			salePrice;	// 售价
	private double			stockPrice;	// 进价
	private int				stockSum;	// 库存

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

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public double getStockPrice() {
		return stockPrice;
	}

	public void setStockPrice(double stockPrice) {
		this.stockPrice = stockPrice;
	}

	public int getStockSum() {
		return stockSum;
	}

	public void setStockSum(int stockSum) {
		this.stockSum = stockSum;
	}

}
