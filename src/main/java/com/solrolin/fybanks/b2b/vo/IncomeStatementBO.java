/*
 * Carries an income summary as a serializable bean: three income amounts, each paired with a
 * people count, plus a role number, three further money totals and a creation time. All of them
 * are plain fields with direct getters and setters.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing a field changes it.
 */
public class IncomeStatementBO implements Serializable {

    /**
     * The suffixes 1 to 3 pair each income with the people count declared right after it, so
     * income2 goes with people2. Nothing here links or sums the pairs.
     */
    private float income1;

    private int people1;

    private float income2;

    private int people2;

    private float income3;

    private int people3;

    private int chainRole;

	private float restMoney;

    private float totalMoney;

    private float stopedMoney;

    /**
     * The getter hands out the same Date object that was set, so mutating it changes this
     * instance.
     */
    private Date createDatetime;

    public float getIncome1() {
        return income1;
    }

    public void setIncome1(float income1) {
        this.income1 = income1;
    }

    public int getPeople1() {
        return people1;
    }

    public void setPeople1(int people1) {
        this.people1 = people1;
    }

    public float getIncome2() {
        return income2;
    }

    public void setIncome2(float income2) {
        this.income2 = income2;
    }

    public int getPeople2() {
        return people2;
    }

    public void setPeople2(int people2) {
        this.people2 = people2;
    }

    public float getIncome3() {
        return income3;
    }

    public void setIncome3(float income3) {
        this.income3 = income3;
    }

    public int getPeople3() {
        return people3;
    }

    public void setPeople3(int people3) {
        this.people3 = people3;
    }

    public int getChainRole() {
        return chainRole;
    }

    public void setChainRole(int chainRole) {
        this.chainRole = chainRole;
    }

	public float getRestMoney() {
		return restMoney;
	}

	public void setRestMoney(float restMoney) {
		this.restMoney = restMoney;
	}

	public float getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(float totalMoney) {
		this.totalMoney = totalMoney;
	}

	public float getStopedMoney() {
		return stopedMoney;
	}

	public void setStopedMoney(float stopedMoney) {
		this.stopedMoney = stopedMoney;
	}

	public Date getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}

}
