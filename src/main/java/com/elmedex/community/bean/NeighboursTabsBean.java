/*
 * Holds one tab entry as seven private String fields with plain getters and setters and no logic.
 * It implements Serializable with serialVersionUID 1, so instances can be written out and read
 * back with Java serialization. Keeping that value fixed lets fields be added later, and older
 * streams leave the new fields null.
 */
package com.elmedex.community.bean;

import java.io.Serializable;

public class NeighboursTabsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type;
	private String bc_channel_id;
	private String bc_channel_fullname;
	private String bc_channel_name;
	private String bc_channel_pic_path;
	private String bc_channel_desc;
	/**
	 * skip_type and type are separate Strings and nothing here restricts their values, so any
	 * branching on them happens in the caller.
	 */
	private String skip_type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBc_channel_id() {
		return bc_channel_id;
	}

	public void setBc_channel_id(String bc_channel_id) {
		this.bc_channel_id = bc_channel_id;
	}

	public String getBc_channel_fullname() {
		return bc_channel_fullname;
	}

	public void setBc_channel_fullname(String bc_channel_fullname) {
		this.bc_channel_fullname = bc_channel_fullname;
	}

	public String getBc_channel_name() {
		return bc_channel_name;
	}

	public void setBc_channel_name(String bc_channel_name) {
		this.bc_channel_name = bc_channel_name;
	}

	public String getBc_channel_pic_path() {
		return bc_channel_pic_path;
	}

	public void setBc_channel_pic_path(String bc_channel_pic_path) {
		this.bc_channel_pic_path = bc_channel_pic_path;
	}

	public String getBc_channel_desc() {
		return bc_channel_desc;
	}

	public void setBc_channel_desc(String bc_channel_desc) {
		this.bc_channel_desc = bc_channel_desc;
	}

	public String getSkip_type() {
		return skip_type;
	}

	public void setSkip_type(String skip_type) {
		this.skip_type = skip_type;
	}
}
