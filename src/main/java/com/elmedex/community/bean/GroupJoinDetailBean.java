/*
 * Holds the whole team-detail response: the result code, goods data, team progress, a countdown,
 * the owning activity and shop, and four share fields that together build a share card. Check
 * repCode before reading the rest, since fields absent from a response stay null.
 */
package com.elmedex.community.bean;

/**
 * 团详情数据类（我要参团）
 */
public class GroupJoinDetailBean {

	private String repCode;// 返回码，00 成功
	private String goodsCover;// 商品图片
	private String goodsTitle;// 商品标题
	private String groupStartNum;// 成团人数
	private String groupBuyPrice;// 群购价
	/**
	 * Text like groupStartNum; parse both before arithmetic, e.g. Integer.parseInt on "5" and "3"
	 * gives 5 and 3, and parseInt throws NumberFormatException on null.
	 */
	private String joinNum;// 已参团人数
	/**
	 * Unlike a typed list, this is raw JSON array text; parse it into GroupJoinBean items before
	 * showing the team.
	 */
	private String dataList;// 参团人员（JSON 数组文本）
	private String groupStatus;// 1 组团中，2 组团成功，3 组团失败
	/**
	 * Milliseconds as text; Long.parseLong("60000") gives 60000, one minute.
	 */
	private String excessTime;// 剩余时间（毫秒）
	private String groupBuyBaseId;// 群购活动id
	private String shop;// 所属商家
	private String shareTitle;// 分享标题
	private String shareUrl;// 分享链接
	private String shareDesc;// 分享内容
	private String shareImage;// 分享图片

	public String getRepCode() {
		return repCode;
	}

	public void setRepCode(String repCode) {
		this.repCode = repCode;
	}

	public String getGoodsCover() {
		return goodsCover;
	}

	public void setGoodsCover(String goodsCover) {
		this.goodsCover = goodsCover;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public String getGroupStartNum() {
		return groupStartNum;
	}

	public void setGroupStartNum(String groupStartNum) {
		this.groupStartNum = groupStartNum;
	}

	public String getGroupBuyPrice() {
		return groupBuyPrice;
	}

	public void setGroupBuyPrice(String groupBuyPrice) {
		this.groupBuyPrice = groupBuyPrice;
	}

	public String getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(String joinNum) {
		this.joinNum = joinNum;
	}

	public String getDataList() {
		return dataList;
	}

	public void setDataList(String dataList) {
		this.dataList = dataList;
	}

	public String getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(String groupStatus) {
		this.groupStatus = groupStatus;
	}

	public String getExcessTime() {
		return excessTime;
	}

	public void setExcessTime(String excessTime) {
		this.excessTime = excessTime;
	}

	public String getGroupBuyBaseId() {
		return groupBuyBaseId;
	}

	public void setGroupBuyBaseId(String groupBuyBaseId) {
		this.groupBuyBaseId = groupBuyBaseId;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}
}
