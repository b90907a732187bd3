/*
 * Binds each CommentBean in the list to one item_comment row of a topic's comment list, and reuses
 * recycled rows through a ViewHolder kept in the view tag. getView fills the author line, then
 * picks one of two sections by the bean's type: a plain comment section, or a reply section that
 * shows the replied-to name and the earlier content. Each section has its own horizontally
 * scrolling image grid, built from the bean's image list and sized so every image fits in one row.
 * Tapping an image opens ImageListActivity, and tapping a row passes its position to the listener
 * set through setOnMyCommentClickListener.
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

/**
 * Description:帖子详情适配器
 */

public class TopicdetailNewAdapter extends BaseAdapter{
	private List<CommentBean> list;//数据源

	/**
	 * Reassigned each time getView binds a row, so it only refers to the grid adapter of the most
	 * recently bound row; each grid keeps its own adapter through setAdapter.
	 */
	private MyGridViewAdapter imageAdapter;//图片适配器
	private Intent intent;
	/**
	 * Like imageAdapter, this is replaced by a fresh list on each bind; the list handed to that
	 * bind's grid adapter is the one filled with the parsed image paths.
	 */
	private List<String> imageList;
	
	public TopicdetailNewAdapter(List<CommentBean> list)
	{
		// Stores the caller's list reference, so getCount and getView reflect later changes to
		// that list once the list view is told to refresh.
		this.list=list;
	}
	
	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
 
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are looked up and cached in a ViewHolder; recycled rows skip every
		// findViewById call by reading the holder back from the tag.
		if (convertView==null) {
			 
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, null);
			holder=new ViewHolder();
			holder.item_comment_roundImage=(RoundImageView) convertView.findViewById(R.id.item_comment_roundImage);
			holder.item_comment_imageview_sex=(ImageView) convertView.findViewById(R.id.item_comment_imageview_sex);
			holder.item_comment_textview_name=(TextView) convertView.findViewById(R.id.item_comment_textview_name);
			holder.item_comment_textview_community=(TextView) convertView.findViewById(R.id.item_comment_textview_community);
			holder.item_comment_textview_distance=(TextView) convertView.findViewById(R.id.item_comment_textview_distance);
			holder.item_comment_textview_time=(TextView) convertView.findViewById(R.id.item_comment_textview_time);
			holder.item_comment_textview_content1=(TextView) convertView.findViewById(R.id.item_comment_textview_content1);
			holder.item_comment_textview_content2=(TextView) convertView.findViewById(R.id.item_comment_textview_content2);
			holder.item_comment_textview_oldname=(TextView) convertView.findViewById(R.id.item_comment_textview_oldname);
			holder.item_comment_textview_oldcontent=(TextView) convertView.findViewById(R.id.item_comment_textview_oldcontent);
			holder.linearLayout1=(LinearLayout) convertView.findViewById(R.id.item_comment_linearLayout1);
			holder.linearLayout2=(LinearLayout) convertView.findViewById(R.id.item_comment_linearLayout2);
			
			holder.horizontalScrollView_topic_scroll=(HorizontalScrollView) convertView.findViewById(R.id.horizontalScrollView_topic_scroll);
			holder.linearLayout_topic_linear_linear=(LinearLayout) convertView.findViewById(R.id.linearLayout_topic_linear_linear);
			holder.myGridView_topic_grid_list=(MyGridView) convertView.findViewById(R.id.myGridView_topic_grid_list);
            holder.horizontalScrollView_topic_scroll2=(HorizontalScrollView) convertView.findViewById(R.id.horizontalScrollView_topic_scroll2);
			holder.linearLayout_topic_linear_linear2=(LinearLayout) convertView.findViewById(R.id.linearLayout_topic_linear_linear2);
			holder.myGridView_topic_grid_list2=(MyGridView) convertView.findViewById(R.id.myGridView_topic_grid_list2);
			
