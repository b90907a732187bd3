/*
 * Describes one member of a group-buy team with id, avatar, role, nickname and join time, all as
 * text.
 */
package com.elmedex.community.bean;

/**
 * 参团人员数据类（团详情的 dataList）
 */
public class GroupJoinBean {

	private String userId;// 用户id
	private String userAvatar;// 头像
	/**
	 * Only "1" marks the leader; any other value, null included, is an ordinary member under a
	 * "1".equals(userType) test.
	 */
	private String userType;// 1 团长
	private String nickName;// 昵称
	private String joinTime;// 参团时间

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}
}
