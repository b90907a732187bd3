/*
 * Shows a pull-to-refresh list of forum topics that match a search key passed in the launching
 * intent, fetched page by page from the topic search endpoint. OnActCreate reads the key, wires
 * the views and starts the first load. The pull listeners set mIndex to 1 or 2 and move
 * currentIndex before calling setData. setData posts the request and, in its callback, replaces or
 * appends l_top according to mIndex, stepping currentIndex back when a further page brings
 * nothing. Tapping a row opens the topic detail screen, and the sort label opens a drop-down
 * popup.
 */
package com.elmedex.community.newactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.TopiclistBean;
import com.elmedex.community.newadapter.NeighborSearchfortopicAdapter;
import com.elmedex.community.newadapter.Popadapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.DensityUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearTopicActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener, PullToRefreshScrollView.OnPullScrollListener, AdapterView.OnItemClickListener {

	private ImageView imageview_back;
	private TextView textview_new_release;
	/**
	 * Labels of the three entries shown in the sort popup, passed to Popadapter in this order.
	 */
	private String[] str_release = new String[] { "最新发布", "距离最近", "回复最多" };
	private TextView textview_classfication;
	private TextView textview_screening;
	private View popView;
	private PopupWindow pop_idle;
	private TextView search_text;
	private PullToRefreshListView listview_focus_people;
	private NeighborSearchfortopicAdapter adapter;
	private int height;
	private int select;

	// 0首次加载,1下拉刷新,2上拉加载更多
	private int mIndex = 0;
	private int moreFlag = 0;

	/**
	 * Read from the intent extra "isFirst", which defaults to false; when it is set, leaving
	 * through the title's left view also opens MainActivity.
	 */
	private boolean isFirst;
	private String topic_id;
	private int index;

	@Override
	public int getLayout() {
		return R.layout.activity_near_topic;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("话题详情");
		getdatafromintent();
		initView();
		setonclick();

		// Converts 70dp to pixels with rounding: at a density of 2.0, 70 * 2.0 + 0.5 = 140.5,
		// which the cast turns into 140.
		height = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);

	}

	/**
	 * Page number sent as pageNo. It starts at 1, goes up on each pull-up, and is stepped back
	 * when that page fails or comes back empty.
	 */
	private int currentIndex = 1;
	/**
	 * Rows behind the adapter; setData clears it for a first load or a pull-down and appends to it
	 * for a pull-up.
	 */
	private List<TopiclistBean> l_top = new ArrayList<TopiclistBean>();
	private String str_key ="";

	private void getdatafromintent() {
		// The launching intent must carry extras; a missing "str_key" falls back to an empty
		// search key.
		str_key = getIntent().getExtras().getString("str_key","");
	}

	@SuppressLint("InlinedApi")
	private void initpopup() {

		popView = getLayoutInflater().inflate(R.layout.pop_view_near_idle, null);

		DensityUtil.dip2px(this, 45);
		DensityUtil.dip2px(this, 20);
		// Focusable full-screen popup, so a tap outside it can close it; a new one is built and
		// shown below the sort label on every tap of that label.
		pop_idle = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop_idle.setTouchable(true);
		pop_idle.setOutsideTouchable(true);
		// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
		pop_idle.setBackgroundDrawable(getResources().getDrawable(R.drawable.a2_03));
		pop_idle.showAsDropDown(textview_new_release, 0, 0);
		final ListView listview_pop = (ListView) popView.findViewById(R.id.listview_pop);
		Popadapter adapter = new Popadapter(this, str_release);
		listview_pop.setAdapter(adapter);
		listview_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Choosing any sort entry only closes the popup; the list is not reloaded.
				pop_idle.dismiss();

			}
		});

	}

	private void initView() {

		textview_new_release = (TextView) findViewById(R.id.textview_new_release);
		textview_classfication = (TextView) findViewById(R.id.textview_classfication);
		textview_screening = (TextView) findViewById(R.id.textview_screening);

		isFirst = getIntent().getBooleanExtra("isFirst", false);
		 listview_focus_people = (PullToRefreshListView) findViewById(R.id.listview_focus_people);
		 imageview_back = (ImageView)findViewById(R.id.imageview_back);
		 adapter = new NeighborSearchfortopicAdapter(this,l_top);
		 // BOTH enables pull-down refresh and pull-up paging on the same list.
		 listview_focus_people.setMode(PullToRefreshBase.Mode.BOTH);
		 listview_focus_people.setAdapter(adapter);
		 listview_focus_people.setOnItemClickListener(this);
		 listview_focus_people.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
				
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					mIndex = 1;
					if (NetworkUtil.isNetworkAvailable(NearTopicActivity.this) || NetworkUtil.isMobileAvailable(NearTopicActivity.this)) {
						// Resets to the first page only when a network is up; offline, setData
						// just shows the toast and ends the refresh, and the page number stays as
						// it was.
						currentIndex = 1;
					}
					setData(str_key);
					
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					mIndex = 2;
					// Advanced before the request; setData undoes this if the device is offline or
					// the page yields nothing.
					currentIndex++;
					setData(str_key);
					
				}
				
			});
		 
			 // The initial load runs with mIndex still 0, so its result replaces l_top.
			 setData(str_key);
			 listview_focus_people.setAdapter(adapter);
			 // Replaces the listener set above, so the activity's own onItemClick is not the one
			 // that runs for rows.
			 listview_focus_people.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent();
					intent.setClass(NearTopicActivity.this, NeighborTopicsDetailsNewActivity.class);
					  Bundle b = new Bundle();
						// The position counts the inner ListView's header views, so subtracting
						// them gives the index into l_top; with one header, position 1 maps to
						// l_top[0].
						b.putString("topic_id", l_top.get(arg2 - listview_focus_people.getRefreshableView().getHeaderViewsCount()).getTopic_id());
						b.putString("show_type", String.valueOf(2));
						intent.putExtras(b);
						startActivity(intent);
					
				}});
			
	}

	private void setonclick() {
		imageview_back.setOnClickListener(this);
		textview_new_release.setOnClickListener(this);
		textview_classfication.setOnClickListener(this);
		textview_screening.setOnClickListener(this);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_new_release:
			initpopup();
			break;
		// Title bar back action: with isFirst set, closes this screen and opens MainActivity
		// instead of just returning.
		case R.id.ll_title_left_view:
			if (isFirst) {
				finish();
				startActivity(MainActivity.class);
			} else {
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	public void onScroll(int scrollY) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		
	}
	private void setData( final String key) {

		// Offline: report it, undo a pull-up's page increment and end the spinner without sending
		// a request.
		if (!NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
			if (mIndex == 2) {
				currentIndex--;
			}
			listview_focus_people.onRefreshComplete();
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0818");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("pageNo", currentIndex + "");
			params.put("type", String.valueOf(2));
		
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("searchKey",key);
			System.out.println("params============="+params.toString());
			AsyncHttpUtil.post("http://bbs.community.example/app/bbsTopic/searchTopicList.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);

							try {

								JSONObject obj = new JSONObject(arg1);

								String code = obj.optString("repCode", "");
								// Only repCode "00" updates the list; a missing code defaults to
								// an empty string and counts as an error.
								if (code.equalsIgnoreCase("00")) {

									List<TopiclistBean> list = FastJsonUtils.getObjectsList(obj.optString("topiclist", ""), TopiclistBean.class);
									if (list != null && list.size() != 0) {
										// First load and pull-down replace the rows; a pull-up
										// appends page currentIndex after them.
										if (mIndex == 0 || mIndex == 1) {
											l_top.clear();
											l_top.addAll(list);

										} else {
											l_top.addAll(list);
										}
									
									} else {
										// An empty page on pull-up means no more data; for
										// example, a pull-up to page 4 that returns nothing puts
										// currentIndex back to 3.
										if (mIndex == 2) {
											currentIndex--;
										}
										showToast("没有更多数据了");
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
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							if (mIndex == 2 && currentIndex > 1) {
								currentIndex--;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();

							// Runs after both success and failure, so the pull indicator always
							// stops here.
							listview_focus_people.onRefreshComplete();
							moreFlag = 0;

						}

					});
		}
	}

}
