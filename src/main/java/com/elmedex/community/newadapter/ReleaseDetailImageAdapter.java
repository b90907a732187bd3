/*
 * Image adapter for the idle-item detail screen. It passes its own layout and image id to
 * MyGridViewAdapter, which inflates and binds each image. It then adds a tap handler that reports
 * the image's position to the listener set with setOnMyClickListener.
 */
package com.elmedex.community.newadapter;

import android.view.View;
import android.view.ViewGroup;

import com.elmedex.community.activity.R;

import java.util.List;

/**
 * 闲置详情图片列表适配器，图片竖向排列，点击图片回调位置；
 * 图片的显示沿用 MyGridViewAdapter
 */
public class ReleaseDetailImageAdapter extends MyGridViewAdapter {

	private OnMyClickListener listener;

	public ReleaseDetailImageAdapter(List<String> imageList) {
		super(imageList, R.layout.nbh_item_detail_image, R.id.nbh_detail_image);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The parent binds the image and stores the ViewHolder tag, which is read back next to
		// reach the ImageView.
		convertView = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// 点击图片查看大图
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The handler is replaced on every bind so recycled cells report their current
				// position; the listener must be set before the first tap.
				listener.onClickItem(position);
			}
		});
		return convertView;
	}

	//回调接口
	public interface OnMyClickListener {
		void onClickItem(int position);
	}

	public void setOnMyClickListener(OnMyClickListener listener) {
		this.listener = listener;
	}
}
