/*
 * Shows a message list in which each row's label, label colour, text colours and icon are chosen
 * from the message type and, for types "1" to "3", from its read state. The list is passed in once
 * through the constructor and read directly, so it must not be null, and the caller's own changes
 * to it show on the next bind. getView runs one chain of checks that styles the row, then writes
 * the content and send time for every row. It also attaches a click handler that forwards the
 * position to the onItemClickListener set through setOnItemClick.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.SYW_MessageListBean;

import java.util.List;

public class SywMessageListViewAdapter extends BaseAdapter {
    private List<SYW_MessageListBean> list;
    /**
     * The holder is shared by all rows instead of being local to getView. Each call assigns it
     * before use, so it only ever refers to the holder of the row being bound.
     */
    private ViewHolder holder;
    private Context context;

    public SywMessageListViewAdapter(List<SYW_MessageListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The constructor's list is used as is, so it must not be null; an empty list gives no
        // rows.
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

        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in the view's tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.syw_message_listview_item, null);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.the_commnuity_activity);
            holder.time = (TextView) convertView.findViewById(R.id.the_commnuity_activity_time);
            holder.content = (TextView) convertView.findViewById(R.id.the_commnuity_activity_content);
            holder.icon = (ImageView) convertView.findViewById(R.id.the_message_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The handler is set on every bind so that a recycled row reports its current position.
        // setOnItemClick must have been called before the first tap.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemClickListener.jumping(position);

            }
        });
        // getType must not be null. getIsRead is only read for types "1", "2" and "3", because &&
        // skips it when the type test fails, and for those types it must also be non-null. isRead
        // "2" gives a #009acd label with #666666 text; isRead "1" gives #cccccc for all three
        // views.
        if (list.get(position).getType().equals("1") && list.get(position).getIsRead().equals("2")) {
            holder.type.setText("系统消息");
            holder.type.setTextColor(Color.parseColor("#009acd"));
            // The time and content set inside the branches for types 1 to 3 are written again
            // after the chain, so every row ends with the same two values from its bean.
            holder.time.setText(list.get(position).getSendTime());
            holder.content.setText(list.get(position).getContent());
            holder.time.setTextColor(Color.parseColor("#666666"));
            holder.content.setTextColor(Color.parseColor("#666666"));
            holder.icon.setImageResource(R.drawable.x_02);
        } else if (list.get(position).getType().equals("1") && list.get(position).getIsRead().equals("1")) {
            holder.type.setText("系统消息");
            holder.type.setTextColor(Color.parseColor("#cccccc"));
            holder.time.setText(list.get(position).getSendTime());
            holder.content.setText(list.get(position).getContent());
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
            holder.icon.setImageResource(R.drawable.x_02);
        } else if (list.get(position).getType().equals("2") && list.get(position).getIsRead().equals("2")) {
            holder.type.setText("活动消息");
            holder.type.setTextColor(Color.parseColor("#009acd"));
            holder.time.setText(list.get(position).getSendTime());
            holder.content.setText(list.get(position).getContent());
            holder.time.setTextColor(Color.parseColor("#666666"));
            holder.content.setTextColor(Color.parseColor("#666666"));
            holder.icon.setImageResource(R.drawable.x_01);
        } else if (list.get(position).getType().equals("2") && list.get(position).getIsRead().equals("1")) {
            holder.type.setText("活动消息");
            holder.type.setTextColor(Color.parseColor("#cccccc"));
            holder.time.setText(list.get(position).getSendTime());
            holder.content.setText(list.get(position).getContent());
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
            holder.icon.setImageResource(R.drawable.x_01);
        } else if (list.get(position).getType().equals("3") && list.get(position).getIsRead().equals("2")) {
            holder.type.setText("抽奖活动");
            holder.type.setTextColor(Color.parseColor("#009acd"));
            holder.time.setText(list.get(position).getSendTime());
            holder.content.setText(list.get(position).getContent());
            holder.time.setTextColor(Color.parseColor("#666666"));
            holder.content.setTextColor(Color.parseColor("#666666"));
            holder.icon.setImageResource(R.drawable.haoyou);
        } else if (list.get(position).getType().equals("3") && list.get(position).getIsRead().equals("1")) {
            holder.type.setText("抽奖活动");
            holder.type.setTextColor(Color.parseColor("#cccccc"));
            holder.time.setText(list.get(position).getSendTime());
            holder.content.setText(list.get(position).getContent());
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
            holder.icon.setImageResource(R.drawable.haoyou);
        } else if (list.get(position).getType().equals("8")) {
            holder.type.setText("普通话题");
            holder.type.setTextColor(Color.parseColor("#cccccc"));
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
            holder.icon.setImageResource(R.drawable.icon_message_topic);
        } else if (list.get(position).getType().equals("9")) {
            holder.type.setText("闲置详情");
            holder.type.setTextColor(Color.parseColor("#cccccc"));
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
            holder.icon.setImageResource(R.drawable.icon_message_topic);
        } else if (list.get(position).getType().equals("10")) {
            holder.type.setText("紧急情况");
            holder.type.setTextColor(Color.parseColor("#cccccc"));
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
            holder.icon.setImageResource(R.drawable.icon_message_topic);
        } else if (list.get(position).getType().equals("11")) {
            holder.type.setText("话题");
            holder.type.setTextColor(Color.parseColor("#cccccc"));
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
            holder.icon.setImageResource(R.drawable.icon_message_topic);
        } else if (list.get(position).getType().equals("12")) {
            holder.type.setText("社区活动");
            holder.type.setTextColor(Color.parseColor("#cccccc"));
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
            holder.icon.setImageResource(R.drawable.icon_message_act);
        } else if (list.get(position).getType().equals("13")) {
            holder.type.setText("活动评论");
            holder.type.setTextColor(Color.parseColor("#cccccc"));
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
            holder.icon.setImageResource(R.drawable.icon_message_act);
        } else if (list.get(position).getType().equals("14")) {
            holder.type.setText("聊天信息");
            holder.type.setTextColor(Color.parseColor("#cccccc"));
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
            holder.icon.setImageResource(R.drawable.icon_message_msg);
        } else {
            holder.type.setText("聊天消息");
            holder.icon.setImageResource(R.drawable.icon_message_sys);
            holder.type.setTextColor(Color.parseColor("#000000"));
            holder.time.setTextColor(Color.parseColor("#cccccc"));
            holder.content.setTextColor(Color.parseColor("#cccccc"));
        }
        // Content and time are set for every row; the colours stay those of the branch above,
        // so unread messages of types 1 to 3 keep their blue label.
        holder.content.setText(list.get(position).getContent());
        holder.time.setText(list.get(position).getSendTime());
        return convertView;
    }

    class ViewHolder {
        TextView type;
        TextView time;
        TextView content;
        ImageView icon;
    }

    /**
     * Receives row taps; it stays null until setOnItemClick is called.
     */
    private onItemClickListener itemClickListener;

    /**
     * jumping gets the adapter position of the tapped row, which the caller can pass to getItem.
     */
    public interface onItemClickListener {
        void jumping(int position);
    }

    public void setOnItemClick(onItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
