/*
 * Carries one comment or reply from a topic's comment list as flat text fields. The type value
 * decides the shape: with type 1 the reply_user_* and before_content fields have no role,
 * otherwise they name the user and text being answered. imageList is raw JSON array text, unlike
 * the List<String> images of the post bean, so a caller parses it before use.
 */
package com.elmedex.community.bean;

/**
 * 话题/闲置的评论数据类（getCommentListByTopic.action 的 commentList）
 */
public class CommentBean {

	private String comment_id;// 评论id
	private String comment_user_id;// 评论人id
	private String comment_user_name;// 评论人昵称
	private String comment_user_avatar;// 评论人头像
	private String community_name;// 评论人所在社区
	/**
	 * Held as text, so ordering comments by distance needs parsing; as strings, "10" sorts before
	 * "9".
	 */
	private String comment_distance;// 距离
	private String comment_time;// 评论时间
	private String comment_content;// 评论内容
	private String reply_user_id;// 被回复人id
	private String reply_user_name;// 被回复人昵称
	private String before_content;// 被回复的内容
	/**
	 * Compare as text with "1".equals(type); a null type fails that test and is therefore handled
	 * like a reply.
	 */
	private String type;// 1 直接评论，其它为回复
	/**
	 * Text such as ["a.jpg","b.jpg"] yields two paths once parsed; check for null first, since the
	 * field is null until setImageList is called.
	 */
	private String imageList;// 评论图片（JSON 数组文本）
	private String topic_id;// 话题id
	private String gender;// 性别

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getComment_user_id() {
		return comment_user_id;
	}

	public void setComment_user_id(String comment_user_id) {
		this.comment_user_id = comment_user_id;
	}

	public String getComment_user_name() {
		return comment_user_name;
	}

	public void setComment_user_name(String comment_user_name) {
		this.comment_user_name = comment_user_name;
	}

	public String getComment_user_avatar() {
		return comment_user_avatar;
	}

	public void setComment_user_avatar(String comment_user_avatar) {
		this.comment_user_avatar = comment_user_avatar;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getComment_distance() {
		return comment_distance;
	}

	public void setComment_distance(String comment_distance) {
		this.comment_distance = comment_distance;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getReply_user_id() {
		return reply_user_id;
	}

	public void setReply_user_id(String reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public String getReply_user_name() {
		return reply_user_name;
	}

	public void setReply_user_name(String reply_user_name) {
		this.reply_user_name = reply_user_name;
	}

	public String getBefore_content() {
		return before_content;
	}

	public void setBefore_content(String before_content) {
		this.before_content = before_content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageList() {
		return imageList;
	}

	public void setImageList(String imageList) {
		this.imageList = imageList;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
