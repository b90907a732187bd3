/*
 * Holds one goods entry as twelve private String fields, each with a plain getter and setter and
 * no checks, so prices, counts and stock go in and come out as text that callers must parse before
 * comparing or adding. It implements Serializable without declaring serialVersionUID, so the JVM
 * derives one from the class shape. Adding, removing or retyping a field changes that value, and
 * previously serialized instances then fail to deserialize with InvalidClassException.
 */
package com.elmedex.community.bean;

import java.io.Serializable;

public class LookAndLookBean implements Serializable {
    private String gbId;
    private String gbTitle;
    /**
     * gbGbPrice and gbMarketPrice are separate fields and nothing here relates them, so any
     * difference shown between them must be computed by the caller.
     */
    private String gbGbPrice;
    private String shopId;
    private String gbCover;
    private String gbMarketPrice;
    private String nums;
    private String bagIcon;
    private String activityId;
    /**
     * goodsStock is text, so a caller testing for zero stock must first handle null and then parse
     * it.
     */
    private String goodsStock;
    private String modulecode;
    private String goodsType;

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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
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
}
