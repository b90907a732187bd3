/*
 * Holds one record that serves two shapes: a launch ad response, where repCode, show, imgLink,
 * model, jumpType, jumpValue, headTitle and shopId are set, and a reason list entry, where only
 * code, name and isTrue matter. Every value is text, so flags and codes are compared as strings,
 * for example "1".equals(getShow()); == would compare references and can fail even when the text
 * matches.
 */
package com.elmedex.community.bean;

import java.io.Serializable;

/**
 * 启动广告数据类（homeAdvert.action，Gson 解析，经 Intent 传给 AdActivity），
 * 也用作“不喜欢/感谢”原因列表的条目（reasonList，code、name，isTrue 由客户端标记选中）
 */
public class AdBean implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances readable after fields are added or
	 * removed; such fields then read back as null instead of failing.
	 */
	private static final long serialVersionUID = 1L;

	private String repCode;// 返回码，00 成功
	private String show;// 1 显示广告，2 不显示
	private String imgLink;// 广告图片地址
	private String model;// 跳转的界面编号
	private String jumpType;// 1 跳转应用内界面，2 跳转网页
	private String jumpValue;// 跳转参数（商品id、订单id、链接等）
	private String headTitle;// 网页标题
	private String shopId;// 商家id
	private String code;// 原因编码
	private String name;// 原因内容
	/**
	 * Kept as text rather than boolean, so a toggle writes one of the two codes through setIsTrue.
	 */
	private String isTrue;// 选中状态：1 未选中，2 选中

	public String getRepCode() {
		return repCode;
	}

	public void setRepCode(String repCode) {
		this.repCode = repCode;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getJumpType() {
		return jumpType;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public String getJumpValue() {
		return jumpValue;
	}

	public void setJumpValue(String jumpValue) {
		this.jumpValue = jumpValue;
	}

	public String getHeadTitle() {
		return headTitle;
	}

	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsTrue() {
		return isTrue;
	}

	public void setIsTrue(String isTrue) {
		this.isTrue = isTrue;
	}
}
