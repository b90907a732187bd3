/*
 * Shows a paged list of the user's orders, fetched from the order-list endpoint with orderType
 * "3", and runs the action the user picks on a row. The fields pageIndex, moreFlag and list are
 * shared by every request. They are reset on resume, on pull-down and after a confirm or delete
 * succeeds, and getData merges each response page into list before handing it to the adapter. The
 * adapter calls back with a row position and an action code, which btnSelect routes either to a
 * server post or to another activity. Detail screens open for result with request code 1, so a
 * returned id can be dropped from the list.
 */
package com.elmedex.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmedex.adapter.YLX_MyOrderAdapter;
import com.elmedex.community.activity.DealSuccessDetailsActivity;
import com.elmedex.community.activity.DeliveryActivity;
import com.elmedex.community.activity.GroupNewYLX_CashierDesk;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWCancOrderActicity;
import com.elmedex.community.activity.SYWCommonWebView;
import com.elmedex.community.activity.YLXMyOrder;
import com.elmedex.community.activity.YLX_CashierDesk;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.SYW_MyOrderBean;
import com.elmedex.community.newactivity.GroupMainActivity;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered on the adapter after every loaded page, so the adapter's row buttons and clicks
 * arrive here as positions into list.
 */
public class YLX_MyOrder_Daishouhuo extends BaseFragment implements com.elmedex.adapter.YLX_MyOrderAdapter.onCangLaoShiListener{

	private View view;
	private PullToRefreshListView mListView;
	private YLX_MyOrderAdapter adapter;
	/**
	 * Sent as the "page" parameter. Pull-up raises it before fetching, and a failed pull-up lowers
	 * it back by one.
	 */
	private int pageIndex = 1;//列表页数
	/**
	 * Set to 1 for a reset or first-page load and 2 for a pull-up load. Only 2 enables the
	 * no-more-data toast and the page rollback.
	 */
	private int moreFlag;
	/**
	 * Rows shown by the adapter. Every position the adapter reports is an index into this list, so
	 * it must match what the adapter displays.
	 */
	private List<SYW_MyOrderBean> list = new LinkedList<>();
	private static YLX_MyOrder_Daishouhuo instance;
	private TextView tv_nodata;
	/**
	 * Lazily creates one shared instance on the first call, and later calls return that same
	 * object.
	 */
	public static YLX_MyOrder_Daishouhuo getInstance(){
		if(null == instance){ 
			synchronized (YLX_MyOrder_Daishouhuo.class) {
				instance = new YLX_MyOrder_Daishouhuo();
			}
		}
		return instance;
	}

