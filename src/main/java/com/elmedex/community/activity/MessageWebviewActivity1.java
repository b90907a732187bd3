/*
 * Reuses the parent web page screen to load the "link" extra under the title 详情.
 */
package com.elmedex.community.activity;

import android.os.Bundle;

/**
 * 发现页 H5 入口，加载传入的链接
 *
 */
public class MessageWebviewActivity1 extends MessageWebviewActivity {

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		show("详情", getIntent().getStringExtra("link"));
	}

}
