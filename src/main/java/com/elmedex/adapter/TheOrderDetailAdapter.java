/*
 * Shows the goods lines of one order, each with a name, a unit price, a quantity, a subtotal, an
 * image and an optional discount line. The list comes from the constructor and is read directly,
 * so it must be non-null. getView fills every text on each bind and hides the discount text when
 * there is no discount. It loads the image through the shared ImageLoader with the application's
 * options.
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
import com.elmedex.community.bean.SYW_OrderDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TheOrderDetailAdapter extends BaseAdapter {
    private List<SYW_OrderDetailBean> list;
    private Context context;

    public TheOrderDetailAdapter(Context context, List<SYW_OrderDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        // Called on the constructor's list as is; an empty list gives no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.syw_goods_details_item, null);
            holder = new ViewHolder();
            holder.my_single_goods_discount = (TextView) convertView.findViewById(R.id.my_single_goods_discount);
            holder.my_single_goods_price = (TextView) convertView
                    .findViewById(R.id.my_single_goods_price);
            holder.the_goods_count = (TextView) convertView
                    .findViewById(R.id.the_goods_count);
            holder.the_goods_names = (TextView) convertView
                    .findViewById(R.id.the_goods_names);
            holder.the_goods_icon = (ImageView) convertView
                    .findViewById(R.id.the_goods_icon);
            holder.the_goods_price = (TextView) convertView
                    .findViewById(R.id.the_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The discount shows only when the amount is non-null and not the exact string "0". For
        // example, "5" shows as "优惠 :¥ 5", while "0.00" is not equal to "0" and is shown as well.
        if (list.get(position).getGoodsDiscountAmount() != null && !"0".equals(list.get(position).getGoodsDiscountAmount())) {
            holder.my_single_goods_discount.setText("优惠 :¥ " + list.get(position).getGoodsDiscountAmount());
            holder.my_single_goods_discount.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row does not keep the discount of the row it showed
            // before.
            holder.my_single_goods_discount.setVisibility(View.GONE);
        }
        // 小计 ：
        holder.my_single_goods_price.setText("小计 ：¥ "
                + list.get(position).getSubtotal());
        // 商品数量" X 5"
        holder.the_goods_count.setText("X " + list.get(position).getGoodsNum());
        // 商品的名称
        holder.the_goods_names.setText(list.get(position).getGoodsName());
        // 商品的价格
        holder.the_goods_price
                .setText("¥" + list.get(position).getGoodsPrice());
        // 商品图片
        ImageLoader.getInstance().displayImage(
                list.get(position).getGoodsImg(), holder.the_goods_icon,
                mApplication.getInstance().getOptions());
        return convertView;
    }

    /**
     * 是否展开
     */
    public static boolean isExpand = false;

    /**
     * Holds the six views of a goods row, looked up once per inflated view and kept in its tag.
     */
    class ViewHolder {
        TextView my_single_goods_discount;
        TextView my_single_goods_price;
        TextView the_goods_count;
        TextView the_goods_names;
        TextView the_goods_price;
        ImageView the_goods_icon;
    }
}
