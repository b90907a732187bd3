/*
 * Holds sixteen private String fields with a plain getter and setter for each and no logic, so
 * every code, name and picture value is stored and read back exactly as set. It is not
 * Serializable.
 */
package com.elmedex.community.bean;

public class ReleaseIdleBean {
	   private String  title;
	   /**
	    * Although named like a list, topicCategorylist is a single String that holds whatever text
	    * was set, and any splitting into items is up to the caller. The same holds for
	    * topicRangelist, topicTypelist and tradeTypelist below.
	    */
	   private String  topicCategorylist;
	   private String  topic2CateId;
	   private String  topic2CateName;
	   private String  topic2CatePic;
	   private String  topicRangelist;
	   /**
	    * The field is spelled rangCode while its neighbour is rangeName, and the accessor names
	    * follow the fields, so callers use getRangCode and setRangCode.
	    */
	   private String  rangCode;
	   private String  rangeName;
	   private String  topicTypelist;
	   private String  topicCateCode;
	   private String  topicCateName;
	   private String  topicCateDesc;
	   private String  topicCatePic;
	   private String  tradeTypelist;
	   private String  tradeCode;
       private String  tradeName;
       /**
        * Each accessor returns or stores its field directly, so a null passed to a setter comes
        * back as null from the getter.
        */
       public String getTitle() {
   		return title;
   	}
   	public void setTitle(String title) {
   		this.title = title;
   	}
	public String getTopicCategorylist() {
		return topicCategorylist;
	}
	public void setTopicCategorylist(String topicCategorylist) {
		this.topicCategorylist = topicCategorylist;
	}
	/**
	 * topic2CateId, topic2CateName and topic2CatePic are separate from topicCateCode,
	 * topicCateName and topicCatePic, so setting one group does not change the other.
	 */
	public String getTopic2CateId() {
		return topic2CateId;
	}
	public void setTopic2CateId(String topic2CateId) {
		this.topic2CateId = topic2CateId;
	}
	public String getTopic2CateName() {
		return topic2CateName;
	}
	public void setTopic2CateName(String topic2CateName) {
		this.topic2CateName = topic2CateName;
	}
	public String getTopic2CatePic() {
		return topic2CatePic;
	}
	public void setTopic2CatePic(String topic2CatePic) {
		this.topic2CatePic = topic2CatePic;
	}
	public String getTopicRangelist() {
		return topicRangelist;
	}
	public void setTopicRangelist(String topicRangelist) {
		this.topicRangelist = topicRangelist;
	}
	public String getRangCode() {
		return rangCode;
	}
	public void setRangCode(String rangCode) {
		this.rangCode = rangCode;
	}
	public String getRangeName() {
		return rangeName;
	}
	public void setRangeName(String rangeName) {
		this.rangeName = rangeName;
	}
	public String getTopicTypelist() {
		return topicTypelist;
	}
	public void setTopicTypelist(String topicTypelist) {
		this.topicTypelist = topicTypelist;
	}
	public String getTopicCateCode() {
		return topicCateCode;
	}
	public void setTopicCateCode(String topicCateCode) {
		this.topicCateCode = topicCateCode;
	}
	public String getTopicCateName() {
		return topicCateName;
	}
	public void setTopicCateName(String topicCateName) {
		this.topicCateName = topicCateName;
	}
	public String getTopicCateDesc() {
		return topicCateDesc;
	}
	public void setTopicCateDesc(String topicCateDesc) {
		this.topicCateDesc = topicCateDesc;
	}
	public String getTopicCatePic() {
		return topicCatePic;
	}
	public void setTopicCatePic(String topicCatePic) {
		this.topicCatePic = topicCatePic;
	}
	public String getTradeTypelist() {
		return tradeTypelist;
	}
	public void setTradeTypelist(String tradeTypelist) {
		this.tradeTypelist = tradeTypelist;
	}
	public String getTradeCode() {
		return tradeCode;
	}
	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}
	public String getTradeName() {
		return tradeName;
	}
	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}
}
