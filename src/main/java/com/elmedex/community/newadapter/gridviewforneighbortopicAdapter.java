/*
 * Shows a list of image addresses as a grid, loading each one into its cell's ImageView through
 * the application's image loader with the shared display options. No click handling is attached,
 * and the cell's TextView is looked up but left unchanged.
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

import java.util.List;

public class gridviewforneighbortopicAdapter extends BaseAdapter {
	private Context context;
	private List<String> l_img;
	
	public gridviewforneighbortopicAdapter(Context mcontent,List<String> l_imags) {
		context = mcontent;
		this.l_img = l_imags;

	}

	@Override
	public int getCount() {
		return l_img.size();
	}

	@Override
	public Object getItem(int item) {
		return l_img.get(item);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classify_gv, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.adapter_classify_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.adapter_classify_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			
		// The string at this position is used as the image address, and it is loaded again on
		// every bind, so a recycled cell switches to the new image.
		mApplication.getInstance().getImageLoader().displayImage(l_img.get(position), holder.iv,mApplication.getInstance().getOptions());

		return convertView;
	}
	/**
	 * Holds the cell's two views after the first inflate, so recycled cells skip findViewById.
	 */
	class ViewHolder {
		ImageView iv;
		TextView tv;
		
	}


}
