/*
 * Carries one record whose fields cover group-buy deals, goods, categories, activities,
 * promotions, merchants and sharing details in a single class, and any field never set stays null.
 * Every instance field except num and ad_list is a String, so prices, counts, stock, distance and
 * flags arrive as text and must be parsed by the reader. ad_list nests further records of this
 * same type, so one object can hold a list of ads or items beneath it. Accessors only get and set,
 * with no validation, copying or defaults.
 */
package com.elmedex.community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so an instance can go through Java serialization whole; that only succeeds if the
 * list held in ad_list and every element in it are serializable too.
 */
public class CommonBean implements Serializable {

	/**
	 * Kept at 1; changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * A flag held as text; no setter converts or checks it, so the accepted values are whatever
	 * the filler of the bean uses.
	 */
	private String isFavorite;
	private String shareTitle;//分享标题
	private String shareImage;//分享图片
	private String shareDesc;//分享描述
	private String gbId;//团购ID
	private String gbTitle;//团购名称
	private String gbGbPrice;//团购价格
	private String shopId;//店铺ID
	private String gbCover;//团购封面
	private String gbMarketPrice;//团购市场价格
	
	private String activityId;//活动id
	/**
	 * Cart item count as text, separate from the int num below; this class never keeps the two in
	 * step.
	 */
	private String nums;//购物车的件数
	private String bagIcon;//购物袋图标
	private String modulecode;//模块标识
	private String goodsStock;//商品库存
	private String goodsType;//商品类型
	private String gcId;//商品类别编号
	private String gcName;//商品类名称
	private String gcPicpath;//类别海报图片路径
	private String activityName;//活动名称
	private String backType;
	private String gbContent;//团购简介
	private String gpSalePrice;//特惠商品价格
	private String gbModulecode;
	private String gbIsPackage;//是否是捆绑销售
	private String shareUrl;//分享链接
	private String activityTitle;//活动标题
	private String remainingTime;//剩余时间
	private String cover;//图片路径
	private String link;//跳转路径
	private String type;
	private String juli;//距离
	private String showType;
	private String bcmAddress;//地址
	private String bcmCover;
	private String bcmId;
	private String bcmName;//经营单位名称
	private String paId;
	private String paActivityName;//推广活动名称
	private String paCover;//推广图片路径
	private String paLink;
	private String pic;//图片路径
	private String title;//标题
	/**
	 * Price is a String, so "12.50" must be parsed, for example with BigDecimal, before
	 * arithmetic; compared as text, "9" sorts after "12".
	 */
	private String price;//价格
	private String goodsNum;//商品数量
	
	
	/**
	 * Held as a single string, not a list, so any category data inside must be parsed by the
	 * reader.
	 */
	private String categoryListData;

	private String isDefault;

	/**
	 * Stored like every other instance field, so it is included when the bean is serialized.
	 */
	private String token;

	/**
	 * Nested records of this same type; the field is null until setAd_list is called.
	 */
	private List<CommonBean> ad_list;
	
	
	/**
	 * The only int field, so it reads 0 when never set, while the String fields read null.
	 */
	private int num;

	/**
	 * Static accessor for the fixed serialization id; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getCategoryListData() {
		return categoryListData;
	}

	public void setCategoryListData(String categoryListData) {
		this.categoryListData = categoryListData;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public List<CommonBean> getAd_list() {
		return ad_list;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list show
	 * through this bean.
	 */
	public void setAd_list(List<CommonBean> ad_list) {
		this.ad_list = ad_list;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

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

	/**
	 * Group-buy price as text; with gbMarketPrice also a string, a saving such as market 129 and
	 * group price 99 needs both parsed first to get 129 - 99 = 30.
	 */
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

	/**
	 * Returns the text count, not num; a caller wanting an int must parse it and handle null.
	 */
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

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getBackType() {
		return backType;
	}

	public void setBackType(String backType) {
		this.backType = backType;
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

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	/**
	 * Returned as stored text; this class neither counts it down nor checks its format.
	 */
	public String getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBcmId() {
		return bcmId;
	}

	public void setBcmId(String bcmId) {
		this.bcmId = bcmId;
	}

	public String getBcmName() {
		return bcmName;
	}

	public void setBcmName(String bcmName) {
		this.bcmName = bcmName;
	}

	public String getBcmAddress() {
		return bcmAddress;
	}

	public void setBcmAddress(String bcmAddress) {
		this.bcmAddress = bcmAddress;
	}

	/**
	 * Distance as stored text; this class does no unit conversion or formatting.
	 */
	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getBcmCover() {
		return bcmCover;
	}

	public void setBcmCover(String bcmCover) {
		this.bcmCover = bcmCover;
	}

	public String getPaId() {
		return paId;
	}

	public void setPaId(String paId) {
		this.paId = paId;
	}

	public String getPaActivityName() {
		return paActivityName;
	}

	public void setPaActivityName(String paActivityName) {
		this.paActivityName = paActivityName;
	}

	public String getPaCover() {
		return paCover;
	}

	public void setPaCover(String paCover) {
		this.paCover = paCover;
	}

	public String getPaLink() {
		return paLink;
	}

	public void setPaLink(String paLink) {
		this.paLink = paLink;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	/**
	 * Goods count as text, apart from nums and num; setting one does not change the others.
	 */
	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}


}
