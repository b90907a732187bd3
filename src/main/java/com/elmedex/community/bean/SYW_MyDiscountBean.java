/*
 * Holds one discount entry as private String fields, including amounts, an end time, a use status,
 * a category, the two identifiers cbId and cdId, the repCode and repMsg status pair and the
 * free-form str1 and str2, each behind a plain getter and setter.
 */
package com.elmedex.community.bean;

public class SYW_MyDiscountBean {
    /**
     * str1 = 优惠券的标题,
     * str2 = 天数,
     */
    private String str1;
    private String str2;
    /**
     * cbAmount and cbMinAmount are text, so comparing them as Strings puts "10" before "9"; parse
     * both before comparing their sizes.
     */
    private String cbAmount;
    private String cbMinAmount;
    private String cdEndTime;
    private String cdUseStatus;
    private String cbCategory;
    /**
     * cbId and cdId differ by one letter and are separate fields with separate accessors, so
     * mixing them up compiles without error and silently reads the wrong value.
     */
    private String cbId;
    private String cdId;
    private String repCode;
    private String repMsg;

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
    public String getCbAmount() {
        return cbAmount;
    }

    public void setCbAmount(String cbAmount) {
        this.cbAmount = cbAmount;
    }

    public String getCbMinAmount() {
        return cbMinAmount;
    }

    public void setCbMinAmount(String cbMinAmount) {
        this.cbMinAmount = cbMinAmount;
    }

    public String getCdEndTime() {
        return cdEndTime;
    }

    public void setCdEndTime(String cdEndTime) {
        this.cdEndTime = cdEndTime;
    }

    public String getCdUseStatus() {
        return cdUseStatus;
    }

    public void setCdUseStatus(String cdUseStatus) {
        this.cdUseStatus = cdUseStatus;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public String getCbCategory() {
        return cbCategory;
    }

    public void setCbCategory(String cbCategory) {
        this.cbCategory = cbCategory;
    }

    public String getCbId() {
        return cbId;
    }

    public void setCbId(String cbId) {
        this.cbId = cbId;
    }

    public String getCdId() {
        return cdId;
    }

    public void setCdId(String cdId) {
        this.cdId = cdId;
    }

}
