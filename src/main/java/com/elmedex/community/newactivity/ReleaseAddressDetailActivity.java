/*
 * Shows a pull-to-refresh list of community names fetched page by page from the server. Pulling
 * down resets the page to 1 and pulling up advances it, and both then call getdata, which posts
 * the request with currentIndex as pageNo. A successful page 1 replaces the rows in l_com and
 * later pages append to it, while a failed or rejected later page moves the counter back. The
 * progress dialog and the pull indicator are closed after every request, and also when there is no
 * network.
 */
package com.elmedex.community.newactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.newadapter.CommunityListsAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseAddressDetailActivity extends BaseActivity {
	private static final String TAG = "ReleaseAddressDetailActivity";
	private PullToRefreshListView list_community;
	private List<HashMap<String, Object>> l_com = new ArrayList<HashMap<String, Object>>();
	/**
	 * currentIndex is the page sent to the server and starts at 1; mIndex is raised and lowered
	 * together with it.
	 */
	private int currentIndex = 1;
	private int mIndex = 1;
	private CommunityListsAdapter adapter;

	@Override
	public int getLayout() {
		return R.layout.activity_release_address_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("周边小区");
		initView();
		getdata();
	}

	private void initView() {
		list_community = (PullToRefreshListView) findViewById(R.id.list_community);
		// BOTH enables pulling down at the top and pulling up at the bottom.
		list_community.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(list_community);
		list_community
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (NetworkUtil.isWiFiAvailable(ReleaseAddressDetailActivity.this)
								|| NetworkUtil.isMobileAvailable(ReleaseAddressDetailActivity.this)) {
							// Without a network the page is not reset, but getdata still runs, so
							// the toast is shown and the pull indicator is released.
							mIndex = 1;
							currentIndex = 1;
						}
						getdata();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With a network, the page number goes up before the request. It is lowered
						// again if the request fails, returns a code other than "00" or cannot be
						// read, but not if it returns nothing; the next pull then asks for the page
						// after that.
						if (NetworkUtil.isWiFiAvailable(ReleaseAddressDetailActivity.this)
								|| NetworkUtil.isMobileAvailable(ReleaseAddressDetailActivity.this)) {
							mIndex++;
							currentIndex++;
						}
						getdata();
					}
				});

	}

	private void getdata() {
		// The dialog is shown before the network check, so the offline branch below must dismiss
		// it as well.
		showProgressDialog();
		Log.d(TAG, "getdataforrelease()");
		if (NetworkUtil.isWiFiAvailable(this)
				|| NetworkUtil.isMobileAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0805");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("sign", "");
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			// pageNo is sent as a string; for example, after two pull-ups from page 1 it is "3".
			params.put("pageNo", currentIndex + "");

			Log.d(TAG, "para,s====" + params.toString());
			AsyncHttpUtil.post("http://bbs2.app.example/app/bbsTopic/getCommunityList.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode,
								String responseString) {
							super.onSuccess(statusCode, responseString);
							try {
								JSONObject obj = new JSONObject(responseString);
								// Only repCode "00" counts as success; a missing repCode throws
								// and is handled by the catch block below.
								if (obj.getString("repCode").equals("00")) {
									String communityList = obj.optString(
											"communityList", "");
									if (!communityList.equalsIgnoreCase("")) {
										if (currentIndex == 1) {
											// Clearing only on page 1 makes a refresh replace the
											// rows; an empty communityList leaves l_com untouched
											// even on page 1.
											l_com.clear();
										}
										JSONArray array = new JSONArray(
												communityList);
										for (int i = 0; i < array.length(); i++) {
											JSONObject obj_c = array
													.optJSONObject(i);
											// Each row map holds only community_name, which
											// defaults to an empty string when the field is
											// absent.
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("community_name",
													obj_c.optString(
															"community_name",
															""));
											l_com.add(map);
										}
									}
									// Page 1, or any page before an adapter exists, gets a new adapter
									// over l_com. Later pages append to the same list and only notify it.
									if (currentIndex == 1 || adapter == null) {
										adapter = new CommunityListsAdapter(
												ReleaseAddressDetailActivity.this,
												l_com);
										list_community.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

								} else {
									showToast(obj.getString("repMsg"));
									// Page 1 is never lowered, so the counter stays at 1 or above;
									// for example, a rejected page 4 sets it back to 3.
									if (currentIndex > 1) {
										mIndex--;
										currentIndex--;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (currentIndex > 1) {
									mIndex--;
									currentIndex--;
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							if (currentIndex > 1) {
								mIndex--;
								currentIndex--;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
							// onRefreshComplete stops the pull animation started by either
							// gesture.
							list_community.onRefreshComplete();
						}
					});
		} else {
			showToast("您的网络不可用！");
			disProgressDialog();
			list_community.onRefreshComplete();
		}
	}

	@Override
	public void OnViewClick(View v) {
		// Both ids simply close the screen.
		switch (v.getId()) {
		case R.id.textview_look:
			finish();
			break;
		case R.id.textview_cancle:
			finish();
			break;
		default:
			break;
		}
	}
}
