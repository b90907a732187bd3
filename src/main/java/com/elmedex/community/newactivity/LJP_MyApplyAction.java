/*
 * Shows the user's signed-up activities in a pull-to-refresh list that loads page by page from a
 * server. Pull-down resets to page 1 and clears the rows, pull-up moves to the next page, and both
 * then call setData, which posts the request and appends returned records to beanList, the list
 * the adapter displays. mIndex records which gesture started the load, and after an empty,
 * rejected or failed pull-up currentIndex steps back so the next pull-up asks for the same page
 * again. Tapping a row opens the detail screen for that record's activity_id.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ThankRecordBean;
import com.elmedex.community.newadapter.LJP_MyApplyActionAdapter;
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

public class LJP_MyApplyAction extends BaseActivity {

	private TextView noHave;
	private PullToRefreshListView listView;
	private LJP_MyApplyActionAdapter adapter;
	/**
	 * 1-based page number sent as "page"; it changes only while the network is available.
	 */
	private int currentIndex = 1;
	private List<ThankRecordBean> beanList = new ArrayList<>();
	/**
	 * Load source read in the response: 0 for the first load, 1 for pull-down, 2 for pull-up.
	 */
	private int mIndex = 0;

	@Override
	public int getLayout() {
		return R.layout.ljp_my_apply_action_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("报名的活动");
		listView = (PullToRefreshListView) findViewById(R.id.my_apply_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		noHave = (TextView) findViewById(R.id.ljp_no_have_apply);
		initRefresh(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIndex = 1;
				if (NetworkUtil.isNetworkAvailable(LJP_MyApplyAction.this)) {
					// When offline, the existing rows and page stay; setData then only shows the
					// toast and ends the refresh.
					currentIndex = 1;
					beanList.clear();
					adapter.notifyDataSetChanged();
				}
				setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIndex = 2;
				if (NetworkUtil.isNetworkAvailable(LJP_MyApplyAction.this)) {
					// Advancing only when online keeps an offline pull-up from skipping a page.
					currentIndex++;
				}
				setData();
			}
		});
		// The adapter must exist before setData's callback calls adapter.setData.
		adapter = new LJP_MyApplyActionAdapter();
		setData();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// position is offset by the pull-to-refresh header
				Intent intent = new Intent(LJP_MyApplyAction.this,FoundActDetailsActivity.class);
				// The first data row arrives as position 1, which maps to beanList index 0.
				intent.putExtra("activity_id", beanList.get(arg2-1).getActivity_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
	}
	
	private void setData() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			// No request is sent here, so onFinish will not run; the refresh indicator has to be
			// stopped directly.
			listView.onRefreshComplete();
			showToast("您的网络不可用！");
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0909");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("page",currentIndex+"");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsThemeJoin/queryUsersSignUpActivitys_login.action", params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					if (obj.getString("repCode").equals("00")) {
						List<ThankRecordBean> list = FastJsonUtils.getObjectsList(obj.getString("dataList"), ThankRecordBean.class);
						if (list.size()==0||list==null) {
							// Example: a pull-up from page 3 requests page 4; if that page is
							// empty, currentIndex returns to 3, so the next pull-up asks for page
							// 4 again. For other loads the empty view is shown instead.
							if (mIndex==2&&currentIndex!=1) {
								currentIndex--;
								showToast("没有更多数据了");
							}else {
								noHave.setVisibility(View.VISIBLE);
							}
						}else {
							noHave.setVisibility(View.GONE);
							if (mIndex==0||mIndex==1) {
								beanList.addAll(list);
							}else {
								beanList.addAll(list);
							}
						}
						// The whole accumulated list is handed over on every response, not just
						// the new page.
						adapter.setData(beanList);
						adapter.notifyDataSetChanged();
					} else {
						showToast(obj.getString("repMsg"));
						// Same rollback as for an empty page, so a rejected pull-up can be
						// retried.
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
			};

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
				disProgressDialog();
				listView.onRefreshComplete();
			}
		});
	}
}
