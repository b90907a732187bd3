/*
 * Binds a list of categories, each shown as an image and a name, and highlights one of them.
 * `mIndex` records the highlighted position; it starts at 0, and tapping a row sets it to that row
 * and refreshes every row so that only one is drawn as selected. `setWidth` fixes the width of the
 * name label.
 */
package com.elmedex.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;

import java.util.List;

public class IndexTitleAdapter extends BaseAdapter {
	private List<CommonBean> mList;
	/**
	 * The label width is applied only when a row view is inflated, so `setWidth` has to be called
	 * before the first rows are created to affect them all.
	 */
	private int width;
	/**
	 * Position drawn as selected; 0 until a row is tapped.
	 */
	private int mIndex = 0;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setData(List<CommonBean> list) {
		this.mList = list;
		notifyDataSetChanged();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_index_index, null);
			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.index_title_iv);
			viewHolder.tv = (TextView) convertView
					.findViewById(R.id.index_title_tv);
			viewHolder.ll = (LinearLayout) convertView
					.findViewById(R.id.index_title_ll);
			// Only the width is fixed; the height stays wrap-content.
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			l.width = width;
			viewHolder.tv.setLayoutParams(l);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommonBean bean = mList.get(position);

		mApplication.getInstance().getImageLoader()
				.displayImage(bean.getGcPicpath(), viewHolder.iv, mApplication.getInstance().getOptions());

		viewHolder.tv.setText(bean.getGcName());

		// Both branches set the colour and the selected state, so a recycled row never keeps the
		// highlight of its previous position.
		if (mIndex == position) {
			viewHolder.tv.setTextColor(Color.parseColor("#F0F0F0"));
			viewHolder.ll.setSelected(true);
		} else {
			viewHolder.tv.setTextColor(Color.parseColor("#97938e"));
			viewHolder.ll.setSelected(false);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, tapping row 4 sets `mIndex` to 4, and the refresh redraws row 4 as
				// selected and the former row as plain.
				mIndex = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout ll;
		public ImageView iv;
		public TextView tv;
	}
}
