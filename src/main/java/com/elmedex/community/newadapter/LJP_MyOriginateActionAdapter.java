/*
 * Lists events the user created. setData supplies the ThankRecordBean list and setInter registers
 * an OnOriginateListener. getView binds each recycled row to the cover, status badge, title, time,
 * address, member count, check status and sign-up count. Taps on the sign-up area, the older-items
 * area and the row itself go to that listener with the row's position, so setInter must be called
 * before rows can be tapped.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.ThankRecordBean;

import java.util.List;

public class LJP_MyOriginateActionAdapter extends BaseAdapter{

	private List<ThankRecordBean> beanList;

	private OnOriginateListener action;
	
	public void setData(List<ThankRecordBean> beans){
		this.beanList=beans;
		notifyDataSetChanged();
	}
	
	/**
	 * The stored listener is read only inside click handlers at tap time, so it may be set after
	 * setData but must be non-null before any tap.
	 */
	public void setInter(OnOriginateListener a){
		this.action=a;
		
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
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.ljp_adapter_originate_action_list_item, null);
			holder=new ViewHolder();
			holder.head=(ImageView) convertView.findViewById(R.id.originate_head_iv);
			holder.condition=(ImageView) convertView.findViewById(R.id.originate_condition_iv);
			holder.title=(TextView) convertView.findViewById(R.id.originate_title_tv);
			holder.time=(TextView) convertView.findViewById(R.id.originate_time_tv);
			holder.address=(TextView) convertView.findViewById(R.id.originate_address_tv);
			holder.nums=(TextView) convertView.findViewById(R.id.originate_nums_tv);
			holder.baoming=(TextView) convertView.findViewById(R.id.originate_baoming_tv);
			holder.shenhe=(TextView) convertView.findViewById(R.id.originate_shenhe_tv);
			holder.gengduo=(TextView) convertView.findViewById(R.id.originate_old_tv);
			holder.num=(LinearLayout) convertView.findViewById(R.id.ljp_originate_linear_num);
			holder.old=(LinearLayout) convertView.findViewById(R.id.ljp_originate_linear_old);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		mApplication.getInstance().getImageLoader().displayImage(beanList.get(position).getCover(), holder.head,mApplication.getInstance().getOptions());
		// Status codes "1" to "4" pick the waiting_audit, start, audit_failure and ended drawables
		// in that order. Any other value sets no image, so the badge keeps what the view showed
		// before, including a recycled row's image.
		if(beanList.get(position).getActives_status().equals("1")){
			holder.condition.setImageResource(R.drawable.waiting_audit);
		}else if(beanList.get(position).getActives_status().equals("2")){
			holder.condition.setImageResource(R.drawable.start);
		}else if(beanList.get(position).getActives_status().equals("3")){
			holder.condition.setImageResource(R.drawable.audit_failure);
		}else if(beanList.get(position).getActives_status().equals("4")){
			holder.condition.setImageResource(R.drawable.ended);
		}
		holder.title.setText(beanList.get(position).getActivity_title());
		holder.time.setText("时间："+beanList.get(position).getActivity_time());
		holder.address.setText("地点："+beanList.get(position).getActivity_address());
		holder.nums.setText("人数:"+beanList.get(position).getMember_nums());
		holder.shenhe.setText(beanList.get(position).getActives_check_status());
		// The sign-up count appears in parentheses after the label; for example, a count of 5
		// reads "报名(5)".
		holder.baoming.setText("报名("+beanList.get(position).getSign_nums()+")");
		// New listeners are attached on every bind and capture this call's final position, so a
		// recycled row reports its current index rather than the one it was first built for.
		holder.num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				action.ItemNums(position);
			}
		});
		holder.old.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				action.ItemOld(position);
			}
		});
		
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				action.ItemView(position);
			}
		});
		
		
		return convertView;
	}

	class ViewHolder{
		ImageView head;
		ImageView condition;
		TextView title;
		TextView time;
		TextView address;
		TextView nums;
		TextView shenhe;
		TextView baoming;
		TextView gengduo;
		LinearLayout num;
		LinearLayout old;
	}
	
	
	/**
	 * Callbacks for the three tap targets. Each receives the list position, which the caller can
	 * map back to a bean through getItem.
	 */
	public interface OnOriginateListener{
		public void ItemNums(int position);
		public void ItemOld(int position);
		public void ItemView(int position);
	}
	
	
	
	
}
