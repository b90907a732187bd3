/*
 * Builds the neighbourhood home screen from two server calls and keeps it in step with broadcasts.
 * On creation it sets the community title and wires the search and classify clicks. It then
 * fetches the channel list, which becomes a row of tab TextViews and a ViewPager with one page per
 * channel, kept in sync through selectTab. Below them, a pull-to-refresh list of frequently bought
 * goods is paged by getData, with pageIndex and moreFlag shared between the pull listeners and the
 * response handlers. Row buttons open the like, cart or detail screens, and adding to the cart
 * broadcasts the new cart totals; two receivers, registered in OnActCreate and removed in
 * onDestroy, refresh the title and the goods list.
 */
package com.elmedex.community.newfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.community.activity.Classify1Activity;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LikeActivity;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.bean.NeighboursTabsBean;
import com.elmedex.community.newactivity.NeighborSearchActivity;
import com.elmedex.community.newactivity.TabDetailPager;
import com.elmedex.community.newactivity.TuijianTabDetailPager;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.IsLoginUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻里首页：标题为小区名，右上角搜索；频道标签（第一个为推荐频道，带推荐闲置），每个频道一页话题列表；
 * 分类入口；下方为常买商品列表（喜欢、加入购物车、商品详情）
 */
public class NeighborFragment2 extends BaseFragment {

	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;// 频道标签
	private ImageView mImageView;// 标签下划线
	private ViewPager pager;
	private int mScreenWidth;
	/**
	 * Width of one channel tab, a sixth of the screen width; the same value sizes the underline
	 * and drives its offset and the strip's scroll position.
	 */
	private int item_width;
	private int currentIndex;
	/**
	 * tabList and tabViews are parallel by index: tab i shows tabList.get(i) and switches the
	 * pager to page i.
	 */
	private List<NeighboursTabsBean> tabList = new ArrayList<NeighboursTabsBean>();
	private List<TextView> tabViews = new ArrayList<TextView>();

