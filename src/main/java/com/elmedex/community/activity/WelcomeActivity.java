/*
 * Shows a welcome screen with one button. The button opens SYWMyAttitionCommunity and finishes
 * this screen, so pressing back from there does not return here.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmedex.community.base.BaseActivity;

/**
 * 欢迎页（首次启动时由启动页打开），点击按钮进入"免费注册-定位小区"
 *
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.sa_activity_welcome;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setViewClick(R.id.sa_welcome_go);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.sa_welcome_go:
			// 定位小区页选好小区后保存欢迎页标记并进入首页
			startActivity(new Intent(this, SYWMyAttitionCommunity.class));
			finish();
			break;
		}
	}

}
