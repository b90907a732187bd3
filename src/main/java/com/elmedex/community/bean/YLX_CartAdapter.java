/*
 * Binds a list of cart items into rows that show image, name, price and quantity. Taps on each
 * row's parts go to one registered listener, identified by list position. A static isSuccess flag
 * switches rows between a normal view and an edit view with a delete control. A position-keyed map
 * records which rows' left marker is selected and is flipped locally before a redraw. Quantity
 * changes, deletion and the dialog are left to the listener; the adapter only records the last
 * plus or minus position in mPosition.
 */
package com.elmedex.community.bean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;

import java.util.HashMap;
import java.util.List;

public class YLX_CartAdapter extends BaseAdapter {

    /**
     * Static, so it is shared by every instance of this adapter; rows reflect a change only when
     * they are rebound, for example after notifyDataSetChanged.
     */
    public static boolean isSuccess;
    /**
     * Only stored and returned by its accessors; getView does not read it.
     */
    private boolean isScroll;
    private List<YLXCartBean.DataList> mList;
    /**
     * Selection per list position, where a missing key counts as unselected; entries follow
     * positions rather than items, and setData does not clear them.
     */
    private HashMap<Integer, Boolean> map = new HashMap<>();

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * must trigger a refresh.
     */
    public void setData(List<YLXCartBean.DataList> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no rows are requested before setData.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null guard; it relies on being called only for positions
        // below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and then reused through the tag when the row
        // is recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ylx_fragment_cart_item, null);
            holder.left_point_layout = convertView.findViewById(R.id.left_point_bac);
            holder.pic = (ImageView) convertView.findViewById(R.id.card_pic);
            holder.plus = convertView.findViewById(R.id.card_left_plus);
            holder.minus = convertView.findViewById(R.id.card_left_minus);
            holder.title = (TextView) convertView.findViewById(R.id.card_title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.goodsNum = (TextView) convertView.findViewById(R.id.card_goodsnum);
            holder.left_point = (ImageView) convertView.findViewById(R.id.left_point);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.placeholder = (TextView) convertView.findViewById(R.id.placeholder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Stores the row position on the quantity view; nothing in this class reads it back.
        holder.goodsNum.setTag(position);
        // Recycled rows carry old state, so selection is reapplied from the map on every bind,
        // with null meaning false.
        holder.left_point.setSelected(getMap().get(position) == null ? false : getMap().get(position));
        // Edit mode swaps the name and price for the delete control and makes the left marker
        // visible.
        if (isSuccess) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.placeholder.setVisibility(View.INVISIBLE);
            holder.left_point.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
        } else {
            holder.delete.setVisibility(View.GONE);
            holder.placeholder.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind so that their captured position matches the row's
        // current item.
        holder.left_point_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Absent becomes true; otherwise the stored value is negated. The map changes
                // before the listener runs, so onLeftClick sees the new state, and the redraw then
                // repaints the marker.
                getMap().put(position, getMap().get(position) == null ? true : !getMap().get(position));
                if (itemClickListener != null) {
                    itemClickListener.onLeftClick(position);
                }
                notifyDataSetChanged();
            }
        });

        YLXCartBean.DataList bean = mList.get(position);
        holder.goodsNum.setText(bean.getGoodsNum());
        // For a price of "9.9" this shows "¥9.9": ¥ at 12dp, the first 9 at 15dp and the fraction
        // 9 at 12dp.
        setPrice(holder.price, "¥" + bean.getGoodsPrice(), parent.getContext());
        holder.title.setText(bean.getGoodsName());

        mApplication.getInstance().getImageLoader().displayImage(bean.getGoodsImage(), holder.pic, mApplication.getInstance().getOptions());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });
        init(position, holder);
        return convertView;
    }

    /**
     * Last position whose plus or minus was tapped; it is set after the listener call, so inside
     * onPlusClick or onMinusClick it still holds the previous value.
     */
    public int mPosition;

    /**
     * Attaches the delete, plus, minus and quantity handlers; each only reports the position to
     * the listener and changes no data here.
     */
    private void init(final int position, ViewHolder holder) {

        holder.delete.setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onDelete(position);
                }
            }
        });
        holder.plus.setOnClickListener(new View.OnClickListener() {// +
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPlusClick(position);
                }
                mPosition = position;
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {// -
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onMinusClick(position);
                }
                mPosition = position;
            }
        });
        holder.goodsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.showDialog(position);
                }
            }
        });
    }

    /**
     * The text must start with one symbol character. Without a '.', everything after the symbol
     * is 15dp. For "¥12.50": "¥" is 12dp, "12" (1..3) is 15dp, "50"
     * (4..6) is 12dp, and the '.' keeps the default size.
     */
    private void setPrice(TextView t, String souce, Context c) {
        StringBuilder builder = new StringBuilder(souce);
        Spannable s = new SpannableString(builder);
        s.setSpan(new AbsoluteSizeSpan(dip2px(12, c)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the first '.' counts; pointing dot at the end lets the middle span cover the rest
        // and skips the fraction span.
        int dot = builder.indexOf(".");
        if (dot < 0) dot = builder.length();
        s.setSpan(new AbsoluteSizeSpan(dip2px(15, c)), 1, dot, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (dot < builder.length())
            s.setSpan(new AbsoluteSizeSpan(dip2px(12, c)), dot + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        t.setText(s);
    }

    public int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest value: 15dp at
        // density 1.5 is 22.5, and adding 0.5 gives 23.
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(float pxValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same round-to-nearest in reverse: 41px at density 2.75 is about 14.9, which gives 15.
        return (int) (pxValue / scale + 0.5f);
    }

    private OnItemClickListener itemClickListener;

    /**
     * With no listener set, every tap except the left-marker toggle does nothing; the toggle still
     * updates the map and redraws.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every callback receives the list position captured at bind time, not an item id.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLeftClick(int position);

        void onDelete(int position);

        void onPlusClick(int position);

        void onMinusClick(int position);

        void showDialog(int position);

        void onNumUpdate(int position, String num);
    }

    /**
     * Created only in getView and reached through each row's tag.
     */
    private class ViewHolder {
        TextView title, price, goodsNum, delete, placeholder;
        ImageView pic, left_point;
        View left_point_layout, plus, minus;
    }

    /**
     * Returns the live map, not a copy; changes made through it show on the next bind.
     */
    public HashMap<Integer, Boolean> getMap() {
        return map;
    }

    public boolean isScroll() {
        return isScroll;
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

}
