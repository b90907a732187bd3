/*
 * Lists the people who signed up for an event. setData supplies ThankRecordBean entries, and
 * getView binds each recycled row to the applicant's avatar, name, phone, WeChat id, community,
 * party size and sign-up time. Only avatar taps are reported, through the listener registered with
 * serInten.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.ThankRecordBean;

import java.util.List;

public class LJP_OriginateActionApplyListAdapter extends BaseAdapter{

	private List<ThankRecordBean> beanList;

	private OnOriginateActionListener listener;
	
	public void setData(List<ThankRecordBean> beans){
		this.beanList=beans;
		notifyDataSetChanged();
	}
	
	/**
	 * Registers the avatar-tap callback. It is read when a tap happens, so it must be non-null by
	 * then.
	 */
	public void serInten(OnOriginateActionListener listener){
		this.listener=listener;
		
	}
	
	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.ljp_adapter_apply_list_item, null);
			holder=new ViewHolder();
			holder.head=(ImageView) convertView.findViewById(R.id.iv_head_baomingde);
			holder.name=(TextView) convertView.findViewById(R.id.baomingde_name_tv);
			holder.phone=(TextView) convertView.findViewById(R.id.baomingde_phone_tv);
			holder.weixin=(TextView) convertView.findViewById(R.id.baomingde_weixin_tv);
			holder.shequ=(TextView) convertView.findViewById(R.id.baomingde_shequ_tv);
			holder.num=(TextView) convertView.findViewById(R.id.baomingde_num_tv);
			holder.time=(TextView) convertView.findViewById(R.id.baomingde_time_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		mApplication.getInstance().getImageLoader().displayImage(beanList.get(position).getUser_avatar(), holder.head,mApplication.getInstance().getOptions());
		holder.name.setText(beanList.get(position).getBtj_user_name());
		// Each detail line is a fixed label followed by the bean value; for example, a party size
		// of 2 reads "人数:2".
		holder.phone.setText("电话:"+beanList.get(position).getBtj_user_phone());
		holder.weixin.setText("微信:"+beanList.get(position).getWx_num());
		holder.shequ.setText("社区:"+beanList.get(position).getBtj_community_name());
		holder.num.setText("人数:"+beanList.get(position).getBtj_join_nums());
		holder.time.setText("时间:"+beanList.get(position).getBtj_join_time());
		
		// A new handler is set on every bind, so the captured position matches the entry now shown
		// in this recycled row.
		holder.head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.ItemHead(position);
			}
		});
		return convertView;
	}

	class ViewHolder{
		ImageView head;
		TextView name;
		TextView phone;
		TextView weixin;
		TextView shequ;
		TextView num;
		TextView time;
	}
	
	/**
	 * Receives the list position of the applicant whose avatar was tapped; getItem at that
	 * position returns the matching bean.
	 */
	public interface OnOriginateActionListener{
		public void ItemHead(int position);
	}
	
	
	
}
