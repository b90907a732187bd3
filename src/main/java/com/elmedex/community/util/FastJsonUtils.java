/*
 * Thin wrappers over fastjson's JSON class that parse text into a JSONObject, a typed object or a
 * typed list.
 */
package com.elmedex.community.util;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 
 * 类名称：FastJsonUtils   
 * 类描述：fastjson解析工具
 */
public class FastJsonUtils {

	/**
	 * 解析成JSONObject
	 * @param jsonText
	 * @return
	 */
	public static JSONObject parseObject(String jsonText) {
		return JSON.parseObject(jsonText);
	}

	/**
	 * 解析成实体类
	 * @param jsonText
	 * @param clazz
	 * @return
	 */
	public static <T> T parseObject(String jsonText, Class<T> clazz) {
		return JSON.parseObject(jsonText, clazz);
	}

	/**
	 * 把JSON数组文本解析成实体类列表，没有数据时返回空列表(不返回null)
	 * @param jsonText JSON数组文本，如 [{...},{...}]
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> getObjectsList(String jsonText, Class<T> clazz) {
		List<T> list = null;
		// Null, empty and whitespace-only text skip parsing.
		if (jsonText != null && !jsonText.trim().equals("")) {
			try {
				list = JSON.parseArray(jsonText, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Any path that leaves list null ends with a new empty list.
		if (list == null) {
			list = new ArrayList<T>();
		}
		return list;
	}
}
