/*
 * Login callbacks that register with a UserInfo or log in with a third-party id and user map, each
 * returning a boolean.
 */
package com.elmedex.community.login;

import java.util.HashMap;

public interface OnLoginListener {
	public boolean onRegister(UserInfo userInfo);

	public boolean onLogin(String thridId, HashMap<String, Object> userMap);
}
