/*
 * Describes one shop order as plain properties: ids, product name, image and spec, unit price and
 * quantity, the money and points paid, a status code and the order time. Nothing here derives one
 * value from another.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 商城订单
 */
public class MallOrderInfo implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private int				id;				// 订单id
	private String			orderNum;		// 订单号
	private String			productName;	// 商品名称
	private String			imagePath1;		// 商品图片
	private String			specName;		// 规格名称
	/**
	 * Held as doubles, so sums of these amounts carry binary rounding, e.g. 0.1 + 0.2 gives
	 * 0.30000000000000004; round to two places before showing them.
	 */
	private double			salePrice;		// 单价
	/**
	 * Quantity as an int; nothing checks that it is positive.
	 */
	private int				saleSum;		// 数量
	private double			buyMoney;		// 支付金额
	/**
	 * Kept apart from buyMoney; nothing here links the two.
	 */
	private int				buyScore;		// 支付积分
	/**
	 * 1:待支付,2:待发货,3:待收货,4:已完成,6:退款中
	 */
	private int				status;
	/**
	 * getCreateDatetime returns this same Date object, so changing it changes the order's recorded
	 * time.
	 */
	private Date			createDatetime;	// 下单时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getImagePath1() {
		return imagePath1;
	}

	public void setImagePath1(String imagePath1) {
		this.imagePath1 = imagePath1;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public int getSaleSum() {
		return saleSum;
	}

	public void setSaleSum(int saleSum) {
		this.saleSum = saleSum;
	}

	public double getBuyMoney() {
		return buyMoney;
	}

	public void setBuyMoney(double buyMoney) {
		this.buyMoney = buyMoney;
	}

	public int getBuyScore() {
		return buyScore;
	}

	public void setBuyScore(int buyScore) {
		this.buyScore = buyScore;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}

}
