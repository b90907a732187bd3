package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分页里的分类宫格（图片 + 名称）。
 * 页面没有给它数据，宫格为空。
 *
 */
public class gridviewAdapter extends BaseAdapter {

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
					R.layout.sa_item_gridview, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.sa_gridview_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.sa_gridview_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommonBean bean = mList.get(position);
		mApplication.getInstance().getImageLoader().displayImage(bean.getGcPicpath(), holder.iv, mApplication.getInstance().getOptions());
		holder.tv.setText(bean.getGcName());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
	}

}
