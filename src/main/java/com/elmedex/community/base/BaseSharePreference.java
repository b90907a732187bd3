/*
 * Keeps a small set of app and user settings as strings in one SharedPreferences file named by
 * DATABASE_NAME, each under its own key constant. Callers must call init with a Context before any
 * save or read. Each save builds a new editor, puts one string and commits it synchronously, so
 * the value is on disk when the call returns. Each read falls back to a fixed default when its key
 * was never written.
 */
package com.elmedex.community.base;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseSharePreference {
	/**
	 * Null until init runs, so any save or read before that throws NullPointerException.
	 */
	private SharedPreferences sharedPreferences;
	private final static String DATABASE_NAME = "BASE_PF";
	private static final String IS_SHOW_WELCOME = "IS_SHOW_WELCOME";
	private static final String userPhone="USER_PHONE";
	private static final String LOCATION="LOCATION";
	private static final String COMMUNITY="COMMUNITY";
	private static final String COMMUNITYNAME="COMMUNITYNAME";
	private static final String USER="USER";
	private static final String TAG="TAG";
	private static final String LEVEL="LEVEL";
	private static final String LEVELNAME="LEVELNAME";
	private static final String APPID="APPID";

	public void init(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		sharedPreferences = context.getSharedPreferences(DATABASE_NAME, 0);
	}

	public void saveIsShowWelcome(String isShowWelcome) {
		sharedPreferences.edit().putString(IS_SHOW_WELCOME, isShowWelcome).commit();
	}
	public String readIsShowWelcome() {
		// Returns "1" until a value has been saved.
		return sharedPreferences.getString(IS_SHOW_WELCOME, "1");
	}
	public void saveUserPhone(String isShowWelcome) {
		sharedPreferences.edit().putString(userPhone, isShowWelcome).commit();
	}
	public String readUserPhone() {
		return sharedPreferences.getString(userPhone, "");
	}	
	public void saveLocation(String location) {
		sharedPreferences.edit().putString(LOCATION,location).commit();
	}
	public String readLocation() {
		return sharedPreferences.getString(LOCATION, "");
	}
	/**
	 * 保存小区Id
	 * @param communityId
	 */
	public void saveCommunityId(String communityId) {
		sharedPreferences.edit().putString(COMMUNITY,communityId).commit();
	}	
	public String readCommunityId() {
		return sharedPreferences.getString(COMMUNITY, "");
	}
	public void saveCommunityName(String name) {
		sharedPreferences.edit().putString(COMMUNITYNAME,name).commit();
	}	
	public String readCommunityName() {
		return sharedPreferences.getString(COMMUNITYNAME, "");
	}	
	
	public void saveUserId(String userId) {
		sharedPreferences.edit().putString(USER,userId).commit();
	}	
	public String readUserId() {
		// Defaults to "0", not an empty string like most readers here, so a check for an empty
		// string will not detect a missing user.
		return sharedPreferences.getString(USER, "0");
	}
	public void saveUserTag(String userTag) {
		sharedPreferences.edit().putString(TAG,userTag).commit();
	}	
	public String readUserTag() {
		return sharedPreferences.getString(TAG, "");
	}
	public void saveUserLevel(String userTag) {
		sharedPreferences.edit().putString(LEVEL,userTag).commit();
	}	
	public String readUserLevel() {
		// Defaults to "15" when no level was saved; the level is stored and returned as text, so
		// callers must parse it.
		return sharedPreferences.getString(LEVEL, "15");
	}	
	public void saveUserLevelName(String userLevelName) {
		sharedPreferences.edit().putString(LEVELNAME,userLevelName).commit();
	}	
	public String readUserLevelName() {
		// The default is a fixed label, returned whenever no level name was saved.
		return sharedPreferences.getString(LEVELNAME, "铜牌会员");
	}

	public void saveAppId(String appid) {
		sharedPreferences.edit().putString(APPID,appid).commit();
	}
	public String readAppId() {
		return sharedPreferences.getString(APPID, "");
	}
}
