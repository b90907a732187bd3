/*
 * Shows a paged list of activities of one type, fetched from a remote query action into a list
 * inside a pull-to-refresh scroll view. OnActCreate wires the views and loads page 1 with
 * condition "1". Pulling down restarts at page 1, pulling up moves to the next page, and the two
 * header tabs switch the condition between "1" and "2" and restart. Each GetData call posts the
 * page, condition, type id and the stored community and user ids. A successful response appends
 * its beans to the shared list and hands that list to the adapter, while a failure or bad JSON
 * steps the page back; tapping a row opens the detail screen for that row's activity id.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.FoundActListBean;
import com.elmedex.community.newadapter.FoundActivityListAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundActListActivity extends BaseActivity implements FoundActivityListAdapter.OnHUodongClickListener {
	private TextView found_list_zong_num, found_list_zeng_num, tv_new_publish, tv_sort;
	private LinearLayout ll_new_publish, ll_sort;
	private MyListView mListview;
	private LinearLayout list_layout; // 有数据才显示
	private FoundActivityListAdapter adapter;
	private PullToRefreshScrollView pullScrollView;
	private String activityTypeId;
	// 发布时间 参数 1
	private final List<FoundActListBean> list = new ArrayList<FoundActListBean>();
	/**
	 * One-based page number sent with each request; raised on pull-up before the request, lowered
	 * again on failure but never below 1, and reset to 1 on pull-down or tab switch.
	 */
	private int page = 1;
	/**
	 * False selects condition "1" (publish time tab), true selects "2" (sort tab); both refresh
	 * handlers read it so paging keeps the current condition.
	 */
	private boolean flag = false;

	@Override
	public int getLayout() {
		return R.layout.activity_found_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		activityTypeId = getIntent().getStringExtra("activityTypeId");
		setTitle("活动列表");

		found_list_zong_num = (TextView) findViewById(R.id.found_list_zong_num);
		found_list_zeng_num = (TextView) findViewById(R.id.found_list_zeng_num);
		tv_new_publish = (TextView) findViewById(R.id.tv_new_publish);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.found_list_scroll);
		pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(pullScrollView);

		mListview = (MyListView) findViewById(R.id.found_list_listview);
		adapter = new FoundActivityListAdapter(this);
		adapter.setOnHUodongClickListener(this);
		mListview.setAdapter(adapter);
		ll_new_publish = (LinearLayout) setViewClick(R.id.ll_new_publish);
		ll_sort = (LinearLayout) setViewClick(R.id.ll_sort);
		GetData("1");
		// 默认按照 发布时间查询
		tv_new_publish.setTextColor(Color.parseColor("#23a8f5"));
		tv_sort.setTextColor(Color.parseColor("#010101"));
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// When offline, page and list are left alone so the shown rows stay; GetData then
				// only shows a toast and ends the refresh animation.
				if (NetworkUtil.isNetworkAvailable(FoundActListActivity.this)) {
					page = 1;
					list.clear();
				}
				adapter.notifyDataSetChanged();
				if (flag) {
					GetData("2");
				} else {
					GetData("1");
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (NetworkUtil.isNetworkAvailable(FoundActListActivity.this)) {
					// Example: with pages 1 and 2 loaded, page becomes 3; if that request fails,
					// onFailure returns it to 2, so the next pull-up asks for page 3 again.
					page++;
				}
				if (flag) {
					GetData("2");
				} else {
					GetData("1");
				}

			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sort:

			tv_sort.setTextColor(Color.parseColor("#23a8f5"));
			tv_new_publish.setTextColor(Color.parseColor("#010101"));
			flag = true;
			// Clearing and resetting before the request keeps rows from the other condition out of
			// the new results.
			list.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			GetData("2");
			break;
		case R.id.ll_new_publish:
			tv_new_publish.setTextColor(Color.parseColor("#23a8f5"));
			tv_sort.setTextColor(Color.parseColor("#010101"));
			flag = false;
			list.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			GetData("1");

			break;

		default:
			break;
		}
	}

	/*
	 * 0902活动列表
	 */

	private void GetData(final String type) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			// No request is sent on this path, so onFinish never runs and the indicator has to be
			// stopped here.
			pullScrollView.onRefreshComplete();
			return;
		}
		RequestParams paramsServer = new RequestParams();
		paramsServer.put("reqCode", "0902");
		paramsServer.put("device", SystemUtil.getIMEI(this));
		paramsServer.put("deviceType", "android");
		paramsServer.put("sign", "");
		paramsServer.put("condition", type);// 查询 条件
		paramsServer.put("page", page + "");// 分页 默认为1
		paramsServer.put("activityTypeId", activityTypeId);// 活动类型id
		paramsServer.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		paramsServer.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsActivity/queryActivitys.action", paramsServer,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);

					String dataList = obj.optString("dataList");
					// getString throws JSONException when nums or add_nums is absent, which skips
					// the list update and rolls the page back.
					found_list_zong_num.setText("全城共有活动" + obj.getString("nums"));
					found_list_zeng_num.setText("个，新增" + obj.getString("add_nums") + "个");
					List<FoundActListBean> objects = FastJsonUtils.getObjectsList(dataList, FoundActListBean.class);
					// A null or empty page is treated as the end of the data; page is not lowered
					// here, so the next pull-up asks for the following page number.
					if (objects != null && objects.size() != 0) {
						list_layout.setVisibility(View.VISIBLE);
						list.addAll(objects);
						// The adapter gets the whole accumulated list, not only the new page.
						adapter.setData(list);
					} else {
						showToast("没有更多数据了");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (page > 1) {
						page--;
					}
				}
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				super.onFailure(throwable, content);
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The HTTP library calls onFinish after both the success and the failure handler,
				// so the pull indicator is stopped either way.
				pullScrollView.onRefreshComplete();
			}
		});

	}

	@Override
	public void onHuodongClick(int position) {
		Intent intent = new Intent(this, FoundActDetailsActivity.class);
		// Position indexes this activity's own list, which matches the adapter rows because
		// setData is given that same list.
		intent.putExtra("activity_id", list.get(position).getActivity_id());
		startActivity(intent);
	}

}
