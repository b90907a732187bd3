/*
 * Maps one cancellation reason from a response list: dataCode is its id and dataName its text,
 * both kept as strings with no parsing.
 */
package com.elmedex.community.bean;

/**
 * 取消订单原因（getCancelReason.action 的 listData）
 */
public class SYW_CancleReasonBean {

	private String dataCode;// 原因id
	private String dataName;// 原因内容

	public String getDataCode() {
		return dataCode;
	}

	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
}
