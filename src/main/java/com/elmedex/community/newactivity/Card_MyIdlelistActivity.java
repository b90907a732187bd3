/*
 * Shows two fragment pages in a ViewPager, selected by two tab TextViews and marked by a sliding
 * underline. OnActCreate copies the launching intent's extras into both fragments, attaches them,
 * and wires up paging and tab clicks. A swipe selects the matching tab and animates the underline.
 * A tap sets the pager's page, which runs the same selection path. onResume sizes the underline to
 * half the screen so it spans one tab.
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
import com.elmedex.community.newfragment.Card_IdlePublishFragment;
import com.elmedex.community.newfragment.Card_IdleReplyFragment;

public class Card_MyIdlelistActivity extends BaseActivity {
	private ViewPager mViewPager;
	private TextView[] tvs;
	private int mIndex = 0;
	/**
	 * Each page fragment is created once per activity and reused by the adapter; getdatafromintent
	 * gives it arguments before it is attached.
	 */
	private Card_IdlePublishFragment f1=new Card_IdlePublishFragment();
	private Card_IdleReplyFragment f2=new Card_IdleReplyFragment();
    private View line;
    /**
     * Holds the last tapped tab, so a click on any other id reopens that same page.
     */
    private int index=0;
    private MyIdleFragmentAdapter adapter;
	private String user_id;
	
	@Override
	public int getLayout() {
		return R.layout.card_idlelist_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("闲置");
		getdatafromintent();
		tvs = new TextView[]{(TextView) findViewById(R.id.idle_tv_01), (TextView) findViewById(R.id.idle_tv_02)};
		mViewPager =(ViewPager) findViewById(R.id.idle_viewpager);
		mViewPager.setAdapter(new MyIdleFragmentAdapter(getSupportFragmentManager(), new Fragment[]{f1,f2}));
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int position;
			@Override
			public void onPageSelected(final int position) {
				moveAnimation(position);
				this.position=position;
				for(int i=0 ; i<tvs.length; i++){
					if(i == position){
						tvs[i].setSelected(true);
					}else{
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
		line=findViewById(R.id.topic_line);
		// The start state is set directly, since setCurrentItem(0) on the page already shown does
		// not fire onPageSelected.
		tvs[mIndex].setSelected(true);
		for (int i = 0; i < tvs.length; i++) {
			tvs[i].setOnClickListener(this);
		}
		moveAnimation(0);
		mViewPager.setCurrentItem(mIndex);
		
	}
	
	/**
	 * Both fragments share the same extras Bundle, and this must run before the adapter adds them.
	 */
	private void getdatafromintent() {
  	  Bundle it=this.getIntent().getExtras();
  	  user_id=it.getString("user_id", "");
	  f1.setArguments(it);
	  f2.setArguments(it);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.idle_tv_01:
			index=0;
			break;
		case R.id.idle_tv_02:
			index=1;
			break;
		}
		mViewPager.setCurrentItem(index);
	}

	
	/**
	 * Animates translationX from the current offset to half the screen width times the index, over
	 * 300 ms; on a 1080-pixel screen, index 1 ends at 540.
	 */
	private void moveAnimation(int index) {// property animation
		ObjectAnimator.ofFloat(line, "translationX",
				new float[] { line.getTranslationX(),
						getResources().getDisplayMetrics().widthPixels / 2
								* index }).setDuration(300).start();
	}
	
	@Override  
    protected void onResume() {  
        super.onResume();  
        ViewGroup.LayoutParams params=line.getLayoutParams();  
        params.width=getResources().getDisplayMetrics().widthPixels/2;  
    }  
	
	
	/**
	 * Serves the fixed fragment array by position, and its length, 2, is the page count.
	 */
	private class MyIdleFragmentAdapter extends FragmentPagerAdapter {
		private Fragment[] fragments;

		public MyIdleFragmentAdapter(FragmentManager fm, Fragment[] f) {
			super(fm);
			this.fragments=f;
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
         public int getItemPosition(Object object)
         {
             return super.getItemPosition(object);
         }
		 
		 /**
		  * Empty and without super, so this adapter never detaches a page the pager lets go of.
		  */
		 @Override
		 public void destroyItem(ViewGroup container, int position, Object object) {
		 }
	}
	

}
