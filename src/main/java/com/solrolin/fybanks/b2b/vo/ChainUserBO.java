/*
 * Pairs a chain user record with a broker score record. Both references are null until set, and
 * neither is checked against the other.
 */
package com.solrolin.fybanks.b2b.vo;

public class ChainUserBO {
    private ChainUserPO userPO;
    private BrokerScorePO scorePO;
    public ChainUserPO getUserPO() {
        return userPO;
    }
    public void setUserPO(ChainUserPO userPO) {
        this.userPO = userPO;
    }
    public BrokerScorePO getScorePO() {
        return scorePO;
    }
    public void setScorePO(BrokerScorePO scorePO) {
        this.scorePO = scorePO;
    }
}
