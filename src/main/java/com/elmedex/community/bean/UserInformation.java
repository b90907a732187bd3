/*
 * Holds a neighbour's profile: identity, avatar, community, distance, register time, topic and
 * idle-item counts, phone and follow state. Every field is a string with no parsing or checks, so
 * flags and counts must be compared with equals or parsed to numbers by the caller. Missing keys
 * leave fields null.
 */
package com.elmedex.community.bean;

/**
 * 邻居个人主页数据类
 */
public class UserInformation {

	private String user_id;// 用户id
	private String user_avatar;// 头像
	private String user_name;// 昵称
	/**
	 * Compare with "0".equals or "1".equals; a null or other value matches neither gender.
	 */
	private String gender;// 性别，0 男，1 女
	private String community_name;// 社区名
	private String distance;// 距离
	private String register_time;// 注册时间
	/**
	 * Counts arrive as text; parse them before adding to or comparing with other counts.
	 */
	private String topic_nums;// 话题数
	private String lay_nums;// 闲置数
	private String phone;// 电话
	/**
	 * Only "2" is described; test it with "2".equals(is_attention) so that null does not throw,
	 * and after a follow change update this field so the shown state stays right.
	 */
	private String is_attention;// 2 已关注

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRegister_time() {
		return register_time;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public String getTopic_nums() {
		return topic_nums;
	}

	public void setTopic_nums(String topic_nums) {
		this.topic_nums = topic_nums;
	}

	public String getLay_nums() {
		return lay_nums;
	}

	public void setLay_nums(String lay_nums) {
		this.lay_nums = lay_nums;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}
}
