/*
 * Holds the after-sales application response and also serves as the type for each product in
 * productList, so one class carries both response-level and product-level fields. Fields missing
 * from the parsed JSON keep their defaults: null for the strings and 0 for goodsNum. productList
 * and refundTypeList are left as raw text and must be parsed again by the caller. Amounts are
 * strings, so any arithmetic needs an explicit parse first.
 */
package com.elmedex.community.bean;

/**
 * 申请售后数据类（applyRefund.action），productList 中的商品也用此类解析
 */
public class SYW_AppealRefundBean {

	/**
	 * Compare codes with "00".equals(repCode) so that a missing code (null) counts as a failure
	 * and does not throw.
	 */
	private String repCode;// 返回码，00 成功，11 不能申请，06 含生鲜
	private String repMsg;// 返回描述
	private String userAddress;// 收货地址
	private String shopName;// 店铺名
	/**
	 * Kept as text, exactly as received; parse it before any comparison or sum.
	 */
	private String refundTotal;// 可退总金额
	private String productList;// 商品列表（JSON 数组文本）
	private String refundTypeList;// 售后原因（JSON 数组文本）
	private String orderDetailId;// 订单明细id
	/**
	 * This is the only int field, so a missing quantity reads as 0 and cannot be told apart from a
	 * real zero, unlike the String quantities in the other beans.
	 */
	private int goodsNum;// 购买数量
	private String goodsPrice;// 单价
	private String goodsName;// 商品名称
	private String goodsImg;// 商品图片

	public String getRepCode() {
		return repCode;
	}

	public void setRepCode(String repCode) {
		this.repCode = repCode;
	}

	public String getRepMsg() {
		return repMsg;
	}

	public void setRepMsg(String repMsg) {
		this.repMsg = repMsg;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getRefundTotal() {
		return refundTotal;
	}

	public void setRefundTotal(String refundTotal) {
		this.refundTotal = refundTotal;
	}

	public String getProductList() {
		return productList;
	}

	public void setProductList(String productList) {
		this.productList = productList;
	}

	public String getRefundTypeList() {
		return refundTypeList;
	}

	public void setRefundTypeList(String refundTypeList) {
		this.refundTypeList = refundTypeList;
	}

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}
}
