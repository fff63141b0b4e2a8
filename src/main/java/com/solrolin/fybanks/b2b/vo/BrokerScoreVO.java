/*
 * Summarizes a broker's score as three long totals plus a list of score log entries and a count.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.ArrayList;
import java.util.List;

public class BrokerScoreVO {

    private long totalScore;
    private long restScore;
    private long stopedScore;
    /**
     * addLogs never changes totalSize, so the count must be set explicitly. It can differ from
     * logs.size().
     */
    private int totalSize = 0;
    /**
     * The list starts empty, so addLogs works without calling setLogs first. setLogs replaces the
     * reference: later adds go into the caller's list, and after setLogs(null) addLogs throws
     * NullPointerException.
     */
    private List<BrokerScoreLogVO> logs = new ArrayList<BrokerScoreLogVO>();

    public long getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }

    public long getRestScore() {
        return restScore;
    }

    public void setRestScore(long restScore) {
        this.restScore = restScore;
    }

    public long getStopedScore() {
        return stopedScore;
    }

    public void setStopedScore(long stopedScore) {
        this.stopedScore = stopedScore;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public List<BrokerScoreLogVO> getLogs() {
        return logs;
    }

    public void setLogs(List<BrokerScoreLogVO> logs) {
        this.logs = logs;
    }

    public void addLogs(BrokerScoreLogVO vo) {
        logs.add(vo);
    }
}
