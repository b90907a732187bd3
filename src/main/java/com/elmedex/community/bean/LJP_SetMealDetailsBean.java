/*
 * Holds the details of one item as public String fields, with two nested levels of non-static
 * inner classes for its scheme price entries and the goods under each entry. Callers read and
 * write the outer fields directly, while the inner classes also offer getters and setters. No
 * method computes or checks anything, so every price, stock and count stays text that the caller
 * must parse. The three toString methods chain, because ArrayList.toString calls each element's
 * toString, so logging the outer bean prints the whole tree.
 */
package com.elmedex.community.bean;

import java.util.ArrayList;

public class LJP_SetMealDetailsBean {
	public String gbId;
	public String gbTitle;
	public String gbContent;
	public String gpSalePrice;
	public String gbModulecode;
	public String gbIsPackage;
	public String shareUrl;
	public String gbMarketPrice;
	/**
	 * Prints the gpSalePrice field under the label gbSalePrice, and does not print gbMarketPrice,
	 * repCode or repMsg. Null fields and null lists appear as the text null rather than throwing.
	 */
	@Override
	public String toString() {
		return "LJP_SetMealDetailsBean [gbId=" + gbId + ", gbTitle=" + gbTitle
				+ ", gbContent=" + gbContent + ", gbSalePrice=" + gpSalePrice
				+ ", gbModulecode=" + gbModulecode + ", gbIsPackage="
				+ gbIsPackage + ", shareUrl=" + shareUrl + ", imageList="
				+ imageList + ", activityId=" + activityId
				+ ", activityTitle=" + activityTitle + ", schemepriceList="
				+ schemepriceList + ", goodsStock=" + goodsStock
				+ ", modulecode=" + modulecode + ", goodsType=" + goodsType
				+ ", isFavorite=" + isFavorite + ", remainingTime="
				+ remainingTime + ", activityName=" + activityName + "]";
	}

	public ArrayList<String> imageList;
	public String activityId;
	public String activityTitle;
	/**
	 * The field and its element type share the name schemepriceList, which Java allows because
	 * field names and type names live in separate namespaces.
	 */
	public ArrayList<schemepriceList> schemepriceList;
	public String goodsStock;
	public String modulecode;
	public String goodsType;
	public String isFavorite;
	public String repCode;
	public String repMsg;

	public String remainingTime;
	public String activityName;

	/**
	 * As a non-static inner class, each instance is tied to an enclosing LJP_SetMealDetailsBean,
	 * so it must be created as outer.new schemepriceList() rather than with a plain new from
	 * static code.
	 */
	public class schemepriceList {
		public String gspTitle;
		public String gspGoodsNum;
		public String gspCheckNum;
		public String getGspTitle() {
			return gspTitle;
		}

		public void setGspTitle(String gspTitle) {
			this.gspTitle = gspTitle;
		}

		public String getGspGoodsNum() {
			return gspGoodsNum;
		}

		public void setGspGoodsNum(String gspGoodsNum) {
			this.gspGoodsNum = gspGoodsNum;
		}

		public String getGspCheckNum() {
			return gspCheckNum;
		}

		public void setGspCheckNum(String gspCheckNum) {
			this.gspCheckNum = gspCheckNum;
		}

		public ArrayList<schemeGoodsList> getSchemeGoodsList() {
			return schemeGoodsList;
		}

		public void setSchemeGoodsList(
				ArrayList<schemeGoodsList> schemeGoodsList) {
			this.schemeGoodsList = schemeGoodsList;
		}

		@Override
		public String toString() {
			return "schemepriceList [gspTitle=" + gspTitle + ", gspGoodsNum="
					+ gspGoodsNum + ", gspCheckNum=" + gspCheckNum
					+ ", schemeGoodsList=" + schemeGoodsList + "]";
		}

		public ArrayList<schemeGoodsList> schemeGoodsList;

		/**
		 * Also non-static, so an instance needs an enclosing schemepriceList, which in turn needs
		 * an outer bean. Its fields are public and can also be reached through the accessors
		 * below.
		 */
		public class schemeGoodsList {
			public String gsprGbName;
			public String gsprGbCover;
			public String gsprChangeType;
			@Override
			public String toString() {
				return "schemeGoodsList [gsprGbName=" + gsprGbName
						+ ", gsprGbCover=" + gsprGbCover + ", gsprChangeType="
						+ gsprChangeType + ", gsprIsDefault=" + gsprIsDefault
						+ ", gsprGbNum=" + gsprGbNum + ", schemePriceInfo="
						+ schemePriceInfo + "]";
			}

			public String getGsprGbName() {
				return gsprGbName;
			}

			public void setGsprGbName(String gsprGbName) {
				this.gsprGbName = gsprGbName;
			}

			public String getGsprGbCover() {
				return gsprGbCover;
			}

			public void setGsprGbCover(String gsprGbCover) {
				this.gsprGbCover = gsprGbCover;
			}

			public String getGsprChangeType() {
				return gsprChangeType;
			}

			public void setGsprChangeType(String gsprChangeType) {
				this.gsprChangeType = gsprChangeType;
			}

			public String getGsprIsDefault() {
				return gsprIsDefault;
			}

			public void setGsprIsDefault(String gsprIsDefault) {
				this.gsprIsDefault = gsprIsDefault;
			}

			public String getGsprGbNum() {
				return gsprGbNum;
			}

			public void setGsprGbNum(String gsprGbNum) {
				this.gsprGbNum = gsprGbNum;
			}

			public String getSchemePriceInfo() {
				return schemePriceInfo;
			}

			public void setSchemePriceInfo(String schemePriceInfo) {
				this.schemePriceInfo = schemePriceInfo;
			}

			public String gsprIsDefault;
			public String gsprGbNum;
			public String schemePriceInfo;
		}
	}

}
