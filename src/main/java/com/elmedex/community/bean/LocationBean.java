/*
 * Holds one location entry as private String fields with plain getters and setters. It is
 * Serializable with a fixed serialVersionUID of 1, so instances can pass through Java
 * serialization. Since juli is a String, any numeric use of it needs parsing by the caller.
 */
package com.elmedex.community.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String bcmId;
	private String bcmName;
	private String bcmAddress;
	private String juli;
    private String bcmCover;
	public String getBcmId() {
		return bcmId;
	}

	public void setBcmId(String bcmId) {
		this.bcmId = bcmId;
	}

	public String getBcmName() {
		return bcmName;
	}

	public void setBcmName(String bcmName) {
		this.bcmName = bcmName;
	}

	public String getBcmAddress() {
		return bcmAddress;
	}

	public void setBcmAddress(String bcmAddress) {
		this.bcmAddress = bcmAddress;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getBcmCover() {
		return bcmCover;
	}

	public void setBcmCover(String bcmCover) {
		this.bcmCover = bcmCover;
	}

}
