/*
 * Shows the user's orders as four swipeable fragment pages, with a row of four tab labels and a
 * sliding indicator line. The intent's "index" extra picks the first page. Tapping a tab moves the
 * pager, and the page listener then slides the line and marks only that tab selected. Tabs, pages
 * and line all share the same 0–3 position. Once the window has focus the line is sized to a
 * quarter of the screen, and moveAnimation moves it by that same quarter per position.
 */
package com.elmedex.community.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.fragment.YLX_MyOrderAll;
import com.elmedex.community.fragment.YLX_MyOrder_Daifukuan;
import com.elmedex.community.fragment.YLX_MyOrder_Daishouhuo;
import com.elmedex.community.fragment.YLX_MyOrder_Success;

public class YLXMyOrder extends BaseActivity {

	/**
	 * Tab labels in page order; array position i is the tab for pager page i, which both the click
	 * handler and the page listener rely on.
	 */
	private TextView[] tvs;

	private View line;

	private ViewPager mViewPager;

	private MyFragmentAdapter adapter;

	private int index = 0;
	
	/**
	 * Starting page from the "index" extra, 0 when absent; it indexes tvs directly, so it must be
	 * 0–3.
	 */
	private int mIndex;

	@Override
	public int getLayout() {
		return R.layout.ylx_myorder;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("我的订单");
		mIndex=getIntent().getIntExtra("index", 0);
		tvs = new TextView[] { (TextView) findViewById(R.id.tv_0),
				(TextView) findViewById(R.id.tv_1),
				(TextView) findViewById(R.id.tv_2),
				(TextView) findViewById(R.id.tv_3) };
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// Fragment order must match the tvs order, since the page listener addresses both by the
		// same position.
		adapter = new MyFragmentAdapter(getSupportFragmentManager(), new Fragment[] {
				YLX_MyOrderAll.getInstance(),
				YLX_MyOrder_Daifukuan.getInstance(), YLX_MyOrder_Daishouhuo.getInstance(),
				YLX_MyOrder_Success.getInstance() });
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			private int position;

			@Override
			public void onPageSelected(int position) {
				moveAnimation(position);
				this.position = position;
				for (int i = 0; i < tvs.length; i++) {
					if (i == position) {
						tvs[i].setSelected(true);
					} else {
						tvs[i].setSelected(false);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		line = findViewById(R.id.line);
		// The starting tab is marked selected here directly rather than left to the page listener.
		tvs[mIndex].setSelected(true);
		mViewPager.setCurrentItem(mIndex);
		for (int i = 0; i < tvs.length; i++) {
			tvs[i].setOnClickListener(this);
		}
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_0:
			index = 0;
			break;
		case R.id.tv_1:
			index = 1;
			break;
		case R.id.tv_2:
			index = 2;
			break;
		case R.id.tv_3:
			index = 3;
			break;
		}
		mViewPager.setCurrentItem(index);
	}

	/**
	 * Starts from the line's current translation, so a new slide continues from wherever the
	 * previous one stopped; on a 1080 px wide screen with index 2, the target is 1080 / 4 * 2 =
	 * 540 px.
	 */
	private void moveAnimation(int index) {
		// Slide the indicator line under the selected tab (screen width split into 4 tabs)
		ObjectAnimator.ofFloat(
				line,
				"translationX",
				new float[] {
						line.getTranslationX(),
						this.getResources().getDisplayMetrics().widthPixels
								/ 4 * index }).setDuration(300).start();
	}

	/**
	 * PagerAdapter for ViewPager
	 */
	private class MyFragmentAdapter extends FragmentPagerAdapter {
		private Fragment[] fragments;

		public MyFragmentAdapter(FragmentManager fm, Fragment[] frag) {
			super(fm);
			this.fragments = frag;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are kept alive; nothing is destroyed
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}

	/**
	 * Sets the indicator to one tab's width, for example 1080 / 4 = 270 px, the same step
	 * moveAnimation uses to place it.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			line.getLayoutParams().width = this.getResources()
					.getDisplayMetrics().widthPixels / 4;
		}
	}

	
}
