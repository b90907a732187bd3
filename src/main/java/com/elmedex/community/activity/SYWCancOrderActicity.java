/*
 * Cancels one order after the user picks a reason. On creation it reads the order id from the
 * OrderId intent extra and loads the cancel reasons, building the adapter and preselecting the
 * first row. The submit button scans the adapter's selection map for the chosen reason and asks
 * for confirmation. It then posts the cancellation with the reason id and the free text. After a
 * successful cancel it returns to the order list, reusing an existing instance.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.adapter.SYWReasonListViewAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_CancleReasonBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单
 */
public class SYWCancOrderActicity extends BaseActivity implements
		SYWReasonListViewAdapter.OnSelectorChangeListenter {
	private ImageView left_return_btns;
	private MyListView listview;
	/**
	 * Shared with the adapter. getData refills this same list object, and submit reads reason
	 * codes from it by the row indexes kept in adapter.map.
	 */
	private List<SYW_CancleReasonBean> list = new LinkedList<SYW_CancleReasonBean>();
	private TextView submit_buttons; // 提交按钮
	private SYWReasonListViewAdapter adapter;
	private EditText et;
	/**
	 * Taken from the intent when the screen opens and sent as orderId when cancelling.
	 */
	private String orderId;
	/**
	 * Data code of the chosen reason, set by the submit loop. It keeps its previous value,
	 * initially null, if no row is marked true.
	 */
	private String reasonId;

	@Override
	public int getLayout() {
		return R.layout.syw_cancle_order;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		left_return_btns = (ImageView) findViewById(R.id.left_return_btns);
		listview = (MyListView) findViewById(R.id.reason_listview);
		et = (EditText) findViewById(R.id.reason_edittext);
		submit_buttons = (TextView) findViewById(R.id.submit_buttons); // 提交按钮

		submit_buttons.setOnClickListener(this);
		left_return_btns.setOnClickListener(this);

		orderId = getIntent().getStringExtra("OrderId");
		getData();

	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btns:
			finish();
			break;

		case R.id.submit_buttons:
			// While the list is still empty this loop runs zero times, so adapter is never touched
			// before getData has built it. If several rows are true the last one wins; for
			// example, with map {0:true, 2:true} reasonId ends as the code of list.get(2).
			for (int i = 0; i < list.size(); i++) {
				if (adapter.map.get(i) != null) {
					if (adapter.map.get(i)) {
						reasonId = list.get(i).getDataCode();
					}
				}
			}
			// The request is sent only from the dialog's confirm click, and the free text is read
			// at that moment rather than when submit was pressed.
			showAlertDialog("确定取消订单么?", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CancleOrder(orderId, reasonId, et.getText().toString());
				}
			});
			break;
		}

	}

	private void CancleOrder(String id, String reasonId, String reason) {

		RequestParams params = new RequestParams();
		params.put("reqCode", "0406");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("orderId", id);
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		params.put("reasonId", reasonId);
		params.put("reason", reason);
		AsyncHttpUtil.post("http://app.community.example/app/order/cancelOrder.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							final String response) {
						super.onSuccess(statusCode, response);

						try {
							JSONObject obj = new JSONObject(response);
							showToast(obj.getString("repMsg"));
							// The server message is shown whatever the outcome, and only repCode
							// "00" navigates away. CLEAR_TOP with SINGLE_TOP brings an existing
							// YLXMyOrder forward and removes the activities above it, including
							// this one, instead of stacking a new copy.
							if (obj.getString("repCode").equals("00")) {
								Intent intent = new Intent(
										SYWCancOrderActicity.this,
										YLXMyOrder.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置成单例模式
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
								
								
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Without a body the failure is silent; with one, the server's repMsg is
						// shown.
						if (content == null) {
							return;
						}

						try {
							JSONObject obj = new JSONObject(content);
							showToast(obj.getString("repMsg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	// 请求数据

	private void getData() {

		RequestParams params = new RequestParams();

		params.put("reqCode", "0417");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("sign", "");

		AsyncHttpUtil.post("http://app.community.example"
				+ "/app/order/getCancelReason.action", params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, final String response) {
						super.onSuccess(statusCode, response);

						try {
							JSONObject obj = new JSONObject(response);
							// listData holds the reasons as a JSON array string, which
							// FastJsonUtils turns into beans.
							String listJson = obj.getString("listData");
							List<SYW_CancleReasonBean> list1 = FastJsonUtils
									.getObjectsList(listJson,
											SYW_CancleReasonBean.class);
							if (list1.size() == 0 ||list1 == null) {
								return;
							}
							// The field list is cleared and refilled rather than replaced, because
							// the adapter and the submit loop both work on that same object.
							list.clear();
							list.addAll(list1);
							adapter = new SYWReasonListViewAdapter(
									SYWCancOrderActicity.this, list);
							// Row 0 is marked selected up front, so submitting without touching
							// the list sends the first reason's code.
							adapter.map.put(0, true);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							adapter.setOnSelectorChangeListenter(SYWCancOrderActicity.this);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * No action is needed here because submit reads adapter.map directly when pressed.
	 */
	@Override
	public void select(int i) {

	}

}
