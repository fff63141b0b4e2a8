/*
 * Describes one image of a listing by id, numeric type, path and a default flag, all plain
 * properties with no checks.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 房源图片
 */
public class HouseImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int imageId;		// 图片id
	private int imageType;		// 1:室内图 2:户型图 3:房产证/委托书
	private String imagePath;		// 图片路径
	/**
	 * Starts false, so an image is non-default until setDefaulted(true); nothing here keeps it to
	 * one flagged image per listing.
	 */
	private boolean defaulted;		// 是否默认图片

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isDefaulted() {
		return defaulted;
	}

	public void setDefaulted(boolean defaulted) {
		this.defaulted = defaulted;
	}
}
