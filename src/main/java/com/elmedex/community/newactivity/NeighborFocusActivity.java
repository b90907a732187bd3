/*
 * Lists the neighbours who follow one topic, whose id comes from the intent extra "topic_id",
 * loading pages of users from the server into a pull-to-refresh scroll view. getData posts one
 * page and appends the users it returns. Pull-down clears the list and restarts at page 1, and
 * pull-up asks for the next page. If the first result is empty, the scroll view is hidden and a
 * no-people layout is shown. Tapping a user opens that neighbour's page.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.FocusPeopleBean;
import com.elmedex.community.newadapter.FocusAdapter;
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

public class NeighborFocusActivity extends BaseActivity{

	/**
	 * Page last requested; getData's callbacks step it back when a later page fails.
	 */
	private int currentPage=1;
	private PullToRefreshScrollView pullScrollView;
	private  MyListView mListview;
	private List<FocusPeopleBean> list =new ArrayList<FocusPeopleBean>();
	private FocusAdapter adapter;
	private Intent intent;
	private String topic_id;
	private LinearLayout linear_nopeople;
	@Override
	public int getLayout() {
		return R.layout.activity_neighbor_focus;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		this.setTitle("关注此话题的邻居");
		topic_id = getIntent().getExtras().getString("topic_id","");
		initView();
	}

	private void initView() {
		linear_nopeople = (LinearLayout) findViewById(R.id.linear_nopeople);
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(pullScrollView);
		mListview = (MyListView) findViewById(R.id.listview_focus_people);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		 intent = new Intent(NeighborFocusActivity.this,NeighborPeopleActivity.class);
		// position indexes list directly, and the user id is sent as "focususerid".
		intent.putExtra("focususerid", list.get(position).getUser_id());
		startActivity(intent);
				
			}
		});
		list.clear();
		getData(1);
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				currentPage ++;
				getData(currentPage);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				currentPage = 1;
				// Cleared and redrawn before the request, so the old rows vanish at once and the
				// response is appended to an empty list.
				list.clear();
				adapter.notifyDataSetChanged();
				getData(currentPage);
			}
		});
		adapter = new FocusAdapter(list);
		mListview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void getData(int page) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0806");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType","android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("topic_id",topic_id);
		params.put("sign","");
		params.put("pageNo", ""+page);
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsTopic/getTopicUserList.action", params,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						JSONObject obj=FastJsonUtils.parseObject(arg1);
						if("00".equals(obj.getString("repCode"))){
						   List<FocusPeopleBean>ll=FastJsonUtils.getObjectsList(obj.getString("userList"), FocusPeopleBean.class);
							   // A non-empty page is appended after the earlier pages.
							   if(ll!=null&&ll.size()>0){
								   list.addAll(ll);
										adapter.notifyDataSetChanged();
						}else if(list.size()==0){
								   pullScrollView.setVisibility(View.GONE);
								   linear_nopeople.setVisibility(View.VISIBLE);
						}
							   
						} else if (page > 1 && currentPage == page) {
							currentPage--;
						}
					}
					
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						if (page > 1 && currentPage == page) {
							currentPage--;
						}
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// Runs on success and failure alike, closing the dialog opened in getData
						// and ending the pull indicator.
						disProgressDialog();
						pullScrollView.onRefreshComplete();
					}
				});
			
		
	}

	@Override
	public void OnViewClick(View v) {
		
	}

	

}
