/*
 * Lists benefit offers with a cover image, a title, a used/total count, an intro and a time text,
 * plus a use button. The button's click is passed to OnUseClickListener with the row position. The
 * benefit's select flag turns the button on or off and colours the intro. The intro's original
 * text colours are kept per row so a recycled row can get them back.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.FuliListBean;

import java.util.ArrayList;
import java.util.List;

public class FuliListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FuliListBean> list = null;
    private OnUseClickListener listenr;


    public FuliListAdapter(Context context) {
        mContext = context;
        // Starts with an empty list, so the count is 0 until setData.
        list = new ArrayList<FuliListBean>();
    }

    /**
     * Replaces the list without notifying the view. A caller that needs the list redrawn calls
     * notifyDataSetChanged itself.
     */
    public void setData(List<FuliListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fulilist_adapter, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_itemfuliList);
            holder.iv_leftIme = (ImageView) convertView.findViewById(R.id.iv_image_itemfuliList);
            holder.tv_useNum = (TextView) convertView.findViewById(R.id.tv_useNum_itemfuliList);
            holder.tv_intr = (TextView) convertView.findViewById(R.id.tv_intro_itemfuliList);
            // Saves the layout's own intro colours when the row is inflated, before any red is
            // applied, so flag "1" can restore them on a row that last showed flag "2".
            holder.intrColors = holder.tv_intr.getTextColors();
            holder.qixain = (TextView) convertView.findViewById(R.id.tv_qixian_itemfuliList);
            holder.btn_use = (Button) convertView.findViewById(R.id.btn_usefuli_itemfuliList);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is null only if setData was given null; in that case getCount already returns
        // 0.
        if (list != null) {
            holder.tv_title.setText(list.get(position).getBenefitsName());
            mApplication.getInstance().getImageLoader().displayImage(list.get(position).getBenefitsCover(), holder.iv_leftIme, mApplication.getInstance().getOptions());
            // Example: 15 sold out of 100 gives "15人已使用(总量100份)".
            holder.tv_useNum.setText(list.get(position).getBenefitsSaleNums() + "人已使用" + "(" + "总量" + list.get(position).getBenefitsNums() + "份)");
            holder.tv_intr.setText(list.get(position).getBenefitsIntro());
            holder.qixain.setText(list.get(position).getBenefitsTimeDesc());
            // Flag "1" enables the button and restores the saved colours. Flag "2" disables it and
            // turns the intro red. Null and other values change neither.
            if (list.get(position).getBenefitsIsSelect() != null) {
                if ("1".equals(list.get(position).getBenefitsIsSelect())) {// 1允许被使用
                    holder.btn_use.setEnabled(true);
                    holder.tv_intr.setTextColor(holder.intrColors);
                } else if ("2".equals(list.get(position).getBenefitsIsSelect())) {
                    holder.btn_use.setEnabled(false);
                    holder.tv_intr.setTextColor(mContext.getResources().getColor(R.color.red));
                }
            }
            // The handler is set even when the button is disabled; a disabled button does not
            // deliver clicks. setOnUseClickListener must have been called first.
            holder.btn_use.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listenr.onUseClick(position);
                }
            });
        }
        return convertView;
    }

    /**
     * 点击使用福利的接口回调方法
     * 
     * @param listenr
     */
    public void setOnUseClickListener(OnUseClickListener listenr) {
        this.listenr = listenr;
    }

    public interface OnUseClickListener {
        public void onUseClick(int position);
    }

    class ViewHolder {
        TextView tv_title;
        ImageView iv_leftIme;
        TextView tv_useNum;
        TextView tv_intr;
        ColorStateList intrColors;
        Button btn_use;
        TextView qixain;
    }

}
