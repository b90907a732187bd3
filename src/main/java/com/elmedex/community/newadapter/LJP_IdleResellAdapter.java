/*
 * Feeds a list view rows inflated from the ljp_adapter_idle_list_type_three layout, with a fixed
 * count of three; each getView call inflates a new row rather than reusing convertView, and binds
 * no row content.
 */
package com.elmedex.community.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elmedex.community.activity.R;
import com.elmedex.community.bean.ThankRecordBean;

import java.util.List;

public class LJP_IdleResellAdapter extends BaseAdapter {

	private List<ThankRecordBean> beanList;
	
	/**
	 * Stores the list and calls notifyDataSetChanged so the attached view asks for its rows again.
	 */
	public void setData(List<ThankRecordBean> beans){
		this.beanList=beans;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object getItem(int arg0) {
		return 3;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ljp_adapter_idle_list_type_three, null);
		
		return convertView;
	}

}
