/*
 * Shows a paged list of the users who signed up for one activity, whose id comes from the
 * launching intent, with pull-down to reload and pull-up to load the next page. Both pull handlers
 * set the mode flag and page number and then call setData, which posts the request; the response
 * handler appends results to beanList and hands it to the adapter. The page number is moved back
 * whenever a pull-up fails or returns nothing, so the next pull-up asks for the same page again.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ThankRecordBean;
import com.elmedex.community.newadapter.LJP_OriginateActionApplyListAdapter;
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

public class LJP_OriginateActionApplyListActivity extends BaseActivity implements LJP_OriginateActionApplyListAdapter.OnOriginateActionListener {

	private PullToRefreshListView listView;
	private LJP_OriginateActionApplyListAdapter adapter;
	private List<ThankRecordBean> beanList = new ArrayList<ThankRecordBean>();
	private String actionId;
	/**
	 * Server page number, starting at 1; it changes only while the network is available, so
	 * offline pulls never skip or reset a page.
	 */
	private int currentIndex = 1;
	/**
	 * Load mode read by the response handler: 0 for the first load, 1 for pull-down, 2 for
	 * pull-up.
	 */
	private int mIndex = 0;
	
	@Override
	public int getLayout() {
		return R.layout.ljp_my_originate_action_list_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("报名列表");
		actionId = this.getIntent().getStringExtra("actionId");
		listView = (PullToRefreshListView) findViewById(R.id.my_originate_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIndex = 1;
				if (NetworkUtil.isNetworkAvailable(LJP_OriginateActionApplyListActivity.this)) {
					currentIndex = 1;
					// The list is cleared only when a reload can actually be sent, so an offline
					// pull-down keeps the rows already shown.
					beanList.clear();
					adapter.notifyDataSetChanged();
				}
				setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIndex = 2;
				if (NetworkUtil.isNetworkAvailable(LJP_OriginateActionApplyListActivity.this)) {
					currentIndex++;
				}
				setData();
			}
		});
		adapter = new LJP_OriginateActionApplyListAdapter();
		adapter.serInten(this);
		// The request is asynchronous, so the adapter set on the next line is in place before the
		// response handler uses it.
		setData();
		listView.setAdapter(adapter);
	}
	
	@Override
	public void OnViewClick(View v) {
		
	}
	
	private void setData() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			// Ends the refresh animation here because no request is sent, so onFinish never runs.
			listView.onRefreshComplete();
			showToast("您的网络不可用！");
		} else {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "0907");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("activity_id", actionId);
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			// Sent as text, for example page "2" after one pull-up from the first page.
			params.put("page", currentIndex + "");
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://bbs2.community-app.example/app/bbsThemeJoin/queryUsers.action", params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getString("repCode").equals("00")) {
							List<ThankRecordBean> list = FastJsonUtils.getObjectsList(obj.getString("dataList"), ThankRecordBean.class);
							if (mIndex == 0 || mIndex == 1) {
								if (list.size() != 0) {
									beanList.addAll(list);
								}
							} else {
								if (list.size() != 0) {
									beanList.addAll(list);
								} else {
									// An empty page on pull-up undoes the increment, for example 3
									// back to 2, so the next pull-up asks for page 3 again.
									currentIndex--;
									showToast("没有更多数据了");
								}
							}
							adapter.setData(beanList);
							adapter.notifyDataSetChanged();
						} else {
							showToast(obj.getString("repMsg"));
							// The guard keeps the page at 1 or above; a first load or a pull-down
							// never moved it up, so there is nothing to undo.
							if (mIndex == 2 && currentIndex > 1) {
								currentIndex--;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (mIndex == 2 && currentIndex > 1) {
							currentIndex--;
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					if (mIndex == 2 && currentIndex > 1) {
						currentIndex--;
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after both success and failure, so the dialog and the refresh animation
					// always end.
					disProgressDialog();
					listView.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public void ItemHead(int position) {
		Intent intent = new Intent();
		intent.setClass(LJP_OriginateActionApplyListActivity.this,NeighborPeopleActivity.class);
		Bundle b = new Bundle();
		// position indexes beanList directly, the same list passed to the adapter, so both stay in
		// the same order.
		b.putString("focususerid", beanList.get(position).getBtj_user_id());
		intent.putExtras(b);
		startActivity(intent);
	}

}
