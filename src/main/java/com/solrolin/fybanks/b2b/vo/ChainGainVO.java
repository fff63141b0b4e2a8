/*
 * Holds one reward record of a sales chain: who earned it, their role and level, the reward type,
 * and the amounts. Some amounts are floats and others are strings, and nothing here converts
 * between them or checks any value.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.Date;

/**
 * 销售链奖励记录表
 */
public class ChainGainVO {
    private int id;
    /**
     * totalIn and gainGjj are floats, so values are rounded to about seven significant digits. For
     * example, 123456.78f is stored as 123456.78125, so sums built from these fields can drift by
     * small fractions.
     */
    private float totalIn;
    private float gainGjj;

    /**
     * 货款获得者电话
     */
    private String contrPhone;
    /**
     * 货款获得者姓名
     */
    private String contrName;
    /**
     * 货款获得者角色
     */
    private int contrRole;
    /**
     * 用户等级
     */
    private int gainerLevel;
    /**
     * 货款总额
     */
    private String gainMoney;
    /**
     * 收益类型 1奖励挂价 2奖励成交
     */
    private int contrType;
    /**
     * 收益
     */
    private String contrMoney;
    /**
     * 该拥有者获得收益时间
     */
    private Date createDatetime;

    public float getTotalIn() {
        return totalIn;
    }

    public void setTotalIn(float totalIn) {
        this.totalIn = totalIn;
    }

    public float getGainGjj() {
        return gainGjj;
    }

    public void setGainGjj(float gainGjj) {
        this.gainGjj = gainGjj;
    }

    /**
     * id is a primitive int and reads 0 until it is set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContrPhone() {
        return contrPhone;
    }

    public void setContrPhone(String contrPhone) {
        this.contrPhone = contrPhone;
    }

    public String getContrName() {
        return contrName;
    }

    public void setContrName(String contrName) {
        this.contrName = contrName;
    }

    public int getContrRole() {
        return contrRole;
    }

    public void setContrRole(int contrRole) {
        this.contrRole = contrRole;
    }

    public int getGainerLevel() {
        return gainerLevel;
    }

    public void setGainerLevel(int gainerLevel) {
        this.gainerLevel = gainerLevel;
    }

    /**
     * The total is kept as text, unlike the float fields above. It is not parsed here, so
     * arithmetic on it requires the caller to convert it first.
     */
    public String getGainMoney() {
        return gainMoney;
    }

    public void setGainMoney(String gainMoney) {
        this.gainMoney = gainMoney;
    }

    public int getContrType() {
        return contrType;
    }

    /**
     * The 1 and 2 codes named on the field are not enforced. Any int, including the default 0, is
     * stored.
     */
    public void setContrType(int contrType) {
        this.contrType = contrType;
    }

    public String getContrMoney() {
        return contrMoney;
    }

    /**
     * contrMoney is also a string and has no link to totalIn or gainGjj. Setting one does not
     * update the others.
     */
    public void setContrMoney(String contrMoney) {
        this.contrMoney = contrMoney;
    }

    public Date getCreateDatetime() {
        return createDatetime;
    }

    /**
     * The Date reference is stored as given, not copied.
     */
    public void setCreateDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
    }
}
