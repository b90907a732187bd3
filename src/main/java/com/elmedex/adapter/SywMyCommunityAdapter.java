/*
 * Binds a list of LocationBean items into rows of the same layout the attention community adapter
 * uses, filling only the name, address and cover image. setList swaps the list and refreshes, and
 * a null list shows no rows. The cover is loaded through the application's image loader without
 * display options, and the rows have no click handlers of their own.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.LocationBean;

import java.util.List;

public class SywMyCommunityAdapter extends BaseAdapter {
	private List<LocationBean> mList;

	/**
	 * Keeps the caller's list reference and redraws; passing null empties the list view.
	 */
	public void setList(List<LocationBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LocationBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.syw_my_community_listview_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.my_community_name);
			holder.position = (TextView) convertView
					.findViewById(R.id.my_community_position);
			holder.current = (TextView) convertView
					.findViewById(R.id.my_community_whether_current);
			holder.icon = (RoundImageView) convertView
					.findViewById(R.id.my_community_roundIcon);
			holder.next = (ImageView) convertView
					.findViewById(R.id.my_commmunity_next);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Holder views come from the tag on recycled rows, so only the text and image calls below
		// change between positions.
		LocationBean bean = mList.get(position);
		holder.name.setText(bean.getBcmName());
		holder.position.setText(bean.getBcmAddress());
		mApplication.getInstance().getImageLoader()
				.displayImage(bean.getBcmCover(), holder.icon);
		return convertView;
	}

	class ViewHolder {
		RoundImageView icon;
		TextView name;
		TextView position;
		TextView current;
		ImageView next;
	}
}
