/*
 * Loads one refund order by its id and shows its header fields and its returned goods. OnActCreate
 * binds the views, reads the refundId extra, posts request code 0415 and wires the click handlers.
 * The response callback fills childList, picks one of two list adapters depending on whether there
 * are more than three goods, then copies the detail fields into the text views. The tv_down_me
 * toggle shares childList, refundFlag and myindex with that callback to switch between the
 * collapsed list and the full list.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.adapter.MyRefund_details_Adapter;
import com.elmedex.adapter.Refund_details_Adapter;
import com.elmedex.adapter.SalesReturnDetailsAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.RefundDetailsBean;
import com.elmedex.community.bean.RefundgoodsBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SalesReturnDetailsActivity extends BaseActivity {
	private MyListView listview;
	private ImageView iv_back;
	private TextView tv_refundId, tv_name, tv_statu, tv_title, tv_down_me,
			tv_phone, tv_address, tv_shopName, tv_price, tv_time,
			tv_real_price;
	private String refundId;
	private SalesReturnDetailsAdapter adapter;
	private RefundDetailsBean rDetals;
	private List<RefundgoodsBean> childList;
	/**
	 * True means the next tap on tv_down_me expands to the full list; each tap flips it.
	 */
	private boolean refundFlag = true;
	/**
	 * Number of goods the collapsed view is counted as showing; the "more items" label subtracts
	 * it from the total, so 5 goods gives "还有2件商品".
	 */
	private int myindex = 3;
	private RelativeLayout rl_me_refundandback;

	@Override
	public int getLayout() {
		return R.layout.activity_refundandback_details;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
		// The extra is read only when present; otherwise refundId stays null and the request is
		// still sent with that value.
		if (getIntent().getStringExtra("refundId") != null) {
			refundId = getIntent().getStringExtra("refundId");
		}
		getData();
		setClick();
	}

	private void initView() {
		childList = new ArrayList<RefundgoodsBean>();
		rl_me_refundandback = (RelativeLayout) findViewById(R.id.rl_me_refundandback);
		listview = (MyListView) findViewById(R.id.lv_details_refundandback);
		iv_back = (ImageView) findViewById(R.id.iv_back_refundandback);
		tv_refundId = (TextView) findViewById(R.id.tv_refundId_fundandback);
		tv_statu = (TextView) findViewById(R.id.tv_statu_fundandback);
		tv_name = (TextView) findViewById(R.id.tv_name_refundandback);
		tv_title = (TextView) findViewById(R.id.tv_title_refundandback);
		tv_phone = (TextView) findViewById(R.id.tv_phone_refundandback);
		tv_address = (TextView) findViewById(R.id.tv_address_refundandback);
		tv_shopName = (TextView) findViewById(R.id.tv_shopname_refundandback);
		tv_down_me = (TextView) findViewById(R.id.tv_down_me_refundandback);
		tv_price = (TextView) findViewById(R.id.tv_backMoney_refundandback);
		tv_real_price = (TextView) findViewById(R.id.tv_backMoneyReal_refundandback);
		tv_time = (TextView) findViewById(R.id.tv_time_refundandback);
		// The expand/collapse row starts hidden and is shown only when the response holds more
		// than three goods.
		rl_me_refundandback.setVisibility(View.GONE);
	}

	@Override
	public void OnViewClick(View v) {

	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0415");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user",
				mApplication.getInstance().getBaseSharePreference()
						.readUserId());
		params.put("refundId", refundId);
		params.put(
				"community",
				mApplication.getInstance().getBaseSharePreference()
						.readCommunityId());
		params.put("sign", "");

		AsyncHttpUtil.post("http://app2.shop.example/app/refund/getRefunddetail.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(content);
						rDetals = FastJsonUtils.parseObject(content,
								RefundDetailsBean.class);
						// The goods arrive as a JSON string inside the detail object, so a second
						// parse turns them into RefundgoodsBean items.
						String goodsList = rDetals.getRefundList();
						List<RefundgoodsBean> goosList = FastJsonUtils
								.getObjectsList(goodsList,
										RefundgoodsBean.class);
						Log.i("return", content);
						// An empty or missing goods list leaves the previous list and all header
						// text views unchanged, because setViewData runs only inside this branch.
						if (goosList != null && goosList.size() != 0) {
							childList.clear();
							childList.addAll(goosList);
							// With more than three goods, the toggle row is shown, the collapsed
							// MyRefund_details_Adapter is used and the label counts the rest.
							// refundFlag is still true, so the first tap expands.
							if (childList.size() > 3) {
								rl_me_refundandback.setVisibility(View.VISIBLE);
								MyRefund_details_Adapter myAdapter = new MyRefund_details_Adapter(
										SalesReturnDetailsActivity.this);
								myAdapter.setData(childList);
								listview.setAdapter(myAdapter);
								myAdapter.notifyDataSetChanged();
								tv_down_me.setText("还有"
										+ (childList.size() - myindex) + "件商品");

							} else if (childList.size() < 4) {
								rl_me_refundandback.setVisibility(View.GONE);
								Refund_details_Adapter adapter = new Refund_details_Adapter(
										SalesReturnDetailsActivity.this);
								adapter.setData(childList);
								listview.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}

							setViewData();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

	}

	private void setClick() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_down_me.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle row stays visible in both states so the user can switch back.
				rl_me_refundandback.setVisibility(View.VISIBLE);
				// Expanding swaps in the full-list adapter and labels the row "收起". Collapsing
				// restores the collapsed adapter and recomputes the remaining count from
				// childList.
				if (refundFlag) {
					Refund_details_Adapter adapter = new Refund_details_Adapter(
							SalesReturnDetailsActivity.this);
					adapter.setData(childList);
					tv_down_me.setSelected(true);
					tv_down_me.setText("收起");
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					MyRefund_details_Adapter myAdapter = new MyRefund_details_Adapter(
							SalesReturnDetailsActivity.this);
					myAdapter.setData(childList);
					tv_down_me.setSelected(false);
					tv_down_me.setText("还有"
							+ (childList.size() - myindex) + "件商品");
					listview.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
				}
				// Same as refundFlag = !refundFlag, so taps alternate between expand and collapse.
				refundFlag = !refundFlag ? true : false;
			}
		});
	}

	private void setViewData() {
		tv_refundId.setText(rDetals.getRefundCode());
		// Name and phone share one line, separated by spaces, while the phone also gets its own
		// view.
		tv_name.setText(rDetals.getReceiverName() + "   " + rDetals.getPhone());
		tv_address.setText(rDetals.getMemberAddress());
		tv_phone.setText(rDetals.getPhone());
		tv_shopName.setText(rDetals.getShopName());
		tv_price.setText(rDetals.getRefundAmount());
		tv_time.setText(rDetals.getRefundApplyTime());
		tv_statu.setText(rDetals.getRefundStatus());
		tv_real_price.setText(rDetals.getRefundRealAmount());
	}
}
