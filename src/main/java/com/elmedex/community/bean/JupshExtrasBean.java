/*
 * Holds the routing fields carried in a push message's extras; they mirror the launch ad's
 * jumpType, jumpValue, model and shopId.
 */
package com.elmedex.community.bean;

/**
 * 极光推送附加字段数据类（EXTRA_EXTRA）
 */
public class JupshExtrasBean {

	/**
	 * Null when the extras omit it; test with "1".equals(jumpType).
	 */
	private String jumpType;// 1 跳转应用内界面，2 跳转网页
	private String jumpValue;// 跳转参数
	private String model;// 跳转的界面编号
	private String shopId;// 商家id

	public String getJumpType() {
		return jumpType;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public String getJumpValue() {
		return jumpValue;
	}

	public void setJumpValue(String jumpValue) {
		this.jumpValue = jumpValue;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
