/*
 * Binds shopping cart rows from YLXCartBean.DataList and keeps each row's checked state in a map
 * keyed by position. getView fills each row and picks a normal or edit layout from the static
 * isSuccess flag. It also styles the price with mixed text sizes through setPrice. Every tap goes
 * to one OnItemClickListener if one is set: the check area, the row, delete, plus, minus and the
 * quantity text. Tapping the check area flips that position's entry in the map and rebinds all
 * rows so the check mark follows. setData only swaps the list, so callers must call
 * notifyDataSetChanged themselves.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.YLXCartBean;

import java.util.HashMap;
import java.util.List;

public class YLX_CartAdapter extends BaseAdapter {
	private List<YLXCartBean.DataList> mList;

	public void setData(List<YLXCartBean.DataList> newList) {
		this.mList = newList;
	}

	private OnItemClickListener itemClickListener;
	/**
	 * Holds the checked state for each list position, and a missing key means unchecked. Keys
	 * follow positions, not items, and setData does not clear them, so they stay with a position
	 * when the list is replaced.
	 */
	private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public interface OnItemClickListener {
		public void onLeftClick(int position);

		public void onClick(int position);

		public void onDelete(int postion);

		public void onPlusClick(int position);

		public void onMinusClick(int position);

		public void onNumUpdate(int position, String num);

		public void showDialog(int position);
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

	/**
	 * Position of the row whose plus or minus was last tapped. It is set after the listener
	 * returns, so inside onPlusClick or onMinusClick it still holds the previous tap's position.
	 */
	public int mPosition;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.ylx_fragment_cart_item, parent, false);
			viewHolder.left_point_layout = convertView
					.findViewById(R.id.left_point_bac);
			viewHolder.number_layout = (LinearLayout) convertView
					.findViewById(R.id.number_layout);
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.card_pic);
			viewHolder.plus = convertView.findViewById(R.id.card_left_plus);
			viewHolder.minus = convertView.findViewById(R.id.card_left_minus);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.card_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.goodsNum = (TextView) convertView
					.findViewById(R.id.card_goodsnum);
			viewHolder.left_point = (ImageView) convertView
					.findViewById(R.id.left_point);
			viewHolder.delete = (TextView) convertView.findViewById(R.id.delete);
			viewHolder.placeholder = (TextView) convertView
					.findViewById(R.id.placeholder);
			viewHolder.the_discount_money = (TextView) convertView.findViewById(R.id.the_discount_money);
			viewHolder.the_little_count = (TextView) convertView.findViewById(R.id.the_little_count);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.goodsNum.setTag(position);
		// A position that was never toggled has no map entry and is shown unchecked.
		viewHolder.left_point
				.setSelected(getMap().get(position) == null ? false : getMap()
						.get(position));

		// isSuccess is static and shared by all instances. When it is true, the row shows delete
		// and the check mark and hides title and price. When it is false, delete and placeholder
		// are hidden and title and price are shown.
		if (isSuccess) {
			viewHolder.delete.setVisibility(View.VISIBLE);
			viewHolder.placeholder.setVisibility(View.INVISIBLE);
			viewHolder.left_point.setVisibility(View.VISIBLE);
			viewHolder.title.setVisibility(View.GONE);
			viewHolder.price.setVisibility(View.GONE);
		} else {
			viewHolder.delete.setVisibility(View.GONE);
			viewHolder.placeholder.setVisibility(View.GONE);
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.price.setVisibility(View.VISIBLE);
		}

		viewHolder.left_point_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle works like this: no entry becomes true, true becomes false, and false
				// becomes true. The listener runs after the map is updated, so it sees the new
				// state, and notifyDataSetChanged then repaints the check marks.
				getMap()
						.put(position,
								(getMap().get(position) == null ? true
										: !getMap().get(position)));
				if (itemClickListener != null) {
					itemClickListener.onLeftClick(position);
				}
				notifyDataSetChanged();
			}
		});

		YLXCartBean.DataList bean = mList.get(position);
		viewHolder.goodsNum.setText(bean.getGoodsNum());
		// The discount amount must be non-null here. Only the exact strings "0" and "0.00" hide
		// the line, so "0.0" would still show it.
		if(bean.getGoodsDiscountAmount().equals("0") || bean.getGoodsDiscountAmount().equals("0.00")){
			viewHolder.the_discount_money.setVisibility(View.GONE);
		}
		else{
			viewHolder.the_discount_money.setText("优惠: ¥ "+bean.getGoodsDiscountAmount());
			viewHolder.the_discount_money.setVisibility(View.VISIBLE);
		}
		viewHolder.the_little_count.setText("小计: ¥ "+bean.getGoodsTotalAmount());
		// The "¥" prefix gives setPrice its one-character head, which always gets the small size.
		setPrice(viewHolder.price,"¥"+bean.getGoodsPrice(),parent.getContext());
		viewHolder.title.setText(bean.getGoodsName());
	
		mApplication.getInstance().getImageLoader().displayImage(bean.getGoodsImage(), viewHolder.pic, mApplication.getInstance().getOptions());	
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onClick(position);
				}
			}
		});
		// The delete, plus, minus and quantity handlers are attached on every bind so they carry
		// the current position.
		init(position, viewHolder);
		return convertView;
	}

	private void init(final int position, ViewHolder viewHolder) {
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onDelete(position);
				}
			}
		});
		viewHolder.plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onPlusClick(position);
				}
				mPosition = position;
			}
		});
		viewHolder.minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onMinusClick(position);
				}
				mPosition = position;
			}
		});
		
		viewHolder.goodsNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (itemClickListener != null) {
					itemClickListener.showDialog(position);
				}
			}
		});
	}

	/**
	 * For "¥12.50": "¥" (0–1) is 12dp, "12" (1–3) is 15dp and "50" (4–6) is 12dp. The "." itself
	 * gets no span. Without a ".", everything after index 0 is 15dp.
	 */
	private void setPrice(TextView tv ,String souce,Context mContext){
		StringBuilder builder = new StringBuilder(souce);
		Spannable span = new SpannableString(builder);
		span.setSpan(new AbsoluteSizeSpan(dip2px(12f,mContext)),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字大小
		// The first "." marks where the large integer part ends. With no ".", dot equals the
		// length, so the large span runs to the end. For "¥8", dot is 2, which equals the length,
		// so no third span is added. For "¥8.5", dot is 2, and the spans cover 1–2 large and 3–4
		// small.
		int dot = builder.indexOf(".") < 0 ? builder.length() : builder.indexOf(".");
		span.setSpan(new AbsoluteSizeSpan(dip2px(15f,mContext)),1,dot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字大小
		if (dot < builder.length()) {
			span.setSpan(new AbsoluteSizeSpan(dip2px(12f,mContext)),dot+1,builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(span);
	}

	/**
	 * Scales by screen density and adds 0.5 before the int cast to round to the nearest value. For
	 * example, 12dp at density 1.5 gives 18.5, cast to 18, and 15dp at density 2.0 gives 30.5,
	 * cast to 30.
	 */
	public  int dip2px(float dpValue,Context mContext) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Inverse of dip2px with the same rounding: 45px at density 2.0 gives 23.0, cast to 23.
	 */
	public  int px2dip(float pxValue,Context mContext) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	private class ViewHolder {
		View left_point_layout, plus, minus;
		ImageView left_point, pic;
		TextView title, price, delete, goodsNum, placeholder,the_discount_money,the_little_count;
		LinearLayout number_layout;
	}

	public static boolean isSuccess;

	/**
	 * Returns the live map, so any changes a caller makes show on the next rebind.
	 */
	public HashMap<Integer, Boolean> getMap() {
		return map;
	}

	/**
	 * Only stored and returned here, and nothing in this adapter reads it.
	 */
	private boolean isScroll;

	public boolean isScroll() {
		return isScroll;
	}

	public void setScroll(boolean scroll) {
		this.isScroll = scroll;
	}

}
