/*
 * Binds a list of featured activities to rows showing a cover image, the title, the address and
 * the time. A tap on a row is passed to the registered listener with the row's position. Cover
 * images load through Glide with centre cropping and a default picture shown until the load
 * finishes.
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
import com.elmedex.community.bean.FoundTopnewsBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FoundListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so the list view shows no rows before setData is called.
     */
    private List<FoundTopnewsBean> list = new ArrayList<>();
    private OnMyListClickListener listener;

    public FoundListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Swaps in the caller's list without calling notifyDataSetChanged, so the caller refreshes the
     * view afterwards.
     */
    public void setData(List<FoundTopnewsBean> list) {
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_found_list, null);
            holder.found_list_iv = (ImageView) convertView.findViewById(R.id.found_list_iv);
            holder.found_introl = (TextView) convertView.findViewById(R.id.found_introl);
            holder.found_address_tv = (TextView) convertView.findViewById(R.id.found_address_tv);
            holder.found_date_iv = (TextView) convertView.findViewById(R.id.found_date_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The default picture stays in place until the cover loads, and then it cross-fades to the
        // centre-cropped image.
        Glide.with(mContext).load(list.get(position).getCover()).centerCrop().placeholder(R.drawable.default_pic).crossFade().into(holder.found_list_iv);
        holder.found_introl.setText(list.get(position).getActivity_title());
        holder.found_address_tv.setText(list.get(position).getActivity_address());
        holder.found_date_iv.setText(list.get(position).getActivity_time());
        // The handler is reattached on every bind so that a recycled row reports its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onList(position);
            }
        });
        return convertView;
    }

    /**
     * This setter has the same name as the interface it stores, and it must be called before the
     * first tap on a row.
     */
    public void OnMyListClickListener(OnMyListClickListener listener) {
        this.listener = listener;
    }

    public interface OnMyListClickListener {
        void onList(int position);
    }

    /**
     * Caches the cover image and the three text views on the row, so a recycled row skips the
     * lookups.
     */
    class ViewHolder {
        ImageView found_list_iv;
        TextView found_introl, found_address_tv, found_date_iv;
    }
}
