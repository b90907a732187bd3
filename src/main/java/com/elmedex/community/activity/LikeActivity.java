/*
 * Shows a pull-to-refresh list of goods similar to the goodsId passed in the Intent, fetched page
 * by page from a search endpoint and sortable by composite, sales or price. The no-argument
 * getData pages with pageIndex and moreFlag, either restarting or appending to mlikeList, while
 * getData(String, String) fetches one page in a newly chosen order and replaces the list. Both
 * give mlikeList to the adapter, which calls back into onMyClickItem and onItemCart. The cart path
 * posts an add-cart request and broadcasts the new cart totals. OnActCreate must build the adapter
 * and views before the first fetch, because callbacks use mLv, mlikeList and adapter.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elmedex.adapter.Like2_adapter;
import com.elmedex.community.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.IsLoginUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Like2_adapter.onItemCart so the adapter can report taps on its cart and like buttons;
 * OnActCreate registers it with setInter.
 */
public class LikeActivity extends BaseActivity implements Like2_adapter.onItemCart,
		Serializable {

	private PullToRefreshListView mLv;
	private ImageView top, bottom;
	/**
	 * Indexed by index and preIndex: 0 is composite, 1 is sales amount, 2 is price, matching the
	 * ids assigned in init.
	 */
	private Button[] btn = new Button[3];
	private int index;
	private int preIndex;
	private int price = -1; // 控制价格点击次数
	/**
	 * Starts false, so the first price tap takes the else branch and sends "4", the second sends
	 * "3", then they alternate.
	 */
	private boolean flagPrice; // 控制升序降序
	private ImageView mIv;

	/**
	 * Kept in step with the last sort button so later pull-down or pull-up fetches keep the chosen
	 * order.
	 */
	private String orderType = "1";
	private List<CommonBean> mlikeList;
	private Like2_adapter adapter;
	private List<CommonBean> objectsList;
	/**
	 * 1-based page sent as pageNo; a failed pull-up steps it back so the same page is requested
	 * again.
	 */
	private int pageIndex = 1;
	/**
	 * 0 before any pull, 1 after pull-down, 2 after pull-up; decides which empty-result toast
	 * shows and whether a failure rolls pageIndex back.
	 */
	private int moreFlag = 0;

	private View likeSeach;

	private String shopId;
	private String goodsId;

	@Override
	public int getLayout() {
		return R.layout.activity_classify2;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		shopId = getIntent().getStringExtra("shopId");
		goodsId = getIntent().getStringExtra("goodsId");
		// Created before init because init calls mLv.setAdapter(adapter).
		adapter = new Like2_adapter();
		init();
		adapter.setInter(this);// 购物车的接口
		adapter.setActivity(this);
		getData();
	}

	private void init() {
		btn[0] = (Button) findViewById(R.id.classify2_composite);
		btn[1] = (Button) findViewById(R.id.classify2_amount);
		btn[2] = (Button) findViewById(R.id.classify2_price);
		btn[0].setTextColor(Color.parseColor("#ff0000"));
		mlikeList = new ArrayList<CommonBean>();
		top = (ImageView) findViewById(R.id.classify2_top);
		bottom = (ImageView) findViewById(R.id.classify2_bottom);
		top.setBackgroundResource(R.drawable.classify2top);
		bottom.setBackgroundResource(R.drawable.classify2bom);
		mLv = (PullToRefreshListView) findViewById(R.id.classify2_lv);
		// BOTH enables both callbacks of the OnRefreshListener2 set below.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);// 定义mode为both
		mIv = (ImageView) findViewById(R.id.title_right_img);
		initRefresh(mLv);
		setViewClick(R.id.classify2_amount);
		setViewClick(R.id.classify2_composite);
		setViewClick(R.id.classify2_price);
		likeSeach = findViewById(R.id.like_search);
		likeSeach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(SearchActivity.class);
			}
		});
		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				adapter.notifyDataSetInvalidated();
				// Offline, the page and rows are kept as they are, since getData then only ends
				// the refresh and shows a toast without requesting anything.
				if (NetworkUtil.isNetworkAvailable(LikeActivity.this)) {
					pageIndex = 1;
					mlikeList.clear(); // 务必添加此行代码 清除数据
				}
				moreFlag = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (NetworkUtil.isNetworkAvailable(LikeActivity.this)) {
					// Advancing only when online keeps a page from being skipped when getData
					// returns without a request.
					pageIndex++;
				}
				moreFlag = 2;
				getData();
			}
		});
		mLv.setAdapter(adapter);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.classify2_composite:
			index = 0;
			price = -1;
			orderType = "1";
			getData("1", "1");
			break;
		case R.id.classify2_amount:
			index = 1;
			price = -1;
			orderType = "2";
			getData("2", "1");
			break;
		case R.id.classify2_price:
			index = 2;
			price++;
			if (flagPrice) {
				flagPrice = false;
				orderType = "3";
				getData("3", "1");
				// 根据升降序更改图标
				top.setBackgroundResource(R.drawable.classify2topactive);
				bottom.setBackgroundResource(R.drawable.classify2bom);
			} else {
				flagPrice = true;
				orderType = "4";
				bottom.setBackgroundResource(R.drawable.classify2bomactive);
				top.setBackgroundResource(R.drawable.classify2top);
				getData("4", "1");
			}
			break;
		default:
			break;
		}
		// Old button is set black before the new one is set red, so tapping the same button twice
		// leaves it red.
		btn[preIndex].setTextColor(Color.parseColor("#000000"));
		btn[index].setTextColor(Color.parseColor("#ff0000"));
		preIndex = index;
	}

	private void getData() {// orderType 综合1 销量2 升3 降4
		if (!NetworkUtil.isNetworkAvailable(this)) {
			// Ends the pull indicator even though no request is made, otherwise it would keep
			// spinning.
			mLv.onRefreshComplete();
			showToast("您的网络不可用！");
		} else {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "0201");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("pageNo", String.valueOf(pageIndex));
			params.put("goodsId", goodsId);
			params.put("orderType", orderType);

			AsyncHttpUtil.post(
					"http://app.shop.example/app/product/searchAnalogicGoods.action",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);

								objectsList = FastJsonUtils.getObjectsList(
										obj.getString("listData"),
										CommonBean.class);
								// onDestroy sets mlikeList to null, so a response arriving after
								// the screen is gone stops here.
								if (mlikeList == null) {
									return;
								}
								// Page 1 comes from the first load or a pull-down, both of which
								// start from an empty list; the empty toast appears only when a
								// pull-down returns nothing.
								if (pageIndex == 1) {
									mlikeList.addAll(objectsList);
									if (objectsList.size() == 0
											&& mlikeList.size() == 0
											&& moreFlag == 1) {
										showToast("您还没有数据，赶紧去购物吧！");
									}
								} else {
									// Appends at the end; the toast fires only when a pull-up page
									// is empty but earlier rows exist.
									mlikeList.addAll(mlikeList.size(),
											objectsList);
									if (objectsList.size() == 0
											&& mlikeList.size() != 0
											&& moreFlag == 2) {
										showToast("没有更多数据了！");
									}
								}

								adapter.setData(mlikeList);
							} catch (JSONException e) {
								e.printStackTrace();
								// A failed pull-up undoes its increment: at page 3 it returns to
								// 2, so the next pull-up asks for 3 again.
								if (moreFlag == 2 && pageIndex > 1) {
									pageIndex--;
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							if (moreFlag == 2 && pageIndex > 1) {
								pageIndex--;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
							// onFinish runs after success or failure, so the dialog and pull
							// indicator are always cleared.
							mLv.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * Callers always pass page "1"; the method starts a fresh listing in myorderType rather than
	 * paging.
	 */
	private void getData(String myorderType, String page) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
		} else {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "0201");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("pageNo", page);
			params.put("goodsId", goodsId);
			params.put("orderType", myorderType);

			AsyncHttpUtil.post(
					"http://app.shop.example/app/product/searchAnalogicGoods.action",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);

								List<CommonBean> myobjectsList = FastJsonUtils
										.getObjectsList(
												obj.getString("listData"),
												CommonBean.class);

								if (mlikeList == null) {
									return;
								}
								// Resetting pageIndex makes the next pull-up request page 2 in the
								// new order instead of continuing the old count.
								pageIndex = 1;
								mlikeList.clear();
								mlikeList.addAll(myobjectsList);
								adapter.setData(mlikeList); // 直接替换掉Adapter中数据
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// No onRefreshComplete here, because this fetch is started by a sort
							// button, not by a pull.
							disProgressDialog();
						}
					});
		}
	}

	// 接口回调点击搜索结果的ItemOnClick
	public void onMyClickItem(int position) {
		// Type "9" opens the set-meal detail screen and every other type opens the goods detail
		// screen; both pass the item's gbId as goodsId.
		if (adapter.getItem(position).getGoodsType().equals("9")) { // GoodsType 为 9 时打开套餐详情
			Intent intent = new Intent(this, SetMealDetailsActivity.class);
			intent.putExtra("goodsId", adapter.getItem(position).getGbId());
			intent.putExtra("shopId", adapter.getItem(position).getShopId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, GoodsDetails_me.class);
			intent.putExtra("goodsId", adapter.getItem(position).getGbId());
			intent.putExtra("shopId", adapter.getItem(position).getShopId());
			startActivity(intent);
		}
	}

	/**
	 * goodsNum is sent as "1" in both branches; types other than "1" also send an empty extInfo.
	 */
	private void addCart(String goodsNum, String activityId, String shopId,
			String goodsId, String goodsType) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
		} else {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "0301");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("shop", shopId);
			params.put("goodsId", goodsId);
			if ("1".equals(goodsType)) {
				params.put("goodsNum", "1");
			} else {
				params.put("goodsNum", "1");
				params.put("extInfo", "");
			}
			params.put("activityId", activityId);
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());

			AsyncHttpUtil.post(
					"http://app.shop.example/app/cart/addCart.action", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);

							try {
								JSONObject obj = new JSONObject(content);
								String repMsg = obj.getString("repMsg");
								// repCode "00" is success; the new cart count and total go out in
								// a broadcast with action "GoodsNum" and extras Num and Money for
								// any registered receiver.
								if (obj.getString("repCode").equals("00")) {
									showCustomDialog("加入购物车成功!", 1000);
									Intent intent = new Intent();
									intent.putExtra("Num",
											obj.getString("cartNum"));
									intent.putExtra("Money",
											obj.getString("totalAmount"));
									intent.setAction("GoodsNum");
									sendBroadcast(intent);
								} else {
									// On any other code the server's repMsg is shown as the
									// reason.
									showToast(obj.getString("repMsg")); // 加入失败
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
						}
					});
		}
	}

	@Override
	public void onItemCart(View v, int position) {
		// All fields are read from the item at position up front, so both switch branches use the
		// same values.
		String shopId = adapter.getItem(position).getShopId(); // 商铺ID
		String activityId = adapter.getItem(position).getActivityId(); // 活动ID
		String goodsNum = adapter.getItem(position).getGoodsNum();// 商品数量
		String goodsId = adapter.getItem(position).getGbId();// 商品GB号
		String goodsType = adapter.getItem(position).getGoodsType();
		switch (v.getId()) {
		case R.id.like2_adapter_cart: // 购物车点击事件
			// Goods other than set meals go to the cart when logged in; otherwise the login screen
			// is opened.
			if (!"9".equals(adapter.getItem(position).getGoodsType())) {
				if (IsLoginUtils.getInstance().getIsLogin()) {
					addCart(goodsNum, activityId, shopId, goodsId, goodsType);
				} else {
					startActivity(LoginActivity.class);
					if (IsLoginUtils.getInstance().getIsLogin()) {
						addCart(goodsNum, activityId, shopId, goodsId,
								goodsType);
					}
				}
			} else {

				// Set-meal items open their detail screen instead of being added to the cart.
				if ("9".equals(adapter.getItem(position).getGoodsType())) { 
					Intent mealintent = new Intent(LikeActivity.this, SetMealDetailsActivity.class); 
					mealintent.putExtra("goodsId", goodsId); mealintent.putExtra("shopId",
					shopId);
					 startActivity(mealintent);
				} 
			}
			break;
		case R.id.like2_adapter_like_btn: // 底下的猜你喜欢按钮点击
			// Opens another LikeActivity for the tapped item, so similar-goods screens stack on
			// each other.
			Intent intent = new Intent(LikeActivity.this, LikeActivity.class);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling mlikeList makes pending search callbacks return at their null check instead of
		// updating the adapter.
		objectsList = null;
		mlikeList = null;
		btn = null;
		mIv = null;
	}
}
