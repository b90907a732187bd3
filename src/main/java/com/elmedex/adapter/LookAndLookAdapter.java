/*
 * Shows CommonBean goods from the adapter_lookandlook layout for a GoodsGoodsFragment_me. setData
 * stores the list and refreshes. getView reuses rows through a ViewHolder kept in the view tag,
 * then binds the cover, price, buyer count, title and a struck-through market price. It also binds
 * a semi-transparent sold-out overlay and an optional corner badge. Each bind first resets the
 * visibility of the overlay, the badge and the market price, and then sets the visibility of the
 * cart and like views in both stock branches, so no state carries over from a recycled row.
 */
package com.elmedex.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.fragment.GoodsGoodsFragment_me;

import java.util.List;

public class LookAndLookAdapter extends BaseAdapter {


    private List<CommonBean> mList;
    /**
     * Fragment reference stored by setDataF.
     */
    private GoodsGoodsFragment_me ggf;


    //回调

    public interface OnMyseeClickListener {
        /**
         * Callback that receives the tapped view together with the row position.
         */
        void onMyseeClick(View v, int position);
        /**
         * Callback that receives only the row position.
         */
        void onMyseeClickItem(int position);

    }

    public void setData(List<CommonBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    //让外部传递Fragment进来
    public void setDataF(GoodsGoodsFragment_me ggf) {
        //得到Fragment引用
        this.ggf = ggf;

    }

    @Override
    public int getCount() {
        // A list that was never set gives zero rows instead of throwing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up child views only when there is no recycled row; later binds read
        // them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_lookandlook, null);
            holder.iv_cart = (ImageView) convertView.findViewById(R.id.look_cart);
            // In this layout the like control is a TextView, not an ImageView.
            holder.iv_like = (TextView) convertView.findViewById(R.id.look_like);
            holder.iv_cover = (ImageView) convertView
                    .findViewById(R.id.look_iv);
            holder.bagIcon = (ImageView) convertView.findViewById(R.id.look_iv_bagIcon);
            holder.tv_price = (TextView) convertView.findViewById(R.id.look_price);
            holder.tv_title = (TextView) convertView.findViewById(R.id.look_title);
            holder.tv_price_pre = (TextView) convertView.findViewById(R.id.look_price_textview);
            holder.tv_snums = (TextView) convertView.findViewById(R.id.look_person_num_buy);
            holder.tv_kucun = (TextView) convertView.findViewById(R.id.look_grab_light);
            holder.rl_ku = (RelativeLayout) convertView.findViewById(R.id.look_relative_backgroud);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Setting a listener on each bind replaces whatever listener a recycled view still had.
        holder.iv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Same view id as holder.tv_price_pre; strike-through is set on each bind and replaces the
        // paint's other flags.
        TextView tv = (TextView) convertView.findViewById(R.id.look_price_textview);
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        TextView view = (TextView) convertView.findViewById(R.id.look_person_num_buy);

        RelativeLayout view2 = (RelativeLayout) convertView.findViewById(R.id.look_relative_backgroud);
        // The sold-out overlay is drawn at 70% opacity so the cover still shows through it.
        view2.setAlpha((float) 0.7);
        CommonBean bean = mList.get(position);
        mApplication.getInstance().getImageLoader().displayImage(bean.getGbCover(), holder.iv_cover,mApplication.getInstance().getOptions());
        holder.tv_price.setText("￥" + bean.getGbGbPrice());
        holder.tv_snums.setText("" + bean.getNums() + "人已购买");
        holder.tv_title.setText(bean.getGbTitle());
        // Overlay and badge start hidden and the market price starts visible; the checks below
        // then show or hide each one as needed.
        holder.rl_ku.setVisibility(View.GONE);
        holder.bagIcon.setVisibility(View.GONE);
        holder.tv_price_pre.setVisibility(View.VISIBLE);
        // Adds a "￥:" prefix, so "99.00" becomes "￥:99.00".
        holder.tv_price_pre.setText("￥:" + bean.getGbMarketPrice());
        // The constant-first equals returns false for null instead of throwing. Only the exact
        // string "0.00" hides the market price, and INVISIBLE keeps its space.
        if ("0.00".equals(bean.getGbMarketPrice())){
            holder.tv_price_pre.setVisibility(View.INVISIBLE);
        }
        // Only stock "0" shows the overlay and the like view. Any other value, such as "3", shows
        // the cart icon.
        if (bean.getGoodsStock().equals("0")){
            holder.rl_ku.setVisibility(View.VISIBLE);
            holder.iv_cart.setVisibility(View.GONE);
            holder.iv_like.setVisibility(View.VISIBLE);
        }else{
            holder.rl_ku.setVisibility(View.GONE);
            holder.iv_cart.setVisibility(View.VISIBLE);
            holder.iv_like.setVisibility(View.GONE);
        }
        //角标
        if (!"".equals(bean.getBagIcon())){
            holder.bagIcon.setVisibility(View.VISIBLE);
            mApplication.getInstance().getImageLoader().displayImage(bean.getBagIcon(),holder.bagIcon,mApplication.getInstance().getOptions());
        }
        return convertView;
    }

    /**
     * Caches the row's child views so binding skips findViewById.
     */
    public class ViewHolder {
        public ImageView iv_cover;
        public TextView tv_title,tv_price,tv_price_pre,tv_snums,tv_kucun,iv_like;
        public ImageView iv_cart,bagIcon;
        public RelativeLayout rl_ku;


    }
}
