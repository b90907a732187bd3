/*
 * Shows one user's reply records in a paged pull-to-refresh list, with one POST request per page
 * and the results merged into a shared list. onCreateView reads the user id from the fragment
 * arguments. OnActCreate then wires the list and adapter and starts the first load. Pull-down
 * resets to page 1 and pull-up moves to the next page. moreFlag tells the response handler whether
 * to replace or append, and the page number is rolled back when a pull-up brings nothing or fails.
 * Tapping a row's head or body opens a profile or topic screen for the record at that position in
 * beanList.
 */
package com.elmedex.community.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.ThankRecordBean;
import com.elmedex.community.newactivity.NeighborPeopleActivity;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;
import com.elmedex.community.newadapter.LJP_MyTopicRecordAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖回复记录
 */
public class Card_IdleReplyFragment extends BaseFragment implements LJP_MyTopicRecordAdapter.OnTopicReplyListener {

	private View view;
	private String user_id;
	private PullToRefreshListView listView;
	/**
	 * Page number sent as pageNo, starting at 1. The gestures change it only when the network is
	 * available, because setData sends nothing when offline.
	 */
	private int currentIndex=1;
	private LJP_MyTopicRecordAdapter adapter;
	/**
	 * 0 means the initial load, 1 pull-down and 2 pull-up. The response handler reads it to decide
	 * between replacing the list and appending to it, and whether to undo a page increment.
	 */
	private int moreFlag=0;
	/**
	 * Passed to the adapter and indexed by ItemHead and ItemView, so adapter positions map
	 * directly to entries here.
	 */
	private List<ThankRecordBean> beanList =new ArrayList<ThankRecordBean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getdatafromintent();
		view = inflater.inflate(R.layout.ljp_fragment_idle_reply, null);
		return view;
	}

	private void getdatafromintent() {
		// A missing key yields an empty id, which is then sent as both user and passive_user.
		user_id = getArguments().getString("user_id", "");
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		listView=(PullToRefreshListView) view.findViewById(R.id.my_idle_reply_list);
		listView.setMode(Mode.BOTH);
		initRefresh(listView);
		listView.setOnRefreshListener(new OnRefreshListener2() {	
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				moreFlag=2;
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex++;
				}
				setData();
			}		
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				  moreFlag=1;
				  if (NetworkUtil.isNetworkAvailable(getActivity())) {
				  	currentIndex=1;
				  }
				  setData();
			}
		});
		
		adapter=new LJP_MyTopicRecordAdapter();
		adapter.setInter(this);
		// The first load is started before the adapter is attached. The success handler also
		// attaches the adapter if the list still has none.
		setData();	
		listView.setAdapter(adapter);
	}
	private void setData() {
	// No request is made here, so onFinish never runs for this call. The refresh indicator must be
	// stopped directly.
	if(!NetworkUtil.isNetworkAvailable(getActivity())){
		listView.onRefreshComplete();
		showToast("您的网络不可用！");
	}else{
		RequestParams params = new RequestParams();
		params.put("reqCode", "1015");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("type", "2");
		params.put("pageNo", currentIndex+"");
		params.put("passive_user", user_id);
		params.put("user", user_id);
		params.put("sign", "");
		AsyncHttpUtil.post("http://bbs.example/app/bbsUser/getReplyListByUser_login.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						try {
							JSONObject obj = new JSONObject(arg1);
							Log.e("tag--", arg1);
							String str = obj.getString("commentList");
							if(obj.getString("repCode").equals("00")){ 															
								List<ThankRecordBean> list = FastJsonUtils.getObjectsList(
										str, ThankRecordBean.class);
								if ((list != null) && (list.size() != 0)) {
									// An initial load or pull-down replaces the list, while a
									// pull-up appends. For example, a pull-up returning 10 records
									// after 20 shown gives 30.
									if ((moreFlag == 0) || (moreFlag == 1)) {
										beanList.clear();
										beanList.addAll(list);
									} else {
										beanList.addAll(list); 
									}
								} else {
									// An empty pull-up page steps the number back. If page 3 comes
									// back empty, currentIndex returns to 2 and the next pull-up
									// asks for page 3 again.
									if (moreFlag == 2) {
										currentIndex--;
									}
									showToast("没有更多数据了");
								}
								
								adapter.setData(beanList);
								adapter.notifyDataSetChanged();							
								if (listView.getRefreshableView().getAdapter() == null) {
									listView.setAdapter(adapter);
								}
	                         } else if (moreFlag == 2 && currentIndex > 1) {
								currentIndex--;
							}
				         }catch (JSONException e) {
					     e.printStackTrace();
					     Log.e("tag", "异常");
					     if (moreFlag == 2 && currentIndex > 1) {
					     	currentIndex--;
					     }
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (moreFlag == 2 && currentIndex > 1) {
							currentIndex--;
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure, so the pull indicator is always
						// released once a request ends.
						listView.onRefreshComplete();
						Log.e("tag", "结束");
					}
				});
	}
	}
	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void ItemHead(int position) {
		// Uses the record at the tapped position in beanList to pick whose profile to open.
		Intent intent = new Intent(getActivity(), NeighborPeopleActivity.class);
		intent.putExtra("focususerid", beanList.get(position).getUser_id());
		startActivity(intent);
	}

	@Override
	public void ItemView(int position) {
		// Opens the topic that the tapped reply belongs to.
		Intent intent = new Intent(getActivity(), NeighboridleDetailsNewActivity.class);
		intent.putExtra("topic_id", beanList.get(position).getTopic_id());
		startActivity(intent);
	}
}
