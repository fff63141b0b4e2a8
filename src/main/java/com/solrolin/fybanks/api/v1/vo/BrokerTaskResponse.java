/*
 * Holds one page of broker tasks plus a totalSize. putTask appends to a list that starts empty,
 * and setData can replace that list outright.
 */
package com.solrolin.fybanks.api.v1.vo;

import com.solrolin.fybanks.b2b.vo.BrokerTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class BrokerTaskResponse {

    /**
     * Set separately and not derived from data's size.
     */
    private int totalSize;
    private List<BrokerTaskInfo> data = new ArrayList<BrokerTaskInfo>();

    public BrokerTaskResponse() {
    }

    public void putTask(BrokerTaskInfo task) {
        data.add(task);
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public List<BrokerTaskInfo> getData() {
        return data;
    }

    public void setData(List<BrokerTaskInfo> data) {
        this.data = data;
    }
}
