/*
 * One row of the new-project list: project id and name, promo title, cover image path, region, an
 * average price range and the number of homes on sale, all plain properties with no checks.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 新房楼盘列表项
 */
public class NewHouseListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int projectId;		// 楼盘id
	private String projectName;		// 楼盘名称
	private String title;		// 推广标题
	private String imagePath;		// 图片路径
	private String region;		// 区域
	/**
	 * Whole yuan per square metre as int, so a range reads like 18000 to 25000; nothing checks
	 * lowestPrice <= highestPrice, and both start at 0 when not set.
	 */
	private int lowestPrice;		// 最低均价（元/平米）
	private int highestPrice;		// 最高均价（元/平米）
	/**
	 * A count starting at 0; read it through getTotleHouse as spelled.
	 */
	private int totleHouse;		// 在售房源数

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getLowestPrice() {
		return lowestPrice;
	}

	public void setLowestPrice(int lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public int getHighestPrice() {
		return highestPrice;
	}

	public void setHighestPrice(int highestPrice) {
		this.highestPrice = highestPrice;
	}

	public int getTotleHouse() {
		return totleHouse;
	}

	public void setTotleHouse(int totleHouse) {
		this.totleHouse = totleHouse;
	}
}
