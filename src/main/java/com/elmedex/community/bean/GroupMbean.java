/*
 * Holds a compact group-buy product summary as Serializable text fields: cover, ids, introduction,
 * stock, title, group price, group size, market price and shop. The fields are package-private
 * Strings that are null until set, and the accessors pass them through unchanged. Several names
 * match GroupDetailsBean, but the two are unrelated types, so moving data between them means
 * copying it field by field.
 */
package com.elmedex.community.bean;

import java.io.Serializable;

public class GroupMbean implements Serializable{
	
	/**
	 * The id is fixed, so older streams still read after fields are added, with the new fields
	 * left null. Changing the value makes such streams fail with an InvalidClassException.
	 */
	private static final long serialVersionUID = -2137270500373191390L;
	
	String goodsCover;//商品图片
	String goodsId;	//商品id
	String goodsIntroduce;//	商品简介
	String goodsStock;//库存
	String goodsTitle;//商品标题
	String groupBuyBaseId;//群购活动id
	String groupBuyPrice;//群购价
	/**
	 * As in GroupDetailsBean, the group size is text and may hold any string, including "0".
	 */
	String groupStartNum;//开团人数
	/**
	 * The market price is held separately from groupBuyPrice, and nothing here compares or derives
	 * one from the other.
	 */
	String marketBuyPrice;//市场单买价
	String shop;//所属商家
	
	public String getGoodsCover() {
		return goodsCover;
	}
	public void setGoodsCover(String goodsCover) {
		this.goodsCover = goodsCover;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsStock() {
		return goodsStock;
	}
	public void setGoodsStock(String goodsStock) {
		this.goodsStock = goodsStock;
	}
	public String getGoodsTitle() {
		return goodsTitle;
	}
	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}
	public String getGroupBuyBaseId() {
		return groupBuyBaseId;
	}
	public void setGroupBuyBaseId(String groupBuyBaseId) {
		this.groupBuyBaseId = groupBuyBaseId;
	}
	public String getGroupBuyPrice() {
		return groupBuyPrice;
	}
	public void setGroupBuyPrice(String groupBuyPrice) {
		this.groupBuyPrice = groupBuyPrice;
	}
	public String getGroupStartNum() {
		return groupStartNum;
	}
	public void setGroupStartNum(String groupStartNum) {
		this.groupStartNum = groupStartNum;
	}
	public String getMarketBuyPrice() {
		return marketBuyPrice;
	}
	public void setMarketBuyPrice(String marketBuyPrice) {
		this.marketBuyPrice = marketBuyPrice;
	}
	
	public String getShop() {
		return shop;
	}
	public void setShop(String shop) {
		this.shop = shop;
	}
	
	public String getGoodsIntroduce() {
		return goodsIntroduce;
	}
	public void setGoodsIntroduce(String goodsIntroduce) {
		this.goodsIntroduce = goodsIntroduce;
	}

	
}
