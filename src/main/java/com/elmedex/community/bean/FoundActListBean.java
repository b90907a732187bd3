/*
 * Carries one entry of an activity list as text fields: identity, cover, title, place, time, two
 * status codes and several counts. Every field is a String left null until set, and the getters
 * return what the setters stored. No call order matters, and no value is checked or parsed.
 */
package com.elmedex.community.bean;

/**
 * Package：com.elmedex.community.bean
 * Description：朋友圈的活动列表数据类
 * 
 */
public class FoundActListBean {
	/**
	 * The id is kept as text, so leading zeros or non-digit characters survive unchanged.
	 */
	private String activity_id;// 活动id
	private String cover;// 活动图片
	private String activity_title;// 活动标题
	private String activity_address;// 活动地址
	private String activity_time;// 活动时间
	/**
	 * Two status codes are kept: this one for validity and actives_status for signup state. They
	 * are set independently, so an entry can carry any pairing, such as check status "1" with
	 * signup status "0".
	 */
	private String actives_check_status;// 检测状态（0是有效活动，1是过期）
	private String actives_status;//活动报名状态（0正常，1截止人数，2活动结束）
	private String member_nums;//报名人数
	private String activity_desc;//活动描述
	/**
	 * Fee, member count and view count are text, so "0", "" and null are three distinct values
	 * here.
	 */
	private String activity_fee;//活动费用
	private String see_nums;//浏览量
	
	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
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

	public String getActives_check_status() {
		return actives_check_status;
	}

	public void setActives_check_status(String actives_check_status) {
		this.actives_check_status = actives_check_status;
	}

	public String getActives_status() {
		return actives_status;
	}

	public void setActives_status(String actives_status) {
		this.actives_status = actives_status;
	}

	public String getMember_nums() {
		return member_nums;
	}

	public void setMember_nums(String member_nums) {
		this.member_nums = member_nums;
	}

	public String getActivity_desc() {
		return activity_desc;
	}

	public void setActivity_desc(String activity_desc) {
		this.activity_desc = activity_desc;
	}

	public String getActivity_fee() {
		return activity_fee;
	}

	public void setActivity_fee(String activity_fee) {
		this.activity_fee = activity_fee;
	}

	public String getSee_nums() {
		return see_nums;
	}

	public void setSee_nums(String see_nums) {
		this.see_nums = see_nums;
	}

}
