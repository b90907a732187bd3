/*
 * Hashes a string's UTF-8 bytes with MessageDigest MD5 and writes the 16-byte digest as 32
 * lowercase hex characters.
 */
package com.elmedex.community.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * 类名称：MD5Util   
 * 类描述：MD5加密
 */
public class MD5Util {

	/**
	 * 32位小写MD5
	 * @param str
	 * @return
	 */
	public static String toMD5_32(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking turns the signed byte into the range 0–255, so -1 becomes 255 (ff)
				// rather than a negative number.
				int v = b & 0xff;
				// toHexString drops leading zeros, so a byte of 10 prints as a and is padded to
				// 0a; every byte takes two characters.
				if (v < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
