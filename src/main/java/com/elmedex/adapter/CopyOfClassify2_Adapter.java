/*
 * Binds a list of CommonBean goods into list rows and reports taps back through the onItemCart
 * interface. The host sets the listener with setInter and the data with setData. getView then
 * builds or reuses a row, fills the badge, the struck-through market price, the cover, title,
 * price and monthly sales, and chooses between the sold-out image with the like button and the
 * cart icon. Image loading goes through the application-wide loader and its shared display
 * options.
 */
package com.elmedex.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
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
import com.elmedex.community.bean.CommonBean;

import java.util.List;

public class CopyOfClassify2_Adapter extends BaseAdapter {

    private List<CommonBean> mList;
    private onItemCart cart;

    /**
     * Callbacks the host implements. Each receives the adapter position of the row whose like
     * button, cart icon or whole row was tapped.
     */
    public static interface onItemCart {
        public void onCovertviewClick(int position);
        public void addCart(int position);
        public void findLike(int position);
    }

    /**
     * The click handlers call this reference directly, so it has to be set before any row can be
     * tapped.
     */
    public void setInter(onItemCart cart) {
        this.cart = cart;
    }

    /**
     * Keeps the caller's list reference itself, then redraws, so later changes to that list show
     * up on the next notify.
     */
    public void setData(List<CommonBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not asked for positions before
        // setData has run.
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
        // Inflates and looks up the child views only for a new row. The holder is stored with
        // setTag so a recycled row skips the findViewById calls and takes the holder back at the
        // else branch.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.adapter_classity2, null);
            holder = new ViewHolder();
            holder.classify2_adapter_market_price = (TextView) convertView.findViewById(R.id.classify2_adapter_market_price);
            holder.classify2_adapter_like = (Button) convertView.findViewById(R.id.classify2_adapter_like);
            holder.iv = (ImageView) convertView.findViewById(R.id.classify2_adapter_iv);
            holder.cart = (ImageView) convertView.findViewById(R.id.classify2_adapter_cart);
            holder.icon = (ImageView) convertView.findViewById(R.id.classify2_icon);
            holder.image = (ImageView) convertView.findViewById(R.id.classify2_qiangguangle);
            holder.title = (TextView) convertView.findViewById(R.id.classify2_adapter_tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.classify2_adapter_tv_price);
            holder.content = (TextView) convertView.findViewById(R.id.classify2_adapter_tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 赋值
        CommonBean commonBean = mList.get(position);
        // 添加角标
        if (commonBean.getBagIcon() != null) {
            // Only a null badge hides the icon. Any non-null string, an empty one included, is
            // passed to the image loader and shown.
            mApplication.getInstance().getImageLoader().displayImage(commonBean.getBagIcon(), holder.icon, mApplication.getInstance().getOptions());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // 添加市场价
        if (commonBean.getGbMarketPrice() != null && !"".equals(commonBean.getGbMarketPrice())) {
            // Example: a market price of "59" shows as "¥ 59" with the strike-through paint flag
            // set. A null or empty price clears the text.
            holder.classify2_adapter_market_price.setText("¥ " + commonBean.getGbMarketPrice());
            ((TextView) holder.classify2_adapter_market_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.classify2_adapter_market_price.setText("");
        }
        // A stock of exactly "0" counts as sold out: the sold-out image and like button are shown
        // and the cart is hidden. Any other string gives the reverse. The stock value must be
        // non-null, since equals is called on it.
        if (commonBean.getGoodsStock().equals("0")) {
            holder.image.setVisibility(View.VISIBLE);
            holder.cart.setVisibility(View.GONE);
            holder.classify2_adapter_like.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.cart.setVisibility(View.VISIBLE);
            holder.classify2_adapter_like.setVisibility(View.GONE);
        }
        mApplication.getInstance().getImageLoader().displayImage(commonBean.getGbCover(), holder.iv, mApplication.getInstance().getOptions());
        holder.title.setText(commonBean.getGbTitle());
        holder.price.setText("¥ " + commonBean.getGbGbPrice());
        // Example: nums of 12 gives "月销量12笔".
        holder.content.setText("月销量" + commonBean.getNums() + "笔");

        // Listeners are attached again on every bind because a recycled row may have served
        // another position. Each handler captures the final position of this bind.
        holder.classify2_adapter_like.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cart.findLike(position);
            }
        });
        holder.cart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cart.addCart(position);
            }
        });
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cart.onCovertviewClick(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView icon;// 角标图片
        ImageView iv;
        ImageView cart;// 购物车
        Button classify2_adapter_like;
        ImageView image;// 抢光了的图片
        TextView title;// 标题
        TextView price;// 价格
        TextView classify2_adapter_market_price;// 市场价
        TextView content;//月销量
    }
}
