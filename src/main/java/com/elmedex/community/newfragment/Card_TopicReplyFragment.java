/*
 * Shows a paged, pull-to-refresh list of replies for the user whose id arrives in the fragment
 * arguments, and opens a user page or a topic page when a row's head or body is tapped.
 * onCreateView reads the id, and onActivityCreated wires the list and starts the first load
 * through setData, which posts one request for page currentIndex. The response handler replaces or
 * extends beanList depending on moreFlag, then hands beanList to the adapter. Failed or empty
 * pull-up loads step currentIndex back, so the next pull-up asks for the same page again.
 */
package com.elmedex.community.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.ThankRecordBean;
import com.elmedex.community.newactivity.NeighborPeopleActivity;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.elmedex.community.newadapter.LJP_MyTopicRecordAdapter;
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

public class Card_TopicReplyFragment extends BaseFragment implements LJP_MyTopicRecordAdapter.OnTopicReplyListener {
	
	private View view;// 根视图
	private PullToRefreshListView listView;
	private LJP_MyTopicRecordAdapter adapter;// 适配器
	
	private String user_id;// 用户id
	/**
	 * 0 marks the first load, 1 a pull-down and 2 a pull-up; the response handler reads it to
	 * choose between replacing and appending, and to decide whether to undo a page increment.
	 */
	private int moreFlag = 0;//刷新标识位
	/**
	 * One-based page number sent as pageNo; it only moves when the network check passes, so an
	 * offline pull does not skip a page.
	 */
	private int currentIndex = 1;//当前页
	private List<ThankRecordBean> beanList = new ArrayList<ThankRecordBean>();// 列表数据源

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getdatafromintent();
		view = inflater.inflate(R.layout.ljp_fragment_topicreply, null);
		return view;
	}
	
	
	private void getdatafromintent(){
		// Needs arguments set on the fragment; a missing key yields an empty id, which is then
		// sent as passive_user.
		user_id = getArguments().getString("user_id","");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (PullToRefreshListView) view.findViewById(R.id.my_topic_reply_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(listView);
		//上拉加载  下拉刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex = 1;
				}
				moreFlag = 1;
				setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex++;
				}
				moreFlag = 2;
				setData();
			}
		});
		adapter = new LJP_MyTopicRecordAdapter();
		adapter.setInter(this);
		// The first load runs with moreFlag still 0, so its result replaces the list; it has to
		// come after the findViewById above because setData uses listView.
		setData();
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
	}

	@Override
	public void OnViewClick(View v) {
		
	}
	
	
	/**
	 * 网络请求用户的回复列表
	 */
	private void setData(){
		// When offline, the refresh is ended here because no request is made, so no onFinish will
		// run to end it.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			listView.onRefreshComplete();
			showToast("\u60a8\u7684\u7f51\u7edc\u4e0d\u53ef\u7528\uff01");
		} else {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "1015");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("type", "1");
			params.put("pageNo", currentIndex+"");
			params.put("passive_user", user_id);
			params.put("user",mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://api.community.example/app/bbsUser/getReplyListByUser_login.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onFinish() {
					super.onFinish();
					disProgressDialog();
					listView.onRefreshComplete();
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// Undo the pull-up increment; for example, a failed request for page 3 leaves
					// currentIndex at 2.
					if (moreFlag == 2 && currentIndex > 1) {
						currentIndex--;
					}
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject obj = new JSONObject(content);
						String str = obj.getString("commentList");
						String repCode01 = obj.getString("repCode");
						if (repCode01.equals("00")) {
							List<ThankRecordBean> list = FastJsonUtils.getObjectsList(str, ThankRecordBean.class);
							if (list != null && list.size() != 0) {
								if(moreFlag == 0 || moreFlag == 1){
									beanList.clear();
									beanList.addAll(list);
								}else{
									beanList.addAll(list);
								}
							}else{
								// An empty page after a pull-up sends the counter back one step;
								// an empty refresh keeps the rows already shown.
								if(moreFlag == 2){
									currentIndex--;
								}
								showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
							}
							adapter.setData(beanList);
							adapter.notifyDataSetChanged();
							// The adapter is attached only after the first response with repCode
							// "00", so until then the list has no adapter.
							if (listView.getRefreshableView().getAdapter() == null) {
								listView.setAdapter(adapter);
							}
						} else if (moreFlag == 2 && currentIndex > 1) {
							currentIndex--;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (moreFlag == 2 && currentIndex > 1) {
							currentIndex--;
						}
					}
				}
			});
		}
	}
	
	@Override
	public void ItemHead(int position) {
		Intent intent = new Intent(getActivity(), NeighborPeopleActivity.class);
		// Positions index beanList, the list last passed to the adapter.
		intent.putExtra("focususerid", beanList.get(position).getUser_id());
		startActivity(intent);
	}

	@Override
	public void ItemView(int position) {
		Intent intent = new Intent(getActivity(), NeighborTopicsDetailsNewActivity.class);
		intent.putExtra("topic_id", beanList.get(position).getTopic_id());
		startActivity(intent);
	}
}
