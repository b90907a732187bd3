/*
 * Reuses Refund_details_Adapter unchanged, so all goods are shown with no cap on the count.
 */
package com.elmedex.adapter;

import android.content.Context;

/**
 * 售后详情商品列表。售后详情页只声明了它，实际使用的是
 * MyRefund_details_Adapter（收起）和 Refund_details_Adapter（展开），行的显示与它们相同。
 *
 */
public class SalesReturnDetailsAdapter extends Refund_details_Adapter {

	public SalesReturnDetailsAdapter(Context context) {
		super(context);
	}

}
