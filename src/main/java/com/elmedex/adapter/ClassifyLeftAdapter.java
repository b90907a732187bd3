/*
 * Lists first-level categories on the left of the classify page and highlights one selected row.
 * num holds the selected position and starts at 0, so the first row is highlighted before any tap.
 * Tapping a title stores its position, passes that category's bean to onGetContent, and refreshes
 * so every visible row redraws its highlight.
 */
package com.elmedex.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.inter.onClassifyInter;

import java.util.List;

/***
 * 分类页面左侧一级适配器
 *
 */
public class ClassifyLeftAdapter extends BaseAdapter {
	
	private List<CommonBean> mList;
	private onClassifyInter inter;
	/**
	 * Keeps the given list reference; there is no setter, so a new list means a new adapter.
	 */
	public ClassifyLeftAdapter(onClassifyInter inter,List<CommonBean> mList) {
		this.inter = inter;
		this.mList = mList;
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
	
	/**
	 * Not checked against the list size; if the list shrinks below it, no row is highlighted.
	 */
	private int num;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_classify_left, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView
					.findViewById(R.id.classify_left_red);
			holder.title = (Button) convertView
					.findViewById(R.id.classify_left_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		// Both branches set color, background and marker, because a recycled row keeps the
		// previous item's look.
		if (num == position) {
			holder.title.setTextColor(Color.RED);
			holder.title.setBackgroundColor(Color.parseColor("#F2F2F2"));
			holder.tv.setVisibility(View.VISIBLE);
			
		} else {
			holder.title.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.tv.setVisibility(View.GONE);
			holder.title.setTextColor(Color.BLACK);
		}
		
		holder.title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				num =position;
				inter.onGetContent(mList.get(position));
				notifyDataSetChanged();
			}
		});
		
		holder.title.setText(mList.get(position).getGcName());
		return convertView;
	}

	public class ViewHolder {
		public Button title;
		public TextView tv;

	}

}
