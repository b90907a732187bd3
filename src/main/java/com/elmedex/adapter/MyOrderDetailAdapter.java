/*
 * Shows up to the first three lines of an order's details from the syw_goods_details_item layout.
 * The list and context come from the constructor and are not changed later. getView reuses rows
 * through a ViewHolder kept in the view tag. It binds an optional discount, the subtotal,
 * quantity, name and unit price, and loads the image through the ImageLoader singleton using the
 * application's display options.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.SYW_OrderDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrderDetailAdapter extends BaseAdapter {

	/**
	 * Must not be null, because getCount calls size on it.
	 */
	private List<SYW_OrderDetailBean>list;
	private Context context;
	

	
	public MyOrderDetailAdapter(Context context,List<SYW_OrderDetailBean>list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		// Caps the row count at three: a five-item list shows 3 rows, and a two-item list shows 2.
		return list.size()<=3?list.size():3;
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
		ViewHolder holder=null;
		// Inflates only when there is no recycled row; otherwise the holder comes from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.syw_goods_details_item, null);
			holder	= new ViewHolder();
			holder.my_single_goods_discount = (TextView) convertView.findViewById(R.id.my_single_goods_discount);
			holder.my_single_goods_price = (TextView) convertView.findViewById(R.id.my_single_goods_price);
			holder. the_goods_count= (TextView) convertView.findViewById(R.id.the_goods_count);
			holder. the_goods_names = (TextView) convertView.findViewById(R.id.the_goods_names);
			holder.the_goods_icon  = (ImageView) convertView.findViewById(R.id.the_goods_icon);
			holder. the_goods_price = (TextView) convertView.findViewById(R.id.the_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// The discount is shown only when it is not null and not exactly "0", so "0.00" is
			// still shown. Both branches set visibility, so a recycled row does not keep the last
			// item's discount.
			if(list.get(position).getGoodsDiscountAmount()!=null&&!"0".equals(list.get(position).getGoodsDiscountAmount())){
				holder.my_single_goods_discount.setText("优惠 :¥ "+list.get(position).getGoodsDiscountAmount());
				holder.my_single_goods_discount.setVisibility(View.VISIBLE);	
			}else{
				holder.my_single_goods_discount.setVisibility(View.GONE);
			}
			// Subtotal, quantity and unit price are shown as given with a fixed prefix, for
			// example "X 2" for a quantity of 2.
			holder.my_single_goods_price.setText("小计 ：¥ "+list.get(position).getSubtotal()); 
			holder. the_goods_count.setText("X "+list.get(position).getGoodsNum());
			holder. the_goods_names .setText(list.get(position).getGoodsName());
			holder.the_goods_price.setText("¥"+list.get(position).getGoodsPrice());
			ImageLoader.getInstance().displayImage(list.get(position).getGoodsImg(), holder.the_goods_icon,mApplication.getInstance().getOptions());
		
		
		return convertView;
	}

	/**
	 * Caches the row's child views so binding skips findViewById.
	 */
	class ViewHolder{
		public TextView my_single_goods_discount;//折扣
		public TextView my_single_goods_price;//小计
		public TextView the_goods_count;//数量
		public TextView the_goods_names;//产品名称
		public ImageView the_goods_icon;//商品图标
		public TextView the_goods_price;//单价
		
		
	}
	
}
