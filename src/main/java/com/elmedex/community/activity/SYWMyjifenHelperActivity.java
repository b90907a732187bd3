/*
 * Reuses the parent web page screen to load the "integrate_help_url" extra, titled 积分说明.
 */
package com.elmedex.community.activity;

import android.os.Bundle;

/**
 * 我的积分说明页，加载积分列表接口给出的说明链接
 *
 */
public class SYWMyjifenHelperActivity extends MessageWebviewActivity {

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		show("积分说明", getIntent().getStringExtra("integrate_help_url"));
	}

}
