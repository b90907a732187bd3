/*
 * Uses the same row layout as the group image list but is backed by a String array of image URLs.
 * Because the array is private and has no setter, the row count is fixed by its length at
 * construction. Each bind passes the URL at its position to the shared image loader with the
 * app-wide display options.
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

/**
 * 闲置详情图片列表适配器，每行显示一张网络图片
 */
public class listviewforidledetailadapter extends BaseAdapter {
	Context content;
	private String[] imgs;

	public listviewforidledetailadapter(Context content, String[] imgs) {
		this.content = content;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		// An empty array yields no rows.
		return imgs.length;
	}

	@Override
	public String getItem(int position) {
		// The position must lie between 0 and length-1; the ListView only asks for positions in
		// that range.
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(content).inflate(R.layout.nbh_item_detail_image, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.nbh_detail_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so a reused row is pointed at the URL for its new
		// position.
		mApplication.getInstance().getImageLoader().displayImage(imgs[position], holder.image, mApplication.getInstance().getOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}
}
