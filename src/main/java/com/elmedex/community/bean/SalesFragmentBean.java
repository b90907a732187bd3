/*
 * Holds one advertisement entry as four private String fields, each with a plain getter and setter
 * that store and return the value unchanged and default to null.
 */
package com.elmedex.community.bean;

public class SalesFragmentBean {
    /**
     * paId= 广告ID,
     * paActivityName= 广告标题,
     * paCover= 广告图片,
     * paLink= 跳转页
     */
    private String paId;
    private String paActivityName;
    private String paCover;
    private String paLink;
    public String getPaId() {
        return paId;
    }

    public void setPaId(String paId) {
        this.paId = paId;
    }

    public String getPaActivityName() {
        return paActivityName;
    }

    public void setPaActivityName(String paActivityName) {
        this.paActivityName = paActivityName;
    }

    public String getPaCover() {
        return paCover;
    }

    public void setPaCover(String paCover) {
        this.paCover = paCover;
    }

    public String getPaLink() {
        return paLink;
    }

    /**
     * paLink is stored exactly as given; nothing here checks its form, so callers opening it must
     * handle null or malformed text.
     */
    public void setPaLink(String paLink) {
        this.paLink = paLink;
    }
}
