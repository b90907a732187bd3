/*
 * Shows the user's group purchases as four swipeable pages, each a MygroupshoppingFragment with
 * its own groupStatus argument, under a row of four tabs and an underline that slides beneath the
 * chosen tab. Tapping a tab sets the ViewPager page, and each page change selects the matching tab
 * and moves the underline. Because of this, the tvs array and the fragment array must stay in the
 * same order.
 */
package com.elmedex.community.newactivity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.newfragment.MygroupshoppingFragment;

public class MyGroupShoppingActivity extends BaseActivity {
	private ViewPager mViewPager;
	/**
	 * Page shown at start, and also the first tab selected, so it must be a valid index into tvs.
	 */
	private int mIndex = 0;
	private TextView[] tvs;
	private View line;
	private MygroupshoppingFragment t1 = new MygroupshoppingFragment();
	private MygroupshoppingFragment t2 = new MygroupshoppingFragment();
	private MygroupshoppingFragment t3 = new MygroupshoppingFragment();
    private MygroupshoppingFragment t4 = new MygroupshoppingFragment();
	private MyTopicFragmentAdapter adapter;

	@Override
	public int getLayout() {
		return R.layout.my_group_shopping_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("我的团购");
		// This tab order matches the fragment array below: index 0 pairs tv_04 with t4 (status
		// "4"), then tv_01/t1, tv_02/t2 and tv_03/t3.
		tvs = new TextView[]{(TextView) findViewById(R.id.tv_04),
				(TextView) findViewById(R.id.tv_01),
				(TextView) findViewById(R.id.tv_02),
				(TextView) findViewById(R.id.tv_03)};
		mViewPager = (ViewPager) findViewById(R.id.topic_viewpager);
		Bundle b1 = new Bundle();
		b1.putString("groupStatus", "1");
		t1.setArguments(b1);
		Bundle b2 = new Bundle();
		b2.putString("groupStatus", "2");
		t2.setArguments(b2);
		Bundle b3 = new Bundle();
		b3.putString("groupStatus", "3");
		t3.setArguments(b3);
		Bundle b4 = new Bundle();
		b4.putString("groupStatus", "4");
		t4.setArguments(b4);
		mViewPager.setAdapter(new MyTopicFragmentAdapter(
				getSupportFragmentManager(), new Fragment[] { t4,t1, t2,t3 }));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int position;

			@Override
			public void onPageSelected(int position) {
				moveAnimation(position);
				this.position = position;
				// Only the tab whose index equals the new page stays selected.
				for (int i = 0; i < tvs.length; i++) {
					if (i == position) {
						tvs[i].setSelected(true);
					} else {
						tvs[i].setSelected(false);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		line = findViewById(R.id.topic_line);
		tvs[mIndex].setSelected(true);

		for (int i = 0; i < tvs.length; i++) {
			tvs[i].setOnClickListener(this);
		}
		// Places the underline under tab 0, which matches the page set next while mIndex is 0.
		moveAnimation(0);
		mViewPager.setCurrentItem(mIndex);
	}

	private int index = 0;

	@Override
	public void OnViewClick(View v) {
		// Maps each tab id to its page index in tvs order. Any other id leaves index at its last
		// value, so the pager is set again to the page it already shows.
		switch (v.getId()) {
		case R.id.tv_01:
			index = 1;
			break;
		case R.id.tv_02:
			index = 2;
			break;
		case R.id.tv_03:
			index = 3;
			break;
		case R.id.tv_04:
			index = 0;
			break;
		default:
			break;
		}
		mViewPager.setCurrentItem(index);

	}

	/**
	 * Animates the underline over 300 ms from its current offset to a quarter of the screen width
	 * times the tab index. On a 1080 px screen, index 2 gives 270 * 2 = 540 px; the quarter is
	 * integer-divided.
	 */
	private void moveAnimation(int index) {
		ObjectAnimator.ofFloat(
				line,
				"translationX",
				new float[] { line.getTranslationX(),
						(getResources().getDisplayMetrics().widthPixels / 4)
								* index }).setDuration(300).start();
	}

	/**
	 * Serves the fixed fragment array by position, and the page count is the array length.
	 */
	private class MyTopicFragmentAdapter extends FragmentPagerAdapter {
		private Fragment[] fragments;

		public MyTopicFragmentAdapter(FragmentManager fm, Fragment[] frag) {
			super(fm);
			this.fragments = frag;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		// Pages are kept alive: nothing is destroyed when swiping away
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sizes the underline to one tab width, the same quarter-screen value used for its offset.
		int w = (getResources().getDisplayMetrics().widthPixels / 4);
		line.getLayoutParams().width = w;
	}

}
