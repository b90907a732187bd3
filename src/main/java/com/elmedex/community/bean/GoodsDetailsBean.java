/*
 * Holds the full detail of one product as Serializable String fields: content, sale price, share
 * link, activity data, stock and a remaining time. Each field starts null, and each accessor
 * passes the value through. The type combinations described in the block comment are therefore a
 * convention of the data, not something the class checks.
 */
package com.elmedex.community.bean;

import java.io.Serializable;

/**
 * Package：com.elmedex.community.bean
 * Description：商品数据类
 *
 */
public class GoodsDetailsBean implements Serializable {
	
	/**
	 * Same fixed id value as in GoodsBean, but each class is serialized independently, and the
	 * value matters only for streams of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String gbId;//商品ID
	private String gbTitle;//商品标题(名称)
	private String gbContent;//商品内容
	/**
	 * Only one price field exists here, whereas GoodsBean keeps both a sale price and a market
	 * price.
	 */
	private String gpSalePrice;//商品售价
	private String shareUrl;// 分享所属URL
	
	/**
	 * gbModulecode and modulecode are two separate fields. The block comment below ties the type
	 * codes to gbModulecode, and setting one does not update the other.
	 */
	private String gbModulecode;
	private String gbIsPackage;
	
	private String activityId;//活动ID
	private String activityName;//活动名称
	/**
	 * activityName and activityTitle are independent fields, each with its own accessors.
	 */
	private String activityTitle;
	
	private String bagIcon;//角标图片
	private String goodsStock;//库存
	
	private String modulecode;
	/**
	 * The remaining time is a stored string, and nothing in the class counts it down, so a display
	 * that ticks must track elapsed time itself.
	 */
	private String remainingTime;//秒杀(活动结束剩余时间)
	
	private String goodsType;//商品类型
	/*商品类型（商家商品(普通)1，活动商品(团购，秒杀)2）
	* 秒杀:goodsType=2,gbModulecode=MS 
	* 团购:goodsType=2,gbModulecode=TG
	*/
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

	public String getGbContent() {
		return gbContent;
	}

	public void setGbContent(String gbContent) {
		this.gbContent = gbContent;
	}

	public String getGpSalePrice() {
		return gpSalePrice;
	}

	public void setGpSalePrice(String gpSalePrice) {
		this.gpSalePrice = gpSalePrice;
	}

	public String getGbModulecode() {
		return gbModulecode;
	}

	public void setGbModulecode(String gbModulecode) {
		this.gbModulecode = gbModulecode;
	}

	public String getGbIsPackage() {
		return gbIsPackage;
	}

	public void setGbIsPackage(String gbIsPackage) {
		this.gbIsPackage = gbIsPackage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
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

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	
}
