/*
 * Adapter for the idle-item category pop-up: each cell shows a ClassBean's topic2CateName, using
 * the same single-text layout as the filter list. The list is held by reference from the
 * constructor. getItem returns the bean itself rather than its name.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.ClassBean;

import java.util.List;

/**
 * 闲置分类弹框网格适配器，每格显示一个分类名称
 */
public class Popagriddapter extends BaseAdapter {
	private Context context;
	private List<ClassBean> list;

	public Popagriddapter(Context context, List<ClassBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size alone sets the number of cells.
		return list.size();
	}

	@Override
	public ClassBean getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.nbh_item_pop_text, null);
			holder = new ViewHolder();
			holder.textview_class = (TextView) convertView.findViewById(R.id.nbh_pop_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only topic2CateName is shown; no other ClassBean field is read here.
		holder.textview_class.setText(list.get(position).getTopic2CateName());
		return convertView;
	}

	class ViewHolder {
		TextView textview_class;
	}
}
