package com.elmedex.community.bean;

/**
 * 收银台数据类（GroupIWantTolActivity 只声明了该字段，未读取任何内容）
 */
public class CashierDeskBean {
}
