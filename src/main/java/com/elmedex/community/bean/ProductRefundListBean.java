/*
 * Holds the image and name of one returned item shown in an after-sales list row.
 */
package com.elmedex.community.bean;

/**
 * 售后列表中的退货商品
 */
public class ProductRefundListBean {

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
