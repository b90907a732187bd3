/*
 * Horizontal scroller that, on measure passes before its first layout, records the screen width, a
 * third of that width as a child width, and its own current height; onLayout then sets the flag so
 * later measures skip that step. Touch handling records the x position on cancel and measures the
 * move offset from it, while every event still goes on to the default scrolling.
 */
package com.elmedex.community.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class MyHorScrollView extends HorizontalScrollView{

	
	private int mChildViewWidth;
	private int mChildViewHeight;
	private int mScreenWidth;
	private int mHeight;
	
	private boolean isFirstMeasure = false;

	public MyHorScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyHorScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyHorScrollView(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if(!isFirstMeasure){
			mScreenWidth = getResources().getDisplayMetrics().widthPixels;
			// With a 1080 px wide screen this gives 360 px per child.
			mChildViewWidth = mScreenWidth / 3;
			// getHeight() holds the size from the last layout, not the one just measured.
			mChildViewHeight = getHeight();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
		
		if(!isFirstMeasure){
			isFirstMeasure = !isFirstMeasure;
		}
	}
	
	/**
	 * A HorizontalScrollView accepts only one direct child, so this builds and adds the single
	 * LinearLayout container.
	 */
	private void init(Context context){
		
		LinearLayout mLinearLayout = new LinearLayout(context);
		
		addView(mLinearLayout);
		
	}
	
	
	private int x;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 相对记录位置的水平偏移（未使用）
			int length = (int) (ev.getX() - x);
			
			break;

		case MotionEvent.ACTION_CANCEL:
			x = (int) ev.getX();
			break;

		default:
			break;
		}
		
		return super.onTouchEvent(ev);
	}
	
}
