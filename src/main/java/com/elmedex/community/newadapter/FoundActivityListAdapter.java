/*
 * Binds a list of activities to rows that show a cover image, the title, the view count, the time,
 * the fee and the member count. The caller replaces the whole list through setData, which also
 * refreshes the view. A tap on a row is reported to the registered listener together with the
 * row's position. Cover images load through Glide with centre cropping and a placeholder.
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
import com.elmedex.community.bean.FoundActListBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FoundActivityListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 and nothing is drawn until setData is called.
     */
    private List<FoundActListBean> list = new ArrayList<>();
    private OnHUodongClickListener listener;

    public FoundActivityListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<FoundActListBean> list) {
        // Keeps the caller's list itself rather than a copy, and it replaces any earlier list
        // entirely.
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_found_activity_list, null);
            holder.found_list_image = (ImageView) convertView.findViewById(R.id.found_list_image);
            holder.found_list_looking_num = (TextView) convertView.findViewById(R.id.found_list_looking_num);
            holder.found_list_introl = (TextView) convertView.findViewById(R.id.found_list_introl);
            holder.found_list_feiyong = (TextView) convertView.findViewById(R.id.found_list_feiyong);
            holder.found_name_num = (TextView) convertView.findViewById(R.id.found_name_num);
            holder.found_list_date = (TextView) convertView.findViewById(R.id.found_list_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The click handler is reattached on every bind, so a recycled row reports its current
        // position and not the position it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnHUodongClickListener must have been called before the first tap on a row.
                listener.onHuodongClick(position);
            }
        });

        // The launcher icon shows until the cover loads, and then it cross-fades to the
        // centre-cropped image.
        Glide.with(mContext).load(list.get(position).getCover()).centerCrop().placeholder(R.drawable.ic_launcher).crossFade().into(holder.found_list_image);
        holder.found_list_introl.setText(list.get(position).getActivity_title());
        holder.found_list_looking_num.setText(list.get(position).getSee_nums());
        holder.found_list_date.setText(list.get(position).getActivity_time());
        holder.found_list_feiyong.setText(list.get(position).getActivity_fee());
        holder.found_name_num.setText(list.get(position).getMember_nums());
        return convertView;
    }

    public void setOnHUodongClickListener(OnHUodongClickListener listener) {
        this.listener = listener;
    }


    /**
     * Only the position is passed; the receiver looks the item up itself, for example through
     * getItem.
     */
    public interface OnHUodongClickListener {
        void onHuodongClick(int position);
    }

    /**
     * Caches the image and the five text views on the row, so a recycled row skips the lookups.
     */
    class ViewHolder {
        ImageView found_list_image;
        TextView found_list_looking_num, found_list_introl, found_list_feiyong, found_name_num, found_list_date;

    }
}
