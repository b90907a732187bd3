/*
 * Renders a list of comments. Each row shows the commenter's avatar, gender icon, name, community,
 * distance and time. A comment whose type is "1" fills the first content block and image strip.
 * Any other type is shown as a reply and fills the second block, which quotes the earlier comment.
 * Tapping a thumbnail opens ImageListActivity at that image, and tapping the row reports its
 * position to the listener set through setOnMyCommentClickListener.
 */
package com.elmedex.community.newadapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommentBean;
import com.elmedex.community.newactivity.ImageListActivity;
import com.elmedex.community.util.DensityUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/***
 * 所有评论adapter
 */
public class FoundcommentlistAdapter extends BaseAdapter {
	
	/**
	 * The adapter keeps the caller's list reference, not a copy, so rows are read from it by
	 * position on every bind.
	 */
	private List<CommentBean> list;
	private OnFoundCommentClickListener listener;
	/**
	 * imageAdapter, intent and imageList are reassigned on every bind or tap, so they only ever
	 * hold the values of the row bound or tapped last. The thumbnail click handlers read the
	 * captured row bean, not these fields, so they still open the right comment's images.
	 */
	private MyGridViewAdapter imageAdapter;
	private Intent intent;
	private List<String> imageList;
	
	public FoundcommentlistAdapter(List<CommentBean> l) {
		this.list = l;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Builds or reuses a row view, fills it from the bean at position, and picks one of two
	 * content layouts from the bean's type. Every visibility is set on each branch, because a
	 * recycled row may still show the other layout.
	 */
	@Override
	public View getView(final int position, View contentview, final ViewGroup parent) {
		
		final ViewHolder holder;
    	// A new row is inflated and its child views are looked up once, then stored as the tag.
    	// Recycled rows get the cached holder back from getTag instead of calling findViewById
    	// again.
    	if (contentview == null) {
    		contentview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, null);
    		holder = new ViewHolder();
    		holder.item_comment_roundImage = (RoundImageView) contentview.findViewById(R.id.item_comment_roundImage);//头像
    		holder.item_comment_imageview_sex = (ImageView) contentview.findViewById(R.id.item_comment_imageview_sex);//性别
    		holder.item_comment_textview_name = (TextView) contentview.findViewById(R.id.item_comment_textview_name);//名字
    		holder.item_comment_textview_community = (TextView) contentview.findViewById(R.id.item_comment_textview_community);//社区
    		holder.item_comment_textview_distance = (TextView) contentview.findViewById(R.id.item_comment_textview_distance);//距离
    		holder.item_comment_textview_time = (TextView) contentview.findViewById(R.id.item_comment_textview_time);//时间
    		holder.item_comment_textview_content1 = (TextView) contentview.findViewById(R.id.item_comment_textview_content1);//评论内容type：1
    		holder.item_comment_textview_content2 = (TextView) contentview.findViewById(R.id.item_comment_textview_content2);//评论内容type：2
    		holder.item_comment_textview_oldname = (TextView) contentview.findViewById(R.id.item_comment_textview_oldname);//之前评论名字
    		holder.item_comment_textview_oldcontent = (TextView) contentview.findViewById(R.id.item_comment_textview_oldcontent);//之前评论内容
    		holder.linearLayout1 = (LinearLayout) contentview.findViewById(R.id.item_comment_linearLayout1);//评论内容type：1
    		holder.linearLayout2 = (LinearLayout) contentview.findViewById(R.id.item_comment_linearLayout2);//评论内容type：2
    		holder.horizontalScrollView_topic_scroll = (HorizontalScrollView) contentview.findViewById(R.id.horizontalScrollView_topic_scroll);//水平布局
    		holder.linearLayout_topic_linear_linear = (LinearLayout) contentview.findViewById(R.id.linearLayout_topic_linear_linear);
    		holder.myGridView_topic_grid_list = (MyGridView) contentview.findViewById(R.id.myGridView_topic_grid_list);
    		holder.horizontalScrollView_topic_scroll2 = (HorizontalScrollView) contentview.findViewById(R.id.horizontalScrollView_topic_scroll2);//水平布局
    		holder.linearLayout_topic_linear_linear2 = (LinearLayout) contentview.findViewById(R.id.linearLayout_topic_linear_linear2);
    		holder.myGridView_topic_grid_list2 = (MyGridView) contentview.findViewById(R.id.myGridView_topic_grid_list2);
    		contentview.setTag(holder);
    	} else {
    		holder = (ViewHolder) contentview.getTag();
    	}
    	
    	final CommentBean bean = list.get(position);
    	
    	// The avatar goes through the application-wide image loader with its shared display
    	// options. Recycled rows are bound to the new URL on every call.
    	mApplication.getInstance().getImageLoader().displayImage(bean.getComment_user_avatar(), holder.item_comment_roundImage, mApplication.getInstance().getOptions());
    	// Gender "1" shows the woman icon and "0" the man icon. Any other value, including null,
    	// hides the icon so a recycled row keeps no stale icon.
    	if ("1".equals(bean.getGender())) {
    		holder.item_comment_imageview_sex.setVisibility(View.VISIBLE);
    		holder.item_comment_imageview_sex.setImageResource(R.drawable.woman);
		} else if("0".equals(bean.getGender())){
    		holder.item_comment_imageview_sex.setVisibility(View.VISIBLE);
    		holder.item_comment_imageview_sex.setImageResource(R.drawable.man);
    	} else {
    		holder.item_comment_imageview_sex.setVisibility(View.GONE);
    	}
    	holder.item_comment_textview_name.setText(bean.getComment_user_name());//名字
    	holder.item_comment_textview_community.setText(bean.getCommunity_name());//社区
    	// The raw distance gets the unit appended; for example, 2.5 is shown as "2.5km".
    	holder.item_comment_textview_distance.setText(new StringBuilder().append(bean.getComment_distance()).append("km").toString());//距离
    	holder.item_comment_textview_time.setText(bean.getComment_time());//时间
    	
    	// Only the exact string "1" selects the plain-comment layout. Every other value, null
    	// included, falls to the reply layout in the else branch.
    	if ("1".equals(list.get(position).getType())) {
    		holder.linearLayout1.setVisibility(View.VISIBLE);
        	holder.linearLayout2.setVisibility(View.GONE);
        	
        	holder.item_comment_textview_content1.setText(bean.getComment_content());
        	
        	// 评论图片
    		imageList = new ArrayList<String>();
    		imageAdapter = new MyGridViewAdapter(imageList);
    		holder.myGridView_topic_grid_list.setAdapter(imageAdapter);
    		holder.myGridView_topic_grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> adapterView, View view, int id,
    					long arg3) {
    				intent = new Intent(parent.getContext(), ImageListActivity.class);
    				// The int passed as id is the position of the tapped thumbnail in the grid.
    				// urlList passes the bean's image-list value unchanged, for ImageListActivity
    				// to read.
    				intent.putExtra("id", id);
    				intent.putExtra("urlList", bean.getImageList());
    				parent.getContext().startActivity(intent);
    			}

    		});

    		// The bean's image list is parsed into URL strings. If the result is null or empty,
    		// the else branch hides the whole thumbnail strip.
    		List<String> ll = FastJsonUtils.getObjectsList(bean.getImageList(), String.class);
    		if (ll != null && ll.size() > 0) {
    			imageList.addAll(ll);
    			if (imageList.size() == 0) {//没有图片
    				holder.horizontalScrollView_topic_scroll.setVisibility(View.GONE);
    			} else {//有图片
    				holder.horizontalScrollView_topic_scroll.setVisibility(View.VISIBLE);
    				// One column per image keeps the thumbnails on a single row. The grid is then
    				// widened to 80 dp per image, so three images make it three times dip2px(80)
    				// wide and the horizontal scroll view can scroll across them.
    				holder.myGridView_topic_grid_list.setNumColumns(imageList.size());
    				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.myGridView_topic_grid_list.getLayoutParams(); //取图片列表当前的布局参数
    				linearParams.width = DensityUtil.dip2px(parent.getContext(), 80) * imageList.size();// 每张图片宽80dp
    				holder.myGridView_topic_grid_list.setLayoutParams(linearParams); //使设置好的布局参数应用到图片列表
    			}
    			// The adapter was built over the list while it was still empty, so it must be told
    			// about the URLs added above before the grid will draw them.
    			imageAdapter.notifyDataSetChanged(); 
    		} else {//没有图片
    			holder.horizontalScrollView_topic_scroll.setVisibility(View.GONE);
    		}
		} else {
			// In the reply layout, the content reads "回复 " followed by the replied-to name and a
			// colon in colour #00A7DF, then the comment text. For example, a reply to A saying
			// "hi" renders as 回复 A: hi, with "A: " coloured.
			holder.linearLayout1.setVisibility(View.GONE);
	    	holder.linearLayout2.setVisibility(View.VISIBLE);
	    	
	    	holder.item_comment_textview_content2.setText(Html.fromHtml("回复 <font color='#00A7DF'>"+bean.getReply_user_name()+": </font>"+bean.getComment_content()));
	    	// The quoted original shows the replied-to user's name plus ":" beside the earlier
	    	// comment's text.
	    	holder.item_comment_textview_oldname.setText(new StringBuilder().append(bean.getReply_user_name()).append(":").toString());
	    	holder.item_comment_textview_oldcontent.setText(bean.getBefore_content());
	    	
	    	// This mirrors the type "1" image handling, but drives the second grid and scroll view
	    	// that belong to the reply layout.
	    	imageList = new ArrayList<String>();
    		imageAdapter = new MyGridViewAdapter(imageList);
    		holder.myGridView_topic_grid_list2.setAdapter(imageAdapter);
    		holder.myGridView_topic_grid_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> adapterView, View view, int id,
    					long arg3) {
    				intent = new Intent(parent.getContext(), ImageListActivity.class);
    				intent.putExtra("id", id);
    				intent.putExtra("urlList", bean.getImageList());
    				parent.getContext().startActivity(intent);
    			}

    		});

    		List<String> ll = FastJsonUtils.getObjectsList(bean.getImageList(), String.class);
    		if (ll != null && ll.size() > 0) {
    			imageList.addAll(ll);
    			if (imageList.size() == 0) {
    				holder.horizontalScrollView_topic_scroll2.setVisibility(View.GONE);
    			} else {
    				holder.horizontalScrollView_topic_scroll2.setVisibility(View.VISIBLE);
    				holder.myGridView_topic_grid_list2.setNumColumns(imageList.size());
    				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.myGridView_topic_grid_list2.getLayoutParams(); //取图片列表当前的布局参数
    				linearParams.width = DensityUtil.dip2px(parent.getContext(), 80) * imageList.size();// 每张图片宽80dp
    				holder.myGridView_topic_grid_list2.setLayoutParams(linearParams); //使设置好的布局参数应用到图片列表
    			}
    			imageAdapter.notifyDataSetChanged(); 
    		} else {
    			holder.horizontalScrollView_topic_scroll2.setVisibility(View.GONE);
    		}
		}
    	
    	// A new click handler is set on each bind so it reports this row's current position.
    	// setOnMyCommentClickListener must be called before any row is tapped, because the handler
    	// calls the listener directly.
    	contentview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClickCommentItem(position);
			}
		});

		return contentview;
	}
	
	class ViewHolder{
    	RoundImageView item_comment_roundImage;
    	ImageView item_comment_imageview_sex;
    	TextView item_comment_textview_name;
    	TextView item_comment_textview_community;
    	TextView item_comment_textview_distance;
    	TextView item_comment_textview_time;
    	TextView item_comment_textview_content1;
    	TextView item_comment_textview_content2;
    	TextView item_comment_textview_oldname;
    	TextView item_comment_textview_oldcontent;
    	
    	LinearLayout linearLayout1;
    	LinearLayout linearLayout2;
    	
    	HorizontalScrollView horizontalScrollView_topic_scroll;
    	LinearLayout linearLayout_topic_linear_linear;
    	MyGridView myGridView_topic_grid_list;
    	
    	HorizontalScrollView horizontalScrollView_topic_scroll2;
    	LinearLayout linearLayout_topic_linear_linear2;
    	MyGridView myGridView_topic_grid_list2;
	}
	
	/**
	 * The callback receives the adapter position of the tapped row.
	 */
	public interface OnFoundCommentClickListener {
		void onClickCommentItem(int id);
	}
	
	public void setOnMyCommentClickListener(OnFoundCommentClickListener l) {
		this.listener = l;
	}

	
}
