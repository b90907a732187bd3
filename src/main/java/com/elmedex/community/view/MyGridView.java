/*
 * A GridView whose measured height covers all of its rows, for use inside a scrolling parent.
 */
package com.elmedex.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 
 * 类名称：MyGridView   
 * 类描述：嵌套在ScrollView中时显示全部行的GridView
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A MeasureSpec holds its size in 30 bits, so Integer.MAX_VALUE >> 2 (536870911) fits. AT_MOST
	 * lets the grid take its full content height up to that size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度按全部行测量
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
