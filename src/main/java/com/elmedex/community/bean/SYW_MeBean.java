/*
 * Holds a member summary as private String fields: the repCode and repMsg status pair, account
 * details, order and item counts, level and tag values, coupon and prize counts, and two spread
 * values. Every field has one plain getter and setter, nothing is computed or validated, and all
 * values start as null until a setter runs.
 */
package com.elmedex.community.bean;

/**
 * 我页面实体类
 */

public class SYW_MeBean {
    /**
     * 数据内容说明:
     * repCode = 业务状态码,
     * repMsg = 操作信息,
     * avatar = 头像,
     * nickname = 别名,
     * mobile = 手机号码,
     * community = 所在小区,
     * memberFavoriteCount = 我的收藏的数量,
     * memberLogCount = 我的足迹的数量,
     * messageCount = 消息数量 ,
     * paymentOrderCount = 待付款的数量,
     * receiveOrderCount = 待收货的数量,
     * completeOrderCount = 已完成的数量,
     * refundOrderCount = 退款的数量
     */


    private String repCode;
    private String repMsg;
    private String avatar;
    private String nickname;
    private String mobile;
    /**
     * community and communityName are separate fields and neither is filled from the other, so
     * setting one leaves the other unchanged; code that needs the name must have communityName set
     * explicitly.
     */
    private String community;
    private String communityName;
    /**
     * The count fields from here to refundOrderCount are Strings, so a count of 3 is held as "3";
     * a caller that adds counts or tests for zero must parse first, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String memberFavoriteCount;
    private String memberLogCount;
    private String messageCount;
    private String paymentOrderCount;
    private String receiveOrderCount;
    private String completeOrderCount;
    private String refundOrderCount;
    /**
     * integrate through prizeNum extend the documented list above; they follow the same
     * String-only, no-validation pattern, so their format depends entirely on whoever calls the
     * setters.
     */
    private String integrate;
    private String userLevel;
    private String userLevelCover;
    private String userLevelName;
    private String userTag;
    /**
     * level_h5_url keeps its underscore form in the field and in getLevel_h5_url and
     * setLevel_h5_url, so callers must use those exact names.
     */
    private String level_h5_url;
    private String couponNum;
    private String prizeNum;
    /**
     * spread and spreadImg are independent: setting one does not set or clear the other, so code
     * that shows both must check each for null.
     */
    private String spread;
    private String spreadImg;

    /**
     * The accessors below are declared in a different order from the fields; declaration order has
     * no effect in Java, so new pairs may be added anywhere.
     */
    public String getSpread() {
        return spread;
    }

    public void setSpread(String spread) {
        this.spread = spread;
    }

    public String getSpreadImg() {
        return spreadImg;
    }

    public void setSpreadImg(String spreadImg) {
        this.spreadImg = spreadImg;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public String getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(String prizeNum) {
        this.prizeNum = prizeNum;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserLevelCover() {
        return userLevelCover;
    }

    public void setUserLevelCover(String userLevelCover) {
        this.userLevelCover = userLevelCover;
    }

    public String getUserLevelName() {
        return userLevelName;
    }

    public void setUserLevelName(String userLevelName) {
        this.userLevelName = userLevelName;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getMemberFavoriteCount() {
        return memberFavoriteCount;
    }

    public void setMemberFavoriteCount(String memberFavoriteCount) {
        this.memberFavoriteCount = memberFavoriteCount;
    }

    public String getMemberLogCount() {
        return memberLogCount;
    }

    public void setMemberLogCount(String memberLogCount) {
        this.memberLogCount = memberLogCount;
    }

    public String getPaymentOrderCount() {
        return paymentOrderCount;
    }

    public void setPaymentOrderCount(String paymentOrderCount) {
        this.paymentOrderCount = paymentOrderCount;
    }

    public String getReceiveOrderCount() {
        return receiveOrderCount;
    }

    public void setReceiveOrderCount(String receiveOrderCount) {
        this.receiveOrderCount = receiveOrderCount;
    }

    public String getCompleteOrderCount() {
        return completeOrderCount;
    }

    public void setCompleteOrderCount(String completeOrderCount) {
        this.completeOrderCount = completeOrderCount;
    }

    public String getRefundOrderCount() {
        return refundOrderCount;
    }

    public void setRefundOrderCount(String refundOrderCount) {
        this.refundOrderCount = refundOrderCount;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public String getIntegrate() {
        return integrate;
    }

    public void setIntegrate(String integrate) {
        this.integrate = integrate;
    }

    public String getLevel_h5_url() {
        return level_h5_url;
    }

    public void setLevel_h5_url(String level_h5_url) {
        this.level_h5_url = level_h5_url;
    }
}
