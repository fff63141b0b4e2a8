/*
 * One community image as data: its id, its path and a default flag.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 小区图片
 */
public class CommunityImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int imageId;		// 图片id
	private String imagePath;		// 图片路径
	/**
	 * Reads false until set; nothing here limits how many images in one list carry the flag.
	 */
	private boolean defaulted;		// 是否默认图片

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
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
