/*
 * Represents one product entry as Serializable text fields: shop and product ids, title, prices,
 * cover, activity link, quantities and category data. Every field is a String that starts null,
 * and the getters and setters pass values through unchanged. Because the class is Serializable,
 * instances can be written to and read from a Java object stream. The fixed serialVersionUID keeps
 * those streams readable when the field list is edited.
 */
package com.elmedex.community.bean;

import java.io.Serializable;

/**
 * Package：com.elmedex.community.bean
 * Description：商品数据类
 * 
 */
public class GoodsBean implements Serializable {

	/**
	 * Keeping this at 1L means a stream written before fields were added still reads in, with the
	 * new fields left null. Changing the value makes such older streams fail to read with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String shopId;//商家id
	private String gbId;//商品ID
	private String gbTitle;//商品标题(名称)
	/**
	 * Sale and market prices are separate strings, and no rule here requires one to be lower than
	 * the other. Both must be parsed before any discount is computed.
	 */
	private String gbGbPrice;//商品售价
	private String gbCover;//商品封面
	private String gbMarketPrice;//市场价
	
	private String activityId;//活动ID
	private String activityName;//活动名称
	/**
	 * nums and goodsStock are independent text values; nothing caps the quantity at the stock.
	 */
	private String nums;//商品数量
	
	private String bagIcon;//角标图片
	private String goodsStock;//库存
	
	private String modulecode;
	
	/**
	 * The type is stored as text, so the codes listed here are compared as strings, and "05" would
	 * not equal "5".
	 */
	private String goodsType;// 商品类型（商家商品1，活动商品2）(群购10 代金券20 普通商品5) 
	private String gcId;//商品分类ID
	private String gcName;//	商品分类名称
	private String gcPicpath;//商品分类图标
	public String getGbId() {
		return gbId;
	}

	public void setGbId(String gbId) {
		this.gbId = gbId;
	}

	public String getGbTitle() {
		return gbTitle;
	}

	public void setGbTitle(String gbTitle) {
		this.gbTitle = gbTitle;
	}

	public String getGbGbPrice() {
		return gbGbPrice;
	}

	public void setGbGbPrice(String gbGbPrice) {
		this.gbGbPrice = gbGbPrice;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getGbCover() {
		return gbCover;
	}

	public void setGbCover(String gbCover) {
		this.gbCover = gbCover;
	}

	public String getGbMarketPrice() {
		return gbMarketPrice;
	}

	public void setGbMarketPrice(String gbMarketPrice) {
		this.gbMarketPrice = gbMarketPrice;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}
	public String getBagIcon() {
		return bagIcon;
	}

	public void setBagIcon(String bagIcon) {
		this.bagIcon = bagIcon;
	}
	public String getGoodsStock() {
		return goodsStock;
	}

	public void setGoodsStock(String goodsStock) {
		this.goodsStock = goodsStock;
	}

	public String getModulecode() {
		return modulecode;
	}

	public void setModulecode(String modulecode) {
		this.modulecode = modulecode;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getGcId() {
		return gcId;
	}

	public void setGcId(String gcId) {
		this.gcId = gcId;
	}

	public String getGcName() {
		return gcName;
	}

	public void setGcName(String gcName) {
		this.gcName = gcName;
	}

	public String getGcPicpath() {
		return gcPicpath;
	}

	public void setGcPicpath(String gcPicpath) {
		this.gcPicpath = gcPicpath;
	}

	/**
	 * Static accessor for the constant above; it returns 1 regardless of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	
}
