/*
 * Holds office-building attributes for one house, keyed by houseId, as a serializable bean with
 * plain accessors.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

public class HouseOfficeInfoPO  implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private int houseId;
	
	/**
	 * The default 0 matches none of the listed levels, so 0 reads as not set; no range check stops
	 * other values.
	 */
	private int officeLevel;		//写字楼级别：A(1)/B(2)/C(3)/D(4)
	private int haveCentralAc;		//是否有中央空调:no(0)/yes(1)

	public int getHouseId() {
		return houseId;
	}

	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}

	public int getOfficeLevel() {
		return officeLevel;
	}

	public void setOfficeLevel(int officeLevel) {
		this.officeLevel = officeLevel;
	}

	public int getHaveCentralAc() {
		return haveCentralAc;
	}

	public void setHaveCentralAc(int haveCentralAc) {
		this.haveCentralAc = haveCentralAc;
	}
	
}
