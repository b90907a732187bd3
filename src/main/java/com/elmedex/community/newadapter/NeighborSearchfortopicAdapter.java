/*
 * Binds a list of topic records to list rows that show the poster's avatar, name, community with
 * distance, topic text and an optional picture grid. getView reuses row views through a holder
 * kept in the view tag. It parses each record's image list from a JSON array string and hands the
 * resulting URLs to a separate grid adapter. Clicking a row opens the topic detail screen with
 * that row's topic id. When setScroll enables scrolling, each bound row slides in from below or
 * above, depending on whether its position comes after or before the row bound last.
 */
package com.elmedex.community.newadapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.TopiclistBean;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NeighborSearchfortopicAdapter extends BaseAdapter {
	
	private Context content;
    /**
     * Held by reference, not copied, so later changes to the caller's list show up in getCount and
     * getView.
     */
    List<TopiclistBean> l_top;
	/**
	 * Position of the most recently bound row, compared with the next position to pick the slide
	 * direction.
	 */
	private int mLastIndex;
	private boolean isScroll;
	public NeighborSearchfortopicAdapter(Context context,List<TopiclistBean> l_stop){
		this.content=context;
		this.l_top=l_stop;
	}
	@Override
	public int getCount() {
		return l_top.size();
	}

	@Override
	public TopiclistBean getItem(int position) {
		return l_top.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_for_topic, null);
			holder = new ViewHolder();
			holder.gridview_topic_pic=(GridView)convertView.findViewById(R.id.gridview_topic_pic);
			holder.roundimage_user_head=(RoundImageView)convertView.findViewById(R.id.roundimage_user_head);
			holder.textview_user_name=(TextView)convertView.findViewById(R.id.textview_user_name);
			holder.textview_user_address=(TextView)convertView.findViewById(R.id.textview_user_address);
			holder.textview_topic_title=(TextView)convertView.findViewById(R.id.textview_topic_title);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopiclistBean top=l_top.get(position);
		List<String> l_img=new ArrayList<String>();
		// If the string is malformed, the exception is logged and l_img stays empty or partly
		// filled, so the grid is hidden or shows only the images read before the error.
		try {
			JSONArray array=new JSONArray(top.getImageList());
			if(array.length()>0){
				for(int i=0 ;i<array.length();i++){
					l_img.add(array.getString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.textview_user_name.setText(top.getUser_name());
		holder.textview_user_address.setText(top.getCommunity_name()+" "+top.getDistance());
		holder.textview_topic_title.setText(top.getTopic_content());
		mApplication.getInstance().getImageLoader()
				.displayImage(
						top.getUser_avatar(),
				holder.roundimage_user_head,mApplication.getInstance().getOptions());
		// Visibility is set in both branches because a recycled row may still show the previous
		// topic's grid.
		if(l_img.size()>0){
			holder.gridview_topic_pic.setVisibility(View.VISIBLE);
			gridviewforneighbortopicAdapter adaper=new gridviewforneighbortopicAdapter(content, l_img);
			holder.gridview_topic_pic.setAdapter(adaper);
		}else{
			holder.gridview_topic_pic.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind, so a recycled row opens the topic at its
		// current position rather than its old one.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(content, NeighborTopicsDetailsNewActivity.class);
				Bundle b=new Bundle();
				b.putString("topic_id", l_top.get(position).getTopic_id());
				b.putString("show_type", "1");
				intent.putExtras(b);
				content.startActivity(intent);
			}
		});
		// For example, binding position 5 right after 4 starts the row 80 pixels low and animates
		// it up to 0 over 300 ms, while binding 3 after 4 starts it 80 pixels high.
		if (isScroll) {
			float currentTranslationY;
			// 告诉他应该执行这样的一个变化
			if(mLastIndex < position) {
				currentTranslationY = 80;
			} else {
				currentTranslationY = -80;
			}
			ObjectAnimator animator = ObjectAnimator.ofFloat(convertView,
					"translationY", currentTranslationY,0);
			animator.setDuration(300);
			animator.start();
		}
		// Updated even when animation is off, so turning scrolling on later compares against the
		// latest bound row.
		mLastIndex = position;

		return convertView;
	}
	
	public boolean isScroll() {
		return isScroll;
	}

	/**
	 * 设置item是否可以滑动
	 * 
	 * @param isScroll
	 */
	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
	    GridView gridview_topic_pic;
	    RoundImageView roundimage_user_head;
	    TextView textview_user_name;
	    TextView textview_user_address;
	    TextView textview_topic_title;
	 }

}
