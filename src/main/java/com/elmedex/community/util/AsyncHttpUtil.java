package com.elmedex.community.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 
 * 类名称：AsyncHttpUtil   
 * 类描述：网络请求工具类，全局共用一个AsyncHttpClient
 */
public class AsyncHttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * get请求
	 * @param url 完整地址
	 * @param handler 回调
	 */
	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	/**
	 * post请求(无参数)
	 * @param url 完整地址
	 * @param handler 回调
	 */
	public static void post(String url, AsyncHttpResponseHandler handler) {
		client.post(url, handler);
	}

	/**
	 * post请求
	 * @param url 完整地址
	 * @param params 请求参数
	 * @param handler 回调
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
