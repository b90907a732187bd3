/*
 * Builds the activity discovery screen: a banner slider, a grid of activity types and a paged list
 * of recommended activities, all inside one pull-to-refresh scroll view. OnActCreate sets up the
 * title bar, finds the views, attaches the adapters and fires three separate requests (setLunBo,
 * setDataGrid, setDataList). Each response fills one of three backing lists, and the click
 * callbacks read those same lists by position to build the intent for the next screen. Paging
 * state is shared between the refresh listener and the list response handler through page and
 * flag, where flag marks whether the current load came from a pull-up.
 */
package com.elmedex.community.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmedex.community.activity.Classify2Activity;
import com.elmedex.community.activity.FreshActivity;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.MessageWebviewActivity1;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.activity.TimeSalesActivity;
import com.elmedex.community.activity.YLXCommonActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.bean.FoundTopnewsBean;
import com.elmedex.community.newactivity.FoundActDetailsActivity;
import com.elmedex.community.newactivity.FoundActListActivity;
import com.elmedex.community.newactivity.FoundActPublishActivity;
import com.elmedex.community.newadapter.FoundGridAdapter;
import com.elmedex.community.newadapter.FoundListAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyGridView;
import com.elmedex.community.view.MyListView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, FoundGridAdapter.OnMyClickListener,com.elmedex.community.newadapter.FoundListAdapter.OnMyListClickListener {
	/**头部Slider*/
	private SliderLayout slider;
	/**下拉刷新*/
	private PullToRefreshScrollView pullScrollView;
	/**分类GridView*/
	private MyGridView mGridview;
	/**列表*/
	private MyListView mListview;
	
	private FoundGridAdapter gridAdapter;
	private FoundListAdapter listAdapter;
	
	/**
	 * Last page requested by a pull-up. setDataList takes its own page argument, so its handlers
	 * change this field through FoundFragment.this.
	 */
	private int page = 1;
	/**
	 * True while the latest list load came from a pull-up; it decides whether an empty result
	 * shows a toast and whether failures step page back.
	 */
	private boolean flag;
	
	
	/**轮播数据*/
	private final List<CommonBean> mSlider_list = new ArrayList<CommonBean>();
	/**筛选数据*/
	private final List<FoundTopnewsBean> mGrid_list = new ArrayList<FoundTopnewsBean>();
	/**列表数据*/
	private final List<FoundTopnewsBean> mList_list = new ArrayList<FoundTopnewsBean>();
	/**
	 * Last activity-type list parsed by setDataGrid; its items are copied into mGrid_list.
	 */
	List<FoundTopnewsBean> objectsFound;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		final View view = inflater.inflate(R.layout.fragmengt_found, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * All setup here goes through getView(), so it relies on the view from onCreateView already
	 * existing.
	 */
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("\u9644\u8fd1\u7684\u6d3b\u52a8");
		setRightText("\u53d1\u5e03");
		setRightTextColor("#23a8f5");
		setRightViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored user id of "0" is treated as not logged in, so the user is sent to
				// login instead of the publish screen.
				if (mApplication.getInstance().getBaseSharePreference().readUserId().equals("0")) {
					startActivity(LoginActivity.class);
				} else{
					startActivity(FoundActPublishActivity.class);
				}
			}
		}); 
		
		slider = (SliderLayout) getView().findViewById(R.id.found_slider);
		slider.setFocusable(true);
		slider.requestFocus();
		slider.setFocusableInTouchMode(true);
		
		pullScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.pull_scroll);
		pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(pullScrollView);
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down resets to page 1 and empties the list first, because the list response
				// handler only ever appends.
				flag = false;
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					page = 1;
					mList_list.clear();
					listAdapter.notifyDataSetChanged();
				}
				setDataList(1);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up increments page only when online; setDataList then sends the new value,
				// so page 2 becomes a request for page 3.
				flag = true;
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					page = page+1;
				}
				setDataList(page);
			}
			
		});
		
		mGridview = (MyGridView) getView().findViewById(R.id.found_gridview);
		gridAdapter = new FoundGridAdapter(getActivity());
		gridAdapter.OnMyClickListener(this);
		mGridview.setAdapter(gridAdapter); 
		
		mListview = (MyListView) getView().findViewById(R.id.found_listview);
		listAdapter = new FoundListAdapter(getActivity());
		listAdapter.OnMyListClickListener(this);
		mListview.setAdapter(listAdapter);
		
		setLunBo();
		setDataGrid();
		
		// Cleared before the first load for the same reason as in pull-down: list responses are
		// appended.
		mList_list.clear();
		setDataList(1);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.found_slider://轮播
			
			break;
		case R.id.found_gridview://分类
			
			break;
		default:
			break;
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
	public void onSliderClick(BaseSliderView slider) {
		// setSlider stored this index in each slide's bundle, and it matches the slide's position
		// in mSlider_list.
		int position=slider.getBundle().getInt("position");
		CommonBean bean = mSlider_list.get(position);
		Intent intent;
		String type = bean.getType();
		String goodsType = bean.getGoodsType();
		// type must be a numeric string, or parseInt throws. For example, type "4" with link "12"
		// opens Classify2Activity with categoryType "2" and gcId "12"; values outside 1 to 8 do
		// nothing.
		switch (Integer.parseInt(type)) {
		case 1:
			intent = new Intent(getActivity(), TimeSalesActivity.class);
			intent.putExtra("activityId", bean.getLink());
			startActivity(intent);
			break;
		case 2:
			startActivity(FreshActivity.class);
			break;
		case 3://分类一级产品
			// 一级分类
			intent = new Intent(getActivity(), Classify2Activity.class);
			intent.putExtra("categoryType", "1");
			intent.putExtra("gcId",bean.getLink());
			startActivity(intent);
			break;
		case 4://分类二级产品
			intent = new Intent(getActivity(), Classify2Activity.class);
			intent.putExtra("categoryType", "2");
			intent.putExtra("gcId", bean.getLink());
			startActivity(intent);
			break;
		case 5:
			// Only goodsType "1" opens the plain goods page; any other value opens the set meal
			// page with the same goodsId and shopId.
			if (goodsType.equals("1")) {
				intent = new Intent(getActivity(), GoodsDetails_me.class);
				intent.putExtra("goodsId", bean.getLink());
				intent.putExtra("shopId", bean.getShopId());
				startActivity(intent);
			}else {
				intent = new Intent(getActivity(), SetMealDetailsActivity.class);
				intent.putExtra("goodsId", bean.getLink());
				intent.putExtra("shopId", bean.getShopId());
				startActivity(intent);
			}
			break;
		case 6:
			goSalesPromotion(bean.getLink());
			break;
		case 7:
			Intent intent_delivery = new Intent();
			// Case 7 starts no screen; it only sends a broadcast with this action to any receiver
			// registered for it.
			intent_delivery.setAction("yyyy");
			getActivity().sendBroadcast(intent_delivery);
			break;
		case 8://跳轉到h5
			Intent intent1 = new Intent(getActivity(), MessageWebviewActivity1.class);
			intent1.putExtra("link",bean.getLink());
			startActivity(intent1);
			break;
		default:
			break;
		}
	};
	
	private void setSlider(){
		// With an empty list the old slides stay in place; otherwise every slide is removed and
		// rebuilt, so slide indexes stay aligned with mSlider_list.
		if (mSlider_list != null && mSlider_list.size() >0 ) {
			slider.removeAllSliders();
			for (int i = 0; i < mSlider_list.size(); i++) {
				DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
				defaultSliderView.image(mSlider_list.get(i).getCover())
				.setOnSliderClickListener(this);
				// Stores the slide index that onSliderClick reads back.
				defaultSliderView.bundle(new Bundle()).getBundle().putInt("position", i);
				slider.addSlider(defaultSliderView);
			}
			slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
	}
	/**
	 * 营销促销网页
	 */
	public void goSalesPromotion(String activityId){
		Intent intent=new Intent(getActivity(), YLXCommonActivity.class);
		// Opens the shared page in its index-come mode, with the activity id passed under EXTRA.
		intent.putExtra(YLXCommonActivity.KEY, YLXCommonActivity.VALUE_INDEX_COME);
		intent.putExtra("EXTRA", activityId);
		startActivity(intent);
	}

	@Override
	public void onGrid(int position) {
		Intent intent = new Intent(getActivity(), FoundActListActivity.class);
		intent.putExtra("activityTypeId", mGrid_list.get(position).getActivityTypeId());
		startActivity(intent);
	}

	@Override
	public void onList(int position) {
		Intent intent = new Intent(getActivity(), FoundActDetailsActivity.class);
		intent.putExtra("activity_id", mList_list.get(position).getActivity_id());
		startActivity(intent);
	}
	
	/**
	 * 首页轮播图
	 */
	private void setLunBo() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("\u60a8\u7684\u7f51\u7edc\u4e0d\u53ef\u7528\uff01");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0600");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("location", "4");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			AsyncHttpUtil.post("http://api.community.example/app/focus/getFocus.action",params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject obj = new JSONObject(content);
						String listData = obj.getString("listData");
						List<CommonBean> objects = FastJsonUtils.getObjectsList(listData, CommonBean.class);
						// The banner list is replaced, not appended, so repeated calls do not
						// duplicate slides; a failed request leaves the previous slides showing.
						mSlider_list.clear();
						mSlider_list.addAll(objects);
						setSlider();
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
	}
	
	/**
	 * 首页活动分类
	 */
	private void setDataGrid() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("\u60a8\u7684\u7f51\u7edc\u4e0d\u53ef\u7528\uff01");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0900");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			AsyncHttpUtil.post("http://api.community.example/app/bbsActivity/queryActivityTypes.action",params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject obj = new JSONObject(content);
						String str_list = obj.getString("dataList");
						objectsFound = FastJsonUtils.getObjectsList(str_list,
								FoundTopnewsBean.class);
						// Replaces the grid data as a whole; a failed or unparsable response
						// leaves the previous grid unchanged.
						mGrid_list.clear();
						mGrid_list.addAll(objectsFound);
						gridAdapter.setData(mGrid_list);
						gridAdapter.notifyDataSetChanged();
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
	}
	
	
	private void setDataList(int page){
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			pullScrollView.onRefreshComplete();
			showToast("\u60a8\u7684\u7f51\u7edc\u4e0d\u53ef\u7528\uff01");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0910");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			// Uses the argument, not the field; pull-down and the first load always pass 1.
			params.put("page", page + "");
			AsyncHttpUtil.post("http://api.community.example/app/bbsActivity/queryRecommendActivitys.action",params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject obj = new JSONObject(content);
						String str_list = obj.getString("dataList");
						List<FoundTopnewsBean> objectsFoundList = FastJsonUtils.getObjectsList(str_list,FoundTopnewsBean.class);
						// Pull-up results are appended to the existing rows; an empty pull-up page
						// only shows a toast.
						if (flag) {
							if (objectsFoundList == null || objectsFoundList.size() == 0) {
								showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
							} else{
								mList_list.addAll(objectsFoundList);
								listAdapter.setData(mList_list);
								listAdapter.notifyDataSetChanged();
							}
						}else{
							// On a refresh or first load the list was cleared beforehand, so
							// appending here rebuilds it; an empty result leaves the list empty
							// and shows no toast.
							if (objectsFoundList != null && objectsFoundList.size() != 0) {
								mList_list.addAll(objectsFoundList);
								listAdapter.setData(mList_list);
								listAdapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Undo the pull-up increment so the next pull-up retries the same page;
						// page never drops below 1 here.
						if (flag && FoundFragment.this.page > 1) {
							FoundFragment.this.page--;
						}
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					if (flag && FoundFragment.this.page > 1) {
						FoundFragment.this.page--;
					}
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after both success and failure, ending the pull animation either way.
					pullScrollView.onRefreshComplete();
				}
			});
		}
	}
}
