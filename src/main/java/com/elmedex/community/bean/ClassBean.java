/*
 * Holds a category's id, name and picture string, each with a plain getter and setter and no
 * checks.
 */
package com.elmedex.community.bean;

public class ClassBean {

	/**
	 * Fields are package-private, so code in the same package can bypass the setters.
	 */
	String topic2CateId;
	String topic2CateName;
	String topic2CatePic;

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

}
