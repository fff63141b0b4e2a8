/*
 * The full record of one task, as data only. relationType decides what relationId and brokerName
 * refer to. The boxed Long fields can be null, while the int fields default to 0.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 经纪人任务详情（brokertask/{taskId}/{sid} 返回），编辑时作为 Intent 参数 taskInfo 传递。
 */
public class BrokerTaskPO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int taskId;	// 任务id
	private String title;	// 任务标题
	private int relationType;	// 关联类型：0普通任务，1人脉，2房源
	/**
	 * Nothing here keeps this in line with relationType; a plain task with relationType 0 can
	 * still carry a non-zero id.
	 */
	private int relationId;	// 关联的人脉id，0为无
	private String brokerName;	// 关联人脉的姓名
	private Long executeTime;	// 执行时间（毫秒）
	/**
	 * A value of 30 means a reminder 30 × 60,000 = 1,800,000 ms before executeTime.
	 */
	private int remindTime;	// 提前提醒的分钟数
	private String description;	// 任务内容
	private int status;	// 状态：1进行中，2已完成
	/**
	 * Set independently of status; nothing here fills it when status becomes 2 or clears it when
	 * status goes back to 1.
	 */
	private Long finishTime;	// 完成时间（毫秒），未完成为null
	/**
	 * Free text; null and an empty string are different values here.
	 */
	private String executeResult;	// 执行结果报告，未报告为null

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

	public int getRelationType() {
		return relationType;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	public int getRelationId() {
		return relationId;
	}

	public void setRelationId(int relationId) {
		this.relationId = relationId;
	}

	public String getBrokerName() {
		return brokerName;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public Long getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(Long executeTime) {
		this.executeTime = executeTime;
	}

	public int getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(int remindTime) {
		this.remindTime = remindTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Long finishTime) {
		this.finishTime = finishTime;
	}

	public String getExecuteResult() {
		return executeResult;
	}

	public void setExecuteResult(String executeResult) {
		this.executeResult = executeResult;
	}
}
