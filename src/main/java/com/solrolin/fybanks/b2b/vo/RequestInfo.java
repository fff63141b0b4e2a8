/*
 * Holds one friend invitation as seen from the user's side: the other party's name, avatar path,
 * company, store and mobile, when it was sent, and its status. All fields are plain values set one
 * by one, so any field never set keeps 0 or null.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条好友邀请（request/receive、request/send 列表）。
 */
public class RequestInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Identifies the invitation itself, not either user; the other party has no id here.
	 */
	private int requestId;	// 邀请id
	private String sendUserName;	// 对方姓名
	private String headImagePath;	// 对方头像路径
	/**
	 * A java.util.Date is mutable, and the getter hands out the stored object itself, so changes
	 * made through it alter this record.
	 */
	private Date sendDate;	// 邀请时间
	private String companyName;	// 公司
	private String storeName;	// 门店
	private String mobilephone;	// 手机
	private int status;	// 状态（CommonEnum.RequestRecordStatus / InviteStatus）

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public String getHeadImagePath() {
		return headImagePath;
	}

	public void setHeadImagePath(String headImagePath) {
		this.headImagePath = headImagePath;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
