/*
 * Binds promotion goods from a list of CommonBean into rows with a cover image, title, group
 * price, an optional struck-through market price and a count text. setList replaces the list and
 * redraws. getView inflates a row once, caches its views in a ViewHolder stored as the view's tag,
 * and rebinds those views for each position.
 */
package com.elmedex.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;

import java.util.List;

/**
 * 促销活动商品列表适配器
 *
 */
public class CommonAdapter extends BaseAdapter {

	private List<CommonBean> mList;

	public void setList(List<CommonBean> mList) {
		this.mList = mList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.sa_item_common, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.sa_common_iv);
			holder.title = (TextView) convertView.findViewById(R.id.sa_common_title);
			holder.price = (TextView) convertView.findViewById(R.id.sa_common_price);
			holder.old_price = (TextView) convertView.findViewById(R.id.sa_common_market_price);
			holder.nums = (TextView) convertView.findViewById(R.id.sa_common_nums);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommonBean bean = mList.get(position);
		mApplication.getInstance().getImageLoader().displayImage(bean.getGbCover(), holder.iv, mApplication.getInstance().getOptions());
		holder.title.setText(bean.getGbTitle());
		// The price is the raw server string behind a yen sign and a space, so "12.50" shows as "¥
		// 12.50".
		holder.price.setText("¥ " + bean.getGbGbPrice());
		// 市场价格画线，"0.00"或空时不显示
		if (bean.getGbMarketPrice() != null && !"".equals(bean.getGbMarketPrice()) && !"0.00".equals(bean.getGbMarketPrice())) {
			holder.old_price.setVisibility(View.VISIBLE);
			holder.old_price.setText("¥ " + bean.getGbMarketPrice());
			// setFlags replaces the paint's flags with the strike-through flag. It runs on every
			// bind where the price is shown.
			holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			// Rows are recycled, so this view must be hidden explicitly. Otherwise a row that last
			// showed a market price would keep showing it.
			holder.old_price.setVisibility(View.GONE);
		}
		holder.nums.setText(bean.getNums());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView title;
		TextView price;
		TextView old_price;
		TextView nums;
	}

}
