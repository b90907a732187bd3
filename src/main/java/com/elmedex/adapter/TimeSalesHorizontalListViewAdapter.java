/*
 * Feeds a horizontal row of time-slot cells from a list of SYW_CrazyBuyBean, each showing the slot
 * name with a "场" suffix and its description. One cell at a time is highlighted: mIndex holds its
 * position, getView colors and selects that cell, and a click on any cell moves mIndex there and
 * rebinds every visible cell.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.SYW_CrazyBuyBean;

import java.util.List;

public class TimeSalesHorizontalListViewAdapter extends BaseAdapter{

	private List<SYW_CrazyBuyBean> list;
	private Context context;
	/**
	 * Width in pixels for the time label. It is 0 until setWidth is called, and it is applied only
	 * when a cell view is first inflated, so recycled cells keep the width they were created with.
	 */
	private int width;
	
	private int mIndex=0;// 当前需要高亮显示的这一项

	public void setWidth(int width){
		this.width = width;
		notifyDataSetChanged();
	}
	public TimeSalesHorizontalListViewAdapter(List<SYW_CrazyBuyBean> list,Context context){
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, since it is read without a check
		// here and in getView.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			holder = new MyViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_hlistview, null);
			
			holder.tv_time = (TextView) convertView.findViewById(R.id.time);
			holder.tv_active = (TextView) convertView.findViewById(R.id.active);
			holder.ll=(LinearLayout) convertView.findViewById(R.id.h_ll);
			
			// The height stays MATCH_PARENT while the width is replaced with the width field.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			params.width=width;
			holder.tv_time.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		
		holder.tv_time.setText(list.get(position).getTimeName()+"场");
		holder.tv_active.setText(list.get(position).getTimeDesc());
		
		
		if(mIndex==position){
			holder.tv_time.setTextColor(Color.parseColor("#F0F0F0"));
			holder.tv_active.setTextColor(Color.parseColor("#F0F0F0"));
			convertView.setSelected(true);
		}else{
			holder.tv_time.setTextColor(Color.parseColor("#97938e"));
			holder.tv_active.setTextColor(Color.parseColor("#97938e"));
			convertView.setSelected(false);
			
		}
		
		// The listener is replaced on every bind so that it captures this call's position, not the
		// position the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					mIndex=position;
					// Rebinding all cells repaints the previously highlighted cell in grey and the
					// newly tapped one in the light color.
					notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class MyViewHolder {
		public TextView tv_time;
		public TextView tv_active;
		public LinearLayout ll;
	}
}
