/*
 * Activity shell: it reports layout id 0 to BaseActivity and leaves its create and click hooks
 * empty.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;

import com.elmedex.community.base.BaseActivity;

public class Jiu_prize extends BaseActivity {

	@Override
	public int getLayout() {
		return 0;
	}
	
	@Override
	public void OnViewClick(View v) {
		
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
	}
}
