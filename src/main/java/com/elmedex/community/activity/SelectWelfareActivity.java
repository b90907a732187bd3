/*
 * Lets the user pick one benefit item for the cart ids and total price passed in, then returns the
 * choice to the calling screen. Each request fetches one page from the server and appends it to a
 * single shared list that the adapter displays. Pulling down resets to page 1 and clears the list,
 * and pulling up moves to the next page. A failed request moves the page number back so the same
 * page is asked for again. Tapping an item's use action sets result code 51 with three extras and
 * closes the screen.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmedex.adapter.FuliListAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.FuliListBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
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

public class SelectWelfareActivity extends BaseActivity implements FuliListAdapter.OnUseClickListener{
	
	private PullToRefreshListView listview;
	private String cardId;
	/**
	 * A 1-based page number. Pull-up advances it before the request, and failures roll it back,
	 * but never below 1.
	 */
	private int pageNum = 1;
	private FuliListAdapter adapter;
	/**
	 * Holds every loaded page in order. The adapter is given this same list, and onUseClick reads
	 * from it by row position.
	 */
	private List<FuliListBean> fuliList = new ArrayList<FuliListBean>();
	private String totalPrice;

	@Override
	public int getLayout() {
		return R.layout.activity_select_wefare;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("选择福利");
		// Both extras are read once and sent unchanged with every page request, as cartIds and
		// totalPrice.
		cardId = getIntent().getStringExtra("cardId");
		totalPrice = getIntent().getStringExtra("totalPrice");
		listview = (PullToRefreshListView) findViewById(R.id.select_welfare_listview);
		// BOTH enables pull-down and pull-up, which the listener below maps to reset and next
		// page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(listview);
		fuliList.clear();
		adapter = new FuliListAdapter(this);
		listview.setAdapter(adapter);
		adapter.setOnUseClickListener(this);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// State is reset only when a connection exists. Offline, getData just ends the
				// refresh and shows a toast, so the loaded list stays on screen.
				if (NetworkUtil.isNetworkAvailable(SelectWelfareActivity.this)
						|| NetworkUtil.isMobileAvailable(SelectWelfareActivity.this)) {
					pageNum = 1;
					fuliList.clear();
					adapter.notifyDataSetChanged();
				}
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (NetworkUtil.isNetworkAvailable(SelectWelfareActivity.this)
						|| NetworkUtil.isMobileAvailable(SelectWelfareActivity.this)) {
					// For example, after pages 1 and 2 have loaded, pull-up requests page 3; if
					// that fails, the handlers set it back to 2.
					pageNum = pageNum + 1;
				}
				getData();
			}

		});
		// The first load always starts at page 1.
		pageNum = 1;
		getData();
	}

	private void getData() {
		// Either Wi-Fi or mobile data counts as usable.
		if (NetworkUtil.isNetworkAvailable(this)
				|| NetworkUtil.isMobileAvailable(this)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "1310");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put(
					"user",
					mApplication.getInstance().getBaseSharePreference()
							.readUserId());
			params.put("cartIds", cardId);
			params.put("pageNo", pageNum + "");
			params.put(
					"community",
					mApplication.getInstance().getBaseSharePreference()
							.readCommunityId());
			params.put("totalPrice", totalPrice);
			params.put("Sign","");
			AsyncHttpUtil.post("http://app2.shop.example/app/marketing/benefits/getBenefitsGoods_login.action", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								// Only a repCode of "00" is parsed as data. Any other code shows
								// repMsg and rolls the page back.
								if ("00".equals(obj
										.getString("repCode"))) {
									List<FuliListBean> dataList = FastJsonUtils
											.getObjectsList(obj.getString("listData"), FuliListBean.class);
									if (dataList != null) {
										// The page is appended rather than replacing the list; a
										// pull-down has already cleared the list before page 1 is
										// requested again.
										fuliList.addAll(dataList);
										adapter.setData(fuliList);
										adapter.notifyDataSetChanged();
										// An empty page after earlier pages marks the end of the
										// data. An empty first page shows no toast.
										if (dataList.size() == 0 && fuliList.size() != 0) {
											showToast("没有更过数据了！");
										}
									}

								} else {
									// 数据请求失败
									showToast(obj.getString("repMsg"));
									if (pageNum > 1) {
										pageNum = pageNum - 1;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (pageNum > 1) {
									pageNum = pageNum - 1;
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							if (pageNum > 1) {
								pageNum = pageNum - 1;
							}
						}

						@Override
						public void onFinish() {
							// Runs after both success and failure, so the dialog and the refresh
							// indicator always stop.
							super.onFinish();
							disProgressDialog();
							listview.onRefreshComplete();
						}
					});
		} else {
			listview.onRefreshComplete();
			showToast("您的网络不可用！");
		}
	}

	@Override
	public void OnViewClick(View v) {
		
	}

	@Override
	public void onUseClick(int position) {
		// Assumes position indexes fuliList the same way as the adapter's rows.
		Intent intent = new Intent();
		intent.putExtra("fulinanme", fuliList.get(position).getBenefitsName());
		intent.putExtra("fulishopid", fuliList.get(position).getBenefitsShopId());
		intent.putExtra("fuligoodsid", fuliList.get(position).getBenefitsGoodsId());
		setResult(51, intent);
		finish();
	}
	
}
