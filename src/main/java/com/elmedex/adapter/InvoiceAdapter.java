/*
 * Lists a fixed set of invoice content options, each row a label beside a CheckBox. The adapter
 * sets only the labels and never reads or writes the check state. The ViewHolder and its fields
 * are public so outside code can take a row's holder from its tag and reach the box.
 */
package com.elmedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elmedex.community.activity.R;

/**
 * 发票内容列表：每行一个发票内容和勾选框，点击行由页面切换勾选
 *
 */
public class InvoiceAdapter extends BaseAdapter {

	/** 发票内容 */
	private String[] contents = { "明细", "食品", "日用品", "办公用品" };

	@Override
	public int getCount() {
		return contents.length;
	}

	@Override
	public String getItem(int position) {
		return contents[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.sa_item_invoice, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.sa_invoice_tv);
			holder.cb = (CheckBox) convertView.findViewById(R.id.sa_invoice_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The check state is not touched here, so a recycled row keeps whatever state its box last
		// had.
		holder.tv.setText(contents[position]);
		return convertView;
	}

	public class ViewHolder {
		public TextView tv;
		public CheckBox cb;
	}

}
