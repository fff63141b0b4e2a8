/*
 * Carries one level's downline statistics for a chain user: counts of downline users in three
 * states and their total earnings. It is Serializable with a computed serialization id, and its
 * accessors are plain pass-throughs.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
    * 专门用作存储销售链用户统计 组成用户统计
 */
public class ChainUserStatic implements Serializable {
    //当前等级
    private String level;
    //下级已收款人数
    private int sums;
    //下级待签约人数
    private int qiangs;
    //下级未报名人数
    private int kongs;
    //下级总收益
    private float total;

    /**
     * level is a string here, unlike the int levels in the other chain classes, so comparisons
     * must be made as text.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getSums() {
        return sums;
    }

    public void setSums(int sums) {
        this.sums = sums;
    }

    public int getQiangs() {
        return qiangs;
    }

    public void setQiangs(int qiangs) {
        this.qiangs = qiangs;
    }

    public int getKongs() {
        return kongs;
    }

    public void setKongs(int kongs) {
        this.kongs = kongs;
    }

    /**
     * total is a float and holds about seven significant digits.
     */
    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
