/*
 * Holds one user's row in a collection chain. It covers identity, current and original role,
 * direct inviter and upline contacts, the ancestor list and level, downline count, and several
 * float money totals. Every accessor stores or returns its field unchanged. None of the totals or
 * relations are computed or kept consistent here, so callers must update related fields together.
 * The class is Serializable without a declared serialVersionUID.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 收款链
 */
public class ChainUserPO implements Serializable {
    /**
     * 报名者id
     */
    private int id;
    /**
     * 收款链用户id
     */
    private int chainUid;
    /**
     * 收款链用户电话
     */
    private String chainPhone;

    /**
     * 收款链用户姓名
     */
    private String chainName;

    /**
     * 申请销售链用户货款总额
     */
    private float chainMoney;

    /**
     * 申请销售链用户拥有最高角色（自己given）
     */
    private int chainRole;
    /**
     * 申请销售链用户最初角色(跟刚报名时一样)
     */
    private int chainRoleOld;

    /**
     * 得到本级推荐id
     */
    private int tuiId;
    /**
     * 得到本级推荐电话
     */
    private String tuiPhone;
    /**
     * 得到本级推荐用户名
     */
    private String tuiName;

    /**
     * 得到上级推荐id
     */
    private int upId;
    /**
     * 得到上级推荐电话
     */
    private String upPhone;
    /**
     * 得到上级推荐用户名
     */
    private String upName;
    /**
     * 得到所有上级信息
     */
    private int chainLevel;
    /**
     * 得到所有上级
     */
    private String chainUp;
    /**
     * 得到底下总人数
     */
    private int chainDownSum;
    /**
     * 单独公积补贴
     */
    private float totalGjj;
    /**
     * 获得收益总额=直接收益+underGet
     */
    private float totalMoney;
    /**
     * 未使用货款总额
     */
    private float restMoney;
    /**
     * 冻结货款总额
     */
    private float stopedMoney;
    /**
     * 累计收益
     */
    private float totalIn;

    //备注
    private String remark;
    //被创建日期
    private Date createDatetime;

    /**
     * id and chainUid are two separate ints. Setting one never fills in the other.
     */
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getChainUid() {
        return chainUid;
    }
    public void setChainUid(int chainUid) {
        this.chainUid = chainUid;
    }
    public String getChainPhone() {
        return chainPhone;
    }
    public void setChainPhone(String chainPhone) {
        this.chainPhone = chainPhone;
    }
    public String getChainName() {
        return chainName;
    }
    public void setChainName(String chainName) {
        this.chainName = chainName;
    }
    public float getChainMoney() {
        return chainMoney;
    }
    public void setChainMoney(float chainMoney) {
        this.chainMoney = chainMoney;
    }
    public int getChainRole() {
        return chainRole;
    }
    public void setChainRole(int chainRole) {
        this.chainRole = chainRole;
    }
    /**
     * chainRoleOld is not changed by setChainRole. To keep the starting role, it must be set once
     * and left alone when chainRole changes.
     */
    public int getChainRoleOld() {
        return chainRoleOld;
    }
    public void setChainRoleOld(int chainRoleOld) {
        this.chainRoleOld = chainRoleOld;
    }
    public int getTuiId() {
        return tuiId;
    }
    public void setTuiId(int tuiId) {
        this.tuiId = tuiId;
    }
    public String getTuiPhone() {
        return tuiPhone;
    }
    public void setTuiPhone(String tuiPhone) {
        this.tuiPhone = tuiPhone;
    }
    public String getTuiName() {
        return tuiName;
    }
    public void setTuiName(String tuiName) {
        this.tuiName = tuiName;
    }
    /**
     * The direct inviter fields (tui) and the upline fields (up) are independent. A caller may set
     * both to the same person or to different people, and nothing here compares them.
     */
    public int getUpId() {
        return upId;
    }
    public void setUpId(int upId) {
        this.upId = upId;
    }
    public String getUpPhone() {
        return upPhone;
    }
    public void setUpPhone(String upPhone) {
        this.upPhone = upPhone;
    }
    public String getUpName() {
        return upName;
    }
    public void setUpName(String upName) {
        this.upName = upName;
    }
    /**
     * chainLevel is a number, while chainUp is text. Neither is derived from the other, so
     * changing one does not update the other.
     */
    public int getChainLevel() {
        return chainLevel;
    }
    public void setChainLevel(int chainLevel) {
        this.chainLevel = chainLevel;
    }
    /**
     * The ancestor list is kept as one string and is not parsed or validated here.
     */
    public String getChainUp() {
        return chainUp;
    }
    public void setChainUp(String chainUp) {
        this.chainUp = chainUp;
    }
    public int getChainDownSum() {
        return chainDownSum;
    }
    public void setChainDownSum(int chainDownSum) {
        this.chainDownSum = chainDownSum;
    }
    public float getTotalGjj() {
        return totalGjj;
    }
    public void setTotalGjj(float totalGjj) {
        this.totalGjj = totalGjj;
    }
    /**
     * The sum described on the field is not computed here. The setter stores whatever total the
     * caller passes.
     */
    public float getTotalMoney() {
        return totalMoney;
    }
    public void setTotalMoney(float totalMoney) {
        this.totalMoney = totalMoney;
    }
    /**
     * restMoney and stopedMoney are not checked against chainMoney or against each other. Because
     * they are floats, amounts above 2^24 lose whole units; for example, 16777217 is stored as
     * 16777216.
     */
    public float getRestMoney() {
        return restMoney;
    }
    public void setRestMoney(float restMoney) {
        this.restMoney = restMoney;
    }
    public float getStopedMoney() {
        return stopedMoney;
    }
    public void setStopedMoney(float stopedMoney) {
        this.stopedMoney = stopedMoney;
    }
    public float getTotalIn() {
        return totalIn;
    }
    public void setTotalIn(float totalIn) {
        this.totalIn = totalIn;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * The Date reference is stored as passed, without being copied.
     */
    public Date getCreateDatetime() {
        return createDatetime;
    }
    public void setCreateDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
    }


}
