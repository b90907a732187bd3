/*
 * Binds a list of ReleaseItemBean boards to rows that show each board's full name, its description
 * and its picture. Recycled rows reuse their cached child views through the holder, so
 * findViewById runs only when a row is first inflated. Pictures go through the application-wide
 * image loader using the shared display options.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.ReleaseItemBean;

import java.util.List;

/**
 * 发布全部板块
 */
public class DialoglistAdapter extends BaseAdapter {
    Context content;
    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<ReleaseItemBean> mlist;

    public DialoglistAdapter(Context mcontext, List<ReleaseItemBean> list) {
        content = mcontext;
        mlist = list;
    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public ReleaseItemBean getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dialog, null);
            holder = new ViewHolder();
            holder.imageview_release_type_pic = (ImageView) view.findViewById(R.id.imageview_release_type_pic);
            holder.textview_release_type_name = (TextView) view.findViewById(R.id.textview_release_type_name);
            holder.textview_release_type_content = (TextView) view.findViewById(R.id.textview_release_type_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All three fields are set again on every bind, so a recycled row never keeps text or a
        // picture from its previous position.
        holder.textview_release_type_name.setText(mlist.get(i).getBc_channel_fullname());
        holder.textview_release_type_content.setText(mlist.get(i).getBc_channel_desc());
        // The loader gets the picture path and the target view on each bind, which lets a recycled
        // row switch to the new board's picture.
        mApplication.getInstance().getImageLoader().displayImage(mlist.get(i).getBc_channel_pic_path(), holder.imageview_release_type_pic, mApplication.getInstance().getOptions());
        return view;
    }

    /**
     * Caches the row's three child views on the row through setTag, so a recycled row skips the
     * lookups.
     */
    class ViewHolder {
        ImageView imageview_release_type_pic;
        TextView textview_release_type_name;
        TextView textview_release_type_content;
    }
}
