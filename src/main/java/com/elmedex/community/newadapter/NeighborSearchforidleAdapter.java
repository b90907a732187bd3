/*
 * Shows LayListBean idle-goods items in adapter_for_idle rows with cover image, goods name, price
 * description and community name. A tap opens NeighboridleDetailsNewActivity with the item's
 * topic_id and show_type "2". Rows are recycled through a ViewHolder stored in the tag. When
 * setScroll(true) is on, each bind slides the row in from the direction of travel, judged by
 * mLastIndex from the previous bind.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.LayListBean;
import com.elmedex.community.fragment.BuyFragment;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;

import java.util.List;

public class NeighborSearchforidleAdapter extends BaseAdapter {
	
	private Context content;
	/**
	 * Held by reference to the caller's list, so the caller must call notifyDataSetChanged after
	 * changing it.
	 */
	private List<LayListBean> l_lay;
	/**
	 * Position of the previous bind, starting at 0, compared with the next position to choose the
	 * slide direction.
	 */
	private int mLastIndex;
	private boolean isScroll;
	private BuyFragment buy;
	public NeighborSearchforidleAdapter (Context context,List<LayListBean> l_lay){
		this.content=context;
		this.l_lay=l_lay;
	}
	@Override
	public int getCount() {
		return l_lay.size();
	}

	@Override
	public LayListBean getItem(int position) {
		return l_lay.get(position);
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
					R.layout.adapter_for_idle, null);
			holder = new ViewHolder();
			holder.imageview_idle_head=(ImageView) convertView.findViewById(R.id.imageview_idle_head);
			holder.textview_name=(TextView)convertView.findViewById(R.id.textview_name);
			holder.imageview_sex=(ImageView)convertView.findViewById(R.id.imageview_sex);
			holder.textview_address=(TextView)convertView.findViewById(R.id.textview_address);
			holder.textview_price=(TextView)convertView.findViewById(R.id.textview_price);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LayListBean bean=l_lay.get(position);
		System.out.println("bean.getCover()===" + bean.getCover());
		  // The cover URL is loaded asynchronously into the recycled image view with the
		  // application's shared display options.
		  mApplication.getInstance().getImageLoader()
			.displayImage(
					bean.getCover(),
					holder.imageview_idle_head, mApplication.getInstance()
							.getOptions());
		System.out.println("bean.getGoods_name()===" + bean.getGoods_name());
		holder.textview_name.setText(bean.getGoods_name());
		holder.textview_price.setText(bean.getPrice_desc());
		holder.textview_address.setText(bean.getCommunity_name());
		
		// The listener is replaced on every bind and reads topic_id from the list at click time,
		// so it follows whatever item is at that position then.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(content, NeighboridleDetailsNewActivity.class);
				Bundle b=new Bundle();
				b.putString("topic_id", l_lay.get(position).getTopic_id());
				b.putString("show_type", "2");
				intent.putExtras(b);
				content.startActivity(intent);
			}
		});
		// A later position starts the row 80 px lower; an earlier or equal one starts 80 px
		// higher. Then it animates to 0 over 300 ms, so going from 3 to 4 gives +80 and from 4 to
		// 3 gives -80.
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
		// Recorded after the direction check so the next bind compares against this position.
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
	class ViewHolder {
		ImageView imageview_idle_head;
		TextView textview_name;
		ImageView imageview_sex;
		TextView textview_address;
		TextView textview_price;
	}
	
	/**
	 * Two callbacks: onMyClickItem for a tap on a whole item, onMyClick for a tap on a view inside
	 * an item, along with that item's position.
	 */
	public interface OnMyClickListener {
		
	    void onMyClickItem(); //默认点击事件处理Item

	    void onMyClick(View v, int position); //自定义Item中的View点击事件处理
	}

}
