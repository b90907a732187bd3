/*
 * Holds one row of the user's own group-buy list: the team id, shop, goods image and title, target
 * size, price, state and a countdown value. All are text, so the countdown and price need parsing
 * before arithmetic.
 */
package com.elmedex.community.bean;

/**
 * 我的群购列表数据类（dataList）
 */
public class GroupBean {

	private String groupDetailId;// 团id
	private String shop;// 所属商家
	private String goodsCover;// 商品图片
	private String goodsTitle;// 商品标题
	private String groupStartNum;// 成团人数
	private String groupBuyPrice;// 群购价
	/**
	 * Read with equals against the three codes; a value outside them, or null, matches none, so a
	 * status switch needs a default branch.
	 */
	private String groupStatus;// 1 组团中，2 组团成功，3 组团失败
	/**
	 * Example: Long.parseLong("3725000") gives 3725000 ms, which is 1 h 2 min 5 s; use long, since
	 * values above about 24.8 days overflow int.
	 */
	private String excessTime;// 剩余时间（毫秒）

	public String getGroupDetailId() {
		return groupDetailId;
	}

	public void setGroupDetailId(String groupDetailId) {
		this.groupDetailId = groupDetailId;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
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
}
