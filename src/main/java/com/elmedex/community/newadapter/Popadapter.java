/*
 * Adapter for the filter pop-up list: each row shows one string from the constructor's array in
 * the single-text row layout. The row count and getItem both read the array directly. Row views
 * are reused through a ViewHolder kept in the tag.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.community.activity.R;

/**
 * 筛选弹框列表适配器，每行显示一个筛选条件
 */
public class Popadapter extends BaseAdapter {
	private Context context;
	private String[] str;

	public Popadapter(Context context, String[] str) {
		this.context = context;
		this.str = str;
	}

	@Override
	public int getCount() {
		// The array must not be null; an empty array gives an empty pop-up.
		return str.length;
	}

	@Override
	public Object getItem(int position) {
		return str[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Rows inflate with the constructor's context, not the parent's.
			convertView = LayoutInflater.from(context).inflate(R.layout.nbh_item_pop_text, null);
			holder = new ViewHolder();
			holder.textview_pop = (TextView) convertView.findViewById(R.id.nbh_pop_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textview_pop.setText(str[position]);
		return convertView;
	}

	class ViewHolder {
		TextView textview_pop;
	}
}
