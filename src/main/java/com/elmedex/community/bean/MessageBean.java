/*
 * Holds one chat line: time, side, text and avatar, where the side code picks the left or right
 * layout.
 */
package com.elmedex.community.bean;

/**
 * 私信聊天记录（chatLogList）
 */
public class MessageBean {

	private String time;// 时间
	/**
	 * Null or any code other than "1" lands on the right under a "1".equals test.
	 */
	private String positon;// 1 显示在左边（对方），其它显示在右边（自己）
	private String content;// 内容
	private String avatar;// 头像

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPositon() {
		return positon;
	}

	public void setPositon(String positon) {
		this.positon = positon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
