/*
 * Describes one user's position in a chain: role, inviter id, upline id, a text list of downline
 * ids and a count. It is plain storage with no parsing or checks.
 */
package com.solrolin.fybanks.b2b.vo;

public class ChainUserDetailVO {

    private int id;
    //自己角色
    private int role;
    //邀请人id
    private int tuiId;
    //推荐人id
    private int upId;
    //底层需要补贴的人
    private String downUids;
    //D级推荐的B,C角色人数
    private int chainNullDownSum;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getRole() {
        return role;
    }
    public void setRole(int role) {
        this.role = role;
    }
    public int getTuiId() {
        return tuiId;
    }
    public void setTuiId(int tuiId) {
        this.tuiId = tuiId;
    }
    public int getUpId() {
        return upId;
    }
    public void setUpId(int upId) {
        this.upId = upId;
    }
    /**
     * The downline ids are kept as one string and are not split or validated here. Any format the
     * caller uses passes through unchanged.
     */
    public String getDownUids() {
        return downUids;
    }
    public void setDownUids(String downUids) {
        this.downUids = downUids;
    }
    /**
     * chainNullDownSum is set directly and is not derived from downUids.
     */
    public int getChainNullDownSum() {
        return chainNullDownSum;
    }
    public void setChainNullDownSum(int chainNullDownSum) {
        this.chainNullDownSum = chainNullDownSum;
    }




}
