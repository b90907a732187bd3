/*
 * Describes one returned item in an after-sales detail: image, name, count and unit price, all as
 * text.
 */
package com.elmedex.community.bean;

/**
 * 售后详情中的退货商品
 */
public class RefundgoodsBean {

	private String goodsImg;// 商品图片
	private String goodsName;// 商品名称
	/**
	 * A line total needs parsing: count "2" at price "9.50" gives 19.00 with BigDecimal.
	 */
	private String goodsNum;// 数量
	private String goodsPrice;// 单价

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
}
