/*
 * Holds one stored push message as plain values; it has no broker field, because the broker id is
 * kept only in the table column.
 */
package com.solrolin.pigeon.po;

/**
 * 本机保存的一条推送消息（NotificationService 的一行）
 */
public class XGNotification {

	/**
	 * Filled from the table when reading; when saving, this value is ignored and the database
	 * assigns a new one.
	 */
	private int id;		// 主键
	private String title;		// 标题
	private String content;		// 内容
	private String activity;		// 打开的页面
	private String url;		// 链接
	/**
	 * related_id is read according to this type, so both must be set together.
	 */
	private int related_type;		// 关联类型：0 版本更新 1 订阅房源 2 人脉申请 3 合作 4 广告
	private int related_id;		// 关联对象id

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getRelated_type() {
		return related_type;
	}

	public void setRelated_type(int related_type) {
		this.related_type = related_type;
	}

	public int getRelated_id() {
		return related_id;
	}

	public void setRelated_id(int related_id) {
		this.related_id = related_id;
	}
}
