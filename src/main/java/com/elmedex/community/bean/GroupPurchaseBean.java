/*
 * Describes one open team shown under a group-buy item: team id, the leader's avatar and nickname,
 * how many places remain and the time left.
 */
package com.elmedex.community.bean;

/**
 * 正在开团的列表数据类（群购详情的 dataList）
 */
public class GroupPurchaseBean {

	private String groupDetailId;// 团id
	private String userAvatar;// 团长头像
	private String nickName;// 团长昵称
	/**
	 * Parses to an int, e.g. "2" gives 2 places still open.
	 */
	private String excessPeopleNum;// 还差人数
	/**
	 * Milliseconds as text; parse as long before counting down.
	 */
	private String excessTime;// 剩余时间（毫秒）

	public String getGroupDetailId() {
		return groupDetailId;
	}

	public void setGroupDetailId(String groupDetailId) {
		this.groupDetailId = groupDetailId;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getExcessPeopleNum() {
		return excessPeopleNum;
	}

	public void setExcessPeopleNum(String excessPeopleNum) {
		this.excessPeopleNum = excessPeopleNum;
	}

	public String getExcessTime() {
		return excessTime;
	}

	public void setExcessTime(String excessTime) {
		this.excessTime = excessTime;
	}
}
