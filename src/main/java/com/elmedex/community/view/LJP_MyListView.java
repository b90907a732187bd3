package com.elmedex.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 
 * 类名称：LJP_MyListView   
 * 类描述：嵌套在ScrollView中时显示全部行的ListView
 */
public class LJP_MyListView extends ListView {

	public LJP_MyListView(Context context) {
		super(context);
	}

	public LJP_MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LJP_MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度按全部行测量
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
