/*
 * Holds one product entry for a list, with activity, pricing, stock, type, group-buy id and module
 * code fields. Every field is a package-private String that is null until set, and the accessors
 * only store and return it. The class is not Serializable.
 */
package com.elmedex.community.bean;

public class GroupLikeBean {
	
	String activityId;//活动id
	String bagIcon;//角标图片
	/**
	 * gbCover and http both hold cover image data and are set separately, so one can be filled
	 * while the other stays null.
	 */
	String gbCover;//封面图片
	String gbGbPrice;//售价
	String gbId;//商品id
	String gbMarketPrice;//市场价
	String gbTitle;//商品标题
	String goodsStock;//商品库存
	/**
	 * The type codes and the modulecode codes are plain text, so a goodsType of "2" is accepted
	 * alongside any modulecode, with no consistency check.
	 */
	String goodsType;//商品类型1：商家商品（普通）;2：活动商品(团购、秒杀);
	/**
	 * groupBuyBaseId, gbId and activityId are three separate ids, each with its own setter.
	 */
	String groupBuyBaseId;//基本团购表id
	String http;//封面图片地址
	String modulecode;//特卖单品code: MS:秒杀,MT:特卖单品 
	String shopId;//商家id

	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getBagIcon() {
		return bagIcon;
	}
	public void setBagIcon(String bagIcon) {
		this.bagIcon = bagIcon;
	}
	public String getGbCover() {
		return gbCover;
	}
	public void setGbCover(String gbCover) {
		this.gbCover = gbCover;
	}
	public String getHttp() {
		return http;
	}
	public void setHttp(String http) {
		this.http = http;
	}
	public String getGbGbPrice() {
		return gbGbPrice;
	}
	public void setGbGbPrice(String gbGbPrice) {
		this.gbGbPrice = gbGbPrice;
	}
	public String getGbId() {
		return gbId;
	}
	public void setGbId(String gbId) {
		this.gbId = gbId;
	}
	public String getGbMarketPrice() {
		return gbMarketPrice;
	}
	public void setGbMarketPrice(String gbMarketPrice) {
		this.gbMarketPrice = gbMarketPrice;
	}
	public String getGbTitle() {
		return gbTitle;
	}
	public void setGbTitle(String gbTitle) {
		this.gbTitle = gbTitle;
	}
	public String getGoodsStock() {
		return goodsStock;
	}
	public void setGoodsStock(String goodsStock) {
		this.goodsStock = goodsStock;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public String getGroupBuyBaseId() {
		return groupBuyBaseId;
	}
	public void setGroupBuyBaseId(String groupBuyBaseId) {
		this.groupBuyBaseId = groupBuyBaseId;
	}
	public String getModulecode() {
		return modulecode;
	}
	public void setModulecode(String modulecode) {
		this.modulecode = modulecode;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	
}
