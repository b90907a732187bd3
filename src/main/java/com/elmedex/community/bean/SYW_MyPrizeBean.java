/*
 * Holds one prize entry as private String fields together with the repCode and repMsg status pair
 * and a total field, each read and written through a plain getter and setter with no checks.
 */
package com.elmedex.community.bean;

/**
 * 我的奖品实体类
 */

public class SYW_MyPrizeBean {

    /**
     * 数据内容说明:
     * ppPrizeUnit = 奖品类型,
     * ppImg = 奖品URL,
     * ppReceiveStatus = 领取状态,
     * ppPrizeUnitName = 奖品类型 ,
     * ppDrawTime = 中奖时间 ,
     * ppName = 奖品名称
     */

    private String ppName;
    private String ppReceiveStatus;
    private String ppDrawTime;
    private String ppImg;
    /**
     * ppPrizeUnit and ppPrizeUnitName are stored independently, so setting one does not update the
     * other; callers that show the name must set it themselves.
     */
    private String ppPrizeUnit;
    private String ppPrizeUnitName;
    /**
     * total is not in the documented list above and is a String, so using it as a count, for
     * example "12", requires a null check and parsing first.
     */
    private String total;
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
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPpName() {
        return ppName;
    }

    public void setPpName(String ppName) {
        this.ppName = ppName;
    }

    public String getPpReceiveStatus() {
        return ppReceiveStatus;
    }

    public void setPpReceiveStatus(String ppReceiveStatus) {
        this.ppReceiveStatus = ppReceiveStatus;
    }

    public String getPpDrawTime() {
        return ppDrawTime;
    }

    public void setPpDrawTime(String ppDrawTime) {
        this.ppDrawTime = ppDrawTime;
    }

    public String getPpImg() {
        return ppImg;
    }

    public void setPpImg(String ppImg) {
        this.ppImg = ppImg;
    }

    public String getPpPrizeUnit() {
        return ppPrizeUnit;
    }

    public void setPpPrizeUnit(String ppPrizeUnit) {
        this.ppPrizeUnit = ppPrizeUnit;
    }

    public String getPpPrizeUnitName() {
        return ppPrizeUnitName;
    }

    public void setPpPrizeUnitName(String ppPrizeUnitName) {
        this.ppPrizeUnitName = ppPrizeUnitName;
    }
}