	/** 常买商品 */
	private PullToRefreshListView mLv;
	private List<CommonBean> mbuyList = new ArrayList<CommonBean>();
	private BuyListAdapter adapter;
	/**
	 * 1-based page number sent as pageNo; a pull-up raises it first, and the handlers lower it
	 * again when that page brings nothing or fails.
	 */
	private int pageIndex = 1;
	private int moreFlag = 0;// 第一次进入0，下拉刷新1，上拉加载2

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.nbh_fragment_neighbor2, null);
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// The receiver re re-reads this same stored name when it gets its broadcast.
		setTitle(mApplication.getInstance().getBaseSharePreference().readCommunityName());
		// 右上角搜索
		ivTitleRight.setVisibility(View.VISIBLE);
		ivTitleRight.setImageResource(R.drawable.nbh_icon_search);
		ivTitleRight.setContentDescription("搜索");
		ivTitleRight.setOnClickListener(this);
		setViewClick(R.id.nbh_nf_classify);

		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 1080 px / 6.0 = 180.0 ->
		// 180, and 1000 px / 6.0 = 166.67 -> 167.
		item_width = (int) (mScreenWidth / 6.0 + 0.5);
		mHorizontalScrollView = (HorizontalScrollView) getView().findViewById(R.id.nbh_nf_hsv);
		mLinearLayout = (LinearLayout) getView().findViewById(R.id.nbh_nf_tabs);
		mImageView = (ImageView) getView().findViewById(R.id.nbh_nf_line);
		// The underline is exactly one tab wide, so a translation of item_width * position puts it
		// under the selected tab.
		mImageView.getLayoutParams().width = item_width;
		pager = (ViewPager) getView().findViewById(R.id.nbh_nf_pager);

		// getData and its handlers call mLv and adapter, so the list must be built here before any
		// load starts.
		initBuyList();
		getdataforneighborcolumn();

		// Both receivers are registered on the activity and must stay paired with the two
		// unregister calls in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("name");
		getActivity().registerReceiver(re, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("canglaoshi");
		getActivity().registerReceiver(myreccc, filter2);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.nbh_nf_classify:// 分类
			startActivity(Classify1Activity.class);
			break;
		case R.id.title_right_img:// 搜索
			startActivity(NeighborSearchActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Going back to page 1 makes the reload replace the list rather than append to it.
		pageIndex = 1;
		getData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(re);
		getActivity().unregisterReceiver(myreccc);
	}

	/**
	 * 获取邻里频道
	 */
	private void getdataforneighborcolumn() {
		// Proceeds if either Wi-Fi or mobile is up; offline it only shows a toast and leaves any
		// existing tabs in place.
		if (!NetworkUtil.isNetworkAvailable(getActivity()) && !NetworkUtil.isMobileAvailable(getActivity())) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0800");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("location", "1");
		params.put("sign", "");
		AsyncHttpUtil.post("http://bbs.community.example/app/bbsChannel/getChannels.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// The answer can arrive after the fragment has left its activity;
						// getActivity() is then null and no view may be touched.
						if (getActivity() == null) {
							return;
						}
						JSONObject obj = FastJsonUtils.parseObject(content);
						// repCode "00" counts as success; the new channels replace the old list
						// entirely.
						if ("00".equals(obj.getString("repCode"))) {
							tabList.clear();
							tabList.addAll(FastJsonUtils.getObjectsList(obj.getString("bbsChannellist"), NeighboursTabsBean.class));
							// initNav must run first, because initViewPager ends in selectTab(0),
							// which colours the tabViews built there.
							initNav();
							initViewPager();
						} else {
							showToast("数据异常");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * 频道标签，点击切换到对应页
	 */
	private void initNav() {
		// Rebuilding from empty keeps a repeated load from adding duplicate tabs.
		mLinearLayout.removeAllViews();
		tabViews.clear();
		for (int i = 0; i < tabList.size(); i++) {
			TextView view = new TextView(getActivity());
			view.setTextSize(14);
			view.setGravity(Gravity.CENTER);
			view.setText(tabList.get(i).getBc_channel_name());
			// The final copy is captured by the listener, so each tab switches to its own page.
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			// Each tab gets the fixed item_width, so six fit on the screen and any more make the
			// strip scroll.
			mLinearLayout.addView(view, item_width, LinearLayout.LayoutParams.MATCH_PARENT);
			tabViews.add(view);
		}
	}

	/**
	 * 每个频道一页：第一个频道为推荐（TuijianTabDetailPager），其余为 TabDetailPager
	 */
	private void initViewPager() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < tabList.size(); i++) {
			// Only the first channel gets the recommend page; all the others use the plain channel
			// page.
			if (i == 0) {
				fragments.add(new TuijianTabDetailPager(tabList.get(i)));
			} else {
				fragments.add(new TabDetailPager(tabList.get(i)));
			}
		}
		// The pages are fragments nested in this one, so they go through the child fragment
		// manager.
		pager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// On a freshly set adapter the pager is already at 0, so onPageSelected may not fire;
		// selectTab is called directly to colour the first tab.
		pager.setCurrentItem(0);
		selectTab(0);
	}

	/**
	 * 选中标签：文字变色，下划线移到该标签下，标签条滚动使其可见
	 */
	private void selectTab(int position) {
		currentIndex = position;
		for (int i = 0; i < tabViews.size(); i++) {
			// The selected tab turns red and all the others grey.
			tabViews.get(i).setTextColor(i == position ? Color.parseColor("#E5322D") : Color.parseColor("#333333"));
		}
		// For example, with item_width 180 and position 3 the underline moves 540 px right.
		mImageView.setTranslationX(item_width * position);
		// Scrolls so that the tab before the selected one sits at the left edge, e.g. index 3 ->
		// 360 px; for index 0 the target is -item_width, which HorizontalScrollView clamps to 0.
		mHorizontalScrollView.smoothScrollTo((currentIndex - 1) * item_width, 0);
	}

	/**
	 * Serves the prebuilt fragment list, so getItem returns the same instances that initViewPager
	 * created.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	/**
	 * 常买商品列表，上下拉刷新
	 */
	private void initBuyList() {
		mLv = (PullToRefreshListView) getView().findViewById(R.id.nbh_nf_buy_list);
		// BOTH enables pulling down and pulling up, and OnRefreshListener2 tells the two gestures
		// apart.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(mLv);
		adapter = new BuyListAdapter();
		mLv.setAdapter(adapter);
		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is reset only when online; offline, getData just ends the refresh and
				// shows a toast.
				if (NetworkUtil.isNetworkAvailable(getActivity()) || NetworkUtil.isMobileAvailable(getActivity())) {
					pageIndex = 1;
				}
				// moreFlag tells the response handlers which gesture started the load; onFinish
				// clears it.
				moreFlag = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (NetworkUtil.isNetworkAvailable(getActivity()) || NetworkUtil.isMobileAvailable(getActivity())) {
					// Raised before the request; if the page brings no rows or the request fails,
					// the handlers undo this.
					pageIndex++;
				}
				moreFlag = 2;
				getData();
			}
		});
	}

	/**
	 * 获取常买商品
	 */
	private void getData() {
		// Offline no handler runs, so the pull indicator and moreFlag are reset here directly.
		if (!NetworkUtil.isNetworkAvailable(getActivity()) && !NetworkUtil.isMobileAvailable(getActivity())) {
			mLv.onRefreshComplete();
			moreFlag = 0;
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0204");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("sign", "");
		params.put("location", "2");
		params.put("pageNo", String.valueOf(pageIndex));
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://bbs.community.example/app/product/getReaptBuyGoods.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (getActivity() == null) {
							return;
						}
						JSONObject obj = FastJsonUtils.parseObject(content);
						// The rows come from listData.
						List<CommonBean> objectsList = FastJsonUtils.getObjectsList(obj.getString("listData"), CommonBean.class);
						// Page 1 replaces the list; every later page is appended.
						if (pageIndex == 1) {
							mbuyList.clear();
							mbuyList.addAll(objectsList);
						} else {
							mbuyList.addAll(objectsList);
							// Only a pull-up beyond page 1 that brings zero rows while the list
							// already has rows steps back: pageIndex 3 becomes 2, so the next
							// pull-up asks for page 3 again.
							if (moreFlag == 2 && objectsList.size() == 0 && mbuyList.size() != 0) {
								pageIndex--;
								showToast("没有更多常买数据了！");
							}
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failed pull-up gives its page back in the same way; page 1 is never
						// lowered.
						if (moreFlag == 2 && pageIndex > 1) {
							pageIndex--;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after onSuccess or onFailure, so those read moreFlag
						// before it is cleared here.
						mLv.onRefreshComplete();
						moreFlag = 0;
					}
				});
	}

	/**
	 * 喜欢、加入购物车、商品详情
	 */
	private void onMyClick(View view, int position) {
		// position indexes mbuyList, the list the adapter shows.
		CommonBean bean = mbuyList.get(position);
		switch (view.getId()) {
		case R.id.buy_adapter_like_btn:
			Intent intent = new Intent(getActivity(), LikeActivity.class);
			intent.putExtra("shopId", bean.getShopId());
			intent.putExtra("goodsId", bean.getGbId());
			startActivity(intent);
			break;
		case R.id.buy_adapter_cart:
			// goodsType "9" is a set meal; those open their detail screen instead of going
			// straight into the cart.
			if (!"9".equals(bean.getGoodsType())) {// 不是套餐
				// Adding an ordinary good requires a login; otherwise the login screen opens.
				if (IsLoginUtils.getInstance().getIsLogin()) {
					addCart(bean.getActivityId(), bean.getShopId(), bean.getGbId(), bean.getGoodsType());
				} else {
					startActivity(LoginActivity.class);
				}
			} else {// 套餐进入套餐详情
				Intent mealintent = new Intent(getActivity(), SetMealDetailsActivity.class);
				mealintent.putExtra("goodsId", bean.getGbId());
				mealintent.putExtra("shopId", bean.getShopId());
				startActivity(mealintent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A tap on a row opens the set-meal detail for type "9" and the goods detail for all others,
	 * passing goodsId and shopId.
	 */
	private void onMyClickItem(int position) {
		Intent intent;
		if ("9".equals(mbuyList.get(position).getGoodsType())) {
			intent = new Intent(getActivity(), SetMealDetailsActivity.class);
		} else {
			intent = new Intent(getActivity(), GoodsDetails_me.class);
		}
		intent.putExtra("goodsId", mbuyList.get(position).getGbId());
		intent.putExtra("shopId", mbuyList.get(position).getShopId());
		startActivity(intent);
	}

	/**
	 * 加入购物车
	 */
	private void addCart(String activityId, String shopId, String goodsId, String goodsType) {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
			return;
		}
		// The dialog is dismissed in onFinish, whatever the outcome.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0301");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("sign", "");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("shop", shopId);
		params.put("goodsId", goodsId);
		// Each add puts exactly one unit in the cart.
		params.put("goodsNum", "1");
		// extInfo is sent empty for every goods type except "1".
		if (!"1".equals(goodsType)) {
			params.put("extInfo", "");
		}
		// activityId "0" is left out of the request; any other value is sent.
		if (!"0".equals(activityId)) {
			params.put("activityId", activityId);
		}
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://bbs.community.example/app/cart/addCart.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (getActivity() == null) {
							return;
						}
						JSONObject obj = FastJsonUtils.parseObject(content);
						// On success, a GoodsNum broadcast carries cartNum and totalAmount for
						// other screens; on refusal the server's repMsg is shown.
						if ("00".equals(obj.getString("repCode"))) {
							// 通知购物车数量变化
							Intent intent = new Intent();
							intent.putExtra("Num", obj.getString("cartNum"));
							intent.putExtra("Money", obj.getString("totalAmount"));
							intent.setAction("GoodsNum");
							getActivity().sendBroadcast(intent);
							showCustomDialog("加入购物车成功!", 1000);
						} else {
							showToast(obj.getString("repMsg"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}
				});
	}

	// 切换小区后更新标题
	private BroadcastReceiver re = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setTitle(mApplication.getInstance().getBaseSharePreference().readCommunityName());
		}
	};

	// 收到广播后重新加载常买列表
	private BroadcastReceiver myreccc = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getData();
		}
	};

	/**
	 * 常买商品列表适配器
	 */
	class BuyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count reads mbuyList directly, so every change to it must be followed by
			// notifyDataSetChanged.
			return mbuyList.size();
		}

		@Override
		public CommonBean getItem(int position) {
			return mbuyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A view is inflated only when there is no recycled one; the holder cached in its tag
			// saves the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buy, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.buy_adapter_iv);
				holder.re = (ImageView) convertView.findViewById(R.id.buy_iv_re);
				holder.guang = (ImageView) convertView.findViewById(R.id.buy_iv_no);
				holder.title = (TextView) convertView.findViewById(R.id.buy_adapter_tv_title);
				holder.content = (TextView) convertView.findViewById(R.id.buy_adapter_tv_content);
				holder.price = (TextView) convertView.findViewById(R.id.buy_adapter_tv_price);
				holder.like = (Button) convertView.findViewById(R.id.buy_adapter_like_btn);
				holder.cart = (Button) convertView.findViewById(R.id.buy_adapter_cart);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Listeners are set again on every call, because a recycled row still carries
			// listeners for its old position.
			View.OnClickListener l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMyClick(v, position);
				}
			};
			holder.like.setOnClickListener(l);
			holder.cart.setOnClickListener(l);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMyClickItem(position);
				}
			});
			CommonBean commonBean = mbuyList.get(position);
			holder.title.setText(commonBean.getGbTitle());// 商品名称
			holder.price.setText("¥ " + commonBean.getGbGbPrice());// 价格
			holder.content.setText("月销" + commonBean.getNums() + "笔");// 月销售数量
			mApplication.getInstance().getImageLoader().displayImage(commonBean.getGbCover(), holder.iv, mApplication.getInstance().getOptions());
			// 库存为0时显示售罄并隐藏购物车按钮
			if ("0".equals(commonBean.getGoodsStock())) {
				holder.guang.setVisibility(View.VISIBLE);
				holder.cart.setVisibility(View.GONE);
			} else {
				holder.guang.setVisibility(View.GONE);
				holder.cart.setVisibility(View.VISIBLE);
			}
			// 角标
			if (commonBean.getBagIcon() != null && !"".equals(commonBean.getBagIcon())) {
				holder.re.setVisibility(View.VISIBLE);
				mApplication.getInstance().getImageLoader().displayImage(commonBean.getBagIcon(), holder.re, mApplication.getInstance().getOptions());
			} else {
				holder.re.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iv, re, guang;
			TextView title, content, price;
			Button like, cart;
		}
	}
}
