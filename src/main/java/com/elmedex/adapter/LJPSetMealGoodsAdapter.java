/*
 * Binds each price scheme of a set meal as a group row with a title, goods count and pick limit,
 * and gives each group a nested list of its goods rendered by `LJPSetMealGoodsChildAdapter`.
 * Tapping a goods row toggles that item's `gsprIsDefault` between "1" (picked) and "2" (not
 * picked) in the shared bean list. It then counts the checked boxes among the nested list's
 * visible rows and undoes the pick when the count goes over the group's `gspCheckNum`. Items whose
 * `gsprChangeType` is "1" are required and cannot be toggled.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.LJP_SetMealDetailsBean;

import java.util.List;

public class LJPSetMealGoodsAdapter extends BaseAdapter {
	
	public  List<LJP_SetMealDetailsBean.schemepriceList> spList;
	public LJPSetMealGoodsChildAdapter childAdapter;
	public Context context;
	
	/**
	 * The list is kept by reference, so the selection changes made by the click handler are
	 * written into the caller's beans.
	 */
	public LJPSetMealGoodsAdapter(Context context, List<LJP_SetMealDetailsBean.schemepriceList> spList1)
	{
		spList = spList1;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		
		return spList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return spList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewH;
		
		if(convertView == null )
		{
			viewH = new ViewHolder();
			// The holder is attached empty here; its text views are looked up and assigned on each
			// bind below.
			convertView = LayoutInflater.from(context).inflate(R.layout.ljp_setmealdetail_list_group_item, null);
			convertView.setTag(viewH);
		}
		else
		{
			viewH = (ViewHolder) convertView.getTag();
		}
			ListView mListView = (ListView)convertView.findViewById(R.id.lv_goods_child_scheme);
			
			// The nested list and its click handler are bound on every call, and they capture
			// this position. The childAdapter field holds the adapter created last.
			childAdapter = new LJPSetMealGoodsChildAdapter(context, spList.get(position).schemeGoodsList);
			mListView.setAdapter( childAdapter);
			
			final ListView finalListView = mListView;
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int i, long id) {
					CheckBox childC = (CheckBox)view.findViewById(R.id.cb_child_goods_checked);
					// Only optional goods (change type other than "1") can be toggled; tapping a
					// required one shows a message and changes nothing.
					if(!spList.get(position).schemeGoodsList.get(i).gsprChangeType.equals("1"))
					{
						int checkNumIn = 0 ;
						if(childC.isChecked())
						{
							childC.setChecked(false);
							spList.get(position).schemeGoodsList.get(i).gsprIsDefault = "2";
						}
						else
						{
							// The checkbox stays hidden while the new total is checked and is
							// shown again on both outcomes below.
							childC.setVisibility(View.INVISIBLE);
							childC.setChecked(true);
							spList.get(position).schemeGoodsList.get(i).gsprIsDefault = "1";
							
						}
						
						// count the checked boxes across all rows
						for( int b =  0; b < finalListView.getChildCount(); b++)
						{
							View view1 = finalListView.getChildAt(b);  //第n个item
							ViewGroup view2 = (ViewGroup)view1; 

							// Only direct children of each row's root view are examined, and only
							// rows the nested list has on screen are counted.
							for(int c = 0; c < view2.getChildCount(); c++)
							{
								if(view2.getChildAt(c) instanceof CheckBox)
								{
									CheckBox cb = (CheckBox)view2.getChildAt(c);
									if(cb.isChecked())
									{
									checkNumIn++;
									}
								}
								

							}
							
						}
						Log.e("点击总数量", checkNumIn+"");
					// `gspCheckNum` must be numeric text for `parseInt`. For example, with a limit
					// of "2" and two goods already picked, a third pick gives a count of 3, which
					// is over 2, so that pick is reverted to "2" and unchecked.
					if(checkNumIn > Integer.parseInt(spList.get(position).gspCheckNum))
					{
						Toast.makeText(context, "最多只能选"+spList.get(position).gspCheckNum+"个商品", Toast.LENGTH_SHORT).show();
						childC.setChecked(false);
						spList.get(position).schemeGoodsList.get(i).gsprIsDefault = "2";
						childC.setVisibility(View.VISIBLE);
						return ;
					}
					else
					{
						childC.setVisibility(View.VISIBLE);
					}
					
					}
					else
					{
						Toast.makeText(context, "此商品为必选", Toast.LENGTH_SHORT).show();
					}
				}
			}); 
			
			
			
			
			
			childAdapter.notifyDataSetChanged();
			
			viewH.tvTitle = (TextView) convertView.findViewById(R.id.tv_group_item_gspTitle);
			viewH.tvNum = (TextView) convertView.findViewById(R.id.tv_group_item_gspGoodsNum);
			viewH.tvCheckNum = (TextView) convertView.findViewById(R.id.tv_group_item_gspCheckNum);
			
		// The title text gets a fixed suffix; the goods count and pick limit are shown as the raw
		// strings from the bean.
		viewH.tvTitle.setText(spList.get(position).gspTitle+"选区");
		viewH.tvNum.setText(spList.get(position).gspGoodsNum);
		viewH.tvCheckNum.setText(spList.get(position).gspCheckNum);
		
		
		
		return convertView;
	}

	
	class ViewHolder
	{
		TextView tvTitle;
		TextView tvNum;
		TextView tvCheckNum;
	}
}
