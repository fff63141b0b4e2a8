/*
 * Collects money movements for one response: four float totals, a total count, and three separate
 * lists for mixed log entries, incoming entries and outgoing draw entries.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.ArrayList;
import java.util.List;

public class MyInOutResponse {
	private float moneyIn;
	private float moneyOut;
	private float drawMoney;
	private float drawHand;

	/**
	 * totalSize is stored on its own and is not derived from any list's size, so it can report
	 * more rows than the lists hold.
	 */
	private int totalSize = 0;
	/**
	 * The lists start empty rather than null, so callers can iterate or add at once. The setters
	 * replace them with the caller's own list.
	 */
	private List<ChainMoneyLogVO> inOuts = new ArrayList<ChainMoneyLogVO>();
	private List<ChainGainVO> ins = new ArrayList<ChainGainVO>();
	private List<ChainDrawApplyVO> outs = new ArrayList<ChainDrawApplyVO>();

	public float getMoneyIn() {
		return moneyIn;
	}

	public void setMoneyIn(float moneyIn) {
		this.moneyIn = moneyIn;
	}

	public float getMoneyOut() {
		return moneyOut;
	}

	public void setMoneyOut(float moneyOut) {
		this.moneyOut = moneyOut;
	}

	public float getDrawMoney() {
		return drawMoney;
	}

	public void setDrawMoney(float drawMoney) {
		this.drawMoney = drawMoney;
	}

	public float getDrawHand() {
		return drawHand;
	}

	public void setDrawHand(float drawHand) {
		this.drawHand = drawHand;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public List<ChainMoneyLogVO> getInOuts() {
		return inOuts;
	}

	public void setInOuts(List<ChainMoneyLogVO> inOuts) {
		this.inOuts = inOuts;
	}

	public List<ChainGainVO> getIns() {
		return ins;
	}

	public void setIns(List<ChainGainVO> ins) {
		this.ins = ins;
	}

	public List<ChainDrawApplyVO> getOuts() {
		return outs;
	}

	public void setOuts(List<ChainDrawApplyVO> outs) {
		this.outs = outs;
	}
}
