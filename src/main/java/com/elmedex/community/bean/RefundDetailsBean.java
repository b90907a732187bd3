/*
 * Holds one after-sales record: the returned items as JSON array text, the receiver and address,
 * the shop, two amounts and the status with its apply time. refundList is parsed into item entries
 * before display, and the requested and actual amounts are kept apart because they can differ.
 */
package com.elmedex.community.bean;

/**
 * 售后详情数据类（getRefunddetail.action）
 */
public class RefundDetailsBean {

	/**
	 * Parsed into item entries before display; null until set.
	 */
	private String refundList;// 退货商品（JSON 数组文本）
	private String refundCode;// 售后单号
	private String receiverName;// 收货人
	private String phone;// 电话
	private String memberAddress;// 地址
	private String shopName;// 店铺名
	/**
	 * Money as text; new BigDecimal("20.00").compareTo(new BigDecimal("20")) gives 0, while equals
	 * reports the two as different because their scales differ.
	 */
	private String refundAmount;// 退款金额
	private String refundApplyTime;// 申请时间
	private String refundStatus;// 售后状态
	private String refundRealAmount;// 实际退款金额

	public String getRefundList() {
		return refundList;
	}

	public void setRefundList(String refundList) {
		this.refundList = refundList;
	}

	public String getRefundCode() {
		return refundCode;
	}

	public void setRefundCode(String refundCode) {
		this.refundCode = refundCode;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMemberAddress() {
		return memberAddress;
	}

	public void setMemberAddress(String memberAddress) {
		this.memberAddress = memberAddress;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getRefundApplyTime() {
		return refundApplyTime;
	}

	public void setRefundApplyTime(String refundApplyTime) {
		this.refundApplyTime = refundApplyTime;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getRefundRealAmount() {
		return refundRealAmount;
	}

	public void setRefundRealAmount(String refundRealAmount) {
		this.refundRealAmount = refundRealAmount;
	}
}
