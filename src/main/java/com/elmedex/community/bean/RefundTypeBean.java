/*
 * Holds one selectable after-sales reason as its display text only.
 */
package com.elmedex.community.bean;

/**
 * 售后原因（applyRefund.action 的 refundTypeList）
 */
public class RefundTypeBean {

	private String bdName;// 原因内容

	public String getBdName() {
		return bdName;
	}

	public void setBdName(String bdName) {
		this.bdName = bdName;
	}
}
