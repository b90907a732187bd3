package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.FoundTopnewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动分类选择弹框适配器，每行显示一个分类名称
 */
public class SortPopAdapter extends BaseAdapter {
	private Context mContext;
	private List<FoundTopnewsBean> list = new ArrayList<FoundTopnewsBean>();

	public SortPopAdapter(Context mContext) {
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
		holder.sort_tv.setText(list.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView sort_tv;
	}
}
