/*
 * Sends GET and POST requests through one AsyncHttpClient shared by the whole app, and delivers
 * results to the caller's response handler. The client is subclassed so each request gets its own
 * HttpContext layered over the shared one.
 */
package com.elmedex.community.util;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 
 * 类名称：AsyncHttpUtil   
 * 类描述：网络请求工具类，全局共用一个AsyncHttpClient
 */
public class AsyncHttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient() {
		// 每个请求用自己的上下文(父上下文是共用的)，同时发出的请求不会读到别的请求的连接
		@Override
		protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, AsyncHttpResponseHandler responseHandler, Context context) {
			// A BasicHttpContext with a parent reads through to the shared context but stores new
			// attributes locally. Attributes that one request sets while running therefore stay in
			// its own child context.
			super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	/**
	 * get请求
	 * @param url 完整地址
	 * @param handler 回调
	 */
	public static void get(String url, AsyncHttpResponseHandler handler) {
		// The URL must be complete, because no base address is added.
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
