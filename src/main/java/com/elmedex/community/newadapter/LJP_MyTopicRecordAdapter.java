/*
 * Lists comment records on the user's topics. setData supplies ThankRecordBean entries and
 * setInter registers an OnTopicReplyListener. getView shows the commenter's avatar, name, comment
 * and time beside either the topic's cover image or its text. Taps on the avatar and on the whole
 * row go to the listener with the row position.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.ThankRecordBean;

import java.util.List;

public class LJP_MyTopicRecordAdapter extends BaseAdapter {

	private List<ThankRecordBean> beanList;

	private OnTopicReplyListener reply;
	
	public void setData(List<ThankRecordBean> beans){
		this.beanList=beans;
		notifyDataSetChanged();
	}
	
	public void setInter(OnTopicReplyListener a){
		this.reply=a;
		
	}
	
	
	@Override
	public int getCount() {
		return beanList==null?0:beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.ljp_adapter_topic_record_list_item, null);
			holder=new ViewHolder();
			holder.headImg=(ImageView) convertView.findViewById(R.id.iv_record_head);
			holder.iv=(ImageView) convertView.findViewById(R.id.record_zhuti_iv);
			holder.name=(TextView) convertView.findViewById(R.id.record_name_tv);
			holder.huifu=(TextView) convertView.findViewById(R.id.record_huifu_tv);
			holder.time=(TextView) convertView.findViewById(R.id.record_time_tv);
			holder.zhuti=(TextView) convertView.findViewById(R.id.record_zhuti_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		mApplication.getInstance().getImageLoader().displayImage(beanList.get(position).getUser_avatar(), holder.headImg,mApplication.getInstance().getOptions());
		holder.name.setText(beanList.get(position).getUser_name());
		holder.huifu.setText(beanList.get(position).getComment_content());
		holder.time.setText(beanList.get(position).getComment_time());
		// Both topic views are hidden first and exactly one is shown below, so a recycled row
		// never shows the previous entry's image together with this entry's text.
		holder.iv.setVisibility(View.GONE);
		holder.zhuti.setVisibility(View.GONE);
		// An is_pic value of "1" loads the topic cover into the image view; any other value shows
		// the topic text instead.
		if(beanList.get(position).getIs_pic().equals("1")){
			holder.iv.setVisibility(View.VISIBLE);
			mApplication.getInstance().getImageLoader().displayImage(beanList.get(position).getTopic_cover(), holder.iv,mApplication.getInstance().getOptions());
		}else{
			holder.zhuti.setVisibility(View.VISIBLE);
			holder.zhuti.setText(beanList.get(position).getTopic_content());
		}
		
		// Handlers are rebuilt on each bind with the final position. reply is dereferenced at
		// click time, so it must be set through setInter before any tap.
		holder.headImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reply.ItemHead(position);
			}
		});
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reply.ItemView(position);
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		ImageView headImg;
		ImageView iv;
		TextView name;
		TextView huifu;
		TextView time;
		TextView zhuti;
	}
	
	/**
	 * ItemHead fires for avatar taps and ItemView for taps anywhere else on the row; both receive
	 * the list position.
	 */
	public interface OnTopicReplyListener{
		public void ItemHead(int position);
		public void ItemView(int position);
	}
}
