/*
 * Holds one of a member's community entries as private String fields: the community id, name,
 * address, cover and default marker, the repCode and repMsg status pair, and certificationStatus,
 * mcUsername, mcMoblie and roomNumber. Each field has a plain getter and setter that store and
 * return the value unchanged, so all start as null.
 */
package com.elmedex.community.bean;

/**
 * 我的小区实体类
 */

public class SYW_MyCommnuityBean {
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
    private String certificationStatus;
    private String mcUsername;
    /**
     * mcMoblie is spelled this way in the field and in getMcMoblie and setMcMoblie, so code
     * calling these accessors must match that spelling exactly.
     */
    private String mcMoblie;
    private String roomNumber;

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getMcMoblie() {
        return mcMoblie;
    }

    public void setMcMoblie(String mcMoblie) {
        this.mcMoblie = mcMoblie;
    }

    public String getMcUsername() {
        return mcUsername;
    }

    public void setMcUsername(String mcUsername) {
        this.mcUsername = mcUsername;
    }

    public String getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(String certificationStatus) {
        this.certificationStatus = certificationStatus;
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
        // The capital-I field and lower-case parameter are distinct names in Java, so this bare
        // assignment writes the field rather than the parameter.
        IsDefault = isDefault;
    }

    /**
     * bcmCover is declared after the accessors; Java fields may appear anywhere in the class body,
     * so it behaves the same as the fields at the top.
     */
    private String bcmCover;

    public String getBcmCover() {
        return bcmCover;
    }

    public void setBcmCover(String bcmCover) {
        this.bcmCover = bcmCover;
    }
}
