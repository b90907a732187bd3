/*
 * Grid adapter for activity categories: each cell shows a cover image and a title taken from a
 * FoundTopnewsBean. The adapter reuses a ViewHolder stored in the cell's tag. getView casts the
 * result of the inherited getItem to FoundTopnewsBean, so the data set must hold only that type.
 * Taps on a cell pass the cell's position to the listener registered through
 * OnMyClickListener(...), which must be set before the first tap.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.FoundTopnewsBean;

/**
 * 活动分类网格适配器，每格显示分类图片和名称，点击回调位置；
 * 数据的保存与取用（setData、getCount、getItem）沿用活动列表的 FoundListAdapter
 */
public class FoundGridAdapter extends FoundListAdapter {
	private Context mContext;
	private OnMyClickListener listener;

	public FoundGridAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// Newly inflated cells cache their views in the holder, so recycled cells skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nbh_item_found_grid, null);
			holder.found_grid_iv = (ImageView) convertView.findViewById(R.id.nbh_found_grid_iv);
			holder.found_grid_tv = (TextView) convertView.findViewById(R.id.nbh_found_grid_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FoundTopnewsBean bean = (FoundTopnewsBean) getItem(position);
		mApplication.getInstance().getImageLoader().displayImage(bean.getCover(), holder.found_grid_iv, mApplication.getInstance().getOptions());
		holder.found_grid_tv.setText(bean.getTitle());
		// 点击分类
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onGrid(position);
			}
		});
		return convertView;
	}

	/**
	 * Despite its name, this is the setter for the tap callback.
	 */
	public void OnMyClickListener(OnMyClickListener listener) {
		this.listener = listener;
	}

	public interface OnMyClickListener {
		void onGrid(int position);
	}

	class ViewHolder {
		ImageView found_grid_iv;
		TextView found_grid_tv;
	}
}
