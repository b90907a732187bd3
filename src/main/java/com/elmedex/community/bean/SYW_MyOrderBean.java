/*
 * Holds one order row as strings, with no derived values. btnValue packs several button codes into
 * one string and itemList packs the goods into unparsed text. The caller splits or parses them as
 * needed.
 */
package com.elmedex.community.bean;

/**
 * 我的订单列表数据类（getUserOrderList.action 的 listData）
 */
public class SYW_MyOrderBean {

	private String orderId;// 订单id
	private String orderCode;// 订单号
	private String orderType;// 订单类型，4 群购
	private String orderStatus;// 订单状态 1-9
	/**
	 * Split on commas to get the individual codes; an empty or null value means there are no codes
	 * to handle.
	 */
	private String btnValue;// 按钮编号，逗号分隔
	private String settlementAmount;// 实付金额
	/**
	 * Per SYW_MorePicBean's own note, each entry of this text has that class's fields, so parse it
	 * into a list of that type.
	 */
	private String itemList;// 商品（JSON 数组文本）

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getBtnValue() {
		return btnValue;
	}

	public void setBtnValue(String btnValue) {
		this.btnValue = btnValue;
	}

	public String getSettlementAmount() {
		return settlementAmount;
	}

	public void setSettlementAmount(String settlementAmount) {
		this.settlementAmount = settlementAmount;
	}

	public String getItemList() {
		return itemList;
	}

	public void setItemList(String itemList) {
		this.itemList = itemList;
	}
}
