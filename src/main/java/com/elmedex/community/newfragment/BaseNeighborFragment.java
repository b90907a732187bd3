/*
 * Shows one channel's neighbourhood posts, page by page, in a pull-to-refresh list. onCreateView
 * reads the channel id, name and type from the fragment arguments. It then wires the scroll and
 * refresh listeners and requests page one. Pulling down resets the page counter to 1, and pulling
 * up advances it; both then call getData. getData posts the page number with device, community and
 * user ids and appends the returned topics as maps to one shared list. The adapter is built from
 * that list on the first non-empty page and is only notified after that.
 */
package com.elmedex.community.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.elmedex.community.activity.R;
import com.elmedex.community.activity.YLXCommonActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.newadapter.NeighborBaseAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按频道显示邻里帖子列表的 Fragment，使用 PullToRefreshListView 支持上下拉刷新
 */
public class BaseNeighborFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	/**
	 * Channel id and type are sent with every request, while the name is only logged; each falls
	 * back to "1" when the argument is absent.
	 */
	private String bc_channel_id;
	private String bc_channel_name;
	private String type;
	private PullToRefreshListView pulltorefreshlistview_neighbor;
	private NeighborBaseAdapter adapter;
	/**
	 * Sent as pageNo. A load-more that fails or is rejected steps it back, so the next pull up
	 * asks for the same page again.
	 */
	private int mIndex = 1;//当前页，默认为1
	/**
	 * Only the value 2 matters to the response handlers: it lets them roll back mIndex after a
	 * failed load-more.
	 */
	private int moreFlag = 0;//第一次进入0，下拉刷新1，上拉加载2
	/**
	 * Never reassigned, so the list handed to the adapter stays the one that responses clear and
	 * fill.
	 */
	private List<HashMap<String, Object>> l_maps = new ArrayList<HashMap<String,Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_neighbor, null);
		// Must run before getData, because the request uses the channel id and type read here.
		getdatafromargument();
		Log.d("BaseNeighborFragment", "getData()");
		init(view);
		getData();
		return view;
	}
	private void getdatafromargument() {
		Bundle bundle = getArguments();
		bc_channel_id = bundle.getString("bc_channel_id","1");
		bc_channel_name = bundle.getString("bc_channel_name","1");
		type = bundle.getString("type","1");
		Log.d("BaseNeighborFragment", "getdatafromargument()===" + bc_channel_name);
	}
	/**
	 * 功能:初始化列表及其滚动、刷新监听器
	 * @param view 
	 */
	private void init(View view) {
		// A rebuilt view has a new list view, so the next successful non-empty response creates a
		// fresh adapter for it.
		adapter = null;//视图重建后重新创建并设置adapter
		pulltorefreshlistview_neighbor = (PullToRefreshListView) view.findViewById(R.id.pulltorefreshlistview_neighbor);
		pulltorefreshlistview_neighbor.setOnItemClickListener(BaseNeighborFragment.this);
		
		pulltorefreshlistview_neighbor.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					 /**手指拖动滚动时，将这值设为true*/
                    if (adapter != null) {
                        adapter.setScroll(true);
                    }
                    break;
				// Fling shares the idle branch, so only a finger drag marks the adapter as
				// scrolling.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					/**停止或惯性滑动时，将这值设为false*/
					if (adapter != null) {
						adapter.setScroll(false);
					}
					break;

				default:
					break;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int arg2, int arg3) {
			}
		});
		/**对PullToRefreshListView 添加上下拉刷新的监听器*/
		pulltorefreshlistview_neighbor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				//刷新前先清除adapter中的数据
				if (adapter != null) {
					adapter.notifyDataSetInvalidated();
				}
				// The page is reset and the old data cleared only when a network is up. Offline,
				// getData just shows a toast and the current rows stay.
				if (NetworkUtil.isWiFiAvailable(getActivity()) || NetworkUtil.isMobileAvailable(getActivity())) {
					mIndex = 1;//刷新的当前页为1
					l_maps.clear();
				}
				moreFlag = 1;//moreFlag为1表示是下拉刷新是第一页状态
				getData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				//加载更多时，当前页递增
				if (NetworkUtil.isWiFiAvailable(getActivity()) || NetworkUtil.isMobileAvailable(getActivity())) {
					mIndex++;
				}
				
				moreFlag = 2;//moreFlag为2表示是上拉加载更多状态
				getData();
				
			}
		});
		
	}

	/**
	 * 功能:获取数据 
	 */
	private void getData(){
		Log.d("BaseNeighborFragment", "getData()");
		// Either Wi-Fi or mobile data is enough to send the request.
		if (NetworkUtil.isWiFiAvailable(getActivity()) || NetworkUtil.isMobileAvailable(getActivity())) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0803");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("bbsChannelId", bc_channel_id);
			params.put("type", type);
			params.put("community",mApplication.getInstance().getBaseSharePreference().readCommunityId());
			// The page number is sent as a string, e.g. mIndex 3 becomes "3".
			params.put("pageNo", mIndex+"");
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			Log.d("BaseNeighborFragment", "params=======" + params.toString());
			AsyncHttpUtil.post("http://bbs.app.example/app/bbsTopic/getTopiclist.action", params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, String responseString) {
					super.onSuccess(statusCode, responseString);
					try {
						JSONObject obj = new JSONObject(responseString);
						Log.d("BaseNeighborFragment", obj.toString());
						Log.d("BaseNeighborFragment", obj.toString());
						// Success is repCode "00", matched without regard to case. A reply with no
						// repCode reads as "99" and takes the else branch.
						if (obj.optString("repCode", "99").equalsIgnoreCase("00")) {
							JSONArray array = obj.optJSONArray("topiclist");
							// An empty page changes nothing: no rows, no mode change and no page
							// rollback.
							if (array.length() > 0) {
								// Page one replaces the list contents, for the first load as well
								// as for a pull down.
								if (mIndex == 1) {
									l_maps.clear();
								}
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj_t = array.optJSONObject(i);
									// Every field is copied as a string, and a missing field
									// becomes "", so the adapter sees the same keys on every row.
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("community_id", obj_t.optString("community_id", ""));
									map.put("community_name", obj_t.optString("community_name", ""));
									map.put("distance", obj_t.optString("distance", ""));
									map.put("gender", obj_t.optString("gender", ""));
									map.put("imageList", obj_t.optString("imageList", ""));
									map.put("occur_address", obj_t.optString("occur_address", ""));
									map.put("praise_nums", obj_t.optString("praise_nums", ""));
									map.put("publish_time", obj_t.optString("publish_time", ""));
									map.put("reply_nums", obj_t.optString("reply_nums", ""));
									map.put("show_type", obj_t.optString("show_type", ""));
									map.put("thank_nums", obj_t.optString("thank_nums", ""));
									map.put("topic_content", obj_t.optString("topic_content", ""));
									map.put("topic_id", obj_t.optString("topic_id", ""));
									map.put("topic_type", obj_t.optString("topic_type", ""));
									map.put("user_avatar", obj_t.optString("user_avatar", ""));
									map.put("user_id", obj_t.optString("user_id", ""));
									map.put("user_name", obj_t.optString("user_name", ""));
									map.put("lay_trade_status", obj_t.optString("lay_trade_status", ""));
									map.put("Is_thank", obj_t.optString("Is_thank", ""));
									map.put("is_attention", obj_t.optString("is_attention", ""));
									map.put("is_praise", obj_t.optString("is_praise", ""));
									l_maps.add(map);
								}
								Log.d("BaseNeighborFragment", "l_maps的长度============" + l_maps.size());
								// Enables both pull directions once data exists, which makes
								// load-more available.
								pulltorefreshlistview_neighbor.setMode(PullToRefreshBase.Mode.BOTH);
								// The adapter is created only once per view. Later pages reach it
								// through the shared list and notifyDataSetChanged.
								if (adapter == null) {
									adapter = new NeighborBaseAdapter(getActivity(), l_maps);
									pulltorefreshlistview_neighbor.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							}
						} else if (moreFlag == 2 && mIndex > 1) {
							mIndex--;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (moreFlag == 2 && mIndex > 1) {
							mIndex--;
						}
					}
					
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after success or failure alike, so the refresh indicator is always
					// closed once a request ends.
					pulltorefreshlistview_neighbor.onRefreshComplete();
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Log.d("BaseNeighborFragment", "onFailure" + content);
					// A network failure on load-more also restores the previous page number.
					if (moreFlag == 2 && mIndex > 1) {
						mIndex--;
					}
				}
			});
			
			
		}
		else {
			// No request is sent here, so the indicator has to be closed by this branch itself.
			showToast("您的网络不可用！");
			pulltorefreshlistview_neighbor.onRefreshComplete();
		}
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public void OnViewClick(View v) {
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	  * 转到优惠活动促销信息页面
	  */
	public void goSalesPromotion(String id){
		Intent intent = new Intent(getActivity(), YLXCommonActivity.class);
		intent.putExtra(YLXCommonActivity.KEY, YLXCommonActivity.VALUE_INDEX_COME);
		intent.putExtra("EXTRA", id);
		startActivity(intent);
	}
}
