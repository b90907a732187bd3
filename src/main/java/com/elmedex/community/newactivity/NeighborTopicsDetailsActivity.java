/*
 * Shows one neighbourhood topic and its replies in a pull-to-refresh list, and lets the user post
 * a reply. On creation it reads topic_id and show_type from the intent, wires the views, then
 * requests the topic detail. A successful detail response adds its map to l_replys and chains the
 * reply-list request. That request rebuilds l_replys as the detail map followed by one map per
 * comment, and creates the adapter on first success. map_detail, l_replys and adapter are shared
 * by the refresh listeners and both network callbacks, and every request's onFinish ends the
 * list's refresh animation.
 */
package com.elmedex.community.newactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.adapter.FreshGridViewAdapter;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.newadapter.TopicdetailAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several listener interfaces; the slider, grid-item, list-item and scroll callbacks
 * have empty bodies, and view clicks are dispatched by id in OnViewClick.
 */
public class NeighborTopicsDetailsActivity extends BaseActivity implements
		BaseSliderView.OnSliderClickListener, PullToRefreshScrollView.OnPullScrollListener,
		FreshGridViewAdapter.onItemClickListener, AdapterView.OnItemClickListener {
	// / << --------变量---------
	// 下拉刷新，字符标记
	private int mIndex = 1;
	/**
	 * Starts at 0, is set to 1 by a pull-down and to 2 by a pull-up.
	 */
	private int moreFlag = 0;
	// 获取父布局 ,底部布局
	private LinearLayout ll, linear_button;
	// 下拉刷新ListView
	private PullToRefreshListView listview_topic_detail;// 下拉刷新的listview ;
	private Button button_send;
	private EditText edittext_content;
	private ImageView imageview_back;
	private ImageView imageview_add_replay_pic;
	private GridView gridview_addpic;
	private TextView textview_focus;
	// 标示
	private int index;
	/**
	 * Pixel value of 70dp, set at the end of OnActCreate.
	 */
	private int height;
	private int select;
	/**
	 * From the "isFirst" intent extra, default false; it decides whether leaving through the
	 * title's left view also opens MainActivity.
	 */
	private boolean isFirst;
	// 适配器
	private TopicdetailAdapter adapter;
	// 数据
	private String type = "0";

	/**
	 * Topic detail fields, all stored as strings; a new map replaces it on each successful detail
	 * response.
	 */
	private HashMap<String, Object> map_detail = new HashMap<String, Object>();
	/**
	 * Backing list of the adapter, passed by reference. Index 0 is the topic detail and each later
	 * entry is one comment, so changes here show after the adapter is notified.
	 */
	private List<HashMap<String, Object>> l_replys = new ArrayList<HashMap<String, Object>>();
	private String topic_id;
	private String show_type;

	/**
	 * Layout resource for this screen.
	 */
	@Override
	public int getLayout() {
		return R.layout.activity_neighbor_topic_detail;
	}

	/**
	 * Intent extras are read before getdata because the request sends topic_id, and views are
	 * found before setonclick registers listeners on them.
	 */
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("生鲜馆");
		getdatafromintent();
		initView();
		getdata();
		setonclick();
		// Converts 70dp to pixels with rounding; at density 2.0 this is 70*2+0.5=140.5, truncated
		// to 140.
		height = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Needs the starting intent to carry an extras bundle; a missing key falls back to an empty
	 * string.
	 */
	private void getdatafromintent() {
		Bundle b = this.getIntent().getExtras();
		topic_id = b.getString("topic_id", "");
		show_type = b.getString("show_type", "");
	}

	/*************************************************************************
	 * 初始化控件
	 *************************************************************************/
	private void initView() {
		// 获取布局
		ll = (LinearLayout) findViewById(R.id.fresh_linear);
		edittext_content = (EditText) findViewById(R.id.edittext_content);
		button_send = (Button) findViewById(R.id.button_send);
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		listview_topic_detail = (PullToRefreshListView) findViewById(R.id.listview_topic_detail);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		// Tells the adapter whether the user is dragging: true for touch scroll, false when idle
		// or flinging.
		listview_topic_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 适配器在回复列表加载完成后才创建
				if (adapter == null)
					return;
				switch (scrollState) {
				// 空闲、惯性滑动
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					adapter.setScroll(false);
					break;
				// 手指拖动
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapter.setScroll(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// BOTH enables pull-down and pull-up, which call the two methods of the OnRefreshListener2
		// below.
		listview_topic_detail.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter field is still null here; the real adapter is attached once the first reply
		// list arrives.
		listview_topic_detail.setAdapter(adapter);
		listview_topic_detail
				.setOnItemClickListener(NeighborTopicsDetailsActivity.this);
		listview_topic_detail
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 初始化数据
						if (adapter != null)
							adapter.notifyDataSetInvalidated();
						// Pull-down resets paging and leaves only the detail map in the list, so
						// the topic stays at the top while comments reload.
						mIndex = 1;
						l_replys.clear();
						l_replys.add(map_detail);
						moreFlag = 1;
						getdataforreplay();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 获取初始化完的数据

						mIndex++;
						// A pull-up also re-sends the reply request, after advancing mIndex.
						moreFlag = 2;
						getdataforreplay();
					}
				});
		listview_topic_detail.setAdapter(adapter);
		imageview_add_replay_pic = (ImageView) findViewById(R.id.imageview_add_replay_pic);
		linear_button = (LinearLayout) findViewById(R.id.linear_button);
		gridview_addpic = (GridView) findViewById(R.id.gridview_addpic);
		textview_focus = (TextView) findViewById(R.id.textview_focus);
	}

	// 监听
	private void setonclick() {
		// This activity is the click listener for all four views; OnViewClick tells them apart by
		// id.
		imageview_back.setOnClickListener(this);
		imageview_add_replay_pic.setOnClickListener(this);
		textview_focus.setOnClickListener(this);
		button_send.setOnClickListener(this);
	}

	/**---获取主贴的详情----**/
	private void getdata() {
		// Sends the detail request only if Wi-Fi or mobile data is available, otherwise shows a
		// toast.
		Log.d("NeighborTopicsDetailsActivity", "getData()");
		if (NetworkUtil.isWiFiAvailable(this)
				|| NetworkUtil.isMobileAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0804");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("topic_id", topic_id);
			params.put("sign", "");
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			AsyncHttpUtil.post(
					"http://bbs.example/app/bbsTopic/getDetailTopic.action",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String responseBody) {
							super.onSuccess(statusCode, responseBody);
							try {
								JSONObject obj = new JSONObject(responseBody);
								Log.d("NeighborTopicsDetailsActivity",
										"getdata()获取到的数据=======" + obj.toString());
								// A missing repCode defaults to "99", so only an explicit "00", in
								// any case, counts as success.
								String repCode = obj.optString("repCode", "99");
								if (repCode.equalsIgnoreCase("00")) {
									//获取到了数据
									map_detail =  new HashMap<String, Object>();
									map_detail.put("reply_nums", obj.optString("reply_nums","") );
									map_detail.put("community_name", obj.optString("community_name","") );
									map_detail.put("is_thank", obj.optString("is_thank","") );
									map_detail.put("community_id", obj.optString("community_id","") );
									map_detail.put("repCode", obj.optString("repCode","") );
									map_detail.put("user_name", obj.optString("user_name","") );
									map_detail.put("distance", obj.optString("distance","") );
									map_detail.put("topic_content", obj.optString("topic_content","") );
									// imageList is kept as the raw string from the response and is
									// not parsed here.
									map_detail.put("imageList", obj.optString("imageList","") );
									map_detail.put("publish_time", obj.optString("publish_time","") );
									map_detail.put("gender", obj.optString("gender","") );
									map_detail.put("user_id", obj.optString("user_id","") );
									map_detail.put("topic_id", obj.optString("topic_id","") );
									map_detail.put("user_avatar", obj.optString("user_avatar","") );
									map_detail.put("is_share", obj.optString("is_share","") );
									map_detail.put("browse_nums", obj.optString("browse_nums","") );
									map_detail.put("repMsg", obj.optString("repMsg","") );
									map_detail.put("praise_nums", obj.optString("praise_nums","") );									
									
									// On first load l_replys is empty, so the detail becomes entry
									// 0.
									l_replys.add(map_detail);
									
									// Replies are only requested after the detail succeeds, so the
									// detail map exists before the list is rebuilt.
									getdataforreplay();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable throwable,
								String responseBody) {
							super.onFailure(throwable, responseBody);
							Log.d("NeighborTopicsDetailsActivity", "onFailure"
									+ responseBody);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish runs after success or failure, so the refresh animation
							// stops in either case.
							listview_topic_detail.onRefreshComplete();
						}
					});
		} else {
			showToast("您的网络不可用！");
		}
	}

	/**---获取回复的列表--**/
	protected void getdataforreplay() {
		// Unlike getdata and sendreply, this request is sent without checking network
		// availability.
		RequestParams params = new RequestParams();
		params.put("reqCode", "0804");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("topic_id", topic_id);
		params.put("sign", "");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post(
				"http://bbs.example/app/bbsTopic/getCommentListByTopic.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String responseBody) {
						super.onSuccess(statusCode, responseBody);
						try {
							JSONObject obj = new JSONObject(responseBody);
							Log.d("NeighborTopicsDetailsActivity",
									"getdataforreplay()获取到的数据=======" + obj.toString());
							String repCode = obj.optString("repCode", "99");
							if (repCode.equalsIgnoreCase("00")) {
								
								// Each response replaces the whole list rather than appending;
								// with three comments in commentList, the list ends with four
								// entries: the detail and three replies.
								l_replys.clear();
								l_replys.add(map_detail);
								// If commentList is absent, optString gives "" and the JSONArray
								// constructor throws. The catch below handles it, leaving only the
								// detail entry and the adapter not notified.
								JSONArray array = new JSONArray(obj.optString("commentList", ""));
								if(array.length()>0){
									
									for(int i =0 ; i < array.length() ; i++){
										// Each comment becomes a flat map of string fields with
										// empty-string defaults.
										JSONObject obj_r = array.optJSONObject(i);
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("comment_content", obj_r.optString("comment_content", ""));
										map.put("comment_distance", obj_r.optString("comment_distance", ""));
										map.put("comment_id", obj_r.optString("comment_id", ""));
										map.put("comment_time", obj_r.optString("comment_time", ""));
										map.put("comment_user_avatar", obj_r.optString("comment_user_avatar", ""));
										map.put("comment_user_id", obj_r.optString("comment_user_id", ""));
										map.put("comment_user_name", obj_r.optString("comment_user_name", ""));
										map.put("community_name", obj_r.optString("community_name", ""));
										map.put("gender", obj_r.optString("gender", ""));
										map.put("imageList", obj_r.optString("imageList", ""));
										map.put("topic_id", obj_r.optString("topic_id", ""));
										l_replys.add(map);
									}
								}
								
								
								
								// The adapter is created once, on the first successful reply list,
								// with the same l_replys reference and show_type; later responses
								// only notify it.
								if (adapter == null) {
									adapter = new TopicdetailAdapter(NeighborTopicsDetailsActivity.this, l_replys , show_type );
									listview_topic_detail.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable throwable,
							String responseBody) {
						super.onFailure(throwable, responseBody);
						Log.d("NeighborTopicsDetailsActivity", "onFailure"
								+ responseBody);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the pull-to-refresh animation started by either pull direction.
						listview_topic_detail.onRefreshComplete();
					}
				});
	}

	/**
	 * Callback from FreshGridViewAdapter.onItemClickListener; no action.
	 */
	@Override
	public void onMyClick(View view, int position) {

	}

	@Override
	public void onClick(int position) {

	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		// Toggles the bottom button row between shown and gone.
		case R.id.imageview_add_replay_pic:
			if (linear_button.getVisibility() == View.GONE)
				linear_button.setVisibility(View.VISIBLE);
			else
				linear_button.setVisibility(View.GONE);
			break;
		case R.id.button_send:
			sendreply();
			break;
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_focus:
			startActivity(NeighborFocusActivity.class);
			break;
		// When the screen was opened with isFirst true, leaving it also starts MainActivity.
		case R.id.ll_title_left_view:
			if (isFirst) {
				finish();
				startActivity(MainActivity.class);
			} else
				finish();
			break;
		}
	}

	/**
	 * Posts the text in edittext_content as a new comment on topic_id, with empty comment_id,
	 * reply_user_id and imagePath.
	 */
	private void sendreply() {
		Log.d("NeighborTopicsDetailsActivity", "sendreply()");
		if (NetworkUtil.isWiFiAvailable(this)
				|| NetworkUtil.isMobileAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0810");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("topic_id", topic_id);
			// The text is sent exactly as typed, with no trimming or empty check.
			params.put("content", edittext_content.getText().toString());
			params.put("comment_id", "");
			params.put("reply_user_id", "");
			params.put("sign", "");
			params.put("imagePath", "");
			AsyncHttpUtil.post(
					"http://bbs.example/app/bbsCommentReply/publishComment_login.action"
					, params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String responseBody) {
							super.onSuccess(statusCode, responseBody);
							try {
								// The response is parsed and logged; a JSON parse failure is
								// caught and printed.
								JSONObject obj = new JSONObject(responseBody);
								Log.d("NeighborTopicsDetailsActivity",
										"sendreply()获取到的数据=======" + obj.toString());
								obj.optString("repCode", "99").equalsIgnoreCase("00");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable throwable,
								String responseBody) {
							super.onFailure(throwable, responseBody);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			// With no network the reply is not sent and the text stays in the edit box.
			showToast("您的网络不可用！");
		}
	}

	/**
	 * List item clicks are routed here by initView; no action.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Scroll callback of PullToRefreshScrollView.OnPullScrollListener; no action.
	 */
	@Override
	public void onScroll(int scrollY) {

	}

}
