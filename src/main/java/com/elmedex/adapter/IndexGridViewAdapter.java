/*
 * Binds a grid of home-screen items where each item is either a category block of up to eight
 * image-and-label cells or a product card. `getItemViewType` and `getView` both choose the type by
 * whether the item's token equals "TOKEN", so recycled views always come back with the matching
 * holder type in their tag. Product-card taps go through the `onItemClickListener` set with
 * `setOnclick`. Category-cell taps go through this adapter's own `onClick`, which maps the cell's
 * view id to an index into the block's ad list and passes that entry's id and back type to the
 * listener set with `setOnclick2`.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class IndexGridViewAdapter extends BaseAdapter implements OnClickListener {
	private List<CommonBean> mList;
	private Context context;
	/**
	 * Index (0–7) of the category cell tapped last; `onClick` sets it from the view id before
	 * reading the ad list.
	 */
	int selectedIndex;
	
	/**
	 * Receives product-card, like-button and cart taps; it has to be set before the user can tap a
	 * product card, since those handlers call it without a null check.
	 */
	public void setOnclick(onItemClickListener click) {
		this.click = click;
	}
	
	/**
	 * Receives category-cell taps from `onClick`; it has to be set before a category block is
	 * shown and tapped.
	 */
	public void setOnclick2(onItemClickListener2 click2) {
		this.click2 = click2;
	}
	
	private onItemClickListener click;
	private onItemClickListener2 click2;

	/**
	 * Replaces the backing list; a null list makes `getCount` return 0, so nothing is drawn.
	 */
	public void setData(List<CommonBean> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two layouts exist: type 0 is the category block and type 1 is the product card, so the
	 * `ListView` keeps a separate recycle pool for each.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the token test in `getView`; otherwise a recycled view's tag would be
		// cast to the wrong holder class.
		return "TOKEN".equals(mList.get(position).getToken()) ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolder2 viewHolder2 = null;
		final CommonBean b = mList.get(position);
		// A fresh view is inflated from the layout that matches the item's token, and its holder
		// is stored as the tag for later reuse.
		if (convertView == null) {
			viewHolder2 = new ViewHolder2();
			viewHolder = new ViewHolder();
			
			if("TOKEN".equals(b.getToken()))
			{
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.adapter_index_gridview_title, parent,
						false);
				
				viewHolder2.re1 = (RelativeLayout) convertView.findViewById(R.id.index_classify1);
				viewHolder2.re2 = (RelativeLayout) convertView.findViewById(R.id.index_classify2);
				viewHolder2.re3 = (RelativeLayout) convertView.findViewById(R.id.index_classify3);
				viewHolder2.re4 = (RelativeLayout) convertView.findViewById(R.id.index_classify4);
				viewHolder2.re5 = (RelativeLayout) convertView.findViewById(R.id.index_classify5);
				viewHolder2.re6 = (RelativeLayout) convertView.findViewById(R.id.index_classify6);
				viewHolder2.re7 = (RelativeLayout) convertView.findViewById(R.id.index_classify7);
				viewHolder2.re8 = (RelativeLayout) convertView.findViewById(R.id.index_classify8);
				
				viewHolder2.tv1 = (TextView) convertView.findViewById(R.id.index_classify1_tv);
				viewHolder2.tv2 = (TextView) convertView.findViewById(R.id.index_classify2_tv);
				viewHolder2.tv3 = (TextView) convertView.findViewById(R.id.index_classify3_tv);
				viewHolder2.tv4 = (TextView) convertView.findViewById(R.id.index_classify4_tv);
				viewHolder2.tv5 = (TextView) convertView.findViewById(R.id.index_classify5_tv);
				viewHolder2.tv6 = (TextView) convertView.findViewById(R.id.index_classify6_tv);
				viewHolder2.tv7 = (TextView) convertView.findViewById(R.id.index_classify7_tv);
				viewHolder2.tv8 = (TextView) convertView.findViewById(R.id.index_classify8_tv);
				
				viewHolder2.iv1 = (ImageView) convertView.findViewById(R.id.index_classify1_iv);
				viewHolder2.iv2 = (ImageView) convertView.findViewById(R.id.index_classify2_iv);
				viewHolder2.iv3 = (ImageView) convertView.findViewById(R.id.index_classify3_iv);
				viewHolder2.iv4 = (ImageView) convertView.findViewById(R.id.index_classify4_iv);
				viewHolder2.iv5 = (ImageView) convertView.findViewById(R.id.index_classify5_iv);
				viewHolder2.iv6 = (ImageView) convertView.findViewById(R.id.index_classify6_iv);
				viewHolder2.iv7 = (ImageView) convertView.findViewById(R.id.index_classify7_iv);
				viewHolder2.iv8 = (ImageView) convertView.findViewById(R.id.index_classify8_iv);
				
				convertView.setTag(viewHolder2);
			}
			else
			{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.adapter_indexgridview, parent,false);
			viewHolder.iv_qiang = (ImageView) convertView.findViewById(R.id.index_qiangguangle);
			viewHolder.index_gv_like = (Button) convertView.findViewById(R.id.index_gv_like);
			viewHolder.iv_cart = (ImageView) convertView.findViewById(R.id.index_gv_cart);
			viewHolder.iv_goods = (ImageView) convertView.findViewById(R.id.index_gv_goods);
			viewHolder.iv_sign = (ImageView) convertView.findViewById(R.id.index_gv_sign);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.index_gv_num);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.index_gv_price);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.index_gv_title);
			viewHolder.gbMarketPrice = (TextView) convertView.findViewById(R.id.gbMarketPrice);
			convertView.setTag(viewHolder);
			}
		}
		else
		{
			// Reused views arrive from the pool for this item's view type, so the tag holds the
			// holder class that matches the same token test.
			if("TOKEN".equals(b.getToken()))
			{
				viewHolder2 = (ViewHolder2)convertView.getTag();
			}
			else
			{
			viewHolder = (ViewHolder) convertView.getTag();
			}
		}
		
		
		if("TOKEN".equals(b.getToken()))
		{
			RelativeLayout [] rl = {viewHolder2.re1,viewHolder2.re2,viewHolder2.re3,viewHolder2.re4,viewHolder2.re5,viewHolder2.re6,viewHolder2.re7,viewHolder2.re8};
			ImageView [] iv = {viewHolder2.iv1,viewHolder2.iv2,viewHolder2.iv3,viewHolder2.iv4,viewHolder2.iv5,viewHolder2.iv6,viewHolder2.iv7,viewHolder2.iv8};
			TextView [] tv = {viewHolder2.tv1, viewHolder2.tv2, viewHolder2.tv3, viewHolder2.tv4, viewHolder2.tv5, viewHolder2.tv6, viewHolder2.tv7, viewHolder2.tv8};
			// All eight cells are hidden first, so a recycled block that showed more cells than
			// the current item has no stale entries.
			for(int k = 0 ; k < rl.length ; k ++)
			{
			 rl[k].setVisibility(View.INVISIBLE);
			}
			
			// One cell is shown per ad-list entry, in order, and the arrays hold eight cells, so
			// the ad list is expected to have at most eight entries. For example, three entries
			// make cells 1–3 visible and leave cells 4–8 invisible.
			int index = b.getAd_list().size();
			for(int i = 0; i < index; i ++)
			{
				rl[i].setVisibility(View.VISIBLE);
				mApplication.getInstance().getImageLoader().displayImage(((CommonBean) b.getAd_list().get(i)).getGcPicpath(), iv[i], mApplication.getInstance().getOptions());
				tv[i].setText(((CommonBean) b.getAd_list().get(i)).getGcName());
				// Each visible cell carries the whole block bean, so `onClick` can look up the ad
				// entry from the view id.
				rl[i].setTag(b);
				rl[i].setOnClickListener(this);
			}
			
			return convertView;
		}
		else
		{
		
		// The struck-through market price shows only when it is non-null and not "0.00", "0.0",
		// "0" or empty. For example, "12.50" is shown as "¥12.50" with a line through it, and "0"
		// hides the view.
		if (b.getGbMarketPrice() != null && !("0.00").equals(b.getGbMarketPrice()) && !("0.0").equals(b.getGbMarketPrice()) && !("0").equals(b.getGbMarketPrice()) && !("").equals(b.getGbMarketPrice())) {
			viewHolder.gbMarketPrice.setVisibility(View.VISIBLE);
			viewHolder.gbMarketPrice.setText("¥"+ b.getGbMarketPrice());
			viewHolder.gbMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			viewHolder.gbMarketPrice.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind because it captures this position, so a recycled
		// card reports the item it now shows.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				click.onMyItem(position);
			}
		});
		
		Glide.with(mApplication.getInstance())
			.load(b.getGbCover())
			.centerCrop()
			.placeholder(R.drawable.default_pic)
			.into(viewHolder.iv_goods);
		
		// Glide's memory cache is cleared each time a card at position 0, 15, 30 and so on is
		// bound.
		if(position % 15 == 0){
			Glide.get(mApplication.getInstance()).clearMemory();
		}
		
		// A stock of "0" swaps the cart icon for the sold-out marker and the like button; any
		// other stock value shows only the cart.
		if(b.getGoodsStock().equals("0"))
		{
			viewHolder.iv_qiang.setVisibility(View.VISIBLE);
			viewHolder.index_gv_like.setVisibility(View.VISIBLE);
			viewHolder.iv_cart.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.iv_qiang.setVisibility(View.GONE);
			viewHolder.index_gv_like.setVisibility(View.GONE);
			viewHolder.iv_cart.setVisibility(View.VISIBLE);
		}
		// The badge image loads only for a non-empty icon URL; otherwise the badge is hidden, so a
		// recycled card does not keep the previous item's badge.
		if (b.getBagIcon() != null && !b.getBagIcon().equals("")) {
			mApplication.getInstance().getImageLoader().displayImage(b.getBagIcon(), viewHolder.iv_sign, mApplication.getInstance().getOptions());
			viewHolder.iv_sign.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_sign.setVisibility(View.GONE);
			}
		viewHolder.tv_title.setText(b.getGbTitle());
		viewHolder.tv_price.setText("¥"+b.getGbGbPrice());
		// The buyer count is shown with a fixed text suffix.
		viewHolder.tv_num.setText(b.getNums()+"人已购买");
		
		viewHolder.index_gv_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click.onLike(position);
			}
		});
		
		viewHolder.iv_cart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				click.onClick(position);
			}
		});
		}
		return convertView;
	}
			
	/**
	 * Holds the product-card subviews, looked up once when the card is inflated.
	 */
	class ViewHolder {
		TextView tv_title, tv_num, tv_price, gbMarketPrice;
		ImageView iv_qiang, iv_cart, iv_goods, iv_sign;
		Button index_gv_like;
	}

	/**
	 * Holds the eight cells of a category block, each as a container, label and image, numbered to
	 * match `index_classify1` through `index_classify8`.
	 */
	class ViewHolder2{
		RelativeLayout re1, re2, re3, re4, re5, re6, re7, re8;
		TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
		ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8;
		
	}
	
	
	
	/**
	 * Callbacks for product cards, each given the adapter position: cart tap, like tap and tap on
	 * the whole card.
	 */
	public interface onItemClickListener {
		void onClick(int position);
		
		void onLike(int position);
		
		void onMyItem(int position);
	}
	
	/**
	 * Callback for a category-cell tap, given the chosen ad entry's id and back type.
	 */
	public interface onItemClickListener2{
		void onClick(String gcId ,String backType);
	}

	/**
	 * Handles taps on category cells only, because those are the only views that register this
	 * adapter as their listener.
	 */
	@Override
	public void onClick(View p) {
		CommonBean b = (CommonBean) p.getTag();
		int id = p.getId();
		// Maps the cell id to its zero-based slot. For example, `index_classify3` gives
		// `selectedIndex` 2. An id outside the eight cells leaves the previous value in place.
		switch (id) {
		case R.id.index_classify1:
			selectedIndex = 0;
			break;
			
		case R.id.index_classify2:
			selectedIndex = 1;
			break;
			
		case R.id.index_classify3:
			selectedIndex = 2;
			break;
			
		case R.id.index_classify4:
			selectedIndex = 3;
			break;
			
		case R.id.index_classify5:
			selectedIndex = 4;
			break;
			
		case R.id.index_classify6:
			selectedIndex = 5;
			break;
			
		case R.id.index_classify7:
			selectedIndex = 6;
			break;
			
		case R.id.index_classify8:
			selectedIndex = 7;
			break;
		}
		// The slot indexes the same ad list that `getView` used to fill the cells, so slot 2 is
		// the third ad entry.
		click2.onClick(((CommonBean) b.getAd_list().get(selectedIndex)).getGcId(),((CommonBean) b.getAd_list().get(selectedIndex)).getBackType());
	}
}
