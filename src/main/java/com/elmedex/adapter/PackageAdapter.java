/*
 * Binds package goods into rows with a CheckBox, a cover image, a title and a price. Each bind
 * sets the image, title and price and leaves the CheckBox alone. The public ViewHolder lets the
 * owning page reach that box through the row's tag.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐商品列表：每行一个可勾选的商品，点击行由页面切换勾选。
 * 页面没有给它数据，列表为空。
 *
 */
public class PackageAdapter extends BaseAdapter {

	/**
	 * This starts as an empty list rather than null, so getCount can call size() without a null
	 * check.
	 */
	private List<CommonBean> mList = new ArrayList<CommonBean>();

	@Override
	public int getCount() {
		return mList.size();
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
					R.layout.sa_item_package, null);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.sa_package_cb);
			holder.iv = (ImageView) convertView.findViewById(R.id.sa_package_iv);
			holder.title = (TextView) convertView.findViewById(R.id.sa_package_title);
			holder.price = (TextView) convertView.findViewById(R.id.sa_package_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommonBean bean = mList.get(position);
		mApplication.getInstance().getImageLoader().displayImage(bean.getGbCover(), holder.iv, mApplication.getInstance().getOptions());
		holder.title.setText(bean.getGbTitle());
		// The price is the raw string behind a yen sign and a space, so "9.90" shows as "¥ 9.90".
		holder.price.setText("¥ " + bean.getGbGbPrice());
		return convertView;
	}

	public class ViewHolder {
		public CheckBox cb;
		public ImageView iv;
		public TextView title;
		public TextView price;
	}

}
