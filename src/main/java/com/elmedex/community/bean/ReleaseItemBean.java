/*
 * Holds five String values for one release item, each read and written through a matching getter
 * and setter pair; nothing is computed or checked, so every value starts as null and stays
 * whatever the last setter call stored.
 */
package com.elmedex.community.bean;

/**
 * 发布Item的数据
 */

public class ReleaseItemBean {

    /**
     * 数据内容说明:
     * bc_channel_id = 频道ID,
     * bc_channel_fullname = 频道名称,
     * bc_channel_desc = 频道简介,
     * bc_channel_pic_path = 频道LOGO
     */
    private String bc_channel_id;
    private String bc_channel_fullname;
    private String bc_channel_desc;
    private String bc_channel_pic_path;
    /**
     * skip_type is not in the list above and is kept as free text, so any code branching on it
     * must compare exact string values and handle null.
     */
    private String skip_type;

    public String getBc_channel_id() {
        return bc_channel_id;
    }

    public void setBc_channel_id(String bc_channel_id) {
        this.bc_channel_id = bc_channel_id;
    }

    public String getBc_channel_fullname() {
        return bc_channel_fullname;
    }

    public void setBc_channel_fullname(String bc_channel_fullname) {
        this.bc_channel_fullname = bc_channel_fullname;
    }

    public String getBc_channel_desc() {
        return bc_channel_desc;
    }

    public void setBc_channel_desc(String bc_channel_desc) {
        this.bc_channel_desc = bc_channel_desc;
    }

    public String getBc_channel_pic_path() {
        return bc_channel_pic_path;
    }

    public void setBc_channel_pic_path(String bc_channel_pic_path) {
        this.bc_channel_pic_path = bc_channel_pic_path;
    }

    public String getSkip_type() {
        return skip_type;
    }

    public void setSkip_type(String skip_type) {
        this.skip_type = skip_type;
    }
}
