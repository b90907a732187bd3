/*
 * Renders after-sale records: the refund code, the status text, the refund amount and up to four
 * goods images. The goods name is added when exactly one item was returned. The goods arrive as a
 * JSON string inside each RefundlistBean. FastJsonUtils parses that string into
 * ProductRefundListBean items on every bind.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.ProductRefundListBean;
import com.elmedex.community.bean.RefundlistBean;
import com.elmedex.community.util.FastJsonUtils;

import java.util.List;

/**
 * 售后记录列表：售后单号、状态、退款金额，以及售后商品图片（一件商品时显示名称，多件时最多显示四张图片）
 *
 */
public class RefoundandbackAdapter extends BaseAdapter {

	/**
	 * Rows are inflated with this context rather than the parent view's context.
	 */
	private Context context;
	private List<RefundlistBean> mList;

	public RefoundandbackAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 不刷新，调用方设置后自行通知列表
	 */
	public void setData(List<RefundlistBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public RefundlistBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sa_item_refoundandback, null);
			holder = new ViewHolder();
			holder.code = (TextView) convertView.findViewById(R.id.sa_refoundandback_code);
			holder.status = (TextView) convertView.findViewById(R.id.sa_refoundandback_status);
			holder.amount = (TextView) convertView.findViewById(R.id.sa_refoundandback_amount);
			holder.name = (TextView) convertView.findViewById(R.id.sa_refoundandback_name);
			holder.images[0] = (ImageView) convertView.findViewById(R.id.sa_refoundandback_iv0);
			holder.images[1] = (ImageView) convertView.findViewById(R.id.sa_refoundandback_iv1);
			holder.images[2] = (ImageView) convertView.findViewById(R.id.sa_refoundandback_iv2);
			holder.images[3] = (ImageView) convertView.findViewById(R.id.sa_refoundandback_iv3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RefundlistBean bean = mList.get(position);
		// Fixed prefixes are joined to the raw values. For example, an amount of "35.00" shows as
		// 退款金额:¥35.00.
		holder.code.setText("售后单号:" + bean.getRbRefundCode());
		holder.status.setText(bean.getRbRefundStatus());
		holder.amount.setText("退款金额:¥" + bean.getRbRefundAmount());

		// 售后商品图片，先全部隐藏再显示本行需要的
		for (int i = 0; i < holder.images.length; i++) {
			holder.images[i].setVisibility(View.GONE);
		}
		holder.name.setVisibility(View.GONE);
		// goods stays null when the JSON field is null or empty. All images and the name then stay
		// hidden.
		List<ProductRefundListBean> goods = null;
		if (bean.getProductRefundList() != null && !"".equals(bean.getProductRefundList())) {
			goods = FastJsonUtils.getObjectsList(bean.getProductRefundList(), ProductRefundListBean.class);
		}
		if (goods != null) {
			// The loop is bounded by both counts. With six goods only images 0 to 3 are shown;
			// with two goods only images 0 and 1.
			for (int i = 0; i < goods.size() && i < holder.images.length; i++) {
				holder.images[i].setVisibility(View.VISIBLE);
				mApplication.getInstance().getImageLoader().displayImage(goods.get(i).getGoodsImg(), holder.images[i], mApplication.getInstance().getOptions());
			}
			// 只有一件商品时显示商品名称
			if (goods.size() == 1) {
				holder.name.setVisibility(View.VISIBLE);
				holder.name.setText(goods.get(0).getGoodsName());
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView code;// 售后单号
		TextView status;// 售后状态
		TextView amount;// 退款金额
		TextView name;// 商品名称
		/**
		 * Four slots match the four image ids looked up in getView. Both loops use this array's
		 * length as their limit.
		 */
		ImageView[] images = new ImageView[4];// 商品图片
	}

}
