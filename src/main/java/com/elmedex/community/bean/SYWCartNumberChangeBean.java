/*
 * Carries the cart count and totals, plus the changed item's subtotal, discount and unit price,
 * returned after a quantity change.
 */
package com.elmedex.community.bean;

/**
 * 修改购物车数量后的返回（modifyCart.action 等）
 */
public class SYWCartNumberChangeBean {

	/**
	 * Count as text; Integer.parseInt("3") gives 3 for a badge.
	 */
	private String cartNum;// 购物车商品数
	/**
	 * Amounts are text; parse them with BigDecimal, since new BigDecimal("0.1") is exact while 0.1
	 * as a double is not.
	 */
	private String totalAmount;// 总金额
	private String goodsTotalAmount;// 该商品小计
	private String goodsDiscountAmount;// 该商品优惠
	private String goodsPrice;// 该商品单价

	public String getCartNum() {
		return cartNum;
	}

	public void setCartNum(String cartNum) {
		this.cartNum = cartNum;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getGoodsTotalAmount() {
		return goodsTotalAmount;
	}

	public void setGoodsTotalAmount(String goodsTotalAmount) {
		this.goodsTotalAmount = goodsTotalAmount;
	}

	public String getGoodsDiscountAmount() {
		return goodsDiscountAmount;
	}

	public void setGoodsDiscountAmount(String goodsDiscountAmount) {
		this.goodsDiscountAmount = goodsDiscountAmount;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
}
