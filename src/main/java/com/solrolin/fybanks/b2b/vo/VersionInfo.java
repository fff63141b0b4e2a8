/*
 * Splits the server's version into three numbers plus a download link, so versions compare number
 * by number with major first. As numbers, 1.10.0 is above 1.9.3, which a string comparison would
 * get wrong.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 服务端当前版本（version/{appName}）
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int major;		// 主版本号
	private int minor;		// 副版本号
	private int build;		// 补丁版本号
	private String upgradeUrl;		// 下载地址

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public int getBuild() {
		return build;
	}

	public void setBuild(int build) {
		this.build = build;
	}

	public String getUpgradeUrl() {
		return upgradeUrl;
	}

	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}
}
