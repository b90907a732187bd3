/*
 * Holds the cart response: a code, a total goods count, a total amount and a typed list of cart
 * lines. Unlike the beans that keep lists as raw text, dataList is bound directly to DataList
 * objects. DataList is a static nested class, so a mapper can create it without an outer instance.
 */
package com.elmedex.community.bean;

import java.util.List;

/**
 * 购物车数据类（cartList.action）
 */
public class YLXCartBean {

	private String repCode;// 返回码，00 成功
	/**
	 * The whole-cart count as text, separate from each line's goodsNum; nothing here keeps the two
	 * consistent.
	 */
	private String goodsNum;// 商品总数
	private String amount;// 总金额
	/**
	 * Null when the response has no dataList key; check it before iterating.
	 */
	private List<DataList> dataList;// 购物车商品

	public String getRepCode() {
		return repCode;
	}

	public void setRepCode(String repCode) {
		this.repCode = repCode;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public List<DataList> getDataList() {
		return dataList;
	}

	public void setDataList(List<DataList> dataList) {
		this.dataList = dataList;
	}

	/**
	 * 购物车中的一件商品
	 */
	public static class DataList {

		/**
		 * Each line carries its own cartId, which is the key for acting on that single line.
		 */
		private String cartId;// 购物车id
		private String goodsName;// 商品名称
		private String goodsImage;// 商品图片
		private String goodsNum;// 数量
		private String goodsPrice;// 单价
		private String goodsDiscountAmount;// 优惠
		/**
		 * Received ready-made as text; it is not recomputed from price, quantity and discount
		 * here.
		 */
		private String goodsTotalAmount;// 小计

		public String getCartId() {
			return cartId;
		}

		public void setCartId(String cartId) {
			this.cartId = cartId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getGoodsImage() {
			return goodsImage;
		}

		public void setGoodsImage(String goodsImage) {
			this.goodsImage = goodsImage;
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

		public String getGoodsTotalAmount() {
			return goodsTotalAmount;
		}

		public void setGoodsTotalAmount(String goodsTotalAmount) {
			this.goodsTotalAmount = goodsTotalAmount;
		}
	}
}
