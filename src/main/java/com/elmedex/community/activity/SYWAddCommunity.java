/*
 * Lets the user find communities to follow. It asks LocationUtil for the device position, then
 * posts the coordinates with a page number to fetch nearby communities, or posts a typed name to
 * search by name. Both requests fill the shared mList, which the adapter shows in a
 * pull-to-refresh list: pull-down loads page 1 and pull-up loads the next page. The field page is
 * shared by every request and by the refresh callbacks, and it is stepped back when a later nearby
 * page fails. Tapping a row opens a detail screen with that community's name, address and id.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.adapter.SywMyCommunityAdapter;
import com.elmedex.community.R;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.LocationBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.LocationUtil;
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
 * 
 * @className : SYWAddCommunity.java
 * @description : 添加关注小区
 */
public class SYWAddCommunity extends BaseActivity implements
		AdapterView.OnItemClickListener, LocationUtil.location {

	/**
	 * Pull-to-refresh wrapper; mListView is the ListView inside it that carries the adapter and
	 * the click listener.
	 */
	private PullToRefreshListView mLv;
	private ListView mListView;
	private SywMyCommunityAdapter adapter;
	private TextView my_community_current_position,
			my_community_district_screen;
	private EditText my_community_district_search;
	/**
	 * Page number sent with each request. It is set to 1 before a fresh load and raised by one on
	 * each pull-up, so it stays 0 until the first accepted fix, refresh or search.
	 */
	private int page = 0;

	/**
	 * Backing list shared with the adapter; fresh loads clear it and later pages append to it.
	 */
	private List<LocationBean> mList = new ArrayList<LocationBean>();

	/**
	 * Last coordinates from an accepted fix (weidu latitude, jingdu longitude), reused by both
	 * refresh gestures; they stay 0.0 until setLocation accepts a fix.
	 */
	private double jingdu, weidu;
	private String address, name;

	@Override
	public int getLayout() {
		return R.layout.syw_my_community;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("添加关注小区");
		// The location answer arrives later through setLocation, which checks adapter for null
		// because init sets it only after this call.
		LocationUtil.getLocation(this);
		init();
	}

	private void init() {
		my_community_current_position = (TextView) findViewById(R.id.my_community_current_position);
		my_community_current_position.setOnClickListener(this);
		my_community_district_screen = (TextView) findViewById(R.id.my_community_district_screen);
		my_community_district_search = (EditText) findViewById(R.id.my_community_district_search);
		mLv = (PullToRefreshListView) findViewById(R.id.my_commmunity_listview);
		mListView = mLv.getRefreshableView();

		my_community_district_screen.setOnClickListener(this);
		setViewClick(R.id.my_community_district_screen);
		// BOTH enables pull-down and pull-up, which the listener below maps to a reload and to the
		// next page.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(mLv);
		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (null != adapter) {
					// The list is emptied first so old rows disappear before the reload answers.
					mList.clear();
					adapter.notifyDataSetChanged();
				}
				page = 1;
				getCommunity(weidu, jingdu);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// On a failed response the nearby handler steps page back, so the same page is
				// asked for again.
				page += 1;
				getCommunity(weidu, jingdu);
			}
		});

		adapter = new SywMyCommunityAdapter();
		adapter.setList(mList);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(adapter);
		mLv.onRefreshComplete();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.my_community_current_position:
			// Asks for a new fix, and setLocation then reloads from page 1.
			LocationUtil.getLocation(this);
			break;
		case R.id.my_community_district_screen:
			// Name search always starts at page 1 with the typed text.
			page = 1;
			getHandCommunity(my_community_district_search.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void setLocation(double latitude, double longitude) {
		// A latitude or longitude of exactly 0.0 counts as a failed fix; it only shows a toast and
		// leaves the stored coordinates unchanged.
		if (latitude != 0.0 && longitude != 0.0) {
			if (adapter != null) {
				mList.clear();
				adapter.notifyDataSetChanged();
			}
			page = 1;
			getCommunity(latitude, longitude);
			weidu = latitude;
			jingdu = longitude;
		} else {
			showToast("定位失败，请手动选择小区！");
		}
	}

	/**
	 * Posts the coordinates with the current page; the async callbacks then update mList and the
	 * adapter.
	 */
	private void getCommunity(double latitude, double longitude) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0105");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("sign", "");
		params.put("longitude", longitude + "");
		params.put("latitude", latitude + "");
		params.put("page", page + "");

		AsyncHttpUtil.post("http://app2.community.example/app/community/findNearCommunitys.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String responseBody) {
						super.onSuccess(statusCode, responseBody);
						try {
							JSONObject obj = new JSONObject(responseBody);
							String listData = obj.getString("listData");
							List<LocationBean> list;
							list = FastJsonUtils.getObjectsList(listData,
									LocationBean.class);

							// Page 1 replaces the rows, and later pages append: if page 1 returns
							// 10 rows and page 2 returns 10, mList holds 20.
							if (page == 1) {
								mList.clear();
							}

							// A null or empty page adds nothing, but the adapter is still
							// refreshed.
							if (null != list && list.size() != 0) {
								mList.addAll(list);
							}
							adapter.setList(mList);
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("未获取到数据");
							// Undoes the pull-up increment so the failed page is retried; page 1
							// is never lowered.
							if (page > 1) {
								page--;
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String responseBody) {
						super.onFailure(error, responseBody);
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure so the refresh spinner always stops.
						mLv.onRefreshComplete();
					}

				});
	}

	/**
	 * 手动定位小区
	 */
	public void getHandCommunity(String name) {

		// Without a network, no request is sent and no progress dialog opens.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
		} else {

			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "0105");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("page", page + "");
			params.put("communityName", name);

			AsyncHttpUtil.post("http://app2.community.example/app/community/getCommunity.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String responseBody) {
							super.onSuccess(statusCode, responseBody);
							try {
								JSONObject obj = new JSONObject(responseBody);
								String listData = obj.getString("listData");
								List<LocationBean> list;
								list = FastJsonUtils.getObjectsList(listData,
										LocationBean.class);
								// Existing rows are kept in mList when the search returns nothing.
								if (null != list && list.size() != 0) {
									mList.clear();
									mList.addAll(list);
								}
								adapter.setList(list);
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("未获取到数据");
							}
						}

						@Override
						public void onFailure(Throwable error,
								String responseBody) {
							super.onFailure(error, responseBody);
						}

						@Override
						public void onFinish() {
							// Stops both the pull spinner and the dialog opened before the
							// request.
							super.onFinish();
							mLv.onRefreshComplete();
							disProgressDialog();
						}
					});

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent;
		intent = new Intent(this, SYWMyCareCommunityDetail.class);
		// position - 1 maps the tapped row to mList, so row 1 opens mList.get(0).
		intent.putExtra("name", mList.get(position - 1).getBcmName());
		intent.putExtra("address", mList.get(position - 1).getBcmAddress());
		intent.putExtra("id", mList.get(position - 1).getBcmId());
		startActivity(intent);
	}

}
