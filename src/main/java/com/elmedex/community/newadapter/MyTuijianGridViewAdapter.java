/*
 * Adapter for recommended second-hand items: it shows each TuijianBean's cover image in the shared
 * single-image cell layout, reusing cells through a ViewHolder kept in the view tag. The list is
 * held by reference and its size alone sets the number of cells. This adapter adds no click
 * handling of its own.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.TuijianBean;

import java.util.List;

/**
 * 推荐闲置横向网格适配器，每格显示闲置封面
 */
public class MyTuijianGridViewAdapter extends BaseAdapter {

	private List<TuijianBean> list;

	public MyTuijianGridViewAdapter(List<TuijianBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives no cells.
		return list.size();
	}

	@Override
	public TuijianBean getItem(int position) {
		return list.get(position);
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
			holder.cover = (ImageView) convertView.findViewById(R.id.nbh_grid_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 封面
		mApplication.getInstance().getImageLoader().displayImage(list.get(position).getCover(), holder.cover, mApplication.getInstance().getOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView cover;
	}
}
