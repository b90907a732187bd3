/*
 * Holds the fixed server address prefix; it ends in an open "m=" parameter for callers to fill in.
 */
package com.elmedex.community.app;

/**
 * 服务器地址url
 *
 */

public class Constant {

	public static final String BaseUrl = "http://api.portal.example/index.php?m=";

}
