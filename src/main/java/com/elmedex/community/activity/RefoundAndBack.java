/*
 * Sets the title of the after-sales return and refund list screen when it is created; clicks are
 * not handled.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;

import com.elmedex.community.base.BaseActivity;

/**
 * 
 * @desc 退货退款列表
 */
public class RefoundAndBack extends BaseActivity {

	private int pageIndex = 1;

	@Override
	public int getLayout() {
		return 0;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("售后列表");
	}

	@Override
	public void OnViewClick(View v) {

	}

}
