/*
 * Binds product beans to cells for the fragment set through setDataF. Each cell shows the cover,
 * current price, a struck-through market price, buyer count, title, an optional badge icon and a
 * sold-out overlay. Both the cart icon and the favorite text call the fragment's onMybuyClick with
 * the tapped view and position. Only one of them is visible per cell: the cart while in stock, the
 * favorite while sold out. setData replaces the bean list and refreshes, and setDataF must be
 * called before any tap reaches a handler.
 */
package com.elmedex.adapter;

import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.fragment.GoodsGoodsFragment_me;

import java.util.List;

public class BuyAndBuyAdapter extends BaseAdapter {
	private List<CommonBean> mList;
	private GoodsGoodsFragment_me ggf;

	public void setData(List<CommonBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	public void setDataF(GoodsGoodsFragment_me ggf) {
		this.ggf = ggf;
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lookandlook, null);
			holder.iv_cart = (ImageView) convertView.findViewById(R.id.look_cart);
			holder.iv_cover = (ImageView) convertView.findViewById(R.id.look_iv);
			holder.bagIcon = (ImageView) convertView.findViewById(R.id.look_iv_bagIcon);
			holder.iv_like = (TextView) convertView.findViewById(R.id.look_like);
			holder.tv_price = (TextView) convertView.findViewById(R.id.look_price);
			holder.tv_title = (TextView) convertView.findViewById(R.id.look_title);
			holder.tv_snums = (TextView) convertView.findViewById(R.id.look_person_num_buy);
			holder.tv_price_pre = (TextView) convertView.findViewById(R.id.look_price_textview);
			holder.rl_ku = (RelativeLayout) convertView.findViewById(R.id.look_relative_backgroud);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//加入到购物车
		holder.iv_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ggf.onMybuyClick(v, position);
			}
		});
		//加入收藏
		holder.iv_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ggf.onMybuyClick(v, position);
			}
		});
		//无事件
		convertView.setOnClickListener(new View.OnClickListener() {

			// Registering a listener makes the cell clickable, so a tap on the cell itself is
			// taken and does nothing.
			@Override
			public void onClick(View v) {
			}
		});
		TextView textView = (TextView) convertView.findViewById(R.id.look_price_textview);
		// setFlags replaces the text paint's whole flag set with the strike-through flag, so the
		// market price is drawn crossed out.
		textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//产品的原价显示
		TextView tv_nums = (TextView) convertView.findViewById(R.id.look_person_num_buy);
		RelativeLayout rl_ku = (RelativeLayout) convertView.findViewById(R.id.look_relative_backgroud);
		// The overlay is set to 70% opacity on every bind; whether it shows depends on the stock
		// check below.
		rl_ku.setAlpha((float) 0.7);
		CommonBean bean = mList.get(position);
		mApplication.getInstance().getImageLoader().displayImage(bean.getGbCover(), holder.iv_cover, mApplication.getInstance().getOptions());
		holder.tv_price.setText("￥" + bean.getGbGbPrice());
		holder.tv_price_pre.setText("￥" + bean.getGbMarketPrice());
		holder.tv_snums.setText(bean.getNums() + "人已购买");
		holder.tv_title.setText(bean.getGbTitle());
		//无货
		holder.rl_ku.setVisibility(View.GONE);
		holder.tv_price_pre.setVisibility(View.VISIBLE);
		holder.tv_price_pre.setText("￥" + bean.getGbMarketPrice());
		//市场价格等于0的时候隐藏
		if ("0.00".equals(bean.getGbMarketPrice())) {
			// INVISIBLE rather than GONE, so the hidden price keeps its space in the layout; only
			// the exact string "0.00" hides it, while "0" or "0.0" do not.
			holder.tv_price_pre.setVisibility(View.INVISIBLE);
		}
		//当产品无货时隐藏，加入购物车
		if (bean.getGoodsStock().equals("0")) {
			holder.rl_ku.setVisibility(View.VISIBLE);
			holder.iv_cart.setVisibility(View.GONE);
			holder.iv_like.setVisibility(View.VISIBLE);
		}else {
			holder.rl_ku.setVisibility(View.GONE);
			holder.iv_cart.setVisibility(View.VISIBLE);
			holder.iv_like.setVisibility(View.GONE);
		}
		//当产品无红包图片时隐藏
		if ("".equals(bean.getBagIcon())) {
			holder.bagIcon.setVisibility(View.GONE);
		}else {
			holder.bagIcon.setVisibility(View.VISIBLE);
			mApplication.getInstance().getImageLoader().displayImage(bean.getBagIcon(), holder.bagIcon, mApplication.getInstance().getOptions());
		}
		// Logs each bound position under the tag "buy".
		Log.i("buy", String.valueOf(position));
		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_cart;
		public ImageView iv_cover;
		public ImageView bagIcon;
		public TextView iv_like;
		public TextView tv_price;
		public TextView tv_title;
		public TextView tv_price_pre;
		public TextView tv_snums;
		public RelativeLayout rl_ku;
	}

	/**
	 * Declares the fragment callbacks; this adapter invokes only onMybuyClick.
	 */
	public interface OnMybuyClickListener {
		public void onMybuyClickItem(int position);

		public void onMybuyClick(View view, int position);
	}

}
