/*
 * Holds the four share values (title, link, description and image), kept as strings and used as
 * received.
 */
package com.elmedex.community.bean;

/**
 * 活动分享内容（getActivityShareItem.action）
 */
public class ShareBean {

	private String share_title;// 分享标题
	private String share_url;// 分享链接
	private String share_desc;// 分享内容
	private String share_image;// 分享图片

	/**
	 * The accessors keep the underscored names, so a mapper that binds by bean property name
	 * matches keys such as share_title; renaming an accessor changes the key it binds.
	 */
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

	public String getShare_desc() {
		return share_desc;
	}

	public void setShare_desc(String share_desc) {
		this.share_desc = share_desc;
	}

	public String getShare_image() {
		return share_image;
	}

	public void setShare_image(String share_image) {
		this.share_image = share_image;
	}
}
