/*
 * Holds one nearby place name from a reverse geocoding result list.
 */
package com.elmedex.community.bean;

/**
 * 百度逆地理编码返回的周边地点
 */
public class Pois {

	private String name;// 地点名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
