/*
 * Shows a full-screen advertisement with a three-second countdown before the main screen opens.
 * OnActCreate reads the AdBean passed in the intent, loads its image and schedules a timer that
 * posts message 1 to handler every second. The handler updates the counter and, when the count
 * runs out, fades the image and then starts MainActivity. Tapping the image stops the countdown
 * and opens a target chosen by the ad's jump type and model. Tapping the ad_linear view skips
 * straight to MainActivity. The timer, the handler and the click handler share x, timer and
 * animation.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.AdBean;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.MainNeighborActivity;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.elmedex.community.util.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AdActivity extends BaseActivity {

	private ImageView ad;
	private LinearLayout adLinear;
	private TextView tv;
	private Timer timer;
	private Intent intent;
	private AdBean ab;
	/**
	 * Fades from full opacity to 0.1. The handler sets fill-after, so the image stays at 0.1 until
	 * the next screen opens.
	 */
	AlphaAnimation animation = new AlphaAnimation(1, 0.1f);

	/**
	 * Seconds left in the countdown. The running timer task never changes it; only handler
	 * decrements it, on the main thread.
	 */
	private int x = 3;
	
	/**
	 * Numeric target code parsed from the ad's model in OnActCreate. It picks the destination when
	 * the jump type is "1".
	 */
	private int model = 0;

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ljp_iv_ad:
			// Stopping the animation and timer first keeps the countdown from also finishing the
			// screen and launching MainActivity a second time.
			animation.cancel();
			timer.cancel();
			finish();

			// Without a network connection the ad's target is skipped and the main screen opens
			// instead.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				startActivity(MainActivity.class);
			} else {
				
				// Jump type "2" opens the ad's link in a web view, and "1" opens an in-app screen
				// chosen by model. Any other value falls back to MainActivity.
				if(ab.getJumpType().equals("2")){
					intent = new Intent(AdActivity.this, SYWCommonWebView.class);
					intent.putExtra("link", ab.getJumpValue());
					intent.putExtra("title", ab.getHeadTitle());
					intent.putExtra("isFirst", true);
					startActivity(intent);
				}else if(ab.getJumpType().equals("1")){
					Log.e("活动ID",model+"");
					// Codes with no case, such as 8, fall to default and open MainActivity. Cases
					// 9 to 11 pass an "external" flag instead of "isFirst".
					switch (model) {
					case 1:
						intent = new Intent(this, YLXCommonActivity.class);
						intent.putExtra(YLXCommonActivity.KEY, YLXCommonActivity.VALUE_INDEX_COME);
						intent.putExtra("shouye", "shouye");
						intent.putExtra("EXTRA", ab.getJumpValue());
						intent.putExtra("isFirst", true);
						startActivity(intent);
						break;
					case 7:
						intent = new Intent(this, CopyOfSYWMyDiscountCoupon.class);
						intent.putExtra("isFirst", true);
						startActivity(intent);
						break;
					case 2:
						intent = new Intent(this, FreshActivity.class);
						intent.putExtra("isFirst", true);
						startActivity(intent);
						break;
					case 3:
						intent = new Intent(this, GoodsDetails_me.class);
						intent.putExtra("goodsId", ab.getJumpValue());
						intent.putExtra("shopId", ab.getShopId());
						intent.putExtra("isFirst", true);
						startActivity(intent);
						break;
					case 4:
						intent = new Intent(this, SetMealDetailsActivity.class);
						intent.putExtra("goodsId", ab.getJumpValue());
						intent.putExtra("shopId", ab.getShopId());
						intent.putExtra("isFirst", true);
						startActivity(intent);
						break;
					case 5:
						intent = new Intent(this,DealSuccessDetailsActivity.class);
						intent.putExtra("orderId", ab.getJumpValue());
						intent.putExtra("isFirst", true);
						startActivity(intent);
						break;
					case 6:
						intent = new Intent(this, JpushSysMessageActivity.class);
						intent.putExtra("message", ab.getJumpValue());
						intent.putExtra("isFirst", true);
						startActivity(intent);
						break;
					case 9:
						intent = new Intent(this, MainNeighborActivity.class);
						startActivity(intent);
						break;
					case 10:
						intent = new Intent(this, NeighborTopicsDetailsNewActivity.class);
						intent.putExtra("topic_id", ab.getJumpValue());
						intent.putExtra("external", true);
						startActivity(intent);
						break;
					case 11:
						intent = new Intent(this, FoundActDetailsActivity.class);
						intent.putExtra("activity_id", ab.getJumpValue());
						intent.putExtra("external", true);
						startActivity(intent);
						break;
					default:
						startActivity(MainActivity.class);
						break;
					}
				}else{
					startActivity(MainActivity.class);
				}
			}
			break;
		case R.id.ad_linear:
			animation.cancel();
			timer.cancel();
			finish();
			startActivity(MainActivity.class);
			break;
		}
	}

	TimerTask task = new TimerTask() {
		public void run() {
			x--;
			tv.setText(x);
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	/**
	 * Handles each timer tick on the main thread and shows the counter before decrementing it.
	 * Starting from 3, the ticks at one, two and three seconds show 3, 2 and 1. The third tick
	 * leaves x at 0, which stops the timer and starts the fade.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				tv.setText(x + "");
				x--;
				if (x < 1) {
					timer.cancel();
					animation.setDuration(500);
					animation.setFillAfter(true);
					ad.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							// Once the 500 ms fade ends, the ad screen closes and the main screen
							// opens.
							finish();
							startActivity(MainActivity.class);
						}
					});
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public int getLayout() {
		return R.layout.activity_ad;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		ab = (AdBean) getIntent().getSerializableExtra("adBean");
		// Integer.parseInt throws NumberFormatException if the model text is not a whole number,
		// so the intent must carry an AdBean with a numeric model.
		model = Integer.parseInt(ab.getModel());
		adLinear = (LinearLayout) findViewById(R.id.ad_linear);
		tv = (TextView) findViewById(R.id.ad_tv);
		ad = (ImageView) findViewById(R.id.ljp_iv_ad);
		mApplication.getInstance().getImageLoader()
		.displayImage(ab.getImgLink(), ad, mApplication.getInstance().getOptions());
		
		// Both views route to OnViewClick, which tells them apart by view id.
		ad.setOnClickListener(this);
		adLinear.setOnClickListener(this);
		// Shows the starting count before the first tick, which comes one second later.
		tv.setText(x + "");
		timer = new Timer();
		// Replaces the task created when the field was initialized, so each scheduled tick only
		// posts message 1 and all view changes happen in handler.
		task = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		// The first run comes after one second, then one every second until the handler or a click
		// cancels the timer.
		timer.schedule(task, 1000, 1000);
	}

}
