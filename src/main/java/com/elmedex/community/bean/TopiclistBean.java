/*
 * Holds one topic from a search result as plain strings, with every field null until its setter
 * runs. The setters store values as given and do no parsing or checking, so distance keeps the
 * server's text as it came and imageList keeps the raw JSON array text, which each reader must
 * parse itself.
 */
package com.elmedex.community.bean;

/**
 * 搜索结果中的话题（topiclist）
 */
public class TopiclistBean {

	private String topic_id;// 话题id
	private String user_name;// 发布人昵称
	private String user_avatar;// 发布人头像
	private String community_name;// 社区名
	private String distance;// 距离
	private String imageList;// 图片（JSON 数组文本）
	private String topic_content;// 话题内容

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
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

	public String getImageList() {
		return imageList;
	}

	public void setImageList(String imageList) {
		this.imageList = imageList;
	}

	public String getTopic_content() {
		return topic_content;
	}

	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}
}
