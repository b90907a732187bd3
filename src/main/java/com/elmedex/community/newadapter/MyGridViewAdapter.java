package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;

import java.util.List;

/**
 * 话题/评论图片网格适配器，每格显示一张网络图片
 */
public class MyGridViewAdapter extends BaseAdapter {

	private List<String> imageList;

	public MyGridViewAdapter(List<String> imageList) {
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nbh_item_grid_image, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.nbh_grid_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 图片
		mApplication.getInstance().getImageLoader().displayImage(imageList.get(position), holder.image, mApplication.getInstance().getOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}
}
