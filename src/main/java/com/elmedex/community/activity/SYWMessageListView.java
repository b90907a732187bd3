/*
 * Shows the signed-in user's notices in a pull-to-refresh list. It fetches them page by page from
 * a notice endpoint and appends each page to one list that the adapter displays. Pull-down resets
 * to page 1 and clears the list; pull-up asks for the next page and rolls the page counter back if
 * that request fails. Tapping a row sends a mark-as-read request for that notice and opens a
 * screen chosen by the notice's type string. Both requests are asynchronous, and their callbacks
 * update list, currentIndex and the views on the main thread's handler.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.adapter.SywMessageListViewAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_MessageListBean;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.NeighborMessageListActivity;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SYWMessageListView extends BaseActivity implements SywMessageListViewAdapter.onItemClickListener {
	private SywMessageListViewAdapter adapter;
	private PullToRefreshListView listview;
	private TextView tv_nodata_msgList_me;
	private ImageView left_return;
	/**
	 * Page number of the most recent request, starting at 1; shared by the refresh handlers and
	 * the getData callbacks.
	 */
	private int currentIndex = 1;
	/**
	 * Holds every row received since the last pull-down refresh; this list is given to the adapter
	 * and indexed by jumping, so its order must match the displayed rows.
	 */
	private List<SYW_MessageListBean> list = new ArrayList<SYW_MessageListBean>();
	@Override
	public int getLayout() {
		return R.layout.syw_message_listview;
	}
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		left_return=(ImageView) findViewById(R.id.left_return_btnssss);
		left_return.setOnClickListener(this);
		
		listview = (PullToRefreshListView) findViewById(R.id.message_listview);
		tv_nodata_msgList_me=(TextView) findViewById(R.id.tv_nodata_msgList_me);
		
		// BOTH turns on pull-down and pull-up, which go to the two listener methods below.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				onRefresh();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is advanced before the request is sent; if that request fails,
				// getData's callbacks step it back so the next pull-up asks for the same page
				// again.
				currentIndex ++;
				getData(mApplication.getInstance().getBaseSharePreference().readUserId(), currentIndex);
			}
		});
		// First load on creation, for page 1.
		getData(mApplication.getInstance().getBaseSharePreference().readUserId(), currentIndex);
	}
	@Override
	public void OnViewClick(View v) {// 页面的暂时只有返回按钮
		switch (v.getId()) {
		// 返回按钮
		case R.id.left_return_btnssss:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Posts one page request and, on a parsable reply, appends the page's rows to list. The
	 * adapter is created on the first non-empty page and only notified after that.
	 */
	private void getData(String user, int count) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0116");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		// The page number is sent as decimal text, e.g. count 3 becomes "3".
		params.put("page", new StringBuilder(String.valueOf(count)).toString());
		params.put("sign", "");
		AsyncHttpUtil.post("http://app2.community.example/app/notic/getNotic.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.d("消息的数据",content);
				JSONObject jo;
				try {
					jo = new JSONObject(content);
					String listData = jo.getString("listData");// 数据
					List<SYW_MessageListBean> ret = FastJsonUtils.getObjectsList(listData, SYW_MessageListBean.class);
					// A non-empty page is added after the earlier ones, so pull-up grows the list
					// instead of replacing it.
					if (ret != null && ret.size() != 0) {
						list.addAll(ret);
							tv_nodata_msgList_me.setVisibility(View.INVISIBLE);
							if (adapter == null) {
								adapter = new SywMessageListViewAdapter(list,SYWMessageListView.this);
								listview.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();
							// 条目的监听事件
							adapter.setOnItemClick(SYWMessageListView.this);
						}
					// The no-data text appears only when the server returns an empty array and
					// nothing was loaded before; an empty later page leaves the existing rows in
					// place.
					if(ret !=null&&ret.size()==0&&list.size()==0){
						tv_nodata_msgList_me.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Rolls back only a later page that is still the latest request. For example,
					// count 3 with currentIndex 3 becomes 2. If a newer pull has already changed
					// currentIndex, it is left alone.
					if (count > 1 && currentIndex == count) {
						currentIndex--;
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Same rollback rule as for a reply that cannot be parsed.
				if (count > 1 && currentIndex == count) {
					currentIndex--;
				}
			}
			
			@Override
			public void onFinish() {
				// onFinish runs after either success or failure, so the refresh indicator stops in
				// both cases.
				super.onFinish();
				// 当请求结束后需要关闭刷新的状态
				listview.onRefreshComplete();
			}
		});
	}
	// 刷新
	private void onRefresh() {
		if (list != null && this != null) {
			// Resetting to page 1 and emptying the list before the request means the reply
			// replaces everything shown; notifyDataSetInvalidated clears the rows while the reload
			// is pending.
			currentIndex = 1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetInvalidated();
			}
			getData(mApplication.getInstance().getBaseSharePreference().readUserId(), currentIndex);
		}
	}
	/**
	 * 已读请求
	 */
	private void readdata(String noticeid) {
		// Tells the server that the notice with this userNoticId has been read. The reply is only
		// logged, and the local row is not changed.
		RequestParams params = new RequestParams();
		params.put("reqCode", "0117");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("userNoticId", noticeid);
		params.put("sign", "");
		AsyncHttpUtil.post("http://app2.community.example/app/memberNotic/readNotic.action", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.d("消息的数据",content);
				JSONObject jo;
				try {
					jo = new JSONObject(content);
					String repCode = jo.getString("repCode");
					// A repCode of "00", compared without case, is logged as success; any other
					// code is ignored.
					if(repCode.equalsIgnoreCase("00")){
						Log.d("readdata（）", "阅读成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	/**
	 * Called by the adapter with the tapped row's position. It first sends the read request for
	 * that notice, then picks a screen from the row's type. Type 1 opens the system message
	 * screen. Types 2 and 3 open the web view with the row's link. Types 8, 10 and 11 open topic
	 * details. Type 9 opens idle-item details. Types 12 and 13 open activity details. Type 14
	 * opens the message list. For any other type, only the read request is sent.
	 */
	@Override
	public void jumping(int position) {
		// The read request is sent before any type check, so it also goes out for types that open
		// no screen.
		readdata(list.get(position).getUserNoticId());
		if(list.get(position).getType().equals("1")){
			Intent intent=new Intent(this, SystemMessageActivity.class);
			intent.putExtra("userNoticId", list.get(position).getUserNoticId());
			// The system message and web view screens get the notice id and the current user id
			// instead of jumpValue.
			intent.putExtra("user",mApplication.getInstance().getBaseSharePreference().readUserId());
			startActivity(intent);
		}else if(list.get(position).getType().equals("2")){
			Intent intent=new Intent(this, MessageWebviewActivity.class);
			intent.putExtra("link", list.get(position).getLink());
			intent.putExtra("userNoticId", list.get(position).getUserNoticId());
			intent.putExtra("user",mApplication.getInstance().getBaseSharePreference().readUserId());
			startActivity(intent);
		}else if(list.get(position).getType().equals("3")){
			Intent intent=new Intent(this, MessageWebviewActivity.class);
			intent.putExtra("link", list.get(position).getLink());
			intent.putExtra("userNoticId", list.get(position).getUserNoticId());
			intent.putExtra("user",mApplication.getInstance().getBaseSharePreference().readUserId());
			startActivity(intent);
		}else if(list.get(position).getType().equals("8")){
			Intent intent = new Intent();
			intent.setClass(this, NeighborTopicsDetailsNewActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("topic_id",list.get(position).getJumpValue());
			// Topic details get jumpValue as topic_id; type 8 passes topic_type "1", while types
			// 10 and 11 pass "2".
			bundle.putString("topic_type","1");
			intent.putExtras(bundle);
			startActivity(intent);
		}else if(list.get(position).getType().equals("9")){//闲置
			Intent intent = new Intent();
			intent.setClass(this, NeighboridleDetailsNewActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("topic_id",list.get(position).getJumpValue());
			intent.putExtras(bundle);
			startActivity(intent);
		}else if(list.get(position).getType().equals("10")){
			Intent intent = new Intent();
			intent.setClass(this, NeighborTopicsDetailsNewActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("topic_id",list.get(position).getJumpValue());
			bundle.putString("topic_type","2");
			intent.putExtras(bundle);
			startActivity(intent);
		}else if(list.get(position).getType().equals("11")){
			Intent intent = new Intent();
			intent.setClass(this, NeighborTopicsDetailsNewActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("topic_id",list.get(position).getJumpValue());
			bundle.putString("topic_type","2");
			intent.putExtras(bundle);
			startActivity(intent);
		}else if(list.get(position).getType().equals("12")){
			Intent intent = new Intent();
			intent.setClass(this, FoundActDetailsActivity.class);
			Bundle bundle=new Bundle();
			// Types 12 and 13 both pass jumpValue as activity_id to the same details screen.
			bundle.putString("activity_id",list.get(position).getJumpValue());
			intent.putExtras(bundle);
			startActivity(intent);
		}else if(list.get(position).getType().equals("13")){
			Intent intent = new Intent();
			intent.setClass(this, FoundActDetailsActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("activity_id",list.get(position).getJumpValue());
			intent.putExtras(bundle);
			startActivity(intent);
		}else if(list.get(position).getType().equals("14")){
			Intent intent = new Intent();
			intent.setClass(this,NeighborMessageListActivity.class);
			Bundle bundle=new Bundle();
			// For type 14, jumpValue is passed as passive_user, not as a topic or activity id.
			bundle.putString("passive_user",list.get(position).getJumpValue());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
}
