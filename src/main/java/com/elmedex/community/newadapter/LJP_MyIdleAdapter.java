/*
 * Lists a user's idle-goods posts from HuifuAndXianzhiBean entries. setData replaces the list and
 * triggers a redraw, and getView binds each recycled row to the post's cover, name, date, text,
 * price area, community name and browse count.
 */
package com.elmedex.community.newadapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.HuifuAndXianzhiBean;

import java.util.List;

public class LJP_MyIdleAdapter extends BaseAdapter{
	private List<HuifuAndXianzhiBean> beanList;

	public void setData(List<HuifuAndXianzhiBean> beans){
		this.beanList=beans;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are not called on it.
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
		if(convertView==null){
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.ljp_adapter_idle_list_item, null);
			holder=new ViewHolder();
			holder.head=(ImageView) convertView.findViewById(R.id.idle_adapter_head_iv);
			holder.title=(TextView) convertView.findViewById(R.id.idle_adapter_title_tv);
			holder.date=(TextView) convertView.findViewById(R.id.idle_adapter_date_tv);
			holder.content=(TextView) convertView.findViewById(R.id.idle_adapter_content_tv);
			holder.price=(TextView) convertView.findViewById(R.id.idle_adapter_price_tv);
			holder.marketPrice=(TextView) convertView.findViewById(R.id.idle_adapter_market_price_tv);
			holder.address=(TextView) convertView.findViewById(R.id.idle_adapter_address_tv);
			holder.browse=(TextView) convertView.findViewById(R.id.idle_adapter_browse_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		mApplication.getInstance().getImageLoader().displayImage(beanList.get(position).getCover(), holder.head, mApplication.getInstance().getOptions());
		holder.title.setText(beanList.get(position).getGoods_name());
		holder.date.setText(beanList.get(position).getAdd_time());
		holder.content.setText(beanList.get(position).getTopic_content());
		// Price display depends on two string codes. The literals are on the left, so a null code
		// counts as unequal and falls through to the trade description.
		String tr=beanList.get(position).getTrade_type();
		String ty=beanList.get(position).getTopic_type();
		// Example: topic type "3" with trade type "1" and a real price of 50 shows "¥50元" plus the
		// market price. Topic type "3" with any other trade type, or any other topic type, shows
		// the trade description and hides the market price.
		if("3".equalsIgnoreCase(ty)){
			if("1".equalsIgnoreCase(tr)){
				holder.price.setText("¥"+beanList.get(position).getGoods_real_price()+"元");
				holder.marketPrice.setText("¥"+beanList.get(position).getGoods_market_price()+"元");
				holder.marketPrice.setVisibility(View.VISIBLE);
			}else{
				holder.price.setText(beanList.get(position).getTrade_desc());
				// INVISIBLE rather than GONE keeps the market price's space, so the row layout
				// does not shift between the two cases.
				holder.marketPrice.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.price.setText(beanList.get(position).getTrade_desc());
			holder.marketPrice.setVisibility(View.INVISIBLE);
		}
		// The strike-through is set on every bind, whether or not the market price is visible;
		// setFlags replaces the paint's flag set rather than adding to it.
		holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.address.setText(beanList.get(position).getCommunity_name());
		holder.browse.setText("浏览:"+beanList.get(position).getBrowse_nums());
		
		
		return convertView;
	}

	class ViewHolder{
		ImageView head;
		TextView  title;
		TextView date;
		TextView content;
		TextView price;
		TextView marketPrice;
		TextView address;
		TextView browse;
	}
	
}
