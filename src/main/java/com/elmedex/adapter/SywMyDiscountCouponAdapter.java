/*
 * Shows discount coupons, one per row, with the amount, the use condition, the validity text and a
 * style chosen from the use status. The list comes from the constructor and is read directly, so
 * it must be non-null. At inflation the holder records the layout's own backgrounds and image
 * visibilities. getView uses them to undo the status "2" styling whenever a recycled row is bound
 * to a coupon with another status.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.SYW_MyDiscountBean;

import java.util.List;

public class SywMyDiscountCouponAdapter extends BaseAdapter {
    private List<SYW_MyDiscountBean> list;
    private Context context;

    public SywMyDiscountCouponAdapter(List<SYW_MyDiscountBean> list,
                                      Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {

        // An empty list gives no rows; a null one is not allowed, as size() is called on it
        // directly.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.syw_my_discount_coupon_listview_item, null);
            holder = new ViewHolder();
            holder.pic1 = (ImageView) convertView
                    .findViewById(R.id.haven_go_time);
            holder.pic2 = (ImageView) convertView
                    .findViewById(R.id.haven_got_used);
            holder.count = (TextView) convertView
                    .findViewById(R.id.discount_coupon_count);
            holder.condition = (TextView) convertView
                    .findViewById(R.id.discount_coupon_count_condition);
            holder.deadline = (TextView) convertView
                    .findViewById(R.id.discount_coupon_count_time);

            holder.linear = (LinearLayout) convertView
                    .findViewById(R.id.the_third_layout);
            holder.relative = (RelativeLayout) convertView
                    .findViewById(R.id.the_second_layout);
            // These are saved once per inflated row, before any status styling, so they hold the
            // layout's defaults. Re-reading them on a recycled row would capture the styling of
            // the previous coupon.
            holder.linearBg = holder.linear.getBackground();
            holder.relativeBg = holder.relative.getBackground();
            holder.pic1Visibility = holder.pic1.getVisibility();
            holder.pic2Visibility = holder.pic2.getVisibility();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each null field skips its update and leaves the text the view already holds; an amount
        // of "20" becomes "¥20".
        if (list.get(position).getCbAmount() != null) {
            holder.count.setText("¥" + list.get(position).getCbAmount());
        }
        if (list.get(position).getStr1() != null) {
            holder.condition.setText(list.get(position).getStr1());
        }
        // The deadline text comes from str2, while cdEndTime only decides whether it is shown;
        // both must be non-null.
        if (list.get(position).getStr2() != null
                && list.get(position).getCdEndTime() != null) {
            holder.deadline.setText(list.get(position).getStr2());
        }
        // getCdUseStatus must not be null. Only status "2" changes the backgrounds and hides both
        // images. Other statuses restore the backgrounds and images from the inflated layout.
        if (list.get(position).getCdUseStatus().equals("2")) {
            holder.linear
                    .setBackgroundResource(R.drawable.discount_coupon_background);
            // Status "2" colours the second layout #20b2aa and gives the third the
            // discount_coupon_background resource.
            holder.relative.setBackgroundColor(Color.parseColor("#20b2aa"));
            holder.pic1.setVisibility(View.GONE);
            holder.pic2.setVisibility(View.GONE);
        } else {
            holder.linear.setBackgroundDrawable(holder.linearBg);
            holder.relative.setBackgroundDrawable(holder.relativeBg);
            holder.pic1.setVisibility(holder.pic1Visibility);
            holder.pic2.setVisibility(holder.pic2Visibility);
        }
        return convertView;
    }

    /**
     * Besides view references, holds its row's original backgrounds and image visibilities so they
     * can be restored on rebinding.
     */
    class ViewHolder {
        ImageView pic1;
        ImageView pic2;
        // 金额
        TextView count;
        // 使用条件
        TextView condition;
        // 有效期
        TextView deadline;
        LinearLayout linear;
        RelativeLayout relative;
        Drawable linearBg;
        Drawable relativeBg;
        int pic1Visibility;
        int pic2Visibility;
    }
}
