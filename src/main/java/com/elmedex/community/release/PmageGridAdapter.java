/*
 * Fills a grid with local images from a list of ImageItem, for picking a single image. It shows no
 * selection state and reports only the tapped position to the OnItemClickListener given to
 * setOnItemClickListener. It uses the same cell layout as the multi-select grid but binds only the
 * image view.
 */
package com.elmedex.community.release;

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
 * 相册图片单选网格适配器，点击一张图片回调其位置
 */
public class PmageGridAdapter extends BaseAdapter {

	private Context context;
	private List<ImageItem> dataList;
	private OnItemClickListener listener;

	public PmageGridAdapter(Context context, List<ImageItem> list) {
		this.context = context;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The Holder in the view tag lets a recycled cell skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.nbh_item_image_grid, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.nbh_image_grid_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 本地图片
		mApplication.getInstance().getImageLoader().displayImage("file://" + dataList.get(position).imagePath, holder.iv, mApplication.getInstance().getOptions());
		// Rebound on every call, so the captured position is the one this recycled cell now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemClick(position);
			}
		});
		return convertView;
	}

	class Holder {
		private ImageView iv;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
