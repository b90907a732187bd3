/*
 * Checks phone-number, password and captcha strings against fixed regular expressions; null always
 * fails.
 */
package com.elmedex.community.util;

/**
 * 
 * 类名称：Validation   
 * 类描述：输入格式校验
 */
public class Validation {

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isPhoneNum(String str) {
		// The second digit is limited to 3–9: 13912345678 passes and 12912345678 fails.
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 密码：6-20位数字或字母
	 */
	public static boolean isPassword(String str) {
		return str != null && str.matches("^[A-Za-z0-9]{6,20}$");
	}

	/**
	 * 验证码：4-6位数字
	 */
	public static boolean isCaptcha(String str) {
		return str != null && str.matches("^\\d{4,6}$");
	}
}
