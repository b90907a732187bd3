/*
 * Holds one search tag as an id and a name, both strings; an absent key leaves its field null.
 */
package com.elmedex.community.bean;

/**
 * 搜索页的商品标签（getBaseTag.action 的 listData）
 */
public class YLXSearchBean {

	private String tagId;// 标签id
	private String tagName;// 标签名称

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
