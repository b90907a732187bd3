/*
 * Binds product rows from YLXCommonBean.ListData, showing the cover and badge images, title,
 * monthly sales and price, and switching the cart and sold-out markers from the stock value. A
 * static isCancel flag, shared by all instances, decides whether every row shows its delete icon.
 * Taps on the find, cart and delete controls go to one onItemViewClickListener as findLike,
 * addCart and delectCurren, each with the row position.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.YLXCommonBean;

import java.util.List;

public class YLXCommonAdapter extends BaseAdapter {

	private List<YLXCommonBean.ListData> mList;
	/**
	 * Static, so it applies to every instance of this adapter. Rows pick up a change only when
	 * they are next bound, for example after notifyDataSetChanged.
	 */
	public static boolean isCancel;
	/**
	 * Must be set through setOnItemViewClickListener before any row control is tapped, because the
	 * handlers call it without a null check.
	 */
	private onItemViewClickListener listener;
	public void setData(List<YLXCommonBean.ListData> newList) {
		this.mList = newList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.ylx_common_activity_item, null);
			holder.delect=(ImageView) convertView.findViewById(R.id.delect_curren_icon);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.ylx_common_activity_item_pic);
			holder.top_left = (ImageView) convertView
					.findViewById(R.id.ylx_common_activity_item_left_top);
			holder.not=(ImageView) convertView
					.findViewById(R.id.ylx_common_activity_item_not);
			holder.title = (TextView) convertView
					.findViewById(R.id.ylx_common_activity_item_title);
			holder.num = (TextView) convertView
					.findViewById(R.id.ylx_common_activity_item_num);
			holder.price = (TextView) convertView
					.findViewById(R.id.ylx_common_activity_item_price);
			holder.goCart=(ImageView) convertView.findViewById(R.id.goCart);
			holder.find=(TextView) convertView.findViewById(R.id.find);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Handlers are attached on every bind so they carry the position this recycled row now
		// shows.
		holder.find.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.findLike(position);
			}
		});
		holder.goCart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.addCart(position);
			}
		});
		holder.delect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.delectCurren(position);
			}
		});
		YLXCommonBean.ListData bean = (YLXCommonBean.ListData) getItem(position);
		if(isCancel){
			holder.delect.setVisibility(View.VISIBLE);
		}else{
			holder.delect.setVisibility(View.GONE);
		}
		mApplication.getInstance().getImageLoader()
				.displayImage(bean.getGbCover(), holder.pic,
						mApplication.getInstance().getOptions());
		mApplication
				.getInstance()
				.getImageLoader()
				.displayImage(bean.getBagIcon(), holder.top_left,
				 mApplication.getInstance().getOptions());
		// A stock counts as available only when it is non-null, non-empty and not "0". For
		// example, "5" hides the sold-out marker and shows the cart, while null, "" or "0" show
		// the marker and hide the cart. The find control is visible in both cases.
		if(bean.getGoodsStock()!=null && !"".equals(bean.getGoodsStock()) && !"0".equals(bean.getGoodsStock())){
			holder.not.setVisibility(View.GONE);
			holder.find.setVisibility(View.VISIBLE);
			holder.goCart.setVisibility(View.VISIBLE);
		}else{
			holder.not.setVisibility(View.VISIBLE);
			holder.goCart.setVisibility(View.GONE);
			holder.find.setVisibility(View.VISIBLE);
		}
		holder.title.setText(bean.getGbTitle());
		// Builds "月销" + count + "笔", so a count of 12 gives "月销12笔".
		holder.num.setText("月销"+bean.getNums()+"笔");
		holder.price.setText("¥ "+bean.getGbGbPrice());
		return convertView;
	}
	
	public void setOnItemViewClickListener(onItemViewClickListener listenr) {
		this.listener = listenr;
	}

	
	public interface onItemViewClickListener{
	    public void findLike(int position);
	    public void addCart(int position);
	    public void delectCurren(int position);
	}
	private class ViewHolder {
		ImageView pic,top_left,goCart,delect;
		ImageView not;
		TextView title, num, price,find;

	}

}
