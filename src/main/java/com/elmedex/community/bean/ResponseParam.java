package com.elmedex.community.bean;

/**
 * 响应参数
 */
public class ResponseParam {

}
