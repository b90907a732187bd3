/*
 * Binds a list of plain strings into single-text rows for the community-switch popup, and setData
 * redraws. The adapter treats every entry alike, so any special row comes from the list the caller
 * passes in.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.community.activity.R;

import java.util.List;

/**
 * 首页切换小区弹窗的列表：每行一个小区名称，最后一行为"社区管理"
 *
 */
public class YLXBlanceAdapter1 extends BaseAdapter {

	/**
	 * This is null until setData, and getCount returns zero until then.
	 */
	private List<String> mList;

	public void setData(List<String> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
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
					R.layout.sa_item_blance1, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.sa_blance1_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The string is shown as given, with no formatting.
		holder.tv.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}

}
