/*
 * Holds one broker's application for a collection chain as a plain bean. It carries identity data,
 * the chain applied for with its recommender, code and price, the chain currently held with its
 * recommender and time, and payout details. Every field is read and written only through its own
 * getter and setter, with no checks, defaults or links between fields, so callers must fill each
 * group themselves. It implements Serializable without declaring a serialVersionUID, so the
 * serialization id is computed from the class structure and changes when fields are added, removed
 * or renamed.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

/**
    *   经纪人申请收款链信息VO
 */
public class BrokerApplyChainInfo implements Serializable {
    /**
     * 用户id
     */
    private int sid;
    /**
     * 身份证号
     */
    private String identity;
    /**
     * 身份证照片
     */
    private String imagePath;
    /**
     * 申请链编号
     */
    private int applyChainId;
    /**
     * 申请链（推荐人）经纪人id
     */
    private int applyRecommenderId;
    /**
     * 申请链（推荐人）
     */
    private String applyRecommender;
    /**
     * 申请链经纪人电话
     */
    private String applyRecommenderPhone;
    /**
     * 申请链推荐码
     */
    private String applyRecommendCode;
    /**
     * 申请链价格
     */
    private String applyPrice;

    /**
     * 链编号
     */
    private int chainId;
    /**
     * 推荐人id
     */
    private int recommenderId;
    /**
     * 推荐人
     */
    private String recommender;
    /**
     * 推荐人电话
     */
    private String recommenderPhone;
    /**
     * 推荐码
     */
    private String recommendCode;
    /**
     * 申请时间
     */
    private Date chainTime;

    //申请人姓名
    private String nickname;
    //收款地址
    private String selfAdress;
    //收款方式1微信2支付宝3银行4微信+支付宝
    private int payType;
    //支付宝or银行卡- 持卡人?
    private String cardName;
    //支付宝or银行卡- 卡号?
    private String cardno;
    //银行卡- 银行?
    private String bank;
    //支付密码
    private String payPassword;

    /**
     * sid is a primitive int, so an object that was never filled reads 0 here instead of null.
     * Callers cannot tell a missing user id from id 0; the same holds for every int field in this
     * class.
     */
    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * chainId and its recommender fields form a separate group from the apply-prefixed fields.
     * Setting one group never copies into or clears the other, so both must be filled on their
     * own.
     */
    public int getChainId() {
        return chainId;
    }

    public void setChainId(int chainId) {
        this.chainId = chainId;
    }

    public int getRecommenderId() {
        return recommenderId;
    }

    public void setRecommenderId(int recommenderId) {
        this.recommenderId = recommenderId;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public String getRecommenderPhone() {
        return recommenderPhone;
    }

    public void setRecommenderPhone(String recommenderPhone) {
        this.recommenderPhone = recommenderPhone;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    /**
     * The setter keeps the caller's Date reference without copying it, so later changes to that
     * Date object by the caller show through this getter.
     */
    public Date getChainTime() {
        return chainTime;
    }

    public void setChainTime(Date chainTime) {
        this.chainTime = chainTime;
    }

    /**
     * applyChainId is independent of chainId. A value of 0 can mean either "no application" or an
     * id of 0, because the type gives no way to mark it as unset.
     */
    public int getApplyChainId() {
        return applyChainId;
    }

    public void setApplyChainId(int applyChainId) {
        this.applyChainId = applyChainId;
    }

    public int getApplyRecommenderId() {
        return applyRecommenderId;
    }

    public void setApplyRecommenderId(int applyRecommenderId) {
        this.applyRecommenderId = applyRecommenderId;
    }

    public String getApplyRecommender() {
        return applyRecommender;
    }

    public void setApplyRecommender(String applyRecommender) {
        this.applyRecommender = applyRecommender;
    }

    public String getApplyRecommenderPhone() {
        return applyRecommenderPhone;
    }

    public void setApplyRecommenderPhone(String applyRecommenderPhone) {
        this.applyRecommenderPhone = applyRecommenderPhone;
    }

    public String getApplyRecommendCode() {
        return applyRecommendCode;
    }

    public void setApplyRecommendCode(String applyRecommendCode) {
        this.applyRecommendCode = applyRecommendCode;
    }

    /**
     * The price is kept as text and is neither parsed nor validated here. Any string, including an
     * empty one or null, is returned exactly as it was set.
     */
    public String getApplyPrice() {
        return applyPrice;
    }

    public void setApplyPrice(String applyPrice) {
        this.applyPrice = applyPrice;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Bean property names come from these accessor names, so renaming them changes the property
     * that reflection-based mappers bind to this field.
     */
    public String getSelfAdress() {
        return selfAdress;
    }

    public void setSelfAdress(String selfAdress) {
        this.selfAdress = selfAdress;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Any int is accepted. The 1 to 4 codes listed on the field are not checked here, and the
     * default 0 matches none of them.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * The card holder, card number and bank are stored regardless of payType. Nothing here clears
     * them when the pay type changes, so stale values can remain beside a new type.
     */
    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
