/*
 * Shows an invite-code screen: the image at the imgPath extra is loaded through the application's
 * shared image loader and options, and the tvNum extra is shown after the 邀请码 label. With a null
 * or empty imgPath it returns early, so both views stay blank.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;

public class TwoDimensionActivity extends BaseActivity {
	private ImageView iv;
	private TextView tv;

	@Override
	public int getLayout() {
		return R.layout.activity_two;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("邀请码");
		iv = (ImageView) findViewById(R.id.two_iv);
		tv = (TextView) findViewById(R.id.two_tv);
		String imgPath = getIntent().getStringExtra("imgPath");
		String tvNum = getIntent().getStringExtra("tvNum");
		if(imgPath == null||imgPath.equals("")){
			return;
		}
		mApplication
				.getInstance()
				.getImageLoader()
				.displayImage(imgPath, iv,
						mApplication.getInstance().getOptions());
		tv.setText("邀请码:"+tvNum);

	}
	@Override
	public void OnViewClick(View v) {

	}

}
