/*
 * Gathers one broker's related-page data into a single response bean: two double scores, a friend
 * count and name, a comment list with its total, a friend flag, two related broker entries, and a
 * house list with its size. All fields are plain storage behind pass-through accessors. No count
 * is derived from the list or object it sits beside, so callers set each pair themselves.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

public class BrokerRelatedParamResponse {

    private double scoreNum;
    private double serviceNum;
    private int friendsNum;
    private String frindsName;
    /**
     * totalSize is not taken from data.size() and is not updated when data is set. It can
     * therefore hold a count different from the list length, such as a total across more items
     * than the list carries.
     */
    private int totalSize;
    /**
     * isMyFriend is an int flag rather than a boolean. It defaults to 0, and any value is stored
     * unchecked.
     */
    private int isMyFriend;
    /**
     * data has no initializer and stays null until setData is called, so readers must handle null
     * as well as an empty list.
     */
    private List<CooperationCommentInfo> data;
    private BrokerRelatedInfo friendOne;
    private BrokerRelatedInfo friendTwo;
    private HouseListInfo info;
    /**
     * houseSize is kept apart from info in the same way that totalSize is kept apart from data.
     * Setting info leaves houseSize unchanged.
     */
    private int houseSize;


    public HouseListInfo getInfo() {
        return info;
    }

    public void setInfo(HouseListInfo info) {
        this.info = info;
    }

    public int getHouseSize() {
        return houseSize;
    }

    public void setHouseSize(int houseSize) {
        this.houseSize = houseSize;
    }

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

    public int getFriendsNum() {
        return friendsNum;
    }

    public void setFriendsNum(int friendsNum) {
        this.friendsNum = friendsNum;
    }

    public String getFrindsName() {
        return frindsName;
    }

    public void setFrindsName(String frindsName) {
        this.frindsName = frindsName;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getIsMyFriend() {
        return isMyFriend;
    }

    public void setIsMyFriend(int isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public List<CooperationCommentInfo> getData() {
        return data;
    }

    public void setData(List<CooperationCommentInfo> data) {
        this.data = data;
    }

    public BrokerRelatedInfo getFriendOne() {
        return friendOne;
    }

    public void setFriendOne(BrokerRelatedInfo friendOne) {
        this.friendOne = friendOne;
    }

    public BrokerRelatedInfo getFriendTwo() {
        return friendTwo;
    }

    public void setFriendTwo(BrokerRelatedInfo friendTwo) {
        this.friendTwo = friendTwo;
    }
}
