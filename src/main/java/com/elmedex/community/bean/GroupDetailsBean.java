/*
 * Holds the response for one group-buy product detail, pairing a status code and message with the
 * product's prices, stock, group size, images, specifications and rule link. All fields are
 * package-private Strings, so code in the same package can use either the accessors or the fields
 * directly. Every field stays null until set. Unlike GroupMbean, this class does not implement
 * Serializable.
 */
package com.elmedex.community.bean;

/**
 * Package：com.elmedex.community.bean
 * 
 */
public class GroupDetailsBean {
	/**
	 * Fields have no access modifier, so classes in this package can read and write them directly
	 * without the setters. The status code is compared as text, and only "00" means normal.
	 */
	String repCode;//00 正常
	/**
	 * The message travels alongside repCode, and the class does not require it to be present when
	 * the code is not "00".
	 */
	String repMsg;//	返回描述
	String goodsId;//商品id
	String goodsTitle;//商品标题
	String shop;//所属商家
	String goodsStock;//库存
	String groupBuyBaseId;//群购活动id
	/**
	 * Group price and single-buy market price are kept apart as strings, so comparing them needs
	 * parsing: as text, "9.9" sorts after "19.9".
	 */
	String groupBuyPrice;//	群购价
	String groupOwnBuy;//	群购类型
	/**
	 * The group size is text with no lower bound, so "0" or a negative value is stored as given.
	 */
	String groupStartNum;//成团人数
	/**
	 * imageList and dataList are single strings even though their names suggest several entries,
	 * so several entries would have to be packed into one text value.
	 */
	String imageList;
	String marketBuyPrice;//	市场单买价
	String sellAmount;//	销量
	String   goodsContent;//图文描述
	String   dataList;//商品规格
	String groupBuyRuleUrl;//规格说明
	String goodsIntroduce;//	商品简介
	
	
	public String getDataList() {
		return dataList;
	}
	public void setDataList(String dataList) {
		this.dataList = dataList;
	}
	public String getGoodsContent() {
		return goodsContent;
	}
	public void setGoodsContent(String goodsContent) {
		this.goodsContent = goodsContent;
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
	public String getGroupOwnBuy() {
		return groupOwnBuy;
	}
	public void setGroupOwnBuy(String groupOwnBuy) {
		this.groupOwnBuy = groupOwnBuy;
	}
	public String getGroupStartNum() {
		return groupStartNum;
	}
	public void setGroupStartNum(String groupStartNum) {
		this.groupStartNum = groupStartNum;
	}
	public String getImageList() {
		return imageList;
	}
	public void setImageList(String imageList) {
		this.imageList = imageList;
	}
	public String getMarketBuyPrice() {
		return marketBuyPrice;
	}
	public void setMarketBuyPrice(String marketBuyPrice) {
		this.marketBuyPrice = marketBuyPrice;
	}
	/**
	 * Returns the status text. A success test compares it with "00" as a string, so "0" or null
	 * does not count.
	 */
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
	
	public String getGroupBuyRuleUrl() {
		return groupBuyRuleUrl;
	}
	public void setGroupBuyRuleUrl(String groupBuyRuleUrl) {
		this.groupBuyRuleUrl = groupBuyRuleUrl;
	}
	public String getSellAmount() {
		return sellAmount;
	}
	public void setSellAmount(String sellAmount) {
		this.sellAmount = sellAmount;
	}
	
}
