/*
 * Adapter that shows one network image per grid cell from a list of image addresses, using the
 * app-wide image loader. The public constructor uses the default cell layout, while the protected
 * one lets a subclass supply its own layout and image view id. getView stores the found ImageView
 * in a ViewHolder tag that subclasses can read back after calling super.getView.
 */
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
 * 话题/评论图片网格适配器，每格显示一张网络图片；
 * 闲置详情的 ReleaseDetailImageAdapter 继承它，只换了每格的布局并加上点击
 */
public class MyGridViewAdapter extends BaseAdapter {

	private List<String> imageList;
	private int layoutId;// 每格的布局
	private int imageId;// 布局中的图片

	public MyGridViewAdapter(List<String> imageList) {
		// The default cell layout and the image view inside it.
		this(imageList, R.layout.nbh_item_grid_image, R.id.nbh_grid_image);
	}

	/**
	 * imageId has to be an ImageView inside layoutId; otherwise the holder's image is null.
	 */
	protected MyGridViewAdapter(List<String> imageList, int layoutId, int imageId) {
		this.imageList = imageList;
		this.layoutId = layoutId;
		this.imageId = imageId;
	}

	@Override
	public int getCount() {
		// The list is held by reference and must not be null; an empty list shows no cells.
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
			// Cells inflate from layoutId, so a subclass's layout applies to every new cell.
			convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(imageId);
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
