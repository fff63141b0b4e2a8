/*
 * Holds one evaluation of a broker, with its identity, name, account, score, detail text and time,
 * as a serializable bean whose accessors do no validation.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

public class EvaluateBO implements Serializable {

    private int brokerId;

    private String brokerName;

    private String brokerAccount;

    /**
     * Plain int with no range check, so any score a caller sets is kept as given, including the
     * default 0 or a negative value.
     */
    private int evaluateScore;

    private String evaluateDetail;

    /**
     * Stored as a raw long rather than a Date; this class applies no unit or conversion, so
     * callers must agree on what the number means.
     */
    private long evaluateTime;

    public int getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBrokerAccount() {
        return brokerAccount;
    }

    public void setBrokerAccount(String brokerAccount) {
        this.brokerAccount = brokerAccount;
    }

    public int getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(int evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public String getEvaluateDetail() {
        return evaluateDetail;
    }

    public void setEvaluateDetail(String evaluateDetail) {
        this.evaluateDetail = evaluateDetail;
    }

    public long getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(long evaluateTime) {
        this.evaluateTime = evaluateTime;
    }
}
