/*
 * Carries a nickname and avatar from a third-party platform; LoginApi fills both from the
 * platform's stored data and hands the object to onRegister.
 */
package com.elmedex.community.login;

/**
 * 第三方平台授权后拿到的用户资料
 *
 */
public class UserInfo {

	private String userName;// 昵称
	private String userIcon;// 头像

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
}
