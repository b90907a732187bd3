/*
 * Adapter for the user's group-buy list, where each row shows the goods cover, title, the group
 * size and price. It also shows a status area that is either a live countdown or an ended state.
 * getView picks between these from the bean's status code and remaining time. A TimeCountDownUtil
 * kept in the row's holder drives the countdown fields. Tapping a row opens GroupIWantTolActivity
 * with the group detail id and shop. The list comes from the constructor or setData, and setData
 * also triggers a rebind.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.GroupBean;
import com.elmedex.community.newactivity.GroupIWantTolActivity;
import com.elmedex.community.util.TimeCountDownUtil;

import java.util.List;

public class MygroupAdapter extends BaseAdapter{

	private Context mcontext;
	private List<GroupBean> beanList ;
    public  void setData(List<GroupBean> list){
    	beanList = list;
		notifyDataSetChanged();
	}
    public MygroupAdapter(Context context,List<GroupBean> list)
    {
    	this.mcontext = context;
    	this.beanList = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_group_shopping_item, null);
			holder = new ViewHolder();
			holder.imageview_pic = (ImageView) convertView.findViewById(R.id.imageview_pic);
			holder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
			holder.textview_group_num = (TextView) convertView.findViewById(R.id.textview_group_num);
			holder.textview_group_price = (TextView) convertView.findViewById(R.id.textview_group_price);
			holder.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
			
			holder.tv1 = (TextView) convertView.findViewById(R.id.textview_hour);
			holder.tv2 = (TextView) convertView.findViewById(R.id.textview_second);
			holder.tv3 = (TextView) convertView.findViewById(R.id.textview_minute);
			holder.linear_time_count = (LinearLayout) convertView.findViewById(R.id.linear_time_count);
			holder.linear_end = (LinearLayout) convertView.findViewById(R.id.linear_end);
			// The helper is built once per inflated row with the row's hour, second and minute
			// fields, both containers and the status text view. When status "1" has time left, the
			// bind below replaces it with a fresh helper on the same views.
			holder.tcdu = new TimeCountDownUtil(mcontext, holder.tv1, holder.tv2, holder.tv3,holder.linear_end,holder.linear_time_count,holder.textview_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		GroupBean gb = beanList.get(position);
		mApplication.getInstance().getImageLoader().displayImage(gb.getGoodsCover(), holder.imageview_pic, mApplication.getInstance().getOptions());
		holder.textview_name.setText(gb.getGoodsTitle());
		// The start count gets the suffix "人团", so 3 becomes "3人团".
		holder.textview_group_num.setText(gb.getGroupStartNum()+"人团");
		holder.textview_group_price.setText("￥" + gb.getGroupBuyPrice());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mcontext, GroupIWantTolActivity.class);
				Bundle b = new Bundle();
				// The bean is read at click time from the current beanList, so after setData the
				// captured position indexes the new list.
				b.putString("groupDetailId", beanList.get(position).getGroupDetailId());
				b.putString("shop", beanList.get(position).getShop());
				intent.putExtras(b);
				mcontext.startActivity(intent);
			}
		});
		
		
		String status = gb.getGroupStatus();
		String excessTime = gb.getExcessTime();
		// Status "1" means forming, "2" succeeded and "3" failed. The labels are "组团中", "组团成功" and
		// "组团失败". Any other code changes neither the label nor the container visibilities, so the
		// row keeps its recycled state.
		if("1".equalsIgnoreCase(status)){
			holder.textview_time.setText("组团中");
			// excessTime must be a numeric string, or Long.valueOf throws NumberFormatException
			// (null included). A value of "3600" shows the countdown and passes "3600" to
			// setTimes, while "0" or a negative value is shown as a failed group.
			if(Long.valueOf(excessTime)>0){
				holder.linear_time_count.setVisibility(View.VISIBLE);
				holder.linear_end.setVisibility(View.GONE);
				// A new helper is built on each bind, so the countdown is restarted for this row's
				// bean rather than continuing from a bean the recycled row showed before.
				holder.tcdu = new TimeCountDownUtil(mcontext, holder.tv1, holder.tv2, holder.tv3,
						holder.linear_end,holder.linear_time_count,holder.textview_time);
				holder.tcdu.setTimes(excessTime);
			}
			else
			{
				holder.textview_time.setText("组团失败");
				holder.linear_time_count.setVisibility(View.GONE);
				holder.linear_end.setVisibility(View.VISIBLE);
			}
		}else if("2".equalsIgnoreCase(status)){
			holder.textview_time.setText("组团成功");
			holder.linear_time_count.setVisibility(View.GONE);
			holder.linear_end.setVisibility(View.VISIBLE);
		}else if("3".equalsIgnoreCase(status)){
			holder.textview_time.setText("组团失败");
			holder.linear_time_count.setVisibility(View.GONE);
			holder.linear_end.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView imageview_pic;
		TextView textview_name;
		TextView textview_group_num;
		TextView textview_group_price;
		TextView textview_time;
		
		TextView tv1,tv2,tv3;
		TimeCountDownUtil tcdu;
		LinearLayout linear_time_count,linear_end;
	}

	

	public interface  mygroupclickinflater{
		void click(int position);
	}
}
