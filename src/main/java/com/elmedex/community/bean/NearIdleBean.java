/*
 * Holds one list entry as thirteen String fields, each exposed through a plain getter and setter
 * with no checks. All values are text, so the caller must parse prices, counts and status codes,
 * or compare them as strings.
 */
package com.elmedex.community.bean;

public class NearIdleBean {
    /**
     * These fields have no access modifier, so they are package-private. Other classes in
     * com.elmedex.community.bean can read and assign them directly, bypassing the setters, while
     * code outside the package must use the accessors. Each field is null until set.
     */
    String cover, topic_id, topic_type, topic_content, add_time, lay_trade_status, browse_nums, community_name ,goods_market_price ,goods_real_price,trade_type,trade_desc,goods_name;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * browse_nums is a String, so incrementing it means parsing it, adding one and writing the
     * result back with the setter.
     */
    public String getBrowse_nums() {
        return browse_nums;
    }

    public void setBrowse_nums(String browse_nums) {
        this.browse_nums = browse_nums;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * goods_market_price and goods_real_price are kept independently, and nothing here checks one
     * against the other or against a numeric format.
     */
    public String getGoods_market_price() {
        return goods_market_price;
    }

    public void setGoods_market_price(String goods_market_price) {
        this.goods_market_price = goods_market_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_real_price() {
        return goods_real_price;
    }

    public void setGoods_real_price(String goods_real_price) {
        this.goods_real_price = goods_real_price;
    }

    public String getLay_trade_status() {
        return lay_trade_status;
    }

    public void setLay_trade_status(String lay_trade_status) {
        this.lay_trade_status = lay_trade_status;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
    }

    public String getTrade_desc() {
        return trade_desc;
    }

    public void setTrade_desc(String trade_desc) {
        this.trade_desc = trade_desc;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }
}
