/*
 * Shows the events a user signed up for. setData swaps in a ThankRecordBean list and triggers a
 * redraw, and getCount sizes the list from it. getView fills a recycled row with the event's
 * cover, title, time, address, party size, sign-up time and, when present, an invitation code.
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
import com.elmedex.community.bean.ThankRecordBean;

import java.util.List;

public class LJP_MyApplyActionAdapter extends BaseAdapter{

	private List<ThankRecordBean> beanList;

	
	
	public void setData(List<ThankRecordBean> beans){
		this.beanList=beans;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view calls neither getItem nor getView until
		// setData supplies data.
		return beanList==null?0:beanList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return beanList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// The first use of a row inflates the layout and caches its child views in a ViewHolder
		// tag; recycled rows reuse that holder instead of looking each view up again.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.ljp_adapter_apply_action_list_item, null);
			holder.head=(ImageView) convertView.findViewById(R.id.baoming_action_head_iv);
			holder.title=(TextView) convertView.findViewById(R.id.baoming_action_title_tv);
			holder.time=(TextView) convertView.findViewById(R.id.baoming_action_time_tv);
			holder.address=(TextView) convertView.findViewById(R.id.baoming_action_address_tv);
			holder.nums=(TextView) convertView.findViewById(R.id.baoming_action_num_tv);
			holder.baoming=(TextView) convertView.findViewById(R.id.baoming_time_tv);
			holder.yaoqingma=(TextView) convertView.findViewById(R.id.baoming_action_yaoqingma_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		mApplication.getInstance().getImageLoader().displayImage(beanList.get(position).getCover(), holder.head,mApplication.getInstance().getOptions());
		holder.title.setText(beanList.get(position).getActivity_title());
		holder.time.setText("时间："+beanList.get(position).getActivity_time());
		holder.address.setText("地点："+beanList.get(position).getActivity_address());
		holder.nums.setText("人数:"+beanList.get(position).getBtj_join_nums());
		holder.baoming.setText("报名时间:"+beanList.get(position).getBtj_join_time());
		// The code line is set to GONE when the code is empty, so a recycled row never shows the
		// previous entry's code, and the line's space is freed.
		if(!beanList.get(position).getBtj_cert_code().equals("")){
			holder.yaoqingma.setVisibility(View.VISIBLE);
			holder.yaoqingma.setText("邀请码:"+beanList.get(position).getBtj_cert_code());
		}else{
			holder.yaoqingma.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	class ViewHolder{
		ImageView head;
		TextView title;
		TextView time; 
		TextView address; 
		TextView nums;
		TextView baoming;
		TextView yaoqingma;
	}
	
}
