/*
 * Single TextView countdown that shows hours, minutes and seconds as HH:MM:SS. Either setTimes
 * overload loads the day, hour, minute and second fields and starts the loop. run lowers the time
 * by one second through ComputeTime, updates the text and reposts itself every 1000 ms. When the
 * end is reached it shows a finished label instead and stops reposting.
 */
package com.elmedex.community.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elmedex.community.activity.R;

public class NewTimeTextView extends TextView  implements Runnable{





	private boolean run = false;


	private long mday, mhour, mmin,msecond;//天，小时，分钟，秒


	public NewTimeTextView(Context context, AttributeSet attrs) {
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
	/**
	 * 以毫秒为单位
	 * @param times
	 */
	public void setTimes(String times){
		// Throws NumberFormatException on non-numeric text. For example, 90061000 ms gives 90061
		// s, 1501 min and 25 h, so the fields become 1 day, 1 h, 1 min and 1 s.
		long l_time=Long.valueOf(times);
		long [] time={l_time/1000/60/60/24,l_time/1000/60/60%24,l_time/1000/60%60,l_time/1000%60};
		mday = time[0];
		mhour=time[1];
		mmin=time[2];
		msecond=time[3];
		if (!isRun()) {
			beginRun();
		}
	}
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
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
		// The first tick runs at once, so the shown time starts one second below the value that
		// was set.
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

			String ss=settextcolor(strTime, setdoublel(mhour), setdoublel(mmin), setdoublel(msecond));
			int ostart=ss.indexOf(setdoublel(mhour));
			int oend=ostart+setdoublel(mhour).length();

			SpannableStringBuilder style=new SpannableStringBuilder(ss);
			style.setSpan(new BackgroundColorSpan(Color.RED), ostart, oend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// mday < 0 catches a start at zero: setTimes("0") makes the first tick wrap to -1 days
			// 23:59:59, so the finished label appears at once.
			if(mday < 0 || (mday == 0 && ss.equalsIgnoreCase("00:00:00"))){
				setText("已结束");
				run = false;
			} else {
				setText(ss);
				// Reposting happens only in this branch, so the loop ends once the finished label
				// is shown.
				this.postDelayed(this, 1000);
			}
		} else
		{
			this.removeCallbacks(this);
		}
	}
	private String setdoublel(Long ll){
		String sl=String.valueOf(ll);
		if(sl.length()==1){
			sl="0"+sl;
		}
		return sl;
	}

	private String settextcolor(String str,String h,String s ,String m){
		String returnstr="";
		// indexOf finds the first match, so for 05:05:10 the first and second arguments both start
		// at 0.
		int ostart=str.indexOf(h);
		int oend=ostart+h.length();
		int tstart=str.indexOf(s);
		int tend=tstart+s.length();
		int thstart=str.indexOf(m);
		int thend=thstart+m.length();
		SpannableStringBuilder style=new SpannableStringBuilder(str);
		style.setSpan(new BackgroundColorSpan(Color.RED), ostart, oend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new BackgroundColorSpan(Color.BLACK), tstart, tend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// An ImageSpan draws the drawable in place of the characters it covers; here those are the
		// third argument's characters, which run passes as seconds.
		ImageSpan i=new ImageSpan(getResources().getDrawable(R.drawable.icon_countdown));

		style.setSpan(i, thstart,thend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		returnstr=str;

		return returnstr;
	}

}
