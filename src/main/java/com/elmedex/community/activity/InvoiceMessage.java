/*
 * Shows an invoice screen with three mutually exclusive buttons and a list whose rows toggle a
 * checkbox when tapped. init binds the views and registers the buttons with the base class, which
 * passes their clicks to OnViewClick. OnViewClick uses preIndex to move the selected state and
 * highlight colour from the last button to the tapped one. An InvoiceAdapter fills the list, and
 * this activity is its row-tap listener.
 */
package com.elmedex.community.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elmedex.adapter.InvoiceAdapter;
import com.elmedex.community.R;
import com.elmedex.community.base.BaseActivity;

public class InvoiceMessage extends BaseActivity implements AdapterView.OnItemClickListener{

	private Button[] btn = new Button[3];
	private ListView mLv;
	/**
	 * Index of the highlighted button. It starts at 0, so the first tap always clears button 0
	 * before marking the new one.
	 */
	private int preIndex;
	private int index;
	@Override
	public int getLayout() {
		return R.layout.activity_invoice;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		init();
		InvoiceAdapter ivc = new InvoiceAdapter();
		mLv.setAdapter(ivc);
		mLv.setOnItemClickListener(this);
		hideInputMethod();
		
		setTitle("发票信息");
		setRightText("发票信息","#FF7302");
		setRightViewListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAlertDialog("点击了发票信息");
			}
		});
		
		
	}
	
	

	private void init(){
		btn[0] = (Button)findViewById(R.id.invoice_btn1);
		btn[1] = (Button)findViewById(R.id.invoice_btn2);
		btn[2] = (Button)findViewById(R.id.invoice_btn3);
		mLv = (ListView)findViewById(R.id.invoice_lv);
		
		setViewClick(R.id.invoice_btn1);
		setViewClick(R.id.invoice_btn2);
		setViewClick(R.id.invoice_btn3);
	}
	
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.invoice_btn1:
			index = 0;
			break;
		case R.id.invoice_btn2:
			index = 1;
			break;
		case R.id.invoice_btn3:
			index = 2;
			break;
		default:
			break;
		}
		// An unknown id leaves index unchanged, so the same button is cleared and selected again.
		// Example: with preIndex 0, tapping the third button turns button 0 grey, selects button 2
		// in orange and stores 2.
		btn[preIndex].setSelected(false);
		btn[index].setSelected(true);
		btn[preIndex].setTextColor(Color.parseColor("#A5A5A5"));
		btn[index].setTextColor(Color.parseColor("#FF7302"));
		preIndex = index;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Rows whose tag is not the adapter's ViewHolder are ignored rather than cast.
		if (view.getTag() instanceof InvoiceAdapter.ViewHolder) {
			InvoiceAdapter.ViewHolder holder = (InvoiceAdapter.ViewHolder) view.getTag();
		
			holder.cb.toggle();
		}
	}
}
