/*
 * Lays out a topic detail list whose first entry is the topic itself and whose later entries are
 * comments; each entry is a map whose fields are read with toString. Two view types keep the two
 * layouts from being recycled into each other. Each bind parses the entry's imageList JSON array
 * into strings and hands them to a new gridviewBaseAdapter, set on a list view for the topic and
 * on a four-column grid for a comment. While scrolling is flagged, each bound row slides in from
 * below or above depending on the last comment row bound.
 */
package com.elmedex.community.newadapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.newtool.ListviewGetHeightTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TopicdetailAdapter extends BaseAdapter {
	private gridviewBaseAdapter gridviewadapter;
	private List<HashMap<String, Object>> mlist;
	Context content;
	private String show_type;//入口标识
	/**
	 * Set through setScroll; while true, every bind plays the slide-in animation.
	 */
	private boolean isScroll;
	public TopicdetailAdapter(Context mcontext, List<HashMap<String, Object>> list, String type) {
		this.content = mcontext;
		this.mlist = list;
		show_type = type;
	}
	
	@Override
	public int getCount() {
		// The list must not be null.
		return mlist.size();
	}
	
	@Override
	public HashMap<String, Object> getItem(int position) {
		return mlist.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// 第0项是主题，其余是评论，两种布局不能互相复用
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 gets type 0 and every other position type 1, matching the layout chosen below
		// when a view is inflated.
		return position == 0 ? 0 : 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The layout is picked only on inflation; a recycled view comes back with the same
			// type, so its holder already has the matching fields.
			if (position == 0) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_neighbor_list_type_two, null);
				holder = new ViewHolder();
				holder.listview_topic_gridview = (ListView) convertView.findViewById(R.id.listview_topic_gridview);
				holder.rimage_user_head = (RoundImageView) convertView.findViewById(R.id.rimage_user_head);
				holder.textview_user_name = (TextView) convertView.findViewById(R.id.textview_user_name);
				holder.textview_user_address_date = (TextView) convertView.findViewById(R.id.textview_user_address_date);
				holder.textview_content = (TextView) convertView.findViewById(R.id.textview_content);
				holder.textview_user_flowers = (TextView) convertView.findViewById(R.id.textview_user_flowers);
				holder.textview_thanks = (TextView) convertView.findViewById(R.id.textview_thanks);
			} else {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_for_topic_detail, null);
				holder = new ViewHolder();
				holder.textview_topic_detail = (TextView) convertView.findViewById(R.id.textview_topic_detail);
				holder.roundimage_replay_user_head = (RoundImageView) convertView.findViewById(R.id.roundimage_replay_user_head);
				holder.textview_replay_user_name = (TextView) convertView.findViewById(R.id.textview_replay_user_name);
				holder.textview_replay_user_address_and_date = (TextView) convertView.findViewById(R.id.textview_replay_user_address_and_date);
				holder.textview_replay_topic_title = (TextView) convertView.findViewById(R.id.textview_replay_topic_title);
				holder.gridview_topic_pic = (GridView) convertView.findViewById(R.id.gridview_topic_pic);
			}
			convertView.setTag(holder);
		
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		List<String> l_image;
		// Every entry, topic or comment, needs a non-null imageList value, or toString throws
		// NullPointerException. Array elements are added in order; text that is not a JSON array
		// prints the stack trace and leaves the list empty.
		String imageList = mlist.get(position).get("imageList").toString();
		l_image = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(imageList);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					l_image.add(array.get(i).toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (position == 0) {
			System.out.println("position == 0======================================");
			// Each key read here must hold a non-null value; a missing one throws
			// NullPointerException.
			String gender = mlist.get(position).get("gender").toString();
			String community_name = mlist.get(position).get("community_name").toString();
			String publish_time = mlist.get(position).get("publish_time").toString();
			String topic_content = mlist.get(position).get("topic_content").toString();
			String user_avatar = mlist.get(position).get("user_avatar").toString();
			String user_name = mlist.get(position).get("user_name").toString();
			String distance = mlist.get(position).get("distance").toString();
			String praise_nums = mlist.get(position).get("praise_nums").toString();// 点赞数
			
			holder.textview_user_name.setText(user_name); // 用户名
			// Only a distance of exactly "0" is dropped; a distance of "1.2" gives the community
			// name, a space, "1.2km", a space and the publish time.
			if (distance.equalsIgnoreCase("0")) {
				holder.textview_user_address_date.setText(community_name + " " + publish_time);
			} else {
				holder.textview_user_address_date.setText(community_name + " " + distance + "km " + publish_time);
			}
			holder.textview_content.setText(topic_content);// 主题内容
			mApplication.getInstance().getImageLoader().displayImage(user_avatar, holder.rimage_user_head, mApplication.getInstance().getOptions());
			// The field is replaced on every bind, so it holds the image adapter of the row bound
			// last.
			gridviewadapter = new gridviewBaseAdapter(content, l_image);
		    holder.listview_topic_gridview.setAdapter(gridviewadapter);
			ListviewGetHeightTool.getTotalHeightofListView(holder.listview_topic_gridview);
			
			if (show_type.equalsIgnoreCase("3")) {
				holder.textview_user_flowers.setVisibility(View.VISIBLE); // 点赞
				holder.textview_thanks.setVisibility(View.VISIBLE); // 感谢
			} else {
				holder.textview_user_flowers.setVisibility(View.GONE); // 点赞
				holder.textview_thanks.setVisibility(View.GONE); // 感谢
			}
			// This check runs after the show_type one, so a nonzero count shows the praise view
			// even when show_type is not "3", and a zero count hides it even when it is.
			if (praise_nums.equalsIgnoreCase("0")) {
				holder.textview_user_flowers.setVisibility(View.GONE); // 点赞
			} else {
				holder.textview_user_flowers.setVisibility(View.VISIBLE); // 点赞
				holder.textview_user_flowers.setText(praise_nums);
			}
		} else {
			System.out.println("position >0  == ======================================");
			// Only the first comment row shows the heading; visibility is set both ways because
			// recycled views carry it over.
			if (position == 1) {
				holder.textview_topic_detail.setVisibility(View.VISIBLE); // 评论
			} else {
				holder.textview_topic_detail.setVisibility(View.GONE);// 隐藏
			}
			String comment_content = mlist.get(position).get("comment_content").toString();// 评论主体
			String comment_distance = mlist.get(position).get("comment_distance").toString();// 距离
			String comment_time = mlist.get(position).get("comment_time").toString();// 评论时间
			String comment_user_avatar = mlist.get(position).get("comment_user_avatar").toString();// 用户头像
			String comment_user_name = mlist.get(position).get("comment_user_name").toString();// 用户名
			String community_name = mlist.get(position).get("community_name").toString();// 小区
			String gender = mlist.get(position).get("gender").toString();// 性别
			holder.textview_replay_user_name.setText(comment_user_name); // 用户名
			if (comment_distance.equalsIgnoreCase("0")) {
				holder.textview_replay_user_address_and_date.setText(community_name + " " + comment_time);
			} else {
				holder.textview_replay_user_address_and_date.setText(community_name + " " + comment_distance + "km " + comment_time);
			}
			holder.textview_replay_topic_title.setText(comment_content);// 评论内容
			mApplication.getInstance().getImageLoader().displayImage(comment_user_avatar, holder.roundimage_replay_user_head, mApplication.getInstance().getOptions());
			// Comment images always use four columns, set again on each bind.
			holder.gridview_topic_pic.setNumColumns(4);
			gridviewadapter = new gridviewBaseAdapter(content, l_image);
			holder.gridview_topic_pic.setAdapter(gridviewadapter);
		}
		// A row bound at a higher position than the last comment row starts 80 pixels lower, any
		// other starts 80 pixels higher, and both move into place in 300 ms. After row 5, binding
		// row 6 starts at +80, and going back to row 4 starts at -80.
		if (isScroll) {
			ObjectAnimator.ofFloat(convertView, "translationY", new float[] { mLastIndex < position ? 80 : -80, 0 }).setDuration(300).start();
		}
		// The topic row never updates the index, which starts at 0, so the first comment row bound
		// slides up from below.
		if (position != 0) {
			mLastIndex=position;
		}
		return convertView;
	}
	public boolean isScroll() {
		return isScroll;
	}
	
	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}
	
	private int mLastIndex;
	class ViewHolder {
		ListView listview_topic_gridview;
		RoundImageView rimage_user_head; // 用户头像
		TextView textview_user_name; // 用户名
		TextView textview_user_address_date; // 用户住址和日期
		TextView textview_content; // 内容
		TextView textview_user_flowers; // 用户点赞数量
		TextView textview_thanks; // 用户感谢数量
		TextView textview_topic_detail; // 评论
		RoundImageView roundimage_replay_user_head; // 回复评论的用户头像
		TextView textview_replay_user_name; // 回复评论的用户名
		TextView textview_replay_user_address_and_date; // 回复评论的用户地址和时间
		TextView textview_replay_topic_title; // 回复评论内容
		GridView gridview_topic_pic; // 回复评论图片
	}
}
