/*
 * Shows a user's discount coupons as list rows and reports row taps through DiscountListener.
 * setData swaps in the list and redraws. getView reuses cached child views, writes the amount,
 * condition and deadline texts, and then picks backgrounds and one of two stamp images from the
 * coupon's use status. Every branch sets every view it touches, so a recycled row never keeps
 * another coupon's look.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.SYW_MyDiscountBean;

import java.util.List;

public class CopyOfSywMyDiscountCouponAdapter extends BaseAdapter {
	private List<SYW_MyDiscountBean> list;
	private DiscountListener listener;
	private Context context;

	/**
	 * The context is stored, but getView inflates with the parent's context instead.
	 */
	public CopyOfSywMyDiscountCouponAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Implemented by the host; it gets the position of the tapped row.
	 */
	public static interface DiscountListener {
		public void itemListener(int position);
	}

	public void setListener(DiscountListener listener) {
		this.listener = listener;
	}

	/**
	 * 数据交换
	 * 
	 * @param list
	 */
	public void setData(List<SYW_MyDiscountBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * 获取数量
	 */
	@Override
	public int getCount() {
		// A null list yields zero rows, so no row is requested before setData.
		return list == null ? 0 : list.size();
	}

	/**
	 * 根据position获取值
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * 根据position获取id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are cached in a holder through setTag. Recycled rows
		// read that holder back.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.syw_my_discount_coupon_listview_item, null);
			holder = new ViewHolder();
			holder.pic1 = (ImageView) convertView.findViewById(R.id.haven_go_time);
			holder.pic2 = (ImageView) convertView.findViewById(R.id.haven_got_used);
			holder.count = (TextView) convertView.findViewById(R.id.discount_coupon_count);
			holder.condition = (TextView) convertView.findViewById(R.id.discount_coupon_count_condition);
			holder.deadline = (TextView) convertView.findViewById(R.id.discount_coupon_count_time);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.the_third_layout);
			holder.relative = (RelativeLayout) convertView.findViewById(R.id.the_second_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each text field is written when its source value is non-null, and cleared otherwise.
		if (list.get(position).getCbAmount() != null)
			holder.count.setText("¥" + list.get(position).getCbAmount());
		else
			holder.count.setText("");
		if (list.get(position).getStr1() != null) {
			holder.condition.setText(list.get(position).getStr1());
		} else {
			holder.condition.setText("");
		}
		// Unlike the other texts, the deadline needs both str2 and the end time to be non-null,
		// although only str2 is displayed.
		if (list.get(position).getStr2() != null && list.get(position).getCdEndTime() != null) {
			holder.deadline.setText(list.get(position).getStr2());
		} else {
			holder.deadline.setText("");
		}
		// Status "2" uses discount_coupon_background with a #20b2aa header and hides both images.
		// Status "3" uses the deadline background, a #cccccc header and shows pic2. Any other
		// value uses the same grey styling but shows pic1. The status must be non-null.
		if (list.get(position).getCdUseStatus().equals("2")) {
			holder.linear.setBackgroundResource(R.drawable.discount_coupon_background);
			holder.relative.setBackgroundColor(Color.parseColor("#20b2aa"));
			holder.pic1.setVisibility(View.GONE);
			holder.pic2.setVisibility(View.GONE);
		} else if (list.get(position).getCdUseStatus().equals("3")) {
			holder.linear.setBackgroundResource(R.drawable.discount_coupon_deadline_background);
			holder.relative.setBackgroundColor(Color.parseColor("#cccccc"));
			holder.pic1.setVisibility(View.GONE);
			holder.pic2.setVisibility(View.VISIBLE);
		} else {
			holder.linear.setBackgroundResource(R.drawable.discount_coupon_deadline_background);
			holder.relative.setBackgroundColor(Color.parseColor("#cccccc"));
			holder.pic1.setVisibility(View.VISIBLE);
			holder.pic2.setVisibility(View.GONE);
		}
		// Each bind reattaches the handler with the current position, and the listener must
		// already be set.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.itemListener(position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView pic1;
		ImageView pic2;
		TextView count;
		TextView condition;
		TextView deadline;
		LinearLayout linear;
		RelativeLayout relative;
	}
}
