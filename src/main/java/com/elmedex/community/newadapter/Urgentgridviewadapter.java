/*
 * Shows each ReleaseIdleBean's category name as a text chip, drawn blue when the caller's
 * position-to-Boolean map marks it selected and grey otherwise. Taps are forwarded by position to
 * the listener set through setOnMyClickListener, and the adapter itself never changes the map.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.ReleaseIdleBean;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：紧急程度列表适配器
 */

public class Urgentgridviewadapter extends BaseAdapter{

	private Context context;
	private List<ReleaseIdleBean> list;
	/**
	 * Only read here: the map is keyed by position, and every position from 0 to getCount()-1
	 * needs an entry, because the value from get is unboxed straight to a boolean.
	 */
	private Map<Integer, Boolean> bMap;
	
	public Urgentgridviewadapter(Context context, List<ReleaseIdleBean> list,
			Map<Integer, Boolean> bMap) {
		this.context = context;
		this.list = list;
		this.bMap = bMap;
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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_urgent_item, null);
			holder.textview_urgent = (TextView) convertView.findViewById(R.id.textview_urgent);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
			holder.textview_urgent.setText(list.get(position).getTopic2CateName());
			// Both cases set the background and the text colour, so a recycled chip never keeps
			// the look of its previous position.
			if(bMap.get(position)){
				holder.textview_urgent.setBackgroundResource(R.drawable.release_btn_blue);
				holder.textview_urgent.setTextColor(parent.getResources().getColor(R.color.actionsheet_blue));
			}else{
				holder.textview_urgent.setBackgroundResource(R.drawable.release_btn);
				holder.textview_urgent.setTextColor(parent.getResources().getColor(R.color.text_gray));
			}
		
		// Set again on each bind to capture the current position; the listener must be registered
		// before taps arrive.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClickItem(position);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		//控件
		TextView textview_urgent;
	}
	
	//回调接口
	public interface  OnMyClickListener{
	void onClickItem(int position);
}

	private OnMyClickListener listener;
	public void setOnMyClickListener(OnMyClickListener listener)
	{
		this.listener=listener;
	}
}
