/*
 * Binds a list of order beans to list-view rows, inflating each row layout once and caching its
 * child views in a ViewHolder kept as the view's tag. For each row, getView fills in the order
 * code, the amount and a status label. It turns the bean's comma-separated button codes into one
 * or two labelled action buttons, and decodes the bean's item JSON into picture beans to show up
 * to four thumbnails. Each click (on the row, a button or the detail icon) is passed with the row
 * position to the onCangLaoShiListener. setData swaps the backing list and triggers a redraw.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.SYW_MorePicBean;
import com.elmedex.community.bean.SYW_MyOrderBean;
import com.elmedex.community.util.FastJsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class YLX_MyOrderAdapter extends BaseAdapter{
	private Context context;
	private List<SYW_MyOrderBean> list=new ArrayList<SYW_MyOrderBean>();
	/**
	 * Scratch list refilled in getView with the current row's picture beans; it is shared by all
	 * rows, so it only describes the row bound most recently.
	 */
	private List<SYW_MorePicBean> lists=new LinkedList<SYW_MorePicBean>();
	private final String CANCEL_ORDER_SHOW="1"; //取消订单显示标志
	private final String CANCEL_ORDER_HIDE="2";//取消订单隐藏标志
	/**
	 * Holder of the row being bound; reassigned at the start of each getView, so its value only
	 * means something during that call.
	 */
	private ViewHolder holder;
	private onCangLaoShiListener listener;
	/**
	 * Starts with an empty list, so getCount is 0 until setData is called.
	 */
	public YLX_MyOrderAdapter(Context context){
		
		this.context=context;
	}
	
	public YLX_MyOrderAdapter(Context context,List<SYW_MyOrderBean> list){
		
		this.context=context;
		this.list=list;
	}
	/**
	 * Keeps the caller's list by reference and calls notifyDataSetChanged, so the list view asks
	 * getCount and getView again.
	 */
	public void setData(List<SYW_MyOrderBean> list){
		this.list=list;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Both branches yield list.size(), so the count is the number of orders.
		return list.size()==0?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so an id names a different order after setData
		// reorders the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and searched with findViewById; a recycled convertView
		// already carries its ViewHolder in its tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.ylx_myorder_item, null);
			holder=new ViewHolder();
			holder.the_image_group=(LinearLayout) convertView.findViewById(R.id.the_image_group);
			holder.goods_describe=(TextView) convertView.findViewById(R.id.goods_describe);
			holder.goto_operate=(TextView) convertView.findViewById(R.id.goto_operate);
			holder.go_operate=(TextView) convertView.findViewById(R.id.go_operate);
			holder.how_much_money=(TextView) convertView.findViewById(R.id.how_much_money);
			holder.order_state=(TextView) convertView.findViewById(R.id.order_state);
			holder.order_number=(TextView) convertView.findViewById(R.id.order_number);
			holder.goods_listview_detail=(ImageView) convertView.findViewById(R.id.goods_listview_detail);
			
			// The thumbnails are taken by index from the_image_group, so the layout's first four
			// children must be ImageViews or the casts and later calls fail.
			holder.image0=(ImageView) holder.the_image_group.getChildAt(0);
			holder.image1=(ImageView) holder.the_image_group.getChildAt(1);
			holder.image2=(ImageView) holder.the_image_group.getChildAt(2);
			holder.image3=(ImageView) holder.the_image_group.getChildAt(3);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Listeners are set again on every bind, because a recycled view would otherwise keep
		// handlers that capture an earlier row's position.
		holder.goods_listview_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.goListviewDetail(position);
			}
		});

		
		// btnValue lists action codes split on commas. For example, "4,6" shows both buttons, with
		// goto_operate labelled by code 4 and go_operate by code 6, while "3" shows only
		// goto_operate. Each entry goes through Integer.parseInt, so a non-numeric code throws
		// NumberFormatException.
		String[] type=list.get(position).getBtnValue().split(",");
			if(type.length==2){
				holder.goto_operate.setVisibility(View.VISIBLE);
				//前面那个按钮
				final int type0=Integer.parseInt(type[0]);
				holder.goto_operate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.goOperate(position, type0);
						
					}
				});
				// A code without a case here, such as 5, leaves the label the view already had;
				// the click still passes the raw code to goOperate.
				switch(type0){
				    case 1:
				    	holder.goto_operate.setText("确认收货");
				    	break;
				    case 2:
				    	holder.goto_operate.setText("订单评价");
				    	break;
				    case 3:
				    	holder.goto_operate.setText("去付款");
				    	break;
				    case 4:
				    	holder.goto_operate.setText("再次购买");
				    	break;
				    case 6:
				    	holder.goto_operate.setText("取消订单");
				    	break;
				    case 7:
				    	holder.goto_operate.setText("删除订单");
				    	break;
				    case 8:
				    	holder.goto_operate.setText("查看物流");
				    	break;
				}
				
				//显示靠左边那个Btn
				holder.go_operate.setVisibility(View.VISIBLE);
				final int type1=Integer.parseInt(type[1]);
				// go_operate reports to leftGoOperate rather than goOperate, so the listener can
				// tell which of the two buttons was tapped.
				holder.go_operate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.leftGoOperate(position, type1);
						
					}
				});
				switch(type1){
				    case 1:
				    	//1：确认收货
				    	holder.go_operate.setText("确认收货");
				    	break;
				    case 2:
				    	//2：订单评价
				    	holder.go_operate.setText("订单评价");
				    	break;
				    case 3:
				    	//3：去付款
				    	holder.go_operate.setText("去付款");
				    	break;
				    case 4:
				    	//4.再次购买
				    	holder.go_operate.setText("再次购买");
				    	
				    	break;
				    case 6:
				    	//6.取消订单
				    	holder.go_operate.setText("取消订单");
				    	break;
				    case 7:
				    	//7.删除订单
				    	holder.go_operate.setText("删除订单");
				    	break;
				    case 8:
				    	//8.查看物流
				    	holder.go_operate.setText("查看物流");
				    	break;
				}
				
			}else 
				if(type.length==1){
				holder.goto_operate.setVisibility(View.VISIBLE);
				final int type0=Integer.parseInt(type[0]);
				switch(type0){
				    case 1:
				    	//1：确认收货
				    	holder.goto_operate.setText("确认收货");
				    	break;
				    case 2:
				    	//2：订单评价
				    	holder.goto_operate.setText("订单评价");
				    	break;
				    case 3:
				    	//3：去付款
				    	holder.goto_operate.setText("去付款");
				    	break;
				    case 4:
				    	//4.再次购买
				    	holder.goto_operate.setText("再次购买");
				    	break;
				    case 6:
				    	//6.取消订单
				    	holder.goto_operate.setText("取消订单");
				    	break;
				    case 7:
				    	//7.删除订单
				    	holder.goto_operate.setText("删除订单");
				    	break;
				    case 8:
				    	//8.查看物流
				    	holder.goto_operate.setText("查看物流");
				    	break;
				}
				holder.goto_operate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.goOperate(position, type0);
						
					}
				});
				// Hides the second button, so a recycled row that had two buttons does not keep
				// showing the old one.
				holder.go_operate.setVisibility(View.GONE);
				
			}
		
		// A tap anywhere else on the row goes to onItemDetailClick with this row's position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemDetailClick(position);
				
			}
		});
		
		
		holder.order_number.setText("订单号:"+list.get(position).getOrderCode());
            // getItemList holds the order's goods as JSON, decoded here into picture beans; when
            // the result is null or empty, the block below is skipped and lists keeps its previous
            // contents.
            List<SYW_MorePicBean> 	objectsList=FastJsonUtils.getObjectsList(list.get(position).getItemList(), SYW_MorePicBean.class);
            if( objectsList!=null&&objectsList.size()!=0){
            	lists.clear();
            	lists.addAll(objectsList);
        		// Hides all four thumbnails first, so each case below only has to reveal the ones
        		// it uses.
        		holder.image0.setVisibility(View.GONE);
        		holder.image1.setVisibility(View.GONE);
        		holder.image2.setVisibility(View.GONE);
        		holder.image3.setVisibility(View.GONE);

            // One item shows its picture plus its goods name and hides the detail icon; two or
            // three items show that many pictures and the detail icon instead of a name. Sizes
            // above three have no case here and are handled by the check below.
            switch(lists.size()){
                case 1:
                	holder.image0.setVisibility(View.VISIBLE);
                	ImageLoader.getInstance().displayImage(lists.get(0).getGoodsImg(), holder.image0, mApplication.getInstance().getOptions());
                	holder.goods_listview_detail.setVisibility(View.GONE);
                	holder.goods_describe.setVisibility(View.VISIBLE);
                	holder.goods_describe.setText(lists.get(0).getGoodsName());
                	Log.i("order",lists.size()+"z11z"+1+"::"+position);
                	break;
                case 2:
                	holder.goods_describe.setVisibility(View.GONE);
                	holder.goods_listview_detail.setVisibility(View.VISIBLE);
                	holder.image0.setVisibility(View.VISIBLE);
                	holder.image1.setVisibility(View.VISIBLE);
                	holder.image2.setVisibility(View.GONE);
                	holder.image3.setVisibility(View.GONE);
                	ImageLoader.getInstance().displayImage(lists.get(0).getGoodsImg(), holder.image0, mApplication.getInstance().getOptions());
                	ImageLoader.getInstance().displayImage(lists.get(1).getGoodsImg(), holder.image1, mApplication.getInstance().getOptions());
                	Log.i("order",lists.size()+"z11z"+2+":::"+position);
                	break;
                case 3:
                	holder.goods_describe.setVisibility(View.GONE);
                	holder.goods_listview_detail.setVisibility(View.VISIBLE);
                	holder.image0.setVisibility(View.VISIBLE);
                	holder.image1.setVisibility(View.VISIBLE);
                	holder.image2.setVisibility(View.VISIBLE);
                	holder.image3.setVisibility(View.GONE);
                	ImageLoader.getInstance().displayImage(lists.get(0).getGoodsImg(), holder.image0, mApplication.getInstance().getOptions());
                	ImageLoader.getInstance().displayImage(lists.get(1).getGoodsImg(), holder.image1, mApplication.getInstance().getOptions());
                	ImageLoader.getInstance().displayImage(lists.get(2).getGoodsImg(), holder.image2, mApplication.getInstance().getOptions());
                	Log.i("order",lists.size()+"z11z"+3+":::"+position);
                }

            }
            // Four or more items show the first four pictures; for example, six items show indexes
            // 0 to 3 and the other two are not displayed.
            if(lists.size()>3){
            	holder.goods_describe.setVisibility(View.GONE);
            	holder.goods_listview_detail.setVisibility(View.VISIBLE);
            	holder.image0.setVisibility(View.VISIBLE);
            	holder.image1.setVisibility(View.VISIBLE);
            	holder.image2.setVisibility(View.VISIBLE);
            	holder.image3.setVisibility(View.VISIBLE);
            	ImageLoader.getInstance().displayImage(lists.get(0).getGoodsImg(), holder.image0, mApplication.getInstance().getOptions());
            	ImageLoader.getInstance().displayImage(lists.get(1).getGoodsImg(), holder.image1, mApplication.getInstance().getOptions());
            	ImageLoader.getInstance().displayImage(lists.get(2).getGoodsImg(), holder.image2, mApplication.getInstance().getOptions());
            	ImageLoader.getInstance().displayImage(lists.get(3).getGoodsImg(), holder.image3, mApplication.getInstance().getOptions());
            }

		holder.how_much_money.setText("¥"+list.get(position).getSettlementAmount());
		// Status codes "1" to "9" each map to one label; getOrderStatus must not return null,
		// since equals is called on it, and any other code leaves the label as it was.
		if(list.get(position).getOrderStatus().equals("1")){
			holder.order_state.setText("已取消");
		}
		if(list.get(position).getOrderStatus().equals("2")){
			holder.order_state.setText("待付款");
		}
		if(list.get(position).getOrderStatus().equals("3")){
			holder.order_state.setText("审核中");
		}
		if(list.get(position).getOrderStatus().equals("4")){
			holder.order_state.setText("待发货");
		}
		if(list.get(position).getOrderStatus().equals("5")){
			holder.order_state.setText("已发货");
		}
		if(list.get(position).getOrderStatus().equals("6")){
			holder.order_state.setText("退货中");
		}
		if(list.get(position).getOrderStatus().equals("7")){
			holder.order_state.setText("订单完成");
		}
		if(list.get(position).getOrderStatus().equals("8")){
			holder.order_state.setText("退货完成");
		}
		if(list.get(position).getOrderStatus().equals("9")){
			holder.order_state.setText("拒收");
		}
		return convertView;
	}
	/**
	 * Must be called before any row is clicked, since every click handler in getView calls this
	 * listener directly.
	 */
	public void setOnCangLaoShiListener(onCangLaoShiListener listener){
		this.listener=listener;
	}
	
	/**
	 * Caches one row's child views; stored as the row view's tag and reused when the row is
	 * recycled.
	 */
	class ViewHolder{
		TextView goods_describe,how_much_money, order_state, order_number, goto_operate,
		go_operate;
		LinearLayout the_image_group;
		
		ImageView image0,image1,image2,image3,goods_listview_detail;
	}
	/**
	 * Every callback receives the row position; in goOperate and leftGoOperate the orderStatus
	 * argument carries the button code parsed from btnValue, not the value of getOrderStatus.
	 */
	public interface onCangLaoShiListener{
		public void onItemDetailClick(int position);
		public void goOperate(int position,int orderStatus);	
		public void leftGoOperate(int position, int orderStatus);
		public void goListviewDetail(int position);
	}
}
