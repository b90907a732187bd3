/*
 * Shows a paged list of group-buy goods, loaded from the server into a pull-to-refresh scroll
 * view. initView wires the list, the adapter and the refresh listener, then loads page one.
 * getData posts the page request, and its handler appends the parsed GroupMbean rows to the shared
 * list and notifies the adapter. The refresh callbacks move currentPage, and the response handler
 * moves it back when a later page fails. The adapter's jump callback opens the detail screen for a
 * row.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.GroupMbean;
import com.elmedex.community.newadapter.GroupMainAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class GroupMainActivity extends BaseActivity implements GroupMainAdapter.GroupMainClick {
	private Intent intent;
	private MyListView mListview;
	private PullToRefreshScrollView pullScrollView;
	/**
	 * Last page asked for. It goes up before a pull-up request and comes back down when that page
	 * fails.
	 */
	private int currentPage = 1;
	private String topic_id;
	/**
	 * Rows the adapter is built over. Pull-down empties it and each successful page extends it.
	 */
	private List<GroupMbean> list = new ArrayList<GroupMbean>();
	private GroupMainAdapter adapter;
	private LinearLayout linear_nopeople;

	@Override
	public int getLayout() {
		return R.layout.activity_group_main;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("团购促销");
		initView();
	}

	private void initView() {
		linear_nopeople = (LinearLayout) findViewById(R.id.linear_nopeople);
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		mListview = (MyListView) findViewById(R.id.listview_focus_people);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent(GroupMainActivity.this,
						NeighborPeopleActivity.class);
				startActivity(intent);
			}
		});
		initRefresh(pullScrollView);
		pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Clearing before the request is what lets page one replace the old rows,
						// because the response handler only appends.
						currentPage = 1;
						list.clear();
						adapter.notifyDataSetChanged();
						getData(currentPage);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// For example, at page 3 a pull-up sets 4 and requests it. If that fails,
						// the handler resets the counter to 3, so the next pull-up asks for page 4
						// again.
						currentPage += 1;
						getData(currentPage);
					}
				});
		// The adapter must exist before getData(1), since the response handler calls
		// notifyDataSetChanged on it.
		adapter = new GroupMainAdapter(GroupMainActivity.this, list);
		adapter.setMyclicklistener(this);
		mListview.setAdapter(adapter);
		getData(1);
	}

	private void getData(final int page) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "1100");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		params.put("pageNo", page + "");
		params.put("user",mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		Log.d("params===", "params===" + params.toString());
		AsyncHttpUtil.post("http://app2.community.example/app/groupBuyBase/queryGroupGoodsList.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
						Log.d("=========", response);
						JSONObject obj = FastJsonUtils.parseObject(response);
						if ("00".equals(obj.getString("repCode"))) {
							List<GroupMbean> ll = FastJsonUtils.getObjectsList(
									obj.getString("dataList"),
									GroupMbean.class);
							// Only an empty first page switches to the empty-state layout. An
							// empty later page leaves the rows shown as they were.
							if (page == 1) {
								if (ll != null && ll.size() > 0) {
									list.addAll(ll);
									adapter.notifyDataSetChanged();
								} else {
									pullScrollView.setVisibility(View.GONE);
									linear_nopeople
											.setVisibility(View.VISIBLE);
								}
							} else {
								if (ll != null && ll.size() > 0) {
									list.addAll(ll);
									adapter.notifyDataSetChanged();
								}
							}
						} else if (page > 1 && currentPage == page) {
							currentPage--;
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (page > 1 && currentPage == page) {
							currentPage--;
						}
					}

					// Runs after both success and failure, so the dialog and the refresh spinner
					// always close.
					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
						pullScrollView.onRefreshComplete();
					}
				});
	}

	@Override
	public void OnViewClick(View v) {
			}

	@Override
	public void jump(int position) {
		Intent intent = new Intent();
		intent.setClass(GroupMainActivity.this,GroupMainDetailActivity.class);
		Bundle b = new Bundle();
		// The position indexes the same list the adapter shows, so the row and the ids match.
		b.putString("groupBuyBaseId", list.get(position).getGroupBuyBaseId());
		b.putString("shop", list.get(position).getShop());
		intent.putExtras(b);
		startActivity(intent);
	}

}
