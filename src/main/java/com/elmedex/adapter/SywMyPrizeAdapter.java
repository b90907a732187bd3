/*
 * Lists prizes won, with each row showing a count, a name, a win date, an image and a received
 * marker. setData replaces the list and refreshes, and a null list shows no rows. getView skips
 * any text or image whose source field is null, and it sets the marker from the receive status on
 * every bind.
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
import com.elmedex.community.bean.SYW_MyPrizeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SywMyPrizeAdapter extends BaseAdapter {
    private Context context;
    private List<SYW_MyPrizeBean> list;

    /**
     * The context is stored; the list stays null until setData is called.
     */
    public SywMyPrizeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SYW_MyPrizeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null counts as empty, so no rows are requested before setData.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {

        // Only valid for positions below getCount, so not while the list is null.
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.syw_my_prize_listview_item, null);
            holder = new ViewHolder();
            holder.prize_date = (TextView) convertView
                    .findViewById(R.id.prize_date);
            holder.prize_count = (TextView) convertView
                    .findViewById(R.id.prize_count);
            holder.my_prize_name = (TextView) convertView
                    .findViewById(R.id.my_prize_name);
            holder.my_prize_getted = (ImageView) convertView
                    .findViewById(R.id.my_prize_getted);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.my_prize_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A unit of "3" shows as "X3"; with a null unit the view keeps its current text.
        if (list.get(position).getPpPrizeUnit() != null) {
            // 数量
            holder.prize_count.setText("X" + list.get(position).getPpPrizeUnit());
        }
        if (list.get(position).getPpName() != null) {
            // 奖品名称
            holder.my_prize_name.setText(list.get(position).getPpName());
        }
        // 2已领取
        if (list.get(position).getPpReceiveStatus().equals("2")) {
            holder.my_prize_getted.setVisibility(View.VISIBLE);
        } else {
            // Any status other than "2" hides the marker; getPpReceiveStatus itself must not be
            // null.
            holder.my_prize_getted.setVisibility(View.GONE);
        }
        // The draw time is turned into text with toString and shown after the fixed prefix.
        if (list.get(position).getPpDrawTime() != null) {
            // 中奖日期
            holder.prize_date.setText("中奖日期 :"
                    + list.get(position).getPpDrawTime().toString());
        }
        // Loading goes through the shared ImageLoader with the application's display options; a
        // null image path skips the load.
        if (list.get(position).getPpImg() != null) {
            // 图片
            ImageLoader.getInstance().displayImage(
                    list.get(position).getPpImg(), holder.image,
                    mApplication.getInstance().getOptions());
        }
        return convertView;
    }

    class ViewHolder {
        TextView prize_date;
        TextView prize_count;
        TextView my_prize_name;
        ImageView my_prize_getted;
        ImageView image;
    }
}
