/*
 * A short task row for the list, holding data only.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 任务列表的一项（brokertask 列表，BrokerTaskResponse 的 data）。
 */
public class BrokerTaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int taskId;	// 任务id
	private String title;	// 任务标题
	/**
	 * A boxed Long, so it can be null; unboxing a null into a long throws NullPointerException.
	 */
	private Long executeTime;	// 执行时间（毫秒）
	/**
	 * An int that reads 0 until set, which is outside both listed states.
	 */
	private int status;	// 状态：1进行中，2已完成

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(Long executeTime) {
		this.executeTime = executeTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
