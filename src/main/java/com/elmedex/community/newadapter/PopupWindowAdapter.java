/*
 * Binds channel items for a popup list, each row showing the item's picture, full name and
 * description through a reused view holder.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.ReleaseItemBean;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {
	List<ReleaseItemBean> ll;
	/**
	 * With no constructor taking data, the adapter shows no rows until setData hands it a list,
	 * which it keeps and redraws at once.
	 */
	public void setData(List<ReleaseItemBean> ll){
		this.ll=ll;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return ll == null ? 0 : ll.size();
	}

	@Override
	public Object getItem(int position) {
		return ll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_list_item, null);
			holder = new ViewHolder();
			holder.head=(ImageView) convertView.findViewById(R.id.popup_head_iv);
			holder.title=(TextView) convertView.findViewById(R.id.popup_title_tv);
			holder.content=(TextView) convertView.findViewById(R.id.popup_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The picture goes through the application's shared image loader and display options; all
		// three fields are set on every bind, so a recycled row keeps no old values.
		mApplication.getInstance().getImageLoader().displayImage(ll.get(position).getBc_channel_pic_path(), holder.head, mApplication.getInstance().getOptions());
		holder.title.setText(ll.get(position).getBc_channel_fullname());
		holder.content.setText(ll.get(position).getBc_channel_desc());
		return convertView;
	}
class ViewHolder{
	ImageView head;
	TextView title;
	TextView content;
}
}
