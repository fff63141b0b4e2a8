/*
 * Carries a broker's two double score values with a page of comments and a total count. It is a
 * plain bean whose accessors store and return values unchanged.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

public class BrokerScoreParamResponse {

    private double scoreNum;
    private double serviceNum;
    /**
     * totalSize is set separately from data and is not derived from the list length.
     */
    private int totalSize;
    private List<CooperationCommentInfo> data;

    public double getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(double scoreNum) {
        this.scoreNum = scoreNum;
    }

    public double getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(double serviceNum) {
        this.serviceNum = serviceNum;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public List<CooperationCommentInfo> getData() {
        return data;
    }

    public void setData(List<CooperationCommentInfo> data) {
        this.data = data;
    }

}
