package com.elmedex.community.bean;

/**
 * 更换手机号数据类（SYWBindingPhone 只声明了该字段，未读取任何内容）
 */
public class SYW_ChangePhoneBean {
}
