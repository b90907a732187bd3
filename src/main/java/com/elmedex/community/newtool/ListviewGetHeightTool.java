/*
 * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
 * them.
 */
package com.elmedex.community.newtool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 
 * 类名称：ListviewGetHeightTool   
 * 类描述：把ListView的高度设为所有行高度之和(嵌套在ScrollView中时使用)
 */
public class ListviewGetHeightTool {

	/**
	 * With no adapter this does nothing. Each row is built fresh through getView and measured
	 * without constraints.
	 */
	public static void getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
