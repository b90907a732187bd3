/*
 * Shows a list of named options, each with a state icon chosen from its isTrue flag. The data is
 * supplied through setData, and the adapter reports no rows until it has been set.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.AdBean;

import java.util.List;

public class LJPDislikeAdapter extends BaseAdapter {
	
	private List<AdBean> dialogBean;
	
	/**
	 * Only the list reference is swapped. An attached list shows the new data only after
	 * notifyDataSetChanged.
	 */
	public void setData(List<AdBean> dialogBean) {
		this.dialogBean = dialogBean;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row before setData has been
		// called.
		return dialogBean == null ? 0 : dialogBean.size();
	}

	@Override
	public Object getItem(int position) {
		return dialogBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		ViewHolder holder = null;

		if (contentview == null) {
			
			contentview = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.ljp_dislike_list_item, null);
			holder = new ViewHolder();
			
			holder.iv = (ImageView) contentview
					.findViewById(R.id.dislike_img_iv);
			holder.tv = (TextView) contentview.findViewById(R.id.dislike_name_tv);
			contentview.setTag(holder);

		} else {
			holder = (ViewHolder) contentview.getTag();
		}
		// An isTrue of "1" shows the is_false drawable, and any other value shows is_true. The
		// background is set on every bind, so recycled rows never keep the old state.
		if(dialogBean.get(position).getIsTrue().equals("1")){
			 holder.iv.setBackgroundResource(R.drawable.is_false);
		}else{
			 holder.iv.setBackgroundResource(R.drawable.is_true);
		}
		holder.tv.setText(dialogBean.get(position).getName());
		return contentview;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
	}
	
	

}
