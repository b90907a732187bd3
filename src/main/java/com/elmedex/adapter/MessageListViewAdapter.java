/*
 * Shows a list of exactly fifteen message rows from the syw_message_listview_item layout, each
 * bound to the same fixed type label, time, content, text colours and icon. No data source is
 * read. getItem returns null and every id is 0. setOnItemClick only stores the given listener.
 */
package com.elmedex.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;

public class MessageListViewAdapter extends BaseAdapter {

	/**
	 * A single holder field shared by all rows; each getView call overwrites it before binding.
	 */
	private ViewHolder holder;
	private onItemClickListener oo;
	
	
	
	public interface onItemClickListener{
		void jumping(int position);
	}
	@Override
	public int getCount() {
		// The row count is a constant and does not depend on any data.
		return 15;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row; the holder is kept in the tag so later
		// binds skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.syw_message_listview_item, null);
			holder	=new ViewHolder();
			holder.type=(TextView) convertView.findViewById(R.id.the_commnuity_activity);
			holder.time=(TextView) convertView.findViewById(R.id.the_commnuity_activity_time);
			holder.content=(TextView) convertView.findViewById(R.id.the_commnuity_activity_content);
			holder.icon=(ImageView) convertView.findViewById(R.id.the_message_icon);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Every position gets identical text, colours and icon; colours are parsed from hex
		// strings.
		holder.type.setText("社区活动");
		holder.type.setTextColor(Color.parseColor("#009acd"));
		holder.time.setText("2046-12-20");
		holder.content.setText("王晓华当里个当当里个当王晓华当里个当当里个当王晓华当里个当当里个当王晓华当里个当当里个当王晓华当里个当当里个当王晓华当里个当当里个当王晓华当里个当当里个当王晓华当里个当当里个当王晓华当里个当当里个当王晓华当里个当当里个当");
		holder.time.setTextColor(Color.parseColor("#666666"));
		holder.content.setTextColor(Color.parseColor("#666666"));
		holder.icon.setImageResource(R.drawable.yilingqu);
		
		
		
		return convertView;
	}
	
	
	
	class ViewHolder{
		TextView type;
		TextView time;
		TextView content;
		ImageView icon;
	}

	/**
	 * Stores the listener in the oo field.
	 */
	public void setOnItemClick(onItemClickListener oo) {
		this.oo=oo;
	}




}
