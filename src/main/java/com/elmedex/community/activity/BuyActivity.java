/*
 * Shows a pull-to-refresh list of repeatedly bought goods, fetched page by page, where each row
 * can open a details screen or a like screen, or add its goods to the cart. Pull-down resets
 * pageIndex to 1 and pull-up advances it, and both then call getData, which merges the returned
 * page into mbuyList and hands that list to the adapter. moreFlag records which gesture started
 * the current request, so the response handlers can undo a failed page advance and report an empty
 * last page. addCart posts one unit of a goods item and broadcasts the new cart count and total.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elmedex.adapter.BuyAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of frequently bought goods with add-to-cart support.
 */

public class BuyActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		BuyAdapter.OnMyClickListener {

	private PullToRefreshListView mLv;
	private View buySeach;
	private BuyAdapter adapter;
	private String title;

	/**
	 * 1-based page number sent as pageNo. A response for page 1 replaces the list, and a response
	 * for any higher page is appended.
	 */
	private int pageIndex = 1;
	/**
	 * Every row loaded so far, in server order. The positions the adapter reports index into this
	 * list.
	 */
	private List<CommonBean> mbuyList;
	/**
	 * 0 when idle or on the first load, 1 after a pull-down and 2 after a pull-up. Only 2 enables
	 * the page rollback and the no-more-data toast.
	 */
	private int moreFlag = 0;

	@Override
	public int getLayout() {
		return R.layout.fragment_buy;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		title = mApplication.getInstance().getBaseSharePreference()
				.readCommunityName();
		setTitle(title);
		setViewClick(R.id.search_classify1_btn);
		initView();
	}

