/*
 * Lists promotion activities with a cover image and a name from a list of CommonBean. setScroll is
 * fed the scroll state. While scrolling, getView binds only the names and skips image loading. The
 * switch from scrolling to idle triggers one redraw, so the skipped covers are loaded then.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;

import java.util.List;

/**
 * 优惠促销活动列表：活动图片和活动名称。滑动中不加载图片，停止后刷新加载。
 *
 */
public class SalesAdapter extends BaseAdapter {

	private List<CommonBean> mList;
	/** 列表是否正在滑动 */
	private boolean isScroll = false;

	/*** 刷新 */
	public void setData(List<CommonBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	public void setScroll(boolean isScroll) {
		// Only the change from true to false redraws. Repeated false values, or any change to
		// true, cause no redraw.
		boolean wasScroll = this.isScroll;
		this.isScroll = isScroll;
		// 停止滑动后加载滑动时跳过的图片
		if (wasScroll && !isScroll) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CommonBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.sa_item_sales, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.sa_sales_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.sa_sales_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommonBean bean = mList.get(position);
		holder.tv.setText(bean.getPaActivityName());
		// While scrolling, a recycled row keeps its previous cover until the idle redraw replaces
		// it.
		if (!isScroll) {
			mApplication.getInstance().getImageLoader().displayImage(bean.getPaCover(), holder.iv, mApplication.getInstance().getOptions());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv;// 活动图片
		TextView tv;// 活动名称
	}

}
