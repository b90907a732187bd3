/*
 * Shows a two-tab screen that switches between a goods pane and a details pane, each a FrameLayout
 * holding its own fragment. init adds both fragments once and opens on the goods tab. Every click
 * hides both panes, shows the chosen one, and moves the selected state from the previous tab
 * button to the new one.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.elmedex.community.R;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.fragment.PackageDetailsFragment;
import com.elmedex.community.fragment.PackageGoodsFragment;

public class PackageActivity extends BaseActivity {
	/**
	 * Indexed by tab: 0 is the goods button and 1 the details button, matching the index values
	 * set in OnViewClick.
	 */
	private Button[] btn = new Button[2];
	private int index;// 当前tab
	private int preIndex = 0;// 上一次的tab
	private FrameLayout fl_details, fl_goods;

	@Override
	public int getLayout() {
		return R.layout.activity_package;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		PackageDetailsFragment details = new PackageDetailsFragment();
		PackageGoodsFragment goods = new PackageGoodsFragment();
		ft.add(R.id.frame_details, details);
		ft.add(R.id.frame_goods, goods);
		ft.commit();

		fl_details = (FrameLayout) findViewById(R.id.frame_details);
		fl_goods = (FrameLayout) findViewById(R.id.frame_goods);
		fl_details.setVisibility(View.GONE);
		fl_goods.setVisibility(View.VISIBLE);
		
		btn[0] = (Button) findViewById(R.id.goods);
		btn[1] = (Button) findViewById(R.id.details);
		btn[0].setSelected(true);
		setViewClick(R.id.goods);
		setViewClick(R.id.details);
	}

	@Override
	public void OnViewClick(View v) {
		fl_details.setVisibility(View.GONE);
		fl_goods.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.goods:
			index = 0;
			fl_goods.setVisibility(View.VISIBLE);
			break;
		case R.id.details:
			index = 1;
			fl_details.setVisibility(View.VISIBLE);
			break;
		}
		// preIndex starts at 0 because init selects the goods button, so the first click clears
		// the correct button.
		btn[preIndex].setSelected(false);
		btn[index].setSelected(true);
		preIndex = index;
	}
	

}
