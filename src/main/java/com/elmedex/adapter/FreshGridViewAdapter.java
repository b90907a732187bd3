/*
 * Feeds CommonBean goods into a grid of cells that show the cover, a sold-out mark, an optional
 * badge, the title, the price and the buyer count. getView reuses cached child views through a
 * ViewHolder and loads images through the application-wide loader. The cart icon is the only view
 * given a click handler; it calls onMyClick with the tapped view and the cell position.
 */
package com.elmedex.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;

import java.util.List;

public class FreshGridViewAdapter extends BaseAdapter {

    private List<CommonBean> mList;
    private onItemClickListener click;

    /**
     * The host implements this. onMyClick receives the cart view that was tapped as well as the
     * position.
     */
    public static interface onItemClickListener {
        public void onClick(int postion);

        public void onMyClick(View v, int postion);
    }

    /**
     * Needs to be set before a cart icon is tapped, because the handler calls this reference
     * without a check.
     */
    public void setOnclick(onItemClickListener click) {
        this.click = click;
    }

    public void setData(List<CommonBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set the grid shows zero cells.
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new cells are inflated and looked up. Recycled ones take their holder back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.adapter_freshgridview, null);
            holder.iv_qiang = (ImageView) convertView.findViewById(R.id.index_qiangguangle);
            holder.iv_cart = (ImageView) convertView.findViewById(R.id.index_gv_cart);
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.index_gv_goods);
            holder.iv_sign = (ImageView) convertView.findViewById(R.id.index_gv_sign);
            holder.tv_num = (TextView) convertView.findViewById(R.id.index_gv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.index_gv_price);
            holder.tv_title = (TextView) convertView.findViewById(R.id.index_gv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 赋值
        CommonBean commonBean = mList.get(position);
        // 商品图片
        mApplication.getInstance().getImageLoader().displayImage(commonBean.getGbCover(), holder.iv_goods, mApplication.getInstance().getOptions());
        // "抢"图标
        if (commonBean.getGoodsStock().equals("0")) {
            // The sold-out mark is shown only for a stock string of exactly "0". The stock must be
            // non-null.
            holder.iv_qiang.setVisibility(View.VISIBLE);
        } else {
            holder.iv_qiang.setVisibility(View.GONE);
        }
        // 角标
        if (commonBean.getBagIcon() == null || commonBean.getBagIcon().equals("")) {
            // Both null and the empty string hide the badge. Otherwise the badge image is loaded
            // and made visible, which also undoes a GONE left by a recycled cell.
            holder.iv_sign.setVisibility(View.GONE);
        } else {
            mApplication.getInstance().getImageLoader().displayImage(commonBean.getBagIcon(), holder.iv_sign, mApplication.getInstance().getOptions());
            holder.iv_sign.setVisibility(View.VISIBLE);
        }
        holder.tv_title.setText(commonBean.getGbTitle());
        // Example: a price of "9.9" shows as "¥9.9", and nums 30 gives "30人已购买" below.
        holder.tv_price.setText("¥" + commonBean.getGbGbPrice());
        holder.tv_num.setText(commonBean.getNums() + "人已购买");

        // Reattached on every bind so that a recycled cell reports its current position.
        holder.iv_cart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                click.onMyClick(v, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_qiang;
        ImageView iv_cart;
        ImageView iv_goods;
        ImageView iv_sign;
        TextView tv_num;
        TextView tv_price;
        TextView tv_title;
    }

}
