/*
 * Lists image URLs one below another. Each row uses the detail image layout, and the shared image
 * loader fetches its URL with the app-wide options. The adapter reads the caller's list by
 * reference each time a count or an item is requested.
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
 * 团购商品图片列表适配器，图片竖向排列
 */
public class group_image_listadapter extends BaseAdapter {
	Context content;
	private List<String> imageList;

	public group_image_listadapter(Context content, List<String> imageList) {
		this.content = content;
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		// The count follows the list's current size, so items the caller adds appear after
		// notifyDataSetChanged.
		return imageList.size();
	}

	@Override
	public String getItem(int position) {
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
			// Reused rows skip inflation and take their holder from the tag.
			convertView = LayoutInflater.from(content).inflate(R.layout.nbh_item_detail_image, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.nbh_detail_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, so a recycled row switches to the URL at its new position.
		mApplication.getInstance().getImageLoader().displayImage(imageList.get(position), holder.image, mApplication.getInstance().getOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}
}
