/*
 * Shows group-buy goods, one per row, with cover image, title, introduction, group size with group
 * price, and market price. Row taps are forwarded by position to the GroupMainClick listener given
 * to setMyclicklistener.
 */
package com.elmedex.community.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.GroupMbean;

import java.util.List;

public class GroupMainAdapter extends BaseAdapter {
	
	private Context mcontext;
	private List<GroupMbean> mlist;
	private GroupMainClick myclicklistener;
	
	/**
	 * The list is kept by reference. Rows read it by position, so later changes show once
	 * notifyDataSetChanged is called.
	 */
	public GroupMainAdapter(Context context ,List<GroupMbean> list) {
		this.mcontext = context;
		this.mlist = list;
	}
	
	public void setMyclicklistener(GroupMainClick myclicklistener) {
		this.myclicklistener = myclicklistener;
	}



	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public GroupMbean getItem(int item) {
		return mlist.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Reuses the cached ViewHolder from the row's tag, or inflates adapter_group_main and caches
	 * one. It then fills every field from the bean at position.
	 */
	@Override
	public View getView(final int position, View contentview, ViewGroup parent) {
		ViewHolder holder = null;
    	if (contentview == null) {

    		contentview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_main, null);

    		holder = new ViewHolder();

    		holder.imageview_goods_pic = (ImageView) contentview
    				.findViewById(R.id.imageview_goods_pic);
    		holder.textview_goods_name = (TextView) contentview
    				.findViewById(R.id.textview_goods_name);
    		holder.textview_goods_detail = (TextView) contentview
    				.findViewById(R.id.textview_goods_detail);
    		holder.textview_group_num_price = (TextView) contentview.findViewById(R.id.textview_group_num_price);
    		holder.textview_goods_marketprice = (TextView) contentview.findViewById(R.id.textview_goods_marketprice);
    		

    		contentview.setTag(holder);
    	} else {
    		holder = (ViewHolder) contentview.getTag();
    	}
    	
    	GroupMbean bean = mlist.get(position);
    	//修改margin
    	ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(holder.imageview_goods_pic.getLayoutParams());
    	mp.setMargins(10, 10, 10, 10);
    	LinearLayout.LayoutParams ll = new  LinearLayout.LayoutParams(mp);
    	ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
    	ll.height = 0;
    	System.out.println("ll.width==="+ll.width+"    ll.height===="+ll.height);
    	mApplication.getInstance().getImageLoader().displayImage(bean.getGoodsCover(), holder.imageview_goods_pic, mApplication.getInstance().getOptions());
    	holder.textview_goods_name.setText(bean.getGoodsTitle());
    	// The group size and price are joined around "人团￥". For example, 3 and 99 give "3人团￥99".
    	holder.textview_group_num_price.setText(bean.getGroupStartNum()+"人团￥"+bean.getGroupBuyPrice());
    	String ss = bean.getGoodsIntroduce();
    	// The introduction may hold a literal backslash followed by n. These two-character
    	// sequences are turned into real line breaks, and a null introduction is passed to setText
    	// unchanged.
    	if (ss != null) {
			ss = ss.replace("\\n", "\n");
		}
    	holder.textview_goods_detail.setText(ss);
    	// A null market price is shown as 0.00, so a recycled row never keeps the previous item's
    	// price.
    	if (bean.getMarketBuyPrice() == null) {
    		holder.textview_goods_marketprice.setText("市场价：0.00");
		} else {
			holder.textview_goods_marketprice.setText("市场价："+bean.getMarketBuyPrice());
		}
    	
    	// setMyclicklistener must have been called before a row is tapped, since the handler calls
    	// the listener without a check.
    	contentview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myclicklistener.jump(position);
			}
		});
		return contentview;
	}
	
	class ViewHolder {

		ImageView imageview_goods_pic;// 商品图
		TextView textview_goods_name;// 商品名称
		TextView textview_group_num_price;//团价格
		TextView textview_goods_detail;// 商品详情
		TextView textview_goods_marketprice;//市场价
	
	}
	
	/**
	 * jump receives the adapter position of the tapped goods row.
	 */
	public interface GroupMainClick{
		void jump(int id);
	}

}
