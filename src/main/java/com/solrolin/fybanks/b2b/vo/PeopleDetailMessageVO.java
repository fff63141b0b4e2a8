/*
 * Pairs one people message with an address string and an int link type.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@SuppressWarnings("serial")
@Table(name = "people_message")
public class PeopleDetailMessageVO implements Serializable {
    private String address;
    private PeopleMessageVO data;
    private int linkType;
    
    public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PeopleMessageVO getData() {
        return data;
    }

    public void setData(PeopleMessageVO data) {
        this.data = data;
    }
}
