/*
 * Shows a paged list of the user's group-buying records for one status, loaded by POST requests.
 * The status comes from the fragment arguments. currentIndex is the page to request and mIndex
 * records whether the last pull was down (1) or up (2). Pull gestures adjust these fields and call
 * getData. Its callbacks replace or extend beanList, step the page back when a load-more fails,
 * and close the pull indicator when the request ends.
 */
package com.elmedex.community.newfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.GroupBean;
import com.elmedex.community.newadapter.MygroupAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MygroupshoppingThreeFragment extends BaseFragment{
	private PullToRefreshListView listView;
	private TextView noHave;
	/**
	 * Rows handed to the adapter. Page 1 results replace them and later pages are appended, each
	 * change followed by notifyDataSetChanged.
	 */
	private List<GroupBean> beanList = new ArrayList<GroupBean>();
	private MygroupAdapter adapter;
	private int currentIndex = 1;
	private View view;
    /**
     * Stays 0 until the first pull, so a failure of the initial load never triggers the page
     * rollback in the callbacks.
     */
    private int mIndex = 0;
	private String groupStatus;
	private String Groupinfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// groupStatus has to be set here, before onActivityCreated sends the first request.
		getdatafromarg();
		view = inflater.inflate(R.layout.ljp_fragment_topicpublish, null);
		return view;
	}

	private void getdatafromarg() {
		// getArguments() must return a Bundle, or the next line throws. When the key is absent the
		// status defaults to "0".
		Bundle arg=getArguments();
		groupStatus=arg.getString("groupStatus", "0");
		System.out.println("getdatafromarg传递过来的状态==="+groupStatus);
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		listView = (PullToRefreshListView) view.findViewById(R.id.my_topic_publish_list);
		// BOTH allows pull-down at the top for reload and pull-up at the bottom for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		noHave = (TextView) view.findViewById(R.id.ljp_no_have_topic_publish);
		
		initRefresh(listView);
		
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With a network, pull-down restarts at page 1 and empties the list, so the reload
				// replaces the rows instead of appending to them.
				mIndex=1;
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex=1;
					beanList.clear();
					adapter.notifyDataSetChanged();
				}
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Without a network the page number is left alone, and getData only closes the
				// indicator and shows the toast.
				mIndex=2;
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex +=1;
				}
				getData();
			}
		});
		// Created before the first getData so the success callback has an adapter to notify.
		adapter = new MygroupAdapter(getActivity(), beanList);
		listView.setAdapter(adapter);
		getData();
	}

	private void getData() {
		boolean isConnNet = NetworkUtil.isNetworkAvailable(getActivity());
		// Without a network no request is sent: the pull indicator closes and the toast is shown.
		if (!isConnNet) {
			listView.onRefreshComplete();
			showToast("您的网络不可用！");
			return;
		} else {
			String url = "http://api.community.example/app/groupBuyingUser/queryUserGroupBuy.action";
			RequestParams params = new RequestParams();
			params.put("reqCode", "1103");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
		    params.put("pageNo", currentIndex+"");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			params.put("groupStatus", groupStatus);
			AsyncHttpUtil.post(url, params,new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.d("获取用户的信息====", content);
							try {
								JSONObject jo = new JSONObject(content);
								// Only repCode "00" changes the rows. A missing repCode throws
								// JSONException and lands in the catch below.
								if (jo.getString("repCode").equals("00")) {
									List<GroupBean> dataList = new ArrayList<GroupBean>();
									dataList = FastJsonUtils.getObjectsList(jo.optString("dataList", ""), GroupBean.class);
									// Replacing on page 1 keeps a reload or the first load from
									// duplicating rows already shown.
									if (currentIndex == 1) {
										beanList.clear();
										beanList.addAll(dataList);
									} else {
										beanList.addAll(dataList);
									}
									adapter.notifyDataSetChanged();
								} else if (mIndex == 2 && currentIndex > 1) {
									currentIndex--;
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
							// Same rollback when the request itself fails.
							if (mIndex == 2 && currentIndex > 1) {
								currentIndex--;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish runs after both success and failure, so the indicator never
							// stays open.
							listView.onRefreshComplete();
							
						}
					});
		}
	}

	
	@Override
	public void showToast(String s) {
		Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
	}
}
