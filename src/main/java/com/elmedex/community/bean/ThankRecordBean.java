/*
 * Holds one record's data as plain strings, mixing activity, user, community, topic, comment and
 * goods fields, with no logic beyond direct reads and writes. Every field starts null and has a
 * matching getter and setter that assign or return it with no checks or conversion. Counts, times
 * and statuses therefore arrive exactly as set, and any parsing or validation falls to the caller.
 */
package com.elmedex.community.bean;

/**
 * Nothing ties the fields together: setting one never sets or clears another, so any field that is
 * not set stays null.
 */
public class ThankRecordBean {

    /**
     * Status values are opaque strings here; no constants or checks restrict them.
     */
    private String actives_status;//活动状态
    private String user_id;//用户id
    private String actives_check_status;//活动审核状态
    private String activity_id;//活动id
    private String user_name;//昵称
    private String btj_id;//记录id
    /**
     * Stored as text; no time format is parsed or enforced in this class.
     */
    private String thank_time;
    private String btj_user_name;
    /**
     * Held as given, with no format check; the getter returns exactly what was set.
     */
    private String btj_user_phone;
    private String btj_community_id;//社区id
    private String btj_community_name;//社区名
    private String wx_num;//微信号
    private String activity_title;//活动标题
    private String btj_cancel_time;//取消时间
    private String btj_cert_code;//核销码
    /**
     * A count held as a String, so callers must parse it (for example with Integer.parseInt) and
     * handle null or non-numeric text themselves.
     */
    private String thank_nums;
    /**
     * Independent of user_id; nothing here keeps the two equal or sets one from the other.
     */
    private String btj_user_id;
    // 当前已报名人数
    private String btj_join_nums;
    // 报名状态
    private String btj_join_status;
    // 申请时间
    private String btj_join_time;
    private String cover;//封面图
    private String topic_id;//话题id
    private String comment_content;
    private String comment_time;
    private String topic_content;
    private String topic_cover;
    /**
     * A flag stored as a String rather than a boolean; no accepted values are defined here, so
     * comparisons must match whatever text the source sets.
     */
    private String is_pic;
    private String goods_name;
    /**
     * Free text; this class defines no encoding for its values.
     */
    private String gender;
    /**
     * Like thank_nums, member_nums and sign_nums are Strings, and nothing keeps them consistent
     * with each other or with btj_join_nums.
     */
    private String member_nums;
    private String sign_nums;

    /**
     * Stored as given; no URL or path check is made.
     */
    private String user_avatar;

    /**
     * The accessors below only return or assign their field; none copy, trim or default a value,
     * so a null that is set stays null.
     */
    public String getActives_status() {
        return actives_status;
    }

    public void setActives_status(String actives_status) {
        this.actives_status = actives_status;
    }

    public String getBtj_id() {
        return btj_id;
    }

    public void setBtj_id(String btj_id) {
        this.btj_id = btj_id;
    }

    public String getBtj_user_name() {
        return btj_user_name;
    }

    public void setBtj_user_name(String btj_user_name) {
        this.btj_user_name = btj_user_name;
    }

    public String getBtj_community_id() {
        return btj_community_id;
    }

    public void setBtj_community_id(String btj_community_id) {
        this.btj_community_id = btj_community_id;
    }

    public String getBtj_user_phone() {
        return btj_user_phone;
    }

    public void setBtj_user_phone(String btj_user_phone) {
        this.btj_user_phone = btj_user_phone;
    }

    public String getMember_nums() {
        return member_nums;
    }

    public void setMember_nums(String member_nums) {
        this.member_nums = member_nums;
    }

    public String getSign_nums() {
        return sign_nums;
    }

    public void setSign_nums(String sign_nums) {
        this.sign_nums = sign_nums;
    }

    /**
     * These two are ordinary instance fields like the rest, declared among the accessors; with no
     * initializers, their placement changes nothing.
     */
    private String activity_address;
    private String activity_time;

    public String getActivity_address() {
        return activity_address;
    }

    public void setActivity_address(String activity_address) {
        this.activity_address = activity_address;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getBtj_cancel_time() {
        return btj_cancel_time;
    }

    public void setBtj_cancel_time(String btj_cancel_time) {
        this.btj_cancel_time = btj_cancel_time;
    }

    public String getBtj_cert_code() {
        return btj_cert_code;
    }

    public void setBtj_cert_code(String btj_cert_code) {
        this.btj_cert_code = btj_cert_code;
    }

    public String getBtj_join_nums() {
        return btj_join_nums;
    }

    public void setBtj_join_nums(String btj_join_nums) {
        this.btj_join_nums = btj_join_nums;
    }

    public String getBtj_join_status() {
        return btj_join_status;
    }

    public void setBtj_join_status(String btj_join_status) {
        this.btj_join_status = btj_join_status;
    }

    public String getBtj_join_time() {
        return btj_join_time;
    }

    public void setBtj_join_time(String btj_join_time) {
        this.btj_join_time = btj_join_time;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public String getTopic_cover() {
        return topic_cover;
    }

    public void setTopic_cover(String topic_cover) {
        this.topic_cover = topic_cover;
    }

    public String getIs_pic() {
        return is_pic;
    }

    public void setIs_pic(String is_pic) {
        this.is_pic = is_pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getThank_time() {
        return thank_time;
    }

    public void setThank_time(String thank_time) {
        this.thank_time = thank_time;
    }

    public String getThank_nums() {
        return thank_nums;
    }

    public void setThank_nums(String thank_nums) {
        this.thank_nums = thank_nums;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getActives_check_status() {
        return actives_check_status;
    }

    public void setActives_check_status(String actives_check_status) {
        this.actives_check_status = actives_check_status;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getBtj_community_name() {
        return btj_community_name;
    }

    public void setBtj_community_name(String btj_community_name) {
        this.btj_community_name = btj_community_name;
    }

    public String getWx_num() {
        return wx_num;
    }

    public void setWx_num(String wx_num) {
        this.wx_num = wx_num;
    }

    public String getBtj_user_id() {
        return btj_user_id;
    }

    public void setBtj_user_id(String btj_user_id) {
        this.btj_user_id = btj_user_id;
    }
}
