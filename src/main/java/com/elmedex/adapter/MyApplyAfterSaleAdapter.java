/*
 * Lists the goods of an after-sale request and lets the user choose a quantity for each with plus
 * and minus buttons. setData stores the list and fills two maps with each item's goodsNum. One map
 * is keyed by row position and the other by order detail id, with the count as a string. A button
 * press changes both maps, calls myadd or mycut on the ApplyAfterSaleActivity from setApply, and
 * redraws the list. toMap and toNumMap return the maps themselves, so callers see later changes.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.community.activity.ApplyAfterSaleActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.SYW_AppealRefundBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplyAfterSaleAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount and initMap work before setData.
	 */
	private List<SYW_AppealRefundBean> list=new ArrayList<SYW_AppealRefundBean>();
	private ApplyAfterSaleActivity apply;
	/**
	 * Row position to currently selected count.
	 */
	private Map<Integer, Integer> map=new HashMap<Integer, Integer>();
	/**
	 * Order detail id to selected count as a string; if two items share an id, the later one wins.
	 */
	private Map<String, String> goodsmap=new HashMap<String, String>();

	
	public MyApplyAfterSaleAdapter(){
		notifyDataSetChanged();
	}
	
	public void setData(List<SYW_AppealRefundBean> list) {
		this.list=list;
		// The maps are filled before the refresh, so the rows drawn next read the new counts.
		initMap();
		notifyDataSetChanged();
	}
	
	public void setApply(ApplyAfterSaleActivity apply) {
		this.apply=apply;
	}
	
	/**
	 * Each count starts at the item's full goodsNum; an item with goodsNum 3 starts at 3, so plus
	 * is refused at once. Only entries for the new list's positions and ids are written.
	 */
	private void initMap(){
		for(int i=0;i<list.size();i++){
			map.put(i, list.get(i).getGoodsNum());
		}
		for(int i=0;i<list.size();i++){
			map.put(i, list.get(i).getGoodsNum());
		}
		for(int i=0;i<list.size();i++){
			goodsmap.put(list.get(i).getOrderDetailId(), String.valueOf(list.get(i).getGoodsNum()));
		}
	}
	
	/**
	 * Returned without copying, so callers see counts changed by later clicks.
	 */
	public Map toMap(){
		return goodsmap;
	}
	
	public Map toNumMap(){
		return map;
	}
	
	@Override
	public int getCount() {
		return list.size()==0?0:list.size();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.adapter_applyaftersale, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.apply_adapter_iv);
			holder.title=(TextView) convertView.findViewById(R.id.apply_adapter_title);
			holder.price1=(TextView) convertView.findViewById(R.id.apply_adapter_price);
			holder.price2=(TextView) convertView.findViewById(R.id.apply_adapter_price2);
			holder.btn_add=(Button) convertView.findViewById(R.id.apply_adapter_btn_add);
			holder.btn_cut=(Button) convertView.findViewById(R.id.apply_adapter_btn_cut);
			holder.num=(TextView) convertView.findViewById(R.id.apply_num);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Shows "0" when this position has no entry.
		holder.num.setText(map.get(position)==null?"0":(""+String.valueOf(map.get(position))));
		// Final copy so the click listeners can reach this row's count view.
		final ViewHolder clickHolder=holder;
		holder.btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Plus works only while the count is below the item's goodsNum. With goodsNum 3
				// and a count of 2, one press sets the count to 3 and the next press shows a
				// toast.
				if(map!=null&&map.get(position)<list.get(position).getGoodsNum()){
					int num=map.get(position)+1;
					map.put(position, num);
					goodsmap.put(list.get(position).getOrderDetailId(), String.valueOf(map.get(position)));
					// The activity is told only after both maps hold the new count, and it gets
					// the count view.
					apply.myadd(position,clickHolder.num);
				}else{
					Toast.makeText(parent.getContext(), "不能再多了", Toast.LENGTH_SHORT).show();
				}
				// Redraws after an accepted or a refused press; the count text is read again from
				// the map.
				notifyDataSetChanged();
			}
		});
		holder.btn_cut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Minus stops at zero; a press at 0 only shows a toast.
				if(map!=null&&map.get(position)>0){
					int num=map.get(position)-1;
					map.put(position, num);
					goodsmap.put(list.get(position).getOrderDetailId(), String.valueOf(map.get(position)));
					apply.mycut(position, clickHolder.num);
				}else{
					Toast.makeText(parent.getContext(), "不能再少了", Toast.LENGTH_SHORT).show();
				}
				notifyDataSetChanged();
			}
		});
		holder.title.setText(list.get(position).getGoodsName());
		holder.price1.setText("¥ "+list.get(position).getGoodsPrice());
		// Shows the item's original goodsNum, not the selected count.
		holder.price2.setText("X "+list.get(position).getGoodsNum());
		ImageLoader.getInstance().displayImage(list.get(position).getGoodsImg(), holder.iv,mApplication.getInstance().getOptions());
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView iv;//商品图片
		public TextView title,price1,price2;//标题,单价,数量
		public Button btn_add,btn_cut;//"+"，"-"；
		public TextView num;
	}
	
	/**
	 * Signatures match the myadd and mycut calls made on the activity above.
	 */
	public interface onMyItemClick{
    	void myadd(int position,View v);
    	void mycut(int position,View v);
	}


}
