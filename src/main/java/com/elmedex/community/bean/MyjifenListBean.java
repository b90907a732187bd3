/*
 * Holds one entry as five private String fields with plain getters and setters whose names keep
 * the fields' underscores. It does not implement Serializable, so it cannot pass through Java
 * serialization as it stands.
 */
package com.elmedex.community.bean;

public class MyjifenListBean {
	/**
	 * integrate_value and change_integrate are both Strings and nothing here ties them together,
	 * so any arithmetic on them needs parsing first.
	 */
	private String integrate_value;
	private String bussines_desc;
	private String change_integrate;
	private String consume_time;
	private String icon_url;
	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getIntegrate_value() {
		return integrate_value;
	}

	public void setIntegrate_value(String integrate_value) {
		this.integrate_value = integrate_value;
	}

	public String getBussines_desc() {
		return bussines_desc;
	}

	public void setBussines_desc(String bussines_desc) {
		this.bussines_desc = bussines_desc;
	}

	public String getChange_integrate() {
		return change_integrate;
	}

	public void setChange_integrate(String change_integrate) {
		this.change_integrate = change_integrate;
	}

	public String getConsume_time() {
		return consume_time;
	}

	public void setConsume_time(String consume_time) {
		this.consume_time = consume_time;
	}

}
