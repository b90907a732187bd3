/*
 * Adds no behaviour of its own: all three constructors go to MyListView, so this list inherits the
 * measuring that makes its height cover every row.
 */
package com.elmedex.community.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 
 * 类名称：YLX_MyListView   
 * 类描述：嵌套在ScrollView中时显示全部行的ListView，测量沿用 MyListView
 */
public class YLX_MyListView extends MyListView {

	public YLX_MyListView(Context context) {
		super(context);
	}

	public YLX_MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YLX_MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
