/*
 * Builds the order confirmation screen for the cart items in the "cartIds" extra, then submits the
 * order. On create it shows zero amounts. When online, it then starts the goods summary request
 * and the delivery address request without waiting for either. Their replies fill fields that the
 * address, coupon and welfare screens receive, and onActivityResult overwrites those fields with
 * the user's choices. createOrder posts every collected field, broadcasts "aaaa" on success and
 * replaces this screen with YLX_CashierDesk for the new order id.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_MyCommnuityBean;
import com.elmedex.community.bean.YLXGoodsDescriptionBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单（购物车结算）。
 * 收货信息 → 修改收货地址（结果码1，a0~a3）；商品清单 → 商品详情（goodsIds）；
 * 优惠券 → 选择优惠券（结果码4，DISCOUNT_ID/DISCOUNT_PRICE）；福利 → 选择福利（结果码51）；
 * 发票信息 → 发票信息页。提交订单成功后进入收银台。
 *
 */
public class YLX_BalanceActivity extends BaseActivity {

	/** 修改收货地址的请求码 */
	private static final int REQUEST_ADDRESS = 1;
	/** 选择优惠券的请求码 */
	private static final int REQUEST_COUPON = 4;
	/** 选择福利的请求码 */
	private static final int REQUEST_WELFARE = 51;

	/**
	 * tv_name shows the receiver and phone together, and tv_address shows the address and room
	 * together. The three amount views are always written together by showAmount.
	 */
	private TextView tv_name, tv_address, tv_goods_count, tv_coupon, tv_welfare,
			tv_goods_amount, tv_discount, tv_pay_amount;
	/**
	 * Holds thumbnails for up to four goods. Further items are counted but not shown, and unused
	 * slots are hidden.
	 */
	private ImageView[] images = new ImageView[4];
	private EditText et_note;

	/**
	 * The cart ids arrive as one string and are forwarded unchanged to every request and child
	 * screen. This screen never parses them.
	 */
	private String cartIds;
	/** 收货信息 */
	private String address = "", roomNumber = "", receiver = "", mobile = "";
	/** 商品金额 */
	private double goodsAmount;
	/** 优惠券 */
	private String couponId = "";
	/**
	 * Coupon value in yuan. It stays 0 until a coupon is picked, and falls back to 0 when the
	 * price text fails to parse.
	 */
	private double discount;
	/** 福利商品 */
	private String benefitsShopId = "", benefitsGoodsId = "";

	/**
	 * Formats amounts with exactly two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00". The
	 * same format is sent to child screens as totalAmount and totalPrice.
	 */
	private DecimalFormat df = new DecimalFormat("0.00"); // 保留两位小数