	private void initView() {
		mLv = (PullToRefreshListView) findViewById(R.id.buy_lv);
		// Mode.BOTH enables both gestures, which drive the two listener callbacks below.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(mLv);
		mbuyList = new ArrayList<CommonBean>();
		mbuyList.clear();
		adapter = new BuyAdapter();
		// The activity implements BuyAdapter.OnMyClickListener, so it can be handed to the adapter
		// as the receiver of onMyClick and onMyClickItem.
		adapter.setData(this);
		buySeach = findViewById(R.id.search_text);
		buySeach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(SearchActivity.class);
			}
		});
		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				adapter.notifyDataSetInvalidated();
				// Only with a connection are the page and list reset. Offline, getData just ends
				// the refresh and shows a toast, so the current rows stay visible.
				if (NetworkUtil.isNetworkAvailable(BuyActivity.this)
						|| NetworkUtil.isMobileAvailable(BuyActivity.this)) {
					pageIndex = 1;
					mbuyList.clear();
				}
				moreFlag = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				// Offline the index is not advanced, so a later pull-up asks for the same next
				// page instead of skipping one. For example, with page 2 shown, pageIndex stays 2.
				if (NetworkUtil.isNetworkAvailable(BuyActivity.this)
						|| NetworkUtil.isMobileAvailable(BuyActivity.this)) {
					pageIndex++;
				}
				moreFlag = 2;
				getData();
			}
		});
		mLv.setAdapter(adapter);
		// First load, with moreFlag 0 and pageIndex 1.
		getData();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.search_classify1_btn:
			startActivity(Classify1Activity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onMyClick(View view, final int positon) {
		switch (view.getId()) {
		case R.id.buy_adapter_like_btn:
			Intent intent = new Intent(BuyActivity.this, LikeActivity.class);
			intent.putExtra("shopId", mbuyList.get(positon).getShopId());
			intent.putExtra("goodsId", mbuyList.get(positon).getGbId());
			startActivity(intent);
			break;
		case R.id.buy_adapter_cart:
			// The row's values are read here and passed on to either the set-meal screen or
			// addCart.
			final String shopId = mbuyList.get(positon).getShopId();
			final String activityId = mbuyList.get(positon).getActivityId();
			final String goodsNum = mbuyList.get(positon).getGoodsNum();
			final String goodsId = mbuyList.get(positon).getGbId();
			final String goodsType = mbuyList.get(positon).getGoodsType();

			// set meals (type 9) open their details page instead of going to the cart
			if ("9".equals(mbuyList.get(positon).getGoodsType())) {
				
				Intent mealintent = new Intent(BuyActivity.this,
						SetMealDetailsActivity.class);

				mealintent.putExtra("goodsId", goodsId);
				mealintent.putExtra("shopId", shopId);
				startActivity(mealintent);

			} else {
				// A logged-in user gets the item added directly; otherwise the login screen is
				// started.
				if (IsLoginUtils.getInstance().getIsLogin()) {
					addCart(goodsNum, activityId, shopId, goodsId, goodsType);
				} else {
					startActivity(LoginActivity.class);
					if (IsLoginUtils.getInstance().getIsLogin()) {
						addCart(goodsNum, activityId, shopId, goodsId,
								goodsType);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onMyClickItem(int position) {
		if (mbuyList.get(position).getGoodsType().equals("9")) {
			Intent ts = new Intent(BuyActivity.this,
					SetMealDetailsActivity.class);
			ts.putExtra("goodsId", mbuyList.get(position).getGbId());
			ts.putExtra("shopId", mbuyList.get(position).getShopId());
			startActivity(ts);
		} else {
			Intent details = new Intent(BuyActivity.this,
					GoodsDetails_me.class);
			details.putExtra("goodsId", mbuyList.get(position).getGbId());
			details.putExtra("shopId", mbuyList.get(position).getShopId());
			startActivity(details);
		}
	}

	/**
	 * Posts request code 0204 with the device IMEI, community, user and current pageIndex. The
	 * handlers parse the listData array into CommonBean objects.
	 */
	private void getData() {
		if (NetworkUtil.isNetworkAvailable(BuyActivity.this)
				|| NetworkUtil.isMobileAvailable(BuyActivity.this)) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0204");
			params.put("device", SystemUtil.getIMEI(BuyActivity.this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("location", "2");
			params.put("pageNo", String.valueOf(pageIndex));
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("user",
					mApplication.getInstance().getBaseSharePreference()
							.readUserId());
			AsyncHttpUtil.post("http://app.community.example/app/product/getReaptBuyGoods.action", params,
					new AsyncHttpResponseHandler() {
						private List<CommonBean> objectsList;

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);

								objectsList = FastJsonUtils.getObjectsList(
										obj.getString("listData"),
										CommonBean.class);
								// Page 1 replaces the list, so a pull-down or the first load never
								// duplicates rows.
								if (pageIndex == 1) {
									mbuyList.clear();
									mbuyList.addAll(objectsList);
								} else {
									mbuyList.addAll(mbuyList.size(),
											objectsList);
									// Shows only for a pull-up that returned zero rows while rows
									// already exist, for example a request for page 3 that comes
									// back empty after two full pages.
									if ((moreFlag == 2)
											&& (objectsList.size() == 0)
											&& mbuyList.size() != 0) {
										showToast("没有更多常买数据了！");
									}
								}
								adapter.setList(mbuyList);
								// Re-reads the stored community name, so the title follows a
								// change of community.
								BuyActivity.this.setTitle(mApplication
										.getInstance()
										.getBaseSharePreference()
										.readCommunityName());
							} catch (JSONException e) {
								e.printStackTrace();
								// A malformed response after a pull-up undoes the increment, so
								// the next pull-up retries that page. For example, pageIndex went
								// from 2 to 3 and falls back to 2. The check pageIndex > 1 keeps
								// it at 1 or above.
								if (moreFlag == 2 && pageIndex > 1) {
									pageIndex--;
								}
							}
						}

						@Override
						public void onFailure(Throwable throwable,
								String content) {
							super.onFailure(throwable, content);
							// Same rollback for a failed request.
							if (moreFlag == 2 && pageIndex > 1) {
								pageIndex--;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// AsyncHttpResponseHandler calls onFinish after success or failure, so
							// the refresh indicator always stops here and moreFlag returns to
							// idle.
							mLv.onRefreshComplete();
							moreFlag = 0;
						}
					});
		} else {
			// No request is made offline, so no callback would end the refresh; it is ended here
			// instead.
			mLv.onRefreshComplete();
			moreFlag = 0;
			showToast("您的网络不可用！");
		}
	}

	private void addCart(String goodsNum, String activityId, String shopId,
			String goodsId, String goodsType) {
		if (NetworkUtil.isNetworkAvailable(BuyActivity.this)) {
			// The dialog shown here is dismissed in onFinish, whatever the outcome.
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "0301");
			params.put("device", SystemUtil.getIMEI(BuyActivity.this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("shop", shopId);
			params.put("goodsId", goodsId);
			params.put("goodsNum", "1"); // 数量默认为1
			// extInfo is sent for every goods type except "1".
			if (!"1".equals(goodsType)) {
				params.put("extInfo", "");
			}
			// An activityId of "0" is left out of the request; any other value is forwarded.
			if (!"0".equals(activityId)) {
				params.put("activityId", activityId);
			}
			params.put(
					"user",
					mApplication.getInstance().getBaseSharePreference()
							.readUserId());
			AsyncHttpUtil.post("http://app.community.example/app/cart/addCart.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								// On repCode "00", the cartNum and totalAmount from the response
								// are broadcast as Num and Money under the action "GoodsNum", for
								// receivers registered for it. Any other code shows the server's
								// repMsg.
								if (obj.getString("repCode").equals("00")) {
									Intent intent = new Intent();
									intent.putExtra("Num",
											obj.getString("cartNum"));
									intent.putExtra("Money",
											obj.getString("totalAmount"));
									intent.setAction("GoodsNum");
									sendBroadcast(intent);
									showCustomDialog("加入购物车成功!", 1000);
								} else {
									showToast(obj.getString("repMsg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable throwable,
								String content) {
							super.onFailure(throwable, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
						}
					});
		} else {
			showToast("您的网络不可用！");
		}
	}

}
