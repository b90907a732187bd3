/*
 * Holds one notification entry as plain strings: id, type, link with a jump parameter, content,
 * read flag and send time. Nothing is parsed or checked, so absent fields are simply null.
 */
package com.elmedex.community.bean;

/**
 * 消息列表数据类
 */
public class SYW_MessageListBean {

	private String userNoticId;// 消息id
	private String type;// 消息类型
	private String link;// 链接
	private String jumpValue;// 跳转参数
	private String content;// 内容
	/**
	 * The value is text, so test it with "2".equals(isRead) or "1".equals(isRead); any other
	 * value, null included, matches neither state.
	 */
	private String isRead;// 2 未读，1 已读
	private String sendTime;// 发送时间

	public String getUserNoticId() {
		return userNoticId;
	}

	public void setUserNoticId(String userNoticId) {
		this.userNoticId = userNoticId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getJumpValue() {
		return jumpValue;
	}

	public void setJumpValue(String jumpValue) {
		this.jumpValue = jumpValue;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