	@Override
	public int getLayout() {
		return R.layout.sa_activity_balance;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("确认订单");
		cartIds = getIntent().getStringExtra("cartIds");
		tv_name = (TextView) findViewById(R.id.sa_balance_name);
		tv_address = (TextView) findViewById(R.id.sa_balance_address);
		tv_goods_count = (TextView) findViewById(R.id.sa_balance_goods_count);
		tv_coupon = (TextView) findViewById(R.id.sa_balance_coupon);
		tv_welfare = (TextView) findViewById(R.id.sa_balance_welfare);
		tv_goods_amount = (TextView) findViewById(R.id.sa_balance_goods_amount);
		tv_discount = (TextView) findViewById(R.id.sa_balance_discount);
		tv_pay_amount = (TextView) findViewById(R.id.sa_balance_pay_amount);
		et_note = (EditText) findViewById(R.id.sa_balance_note);
		images[0] = (ImageView) findViewById(R.id.sa_balance_iv0);
		images[1] = (ImageView) findViewById(R.id.sa_balance_iv1);
		images[2] = (ImageView) findViewById(R.id.sa_balance_iv2);
		images[3] = (ImageView) findViewById(R.id.sa_balance_iv3);
		setViewClick(R.id.sa_balance_address_layout);
		setViewClick(R.id.sa_balance_goods_layout);
		setViewClick(R.id.sa_balance_coupon_layout);
		setViewClick(R.id.sa_balance_welfare_layout);
		setViewClick(R.id.sa_balance_invoice_layout);
		setViewClick(R.id.sa_balance_submit);
		// Shows ¥0.00 before any data arrives, because goodsAmount and discount both start at 0.
		showAmount();
		// When offline nothing loads and the amounts stay at zero. The click handlers are already
		// set, so submit still reaches createOrder, which checks the network again.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		getGoods();
		getAddress();
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.sa_balance_address_layout:
			// 修改收货地址
			intent = new Intent(this, YLXChangeMyAddress.class);
			// The current delivery fields go out as a0 to a3 and come back under the same keys
			// when the address screen returns result code 1.
			intent.putExtra("a0", address);
			intent.putExtra("a1", roomNumber);
			intent.putExtra("a2", receiver);
			intent.putExtra("a3", mobile);
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
		case R.id.sa_balance_goods_layout:
			// 商品清单
			intent = new Intent(this, YLXGoodsDescriptionActivity.class);
			intent.putExtra("goodsIds", cartIds);
			startActivity(intent);
			break;
		case R.id.sa_balance_coupon_layout:
			// 选择优惠券
			intent = new Intent(this, SYWMyDiscountCoupon.class);
			intent.putExtra("cartIds", cartIds);
			intent.putExtra("totalAmount", df.format(goodsAmount));
			startActivityForResult(intent, REQUEST_COUPON);
			break;
		case R.id.sa_balance_welfare_layout:
			// 选择福利
			intent = new Intent(this, SelectWelfareActivity.class);
			// The welfare screen receives the cart ids under the key "cardId" and the goods total
			// under "totalPrice".
			intent.putExtra("cardId", cartIds);
			intent.putExtra("totalPrice", df.format(goodsAmount));
			startActivityForResult(intent, REQUEST_WELFARE);
			break;
		case R.id.sa_balance_invoice_layout:
			// 发票信息
			startActivity(InvoiceMessage.class);
			break;
		case R.id.sa_balance_submit:
			createOrder();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that finished without setting data yields null here, so the current
		// choices stay.
		if (data == null) {
			return;
		}
		// The branch is chosen by the result code each child screen sets: 1 for address, 4 for
		// coupon, 51 for welfare. These match the REQUEST_ numbers.
		if (resultCode == 1) {
			// 修改后的收货信息
			address = data.getStringExtra("a0");
			roomNumber = data.getStringExtra("a1");
			receiver = data.getStringExtra("a2");
			mobile = data.getStringExtra("a3");
			showAddress();
		} else if (resultCode == 4) {
			// 选中的优惠券
			couponId = data.getStringExtra("DISCOUNT_ID");
			try {
				// A missing or non-numeric DISCOUNT_PRICE makes parseDouble throw, and the
				// discount falls back to 0. For example, "5" gives 5.00 off, while null or "abc"
				// gives none.
				discount = Double.parseDouble(data.getStringExtra("DISCOUNT_PRICE"));
			} catch (Exception e) {
				discount = 0;
			}
			tv_coupon.setText("-¥" + df.format(discount));
			// Re-running showAmount keeps the payable amount in step with the new discount.
			showAmount();
		} else if (resultCode == 51) {
			// 选中的福利
			benefitsShopId = data.getStringExtra("fulishopid");
			benefitsGoodsId = data.getStringExtra("fuligoodsid");
			// Only the label changes here. The welfare choice never alters the amounts; it only
			// adds ids to the order request.
			tv_welfare.setText(data.getStringExtra("fulinanme"));
		}
	}

	/**
	 * 结算商品：图片（最多四张）、件数和商品金额
	 */
	private void getGoods() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0305");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("cartIds", cartIds);
		params.put("sign", "");
		AsyncHttpUtil.post("http://app.community.example/app/cart/settlementCartData.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				YLXGoodsDescriptionBean bean = FastJsonUtils.parseObject(content, YLXGoodsDescriptionBean.class);
				// A failed parse, a non-"00" code or a missing list leaves the previous count and
				// amounts. The server message is shown when there is one.
				if (bean == null || !"00".equals(bean.getRepCode()) || bean.getDataList() == null) {
					if (bean != null && bean.getRepMsg() != null) {
						showToast(bean.getRepMsg());
					}
					return;
				}
				List<YLXGoodsDescriptionBean.DataList> list = bean.getDataList();
				int count = 0;
				// The total is rebuilt from zero on every reply, so a repeated load does not
				// double it.
				goodsAmount = 0;
				for (int i = 0; i < list.size(); i++) {
					try {
						// An item whose text does not parse is skipped in that sum only. For
						// example, counts "2", "x", "1" give 3.
						count += Integer.parseInt(list.get(i).getGoodsNum());
					} catch (Exception e) {
					}
					try {
						goodsAmount += Double.parseDouble(list.get(i).getGoodsTotalAmount());
					} catch (Exception e) {
					}
				}
				// Slots 0 to 3 show the first four item images in list order. With two items,
				// slots 2 and 3 are hidden.
				for (int i = 0; i < images.length; i++) {
					if (i < list.size()) {
						images[i].setVisibility(View.VISIBLE);
						mApplication.getInstance().getImageLoader().displayImage(list.get(i).getGoodsImg(), images[i],
								mApplication.getInstance().getOptions());
					} else {
						images[i].setVisibility(View.GONE);
					}
				}
				tv_goods_count.setText("共" + count + "件");
				// Runs after the sum, so the payable amount reflects the new goods total minus any
				// chosen coupon.
				showAmount();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
	}

