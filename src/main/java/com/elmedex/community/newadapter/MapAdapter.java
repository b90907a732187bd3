/*
 * List adapter for nearby places from a location search. It holds a list of Pois and shows each
 * place's name in a one-line row, reusing row views through a ViewHolder kept in the tag. setData
 * swaps in the list by reference without notifying, so the caller triggers the redraw.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.Pois;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位附近地点列表适配器，每行显示一个地点名称
 */
public class MapAdapter extends BaseAdapter {
	private List<Pois> list = new ArrayList<Pois>();

	public void setData(List<Pois> list) {
		// The list must not be null, since getCount reads its size without a check.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Pois getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Rows use the same single-text layout as the filter pop-ups.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nbh_item_pop_text, null);
			holder = new ViewHolder();
			holder.textview_name = (TextView) convertView.findViewById(R.id.nbh_pop_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 地点名称
		holder.textview_name.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView textview_name;
	}
}
