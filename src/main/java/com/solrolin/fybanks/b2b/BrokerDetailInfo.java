/*
 * Serializable data holder for one broker: an id plus four numbered slots each for familiar block
 * ids, familiar community ids and familiar community names. Every field has a plain getter and
 * setter with no checks, so callers fill and read the slots directly and in any order.
 */
package com.solrolin.fybanks.b2b;

import java.io.Serializable;

public class BrokerDetailInfo implements Serializable {

	/**
	 * The fields are protected, so subclasses and classes in this package can read and write them
	 * without going through the accessors.
	 */
	protected int brokerId;

	/**
	 * Block and community ids are primitive ints, so an unset slot reads as 0 rather than null;
	 * code cannot tell an unset slot from a real id of 0.
	 */
	protected int familiarBlock1;
	protected int familiarBlock2;
	protected int familiarBlock3;
	protected int familiarBlock4;

	protected int familiarCommunity1;
	protected int familiarCommunity2;
	protected int familiarCommunity3;
	protected int familiarCommunity4;

	/**
	 * Names are stored apart from the ids in familiarCommunity1 to 4, and nothing keeps name N
	 * matched to community N, so callers must set both.
	 */
	protected String familiarCommunityName1;
	protected String familiarCommunityName2;
	protected String familiarCommunityName3;
	protected String familiarCommunityName4;

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape, and renaming,
	 * adding or retyping a field changes the serialized form.
	 */
	public int getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(int brokerId) {
		this.brokerId = brokerId;
	}

	public int getFamiliarBlock1() {
		return familiarBlock1;
	}

	public void setFamiliarBlock1(int familiarBlock1) {
		this.familiarBlock1 = familiarBlock1;
	}

	public int getFamiliarBlock2() {
		return familiarBlock2;
	}

	public void setFamiliarBlock2(int familiarBlock2) {
		this.familiarBlock2 = familiarBlock2;
	}

	public int getFamiliarBlock3() {
		return familiarBlock3;
	}

	public void setFamiliarBlock3(int familiarBlock3) {
		this.familiarBlock3 = familiarBlock3;
	}

	public int getFamiliarBlock4() {
		return familiarBlock4;
	}

	public void setFamiliarBlock4(int familiarBlock4) {
		this.familiarBlock4 = familiarBlock4;
	}

	public int getFamiliarCommunity1() {
		return familiarCommunity1;
	}

	public void setFamiliarCommunity1(int familiarCommunity1) {
		this.familiarCommunity1 = familiarCommunity1;
	}

	public int getFamiliarCommunity2() {
		return familiarCommunity2;
	}

	public void setFamiliarCommunity2(int familiarCommunity2) {
		this.familiarCommunity2 = familiarCommunity2;
	}

	public int getFamiliarCommunity3() {
		return familiarCommunity3;
	}

	public void setFamiliarCommunity3(int familiarCommunity3) {
		this.familiarCommunity3 = familiarCommunity3;
	}

	public int getFamiliarCommunity4() {
		return familiarCommunity4;
	}

	public void setFamiliarCommunity4(int familiarCommunity4) {
		this.familiarCommunity4 = familiarCommunity4;
	}

	public String getFamiliarCommunityName1() {
		return familiarCommunityName1;
	}

	public void setFamiliarCommunityName1(String familiarCommunityName1) {
		this.familiarCommunityName1 = familiarCommunityName1;
	}

	public String getFamiliarCommunityName2() {
		return familiarCommunityName2;
	}

	public void setFamiliarCommunityName2(String familiarCommunityName2) {
		this.familiarCommunityName2 = familiarCommunityName2;
	}

	public String getFamiliarCommunityName3() {
		return familiarCommunityName3;
	}

	public void setFamiliarCommunityName3(String familiarCommunityName3) {
		this.familiarCommunityName3 = familiarCommunityName3;
	}

	public String getFamiliarCommunityName4() {
		return familiarCommunityName4;
	}

	public void setFamiliarCommunityName4(String familiarCommunityName4) {
		this.familiarCommunityName4 = familiarCommunityName4;
	}

}