	/**
	 * 收货信息：当前小区的地址、门牌号、收货人和手机号
	 */
	private void getAddress() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0110");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://app2.community.example/app/user/getUserCommunity.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					// The "listData" string is parsed as a list. A missing key throws
					// JSONException, which is only logged.
					List<SYW_MyCommnuityBean> list = FastJsonUtils.getObjectsList(obj.getString("listData"),
							SYW_MyCommnuityBean.class);
					if (list == null || list.size() == 0) {
						return;
					}
					// 当前小区，找不到时用默认小区
					String community = mApplication.getInstance().getBaseSharePreference().readCommunityId();
					SYW_MyCommnuityBean current = null;
					for (int i = 0; i < list.size(); i++) {
						if (community.equals(list.get(i).getBcmId())) {
							current = list.get(i);
						}
					}
					for (int i = 0; i < list.size() && current == null; i++) {
						if ("1".equals(list.get(i).getIsDefault())) {
							current = list.get(i);
						}
					}
					if (current == null) {
						current = list.get(0);
					}
					// These four fields feed both the address screen extras and the createOrder
					// parameters.
					address = current.getBcmAddress();
					roomNumber = current.getRoomNumber();
					receiver = current.getMcUsername();
					mobile = current.getMcMoblie();
					showAddress();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 提交订单，成功后进入收银台
	 */
	private void createOrder() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0401");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("cartIds", cartIds);
		// The delivery fields are still empty strings if getAddress has not returned, and they are
		// sent that way.
		params.put("userName", receiver);
		params.put("mobile", mobile);
		params.put("roomNum", roomNumber);
		// couponId and the two welfare ids stay empty strings when nothing was chosen.
		params.put("couponId", couponId);
		params.put("benefitsShopId", benefitsShopId);
		params.put("benefitsGoodsId", benefitsGoodsId);
		params.put("note", et_note.getText().toString());
		params.put("sign", "");
		AsyncHttpUtil.post("http://app.community.example/app/order/createOrder.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					if ("00".equals(obj.getString("repCode"))) {
						// 购物车已变化，通知购物车刷新
						Intent refresh = new Intent();
						refresh.setAction("aaaa");
						sendBroadcast(refresh);
						// 进入收银台
						Intent intent = new Intent(YLX_BalanceActivity.this, YLX_CashierDesk.class);
						// The server's orderId is the only value passed on; the cashier loads
						// everything else itself.
						intent.putExtra("orderId", obj.getString("orderId"));
						startActivity(intent);
						// Finishing means back from the cashier does not return to this
						// confirmation screen.
						finish();
					} else {
						showToast(obj.getString("repMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				disProgressDialog();
			}
		});
	}

	private void showAddress() {
		tv_name.setText(nonNull(receiver) + "  " + nonNull(mobile));
		tv_address.setText(nonNull(address) + " " + nonNull(roomNumber));
	}

	/**
	 * 商品金额、优惠和实付款（不低于0）
	 */
	private void showAmount() {
		// For example, goods of 30.00 with a 50.00 coupon give -20, which is clamped to 0, so
		// 实付款：¥0.00 is shown.
		double pay = goodsAmount - discount;
		if (pay < 0) {
			pay = 0;
		}
		tv_goods_amount.setText("¥" + df.format(goodsAmount));
		tv_discount.setText("-¥" + df.format(discount));
		tv_pay_amount.setText("实付款：¥" + df.format(pay));
	}

	/**
	 * Keeps the text "null" out of the labels when a reply omitted a field.
	 */
	private String nonNull(String s) {
		return s == null ? "" : s;
	}

}
