/*
 * Renders shipment tracking entries, each with a time and a description, from a list passed
 * through setData. The colour depends only on the position. The caller must therefore order the
 * list newest first, or the highlight lands on the wrong entry.
 */
package com.elmedex.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.DeliveryBean;

import java.util.List;

/**
 * 物流信息适配器：每条记录显示时间和物流描述，第一条（最新）高亮
 *
 */
public class DeliveryAdapter extends BaseAdapter {

	private List<DeliveryBean> mList;

	/*** 刷新 */
	public void setData(List<DeliveryBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public DeliveryBean getItem(int position) {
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
					R.layout.sa_item_delivery, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.sa_delivery_time);
			holder.content = (TextView) convertView.findViewById(R.id.sa_delivery_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DeliveryBean bean = mList.get(position);
		holder.time.setText(bean.getTime());
		holder.content.setText(bean.getContext());
		// 最新一条物流信息高亮
		if (position == 0) {
			holder.content.setTextColor(Color.parseColor("#3db33b"));
		} else {
			holder.content.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView time;
		TextView content;
	}

}
