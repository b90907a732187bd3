/*
 * Binds returned goods, each with an image, name, unit price and quantity, from a list of
 * RefundgoodsBean. Subclasses change only getCount. getView still reads mList by position, so any
 * lower count a subclass returns keeps rows within the list.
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
import com.elmedex.community.bean.RefundgoodsBean;

import java.util.List;

/**
 * 售后详情商品列表（展开状态）：显示全部商品；收起状态的 MyRefund_details_Adapter 继承它
 *
 */
public class Refund_details_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * This is null until setData, and getCount returns zero until then.
	 */
	private List<RefundgoodsBean> mList;

	public Refund_details_Adapter(Context context) {
		this.context = context;
	}

	/**
	 * This does not redraw. Call notifyDataSetChanged afterwards, or the list keeps showing its
	 * old rows.
	 */
	public void setData(List<RefundgoodsBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public RefundgoodsBean getItem(int position) {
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
					R.layout.sa_item_refund_goods, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.sa_refund_goods_iv);
			holder.name = (TextView) convertView.findViewById(R.id.sa_refund_goods_name);
			holder.price = (TextView) convertView.findViewById(R.id.sa_refund_goods_price);
			holder.num = (TextView) convertView.findViewById(R.id.sa_refund_goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RefundgoodsBean bean = mList.get(position);
		mApplication.getInstance().getImageLoader().displayImage(bean.getGoodsImg(), holder.iv, mApplication.getInstance().getOptions());
		holder.name.setText(bean.getGoodsName());
		// Raw values get fixed prefixes, so a price of "12.50" shows as "¥12.50" and a quantity of
		// 2 shows as "X 2".
		holder.price.setText("¥" + bean.getGoodsPrice());
		holder.num.setText("X " + bean.getGoodsNum());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;// 商品图片
		TextView name;// 商品名称
		TextView price;// 单价
		TextView num;// 数量
	}

}
