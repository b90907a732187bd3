/*
 * Holds one tracking step of an order's delivery list: a time text and the description shown
 * beside it.
 */
package com.elmedex.community.bean;

/**
 * 物流信息数据类（queryOrderDelivery_login.action 的 deliveryList）
 */
public class DeliveryBean {

	private String time;// 时间
	private String context;// 物流描述

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
