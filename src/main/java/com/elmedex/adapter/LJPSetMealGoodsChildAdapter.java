/*
 * Renders the goods of one price scheme for the nested list built by `LJPSetMealGoodsAdapter`.
 * Each row shows the cover image, the name with a marker when the item is required
 * (`gsprChangeType` "1"), a count with a fixed suffix, and a checkbox that reflects
 * `gsprIsDefault`. Because the checkbox state is read from the bean on every bind, the selections
 * written by the group adapter's click handler reappear after recycling or a refresh.
 */
package com.elmedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.bean.LJP_SetMealDetailsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LJPSetMealGoodsChildAdapter extends BaseAdapter {

	/**
	 * Shared by reference with the group's scheme bean, so changes made elsewhere show up on the
	 * next bind.
	 */
	public ArrayList<LJP_SetMealDetailsBean.schemepriceList.schemeGoodsList> sgList ;
	public Context context;
	
	public LJPSetMealGoodsChildAdapter(Context context1 , ArrayList<LJP_SetMealDetailsBean.schemepriceList.schemeGoodsList> sgList)
	{
		this.sgList = sgList;
		this.context = context1;
		
	}
	
	@Override
	public int getCount() {
		return sgList.size();
	}

	@Override
	public Object getItem(int position) {
		return sgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewH;
		if(convertView == null )
		{
			viewH = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ljp_setmealdetail_list_child_item, null);
			viewH.pic = (ImageView) convertView.findViewById(R.id.iv_child_goods_img);
			viewH.title = (TextView) convertView.findViewById(R.id.tv_child_goods_details);
			viewH.num = (TextView) convertView.findViewById(R.id.tv_child_goods_num);
			viewH.isChe = (CheckBox) convertView.findViewById(R.id.cb_child_goods_checked);
			
			convertView.setTag(viewH);
		}
		else
		{
			viewH = (ViewHolder) convertView.getTag();
		}
		
		// Images load through the `ImageLoader` singleton with the application's display options.
		ImageLoader.getInstance().displayImage(sgList.get(position).gsprGbCover, viewH.pic ,mApplication.getInstance().getOptions());
		if(sgList.get(position).gsprChangeType.equals("1"))
		{
			viewH.title.setText(sgList.get(position).getGsprGbName()+" [必选]");
		}
		else
		{
			viewH.title.setText(sgList.get(position).getGsprGbName());
		}
		viewH.num.setText(sgList.get(position).getGsprGbNum()+"个商品");
		// Only "1" means checked; any other value, including "2", leaves the box unchecked, and
		// both cases are set so that a recycled row does not keep an old state.
		if(sgList.get(position).getGsprIsDefault().equals("1"))
		{
			viewH.isChe.setChecked(true);
		}
		else
		{
			viewH.isChe.setChecked(false);
		}
		
		
		
		return convertView;
	}

	class ViewHolder
	{
		ImageView pic;
		TextView title;
		TextView num;
		CheckBox isChe;
	}
}
