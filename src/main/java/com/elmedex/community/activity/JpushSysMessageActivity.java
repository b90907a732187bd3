/*
 * Displays a system message passed in the launching intent under a fixed title. The isFirst extra
 * decides where the title-bar back action leads: when true the screen closes and starts
 * MainActivity, otherwise it only closes. The separate return icon always just finishes.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.R;
import com.elmedex.community.base.BaseActivity;

public class JpushSysMessageActivity extends BaseActivity {

	private ImageView iv_return_sysmsg;
	private TextView tv_title_sysmsg;
	private TextView tv_message_sysmsg;
	private String message;
	/**
	 * Read once from the intent in OnActCreate. It is false when the extra is absent.
	 */
	private boolean isFirst;
	
	@Override
	public int getLayout() {
		return R.layout.jpush_sys_msg_details;
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			if (isFirst) {
				finish();
				startActivity(MainActivity.class);
			}else {
				finish();
			}
			break;
		}
	}
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		iv_return_sysmsg = (ImageView) findViewById(R.id.iv_return_sysmsg);
		tv_title_sysmsg = (TextView) findViewById(R.id.tv_title_sysmsg);
		tv_message_sysmsg = (TextView) findViewById(R.id.tv_message_sysmsg);
		iv_return_sysmsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_sysmsg.setText("系统消息");
		// A missing or empty message extra leaves the text view with its layout content.
		if (getIntent().getStringExtra("message") != null && !"".equals(getIntent().getStringExtra("message"))) {
			message = getIntent().getStringExtra("message");
			tv_message_sysmsg.setText(message);
		}
	}

}
