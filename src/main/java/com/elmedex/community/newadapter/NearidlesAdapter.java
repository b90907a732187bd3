/*
 * Adapter for the nearby second-hand listings. Each row shows a cover image, the name, the browse
 * count, content, community, time and a price area. Tapping a row opens
 * NeighboridleDetailsNewActivity for that topic. When isScroll is set through setScroll, each
 * bound row slides into place from the direction of scrolling. mLastIndex, which holds the last
 * bound position, decides that direction.
 */
package com.elmedex.community.newadapter;

import android.animation.ObjectAnimator;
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
import com.elmedex.community.bean.NearIdleBean;
import com.elmedex.community.fragment.BuyFragment;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;

import java.util.List;

public class NearidlesAdapter extends BaseAdapter
{

	private Context content;
	private List<NearIdleBean> l_lay;
	private BuyFragment buy;
    public NearidlesAdapter(Context context,List<NearIdleBean> list)
    {
    	this.content = context;
    	this.l_lay = list;
    }
	public  void setList(List<NearIdleBean> list){
    	 this.l_lay = list;
    	notifyDataSetChanged();
    }
	@Override
	public int getCount()
	{
		// There is no null check, so the constructor or setList must supply a non-null list.
		return l_lay.size();
	}

	@Override
	public NearIdleBean getItem(int Index)
	{
		return l_lay.get(Index);
	}

	@Override
	public long getItemId(int Index)
	{
		return Index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_for_near_idle, null);
		    holder = new ViewHolder();
			
		    holder.imageview_goods_pic  = (ImageView) convertView.findViewById(R.id.imageview_goods_pic);
		    holder.TextView_goods_name=(TextView)convertView.findViewById(R.id.TextView_goods_name);
		    holder.TextView_goods_look_num=(TextView)convertView.findViewById(R.id.TextView_goods_look_num);
		    holder.textview_address=(TextView)convertView.findViewById(R.id.textview_address);
		    holder.textview_goods_content=(TextView)convertView.findViewById(R.id.textview_goods_content);
		    holder.textview_new_price=(TextView)convertView.findViewById(R.id.textview_new_price);
		    holder.textview_old_price=(TextView)convertView.findViewById(R.id.textview_old_price);
		    holder.textview_address=(TextView)convertView.findViewById(R.id.textview_address);
		    holder.textview_time=(TextView)convertView.findViewById(R.id.textview_time);
		    
			convertView.setTag(holder);
		}	
		else
		{
			 holder = (ViewHolder) convertView.getTag();
		}
		
		NearIdleBean bean=l_lay.get(position);
		
		// The stored cover value is a path that gets appended to a fixed host prefix to form the
		// image URL.
		mApplication.getInstance().getImageLoader().displayImage("http://forum.example"+bean.getCover(), holder.imageview_goods_pic, mApplication.getInstance().getOptions());
        System.out.println("bean.getGoods_name()==="+bean.getGoods_name());
		   holder.TextView_goods_name.setText(bean.getGoods_name());
		   // The browse count gets the label "浏览：", so 12 shows as "浏览：12".
		   holder.TextView_goods_look_num.setText("浏览："+bean.getBrowse_nums());
		   holder.textview_goods_content.setText(bean.getTopic_content());
		   holder.textview_address.setText(bean.getCommunity_name());
		   holder.textview_time.setText(bean.getAdd_time());
		   
		   // Only topic type "3" with trade type "1" shows a real price and a struck market price,
		   // each with the suffix "元". Every other combination shows the trade description
		   // instead. Both getters must return non-null, or equalsIgnoreCase throws.
		   if(bean.getTopic_type().equalsIgnoreCase("3")){
			   if(bean.getTrade_type().equalsIgnoreCase("1")){
				   holder.textview_new_price.setText(bean.getGoods_real_price()+"元");
				   holder.textview_old_price.setText(bean.getGoods_market_price()+"元");
				   // setFlags on the paint replaces its flags with strike-through alone.
				   holder.textview_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   
				   holder.textview_old_price.setVisibility(View.VISIBLE);
			   }else{
				   holder.textview_new_price.setText(bean.getTrade_desc());
				   // INVISIBLE keeps the old-price slot's space, so the layout does not shift
				   // between rows that have a market price and rows that don't.
				   holder.textview_old_price.setVisibility(View.INVISIBLE);
			   }						
		   }else{
			        holder.textview_new_price.setText(bean.getTrade_desc());
					holder.textview_old_price.setVisibility(View.INVISIBLE);	
		   }
		   

		   convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(content, NeighboridleDetailsNewActivity.class);
					Bundle b = new Bundle();
					b.putString("topic_id", l_lay.get(position).getTopic_id());
					// show_type is always "2" from this list. The detail screen receives it with
					// the topic id.
					b.putString("show_type", "2");
					intent.putExtras(b);
					content .startActivity(intent);
				}
			});
		    
		   // translationY is in pixels. If the last bound row was 5 and this is 6, the row starts
		   // 80 px lower and slides up to 0 over 300 ms. Moving from 6 back to 5 starts it 80 px
		   // higher.
		   if (isScroll) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(convertView, "translationY", 
						mLastIndex < position ? 80 : -80, 0).setDuration(300);
				animator.start();
			}
			// This is updated on every bind, even when no animation runs, so the direction stays
			// right once scrolling animation is turned on.
			mLastIndex = position;
		    
		return convertView;
	}
	class  ViewHolder{
		ImageView imageview_goods_pic;
		TextView TextView_goods_name;
		TextView TextView_goods_look_num;
		TextView textview_address;
		TextView textview_goods_content;
		TextView textview_new_price;
		TextView textview_old_price;
		TextView textview_time;
		
		
	}
	/**
	 * This is set from outside through setScroll. It is read only in getView.
	 */
	private boolean isScroll;
	/**
	 * This holds the position bound most recently, and it starts at 0.
	 */
	private int mLastIndex;
	public interface OnMyClickListener {
		void onMyClick(View v, int pos);
		void onMyClickItem();
	}
	public boolean isScroll() {
		return isScroll;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}


}
