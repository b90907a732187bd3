/*
 * Lays out a detail list in which position 0 is a header holding a nested ListView of pictures and
 * every later position is a text row. Position 1 shows the head text and reply body, and rows past
 * it hide both. When setScroll(true) is in effect, each text row slides vertically into place as
 * it is bound. The direction comes from whether its position is above or below the row bound
 * before it.
 */
package com.elmedex.community.newadapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.newtool.ListviewGetHeightTool;

import java.util.HashMap;
import java.util.List;

public class IdledetailAdapter extends BaseAdapter {
Context content;
private List<HashMap<String, Object>> mlist;
listviewforidledetailadapter adapter;
/**
 * mLastIndex holds the position of the last text row bound, and isScroll switches the slide
 * animation on or off. Both are shared across every getView call.
 */
private int mLastIndex;
private boolean isScroll;
	@Override
	public int getCount() {
		return mlist.size();
	}

	public IdledetailAdapter(Context mcontext,List<HashMap<String, Object>> list) {
		this.content = mcontext;
		this.mlist = list;
	}
	@Override
	public HashMap<String, Object> getItem(int item) {
		return mlist.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Position 0 is type 0 and all others are type 1, matching the two layouts in getView. The
	 * ListView therefore only hands back a recycled view whose holder has the fields for that
	 * position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(final int position, View contentview, ViewGroup parent) {
		ViewHolder holder = null;

		// Each view type fills a different subset of ViewHolder fields. Only the header holder has
		// the picture ListView, and only text rows have the head, content and body views.
		if (contentview == null) {
			if (position == 0) {
				contentview = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.adapter_idle_detail_title, null);
				holder = new ViewHolder();
				holder.listview_idle_pics = (ListView) contentview
						.findViewById(R.id.listview_idle_pics);
				contentview.setTag(holder);
			} else {
				contentview = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.adapter_for_idle_detail, null);
				holder = new ViewHolder();
				holder.textview_idle_detail_head = (TextView) contentview
						.findViewById(R.id.textview_idle_detail_head);
				holder.textview_idle_content = (TextView) contentview
						.findViewById(R.id.textview_idle_content);
				holder.linear_replay_body = (LinearLayout) contentview
						.findViewById(R.id.linear_replay_body);
				contentview.setTag(holder);

			}
		} else {
			holder = (ViewHolder) contentview.getTag();
		}
		// The header builds a new picture adapter over a fixed array of two URL strings each time
		// it is bound. The picture adapter is also stored in the adapter field.
		if (position == 0) {
			String[] imgs = { "http://www.nipic.com/show/3/73/21ec48f11636a447.html",
					"http://www.nipic.com/show/3/73/05a951104f902c68.html" };
			adapter = new listviewforidledetailadapter(content, imgs);
			holder.listview_idle_pics.setAdapter(adapter);
			// The height tool is called after setAdapter, so it works with the freshly set picture
			// adapter inside this scrolling list.
			ListviewGetHeightTool.getTotalHeightofListView(holder.listview_idle_pics);
		} else if(position==1){
			holder.linear_replay_body.setVisibility(View.VISIBLE);
			holder.textview_idle_detail_head.setVisibility(View.VISIBLE);
			if (isScroll) {  
                // When the new position is after the last bound one, the row starts 80 px lower,
                // and otherwise 80 px higher. It then moves to 0 over 300 ms. For example, binding
                // 5 right after 4 starts at 80, and binding 3 after 4 starts at -80.
                int translationY = mLastIndex < position ? 80 : -80;  
                ObjectAnimator.ofFloat(contentview, "translationY",  
                        new float[] { translationY, 0 }).setDuration(300)  
                        .start();  
            }  
			// mLastIndex is updated only for text rows, so the header never changes the direction
			// used for the next row.
			mLastIndex = position;  
		}else {
			holder.textview_idle_detail_head.setVisibility(View.GONE);
			holder.linear_replay_body.setVisibility(View.GONE);
			if (isScroll) {  
                int translationY = mLastIndex < position ? 80 : -80;  
                ObjectAnimator.ofFloat(contentview, "translationY",  
                        new float[] { translationY, 0 }).setDuration(300)  
                        .start();  
            }  
			mLastIndex = position;  
		}
		return contentview;
	}

	public boolean isScroll() {
		return isScroll;
	}

	/**
	 * Turns the slide animation on or off for rows bound afterwards. Rows already on screen are
	 * not re-animated.
	 */
	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	class ViewHolder {
		ListView listview_idle_pics;
		TextView textview_idle_detail_head;
		TextView textview_idle_content;
		LinearLayout linear_replay_body;
	}

}
