/*
 * Shows the user's idle items under three tabs (published, replied, followed), each a fragment in
 * a ViewPager. The tabs and the pager stay in sync both ways: a tab click sets the pager page, and
 * a page change marks the matching tab selected and slides the indicator line under it. On
 * creation, setData fetches the counts once and writes them into the title and tab labels.
 * onResume sets the indicator to a third of the screen width, matching the offsets moveAnimation
 * uses.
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
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.newfragment.LJP_IdleAttentionFragment;
import com.elmedex.community.newfragment.LJP_IdlePublishFragment;
import com.elmedex.community.newfragment.LJP_IdleReplyFragment;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LJP_MyIdle extends BaseActivity {
	
	private ViewPager mViewPager;
	private View line;
	private MyIdleFragmentAdapter adapter;
	/**
	 * Tab labels in page order; label i matches fragment i in the adapter.
	 */
	private TextView[] tvs;
	/**
	 * mIndex is the starting page, 0 here; index holds the page chosen by the last tab click.
	 */
	private int mIndex = 0, index = 0;

	@Override
	public int getLayout() {
		return R.layout.ljp_my_idle_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("闲置列表");
		tvs = new TextView[]{(TextView)findViewById(R.id.idle_tv_01),(TextView)findViewById(R.id.idle_tv_02),(TextView)findViewById(R.id.idle_tv_03)};
		mViewPager = (ViewPager) findViewById(R.id.idle_viewpager);
        // The order of this array sets the page order: publish, reply, attention.
        adapter = new MyIdleFragmentAdapter(getSupportFragmentManager(),new Fragment[] {new LJP_IdlePublishFragment(),new LJP_IdleReplyFragment(),new LJP_IdleAttentionFragment()});
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int  position;
			@Override
			public void onPageSelected(int position) {
				moveAnimation(position);
				this.position = position;
				// Exactly one tab is marked selected at a time, so its selected state can drive
				// the highlight.
				for (int i = 0; i < tvs.length; i++) {
					if (i==position) {
						tvs[i].setSelected(true);
					}else {
						tvs[i].setSelected(false);
					}
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
        line = findViewById(R.id.topic_line);
        tvs[mIndex].setSelected(true);
		for (int i = 0; i < tvs.length; i++) {
			tvs[i].setOnClickListener(this);
		}
		// Puts the line under the first tab, which matches setCurrentItem below because mIndex is
		// 0.
		moveAnimation(0);
		mViewPager.setCurrentItem(mIndex);
		setData();
	}
	
	private void setData() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "1019");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		// reqCode "1019" and location "2" choose what the server counts; the reply carries sum
		// plus one count per tab.
		params.put("location","2");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsUser/getUserTopicNums.action", params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					if (obj.getString("repCode").equals("00")) {
						// Counts appear only on success; otherwise the title and tabs keep their
						// plain text.
						setTitle("闲置列表"+"("+obj.getString("sum")+")");
						tvs[0].setText("发布"+"("+obj.getString("publishNum")+")");
						tvs[1].setText("回复"+"("+obj.getString("replyNum")+")");
						tvs[2].setText("关注"+"("+obj.getString("attentionNum")+")");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
	
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.idle_tv_01:
			index = 0;
			break;
		case R.id.idle_tv_02:
			index = 1;
			break;
		case R.id.idle_tv_03:
			index = 2;
			break;

		default:
			break;
		}
		// For any other view id, index keeps its last value, so the pager stays on the most
		// recently clicked tab.
		mViewPager.setCurrentItem(index);
	}
    
    // slides the indicator line under the tab at the given index
    private void moveAnimation(int index) {
		// Integer division sets the target: on a 1080-pixel-wide screen, index 2 gives 1080/3*2 =
		// 720, the left edge of the third tab. The line moves from its current offset over 300 ms.
		ObjectAnimator.ofFloat(line, "translationX", line.getTranslationX(),getResources().getDisplayMetrics().widthPixels/3*index).setDuration(300).start();
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	ViewGroup.LayoutParams param = line.getLayoutParams();
		// Gives the line the width of one tab, a third of the screen, by changing the existing
		// layout params object.
		param.width = getResources().getDisplayMetrics().widthPixels/3;
    }

	private class MyIdleFragmentAdapter extends FragmentPagerAdapter {

		private Fragment[] fragments;

		public MyIdleFragmentAdapter(FragmentManager fm,Fragment[] frag) {
			super(fm);
			fragments = frag;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in OnActCreate, so each page always gets the same
			// fragment object.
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
		
		/**
		 * The empty body skips the superclass detach, so fragments for pages that leave range are
		 * not detached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
