/*
 * Binds category product beans to rows with cover, title, price, monthly sales, an optional badge,
 * a struck-through market price and a sold-out image. setData swaps the list and refreshes, and
 * setInter supplies the onItemCart receiver. A tap on the row calls viewItem, the favorite button
 * calls findLike and the cart icon calls addCart, each with the row position. In stock the cart
 * shows and the favorite hides; when sold out it is the reverse. setInter must be called before
 * any tap, since every handler calls cart directly.
 */
package com.elmedex.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;

import java.util.List;

public class Classify2_Adapter extends BaseAdapter {

	private List<CommonBean> mList;
	/**
	 * Receives all three row actions, not only the cart one.
	 */
	private onItemCart cart;

	public void setInter(onItemCart cart) {
		this.cart = cart;
	}

	/*** 刷新 */
	public void setData(List<CommonBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CommonBean getItem(int position) {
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classity2, null);
			holder = new ViewHolder();
			holder.old_price = (TextView) convertView.findViewById(R.id.classify2_adapter_market_price);
			holder.iv = (ImageView) convertView.findViewById(R.id.classify2_adapter_iv);
			holder.classify2_adapter_like = (Button) convertView.findViewById(R.id.classify2_adapter_like);
			holder.cart = (ImageView) convertView.findViewById(R.id.classify2_adapter_cart);
			holder.icon = (ImageView) convertView.findViewById(R.id.classify2_icon);
			holder.image = (ImageView) convertView.findViewById(R.id.classify2_qiangguangle);
			holder.title = (TextView) convertView.findViewById(R.id.classify2_adapter_tv_title);
			holder.price = (TextView) convertView.findViewById(R.id.classify2_adapter_tv_price);
			holder.content = (TextView) convertView.findViewById(R.id.classify2_adapter_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommonBean bean = mList.get(position);
		// 商品红包图片
		if (bean.getBagIcon() != null) {
			mApplication.getInstance().getImageLoader().displayImage(bean.getBagIcon(), holder.icon, mApplication.getInstance().getOptions());
			holder.icon.setVisibility(View.VISIBLE);
		}else {
			holder.icon.setVisibility(View.GONE);
		}
		//市场价格画线
		if (bean.getGbMarketPrice() != null&& !"".equals(bean.getGbMarketPrice())) {
			// With "12.50" the row shows "¥ 12.50" crossed out; "0.00", an empty string or null
			// hides it with GONE.
			if (!bean.getGbMarketPrice().equals("0.00")) {
				holder.old_price.setVisibility(View.VISIBLE);
				holder.old_price.setText("¥ " + bean.getGbMarketPrice());
				// setFlags replaces the paint's whole flag set with the strike-through flag alone.
				holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}else {			
				holder.old_price.setVisibility(View.GONE);
			}
		} else {
			holder.old_price.setVisibility(View.GONE);
		}
		//库存为0时显示抢光图片并隐藏购物车
		if (bean.getGoodsStock().equals("0")) {
			holder.image.setVisibility(View.VISIBLE);
			holder.cart.setVisibility(View.GONE);
			holder.classify2_adapter_like.setVisibility(View.VISIBLE);
			
		}else {
			holder.image.setVisibility(View.GONE);
			holder.cart.setVisibility(View.VISIBLE);
			holder.classify2_adapter_like.setVisibility(View.GONE);
		}
		
		mApplication.getInstance().getImageLoader().displayImage(bean.getGbCover(), holder.iv, mApplication.getInstance().getOptions());
		holder.title.setText(bean.getGbTitle());
		holder.price.setText("¥ " + bean.getGbGbPrice());
		holder.content.setText("月销量" + bean.getNums() + "笔");
		
		/***
		 * item里面的点击事件 查看详情 加入购物车 加入收藏 设置为interface 传入所处位置
		 */
		convertView.setOnClickListener(new View.OnClickListener() {

			// Uses the position captured at this bind; listeners are replaced on every bind, so a
			// recycled row reports its current item.
			@Override
			public void onClick(View arg0) {
				cart.viewItem(position);
			}
		});
		holder.classify2_adapter_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cart.findLike(position);
			}
		});
		holder.cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cart.addCart(position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		ImageView image;
		ImageView icon;
		TextView title;
		TextView price;
		TextView content;
		TextView old_price;
		Button classify2_adapter_like;
		ImageView cart;
	}

	/**
	 * Callbacks for the three row actions, each given the row position.
	 */
	public interface onItemCart {
		public void viewItem(int position);

		public void findLike(int position);

		public void addCart(int position);
	}

}
