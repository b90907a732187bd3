/*
 * Adds no behaviour of its own: each constructor passes its arguments to MyListView, whose
 * measuring gives the list a height that covers every row.
 */
package com.elmedex.community.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 
 * 类名称：LJP_MyListView   
 * 类描述：嵌套在ScrollView中时显示全部行的ListView，测量沿用 MyListView
 */
public class LJP_MyListView extends MyListView {

	public LJP_MyListView(Context context) {
		super(context);
	}

	public LJP_MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LJP_MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
