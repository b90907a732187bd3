/*
 * Shows a list of ReleaseIdleBean categories, each row holding a remote picture loaded through the
 * application's shared image loader, a name and a description. The caller passes the list in at
 * construction and registers an OnMyClickListener. Tapping a row reports its position back, and
 * the caller looks the bean up itself. The listener must be set before the first tap, because
 * onClick calls it directly.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.ReleaseIdleBean;

import java.util.List;

/**
 * 紧急通知类型列表适配器，每行显示类型图片、名称和描述
 */
public class UrgentTypeadapter extends BaseAdapter {
	private Context context;
	private OnMyClickListener listener;
	/**
	 * Held by reference and not copied here, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	private List<ReleaseIdleBean> list;

	public UrgentTypeadapter(Context context, List<ReleaseIdleBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int id) {
		// The row position also serves as the id.
		return id;
	}

	@Override
	public View getView(final int position, View contentview, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when the ListView has no recycled row to hand over; the holder stored in
		// the tag saves the findViewById calls when a row is reused.
		if (contentview == null) {
			holder = new ViewHolder();
			contentview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_urgent, null);
			holder.imageview_pic = (ImageView) contentview.findViewById(R.id.imageview_pic);
			holder.textview_name = (TextView) contentview.findViewById(R.id.textview_name);
			holder.textview_des = (TextView) contentview.findViewById(R.id.textview_des);
			contentview.setTag(holder);
		} else {
			holder = (ViewHolder) contentview.getTag();
		}
		holder.textview_name.setText(list.get(position).getTopicCateName());
		holder.textview_des.setText(list.get(position).getTopicCateDesc());
		mApplication.getInstance().getImageLoader().displayImage(list.get(position).getTopicCatePic(), holder.imageview_pic, mApplication.getInstance().getOptions());
		// 点击类型，进入发布页面
		contentview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClickItem(position);
			}
		});
		return contentview;
	}

	public void setOnMyClickListener(OnMyClickListener l) {
		this.listener = l;
	}

	//回调接口
	public interface OnMyClickListener {
		/**
		 * Receives the adapter position, which indexes the same list that was passed to the
		 * constructor.
		 */
		void onClickItem(int position);
	}

	class ViewHolder {
		ImageView imageview_pic;
		TextView textview_name;
		TextView textview_des;
	}
}
