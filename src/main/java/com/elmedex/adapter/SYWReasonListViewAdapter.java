/*
 * Shows cancel reasons as rows with a selection mark and keeps single choice in a map keyed by
 * position. A tap on any row clears the map, marks that row, and redraws all rows so the previous
 * mark disappears. It then reports the position to the optional listener. The list is fixed at
 * construction. map is public, so the owning page can read the chosen position or preset one.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.SYW_CancleReasonBean;

import java.util.HashMap;
import java.util.List;

/**
 * 取消订单原因列表（单选）。map 以行位置为键，true 为选中，缺少的键为未选中。
 *
 */
public class SYWReasonListViewAdapter extends BaseAdapter {

	private Context context;
	private List<SYW_CancleReasonBean> list;
	public HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	private OnSelectorChangeListenter listenter;

	public SYWReasonListViewAdapter(Context context, List<SYW_CancleReasonBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnSelectorChangeListenter(OnSelectorChangeListenter listenter) {
		this.listenter = listenter;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public SYW_CancleReasonBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sa_item_reason, null);
			holder = new ViewHolder();
			holder.reason = (TextView) convertView.findViewById(R.id.sa_reason_tv);
			holder.check = (ImageView) convertView.findViewById(R.id.sa_reason_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.reason.setText(list.get(position).getDataName());
		// A position missing from map reads as unselected. The selected state is set on every
		// bind, so a recycled row drops any stale mark.
		holder.check.setSelected(map.get(position) == null ? false : map.get(position));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 单选：只保留当前行为选中
				map.clear();
				map.put(position, true);
				// Every row is rebound, so the row that held the old mark shows as unselected.
				notifyDataSetChanged();
				if (listenter != null) {
					listenter.select(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView reason;// 原因
		ImageView check;// 选中标记
	}

	/**
	 * This receives the chosen row position. When it is called, map holds only that position.
	 */
	public interface OnSelectorChangeListenter {
		public void select(int i);
	}

}
