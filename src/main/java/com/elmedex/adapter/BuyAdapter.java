/*
 * Binds product beans to rows showing cover, title, price, monthly sales, an optional badge icon
 * and a sold-out marker. setList supplies the beans and refreshes; setData supplies the
 * BuyActivity that receives every click. The favorite and add-to-cart buttons both call onMyClick
 * with the tapped view, so the activity tells them apart by view, while a tap elsewhere on the row
 * calls onMyClickItem. setData must be called before any tap, since the handlers call buy
 * directly.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.BuyActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;

import java.util.List;

public class BuyAdapter extends BaseAdapter {
	private List<CommonBean> mList;
	private BuyActivity buy;

	public void setList(List<CommonBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	public void setData(BuyActivity buy) {
		this.buy = buy;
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

	/**
	 * Listeners are set again on each bind, so a recycled row always reports its current position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buy, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.buy_adapter_iv);
			holder.re = (ImageView) convertView.findViewById(R.id.buy_iv_re);
			holder.guang = (ImageView) convertView.findViewById(R.id.buy_iv_no);
			holder.title = (TextView) convertView.findViewById(R.id.buy_adapter_tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.buy_adapter_tv_content);
			holder.price = (TextView) convertView.findViewById(R.id.buy_adapter_tv_price);
			holder.like = (Button) convertView.findViewById(R.id.buy_adapter_like_btn);
			holder.cart = (Button) convertView.findViewById(R.id.buy_adapter_cart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//收藏
		holder.like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				buy.onMyClick(arg0, position);
			}
		});
		//加入购物车
		holder.cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				buy.onMyClick(arg0, position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				buy.onMyClickItem(position);
			}
		});
		//数据呈现
		CommonBean bean = mList.get(position);
		holder.title.setText(bean.getGbTitle());
		holder.price.setText("¥ " + bean.getGbGbPrice());
		holder.content.setText("月销" + bean.getNums() + "笔");
		mApplication.getInstance().getImageLoader().displayImage(bean.getGbCover(), holder.iv, mApplication.getInstance().getOptions());
		//无货
		holder.guang.setVisibility(View.GONE);
		holder.cart.setVisibility(View.VISIBLE);
		//当产品库存为0时显示无货图片，并且隐藏加入购物车按钮
		if (bean.getGoodsStock().equals("0")) {
			holder.guang.setVisibility(View.VISIBLE);
			holder.cart.setVisibility(View.GONE);
		}
		// The badge is hidden by default for the same recycling reason; only a non-empty bag icon
		// URL brings it back and loads it.
		holder.re.setVisibility(View.GONE);
		//当产品为特殊产品时显示对应的图片
		if (!"".equals(bean.getBagIcon())) {
			holder.re.setVisibility(View.VISIBLE);
			mApplication.getInstance().getImageLoader().displayImage(bean.getBagIcon(), holder.re, mApplication.getInstance().getOptions());
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		ImageView re;
		ImageView guang;
		TextView title;
		TextView price;
		TextView content;
		Button like;
		Button cart;
	}

	/**
	 * Declares the two callbacks that the row handlers invoke on BuyActivity.
	 */
	public interface OnMyClickListener {
		public void onMyClick(View view, int postion);

		public void onMyClickItem(int postion);
	}

}
