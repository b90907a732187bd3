/*
 * Grid adapter for group-buy members: each cell shows a round avatar and, for the member whose
 * user type is "1", a leader label beneath it. The list is held by reference and its size sets the
 * number of cells, so any extra entries the caller adds appear as extra cells. Views are inflated
 * with the constructor's context and reused through a ViewHolder kept in the tag.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.GroupJoinBean;

import java.util.List;

/**
 * 参团人头像网格适配器，团长头像下标注"团长"；补位的空对象显示默认头像
 */
public class MyGroupGridViewAdapter extends BaseAdapter {
	Context mcontext;
	private List<GroupJoinBean> list;

	public MyGroupGridViewAdapter(Context context, List<GroupJoinBean> list) {
		this.mcontext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list shows no cells.
		return list.size();
	}

	@Override
	public GroupJoinBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.nbh_item_group_head, null);
			holder = new ViewHolder();
			holder.head = (RoundImageView) convertView.findViewById(R.id.nbh_group_head_iv);
			holder.mark = (TextView) convertView.findViewById(R.id.nbh_group_head_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupJoinBean gb = list.get(position);
		// 头像，补位的空对象没有头像地址
		mApplication.getInstance().getImageLoader().displayImage(gb.getUserAvatar(), holder.head, mApplication.getInstance().getOptions());
		// The label is cleared for every other type, because a recycled cell may still show the
		// leader text from an earlier position.
		if ("1".equals(gb.getUserType())) {
			holder.mark.setText("团长");
		} else {
			holder.mark.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView head;
		TextView mark;
	}
}
