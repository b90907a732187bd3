/*
 * Lets the user choose between the two trade types passed in as tradeTypelist: entry 0 is a sale
 * with new and used prices, and entry 1 has no price. The caller's current type and prices
 * preselect a radio button and prefill the price boxes. The two image buttons act as a radio pair:
 * picking one switches tradeCode and turns the price boxes on or off. Confirming returns result
 * code 11 with the code, both prices and the chosen type's name.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ReleaseIdleBean;
import com.elmedex.community.util.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseTradeTypeActivity extends BaseActivity {
	
	private TextView type1,type2;//交易类型
	private EditText edittext_new_money,edittext_ole_money;
	private ImageView imageview_idle_resell,imageview_send;
	private List<ReleaseIdleBean> list = new ArrayList<ReleaseIdleBean>();
	/**
	 * tradeCode always holds the code of list entry 0 or 1 after initView, whatever code the
	 * caller passed in.
	 */
	private String idle_Newrice = "0", idle_Oldprice = "0",tradeCode;

	@Override
	public int getLayout() {
		return R.layout.activity_release_trade_type;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		setTitle("发现闲置");
		setRightText("确定", "#23a8f5");
		setRightViewListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A result is set and the screen closes only when entry 1 is chosen or the
				// new-price box is non-empty; an empty used price is accepted. For entry 1 both
				// prices are sent as "0", whatever the boxes show. The extras "idle_Type" (the
				// code) and "idle_type" (the display name) are distinct keys that differ only in
				// case.
				Intent intent = new Intent();
				intent.setClass(ReleaseTradeTypeActivity.this,ReleaseTypeIdleOneActivity.class);
				Bundle b = new Bundle();	
				
				 if(tradeCode.equals(list.get(0).getTradeCode())) {
					if(!"".equals(edittext_new_money.getText().toString())) {
						 b.putString("idle_Type",tradeCode);
						 b.putString("idle_Newrice", edittext_new_money.getText().toString());//出售新品价格
						 b.putString("idle_Oldprice",edittext_ole_money.getText().toString());//出售二手品价格
						 b.putString("idle_type",list.get(0).getTradeName());
						 intent.putExtras(b);

						 ReleaseTradeTypeActivity.this.setResult(11, intent);
						 finish(); 
					 }else {
						 showToast("请输入出售价格");
					 }
				 } else {
					 b.putString("idle_Type",tradeCode);
					 b.putString("idle_Newrice", "0");
					 b.putString("idle_Oldprice","0");
					 b.putString("idle_type",list.get(1).getTradeName());
					 intent.putExtras(b);

					 ReleaseTradeTypeActivity.this.setResult(11, intent);
					 finish();
				 }
			}
		});
		
		initView();
		setonclick();
		
		
	}

	private void initView() {
		type1 = (TextView) this.findViewById(R.id.textview_type1);
		type2 = (TextView) this.findViewById(R.id.textview_type2);
		imageview_idle_resell = (ImageView) this.findViewById(R.id.imageview_idle_resell);
		edittext_new_money = (EditText) this.findViewById(R.id.edittext_new_money);
		edittext_ole_money = (EditText) this.findViewById(R.id.edittext_ole_money);
		imageview_send = (ImageView) this.findViewById(R.id.imageview_send);
		
		// The extras must hold tradeTypelist with at least two entries and a non-null idle_Type,
		// because list.get(1) and tradeCode.equals run unconditionally below.
		List<ReleaseIdleBean> ll = FastJsonUtils
				.getObjectsList(getIntent().getExtras().getString("tradeTypelist"),
						ReleaseIdleBean.class);
		if(ll != null && ll.size() > 0) 
			list.addAll(ll);
		type1.setText(list.get(0).getTradeName());
		type2.setText(list.get(1).getTradeName());

		tradeCode = getIntent().getExtras().getString("idle_Type");
		idle_Oldprice = getIntent().getExtras().getString("idle_Oldprice");
		idle_Newrice = getIntent().getExtras().getString("idle_Newrice");

		// Any incoming code other than entry 0's selects entry 1. For example, a code that matches
		// neither entry becomes entry 1's code, with the price boxes disabled.
		if(tradeCode.equals(list.get(0).getTradeCode())) {
			imageview_idle_resell.setImageResource(R.drawable.icon_radio_selected);
			imageview_send.setImageResource(R.drawable.icon_radio_default);
			tradeCode = list.get(0).getTradeCode();
			edittext_new_money.setEnabled(true);
			edittext_ole_money.setEnabled(true);
		}else {
			imageview_idle_resell.setImageResource(R.drawable.icon_radio_default);
			imageview_send.setImageResource(R.drawable.icon_radio_selected);
			tradeCode = list.get(1).getTradeCode();
			edittext_new_money.setEnabled(false);
			edittext_ole_money.setEnabled(false);
		}
		
		// The boxes are filled even when disabled, so the caller's prices stay visible and come
		// back if the user switches to entry 0.
		edittext_new_money.setText(idle_Newrice);
		edittext_ole_money.setText(idle_Oldprice);
	}
	
	private void setonclick() {
		imageview_idle_resell.setOnClickListener(this);
		imageview_send.setOnClickListener(this);
	}

	/**
	 * The radio images are swapped by hand, and tradeCode is kept in step with the visible
	 * selection, since the confirm handler reads only tradeCode.
	 */
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_idle_resell:
			 
			imageview_idle_resell.setImageResource(R.drawable.icon_radio_selected);
			imageview_send.setImageResource(R.drawable.icon_radio_default);
			
			tradeCode = list.get(0).getTradeCode();
			 
			edittext_new_money.setEnabled(true);
			edittext_ole_money.setEnabled(true);
			
			break;
		case R.id.imageview_send:
			imageview_idle_resell.setImageResource(R.drawable.icon_radio_default);
			imageview_send.setImageResource(R.drawable.icon_radio_selected);
			tradeCode = list.get(1).getTradeCode();
			
			edittext_new_money.setEnabled(false);
			edittext_ole_money.setEnabled(false);
			 
			break;
	
		}
	}

}
