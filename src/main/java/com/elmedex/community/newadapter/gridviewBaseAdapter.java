/*
 * Feeds a grid of image URLs. Each cell inflates a single ImageView and passes the URL at its
 * position to the application's shared image loader, using the app-wide display options. The list
 * is held by reference, so the count and contents follow whatever the caller's list holds when the
 * grid asks.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;

import java.util.List;

/**
 * 邻里帖子图片适配器，每项显示一张网络图片
 */
public class gridviewBaseAdapter extends BaseAdapter {
	Context content;
	private List<String> l_image;

	public gridviewBaseAdapter(Context content, List<String> l_image) {
		this.content = content;
		this.l_image = l_image;
	}

	@Override
	public int getCount() {
		return l_image.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the URL string itself, so callers can read it without a cast.
		return l_image.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reused cells keep their ViewHolder in the tag; only new cells pay for inflation and
		// lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(content).inflate(R.layout.nbh_item_grid_image, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.nbh_grid_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, including recycled cells, so a reused cell is pointed at its new
		// URL.
		mApplication.getInstance().getImageLoader().displayImage(l_image.get(position), holder.image, mApplication.getInstance().getOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}
}
