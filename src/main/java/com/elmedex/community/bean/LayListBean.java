/*
 * Describes one idle item in search results with id, cover, name, a price text and community.
 */
package com.elmedex.community.bean;

/**
 * 搜索结果中的闲置（laylist）
 */
public class LayListBean {

	/**
	 * Shares the topic_id name with the post bean, where idle posts are topic_type 2.
	 */
	private String topic_id;// 闲置id
	private String cover;// 封面
	private String goods_name;// 闲置名称
	/**
	 * Ready-made text; no numeric price is held here.
	 */
	private String price_desc;// 价格描述
	private String community_name;// 社区名

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPrice_desc() {
		return price_desc;
	}

	public void setPrice_desc(String price_desc) {
		this.price_desc = price_desc;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}
}
