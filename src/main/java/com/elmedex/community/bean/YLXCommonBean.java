/*
 * Holds a goods list response shared by the activity, favourites and history lists: a code, a
 * message, an activity name and typed ListData entries. Each entry carries goods, shop and
 * activity ids, type, title, cover, badge, stock, monthly sales and price, all as strings. Fields
 * a given list does not send stay null, for example activityName outside an activity list.
 */
package com.elmedex.community.bean;

import java.util.List;

/**
 * 活动商品 / 收藏 / 浏览记录列表数据类
 */
public class YLXCommonBean {

	private String repCode;// 返回码，00 成功
	private String repMsg;// 返回描述
	private String activityName;// 活动名称
	/**
	 * Bound straight to ListData objects; null when the key is absent, so check it before use.
	 */
	private List<ListData> listData;// 商品列表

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

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public List<ListData> getListData() {
		return listData;
	}

	public void setListData(List<ListData> listData) {
		this.listData = listData;
	}

	/**
	 * 列表中的一件商品
	 */
	public static class ListData {

		private String gbId;// 商品id
		private String shopId;// 商家id
		private String activityId;// 活动id
		/**
		 * Test with "9".equals(goodsType); other values, null included, are ordinary goods.
		 */
		private String goodsType;// 商品类型，9 套餐
		private String gbTitle;// 商品标题
		private String gbCover;// 商品图片
		private String bagIcon;// 角标
		/**
		 * Stock is text; parse it before checking for zero or comparing it with a quantity.
		 */
		private String goodsStock;// 库存
		private String nums;// 月销笔数
		/**
		 * The price arrives as text and is shown or parsed by the caller; nothing here rounds or
		 * formats it.
		 */
		private String gbGbPrice;// 价格

		public String getGbId() {
			return gbId;
		}

		public void setGbId(String gbId) {
			this.gbId = gbId;
		}

		public String getShopId() {
			return shopId;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public String getActivityId() {
			return activityId;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public String getGoodsType() {
			return goodsType;
		}

		public void setGoodsType(String goodsType) {
			this.goodsType = goodsType;
		}

		public String getGbTitle() {
			return gbTitle;
		}

		public void setGbTitle(String gbTitle) {
			this.gbTitle = gbTitle;
		}

		public String getGbCover() {
			return gbCover;
		}

		public void setGbCover(String gbCover) {
			this.gbCover = gbCover;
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

		public String getNums() {
			return nums;
		}

		public void setNums(String nums) {
			this.nums = nums;
		}

		public String getGbGbPrice() {
			return gbGbPrice;
		}

		public void setGbGbPrice(String gbGbPrice) {
			this.gbGbPrice = gbGbPrice;
		}
	}
}
