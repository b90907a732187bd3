/*
 * Feeds category cells, each an image loaded through the shared image loader of mApplication plus
 * a category name, from a list of CommonBean. The layout and the two view ids are fixed at
 * construction, so a subclass keeps the binding and changes only the cell layout. setData hands
 * over the list and triggers a redraw. Each recycled view caches its child views in a ViewHolder
 * stored in its tag.
 */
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

import java.util.List;

/***
 * 分类页面右侧二级分类适配器（图片 + 分类名称）；
 * 首页分页的分类宫格 gridviewAdapter 继承它，只换了每格的布局
 *
 */
public class ClassifyRightFragmentAdapter extends BaseAdapter {

	/**
	 * This is null until setData is called, and getCount reports zero rows until then.
	 */
	private List<CommonBean> mList;
	private int layoutId;// 每格的布局
	private int imageId;// 分类图片
	private int nameId;// 分类名称

	public ClassifyRightFragmentAdapter() {
		this(R.layout.sa_item_classify_right, R.id.sa_classify_right_iv, R.id.sa_classify_right_tv);
	}

	/**
	 * Only subclasses can pick another layout. The image and name ids must exist in that layout,
	 * or findViewById leaves the holder fields null.
	 */
	protected ClassifyRightFragmentAdapter(int layoutId, int imageId, int nameId) {
		this.layoutId = layoutId;
		this.imageId = imageId;
		this.nameId = nameId;
	}

	/*** 刷新 */
	public void setData(List<CommonBean> mList) {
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
					layoutId, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(imageId);
			holder.tv = (TextView) convertView.findViewById(nameId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommonBean bean = mList.get(position);
		// 分类图片
		mApplication.getInstance().getImageLoader().displayImage(bean.getGcPicpath(), holder.iv, mApplication.getInstance().getOptions());
		// 分类名称
		holder.tv.setText(bean.getGcName());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
	}

}
