/*
 * Wraps the nearby-place list; pois is null until set and may be empty.
 */
package com.elmedex.community.bean;

import java.util.List;

/**
 * 百度逆地理编码的 result
 */
public class Result {

	private List<Pois> pois;// 周边地点

	public List<Pois> getPois() {
		return pois;
	}

	public void setPois(List<Pois> pois) {
		this.pois = pois;
	}
}
