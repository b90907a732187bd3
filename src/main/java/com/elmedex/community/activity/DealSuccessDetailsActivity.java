/*
 * Shows one order's details and the actions allowed on it. OnActCreate binds the views and calls
 * getData, whose response fills the address, payment, price and status fields, labels up to three
 * buttons from the server's comma-separated button codes, and loads the item list. Button clicks
 * map back through those codes in types to btnSelect, which confirms receipt, opens the review,
 * payment, after-sale or cancel screens, reorders, or deletes. parseObject and types are written
 * only by the getData response, so every button action depends on that request having succeeded
 * first.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.adapter.MyOrderDetailAdapter;
import com.elmedex.adapter.TheOrderDetailAdapter;
import com.elmedex.community.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_OrderDetailBean;
import com.elmedex.community.newactivity.GroupMainActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.LJP_MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DealSuccessDetailsActivity extends BaseActivity {

	/**
	 * Items of the order, filled from the response's listData; onDestroy sets it to null, which
	 * the getData handler uses as its sign that the screen is gone.
	 */
	private List<SYW_OrderDetailBean> list;
	private TheOrderDetailAdapter adapter;
	private MyOrderDetailAdapter myAdapter;
	private TextView the_state, shop_name, tv_date, tv_hour, tv_pay_name,
			tvDown, the_order_time, tv_ordernumber_value,
			tv_dealdetails_address, tv_dealdetails_name, tv_dealdetails_phone,
			tv_commodity_price, tv_favorable_price, tv_net_price,
			tv_liuyan, tv_pay_mode;
	private ImageView left_return_btn;
	/**
	 * Number of items the collapsed list shows, always 3 when set; the label counts the rest, so 5
	 * items gives "还有2件商品".
	 */
	private int index = 0;
	private LJP_MyListView listView;
	/**
	 * Order parsed from the getData response; btnSelect, toPay and toOrderComment read its order
	 * type and id, so they need the response to have arrived.
	 */
	private SYW_OrderDetailBean parseObject;
	private String orderId;
	private RelativeLayout ljpRelative, relative_delivery;
	private Button buy_again_btn, appeal_sale_btn, delect_order_btn;
	/**
	 * Button codes split from btnValue, in button order: index 0 drives buy_again_btn, 1
	 * appeal_sale_btn and 2 delect_order_btn, both for labels and for the action run on click.
	 */
	private String[] types;
	private RelativeLayout liner_show_btn;
	private LinearLayout liner_pay_time;
	/**
	 * Read from the launching intent; when true, the title-bar back action also opens MainActivity
	 * after finishing.
	 */
	private boolean isFirst;

	@Override
	public int getLayout() {
		return R.layout.ljp_dealsuccess_details;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Defaults to false, so callers that pass no "isFirst" extra get a plain finish on back.
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		list = new LinkedList<SYW_OrderDetailBean>();
		orderId = getIntent().getStringExtra("orderId");
		listView = (LJP_MyListView) findViewById(R.id.lv_details);
		tvDown = (TextView) findViewById(R.id.tv_down);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		left_return_btn = (ImageView) findViewById(R.id.left_return_btn);
		left_return_btn.setOnClickListener(this);
		tv_liuyan = (TextView) findViewById(R.id.tv_liuyan);
		ljpRelative = (RelativeLayout) findViewById(R.id.ljp_relative);
		tv_ordernumber_value = (TextView) findViewById(R.id.tv_ordernumber_value);
		the_state = (TextView) findViewById(R.id.the_state);
		tv_favorable_price = (TextView) findViewById(R.id.tv_favorable_price);
		shop_name = (TextView) findViewById(R.id.shop_name);
		tv_net_price = (TextView) findViewById(R.id.tv_net_price);
		the_order_time = (TextView) findViewById(R.id.the_order_time);
		tv_dealdetails_name = (TextView) findViewById(R.id.tv_dealdetails_name);
		tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
		tv_dealdetails_phone = (TextView) findViewById(R.id.tv_dealdetails_phone);
		tv_dealdetails_address = (TextView) findViewById(R.id.tv_dealdetails_address);
		tv_commodity_price = (TextView) findViewById(R.id.tv_commodity_price);
		tv_pay_mode = (TextView) findViewById(R.id.tv_pay_mode);
		buy_again_btn = (Button) findViewById(R.id.buy_again_btn);
		appeal_sale_btn = (Button) findViewById(R.id.appeal_sale_btn);
		delect_order_btn = (Button) findViewById(R.id.delect_order_btn);
		liner_show_btn = (RelativeLayout) findViewById(R.id.liner_show_btn);
		liner_pay_time = (LinearLayout) findViewById(R.id.liner_pay_time);
		tv_pay_time = (TextView) findViewById(R.id.tv_pay_time_show);
		relative_delivery = (RelativeLayout) findViewById(R.id.relative_delivery);
		delect_order_btn.setOnClickListener(this);
		appeal_sale_btn.setOnClickListener(this);
		buy_again_btn.setOnClickListener(this);
		tvDown.setOnClickListener(this);
		// The button bar stays invisible until getData's response makes it visible, after types
		// has been filled.
		liner_show_btn.setVisibility(View.INVISIBLE);
		relative_delivery.setOnClickListener(this);
		// The order id comes from the "orderId" extra; if it is absent a null id is posted.
		getData(orderId);

	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			if (isFirst) {
				this.finish();
				startActivity(MainActivity.class);
			} else {
				this.finish();
			}
			break;
		case R.id.left_return_btn:
			finish();
			break;
		case R.id.relative_delivery:
			Intent intent2 = new Intent(DealSuccessDetailsActivity.this,DeliveryActivity.class);
			intent2.putExtra("OrderId",orderId);
			DealSuccessDetailsActivity.this.startActivity(intent2);
			break;
		// Toggles between the full list and the first three items. The static
		// TheOrderDetailAdapter.isExpand is flipped after each tap, so true means the next tap
		// expands with TheOrderDetailAdapter and false means it collapses with
		// MyOrderDetailAdapter and restores the remaining-count label.
		case R.id.tv_down:
			if (TheOrderDetailAdapter.isExpand) {
				ljpRelative.setVisibility(View.VISIBLE);
				tvDown.setSelected(true);
				tvDown.setText("收起");
				adapter = new TheOrderDetailAdapter(this, list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				ljpRelative.setVisibility(View.VISIBLE);
				tvDown.setSelected(false);
				this.index = 3;
				tvDown.setText("还有" + (list.size() - index) + "件商品");
				myAdapter = new MyOrderDetailAdapter(this, list);
				listView.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
			}
			TheOrderDetailAdapter.isExpand = TheOrderDetailAdapter.isExpand ? false : true;

			break;
		case R.id.delect_order_btn:
			// Each button runs the action whose code sits at its own index in types, matching the
			// label getData gave it.
			btnSelect(Integer.parseInt(types[2]));
			break;
		case R.id.appeal_sale_btn:
			btnSelect(Integer.parseInt(types[1]));
			break;
		case R.id.buy_again_btn:
			btnSelect(Integer.parseInt(types[0]));
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the order id with the device and user fields to the pay endpoint; the handler only
	 * passes the response to the superclass.
	 */
	private void letsgoPay() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0410");
		params.put("device", SystemUtil.getIMEI(DealSuccessDetailsActivity.this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("orderId", orderId);
		params.put("sign", "");
		AsyncHttpUtil.post(
				"http://shop.example/app/order/goPay.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
					}
				});
	}

	/**
	 * Loads the order, then fills every field and decides the button labels and list mode. The
	 * response is expected to be the order itself, with its items as a JSON string in listData
	 * parsed in a second step.
	 */
	private void getData(String orderId) {

		RequestParams params = new RequestParams();
		params.put("reqCode", "0410");
		params.put("device",
				SystemUtil.getIMEI(DealSuccessDetailsActivity.this));
		params.put("deviceType", "android");
		params.put("user",
				mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("orderId", orderId);
		params.put("sign", "");
		AsyncHttpUtil.post(
				"http://shop.example/app/order/getOrder.action", params,
				new AsyncHttpResponseHandler() {
					// Remaining payment time in milliseconds, kept on the handler so the countdown
					// ticks can lower it.
					private long time;

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// onDestroy nulls list, so a response that arrives after the screen is
						// destroyed is dropped here before any view is touched.
						if (list == null) {
							return;
						}
						liner_show_btn.setVisibility(View.VISIBLE);
						parseObject = FastJsonUtils.parseObject(content,
								SYW_OrderDetailBean.class);
						if (parseObject != null) {
							tv_dealdetails_address
									.setText(parseObject.getAddress() + "  ");
							tv_dealdetails_name.setText(parseObject
									.getReceiverName());
							tv_dealdetails_phone.setText(parseObject.getMobile());
							shop_name.setText(parseObject.getShopName());
							// Pay mode "1" shows online payment; any other value shows cash on
							// delivery.
							if (parseObject.getPayMode().equals("1")) {
								tv_pay_name.setText("网上付款");
							} else {
								tv_pay_name.setText("货到付款");
							}
							// Delivery type "1" and "2" get their own labels; every other value
							// falls to the third label.
							if (parseObject.getPeisongType().equals("1")) {
								tv_pay_mode.setText("自取");
							} else if (parseObject.getPeisongType().equals("2")) {
								tv_pay_mode.setText("送货上门");
							} else {
								tv_pay_mode.setText("自提柜");
							}
							tv_liuyan.setText(parseObject.getNote());
							tv_date.setText(parseObject.getDeliveryDay());
							tv_hour.setText(parseObject.getDeliveryTime());
							tv_commodity_price.setText("¥"
									+ parseObject.getGoodsAmount());
							tv_favorable_price.setText("-¥"
									+ parseObject.getDiscountAmount());
							tv_net_price.setText("¥"
									+ parseObject.getSettlementAmount());
							the_order_time.setText(parseObject.getAddTime());
							tv_ordernumber_value.setText(parseObject
									.getOrderCode());
							// {1:取消 2:待付款 3:审核中 4:待发货5：已发货6：退货中7：订单完成8：退货完成9：拒收}
							if (parseObject.getOrderStatus().equals("1")) {
								the_state.setText("取消");
								relative_delivery.setVisibility(View.VISIBLE);
							}
							if (parseObject.getOrderStatus().equals("2")) {

								liner_pay_time.setVisibility(View.VISIBLE);
								the_state.setText("待付款");
								relative_delivery.setVisibility(View.GONE);
								// 剩余支付时间
								String strTime = parseObject
										.getResidualPaymentTime();
								// The remaining time is parsed as a long; a non-numeric value
								// throws NumberFormatException out of onSuccess and the later
								// fields stay unfilled.
								time = Long
										.parseLong(strTime);
								// 按剩余时间倒计时
								new CountDownTimer(time, 1000) {

									@Override
									public void onTick(long millisUntilFinished) {
										// Each tick lowers the stored time by one second and shows
										// it through getStandardDate, so 125000 ms first shows
										// 124000 ms, formatted as "2分钟4秒".
										time = time - 1000;
										tv_pay_time.setText(getStandardDate(time));

									}

									@Override
									public void onFinish() {
										tv_pay_time.setText("支付时间已过");
										// Cleared when the countdown runs out; it starts true.
										isNoTime = false;
									}
								}.start();

							}
							if (parseObject.getOrderStatus().equals("3")) {
								the_state.setText("审核中");
								relative_delivery.setVisibility(View.VISIBLE);
							}
							if (parseObject.getOrderStatus().equals("4")) {
								the_state.setText("待发货");
								relative_delivery.setVisibility(View.VISIBLE);
							}
							if (parseObject.getOrderStatus().equals("5")) {
								the_state.setText("已发货");
								relative_delivery.setVisibility(View.VISIBLE);
							}
							if (parseObject.getOrderStatus().equals("6")) {
								the_state.setText("退货中");
								liner_show_btn.setVisibility(View.GONE);
								relative_delivery.setVisibility(View.VISIBLE);
							}
							if (parseObject.getOrderStatus().equals("7")) {
								the_state.setText("订单完成");
								relative_delivery.setVisibility(View.VISIBLE);
							}
							if (parseObject.getOrderStatus().equals("8")) {
								the_state.setText("退货完成");
								buy_again_btn.setVisibility(View.GONE);
								relative_delivery.setVisibility(View.VISIBLE);
							}
							if (parseObject.getOrderStatus().equals("9")) {
								the_state.setText("拒收");
								liner_show_btn.setVisibility(View.GONE);
								relative_delivery.setVisibility(View.VISIBLE);
							}
							// Button codes arrive comma-separated, so "4,5" gives two entries:
							// buy_again_btn labeled by code 4 and appeal_sale_btn by code 5.
							// Lengths other than 1 to 3 leave the buttons as laid out.
							types = parseObject.getBtnValue().split(",");
							switch (types.length) {
							case 1:
								buy_again_btn.setVisibility(View.VISIBLE);
								setViewName(buy_again_btn,
										Integer.parseInt(types[0]));
								break;
							case 2:
								buy_again_btn.setVisibility(View.VISIBLE);
								setViewName(buy_again_btn,
										Integer.parseInt(types[0]));
								appeal_sale_btn.setVisibility(View.VISIBLE);
								setViewName(appeal_sale_btn,
										Integer.parseInt(types[1]));
								break;
							case 3:
								buy_again_btn.setVisibility(View.VISIBLE);
								setViewName(buy_again_btn,
										Integer.parseInt(types[0]));
								appeal_sale_btn.setVisibility(View.VISIBLE);
								setViewName(appeal_sale_btn,
										Integer.parseInt(types[1]));
								// For an order awaiting payment the third button is not shown,
								// even when three codes are sent.
								if (!parseObject.getOrderStatus()
										.equals("2")) {
									delect_order_btn
											.setVisibility(View.VISIBLE);
									setViewName(delect_order_btn,
											Integer.parseInt(types[2]));
								}
								break;
							}

							String str = parseObject.getListData();
							List<SYW_OrderDetailBean> object = FastJsonUtils
									.getObjectsList(str,
											SYW_OrderDetailBean.class);
							// A missing or empty item list leaves list and the adapter untouched.
							if (object != null && object.size() != 0) {
								list.clear();
								list.addAll(object);
								// More than three items starts collapsed: the first three are
								// shown with a count of the rest, and isExpand is set so the next
								// tap on tv_down expands.
								if (list.size() > 3) {
									index = 3;
									tvDown.setText("还有" + (list.size() - index)
											+ "件商品");
									myAdapter = new MyOrderDetailAdapter(
											DealSuccessDetailsActivity.this,
											list);
									listView.setAdapter(myAdapter);
									ljpRelative.setVisibility(View.VISIBLE);
									myAdapter.notifyDataSetChanged();
									TheOrderDetailAdapter.isExpand = true;// 收起显示，下次点击展开
								} else if (list.size() < 4) {
									adapter = new TheOrderDetailAdapter(
											DealSuccessDetailsActivity.this,
											list);
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									ljpRelative.setVisibility(View.GONE);
								}

							}

						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});

	}

	/**
	 * Labels a button from its action code; codes outside 1 to 7 leave its text unchanged.
	 */
	public void setViewName(Button view, int type) {
		switch (type) {
		// 1确认收货 2订单评价 3去付款 4再次购买 5申请售后 6取消订单 7删除订单
		case 1:
			view.setText("确认收货");
			break;
		case 2:
			view.setText("订单评价");
			break;
		case 3:
			view.setText("去付款");
			break;
		case 4:
			view.setText("再次购买");
			break;
		case 5:
			view.setText("申请售后");
			break;
		case 6:
			view.setText("取消订单");
			break;
		case 7:
			view.setText("删除订单");
			break;
		}
	}

	/**
	 * Runs the action for a button code; confirm receipt and delete ask first through
	 * showAlertDialog and send their request only from its click listener.
	 */
	private void btnSelect(int type) {
		Intent intent = null;
		switch (type) {
		case 1:// 确认收货
			showAlertDialog("确定要确认收收货么?", new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					recGoods();
				}
			});
			break;
		case 2:// 订单评价
			toOrderComment();
			break;
		case 3:// 去付款
			toPay();
			break;
		case 4:// 再次购买
			//团购
			if(parseObject.getOrderType().equals("4")){
				startActivity(GroupMainActivity.class);
			}else {
				buyAgain(orderId);
			}

			break;
		case 5:// 申请售后
			// Only order types "1" and "2" have an after-sale path; both finish this screen after
			// opening theirs, and any other type does nothing.
			if(parseObject.getOrderType().equals("1")){
				intent = new Intent(DealSuccessDetailsActivity.this, ApplyAfterSaleActivity.class);
				intent.putExtra("orderId", orderId);
				this.startActivity(intent);
				finish();
			}else if(parseObject.getOrderType().equals("2")){
				intent = new Intent(DealSuccessDetailsActivity.this,
						FreshRefundWebview.class);
				intent.putExtra("freshUrl", parseObject.getRefundFreshUrl());
				intent.putExtra("headTitle", "生鲜售后");
				startActivity(intent);
				finish();
			}

			break;
		case 6:// 取消订单
			intent = new Intent(DealSuccessDetailsActivity.this,
					SYWCancOrderActicity.class);
			// The cancel screen gets the order id from the parsed response, under the key
			// "OrderId".
			intent.putExtra("OrderId", parseObject.getOrderId());
			this.startActivity(intent);
			break;
		case 7:// 删除订单
			showAlertDialog("确定删除么?", new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					DelectOrder(orderId);
				}
			});
			break;

		}
	}

	/**
	 * Opens the group cashier for order type "4" and the regular cashier otherwise, passing the
	 * order id, and always closes this screen.
	 */
	private void toPay() {
		if(parseObject.getOrderType().equals("4")){
			Intent intent =new Intent(this,GroupNewYLX_CashierDesk.class);
			intent.putExtra("orderId",orderId);
			startActivity(intent);
		}else {
			Intent intent =new Intent(this,YLX_CashierDesk.class);
			intent.putExtra("orderId",orderId);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * The review page is opened in a web view with its request parameters in the query string and
	 * the order id from the parsed response.
	 */
	private void toOrderComment() {
		String url = "http://shop.example/app/order/toOrderComment_login.action?reqCode=0422&device="
				+ SystemUtil.getIMEI(DealSuccessDetailsActivity.this)
				+ "&deviceType=android&orderId="
				+ parseObject.getOrderId();
		Intent intent = new Intent(DealSuccessDetailsActivity.this,
				SYWCommonWebView.class);
		intent.putExtra("link", url);
		intent.putExtra("title", "订单评价");
		startActivity(intent);
	}

	private final String CANCEL_ORDER_SHOW = "1";
	private final String CANCEL_ORDER_HIDE = "2";
	private boolean isNoTime = true;
	private long tempTime;
	private TextView tv_pay_time;

	/**
	 * Posts the delete request and, on any success callback, returns result code 2 with this
	 * screen's order id under "id" before finishing, without reading the response body.
	 */
	private void DelectOrder(String id) {

		RequestParams params = new RequestParams();
		params.put("reqCode", "0407");
		params.put("device",
				SystemUtil.getIMEI(DealSuccessDetailsActivity.this));
		params.put("deviceType", "android");
		params.put("user",
				mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("orderId", id);
		params.put("community",
				mApplication.getInstance().getBaseSharePreference()
						.readCommunityId());
		params.put("sign", "");
		AsyncHttpUtil.post(
				"http://shop.example/app/order/delOrder.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Intent intent = new Intent();
						intent.putExtra("id",orderId);
						// The result carries orderId even though the request used the id argument;
						// btnSelect passes the same field, so the two match.
						setResult(2, intent);
						finish();
					}
				});

	}

	/**
	 * Posts a receipt confirmation. repCode "00" shows the server message and closes the screen;
	 * other codes show the message and keep it open. A body that is not JSON is only logged.
	 */
	private void recGoods() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0405");
		params.put("device", SystemUtil.getIMEI(DealSuccessDetailsActivity.this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("orderId", orderId);
		params.put("sign", "");
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		AsyncHttpUtil.post(
				"http://shop.example/app/order/confirmOrder.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject obj = new JSONObject(content);
							if (obj.getString("repCode").equals("00")) {
								showToast("确认收货" + obj.getString("repMsg"));
								finish();
							} else {
								showToast("确认收货" + obj.getString("repMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

				});

	}

	/**
	 * Posts a reorder for the current order. On repCode "00" it returns to MainActivity with flag
	 * "goods2frg"; CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and drops
	 * the screens above it. Other codes show repMsg.
	 */
	private void buyAgain(String id) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0408");
		params.put("device", SystemUtil.getIMEI(DealSuccessDetailsActivity.this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("orderId", orderId);
		params.put("sign", "");
		AsyncHttpUtil.post(
				"http://shop.example/app/order/buyAgain.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject obj = new JSONObject(content);
							if (obj.getString("repCode").equals("00")) {
								Intent intent = new Intent(
										DealSuccessDetailsActivity.this,
										MainActivity.class);
								intent.putExtra("flag", "goods2frg");
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
								finish();
							} else {
								showToast(obj.getString("repMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Posts a cancel request for the current order and shows the raw response body as a toast.
	 */
	private void CancleOrder() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0407");
		params.put("device", SystemUtil.getIMEI(DealSuccessDetailsActivity.this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("orderId", orderId);
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		AsyncHttpUtil.post(
				"http://shop.example/app/order/cancelOrder.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						showToast(content);
					}
				});

	}

	/**
	 * Formats milliseconds as days, hours, minutes and seconds, skipping zero parts, so 90061000
	 * gives "1天1小时1分钟1秒", 3600000 gives "1小时", and anything under one second gives an empty
	 * string.
	 */
	public static String getStandardDate(long timeStr) {

		StringBuffer sb = new StringBuffer();

		// Integer division drops the leftover milliseconds, so 1999 counts as one second.
		long t = timeStr/1000;
		long second=(long) Math.ceil((t%60));
		long minuts=(long) Math.ceil((t/60%60));
		long hour=(long) Math.ceil((t/60/60%24));
		long day=(long) Math.ceil((t/24/60/60));
		if (day>0)
		{
			sb.append(day+"天");
		}
		if (hour>0)
		{
			sb.append(hour+"小时");
		}
		if (minuts>0)
		{
			sb.append(minuts+"分钟");
		}
		if (second>0)
		{
			sb.append(second+"秒");
		}
		return sb.toString();
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
		list = null;
		ljpRelative = null;
		liner_show_btn = null;
		liner_pay_time = null;
		myAdapter = null;
		adapter = null;
	}
}
