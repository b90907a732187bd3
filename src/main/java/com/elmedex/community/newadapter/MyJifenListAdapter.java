/*
 * Adapter for the points history list. Each row shows a description, a time and a signed points
 * change, colored by sign. The list starts empty. setData swaps in a new list but does not call
 * notifyDataSetChanged, so the caller must refresh the list view after it.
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
import com.elmedex.community.bean.MyjifenListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的积分列表适配器
 */
public class MyJifenListAdapter extends BaseAdapter{
	
	
	private Context mContext;
	private List<MyjifenListBean> list=null;
	public MyJifenListAdapter(Context context){
		mContext=context;
		list=new ArrayList<MyjifenListBean>();
	}
	/**
	 * A null list is allowed here: getCount then reports 0, so getView is never asked for a row.
	 */
	public void setData(List<MyjifenListBean> list){
		this.list=list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, which matches the null guard in getView.
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_myjifen_adapter, null);
			holder = new ViewHolder();
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title_myjifenlistact);
			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time_myjifenlistact);
			holder.tv_nums=(TextView)convertView.findViewById(R.id.tv_nums_myjifenlistact);
			holder.iv_leftimg=(ImageView)convertView.findViewById(R.id.iv_imageleft_myjifenlistact);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(list!=null){
			holder.tv_title.setText(list.get(position).getBussines_desc());
			holder.tv_nums.setText(list.get(position).getChange_integrate());
			holder.tv_time.setText(list.get(position).getConsume_time());
			String numbers=list.get(position).getChange_integrate();
			if(numbers!=null && !"".equals(numbers)){
				// The change must parse as a whole integer, or parseInt throws
				// NumberFormatException. For example, "-20" gives -20: the icon is selected and
				// the text turns orange, while "15" unselects the icon and turns it blue.
				int getnum=Integer.parseInt(numbers);
				if(getnum>0){
					holder.iv_leftimg.setSelected(false);
					holder.tv_nums.setTextColor(mContext.getResources().getColor(R.color.text_gkblue));
				}
				else if(getnum<0){
					holder.iv_leftimg.setSelected(true);
					holder.tv_nums.setTextColor(mContext.getResources().getColor(R.color.text_gkorange));
				}
			}
		}
		return convertView;
	}
	class ViewHolder {
		ImageView iv_leftimg;
		
		TextView tv_title;
		TextView tv_time;
		TextView tv_nums;
	}
}
