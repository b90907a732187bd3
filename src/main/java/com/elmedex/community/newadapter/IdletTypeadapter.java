/*
 * Lists idle-item categories, showing each category's picture, name and description. A row tap
 * sends its position to the OnMyClickListener set through setOnMyClickListener.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.ReleaseIdleBean;

import java.util.List;

public class IdletTypeadapter extends BaseAdapter {
	private Context context;
	private OnMyClickListener listener;
	private List<ReleaseIdleBean> l_str;
	public IdletTypeadapter(Context context,List<ReleaseIdleBean> l_str) {
		this.context=context;
		this.l_str=l_str;
	}
	@Override
	public int getCount() {
		return l_str.size();
	}

	@Override
	public Object getItem(int item) {
		// getItem returns the position itself, not the ReleaseIdleBean at it. Callers needing the
		// bean must read it from their own list.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Reuses the cached holder or inflates adapter_urgent, then binds all three views from the
	 * bean at position on every call so recycled rows are fully overwritten.
	 */
	@Override
	public View getView(final int position, View contentview, ViewGroup parent) {
		ViewHolder holder =null;
		if(contentview==null){
			holder =new ViewHolder();
			contentview =LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_urgent, null);
			holder.imageview_pic=(ImageView) contentview.findViewById(R.id.imageview_pic);
			holder.textview_name=(TextView) contentview.findViewById(R.id.textview_name);
			holder.textview_des=(TextView) contentview.findViewById(R.id.textview_des);
			contentview.setTag(holder);
		}else{
			holder =(ViewHolder) contentview.getTag();
		}
		holder.textview_name.setText(l_str.get(position).getTopicCateName());
		holder.textview_des.setText(l_str.get(position).getTopicCateDesc());
		mApplication.getInstance().getImageLoader().displayImage(l_str.get(position).getTopicCatePic(), holder.imageview_pic, mApplication.getInstance().getOptions());
		// The handler is replaced on each bind to carry the current position. setOnMyClickListener
		// must be called before any tap, because the listener is used without a check.
		contentview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClickItem(position);
			}
		});
		return contentview;
	}
	
	public void setOnMyClickListener(OnMyClickListener l){
		this.listener=l;
		
		
	}
	public interface OnMyClickListener{
		void onClickItem(int id);
	}
	
	class ViewHolder{
		ImageView imageview_pic;
		TextView textview_name;
		TextView textview_des;
	}

}
