/*
 * Shows the after-sales application screen; the base activity supplies the layout, this sets the
 * title, and clicks are ignored.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;

import com.elmedex.community.base.BaseActivity;

public class YLX_Applicationforsale extends BaseActivity{

	

	@Override
	public int getLayout() {
		return R.layout.ylx_applicationforsale;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("申请售后");
	}


	@Override
	public void OnViewClick(View v) {
		
	}

}
