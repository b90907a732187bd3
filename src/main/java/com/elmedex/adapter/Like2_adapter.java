/*
 * Shows a list of CommonBean goods rows from the adapter_like2 layout and sends taps back to a
 * LikeActivity. setData stores the list and refreshes. getView reuses rows through a ViewHolder
 * kept in the view tag, then binds the cover, an optional corner badge, title, price, monthly
 * sales and a struck-through market price. A tap on the whole row goes to the activity given to
 * setActivity. The cart icon and the like button both go to the callback given to setInter, so
 * both setters must run before the first tap.
 */
package com.elmedex.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.LikeActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.CommonBean;

import java.util.List;

public class Like2_adapter extends BaseAdapter {
    /**
     * Receives whole-row taps through onMyClickItem; stays null until setActivity is called.
     */
    private LikeActivity like;
    //接口回调
    private onItemCart cart;

    //接口回调参数
    public interface onItemCart{
        /**
         * Passes the tapped view as well as the position, so one implementation can tell the cart
         * icon from the like button.
         */
        void onItemCart(View v ,int position);

    }
    //让外部传递接口进来
    public void setInter(LikeActivity cart){
        // The parameter is typed as LikeActivity but stored as onItemCart, so this compiles only
        // because LikeActivity implements onItemCart.
        this.cart=cart;
    }
    private List<CommonBean> mList;
    public void setData(List<CommonBean> list){
        this.mList=list;
        // Makes the attached list call getCount and getView again so it shows the new list.
        notifyDataSetChanged();
    }
    //让外部传递Activity进来
    public void setActivity(LikeActivity buy){
        //得到Activity引用
        this.like=buy;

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
        // the views from the tag.
        if(null==convertView){
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_like2, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.like2_adapter_iv);
            holder.cart = (ImageView) convertView.findViewById(R.id.like2_adapter_cart);

            holder.re = (ImageView) convertView.findViewById(R.id.like2_iv_re);
            holder.guang = (ImageView) convertView.findViewById(R.id.like2_iv_no);
            holder.title = (TextView) convertView.findViewById(R.id.like2_adapter_tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.like2_adapter_tv_price);
            holder.content = (TextView) convertView.findViewById(R.id.like2_adapter_tv_content);
            holder.tv_price_pre = (TextView) convertView.findViewById(R.id.like2_adapter_tv_price_pre);
            holder.like2 = (Button) convertView.findViewById(R.id.like2_adapter_like_btn);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind, so a recycled row reports the position it shows
        // now and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like.onMyClickItem(position);
            }
        });

        CommonBean bean = mList.get(position);
        //角标
        holder.re.setVisibility(View.GONE);
        if (!"".equals(bean.getBagIcon())){
            holder.re.setVisibility(View.VISIBLE);
            mApplication.getInstance().getImageLoader().displayImage(bean.getBagIcon(),holder.re,mApplication.getInstance().getOptions());
        }
        mApplication.getInstance().getImageLoader().displayImage(bean.getGbCover(),holder.iv,mApplication.getInstance().getOptions());
        holder.title.setText(bean.getGbTitle());
        // Price strings are shown as given, so "12.50" becomes "¥ 12.50".
        holder.price.setText("¥ "+bean.getGbGbPrice());
        holder.content.setText("月销量"+bean.getNums()+"笔");
        holder.tv_price_pre.setText("¥ "+bean.getGbMarketPrice());
        // setFlags replaces the whole paint flag set with strike-through, which draws a line
        // through the old market price.
        holder.tv_price_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Only the exact string "0.00" is hidden; a value such as "0" is still shown. INVISIBLE
        // keeps the view's space, so the row layout does not shift.
        if (bean.getGbMarketPrice().equals("0.00")){
            holder.tv_price_pre.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_price_pre.setVisibility(View.VISIBLE);
            holder.tv_price_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_price_pre.setText("¥ "+bean.getGbMarketPrice());
        }
        holder.guang.setVisibility(View.VISIBLE);
        // Any stock string other than "0" counts as in stock. For example, "5" shows the cart
        // icon, while "0" shows the sold-out marker and the like button. Each branch sets all
        // three views, so no state carries over from a recycled row.
        if (!bean.getGoodsStock().equals("0")){
            holder.guang.setVisibility(View.GONE);
            holder.like2.setVisibility(View.GONE);
            holder.cart.setVisibility(View.VISIBLE);
        }else {
            holder.guang.setVisibility(View.VISIBLE);
            holder.cart.setVisibility(View.GONE);
            holder.like2.setVisibility(View.VISIBLE);
        }
        // Both buttons send the same callback. The implementer tells them apart by the view
        // argument.
        holder.cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.onItemCart(v, position);
            }
        });
        holder.like2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.onItemCart(v, position);
            }
        });



        return convertView;
    }
    /**
     * Caches the row's child views so binding skips findViewById.
     */
    class ViewHolder{
        ImageView iv,re,cart,guang;
        TextView  title,price,content,tv_price_pre;
        Button like2;

    }
}