	public YLX_MyOrder_Daishouhuo(){
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every return to the fragment reloads from page 1. The page-1 branch of the response
		// replaces list rather than appending to it.
		pageIndex = 1;
		moreFlag = 1;
		getData();
	}
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ylx_fragment_myorder, null);
		return view;
	}

	@Override
	public void OnViewClick(View v) {
		

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// Looks the views up through getView(), which is the layout inflated in onCreateView.
		mListView = (PullToRefreshListView) getView().findViewById(R.id.listview);
		tv_nodata = (TextView)getView().findViewById(R.id.tv_nodata);
		// BOTH turns on pull-down (reload) and pull-up (next page).
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(mListView);
		adapter = new YLX_MyOrderAdapter(getActivity());
		list.clear();
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				adapter.notifyDataSetInvalidated();
				// Pull-down starts over: page 1, empty list, moreFlag 1.
				pageIndex = 1;
				list.clear();
				moreFlag = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// For example, with pages 1 and 2 loaded, this requests page 3. If that call
				// fails, pageIndex goes back to 2, so the next pull-up asks for page 3 again.
				pageIndex ++;
				adapter.notifyDataSetChanged();
				moreFlag = 2;
				getData();
			}
		});
		mListView.setAdapter(adapter);
	}
	
	/**
	 * Adapter callback. It forwards to the same dispatcher as leftGoOperate.
	 */
	public void goOperate(int position ,int type) {
		btnSelect(position, type);
	}

	public void goListviewDetail(int position) {//代收货的点击事件
		Intent intent=new Intent(getActivity(),DealSuccessDetailsActivity.class);
		intent.putExtra("orderId", list.get(position).getOrderId());
		// Request code 1 is what onActivityResult checks to remove a row returned from the detail
		// screen.
		startActivityForResult(intent, 1);
	}

	public void onItemDetailClick(int position) {
		Intent intent = new Intent(getActivity(),DealSuccessDetailsActivity.class);
		intent.putExtra("orderId", list.get(position).getOrderId());
		startActivityForResult(intent, 1);
	}

	/**
	 * Posts the list request for the current pageIndex. The handler replaces list for page 1 and
	 * appends to it for later pages, toggles the empty-state text, and always ends the
	 * pull-to-refresh animation in onFinish.
	 */
	private void getData() {
		RequestParams params  = new RequestParams();
		params.put("reqCode", "0409");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("orderType", "3");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		params.put("page", String.valueOf(pageIndex));
		AsyncHttpUtil.post("http://app.example/app/order/getUserOrderList.action", 
				params, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(response);
						try {
							JSONObject obj = new JSONObject(response);
							String jsonArray = obj.getString("listData");
							List<SYW_MyOrderBean> objects = FastJsonUtils.getObjectsList(jsonArray, SYW_MyOrderBean.class);
							// A null parse result leaves list and the adapter untouched, and
							// onFinish still stops the refresh spinner.
							if(objects != null){
								if(pageIndex == 1){
									list.clear();
									list.addAll(objects);
									// After the clear and addAll, list holds exactly this page.
									// The empty text therefore shows only when page 1 came back
									// with zero orders.
									if(objects.size() == 0 && list.size() == 0){
										tv_nodata.setVisibility(View.VISIBLE);
									}else{
										tv_nodata.setVisibility(View.INVISIBLE);
									}
								}else{
									list.addAll(list.size(), objects);	
									// The toast shows only for a pull-up whose page came back
									// empty while earlier rows remain.
									if(objects.size() == 0 && list.size() != 0 && moreFlag == 2){
										showToast("没有更多数据了！");

									}
								}
								// The listener and the list are handed to the adapter again after
								// each page, so the adapter always sees the current list object.
								adapter.setOnCangLaoShiListener(YLX_MyOrder_Daishouhuo.this);
								adapter.setData(list);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A response without a listData key or with malformed JSON is handled
							// like a failed pull-up, undoing the page increment.
							if (moreFlag == 2 && pageIndex > 1) {
								pageIndex--;
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (moreFlag == 2 && pageIndex > 1) {
							pageIndex--;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs for both success and failure, so the refresh indicator is
						// always released.
						mListView.onRefreshComplete();
					}

				});
	}

	public void leftGoOperate(int position,int type) {
		btnSelect(position, type);
	}

	/**
	 * 详情返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 (Activity.RESULT_CANCELED) or a missing Intent leaves the list as it
		// is.
		if(resultCode == 0){
			return;
		}else if(data == null){
			return; 
		}
		switch(requestCode){
		case 1:
			switch(resultCode){
			// Result code 2 carries the id of an order that changed on the detail screen. Rows
			// whose orderId equals that id are removed and the adapter is refreshed.
			case 2:
				String string = data.getStringExtra("id");
				for(int i = 0;i<list.size();i++){
					if(string.equals(list.get(i).getOrderId())){
						list.remove(i);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}	
	
	/** 再次购买 */
	private void buyAgain(String orderId) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0408");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user",  mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("orderId", orderId);
		params.put("sign", "");
		AsyncHttpUtil.post("http://app.example/app/order/buyAgain.action", params,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				// The response can arrive after the fragment has left its activity. In that case
				// there is nothing to navigate from, so it is ignored.
				if(getActivity() == null){
					return;
				}
				try {
					JSONObject obj = new JSONObject(response);
					if(obj.getString("repCode").equals("00")){	
						Intent intent = new Intent(getActivity(),MainActivity.class);
						intent.putExtra("flag", "goods2frg");
						// CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity below
						// this screen instead of stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);	
						// Assumes the host activity is YLXMyOrder, which is closed once
						// MainActivity is launched.
						YLXMyOrder frg =  (YLXMyOrder)getActivity();
						frg.finish();
					}else{
						showToast(obj.getString("repMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * Maps the adapter's action codes: 1 confirm receipt, 2 review page, 3 payment, 4 reorder, 6
	 * cancel screen, 7 delete, 8 delivery screen. Any other code does nothing.
	 */
	private void btnSelect(int position, int type){
		switch(type){
		case 1:
			recGoods(position);
			break;
		case 2:
			toOrderComment(position);
			break;
		case 3:
			toPay(position);
			break;
		case 4:
		// Orders with orderType "4" open GroupMainActivity instead of posting a reorder.
		if(list.get(position).getOrderType().equals("4")){
			startActivity(GroupMainActivity.class);
		}else{
			buyAgain(position);
		}
			break;
		case 6:
			CancleOrder(position);
			break;
		case 7:
			deleteOrder(position);
			break;
		case 8:
			wuLiu(position);
			break;
		}
	}

	/**
	 * Posts the confirm-receipt request for the row's order. On repCode "00" it shows repMsg and
	 * reloads from page 1, since the confirmed order's row changes; otherwise it only shows
	 * repMsg.
	 */
	private void recGoods(int position) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0405");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("orderId", list.get(position).getOrderId());
		params.put("sign", "");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		AsyncHttpUtil.post("http://app.example/app/order/confirmOrder.action", params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				try {
					JSONObject obj = new JSONObject(response);
					if(obj.getString("repCode").equals("00")){
						showToast("确认收货"+obj.getString("repMsg"));  
						pageIndex = 1;
						// The list is cleared and the adapter notified before the reload, so stale
						// rows are not clickable while the request is pending.
						list.clear();
						adapter.notifyDataSetChanged();
						moreFlag = 1;
						getData();
					}else{
						showToast("确认收货"+obj.getString("repMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}

		});

	}
	
	private void toOrderComment(int position) {
		// Builds the review page URL with the device id and order id as query parameters and opens
		// it in the in-app web view.
		String url = "http://app.example/app/order/toOrderComment_login.action?reqCode=0422&device="+SystemUtil.getIMEI(getActivity())+"&deviceType=android&orderId="+list.get(position).getOrderId();
		Intent intent = new Intent(getActivity(),SYWCommonWebView.class);
		
		intent.putExtra("link", url);
		intent.putExtra("title", "订单评价");
		startActivity(intent);
	}
	
	private void toPay(int position) {
		Intent intent = new Intent();
		// Orders with orderType "4" use the group cashier desk, and all other order types use the
		// regular one.
		if(list.get(position).getOrderType().equals("4")){
			intent.setClass(getActivity(), GroupNewYLX_CashierDesk.class);	
		}else{
			intent.setClass(getActivity(), YLX_CashierDesk.class);
		}
		intent.putExtra("orderId", list.get(position).getOrderId());
		startActivity(intent);
	}
	
	/**
	 * Same request and navigation as buyAgain(String), but reads the order id from the row at
	 * position.
	 */
	private void buyAgain(int position) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0408");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("orderId", list.get(position).getOrderId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://app.example/app/order/buyAgain.action", params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				if(getActivity() == null){
					return;
				}
				try {
					JSONObject obj = new JSONObject(response);
					if(obj.getString("repCode").equals("00")){
						Intent intent = new Intent(getActivity(),MainActivity.class);
						intent.putExtra("flag", "goods2frg");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						YLXMyOrder frg =  (YLXMyOrder)getActivity();
						frg.finish();
					}else{
						showToast(obj.getString("repMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void CancleOrder(int position) {
		Intent intent = new Intent(getActivity(),SYWCancOrderActicity.class);
		// Uses the extra key "OrderId" with a capital O, unlike the "orderId" key passed to the
		// detail and cashier screens.
		intent.putExtra("OrderId", list.get(position).getOrderId());
		startActivity(intent);
	}
	
	private void deleteOrder(int position) {
		// The row is read from list only when the user confirms, so the id comes from whatever
		// list holds at that moment.
		showAlertDialog("确定删除么?",new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DelectOrder(list.get(position).getOrderId());
			}
		});
	}

	/**
	 * Posts the delete request. Any successful HTTP response reloads from page 1 without reading
	 * repCode.
	 */
	private void DelectOrder(String orderId) {
		RequestParams params = new RequestParams();
		params.put("reqCode", "0407");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("orderId", orderId);
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://app.example/app/order/delOrder.action", params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				pageIndex = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				moreFlag = 1;
				getData();
			}
		});
	}
	
	/**
	 * Opens the delivery screen for the row's order, again under the "OrderId" key.
	 */
	private void wuLiu(int position ) {
		Intent intent = new Intent(getActivity(),DeliveryActivity.class);
		intent.putExtra("OrderId", list.get(position).getOrderId());
		startActivity(intent);
	}
}
