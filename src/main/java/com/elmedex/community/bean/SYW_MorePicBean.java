/*
 * Holds the image and name of one goods item in an order list entry; both stay as received
 * strings, and an absent field is null.
 */
package com.elmedex.community.bean;

/**
 * 订单列表中的商品（itemList）
 */
public class SYW_MorePicBean {

	private String goodsImg;// 商品图片
	private String goodsName;// 商品名称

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
}
