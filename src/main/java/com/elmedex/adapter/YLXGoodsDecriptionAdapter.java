/*
 * Binds the goods lines of a description list from YLXGoodsDescriptionBean.DataList, showing the
 * image, name, quantity, unit price, optional discount and subtotal. setData replaces the list and
 * refreshes it, and a null list shows no rows. A row also shows the down marker when its goods
 * type is "9".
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
import com.elmedex.community.bean.YLXGoodsDescriptionBean;

import java.util.List;

public class YLXGoodsDecriptionAdapter extends BaseAdapter {

	private List<YLXGoodsDescriptionBean.DataList> mList;

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	public void setData(List<YLXGoodsDescriptionBean.DataList> newList) {
		this.mList = newList;
		notifyDataSetChanged();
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
					R.layout.ylx_goods_description_item, null);
			holder.the_single_goods_discount = (TextView) convertView.findViewById(R.id.the_single_goods_discount);
			holder.the_single_goods_price = (TextView) convertView.findViewById(R.id.the_single_goods_price);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.ylx_goods_description_pic);
			holder.title = (TextView) convertView
					.findViewById(R.id.ylx_goods_description_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.ylx_goods_description_price);
			holder.num = (TextView) convertView
					.findViewById(R.id.ylx_goods_description_num);
			holder.down=(ImageView) convertView
					.findViewById(R.id.ylx_goods_description_down);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns the list element, so this cast only restores its declared type.
		YLXGoodsDescriptionBean.DataList bean = (YLXGoodsDescriptionBean.DataList) getItem(position);

		mApplication.getInstance().getImageLoader()
				.displayImage(bean.getGoodsImg(), holder.pic,
						mApplication.getInstance().getOptions());
		holder.title.setText(bean.getGoodsName());
		// The quantity gets an "x" prefix, so 3 shows as "x3".
		holder.num.setText("x"+bean.getGoodsNum());
		holder.price.setText("¥"+bean.getGoodsPrice());
		// The discount line is hidden for null, "0" and "0.00".
		if(bean.getGoodsDiscountAmount() ==null || bean.getGoodsDiscountAmount().equals("0") || bean.getGoodsDiscountAmount().equals("0.00")){
			holder.the_single_goods_discount.setVisibility(View.GONE);
		}
		else{
			// The text is set before the view is shown, because a recycled row may still hold
			// another item's discount.
			holder.the_single_goods_discount.setText("优惠: ¥ "+bean.getGoodsDiscountAmount());
			holder.the_single_goods_discount.setVisibility(View.VISIBLE);
		}
		// The subtotal comes straight from the bean's total amount. It is not computed from price
		// and quantity here.
		holder.the_single_goods_price.setText("小计 : ¥"+bean.getGoodsTotalAmount());
		// With the literal first, a null goods type simply hides the marker. Visibility is set in
		// both branches so recycled rows do not keep a stale marker.
		if("9".equals(bean.getGoodsType())){
			holder.down.setVisibility(View.VISIBLE);
		}else{
			holder.down.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView pic,down;
		TextView title, num, price,the_single_goods_discount,the_single_goods_price;
	}

}
