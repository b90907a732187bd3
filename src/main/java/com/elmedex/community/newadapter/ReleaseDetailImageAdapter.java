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
 * 闲置详情图片列表适配器，图片竖向排列，点击图片回调位置
 */
public class ReleaseDetailImageAdapter extends BaseAdapter {

	private List<String> imageList;
	private OnMyClickListener listener;

	public ReleaseDetailImageAdapter(List<String> imageList) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nbh_item_detail_image, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.nbh_detail_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mApplication.getInstance().getImageLoader().displayImage(imageList.get(position), holder.image, mApplication.getInstance().getOptions());
		// 点击图片查看大图
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClickItem(position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}

	//回调接口
	public interface OnMyClickListener {
		void onClickItem(int position);
	}

	public void setOnMyClickListener(OnMyClickListener listener) {
		this.listener = listener;
	}
}
