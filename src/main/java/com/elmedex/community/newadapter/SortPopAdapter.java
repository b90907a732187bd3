/*
 * Renders each row of the category picker as one line of text holding the item's title. Storage
 * and lookup come from FoundListAdapter, so getItem must return FoundTopnewsBean objects for the
 * cast in getView to work. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.FoundTopnewsBean;

/**
 * 活动分类选择弹框适配器，每行显示一个分类名称；
 * 数据的保存与取用（setData、getCount、getItem）沿用活动列表的 FoundListAdapter
 */
public class SortPopAdapter extends FoundListAdapter {
	/**
	 * Kept here because getView inflates rows from it.
	 */
	private Context mContext;

	public SortPopAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nbh_item_pop_text, null);
			holder.sort_tv = (TextView) convertView.findViewById(R.id.nbh_pop_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast assumes every stored item is a FoundTopnewsBean; any other type throws
		// ClassCastException.
		holder.sort_tv.setText(((FoundTopnewsBean) getItem(position)).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView sort_tv;
	}
}
