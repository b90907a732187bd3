/*
 * Shows each refundable item of an after-sale request as a row with plus and minus buttons for
 * choosing how many units to return. setData stores the list and seeds two maps with every item's
 * full goodsNum: one keyed by row position, and one keyed by order detail id with the count as a
 * string. The buttons move the position count between 0 and goodsNum, copy it into the id map, and
 * redraw. toMap and toNumMap return these same live maps. setData must run before the list is
 * shown, because getCount reads list.size() directly.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyAfterSaleAdapter extends BaseAdapter {

	private List<SYW_AppealRefundBean> list;
	/**
	 * Holds the chosen return count per row position; getView reads it to fill the count text.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	/**
	 * Holds the same counts keyed by order detail id and stored as strings; two items sharing an
	 * id share one entry, and the later one wins.
	 */
	private Map<String, String> goodsmap= new HashMap<String, String>();
	
	private ApplyAfterSaleActivity apply;

	public ApplyAfterSaleAdapter() {
		notifyDataSetChanged();
	}

	public void setData(List<SYW_AppealRefundBean> list) {
		this.list = list;
		initMap();
		notifyDataSetChanged();
	}
	
	public void setApply(ApplyAfterSaleActivity apply) {
		this.apply = apply;
	}

	/**
	 * Entries are only put, never removed, so each call overwrites the keys for the current
	 * positions and ids.
	 */
	private void initMap() {
		for (int i = 0; i < list.size(); i++) {
			map.put(i, list.get(i).getGoodsNum());
		}
		
		for (int i = 0; i < list.size(); i++) {
			goodsmap.put( list.get(i).getOrderDetailId(), String.valueOf(list.get(i).getGoodsNum()));
		}
	}

	public Map toMap(){
		return goodsmap;
	}
	
	public Map toNumMap(){
		return map;
	}
	

	@Override
	public int getCount() {
		return list.size() == 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_applyaftersale, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView
					.findViewById(R.id.apply_adapter_iv);
			holder.title = (TextView) convertView
					.findViewById(R.id.apply_adapter_title);
			holder.price1 = (TextView) convertView
					.findViewById(R.id.apply_adapter_price);
			holder.price2 = (TextView) convertView
					.findViewById(R.id.apply_adapter_price2);

			holder.btn_add = (Button) convertView
					.findViewById(R.id.apply_adapter_btn_add);
			holder.btn_cut = (Button) convertView
					.findViewById(R.id.apply_adapter_btn_cut);
			holder.num = (TextView) convertView.findViewById(R.id.apply_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A position with no entry shows "0".
		holder.num.setText(map.get(position) == null ? "0" : "" + String.valueOf(map.get(position))); 
		holder.btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Caps the count at the item's goodsNum: with goodsNum 2 and a count of 2, a tap
				// only shows the toast.
				if (map != null && (map.get(position) < list.get(position).getGoodsNum())) {
					map.put(position, map.get(position) + 1);
					goodsmap.put(list.get(position).getOrderDetailId(), String.valueOf(map.get(position)));
				} else {
					Toast.makeText(parent.getContext(), "不能再多了", Toast.LENGTH_SHORT).show();
				}
				notifyDataSetChanged();
			}
		});
		holder.btn_cut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Floors the count at 0, so the return quantity cannot go below zero.
				if (map != null && map.get(position) > 0) {
					map.put(position, map.get(position) - 1);
					goodsmap.put(list.get(position).getOrderDetailId(), String.valueOf(map.get(position)));
				} else {
					Toast.makeText(parent.getContext(), "不能再少了", Toast.LENGTH_SHORT).show();
				}
				map.get(position);
				notifyDataSetChanged();
			}
		});

		holder.title.setText(list.get(position).getGoodsName());
		holder.price1.setText("¥ " + list.get(position).getGoodsPrice());
		// Shows the original purchased quantity, while num shows the chosen return count.
		holder.price2.setText("X " + list.get(position).getGoodsNum());
		ImageLoader.getInstance().displayImage(
				list.get(position).getGoodsImg(),
				holder.iv,
				mApplication.getInstance().getOptions());

		return convertView;
	}

	public class ViewHolder {
		public ImageView iv;
		public TextView title;
		public TextView price1;
		public TextView price2;
		public Button btn_add;
		public Button btn_cut;
		public TextView num;
	}

	public interface onItemClick {
		public void add(int position);
		public void cut(int position);
	}

}
