/*
 * A lazily created singleton that reports login state by checking the stored user id.
 */
package com.elmedex.community.util;

import com.elmedex.community.app.mApplication;

/**
 * 
 * 类名称：IsLoginUtils   
 * 类描述：判断是否登录   
 */
public class IsLoginUtils {
	
	private static IsLoginUtils isLoginUtils = null;
	
	public static IsLoginUtils getInstance() {
		if (isLoginUtils == null) {
			synchronized (IsLoginUtils.class) {
				if (isLoginUtils == null) {
					isLoginUtils = new IsLoginUtils();
				}
			}
		}
		return isLoginUtils;
	}

	public  boolean getIsLogin(){
		boolean flag = false;
		String userId = mApplication.getInstance().getBaseSharePreference().readUserId();
		// A stored user id of "0" means logged out. Any other value counts as logged in.
		if (!"0".equals(userId)) {
			flag = true;
		}
		return flag;
	}
}
