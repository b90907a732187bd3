/*
 * Caps the inherited row count at three, so only the first goods are shown while the binding stays
 * inherited.
 */
package com.elmedex.adapter;

import android.content.Context;

/**
 * 售后详情商品列表（收起状态）：最多显示前三件商品，行的显示与展开状态的 Refund_details_Adapter 相同
 *
 */
public class MyRefund_details_Adapter extends Refund_details_Adapter {

	public MyRefund_details_Adapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// 例如 5 件商品显示 3 行，2 件显示 2 行
		int size = super.getCount();
		return size <= 3 ? size : 3;
	}

}
