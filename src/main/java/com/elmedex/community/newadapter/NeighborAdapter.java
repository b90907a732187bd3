/*
 * Adapter for the neighbor shop's goods list. It shows each item's cover, title, price, monthly
 * sales, a sold-out mark and an optional corner badge. The like button, cart button and whole row
 * do no work themselves: each forwards the tap to the NeighborFragment given through setData.
 * setData must therefore be called before the user can tap, or the listeners dereference null.
 * setList swaps the goods list and refreshes.
 */
package com.elmedex.community.newadapter;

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
import com.elmedex.community.newfragment.NeighborFragment;

import java.util.List;

public class NeighborAdapter extends BaseAdapter {
	private List<CommonBean> mList;
	private NeighborFragment buy;
	public void setList(List<CommonBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * This stores the fragment that receives every click from the rows. It is unrelated to the
	 * goods list set by setList.
	 */
	public void setData(NeighborFragment buy) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_buy, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView
					.findViewById(R.id.buy_adapter_iv);
			holder.re = (ImageView) convertView
					.findViewById(R.id.buy_iv_re);
			holder.guang = (ImageView) convertView
					.findViewById(R.id.buy_iv_no);
			holder.title = (TextView) convertView
					.findViewById(R.id.buy_adapter_tv_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.buy_adapter_tv_content);
			holder.price = (TextView) convertView
					.findViewById(R.id.buy_adapter_tv_price);
			holder.like = (Button) convertView
					.findViewById(R.id.buy_adapter_like_btn);
			holder.cart = (Button) convertView
					.findViewById(R.id.buy_adapter_cart);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are reattached on each bind so that a recycled row reports its current
		// position. The like and cart buttons use the same callback, and the fragment tells them
		// apart by the View passed in.
		holder.like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy.onMyClick(v, position);
			}
		});
		holder.cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy.onMyClick(v, position);
			};
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy.onMyClickItem(position);
			}
		});
		CommonBean commonBean=mList.get(position);
		holder.title.setText(commonBean.getGbTitle());  //设置商品名称
		holder.price.setText("¥ "+commonBean.getGbGbPrice()); //设置价格
		// The count is wrapped as "月销" + n + "笔", so 25 shows as "月销25笔".
		holder.content.setText("月销"+commonBean.getNums()+"笔");  //设置月销售数量
		
		mApplication.getInstance().getImageLoader().displayImage(commonBean.getGbCover(), holder.iv, mApplication.getInstance().getOptions());
        
		
		// Defaults are reset before the stock check because a recycled row may still show the
		// sold-out state of an earlier item.
		holder.guang.setVisibility(View.GONE);
		holder.cart.setVisibility(View.VISIBLE);
		// Stock must be a non-null string, and only the exact string "0" counts as sold out.
		if(commonBean.getGoodsStock().equals("0")){  //库存为0时显示售罄并隐藏购物车按钮
			holder.guang.setVisibility(View.VISIBLE);
			holder.cart.setVisibility(View.GONE);
		}
		
		// The badge is hidden first and shown only when the bean has a non-empty icon value, which
		// is then loaded into it.
		holder.re.setVisibility(View.GONE);
		if(!"".equals(commonBean.getBagIcon())){  //设置角公告标签
			holder.re.setVisibility(View.VISIBLE);
			mApplication.getInstance().getImageLoader().displayImage(commonBean.getBagIcon(), holder.re, mApplication.getInstance().getOptions());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv, re,guang;
		TextView title, content, price;
		Button like, cart;
	}

	/**
	 * Its two methods have the same shape as the two fragment calls made in getView: a button tap
	 * with its view and position, and a row tap with its position.
	 */
	public interface OnMyClickListener {
		void onMyClick(View v, int pos);
		void onMyClickItem(int position);
	}
}
