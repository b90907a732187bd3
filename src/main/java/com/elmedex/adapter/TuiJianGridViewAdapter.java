/*
 * Binds a grid of goods cells from a list of CommonBean, loading the cover and optional badge
 * image through the application's shared image loader and filling in the title, price and purchase
 * count. setData swaps the list and refreshes the grid, and until it is called the grid is empty.
 * Taps go to one onItemClickListenerTJ: a tap on the cell calls onClickTJ, and a tap on the cart
 * icon calls onMyClickTJ with the tapped view.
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
import com.elmedex.community.bean.CommonBean;

import java.util.List;

/**
 * 首页新鲜goods
 * 
 */
public class TuiJianGridViewAdapter extends BaseAdapter {

	private List<CommonBean> mList;

	/**
	 * Must be called before the user can tap a cell, because the click handlers call the listener
	 * without a null check.
	 */
	public void setOnclick(onItemClickListenerTJ clickTJ) {
		this.click = clickTJ;
	}

	private onItemClickListenerTJ click;

	public void setData(List<CommonBean> newList) {
		this.mList = newList;
		notifyDataSetChanged();
	}

	public interface onItemClickListenerTJ {
		void onClickTJ(int position);

		void onMyClickTJ(View v, int position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can be attached before any data arrives.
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
					R.layout.adapter_freshgridview, null);
			holder.iv_qiang=(ImageView) convertView.findViewById(R.id.index_qiangguangle);
			holder.iv_cart = (ImageView) convertView.findViewById(R.id.index_gv_cart);
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.index_gv_goods);
			holder.iv_sign = (ImageView) convertView.findViewById(R.id.index_gv_sign);
			holder.tv_num = (TextView) convertView.findViewById(R.id.index_gv_num);
			holder.tv_price = (TextView) convertView.findViewById(R.id.index_gv_price);
			holder.tv_title = (TextView) convertView.findViewById(R.id.index_gv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each badge view has its visibility set in both branches below, because a recycled cell
		// may still show the previous item's badge.
		CommonBean bean = mList.get(position);

		mApplication.getInstance().getImageLoader().displayImage(bean.getGbCover(), holder.iv_goods,
				mApplication.getInstance().getOptions());
		// The sold-out badge shows only when the stock is exactly the string "0". A null stock
		// does not show the badge.
		if ("0".equals(bean.getGoodsStock())) {
			holder.iv_qiang.setVisibility(View.VISIBLE);
		}else{
			holder.iv_qiang.setVisibility(View.GONE);
		}
		// A null or empty bag icon hides the sign view. Otherwise the view is shown and the image
		// is requested.
		if (bean.getBagIcon() == null || bean.getBagIcon().equals("")) {
			holder.iv_sign.setVisibility(View.GONE);
		}else{
			holder.iv_sign.setVisibility(View.VISIBLE);
			mApplication.getInstance().getImageLoader().displayImage(bean.getBagIcon(), holder.iv_sign,
					mApplication.getInstance().getOptions());
		}
		holder.tv_title.setText(bean.getGbTitle());
		// Price and count are plain string joins, so a price of "9.9" shows as "¥9.9", and a null
		// value would show as "null".
		holder.tv_price.setText("¥"+bean.getGbGbPrice());
		holder.tv_num.setText(bean.getNums()+"人已购买");
		// Both listeners are created again on each bind so they report the position this recycled
		// cell now shows.
		holder.iv_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.onMyClickTJ(v, position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.onClickTJ(position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_goods;
		ImageView iv_qiang;
		ImageView iv_cart,iv_sign;
		TextView tv_price, tv_title,tv_num;
	}

}
