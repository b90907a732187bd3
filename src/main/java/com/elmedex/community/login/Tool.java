/*
 * One static check: true only when the platform object exists and its client reports valid; null
 * gives false.
 */
package com.elmedex.community.login;

import cn.sharesdk.framework.Platform;

/**
 * 第三方登录工具
 *
 */
public class Tool {

	/**
	 * 能否通过该平台取得用户资料（客户端已安装）
	 */
	public static boolean canGetUserInfo(Platform platform) {
		return platform != null && platform.isClientValid();
	}
}
