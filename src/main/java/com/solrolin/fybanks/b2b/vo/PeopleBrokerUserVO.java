/*
 * Wraps a serializable list of broker-user records; the list stays null until set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.List;

public class PeopleBrokerUserVO implements Serializable {
	private List<PeopleBrokerUser> data;

	public List<PeopleBrokerUser> getData() {
		return data;
	}

	public void setData(List<PeopleBrokerUser> data) {
		this.data = data;
	}
}
