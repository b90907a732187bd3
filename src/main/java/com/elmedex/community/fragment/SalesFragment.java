/*
 * Shows a paged, pull-to-refresh list of promotion items for the community stored in shared
 * preferences. Each pull gesture adjusts the page counter mIndex and sets moreFlag, then calls
 * getData, which posts a request and either replaces or extends mList before handing it to the
 * adapter. Tapping a row opens either a web view or a detail screen, depending on the item's show
 * type. Two broadcast receivers refresh the title or reload the data, and onDestroyView
 * unregisters the reload receiver.
 */
package com.elmedex.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.elmedex.adapter.SalesAdapter;
import com.elmedex.community.activity.Classify1Activity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.SearchActivity;
import com.elmedex.community.activity.YLXCommonActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.CommonBean;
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

/**
 * 优惠促销
 * 
 */
public class SalesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private SalesAdapter adapter;

	private PullToRefreshListView mLv;

	/**
	 * Created on the first call to getInstance and returned by every later call.
	 */
	private static SalesFragment instance = null;

	private String title;

	/**
	 * Backing list shared by the refresh listener, the network callback and onItemClick, and
	 * passed to the adapter after each successful load.
	 */
	private List<CommonBean> mList = new ArrayList<CommonBean>();

	/**
	 * 列表加载页数
	 */
	private int mIndex = 1;

	private View mSearch;

	/**
	 * Records what triggered the last load: 0 for the first load, 1 for pull-down and 2 for
	 * pull-up. It picks which toast may appear and whether a failed request rolls back mIndex.
	 */
	private int moreFlag = 0;

	private Button more;

	/**
	 * 获取当前类的实例
	 * 
	 * @return instance
	 */
	public static SalesFragment getInstance() {
		// The second null check inside the lock stops two threads that both passed the first check
		// from creating separate instances.
		if (instance == null) {
			synchronized (SalesFragment.class) {
				if (instance == null) {
					instance = new SalesFragment();
				}
			}
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_sales, null);
		setTitle(mApplication.getInstance().getBaseSharePreference()
				.readCommunityName());
		initView(view);
		getData();
		return view;
	}

	private void getData() {
		if (!NetworkUtil.isWiFiAvailable(getActivity())
				&& !NetworkUtil.isMobileAvailable(getActivity())) {
			// Ends the refresh animation here because no request is sent, so onFinish will never
			// run to end it.
			mLv.onRefreshComplete();
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0500");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			// Sends the current page number as a string, so 1 asks for the first page.
			params.put("page", mIndex + "");
			AsyncHttpUtil.post("http://app.example/app/activity/getActivity.action", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int content, String json) {
							super.onSuccess(content, json);
							try {
								JSONObject obj = new JSONObject(json);
								List<CommonBean> list = FastJsonUtils
										.getObjectsList(
												obj.getString("listData"),
												CommonBean.class);
								// If the list fails to parse to a non-null value, mList and the
								// adapter keep their current contents.
								if (list != null) {
									// Page 1 replaces the list. The empty-result toast appears
									// only after a pull-down (moreFlag 1), so the first load stays
									// silent.
									if (mIndex == 1) {
										mList.clear();
										mList.addAll(list);
										if (list.size() == 0
												&& mList.size() == 0
												&& moreFlag == 1) {
											showToast("您还没有数据！");
										}
									} else {
										// Later pages are appended at the end. An empty page after
										// a pull-up, with items already shown, means the end of
										// the list was reached.
										mList.addAll(mList.size(), list);
										if (list.size() == 0
												&& mList.size() != 0
												&& moreFlag == 2) {
											showToast("没有更多活动了！");
										}
									}
									adapter.setData(mList);
								}
								setTitle(mApplication.getInstance()
										.getBaseSharePreference()
										.readCommunityName());
							} catch (JSONException e) {
								e.printStackTrace();
								// Undoes the increment from a failed pull-up so the next pull-up
								// asks for the same page again. For example, if page 3 fails,
								// mIndex drops back to 2 and the next pull-up requests 3.
								if (moreFlag == 2 && mIndex > 1) {
									mIndex--;
								}
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							if (moreFlag == 2 && mIndex > 1) {
								mIndex--;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after both success and failure, so the pull indicator is always
							// reset once a request ends.
							mLv.onRefreshComplete();
						}
					});
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one higher than mList indexes, so row 1 maps to mList.get(0). Items
		// with show type "2" open their link in a web view, and every other type opens the detail
		// screen by id.
		if (mList.get(position - 1).getShowType().equals("2")) {
			Intent intent = new Intent(getActivity(), SYWCommonWebView.class);
			intent.putExtra("link", mList.get(position - 1).getPaLink());
			intent.putExtra("title", mList.get(position - 1)
					.getPaActivityName());
			startActivity(intent);
		} else {
			goSalesPromotion(mList.get(position - 1).getPaId());
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initView(View view) {
		mLv = (PullToRefreshListView) view.findViewById(R.id.sales_lv);
		mLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Only a finger-driven scroll tells the adapter it is scrolling. Both idle and
				// fling set the flag to false.
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 是当屏幕停止滚动时为0；
					adapter.setScroll(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 滚动时为1；即是手指还在屏幕上,pullToRefreshListView还在滚动
					adapter.setScroll(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// 是但用户由于之前划动屏幕并抬起手指,视图还在移动；
					adapter.setScroll(false);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// Turns on both pull-down, which reloads page 1, and pull-up, which loads the next page.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mSearch = view.findViewById(R.id.search_text);
		mSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(SearchActivity.class);
			}
		});
		adapter = new SalesAdapter();
		mLv.setAdapter(adapter);
		mLv.setOnItemClickListener(this);
		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				adapter.notifyDataSetInvalidated();
				if (NetworkUtil.isWiFiAvailable(getActivity())
						|| NetworkUtil.isMobileAvailable(getActivity())) {
					// The page is reset and the list cleared only when a network is available.
					// Otherwise getData just shows the offline toast and the current rows stay.
					mIndex = 1;
					mList.clear();
				}
				moreFlag = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (NetworkUtil.isWiFiAvailable(getActivity())
						|| NetworkUtil.isMobileAvailable(getActivity())) {
					// Advances the page only when a request will actually be sent, so an offline
					// pull-up does not skip a page.
					mIndex++;
				}
				moreFlag = 2;
				getData();
			}
		});
		mLv.setAdapter(adapter);
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Registers the title receiver and the reload receiver with the host activity.
		registerRe();

		myBroadRe();

		getActivity().unregisterReceiver(re);
		setViewClick(R.id.search_classify1_btn);
		setViewClick(R.id.search_ll);

	}

	/**
	 * Receiver for broadcasts with action "name", which re-read the community name into the title.
	 */
	ReSales re = new ReSales();

	private myBroadcastReceiver myRe;

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.search_classify1_btn:
			startActivity(Classify1Activity.class);
			break;

		default:
			break;
		}
	}

	public class ReSales extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("name")) {
				title = mApplication.getInstance().getBaseSharePreference()
						.readCommunityName();
				setTitle(title);
			}

		}
	}

	// 收到广播后重新加载数据
	public class myBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads using the current mIndex and moreFlag, so after a pull-up it requests that
			// same page again and appends it.
			getData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Clears the field after unregistering so a repeated call does not unregister the same
		// receiver twice.
		if (myRe != null) {
			getActivity().unregisterReceiver(myRe);
			myRe = null;
		}
		super.onDestroyView();
	}

	private void registerRe() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("name");
		getActivity().registerReceiver(re, intent);

	}

	private void myBroadRe() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("canglaoshi");
		myRe = new myBroadcastReceiver();
		getActivity().registerReceiver(myRe, intent);
	}

	/**
	 * Passes the item id under "EXTRA", together with the YLXCommonActivity key and value that
	 * mark where the screen was opened from.
	 */
	public void goSalesPromotion(String id) {
		Intent intent = new Intent(getActivity(), YLXCommonActivity.class);
		intent.putExtra(YLXCommonActivity.KEY, YLXCommonActivity.VALUE_INDEX_COME);
		intent.putExtra("EXTRA", id);
		startActivity(intent);
	}

}
