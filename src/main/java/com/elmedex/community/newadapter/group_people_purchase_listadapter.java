/*
 * Lists open group-purchase teams, one GroupPurchaseBean per row, showing the avatar, the
 * nickname, how many more people the team needs and a remaining-time view. Views are cached in a
 * ViewHolder on the row's tag, and tapping a row calls joing with the row position on the callback
 * set by setjoingroupinterface.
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
import com.elmedex.community.bean.GroupPurchaseBean;
import com.elmedex.community.view.NewTimeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class group_people_purchase_listadapter extends BaseAdapter{
	private Context context;
	private List<GroupPurchaseBean> l_gpb;
	
	public group_people_purchase_listadapter(Context context,
			List<GroupPurchaseBean> l_gpb) {
		this.context = context;
		this.l_gpb = l_gpb;
	}

	@Override
	public int getCount() {
		return l_gpb.size();
	}

	@Override
	public Object getItem(int item) {
		return l_gpb.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.group_detail_join_item, null);
			
			holder.imageview_people_pic = (RoundImageView) convertView.findViewById(R.id.imageview_people_pic);
			holder.imageview_people_name = (TextView) convertView.findViewById(R.id.imageview_people_name);
			holder.imageview_people_num = (TextView) convertView.findViewById(R.id.imageview_people_num);
			holder.imageview_group_time = (NewTimeTextView) convertView.findViewById(R.id.imageview_group_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Loads the avatar through the ImageLoader singleton, using the application's shared
		// display options.
		ImageLoader.getInstance().displayImage(l_gpb.get(position).getUserAvatar(),holder.imageview_people_pic, mApplication.getInstance().getOptions());
		holder.imageview_people_name.setText(l_gpb.get(position).getNickName());
		// Wraps the count in a sentence, so a bean that needs 2 more people shows 还差2人成团.
		holder.imageview_people_num.setText("还差"+l_gpb.get(position).getExcessPeopleNum()+"人成团");
		// The remaining-time value is passed unchanged; its display is left to NewTimeTextView.
		holder.imageview_group_time.setTimes(l_gpb.get(position).getExcessTime());
		
		// Replaced on each bind to capture this row's position; setjoingroupinterface must be
		// called before the first tap, because the tap calls jrp directly.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jrp.joing(position);
			}
		});
		return convertView;
	}
	
	private joingroupInterface jrp;
	public void setjoingroupinterface(joingroupInterface jit){
		this.jrp = jit;
	}
	
	class ViewHolder {
		RoundImageView imageview_people_pic; 
		TextView imageview_people_name;
		TextView imageview_people_num;
		NewTimeTextView imageview_group_time;
		
	}
	
	public interface joingroupInterface{
		void joing(int position);
	}

}
