package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.FoundTopnewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动分类网格适配器，每格显示分类图片和名称，点击回调位置
 */
public class FoundGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<FoundTopnewsBean> list = new ArrayList<FoundTopnewsBean>();
	private OnMyClickListener listener;

	public FoundGridAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<FoundTopnewsBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nbh_item_found_grid, null);
			holder.found_grid_iv = (ImageView) convertView.findViewById(R.id.nbh_found_grid_iv);
			holder.found_grid_tv = (TextView) convertView.findViewById(R.id.nbh_found_grid_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mApplication.getInstance().getImageLoader().displayImage(list.get(position).getCover(), holder.found_grid_iv, mApplication.getInstance().getOptions());
		holder.found_grid_tv.setText(list.get(position).getTitle());
		// 点击分类
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onGrid(position);
			}
		});
		return convertView;
	}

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
