/*
 * Shows after-sale reasons as clickable text buttons. It keeps a list of the live button views,
 * indexed by position, so the owning ApplyAfterSaleActivity can restyle all of them when one is
 * tapped. setData installs the reasons and redraws. getView binds the name, records the button at
 * its position and wires its click.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.community.activity.ApplyAfterSaleActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.bean.RefundTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请售后的原因按钮。点击一个原因时把全部按钮和所点位置交给
 * ApplyAfterSaleActivity.getListData，由页面切换背景并记下所选原因的文字。
 *
 */
public class RefoundCauseAdapter extends BaseAdapter {

	private ApplyAfterSaleActivity apply;
	private List<RefundTypeBean> mList;
	/** 按位置存放每个原因按钮，下标即位置 */
	private ArrayList<TextView> btnList = new ArrayList<TextView>();

	public RefoundCauseAdapter(ApplyAfterSaleActivity apply) {
		this.apply = apply;
	}

	public void setData(List<RefundTypeBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public RefundTypeBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.sa_item_refound_cause, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.sa_refound_cause_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(mList.get(position).getBdName());
		// 复用的按钮先从原来的位置移走，再放到当前位置
		int old = btnList.indexOf(holder.tv);
		// Clearing the old slot stops one recycled button from sitting at two positions. For
		// example, a view that showed position 0 and now shows position 7 leaves slot 0 null and
		// lands in slot 7.
		if (old >= 0 && old != position) {
			btnList.set(old, null);
		}
		// The list is padded with nulls so set() works even when rows are bound out of order.
		// Positions not yet bound stay null, so the page's handler has to accept null entries.
		while (btnList.size() <= position) {
			btnList.add(null);
		}
		btnList.set(position, holder.tv);
		// A new listener is attached on every bind, so the captured position always matches the
		// row now shown.
		holder.tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apply.getListData(btnList, position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}

}
