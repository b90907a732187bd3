/*
 * Holds the String fields of one entry in a timed buy listing together with the repCode and repMsg
 * status pair, so a single object can carry both an item and the outcome of the request that
 * produced it. Each field has a plain getter and setter with no checks or conversion, and no field
 * is given a default, so all start as null.
 */
package com.elmedex.community.bean;

public class SYW_CrazyBuyBean {

    /**
     * The fields have no access modifier, so other classes in this package can read or assign them
     * directly without going through the accessors; a change made inside an accessor therefore
     * does not cover every write.
     */
    String activityName;
    String activityType;
    String bagIcon;
    String gbCover;
    String gbGbPrice;
    String gbId;
    String gbTitle;
    String goodsStock;
    String modulecode;
    /**
     * nums and goodsStock look numeric but are stored as String, so comparing "10" with "9" as
     * text puts "10" first; parse them to numbers before ordering or doing arithmetic.
     */
    String nums;
    String repCode;
    String repMsg;
    String shopId;
    String startTime;
    String goodsType;
    /**
     * listData and timeList each hold their content as a single String, so any list structure
     * inside them has to be parsed by the caller; this class never splits or validates them.
     */
    String listData;
    String timeList;

    /**
     * isOnProgress is text rather than a boolean, so callers must compare it against an exact
     * string, and a null value means it was never set.
     */
    String isOnProgress;
    String timeName;
    String timeDesc;
    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getIsOnProgress() {
        return isOnProgress;
    }

    public void setIsOnProgress(String isOnProgress) {
        this.isOnProgress = isOnProgress;
    }

    public String getBagIcon() {
        return bagIcon;
    }

    public void setBagIcon(String bagIcon) {
        this.bagIcon = bagIcon;
    }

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

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getListData() {
        return listData;
    }

    public void setListData(String listData) {
        this.listData = listData;
    }

    public String getTimeList() {
        return timeList;
    }

    public void setTimeList(String timeList) {
        this.timeList = timeList;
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

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }
}