			convertView.setTag(holder);
		}
		else {
			
			holder=(ViewHolder) convertView.getTag();
		}
		
		
		final CommentBean bean=list.get(position);
		
		mApplication.getInstance().getImageLoader().displayImage(bean.getComment_user_avatar(), holder.item_comment_roundImage,mApplication.getInstance().getOptions());
		//0是男，1是女，其他则隐藏掉
		if ("1".equals(bean.getGender())) {
			holder.item_comment_imageview_sex.setVisibility(View.VISIBLE);
			holder.item_comment_imageview_sex.setImageResource(R.drawable.woman);
		}else if ("0".equals(bean.getGender())) {
			holder.item_comment_imageview_sex.setVisibility(View.VISIBLE);
			holder.item_comment_imageview_sex.setImageResource(R.drawable.man);
		}else {
			holder.item_comment_imageview_sex.setVisibility(View.GONE);
		}
		
		holder.item_comment_textview_name.setText(bean.getComment_user_name());
		holder.item_comment_textview_community.setText(bean.getCommunity_name());
		// The unit is appended directly, so a distance of 1.2 shows as "1.2km".
		holder.item_comment_textview_distance.setText(bean.getComment_distance()+"km");
		holder.item_comment_textview_time.setText(bean.getComment_time());
		
		// Any type other than "1", including null, falls through to the two-level reply layout.
		// Both branches set the visibility of both sections, because a recycled row may come from
		// the other kind.
		if ("1".equals(list.get(position).getType())) {//评论只有一层
			holder.linearLayout1.setVisibility(View.VISIBLE);
			holder.linearLayout2.setVisibility(View.GONE);
			
			holder.item_comment_textview_content1.setText(bean.getComment_content());
			
			// A new list and a new grid adapter are made for this row rather than reused, so
			// images from a previously bound comment never show in this row's grid.
			imageList = new ArrayList<>();//存放图片路径的集合
			imageAdapter= new MyGridViewAdapter(imageList);//图片适配器
			
			holder.myGridView_topic_grid_list.setAdapter(imageAdapter);
			holder.myGridView_topic_grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					intent=new Intent(parent.getContext(), ImageListActivity.class);
					intent.putExtra("id", position);
					intent.putExtra("urlList",bean.getImageList());
					parent.getContext().startActivity(intent);
				}
			});
			// The image value is parsed as a list of strings; a null or empty result hides the
			// scroll view, so a row recycled from a comment with images does not keep showing the
			// old strip.
			List<String> l=FastJsonUtils.getObjectsList(bean.getImageList(), String.class);
			if(l!=null && l.size()>0)
			{
				imageList.addAll(l);
				if(imageList.size()==0)holder.horizontalScrollView_topic_scroll.setVisibility(View.GONE);//如果没得图片，则隐藏
				else holder.horizontalScrollView_topic_scroll.setVisibility(View.VISIBLE);//不为空则显示
			    // One column per image keeps all images in a single row inside the horizontal
			    // scroll view.
			    holder.myGridView_topic_grid_list.setNumColumns(imageList.size());
				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.myGridView_topic_grid_list.getLayoutParams(); //取控件当前的布局参数
				// The grid width is the pixel value DensityUtil.dip2px returns for 80 dp, times
				// the image count; if that value is 160, three images make the grid 480 pixels
				// wide, and the scroll view lets the user scroll across it. The cast requires the
				// grid's parent to be a LinearLayout.
				linearParams.width = DensityUtil.dip2px(parent.getContext(), 80.0F)*imageList.size();// 控件的宽度计算
				holder.myGridView_topic_grid_list.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
				// Redraws this row's grid now that its list holds the parsed paths; at this point
				// imageAdapter is still the adapter created a few lines above.
				imageAdapter.notifyDataSetChanged();
				}
			else holder.horizontalScrollView_topic_scroll.setVisibility(View.GONE);//如果没得图片，则隐藏
		}
		
		else {//评论有两层
			holder.linearLayout1.setVisibility(View.GONE);
			holder.linearLayout2.setVisibility(View.VISIBLE);
			
			// The reply line is built as HTML so that Html.fromHtml colours only the "name: " part
			// with the font tag, giving 回复 followed by the blue name and then the plain comment
			// text.
			holder.item_comment_textview_content2.setText(Html.fromHtml("回复 <font color='#00A7DF'>"+bean.getReply_user_name()+": </font>"+bean.getComment_content()));
			holder.item_comment_textview_oldname.setText(bean.getReply_user_name()+":");
			holder.item_comment_textview_oldcontent.setText(bean.getBefore_content());
			
			// Repeats the per-row list, adapter, click and sizing steps of the single-level
			// branch, applied to the second grid and scroll view inside linearLayout2.
			imageList = new ArrayList<>();//存放图片路径的集合
			imageAdapter= new MyGridViewAdapter(imageList);//图片适配器
			
			holder.myGridView_topic_grid_list2.setAdapter(imageAdapter);
			holder.myGridView_topic_grid_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					intent=new Intent(parent.getContext(), ImageListActivity.class);
					intent.putExtra("id", position);
					intent.putExtra("urlList",bean.getImageList());
					parent.getContext().startActivity(intent);
				}
			});
			List<String> l=FastJsonUtils.getObjectsList(bean.getImageList(), String.class);
			if(l!=null && l.size()>0)
			{
				imageList.addAll(l);
				if(imageList.size()==0)holder.horizontalScrollView_topic_scroll2.setVisibility(View.GONE);//如果没得图片，则隐藏
				else holder.horizontalScrollView_topic_scroll2.setVisibility(View.VISIBLE);//不为空则显示
			    holder.myGridView_topic_grid_list2.setNumColumns(imageList.size());
				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.myGridView_topic_grid_list2.getLayoutParams(); //取控件当前的布局参数
				linearParams.width = DensityUtil.dip2px(parent.getContext(), 80.0F)*imageList.size();// 控件的宽度计算
				
				holder.myGridView_topic_grid_list2.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
				imageAdapter.notifyDataSetChanged();
				}
			else holder.horizontalScrollView_topic_scroll2.setVisibility(View.GONE);//如果没得图片，则隐藏
		}
		
		// A new click listener is set on every bind so that it captures this bind's position;
		// setOnMyCommentClickListener has to be called before any row can be tapped, because the
		// listener is called directly.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onClickCommentItem(position);
			}
		});
		return convertView;
	}
	/**
	 * Caches a row's child views after the first inflate; the second scroll view and grid belong
	 * to the reply section.
	 */
	class ViewHolder {
		//回复人名字、头像、性别、所在地、距离、时间、第一条回复、第二条回复层名字，回复的内容,布局1,布局2
         RoundImageView item_comment_roundImage;
         ImageView      item_comment_imageview_sex;
         TextView       item_comment_textview_name;
         TextView       item_comment_textview_community;
         TextView       item_comment_textview_distance;
         TextView       item_comment_textview_time;
         TextView       item_comment_textview_content1;
         TextView       item_comment_textview_content2;
         TextView       item_comment_textview_oldname;
         TextView       item_comment_textview_oldcontent;
         LinearLayout   linearLayout1;
         LinearLayout   linearLayout2;
         
 		 HorizontalScrollView horizontalScrollView_topic_scroll;
		 LinearLayout linearLayout_topic_linear_linear;
		 MyGridView myGridView_topic_grid_list;
		 HorizontalScrollView horizontalScrollView_topic_scroll2;
		 LinearLayout linearLayout_topic_linear_linear2;
		 MyGridView myGridView_topic_grid_list2;
	}
	//自定义监听器定义
	public interface OnMyCommentClickListener
	{
		/**
		 * Implemented by the host screen to react to a tapped comment row, which it receives as
		 * the index into the data list.
		 */
		public void onClickCommentItem(int position);
	}
	
	
	private OnMyCommentClickListener listener;
	
	public void setOnMyCommentClickListener(OnMyCommentClickListener listener)
	{
		this.listener=listener;
	}
}
