/*
 * Describes one user who follows a topic, keeping id, avatar, nickname, community and gender all
 * as text for list display.
 */
package com.elmedex.community.bean;

/**
 * 关注话题的人（getTopicUserList.action 的 userList）
 */
public class FocusPeopleBean {

	private String user_id;// 用户id
	private String user_avatar;// 头像
	private String user_name;// 昵称
	private String user_community;// 所在社区
	/**
	 * Test with "1".equals(gender) so that a null value yields false instead of throwing a
	 * NullPointerException.
	 */
	private String gender;// 性别，1 男，0 女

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

	public String getUser_community() {
		return user_community;
	}

	public void setUser_community(String user_community) {
		this.user_community = user_community;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
