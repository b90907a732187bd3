/*
 * Holds an order detail response and also serves as the type for each goods entry in listData.
 * Order-level fields and goods-level fields live side by side, and whichever the parsed JSON lacks
 * stay null. All values, including amounts, quantities and times, are strings and are never
 * converted here, so callers parse them before doing arithmetic or comparing them.
 */
package com.elmedex.community.bean;

/**
 * 订单详情数据类（getOrder.action），listData 中的商品也用此类解析
 */
public class SYW_OrderDetailBean {

	private String orderId;// 订单id
	private String orderCode;// 订单号
	private String orderType;// 订单类型
	private String orderStatus;// 订单状态
	/**
	 * Several codes sit in one string; split on commas before matching any code.
	 */
	private String btnValue;// 按钮编号，逗号分隔
	private String address;// 收货地址
	private String receiverName;// 收货人
	private String mobile;// 电话
	private String shopName;// 店铺名
	/**
	 * Use "1".equals(payMode) so that a null value takes the non-online branch instead of
	 * throwing.
	 */
	private String payMode;// 1 网上付款，其它货到付款
	private String peisongType;// 配送方式
	private String note;// 留言
	private String deliveryDay;// 送货日期
	private String deliveryTime;// 送货时间
	private String goodsAmount;// 商品金额
	private String discountAmount;// 优惠金额
	private String settlementAmount;// 实付金额
	private String addTime;// 下单时间
	/**
	 * A millisecond count held as text: parse it to a long before counting down, and guard against
	 * null or non-numeric values.
	 */
	private String residualPaymentTime;// 剩余支付时间（毫秒）
	/**
	 * A page address kept as given; nothing here checks that it is present or well formed.
	 */
	private String refundFreshUrl;// 生鲜售后页面
	/**
	 * Left as text so this bean does not nest itself; parse it with this same class to get
	 * per-goods objects whose goods fields below are filled.
	 */
	private String listData;// 商品（JSON 数组文本）
	/**
	 * The goods fields from here on are filled only on objects parsed from listData; on the
	 * order-level object they normally stay null.
	 */
	private String goodsImg;// 商品图片
	private String goodsName;// 商品名称
	/**
	 * A String here, whereas SYW_AppealRefundBean stores its quantity as an int, so code moving
	 * values between the two must convert.
	 */
	private String goodsNum;// 数量
	private String goodsPrice;// 单价
	private String goodsDiscountAmount;// 优惠
	private String subtotal;// 小计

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getPeisongType() {
		return peisongType;
	}

	public void setPeisongType(String peisongType) {
		this.peisongType = peisongType;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getDeliveryDay() {
		return deliveryDay;
	}

	public void setDeliveryDay(String deliveryDay) {
		this.deliveryDay = deliveryDay;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getSettlementAmount() {
		return settlementAmount;
	}

	public void setSettlementAmount(String settlementAmount) {
		this.settlementAmount = settlementAmount;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getResidualPaymentTime() {
		return residualPaymentTime;
	}

	public void setResidualPaymentTime(String residualPaymentTime) {
		this.residualPaymentTime = residualPaymentTime;
	}

	public String getRefundFreshUrl() {
		return refundFreshUrl;
	}

	public void setRefundFreshUrl(String refundFreshUrl) {
		this.refundFreshUrl = refundFreshUrl;
	}

	public String getListData() {
		return listData;
	}

	public void setListData(String listData) {
		this.listData = listData;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsDiscountAmount() {
		return goodsDiscountAmount;
	}

	public void setGoodsDiscountAmount(String goodsDiscountAmount) {
		this.goodsDiscountAmount = goodsDiscountAmount;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
}
