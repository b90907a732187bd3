/*
 * Holds the settlement goods list response, with a code, a message and typed DataList entries. The
 * same class also parses the change-address response, which may carry only repCode and repMsg and
 * leave dataList null. Each entry holds type, plan content, image, name, quantity, price, discount
 * and line total, all as strings used as received.
 */
package com.elmedex.community.bean;

import java.util.List;

/**
 * 结算商品清单数据类（settlementCartData.action），修改地址的返回也用此类解析
 */
public class YLXGoodsDescriptionBean {

	private String repCode;// 返回码，00 成功
	private String repMsg;// 返回描述
	/**
	 * Null when the response, such as the address one, has no list; check before iterating.
	 */
	private List<DataList> dataList;// 商品清单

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

	public List<DataList> getDataList() {
		return dataList;
	}

	public void setDataList(List<DataList> dataList) {
		this.dataList = dataList;
	}

	/**
	 * 清单中的一件商品
	 */
	public static class DataList {

		private String goodsType;// 商品类型，9 套餐
		/**
		 * Relevant only when goodsType is "9"; for other goods it is normally null.
		 */
		private String planDetail;// 套餐内容
		private String goodsImg;// 商品图片
		private String goodsName;// 商品名称
		private String goodsNum;// 数量
		private String goodsPrice;// 单价
		private String goodsDiscountAmount;// 优惠
		/**
		 * Taken from the response as text and not recomputed from price, quantity and discount.
		 */
		private String goodsTotalAmount;// 小计

		public String getGoodsType() {
			return goodsType;
		}

		public void setGoodsType(String goodsType) {
			this.goodsType = goodsType;
		}

		public String getPlanDetail() {
			return planDetail;
		}

		public void setPlanDetail(String planDetail) {
			this.planDetail = planDetail;
		}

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

		public String getGoodsNum() {
			return goodsNum;
		}

		public void setGoodsNum(String goodsNum) {
			this.goodsNum = goodsNum;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}

		public String getGoodsDiscountAmount() {
			return goodsDiscountAmount;
		}

		public void setGoodsDiscountAmount(String goodsDiscountAmount) {
			this.goodsDiscountAmount = goodsDiscountAmount;
		}

		public String getGoodsTotalAmount() {
			return goodsTotalAmount;
		}

		public void setGoodsTotalAmount(String goodsTotalAmount) {
			this.goodsTotalAmount = goodsTotalAmount;
		}
	}
}
