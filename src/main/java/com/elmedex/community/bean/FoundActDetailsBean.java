/*
 * Holds the data for one activity's detail view as text fields covering the activity, its creator,
 * signup counts, contact details and extra notes. Every field is a String that stays null until
 * its setter is called, and each getter returns the stored value unchanged. No call order is
 * required, and nothing is parsed, trimmed or checked. Counts, costs, times and flags are
 * therefore kept as text, and any arithmetic or comparison on them needs parsing first.
 */
package com.elmedex.community.bean;

/**
 * Package：com.elmedex.community.bean
 * Description：活动详情数据类
 * 
 */
public class FoundActDetailsBean {

	/**
	 * The flag is kept as text, so a test must compare it with "0" or "1" as strings; a null or
	 * any other value matches neither.
	 */
	private String activityData;// 是否存在报名(0:存在,1:不存在)
	private String cover;// 封面图片
	private String activity_title;// 活动标题(较小)
	private String activity_address;// 活动地址
	private String activity_time;// 活动时间
	/**
	 * This count and bac_already_number are stored separately, and nothing in the class keeps the
	 * two equal.
	 */
	private String activity_num;// 活动人数(报名的人数)
	private String ba_community_name;
	private String ba_user_name;// 用户名(活动创建者)
	private String user_sex;// 用户性别
	private String user_cover;// 用户封面(头像)
	private String user_activity_count;// 活动次数(活动相关的总数)
	/**
	 * The distance is held as text, and this class fixes no unit or number format for it.
	 */
	private String distance;// 距离
	/**
	 * covers is a separate field from cover, with its own getter and setter, so setting one leaves
	 * the other as it was.
	 */
	private String covers;
	/**
	 * Paired with bac_number as a limit, but no check ties them: setting "25" here while
	 * bac_number holds "20" is accepted. Comparing them as strings also misleads, since
	 * "9".compareTo("12") is positive, so both must be parsed as numbers first.
	 */
	private String bac_already_number;// 已经报名人数
	private String bac_cost;// 活动费用
	/**
	 * bac_address and activity_address are independent fields; a setter on one does not touch the
	 * other.
	 */
	private String bac_address;// 活动具体地址
	/**
	 * Start and end times are independent strings; the class does not check that the end comes
	 * after the start, or that either has a given format.
	 */
	private String bac_end_time;// 截止时间
	private String bac_name;
	private String bac_number;// 截止人数(总共)
	private String bac_praise_nums;// 点赞数量
	private String bac_start_time;// 活动开始的时间
	private String bac_user_phone;// 活动电话
	private String bac_user_weixin;// 活动微信
	private String bct_activity_desc;
	private String bct_activity_link;
	private String bct_activity_trade_desc;
	private String comment_number;// 评论数量
	
	/**
	 * These two text fields behave like the rest: they are null until set and returned exactly as
	 * stored.
	 */
	private String bac_reminder;//温馨提示
	private String bac_benefits;//活动福利
	
	
	/**
	 * Returns the raw flag as set, which is null when no value was ever assigned.
	 */
	public String getActivityData() {
		return activityData;
	}

	public void setActivityData(String activityData) {
		this.activityData = activityData;
	}

	public String getBac_reminder() {
		return bac_reminder;
	}

	public void setBac_reminder(String bac_reminder) {
		this.bac_reminder = bac_reminder;
	}

	public String getBac_benefits() {
		return bac_benefits;
	}

	public void setBac_benefits(String bac_benefits) {
		this.bac_benefits = bac_benefits;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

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

	public String getActivity_num() {
		return activity_num;
	}

	public void setActivity_num(String activity_num) {
		this.activity_num = activity_num;
	}

	public String getBa_community_name() {
		return ba_community_name;
	}

	public void setBa_community_name(String ba_community_name) {
		this.ba_community_name = ba_community_name;
	}

	public String getBa_user_name() {
		return ba_user_name;
	}

	public void setBa_user_name(String ba_user_name) {
		this.ba_user_name = ba_user_name;
	}

	public String getBac_address() {
		return bac_address;
	}

	public void setBac_address(String bac_address) {
		this.bac_address = bac_address;
	}

	public String getBac_already_number() {
		return bac_already_number;
	}

	public void setBac_already_number(String bac_already_number) {
		this.bac_already_number = bac_already_number;
	}

	public String getBac_cost() {
		return bac_cost;
	}

	public void setBac_cost(String bac_cost) {
		this.bac_cost = bac_cost;
	}

	public String getBac_end_time() {
		return bac_end_time;
	}

	public void setBac_end_time(String bac_end_time) {
		this.bac_end_time = bac_end_time;
	}

	public String getBac_start_time() {
		return bac_start_time;
	}

	public void setBac_start_time(String bac_start_time) {
		this.bac_start_time = bac_start_time;
	}

	public String getBac_name() {
		return bac_name;
	}

	public void setBac_name(String bac_name) {
		this.bac_name = bac_name;
	}

	public String getBac_number() {
		return bac_number;
	}

	public void setBac_number(String bac_number) {
		this.bac_number = bac_number;
	}

	public String getBac_praise_nums() {
		return bac_praise_nums;
	}

	public void setBac_praise_nums(String bac_praise_nums) {
		this.bac_praise_nums = bac_praise_nums;
	}

	public String getBac_user_phone() {
		return bac_user_phone;
	}

	public void setBac_user_phone(String bac_user_phone) {
		this.bac_user_phone = bac_user_phone;
	}

	public String getBac_user_weixin() {
		return bac_user_weixin;
	}

	public void setBac_user_weixin(String bac_user_weixin) {
		this.bac_user_weixin = bac_user_weixin;
	}

	public String getBct_activity_desc() {
		return bct_activity_desc;
	}

	public void setBct_activity_desc(String bct_activity_desc) {
		this.bct_activity_desc = bct_activity_desc;
	}

	public String getBct_activity_link() {
		return bct_activity_link;
	}

	public void setBct_activity_link(String bct_activity_link) {
		this.bct_activity_link = bct_activity_link;
	}

	public String getBct_activity_trade_desc() {
		return bct_activity_trade_desc;
	}

	public void setBct_activity_trade_desc(String bct_activity_trade_desc) {
		this.bct_activity_trade_desc = bct_activity_trade_desc;
	}

	public String getComment_number() {
		return comment_number;
	}

	public void setComment_number(String comment_number) {
		this.comment_number = comment_number;
	}

	public String getCovers() {
		return covers;
	}

	public void setCovers(String covers) {
		this.covers = covers;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getUser_activity_count() {
		return user_activity_count;
	}

	public void setUser_activity_count(String user_activity_count) {
		this.user_activity_count = user_activity_count;
	}

	public String getUser_cover() {
		return user_cover;
	}

	public void setUser_cover(String user_cover) {
		this.user_cover = user_cover;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

}
