/*
 * Holds one comment left on a cooperation: the comment and cooperation ids, the target broker's
 * id, name and head image, the author broker id, two scores, text, time and a useful count. It is
 * a plain Serializable bean with pass-through accessors and no validation.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

public class CooperationCommentInfo implements Serializable {

    /**
     * The serialization id is fixed at 1. It stays the same when fields are added or removed, so
     * older serialized forms still deserialize, with unknown fields dropped and new fields left at
     * their defaults.
     */
    private static final long serialVersionUID = 1l;

    /**
     * 评论id
     */
    private int id;
    /**
     * 合作id
     */
    private int cooperationId;

    /**
     * 被评论的经纪人id
     */
    private int targetBrokerId;
    /**
     * 被评论的经纪人姓名
     */
    private String targetBrokerName;
    /**
     * 被评论的经纪人头像
     */
    private String targetBrokerHeadImg;

    /**
     * 新增评论的经纪人id（可以是A也可以是B）
     */
    private int brokerId;

    /**
     * 评论的房子真实得分
     */
    private int scoreHouseTruth;

    /**
     * 评论的服务满意得分
     */
    private int scoreService;
    /**
     * 评论内容
     */
    private String content;
    /**
     * 评论时间
     */
    private Date createTime;
    /**
     * 该录有用的数量
     */
    private int usefulCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCooperationId() {
        return cooperationId;
    }

    public void setCooperationId(int cooperationId) {
        this.cooperationId = cooperationId;
    }

    public int getTargetBrokerId() {
        return targetBrokerId;
    }

    public void setTargetBrokerId(int targetBrokerId) {
        this.targetBrokerId = targetBrokerId;
    }

    /**
     * brokerId and targetBrokerId are set separately. Nothing here stops them from being equal,
     * and the name and image fields are not filled from either id.
     */
    public int getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    /**
     * Both scores are ints stored without any range check, and both read 0 when unset.
     */
    public int getScoreHouseTruth() {
        return scoreHouseTruth;
    }

    public void setScoreHouseTruth(int scoreHouseTruth) {
        this.scoreHouseTruth = scoreHouseTruth;
    }

    public int getScoreService() {
        return scoreService;
    }

    public void setScoreService(int scoreService) {
        this.scoreService = scoreService;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The Date reference is kept as given, not copied.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * There is no increment method. The setter replaces the count, so a caller that adds votes
     * must read the value, add to it and set the result.
     */
    public int getUsefulCount() {
        return usefulCount;
    }

    public void setUsefulCount(int usefulCount) {
        this.usefulCount = usefulCount;
    }

    public String getTargetBrokerHeadImg() {
        return targetBrokerHeadImg;
    }

    public void setTargetBrokerHeadImg(String targetBrokerHeadImg) {
        this.targetBrokerHeadImg = targetBrokerHeadImg;
    }

    /**
     * The target broker's name and head image are carried alongside targetBrokerId and are not
     * looked up here. They can go stale if the broker changes them.
     */
    public String getTargetBrokerName() {
        return targetBrokerName;
    }

    public void setTargetBrokerName(String targetBrokerName) {
        this.targetBrokerName = targetBrokerName;
    }
}
