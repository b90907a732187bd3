/*
 * Holds the details of one published entry as private String fields with plain getters and setters
 * and no logic. Every value, including counts, flags, distance and the image list, is text, so
 * callers parse or compare strings themselves. It is Serializable with a fixed serialVersionUID,
 * and a static getter exposes that value.
 */
package com.elmedex.community.bean;

import java.io.Serializable;

public class ReleaseIdleDetailBean implements Serializable {
	private String goods_desc_bottom;
	private String goods_price_middle;
	private String goods_trade_desc;
	/**
	 * This accessor pair sits above the declaration of goods_name_top, which Java allows because
	 * member order does not matter for fields used in methods, and each pair reads and writes only
	 * its own field.
	 */
	public String getGoods_name_top() {
		return goods_name_top;
	}

	public void setGoods_name_top(String goods_name_top) {
		this.goods_name_top = goods_name_top;
	}

	private String goods_name_top;
	private String shop_id;
	/**
	 * is_share, is_attention, is_praise and is_thank are Strings rather than booleans, so a caller
	 * must compare them against the exact text it expects and allow for null when a value was
	 * never set.
	 */
	private String is_share;
	private String goods_name;
	private String goods_real_price;
	private String goods_market_price;
	private String share_type;
	private String share_id;
	private String share_title;
	private String share_pic;
	private String share_desc;
	private String share_goodsType;
	private String share_url;
	private String is_attention;
	private String user_avatar;
	private String is_praise;
	/**
	 * The fields ending in _nums are held as text, so changing one means parsing it, adjusting it
	 * and setting the new string back: for example, "4" plus one is stored as "5".
	 */
	private String praise_nums;
	private String occur_address;
	private String is_thank;
	private String thank_nums;
	private String community_name;
	private String reply_nums;
	private String browse_nums;
	/**
	 * imageList is one String rather than a collection, and any splitting into image entries is
	 * done by the caller.
	 */
	private String imageList;
	private String lay_nums;
	/**
	 * distance is text, so sorting entries by it needs parsing first; otherwise a string sort puts
	 * "10" before "9".
	 */
	private String distance;
	private String lay_trade_status;
	private String topic_content;
	private String topic_id;
	private String topic_type;
	private String skip_type;
	private String catogory_name ;
	private String user_name;
	private String community_id;
	private String gender;
	private String user_id;
	private String publish_time;
	/**
	 * The explicit serialVersionUID keeps Java serialization compatible while fields are added or
	 * removed: reading an older stream leaves new fields null and drops unknown ones. Changing
	 * this number makes earlier streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7387258936932565834L;

	/**
	 * goods_name_top, goods_price_middle, goods_desc_bottom and goods_trade_desc are separate from
	 * goods_name, goods_real_price and goods_market_price, and nothing here copies values between
	 * them.
	 */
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
	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}
	/**
	 * Both price fields are stored as given, and nothing checks that either parses as a number or
	 * compares the two.
	 */
	public String getGoods_real_price() {
		return goods_real_price;
	}

	public void setGoods_real_price(String goods_real_price) {
		this.goods_real_price = goods_real_price;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getThank_nums() {
		return thank_nums;
	}

	public void setThank_nums(String thank_nums) {
		this.thank_nums = thank_nums;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLay_trade_status() {
		return lay_trade_status;
	}

	public void setLay_trade_status(String lay_trade_status) {
		this.lay_trade_status = lay_trade_status;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getGoods_market_price() {
		return goods_market_price;
	}

	public void setGoods_market_price(String goods_market_price) {
		this.goods_market_price = goods_market_price;
	}

	public String getIs_share() {
		return is_share;
	}

	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	public String getBrowse_nums() {
		return browse_nums;
	}

	public void setBrowse_nums(String browse_nums) {
		this.browse_nums = browse_nums;
	}

	public String getReply_nums() {
		return reply_nums;
	}

	public void setReply_nums(String reply_nums) {
		this.reply_nums = reply_nums;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getIs_thank() {
		return is_thank;
	}

	public void setIs_thank(String is_thank) {
		this.is_thank = is_thank;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCatogory_name() {
		return catogory_name;
	}

	public void setCatogory_name(String catogory_name) {
		this.catogory_name = catogory_name;
	}

	public String getTopic_content() {
		return topic_content;
	}

	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}

	public String getImageList() {
		return imageList;
	}

	public void setImageList(String imageList) {
		this.imageList = imageList;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getLay_nums() {
		return lay_nums;
	}

	public void setLay_nums(String lay_nums) {
		this.lay_nums = lay_nums;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getPraise_nums() {
		return praise_nums;
	}

	public void setPraise_nums(String praise_nums) {
		this.praise_nums = praise_nums;
	}

	public String getOccur_address() {
		return occur_address;
	}

	public void setOccur_address(String occur_address) {
		this.occur_address = occur_address;
	}
	
	/**
	 * The share_ fields are stored independently and nothing here fills them from the goods or
	 * topic fields, so a caller that shares an entry must set each one.
	 */
	public String getShare_desc() {
		return share_desc;
	}

	public void setShare_desc(String share_desc) {
		this.share_desc = share_desc;
	}

	public String getShare_goodsType() {
		return share_goodsType;
	}

	public void setShare_goodsType(String share_goodsType) {
		this.share_goodsType = share_goodsType;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	/**
	 * Because this getter is static, it reads the class constant without an instance and returns
	 * the same value for every object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * skip_type is free text and nothing here limits its values, so any choice made from it
	 * happens in the caller.
	 */
	public String getSkip_type() {
		return skip_type;
	}

	public void setSkip_type(String skip_type) {
		this.skip_type = skip_type;
	}

	public String getGoods_trade_desc() {
		return goods_trade_desc;
	}

	public void setGoods_trade_desc(String goods_trade_desc) {
		this.goods_trade_desc = goods_trade_desc;
	}
}
