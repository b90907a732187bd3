/*
 * TextView countdown that shows days, hours, minutes and seconds as unpadded counts with Chinese
 * unit labels. After setTimes starts it, the time drops by one second on each 1000 ms self-repost.
 */
package com.elmedex.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimeTextView extends TextView implements Runnable{





	private boolean run = false;


	private long mday, mhour, mmin,msecond;// 天，小时，分钟，秒

	public TimeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 分别为 天，小时，分钟，秒
	 * 
	 * @param times
	 */
	public void setTimes(long[]times) {
		mday = times[0];
		mhour=times[1];
		mmin=times[2];
		msecond=times[3];
		if (!isRun()) {
			beginRun();
		}

	}
	private void ComputeTime()
	{
		msecond--;
		if(msecond<0)
		{
			mmin--;
			msecond=59;
			if(mmin<0)
			{
				mmin=59;
				mhour--;
				if(mhour<0)
				{
					mhour=23;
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
		this.run();
	}
	public void stopRun()
	{
		run = false;
	}

	@Override
	public void run()
	{
		// Ticks only while some unit is above zero, so {0,0,1,0} first shows 0天:0小时:0分钟:59秒. Once
		// every unit is zero the next call clears run, so a later setTimes can restart the
		// countdown.
		if (run && (mday > 0 || mhour > 0 || mmin > 0 || msecond > 0))
		{
			ComputeTime();
			String strTime=mday+"天:"+mhour+"小时:"+mmin+"分钟:"+msecond+"秒";

			setText(strTime);
			this.postDelayed(this, 1000);
		} else
		{
			run = false;
			this.removeCallbacks(this);
		}
	}
}
