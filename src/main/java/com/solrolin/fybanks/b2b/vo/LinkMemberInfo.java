/*
 * Describes one member linked to a user: ids for the record, the linking user and the member, plus
 * the member's name, store, mobile number, head image and two float scores. Each is exposed
 * through a plain getter and setter.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

public class LinkMemberInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes,
	 * as long as the value itself is not altered.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The three int ids default to 0 when unset, so 0 cannot be told apart from a missing id here.
	 */
	private int id;
    private int linkUserId;
    private int memberUserId;
    private String memberName;
    private String memberStore;
    private String memberMobilephone;
    private String memberHeadImage;
    /**
     * The two scores are kept as separate floats, and nothing here bounds their range or combines
     * them.
     */
    private float scoreHouseTruth;
    private float scoreService;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLinkUserId() {
        return linkUserId;
    }

    public void setLinkUserId(int linkUserId) {
        this.linkUserId = linkUserId;
    }

    public int getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(int memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberStore() {
        return memberStore;
    }

    public void setMemberStore(String memberStore) {
        this.memberStore = memberStore;
    }

    public String getMemberMobilephone() {
        return memberMobilephone;
    }

    public void setMemberMobilephone(String memberMobilephone) {
        this.memberMobilephone = memberMobilephone;
    }

    public float getScoreHouseTruth() {
        return scoreHouseTruth;
    }

    public void setScoreHouseTruth(float scoreHouseTruth) {
        this.scoreHouseTruth = scoreHouseTruth;
    }

    public float getScoreService() {
        return scoreService;
    }

    public void setScoreService(float scoreService) {
        this.scoreService = scoreService;
    }

    public String getMemberHeadImage() {
        return memberHeadImage;
    }

    public void setMemberHeadImage(String memberHeadImage) {
        this.memberHeadImage = memberHeadImage;
    }
}
