/*
 * Adapter for the thank-records list. Each row shows a user's avatar, name, a gender icon, the
 * time and the thank count. It has no constructor arguments, so it shows nothing until setData
 * supplies a list. setData then calls notifyDataSetChanged so the list rebinds.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.ThankRecordBean;

import java.util.List;

/**
 * 
* @ClassName: MyThankRecordAdapter
* @Description: 感谢记录界面适配器
*
 */
public class MyThankRecordAdapter extends BaseAdapter{

	private List<ThankRecordBean> beanList ;
	
	/**
	 * Passing null is allowed: getCount treats it as an empty list.
	 */
	public  void setData(List<ThankRecordBean> list){
		beanList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return beanList==null ? 0 : beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			// The inflater comes from the parent's context, because this adapter holds no Context
			// of its own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ljp_adapter_thank_record_list_item, null);
			holder = new ViewHolder();
			holder.headImg = (RoundImageView) convertView.findViewById(R.id.iv_head_image);
			holder.name = (TextView) convertView.findViewById(R.id.thank_name_tv);
			holder.sexImg = (ImageView) convertView.findViewById(R.id.thank_sex_iv);
			holder.time = (TextView) convertView.findViewById(R.id.thank_time_tv);
			holder.nums = (TextView) convertView.findViewById(R.id.thank_nums_tv);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		mApplication.getInstance().getImageLoader().displayImage(beanList.get(position).getUser_avatar(), holder.headImg, mApplication.getInstance().getOptions());
		holder.name.setText(beanList.get(position).getUser_name());
		// The gender must be non-null, or equals throws. "2" hides the icon, "1" shows the man
		// drawable, and any other value shows the woman drawable.
		if(beanList.get(position).getGender().equals("2")){
			holder.sexImg.setVisibility(View.GONE);
		}else {
			// Visibility is set back to VISIBLE here because a recycled row may have been hidden
			// by a "2" entry.
			holder.sexImg.setVisibility(View.VISIBLE);
			if(beanList.get(position).getGender().equals("1")){
				holder.sexImg.setBackgroundResource(R.drawable.man);
			}else {
				holder.sexImg.setBackgroundResource(R.drawable.woman);
			}
		}
		holder.time.setText(beanList.get(position).getThank_time());
		// The count is prefixed with the label "感谢 +", so a count of 3 shows as "感谢 +3".
		holder.nums.setText("感谢 +"+beanList.get(position).getThank_nums());
		return convertView;
	}
	
	class ViewHolder{
		RoundImageView headImg;
		TextView name;
		ImageView sexImg;
		TextView time;
		TextView nums;
	}

}
