/*
 * One class covers two lists: an activity category uses only activityTypeId and title, while a
 * recommended activity uses activity_id, cover, activity_title, activity_address and
 * activity_time. The unused half stays null, so a view built from one list reads only its own
 * half.
 */
package com.elmedex.community.bean;

/**
 * 朋友圈的活动分类（queryActivityTypes.action）与推荐活动（queryRecommendActivitys.action）数据类
 */
public class FoundTopnewsBean {

	private String activityTypeId;// 活动分类id
	private String title;// 活动分类名称
	/**
	 * Text, so an id such as "012" keeps the leading zero that a number type would drop.
	 */
	private String activity_id;// 活动id
	private String cover;// 图片
	private String activity_title;// 活动标题
	private String activity_address;// 活动地址
	private String activity_time;// 活动时间

	public String getActivityTypeId() {
		return activityTypeId;
	}

	public void setActivityTypeId(String activityTypeId) {
		this.activityTypeId = activityTypeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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
}
