/*
 * Renders flash-sale goods with a cover, an optional bag icon, a title, prices, a bar for the
 * stock left and an action button. The button's state depends on the stock and on which session is
 * shown. Session state sits in two static fields, isOnProgress and SYW_GoodsBean, which every
 * instance shares and which are set from outside. The hour of the running session comes in through
 * setCreazy. Set these before setList, because setList triggers the redraw that reads them. Taps
 * on the buy and find-similar buttons go to the OnMyClickListener with the row position.
 */
package com.elmedex.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.SYW_GoodsBean;

import java.util.List;

/**
 * 今日疯抢商品列表。
 * 按钮状态：库存为0显示抢光并可找相似；所选场次正在疯抢（isOnProgress 为"1"）可马上抢；
 * 否则所列场次不早于正在疯抢的场次为"即将开始"，早于它为"已结束"。
 *
 */
public class SYWCreazyBuyAdapter extends BaseAdapter {

	/** 当前所选场次是否正在疯抢，"1"为正在疯抢 */
	public static String isOnProgress;
	/** 当前列表所属场次（服务器返回的 startTime） */
	public static SYW_GoodsBean SYW_GoodsBean = new SYW_GoodsBean();

	private List<SYW_GoodsBean> mList;
	/** 正在疯抢（或第一个）场次的开始小时 */
	private int creazy;
	private OnMyClickListener listener;

	public void setList(List<SYW_GoodsBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * This does not redraw. A later setList or notifyDataSetChanged is needed before rows use the
	 * new hour.
	 */
	public void setCreazy(int creazy) {
		this.creazy = creazy;
	}

	public void setOnMyClickListener(OnMyClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SYW_GoodsBean getItem(int position) {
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.sa_item_creazy_buy, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.sa_creazy_iv);
			holder.icon = (ImageView) convertView.findViewById(R.id.sa_creazy_icon);
			holder.sold_out = (ImageView) convertView.findViewById(R.id.sa_creazy_sold_out);
			holder.title = (TextView) convertView.findViewById(R.id.sa_creazy_title);
			holder.price = (TextView) convertView.findViewById(R.id.sa_creazy_price);
			holder.old_price = (TextView) convertView.findViewById(R.id.sa_creazy_market_price);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.sa_creazy_progress);
			holder.percent = (TextView) convertView.findViewById(R.id.sa_creazy_percent);
			holder.buy = (Button) convertView.findViewById(R.id.sa_creazy_buy);
			holder.like = (Button) convertView.findViewById(R.id.sa_creazy_like);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SYW_GoodsBean bean = mList.get(position);
		mApplication.getInstance().getImageLoader().displayImage(bean.getGbCover(), holder.iv, mApplication.getInstance().getOptions());
		// 商品红包图片
		if (bean.getBagIcon() != null && !"".equals(bean.getBagIcon())) {
			holder.icon.setVisibility(View.VISIBLE);
			mApplication.getInstance().getImageLoader().displayImage(bean.getBagIcon(), holder.icon, mApplication.getInstance().getOptions());
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		holder.title.setText(bean.getGbTitle());
		holder.price.setText("¥ " + bean.getGbGbPrice());
		// 市场价格画线，"0.00"或空时不显示
		if (bean.getGbMarketPrice() != null && !"".equals(bean.getGbMarketPrice()) && !"0.00".equals(bean.getGbMarketPrice())) {
			holder.old_price.setVisibility(View.VISIBLE);
			holder.old_price.setText("¥ " + bean.getGbMarketPrice());
			holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.old_price.setVisibility(View.GONE);
		}
		// 剩余百分比
		int percent = 0;
		try {
			// The value is parsed as a double and truncated, so "37.8" becomes 37. A null or
			// non-numeric value throws, the exception is swallowed, and percent stays 0: the bar
			// is empty and the text reads 剩余0%.
			percent = (int) Double.parseDouble(bean.getResidualPercent());
		} catch (Exception e) {
		}
		holder.progress.setProgress(percent);
		holder.percent.setText("剩余" + percent + "%");

		// Stock is compared with the exact string "0". Any other value, including null or "0.0",
		// counts as in stock.
		if ("0".equals(bean.getGoodsStock())) {
			// 抢光了：显示抢光图片和找相似
			holder.sold_out.setVisibility(View.VISIBLE);
			holder.like.setVisibility(View.VISIBLE);
			holder.buy.setVisibility(View.GONE);
		} else {
			holder.sold_out.setVisibility(View.GONE);
			holder.like.setVisibility(View.GONE);
			holder.buy.setVisibility(View.VISIBLE);
			// When isOnProgress is "1", every in-stock row can be bought whatever startHour
			// returns.
			if ("1".equals(isOnProgress)) {
				holder.buy.setText("马上抢");
				holder.buy.setEnabled(true);
				holder.buy.setTextColor(Color.parseColor("#FFFFFF"));
			} else if (startHour() >= creazy) {
				holder.buy.setText("即将开始");
				holder.buy.setEnabled(false);
				holder.buy.setTextColor(Color.parseColor("#3db33b"));
			} else {
				holder.buy.setText("已结束");
				holder.buy.setEnabled(false);
				holder.buy.setTextColor(Color.parseColor("#999999"));
			}
		}
		// Listeners are attached again on every bind so the captured position matches the row. Buy
		// gets its listener even when the button is hidden or disabled, and a disabled button
		// delivers no clicks.
		holder.buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAddCart(position);
				}
			}
		});
		holder.like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.findLike(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * 当前列表所属场次的开始小时，取不到时按正在疯抢的场次算
	 */
	private int startHour() {
		try {
			// This reads the static session bean, so every instance sees the same hour. The start
			// time must be a plain integer string such as "14".
			return Integer.parseInt(SYW_GoodsBean.getStartTime());
		} catch (Exception e) {
			// Falling back to creazy makes the comparison in getView true, so a session whose
			// start time cannot be parsed shows 即将开始 rather than 已结束.
			return creazy;
		}
	}

	class ViewHolder {
		ImageView iv;
		ImageView icon;
		ImageView sold_out;
		TextView title;
		TextView price;
		TextView old_price;
		ProgressBar progress;
		TextView percent;
		Button buy;
		Button like;
	}

	/**
	 * onAddCart fires from the buy button and findLike from the find-similar button, both with the
	 * row position. Either is skipped while no listener is set.
	 */
	public interface OnMyClickListener {
		public void onAddCart(int position);

		public void findLike(int position);
	}

}
