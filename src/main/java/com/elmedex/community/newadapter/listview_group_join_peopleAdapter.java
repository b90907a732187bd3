/*
 * Lists the members who joined a group purchase, one GroupJoinBean per row, showing the avatar, a
 * role label, the nickname and the join time. Rows are inflated once and reused through a
 * ViewHolder stored in the tag, and no click handling is attached.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.GroupJoinBean;

import java.util.List;

public class listview_group_join_peopleAdapter extends BaseAdapter {

	private List<GroupJoinBean> mlist;
	Context content;

	public listview_group_join_peopleAdapter(Context mcontext,List<GroupJoinBean> l_ppic) {
		this.content=mcontext;
	   this.mlist=l_ppic;
	}
	@Override
	public int getCount() {
		return mlist.size();
	}
	/**
	 * Returns the bean type instead of Object, so callers need no cast.
	 */
	@Override
	public GroupJoinBean getItem(int position) {
		return mlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_list_people_item, null);
			holder = new ViewHolder();
			holder.roundimageview_head_pic =(RoundImageView) convertView.findViewById(R.id.roundimageview_head_pic);
			holder.textview_mark =(TextView) convertView.findViewById(R.id.textview_mark);
			holder.textview_name =(TextView) convertView.findViewById(R.id.textview_name);
			holder.textview_release_type_content =(TextView) convertView.findViewById(R.id.textview_release_type_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupJoinBean gb = mlist.get(position);
		mApplication.getInstance().getImageLoader().displayImage(gb.getUserAvatar(), holder.roundimageview_head_pic, mApplication.getInstance().getOptions());
		// A user type of "1" shows the leader label 团长; any other value, or null, shows 沙发.
		if("1".equalsIgnoreCase(gb.getUserType())){
			holder.textview_mark.setText("团长");
		}else{
			holder.textview_mark.setText("沙发");
		}
		
		holder.textview_name.setText(gb.getNickName());
		// Appends 开团 to the join time exactly as given, so a join time of 10:30 shows as "10:30
		// 开团".
		holder.textview_release_type_content.setText(gb.getJoinTime()+" 开团");
		return convertView;
	}
	class ViewHolder {
		RoundImageView roundimageview_head_pic;
		TextView textview_mark;
		TextView textview_name;
		TextView textview_release_type_content;
	}
}
