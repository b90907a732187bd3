/*
 * Shows the message as a short Toast in the given context, with one static call and no state kept.
 */
package com.elmedex.community.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * 类名称：MyToast   
 * 类描述：提示信息
 */
public class MyToast {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
