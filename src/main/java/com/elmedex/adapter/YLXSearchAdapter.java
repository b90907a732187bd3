/*
 * Turns a list of YLXSearchBean into single-text tag cells that show each bean's tag name. setData
 * replaces the list and redraws, and a null list yields no cells. Recycled views keep their
 * TextView in a ViewHolder in the view's tag, so scrolling rebinds only the text.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.YLXSearchBean;

import java.util.List;

/**
 * 搜索页热门标签
 *
 */
public class YLXSearchAdapter extends BaseAdapter {

	/**
	 * This is null before the first setData.
	 */
	private List<YLXSearchBean> mList;

	/*** 刷新 */
	public void setData(List<YLXSearchBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public YLXSearchBean getItem(int position) {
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
					R.layout.sa_item_search, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.sa_search_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(mList.get(position).getTagName());
		return convertView;
	}

	class ViewHolder {
		TextView tv;// 标签名称
	}

}
