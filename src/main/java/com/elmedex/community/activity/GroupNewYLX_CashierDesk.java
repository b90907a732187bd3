/*
 * Extends YLX_CashierDesk and changes only the pay endpoint and the back behaviour. On create it
 * reads the tt extra. Both the listener set through setLeftClickListener and the system back
 * button lead to onBackPressed.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 团购订单（订单类型4）收银台：显示订单号和应付金额，微信支付，用团购订单的支付接口。
 * 支付结果由 wxapi.WXPayEntryActivity 处理，它读取这里保存的订单id、订单号、订单类型和微信appid；
 * 支付未成功时它带 tt="0" 再打开本页，此时返回进入我的订单的待付款。
 *
 */
public class GroupNewYLX_CashierDesk extends YLX_CashierDesk {

	private String tt;

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		super.OnActCreate(savedInstanceState);
		tt = getIntent().getStringExtra("tt");
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 从支付结果页回来（支付未成功）时，返回进入我的订单的待付款
		if ("0".equals(tt)) {
			Intent intent = new Intent(this, YLXMyOrder.class);
			intent.putExtra("index", 1);
			startActivity(intent);
		}
		// finish runs in both cases, so this page leaves the back stack even after it opens the
		// order list.
		finish();
	}

	@Override
	protected String payUrl() {
		return "http://app2.api.example/app/groupBuyingUser/payGroupOrder_login.action";
	}

}
