/*
 * Countdown panel that lays out three TextViews in a centered row for hours, minutes and seconds.
 * setTimes loads the day, hour, minute and second values and starts the tick. run then lowers the
 * time by one second through ComputeTime, writes the zero-padded parts and reposts itself on this
 * view every 1000 ms, until stopRun or reaching zero clears the run flag. Days are counted but
 * never shown.
 */
package com.elmedex.community.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyTimeTextView extends LinearLayout implements Runnable{
	private TextView tv1,tv2,tv3;


	private boolean run=false;


	private long mday, mhour, mmin,msecond;// 天，小时，分钟，秒


	public MyTimeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		this.tv1=new TextView(context);
		this.tv2=new TextView(context);
		this.tv3=new TextView(context);
		this.addView(this.tv1);
		this.addView(this.tv2);
		this.addView(this.tv3);
	}




	/**
	 * Builds three new TextViews with the system dark background, each with FILL_PARENT width.
	 */
	public MyTimeTextView(Context context,String s,TextView tv1,TextView tv2,TextView tv3)
	{
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		this.tv1=new TextView(context);
		Drawable b=getResources()
				.getDrawable(android.R.color.background_dark);
		this.tv1.setBackgroundDrawable(b);
		this.addView(this.tv1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.tv2=new TextView(context);
		this.tv2.setBackgroundDrawable(b);
		this.addView(this.tv2, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.tv3=new TextView(context);
		this.tv3.setBackgroundDrawable(b);
		this.addView(this.tv3, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}






	/**
	 * 分别为 天，小时，分钟，秒
	 * 
	 * @param times
	 */
	public void setTimes(long[]times) {
		// times needs at least four entries; when a countdown is already running only the values
		// change, so no second repost chain starts.
		mday = times[0];
		mhour=times[1];
		mmin=times[2];
		msecond=times[3];
		if (!isRun()) {
			beginRun();
		}

	}
	/**
	 * Borrows down the chain, so {1,0,0,0} becomes 0 days 23:59:59.
	 */
	private void ComputeTime() {
		msecond--;
		if(msecond < 0)
		{
			mmin--;
			msecond = 59;
			if(mmin < 0)
			{
				mmin = 59;
				mhour--;
				if(mhour < 0)
				{
					mhour = 23;
					mday--;
				}
			}
		}
	} 
	public boolean isRun()
	{
		return run;
	}
	public void beginRun()
	{
		run = true;
		// The first tick runs at once, so the display drops one second as soon as the countdown
		// starts.
		this.run();
	}
	public void stopRun()
	{
		run = false;
	}

	@Override
	public void run()
	{
		if (run)
		{
			ComputeTime();
			String strTime=setdoublel(mhour) + ":" + setdoublel(mmin) + ":" + setdoublel(msecond);
			tv1.setText(setdoublel(mhour));
			tv2.setText(setdoublel(mmin));
			tv3.setText(setdoublel(msecond));
			// The countdown ends when days, hours, minutes and seconds have all reached zero.
			if(mday == 0 && strTime.equalsIgnoreCase("00:00:00")){
				this.setVisibility(View.GONE);
				stopRun();
			}
			// This is still posted after stopRun; that next tick finds run false and removes any
			// pending callbacks.
			this.postDelayed(this, 1000);
		} else
		{
			this.removeCallbacks(this);
		}
	}
	private String setdoublel(Long ll){
		String sl=String.valueOf(ll);
		// Pads a single digit, so 5 gives "05", while 12 and -1 already have two characters and
		// are left as they are.
		if(sl.length()==1){
			sl="0"+sl;
		}
		return sl;
	}




}
