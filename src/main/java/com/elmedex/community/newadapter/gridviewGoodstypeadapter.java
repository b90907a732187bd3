/*
 * Fills a grid of goods types from a list of maps, each giving a "name" and a "pic" image address,
 * and loads the picture through the application's shared image loader. A position-to-Boolean map
 * from the caller decides which cell gets the highlighted background. Cell taps pass the position
 * to the listener registered with setOnMyClickListener.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class gridviewGoodstypeadapter extends BaseAdapter{
	private Context context;
	/**
	 * Each map needs non-null "name" and "pic" values, because getView calls toString on both.
	 */
	private List<HashMap<String, Object>> l_maps;
	/**
	 * Keyed by position, with an entry required for every position; true gives the
	 * background_default colour and false gives white.
	 */
	private Map<Integer, Boolean> bMap;
	
	public gridviewGoodstypeadapter(Context context,
			List<HashMap<String, Object>> l_map,Map<Integer, Boolean> bMap) {
		this.context = context;
		l_maps = l_map;
		this.bMap = bMap;
	}

	@Override
	public int getCount() {
		return l_maps.size();
	}

	@Override
	public Object getItem(int item) {
		return l_maps.get(item);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_type, null);
			
			holder.imageview_goods_pic = (ImageView) convertView.findViewById(R.id.imageview_goods_pic);
			holder.textview_goods_name = (TextView) convertView.findViewById(R.id.textview_goods_name);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// toString lets a value of any type be shown as the name; a numeric value 12, for example,
		// shows as "12".
		holder.textview_goods_name.setText(l_maps.get(position).get("name").toString());
		mApplication.getInstance().getImageLoader().displayImage(l_maps.get(position).get("pic").toString(), holder.imageview_goods_pic, mApplication.getInstance().getOptions());
		
		//判断是否选中
		if(bMap.get(position)){
			holder.relativeLayout.setBackgroundColor(parent.getResources().getColor(R.color.background_default));
		}else{
			holder.relativeLayout.setBackgroundColor(parent.getResources().getColor(R.color.white));
		}
		
		// Registered again on each bind, so a click reports this cell's position rather than the
		// one the view was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onClickItem(position);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		ImageView imageview_goods_pic;
		TextView textview_goods_name;
		RelativeLayout relativeLayout;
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
