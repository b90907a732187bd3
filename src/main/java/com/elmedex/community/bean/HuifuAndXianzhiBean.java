/*
 * One record type serves every kind of post in the topic and idle lists, and topic_type selects
 * which fields matter. Topic, emergency and share posts use the publisher, content, address, image
 * and counter fields, share posts add the share_* card fields, and idle posts use cover,
 * goods_name, price and trade fields. Fields of the other kinds stay null, so code reading them
 * branches on topic_type first. Every counter and flag is text, while imageList alone is an
 * already parsed list.
 */
package com.elmedex.community.bean;

import java.util.List;

/**
 * 话题与闲置列表数据类（topiclist / layList）
 */
public class HuifuAndXianzhiBean {

	private String topic_id;// 话题id
	/**
	 * Compare with equals against "1" to "4"; a null or unknown value matches none of them, so a
	 * branch on it needs a fallback.
	 */
	private String topic_type;// 1 话题，2 闲置，3 紧急情况，4 分享
	private String user_id;// 发布人id
	private String user_avatar;// 发布人头像
	private String user_name;// 发布人昵称
	private String gender;// 性别
	private String community_name;// 社区名
	private String distance;// 距离
	private String publish_time;// 发布时间
	private String topic_content;// 内容
	private String occur_address;// 发生地点
	/**
	 * Already a list, unlike the JSON text in the comment bean; it is null until set, so check for
	 * null as well as size() == 0 before calling get(0).
	 */
	private List<String> imageList;// 图片地址
	/**
	 * Pairs with praise_nums: a local like that sets "2" goes with a count change such as "7" to
	 * "8", done with Integer.parseInt and String.valueOf.
	 */
	private String is_praise;// 1 未赞，2 已赞
	private String praise_nums;// 赞数
	/**
	 * Same two-code pattern as is_praise, paired with thank_nums.
	 */
	private String is_thank;// 1 未感谢，2 已感谢
	private String thank_nums;// 感谢数
	/**
	 * Attention has no count field here, so a toggle changes this flag only.
	 */
	private String is_attention;// 1 未关注，2 已关注
	private String reply_nums;// 回复数
	/**
	 * Compared against "1"; every other value, null included, opens share_url, so share_url is the
	 * field read for those records.
	 */
	private String skip_type;// 1 打开应用内界面，其它打开 share_url
	/**
	 * Compared as text; an unmatched or null value selects no share target.
	 */
	private String share_type;// 分享类型：1 商品，2 活动，4 闲置，5 群购
	private String share_goodsType;// 1 商品，2 套餐，3 无
	private String share_id;// 分享对象id
	private String shop_id;// 商家id
	private String share_url;// 分享链接
	private String share_pic;// 分享图片
	/**
	 * These three lines are display text for the share card, held exactly as given with no
	 * formatting in this class.
	 */
	private String goods_name_top;// 分享卡片第一行
	private String goods_price_middle;// 分享卡片第二行
	private String goods_desc_bottom;// 分享卡片第三行
	private String cover;// 闲置封面
	private String add_time;// 闲置发布时间
	private String browse_nums;// 浏览数
	private String goods_name;// 闲置名称
	/**
	 * Both prices are text; comparing them needs new BigDecimal, since as strings "10" sorts
	 * before "9.9".
	 */
	private String goods_real_price;// 转让价
	private String goods_market_price;// 原价
	/**
	 * trade_desc carries readable text for the same setting, so display needs no local mapping of
	 * trade_type.
	 */
	private String trade_type;// 交易方式
	private String trade_desc;// 交易方式描述

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}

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

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getTopic_content() {
		return topic_content;
	}

	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}

	public String getOccur_address() {
		return occur_address;
	}

	public void setOccur_address(String occur_address) {
		this.occur_address = occur_address;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getPraise_nums() {
		return praise_nums;
	}

	public void setPraise_nums(String praise_nums) {
		this.praise_nums = praise_nums;
	}

	public String getIs_thank() {
		return is_thank;
	}

	public void setIs_thank(String is_thank) {
		this.is_thank = is_thank;
	}

	public String getThank_nums() {
		return thank_nums;
	}

	public void setThank_nums(String thank_nums) {
		this.thank_nums = thank_nums;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	public String getReply_nums() {
		return reply_nums;
	}

	public void setReply_nums(String reply_nums) {
		this.reply_nums = reply_nums;
	}

	public String getSkip_type() {
		return skip_type;
	}

	public void setSkip_type(String skip_type) {
		this.skip_type = skip_type;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getShare_goodsType() {
		return share_goodsType;
	}

	public void setShare_goodsType(String share_goodsType) {
		this.share_goodsType = share_goodsType;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public String getGoods_name_top() {
		return goods_name_top;
	}

	public void setGoods_name_top(String goods_name_top) {
		this.goods_name_top = goods_name_top;
	}

	public String getGoods_price_middle() {
		return goods_price_middle;
	}

	public void setGoods_price_middle(String goods_price_middle) {
		this.goods_price_middle = goods_price_middle;
	}

	public String getGoods_desc_bottom() {
		return goods_desc_bottom;
	}

	public void setGoods_desc_bottom(String goods_desc_bottom) {
		this.goods_desc_bottom = goods_desc_bottom;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getBrowse_nums() {
		return browse_nums;
	}

	public void setBrowse_nums(String browse_nums) {
		this.browse_nums = browse_nums;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_real_price() {
		return goods_real_price;
	}

	public void setGoods_real_price(String goods_real_price) {
		this.goods_real_price = goods_real_price;
	}

	public String getGoods_market_price() {
		return goods_market_price;
	}

	public void setGoods_market_price(String goods_market_price) {
		this.goods_market_price = goods_market_price;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public String getTrade_desc() {
		return trade_desc;
	}

	public void setTrade_desc(String trade_desc) {
		this.trade_desc = trade_desc;
	}
}
