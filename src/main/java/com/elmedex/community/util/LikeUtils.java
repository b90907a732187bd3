/*
 * Opens LikeActivity for one goods item, passing goodsId and shopId as intent extras under those
 * same keys.
 */
package com.elmedex.community.util;

import android.content.Context;
import android.content.Intent;

import com.elmedex.community.activity.LikeActivity;

/**
 * 
 * 类名称：LikeUtils   
 * 类描述：跳转到LikeActivity页面   
 */
public class LikeUtils {
	
	/**
	 * 
	 * @param context 上下文
	 * @param goodsId 商品Id
	 * @param shopId 店铺Id
	 */
	public static void toLike(Context context,String goodsId,String shopId){
		// If the context or either id is null, nothing is started and no error is reported.
		if (context!=null&&goodsId!=null&&shopId!=null) {
			Intent intent = new Intent(context,LikeActivity.class);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("shopId", shopId);
			context.startActivity(intent);
		}
	}
}
