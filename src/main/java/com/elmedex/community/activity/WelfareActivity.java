/*
 * Shows a fixed layout titled 福   利; its view setup, data setup and click handler do nothing.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;

import com.elmedex.community.base.BaseActivity;

public class WelfareActivity extends BaseActivity{

	@Override
	public int getLayout() {
		return R.layout.activity_welfare;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("福   利");
		initView();
		initData();
	}

	private void initData() {
		
	}

	private void initView() {
		
	}

	@Override
	public void OnViewClick(View v) {
		
	}

}
