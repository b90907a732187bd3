/*
 * Fills a grid with local images from a list of ImageItem, and draws each cell's check mark and
 * border from the item's isSelected flag. The adapter never changes the selection itself. A tap
 * passes the cell's image, check-mark and text views, plus the position, to the
 * OnItemClickListener given to setOnItemClickListener. That listener updates the flag and the
 * views, and it must be set before the first tap.
 */
package com.elmedex.community.release;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;

import java.util.List;

/**
 * 相册图片多选网格适配器。选中状态由 ImageItem.isSelected 决定，点击交给 OnItemClickListener 处理
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private List<ImageItem> dataList;
	private Handler mHandler;
	private OnItemClickListener listener;

	public ImageGridAdapter(Context context, List<ImageItem> list, Handler mHandler) {
		this.context = context;
		this.dataList = list;
		this.mHandler = mHandler;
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
		final Holder holder;
		// A recycled cell keeps its Holder in the view tag, so the three findViewById lookups run
		// only once per inflated cell.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.nbh_item_image_grid, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.nbh_image_grid_image);
			holder.selected = (ImageView) convertView.findViewById(R.id.nbh_image_grid_selected);
			holder.text = (TextView) convertView.findViewById(R.id.nbh_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		// 本地图片
		mApplication.getInstance().getImageLoader().displayImage("file://" + item.imagePath, holder.iv, mApplication.getInstance().getOptions());
		// Both branches set the state explicitly because a recycled cell may still show the
		// previous item's selection.
		if (item.isSelected) {
			holder.selected.setImageResource(R.drawable.icon_data_select);
			holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.selected.setImageDrawable(null);
			holder.text.setBackgroundColor(Color.TRANSPARENT);
		}
		// A new click listener is bound on every call, so the captured position and holder match
		// the item now shown in this cell.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemClick(holder.iv, position, holder.selected, holder.text);
			}
		});
		return convertView;
	}

	/**
	 * Caches the child views of one cell.
	 */
	class Holder {
		private ImageView iv;
		private ImageView selected;
		private TextView text;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}

	/**
	 * 点击回调：图片、位置、选中标记、选中边框
	 */
	public interface OnItemClickListener {
		/**
		 * text is the view that carries the selection border.
		 */
		void onItemClick(ImageView image, int position, ImageView selected, TextView text);
	}
}
