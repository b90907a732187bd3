/*
 * Holds the String fields describing one goods entry, such as its id, title, cover, prices, stock
 * and shop, plus the repCode and repMsg status pair, with one plain getter and setter for every
 * field. Nothing is derived or checked here, so every value is exactly what was last set, and null
 * before that.
 */
package com.elmedex.community.bean;

public class SYW_GoodsBean {

    /**
     * All fields are package-private, so code in the same package may assign them directly and
     * skip the setters.
     */
    String activityId;
    String gbCover;
    String gbGbPrice;
    String gbId;
    String gbTitle;
    String goodsType;
    /**
     * listData is a single String, so any list it carries must be parsed elsewhere.
     */
    String listData;
    String modulecode;
    String repCode;
    String repMsg;
    String shopId;
    String startTime;
    String pagGboodsNum;
    /**
     * residualPercent is kept as text, so a value like "45" must be parsed before any arithmetic
     * on it, and a null or non-numeric value will make that parse fail in the caller.
     */
    String residualPercent;
    /**
     * gbMarketPrice sits beside gbGbPrice as a second price string; nothing here relates the two,
     * so any difference between them has to be worked out by the caller after parsing both.
     */
    String gbMarketPrice;

    String bagIcon;
    String goodsStock;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getListData() {
        return listData;
    }

    public void setListData(String listData) {
        this.listData = listData;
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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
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

    public String getPagGboodsNum() {
        return pagGboodsNum;
    }

    public void setPagGboodsNum(String pagGboodsNum) {
        this.pagGboodsNum = pagGboodsNum;
    }

    public String getResidualPercent() {
        return residualPercent;
    }

    public void setResidualPercent(String residualPercent) {
        this.residualPercent = residualPercent;
    }

    public String getGbMarketPrice() {
        return gbMarketPrice;
    }

    public void setGbMarketPrice(String gbMarketPrice) {
        this.gbMarketPrice = gbMarketPrice;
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
}
