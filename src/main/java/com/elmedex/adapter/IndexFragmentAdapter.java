/*
 * Supplies grid cells for a list of CommonBean goods given through setData. getView inflates
 * adapter_indexgridview for a new cell, or reuses a recycled one, and returns it. The child views
 * are looked up once and cached in a ViewHolder through setTag. getCount returns zero until a list
 * is set.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.CommonBean;

import java.util.List;

public class IndexFragmentAdapter extends BaseAdapter {

    private List<CommonBean> mList;

    /**
     * Stores the caller's list reference and redraws the grid.
     */
    public void setData(List<CommonBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports no cells.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches the views only when there is no recycled cell. Otherwise the holder
        // is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.adapter_indexgridview, null);

            holder.iv_goods = (ImageView) convertView.findViewById(R.id.index_gv_goods);
            holder.iv_sign = (ImageView) convertView.findViewById(R.id.index_gv_sign);
            holder.iv_cart = (ImageView) convertView.findViewById(R.id.index_gv_cart);
            holder.tv_title = (TextView) convertView.findViewById(R.id.index_gv_title);
            holder.tv_num = (TextView) convertView.findViewById(R.id.index_gv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.index_gv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position argument is not read here, so each returned cell keeps the content it has
        // when inflated or recycled.
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods;
        ImageView iv_sign;
        ImageView iv_cart;
        TextView tv_title;
        TextView tv_num;
        TextView tv_price;
    }
}
