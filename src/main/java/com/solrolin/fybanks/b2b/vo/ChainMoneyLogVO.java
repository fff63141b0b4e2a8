/*
 * Represents one entry in a chain's money log: an id, a type code, a single signed-or-unsigned
 * amount, a time and the remaining balance. It is a plain Serializable bean with no
 * serialVersionUID declared, so its serialization id follows the class structure.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 收款链，货款Vo
 */
public class ChainMoneyLogVO implements Serializable{

    /**
     *创建货款编号
     */
    private int id;
    /**
     *货款类型
     */
    private int moneyType;

    /**
     * One float holds the amount for both income and expense. This class defines no sign
     * convention, so its meaning depends on the caller and on moneyType.
     */
    private float moneyInOut;
    /**
     *
     *时间
     */
    private Date createDatetime;
    //剩余货款
    private float restMoney;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getMoneyType() {
        return moneyType;
    }
    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }
    public float getMoneyInOut() {
        return moneyInOut;
    }
    public void setMoneyInOut(float moneyInOut) {
        this.moneyInOut = moneyInOut;
    }
    public Date getCreateDatetime() {
        return createDatetime;
    }
    public void setCreateDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
    }

    /**
     * restMoney is stored as given and is not computed from moneyInOut. Float storage keeps about
     * seven significant digits.
     */
    public float getRestMoney() {
        return restMoney;
    }

    public void setRestMoney(float restMoney) {
        this.restMoney = restMoney;
    }
}
