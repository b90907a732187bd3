/*
 * Holds one community entry as String fields, namely its identifier, name, address, cover and
 * default marker and the repCode and repMsg status pair, each behind a plain getter and setter
 * with no validation.
 */
package com.elmedex.community.bean;

/**
 * 小区实体类
 */

public class SYW_GetCommunityListBean {
    /**
     * 数据内容说明:
     * IsDefault = 是否默认小区,
     * bcmAddress = 地址,
     * bcmId = 小区ID,
     * bcmName = 小区名称,
     * repCode = 业务状态码,
     * repMsg = 操作信息
     */
    private String bcmId;
    private String bcmName;
    private String bcmAddress;
    private String IsDefault;
    private String repCode;
    private String repMsg;
    private String bcmCover;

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

    public String getBcmId() {
        return bcmId;
    }

    public void setBcmId(String bcmId) {
        this.bcmId = bcmId;
    }

    public String getBcmName() {
        return bcmName;
    }

    public void setBcmName(String bcmName) {
        this.bcmName = bcmName;
    }

    public String getBcmAddress() {
        return bcmAddress;
    }

    public void setBcmAddress(String bcmAddress) {
        this.bcmAddress = bcmAddress;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }

    public String getBcmCover() {
        return bcmCover;
    }

    public void setBcmCover(String bcmCover) {
        this.bcmCover = bcmCover;
    }
}
