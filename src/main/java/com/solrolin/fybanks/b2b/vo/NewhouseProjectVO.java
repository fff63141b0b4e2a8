/*
 * Holds the commission and broker-facing terms of one new-house project. It has an int project id
 * and nine text fields covering the name, commission rate, rule and pay node, audit process,
 * reminder, broker award and broker contact.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

public class NewhouseProjectVO implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across field changes that Java
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * projectId defaults to 0 until set.
	 */
	private int projectId;
	private String projectName;
	/**
	 * Every field except projectId is free text, so rules and rates are shown as stored, without
	 * parsing or validation. commissionRate, brokerLinkman and brokerPhone match the same-named
	 * String fields of NewHouseInfo.
	 */
	private String commissionRate;
	private String commissionRule;
	private String commissionPaynode;
	private String auditProcess;
	private String remind;
	private String brokerAward;
	private String brokerLinkman;
	private String brokerPhone;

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

	public String getCommissionRate() {
		return commissionRate;
	}

	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}

	public String getCommissionRule() {
		return commissionRule;
	}

	public void setCommissionRule(String commissionRule) {
		this.commissionRule = commissionRule;
	}

	public String getCommissionPaynode() {
		return commissionPaynode;
	}

	public void setCommissionPaynode(String commissionPaynode) {
		this.commissionPaynode = commissionPaynode;
	}

	public String getAuditProcess() {
		return auditProcess;
	}

	public void setAuditProcess(String auditProcess) {
		this.auditProcess = auditProcess;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getBrokerAward() {
		return brokerAward;
	}

	public void setBrokerAward(String brokerAward) {
		this.brokerAward = brokerAward;
	}

	public String getBrokerLinkman() {
		return brokerLinkman;
	}

	public void setBrokerLinkman(String brokerLinkman) {
		this.brokerLinkman = brokerLinkman;
	}

	public String getBrokerPhone() {
		return brokerPhone;
	}

	public void setBrokerPhone(String brokerPhone) {
		this.brokerPhone = brokerPhone;
	}
}
