/*
 * Backs a grid of group-buy items, one GroupLikeBean per cell. getView reuses a recycled cell or
 * inflates a new one and caches its views in a ViewHolder. It fills the cover image, title, price
 * and struck-through market price from the bean at that position. Tapping a cell opens
 * GroupMainDetailActivity with the item's ids. The adapter keeps the caller's list by reference,
 * and setlist swaps it and refreshes the grid.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.GroupLikeBean;
import com.elmedex.community.newactivity.GroupMainDetailActivity;

import java.util.List;

public class MyGroupLikeGridViewAdapter extends BaseAdapter {
	Context mcontext;
	List<GroupLikeBean> imgList;
	public MyGroupLikeGridViewAdapter(Context context,List<GroupLikeBean> seeList)
	{
		this.mcontext = context;
		this.imgList = seeList;
	}
	
	public void setlist(List<GroupLikeBean> mList)
	{
		imgList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is no null check, so the list passed to the constructor or to setlist must not be
		// null before the grid asks for its count.
		return imgList.size();
	}

	@Override
	public Object getItem(int Index) {
		return imgList.get(Index);
	}

	@Override
	public long getItemId(int Index) {
		return Index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_grid_like_item, null);
			holder = new ViewHolder();
			holder.imageview_like_pic = (ImageView) convertView.findViewById(R.id.imageview_like_pic);
			holder.textview_group_name = (TextView) convertView.findViewById(R.id.textview_group_name);
			holder.textview_group_price = (TextView) convertView.findViewById(R.id.textview_group_price);
			holder.textview_group_market_price = (TextView) convertView.findViewById(R.id.textview_group_market_price);
			// Storing the holder as the view's tag lets a recycled cell skip the findViewById
			// lookups on later binds.
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		mApplication.getInstance().getImageLoader().displayImage(
				imgList.get(position).getGbCover(), holder.imageview_like_pic,
				mApplication.getInstance().getOptions());
		holder.textview_group_name.setText(imgList.get(position).getGbTitle());
		
		holder.textview_group_price.setText("￥"+imgList.get(position).getGbGbPrice());
		holder.textview_group_market_price.setText("￥"+imgList.get(position).getGbMarketPrice()+"");				
		// setPaintFlags replaces the whole flag set with just the strike-through flag. It runs on
		// every bind, so each cell keeps the line.
		holder.textview_group_market_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		
		 //点击每一条都跳转至新的activity的点击事件
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new listener is attached on every bind, so it captures the cell's current
				// position. The bean is read from imgList at click time, so after setlist the
				// position indexes the new list.
				Intent intent = new Intent();
				intent.setClass(mcontext, GroupMainDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("groupBuyBaseId", imgList.get(position).getGroupBuyBaseId());
				b.putString("shop", imgList.get(position).getShopId());
				intent.putExtras(b);
				mcontext.startActivity(intent);
				
			}
		});
		
		return convertView;
	}
	
	class  ViewHolder{
		ImageView imageview_like_pic;
		TextView textview_group_name;
		TextView textview_group_price;
		TextView textview_group_market_price;
		
	}

}
