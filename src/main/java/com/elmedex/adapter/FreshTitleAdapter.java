/*
 * Shows a row of category tabs built from CommonBean entries (icon and name), with one tab
 * highlighted. mIndex holds the selected position. A tap on a tab stores its position and calls
 * notifyDataSetChanged, so every tab rebinds and only the new one gets the white text and selected
 * background. setWidth fixes the text width of newly inflated tabs.
 */
package com.elmedex.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;

import java.util.List;

public class FreshTitleAdapter extends BaseAdapter {

    private List<CommonBean> mList;

    private int width;
    /**
     * Starts at 0, so the first tab is highlighted before any tap.
     */
    private int mIndex = 0;

    /**
     * The width is applied only when a tab is inflated. It has to be set before the tabs are first
     * created, and recycled tabs keep the width they were built with.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setData(List<CommonBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.adapter_fresh_fresh, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.fresh_title_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.fresh_title_tv);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.fresh_title_ll);
            // Text width is forced to the stored width while the height wraps. With width still 0
            // the text would get a zero width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.width = width;
            holder.tv.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 赋值
        CommonBean commonBean = mList.get(position);
        // 图标
        mApplication.getInstance().getImageLoader().displayImage(commonBean.getGcPicpath(), holder.iv, mApplication.getInstance().getOptions());
        holder.tv.setText(commonBean.getGcName());

        // 选中项高亮
        if (mIndex == position) {
            // Example: after tab 3 is tapped, tab 3 gets #ffffff text and a selected layout, and
            // tab 0 goes back to #666666 and unselected.
            holder.tv.setTextColor(Color.parseColor("#ffffff"));
            holder.ll.setSelected(true);
        } else {
            holder.tv.setTextColor(Color.parseColor("#666666"));
            holder.ll.setSelected(false);
        }

        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Redrawing every tab is what clears the old highlight; setting mIndex alone would
                // leave it showing until that tab was rebound.
                mIndex = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView iv; // 图标
        public LinearLayout ll;
        public TextView tv; // 名称
    }
}
