/*
 * Shows the fresh-goods section as a horizontal strip of category tabs above a paged,
 * pull-to-refresh product grid. On creation it loads the category list; each tab built from it
 * fetches that category's goods page by page into the shared list, which backs the grid adapter.
 * Pull-down resets to page one, pull-up requests the next page, and a failed later page rolls the
 * counter back. The cart button on a grid item adds that goods to the cart, and the cart badge is
 * refreshed from the server once at startup and again after each add.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.adapter.FreshGridViewAdapter;
import com.elmedex.adapter.FreshTitleAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the grid adapter's item-button callback through onMyClick; the slider and scroll
 * callbacks are implemented with empty bodies.
 */
public class FreshActivity extends BaseActivity implements
		BaseSliderView.OnSliderClickListener, PullToRefreshScrollView.OnPullScrollListener,
		FreshGridViewAdapter.onItemClickListener {
	private HorizontalScrollView mHlv;
	/**
	 * Read from the launching intent; when true, leaving through the title's back view also opens
	 * MainActivity.
	 */
	private boolean isFirst;
	private FreshGridViewAdapter adapter;
	private FreshTitleAdapter hAdapter;
	private PullToRefreshGridView gv;
	private LinearLayout ll;
	/**
	 * Tab height in pixels, derived from 70 dp in OnActCreate.
	 */
	private int height;
	private int select;
	private TextView tv;
	private String type;
	private String id;
	/**
	 * Page number of the last requested goods page for the current category; it starts at 1.
	 */
	private int pageIndex = 1;
	/**
	 * All goods loaded so far for the selected category, across pages; it is handed to the grid
	 * adapter and indexed by grid position.
	 */
	private List<CommonBean> list = new ArrayList<CommonBean>();
	/**
	 * Position of the tab chosen by the user, used by pull refreshes to pick the category; it
	 * stays 0 until a tab is clicked.
	 */
	private int index;
	/**
	 * Cart badge; it shows the server's cartNum when that is not "0".
	 */
	private TextView how_many_goods_search;
	private  View classBtn;
	private RelativeLayout relative_search;
	private View buySeach;
	
	@Override
	public int getLayout() {
		return R.layout.activity_fresh;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("生鲜馆");
		initView();
		QueryCart();
		// 70 dp rounded to pixels, for example density 3.0 gives 210.5, truncated to 210. The tabs
		// that use it are built only in the category request's callback, which runs after this
		// method returns, so setting it last still works.
		height = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void initView() {
		relative_search=(RelativeLayout)findViewById(R.id.relative_search);
		relative_search.setVisibility(View.VISIBLE);
		// Reopens MainActivity with the "goods2frg" extra rather than starting a search screen
		// here.
		relative_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(FreshActivity.this, MainActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        in.putExtra("flag", "goods2frg");
				startActivity(in);
			}
		});
		
		how_many_goods_search=(TextView)findViewById(R.id.how_many_goods_search);
		gv = (PullToRefreshGridView) findViewById(R.id.fresh_gv);
		mHlv = (HorizontalScrollView) findViewById(R.id.fresh_scroll);
		ll = (LinearLayout) findViewById(R.id.fresh_linear);
		classBtn =  findViewById(R.id.search_classify1_btn);
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		tv = (TextView) findViewById(R.id.fresh_tv);
		buySeach =  findViewById(R.id.search_text);
		
		classBtn.setOnClickListener(this);
		buySeach.setOnClickListener(this);
		// Mode.BOTH enables both pull-down (reload page one) and pull-up (next page).
		gv.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(gv);
		adapter = new FreshGridViewAdapter();
		// 请求第一层的所有数据
		getClassifyTitle();
		gv.setAdapter(adapter);
	}
	
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.search_text:
			startActivity(SearchActivity.class);
			break;
		case R.id.ll_title_left_view:
			// When opened with isFirst, MainActivity is started as this activity finishes, so the
			// user is not left without a main screen.
			if (isFirst) {
				finish();
				startActivity(MainActivity.class);
			} else {
				finish();
			}
			break;
		case R.id.search_classify1_btn:
			startActivity(Classify1Activity.class);
			break;

		}
	}

	/**
	 * Top-level categories from the category request, one tab per entry in the same order; tab
	 * position indexes into it.
	 */
	private List<CommonBean> objectsList = new LinkedList<CommonBean>();

	private void getClassifyTitle() {
		if (!NetworkUtil.isNetworkAvailable(FreshActivity.this)) {
			showToast("您的网络不可用！");
		} else {
			// The refresh listener is registered only when the network is up at creation, so
			// without a network the grid never reacts to pulls.
			gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
				@SuppressWarnings("rawtypes")
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					// Until categories have loaded there is no category to fetch, so the pull is
					// simply ended.
					if (objectsList.isEmpty()) {
						gv.onRefreshComplete();
						return;
					}
					adapter.notifyDataSetInvalidated();
					if (NetworkUtil.isNetworkAvailable(FreshActivity.this)) {
						pageIndex = 1;
						list.clear();
					}
					// On reload, pageIndex is reset and the list is cleared only when the network
					// is up; otherwise getData reports the network error and ends the refresh,
					// leaving the current goods in place.
					getData(objectsList.get(index).getBackType(),objectsList.get(index).getGcId(), pageIndex);
				}

				@SuppressWarnings("rawtypes")
				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					if (objectsList.isEmpty()) {
						gv.onRefreshComplete();
						return;
					}
					// The page counter advances only when the request can actually be sent, so an
					// offline pull-up does not skip a page.
					if (NetworkUtil.isNetworkAvailable(FreshActivity.this)) {
						pageIndex++;
					}
					getData(objectsList.get(index).getBackType(),objectsList.get(index).getGcId(), pageIndex);
				}
			});
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "0200");
			params.put("device", SystemUtil.getIMEI(FreshActivity.this));
			params.put("deviceType", "android");
			params.put("community",
			mApplication.getInstance().getBaseSharePreference()
			.readCommunityId());
			params.put("sign", "");
			params.put("location", "3");// 称之为服务端定义好了的值，生鲜馆为3
			params.put("classify", "1");
			params.put("gcParentId", "");
			AsyncHttpUtil.post("http://app2.mall.example/app/product/getGoodsCategory.action", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							try {
								JSONObject jb = new JSONObject(arg1);
								List<CommonBean> abc = FastJsonUtils
										.getObjectsList(jb.getString("listData"),
												CommonBean.class);
								// An empty result keeps any earlier categories and tabs instead of
								// clearing them.
								if (abc.size() != 0) {
									objectsList.clear();
									objectsList.addAll(abc);
									// 先移除原有的子View
									ll.removeAllViews();
									type = objectsList.get(0).getBackType();
									id = objectsList.get(0).getGcId();
									// Builds one tab per category; each tab's click handler
									// captures its own position.
									for (int i = 0; i < objectsList
											.size(); i++) {
										initView(objectsList.get(i)
												.getGcName(),
												objectsList.get(i)
														.getGcPicpath(),
												i);
									}
								}
								// 执行完成之后应该默认加载第一个item的值
								select = 0;
								// Loads the first category's goods with the current pageIndex and
								// selects its tab.
								if (!objectsList.isEmpty()) {
									getData(objectsList.get(0).getBackType(),objectsList.get(0).getGcId(), pageIndex);
									move(select);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
						}
					});
		}
	}

	private void move(int select) {
		// Each tab is one fifth of the screen wide, so scrolling to (select - 2) tab widths puts
		// the chosen tab in the middle slot. With a 1080 px screen and select 4 this is 2 × 216 =
		// 432; for tabs 0 and 1 the target is negative, and the scroll view keeps it within its
		// range.
		mHlv.smoothScrollTo((select - 2) * getResources().getDisplayMetrics().widthPixels / 5, 0);
		// Only sets this tab as selected; callers clear the other tabs first when needed.
		ll.getChildAt(select).setSelected(true);
	}

	/**
	 * Inflates one category tab, sizes it to a fifth of the screen width and the stored height,
	 * and fills in its image and name.
	 */
	private void initView(String name, String pic, final int position) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.adapter_fresh_fresh, null);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the selection on every tab, then empties the goods and restarts at page
				// one for the clicked category.
				for (int i = 0; i < ll.getChildCount(); i++) {
					ll.getChildAt(i).setSelected(false);
				}
				list.clear();
				adapter.notifyDataSetChanged();
				pageIndex = 1;
				index = position;
				getData(objectsList.get(position).getBackType(),objectsList.get(position).getGcId(), pageIndex);
				ll.getChildAt(position).setSelected(true);
				move(position);
			}
		});
		ll.addView(v);
		// The view was inflated without a parent, so it gets its LinearLayout params only once
		// added to ll; that is why they are read after addView.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.height = height;
		params.width = getResources().getDisplayMetrics().widthPixels / 5;
		v.setLayoutParams(params);
		ImageView iv = (ImageView) v.findViewById(R.id.fresh_title_iv);
		TextView tv = (TextView) v.findViewById(R.id.fresh_title_tv);
		mApplication.getInstance()
				.getImageLoader()
				.displayImage(pic, iv,
						mApplication.getInstance().getOptions());
		tv.setText(name);
	}

	/*
	 * 获取每个分类的商品列表
	 */
	private void getData(String categoryType,String categoryId, final int pageIndex) {
		// Ends any pull animation even though no request is made.
		if (!NetworkUtil.isNetworkAvailable(FreshActivity.this)) {
			gv.onRefreshComplete();
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0201");
			params.put("device", SystemUtil.getIMEI(FreshActivity.this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community",
			mApplication.getInstance().getBaseSharePreference()
			.readCommunityId());
			// The pageIndex parameter shadows the field, so each callback compares against the
			// page it requested, not the current counter.
			params.put("pageNo", pageIndex + "");
			params.put("categoryType", categoryType);
			params.put("categoryId", categoryId);
			params.put("location", "2");// 定义好的值，服务端定义的
			params.put("user",
			mApplication.getInstance().getBaseSharePreference()
			.readUserId());
			params.put("orderType", "1");
			AsyncHttpUtil.post("http://app2.mall.example/app/product/getGoodsList.action", params,
					new AsyncHttpResponseHandler() {
						// Holds only this page's goods; it is separate from the activity's
						// category list of the same name.
						List<CommonBean> objectsList;

						@Override
						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							try {
								JSONObject jb = new JSONObject(arg1);
								objectsList = FastJsonUtils.getObjectsList(
										jb.getString("listData"),
										CommonBean.class);
								if (objectsList.size() != 0) {
									tv.setVisibility(View.GONE);
									gv.setVisibility(View.VISIBLE);
									// Both branches append to the end of list; page one follows a
									// cleared list on the reset paths.
									if (pageIndex == 1) {
										list.addAll(objectsList);
									} else {
										list.addAll(list.size(), objectsList);
									}
								} else {
									// An empty first page swaps the grid for the empty-state text,
									// while an empty later page only shows a toast.
									if (pageIndex == 1) {
										tv.setVisibility(View.VISIBLE);
										gv.setVisibility(View.GONE);
									} else {
										showToast("没有更多数据了！");
									}
								}
								// The adapter, its item-button listener and the grid's item-click
								// listener are all set again after every page, including an empty
								// one.
								adapter.setData(list);
								adapter.notifyDataSetChanged();
								adapter.setOnclick(FreshActivity.this);
								gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// goodsType "9" opens SetMealDetailsActivity; any other
										// type opens GoodsDetails_me. Both pass the goodsId and
										// shopId.
										if(list.get(arg2).getGoodsType().equals("9")){// 套餐详情页面
											Intent intent = new Intent(
													FreshActivity.this,
													SetMealDetailsActivity.class);
											intent.putExtra("goodsId",
													list.get(arg2).getGbId());
											intent.putExtra("shopId",
													list.get(arg2).getShopId());
											startActivity(intent);
										}else{// 普通商品详情
											Intent intent = new Intent(
													FreshActivity.this,
													GoodsDetails_me.class);
											intent.putExtra("goodsId",
													list.get(arg2).getGbId());
											intent.putExtra("shopId",
													list.get(arg2).getShopId());
											startActivity(intent);
										}
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e("tag", "异常");
								// Rolls the counter back only if no newer request has changed it.
								// For example, if page 3 fails while the field is still 3, it
								// drops to 2, and the next pull-up asks for 3 again. Page one is
								// never rolled back.
								if (pageIndex > 1 && FreshActivity.this.pageIndex == pageIndex) {
									FreshActivity.this.pageIndex--;
								}
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							if (pageIndex > 1 && FreshActivity.this.pageIndex == pageIndex) {
								FreshActivity.this.pageIndex--;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							Log.e("结束", "结束");
							// Runs after both success and failure, so the pull indicator always
							// stops.
							gv.onRefreshComplete();
						}
					});
		}
	}

	@Override
	public void onClick(int position) {
	}

	@Override
	public void onScroll(int sroll) {
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	public void onMyClick(View view, int positionInAdapter) {
		switch (view.getId()) {
		case R.id.index_gv_cart:
			// Like the grid click, type "9" goods open the set-meal details instead of being added
			// to the cart directly.
			if (list.get(positionInAdapter).getGoodsType().equals("9")) {
				Intent intent = new Intent(FreshActivity.this,
						SetMealDetailsActivity.class);
				intent.putExtra("goodsId", list.get(positionInAdapter)
						.getGbId());
				intent.putExtra("shopId", list.get(positionInAdapter)
						.getShopId());
				startActivity(intent);
			} else {	
			String shopId = list.get(positionInAdapter).getShopId();
			String activityId = list.get(positionInAdapter).getActivityId();
			String goodsNum = list.get(positionInAdapter).getGoodsNum();
			String goodsId = list.get(positionInAdapter).getGbId();
			String goodsType = list.get(positionInAdapter).getGoodsType();
			addCart(goodsNum, activityId, shopId, goodsId, goodsType);
		}
			break;
		}

	}

	// 加入购物车
	private void addCart(String goodsNum, String activityId, String shopId,
			String goodsId, String goodsType) {
		// Posts one unit of the given goods to the cart. A reply with repCode "00" confirms the
		// add and updates the badge from cartNum; any other reply shows the server's repMsg.
		if (!NetworkUtil.isNetworkAvailable(FreshActivity.this)) {
			showToast("您的网络不可用！");
		} else {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "0301");
			params.put("device", SystemUtil.getIMEI(FreshActivity.this));
			params.put("deviceType", "android");
			params.put("sign", "");
			params.put("community",
			mApplication.getInstance().getBaseSharePreference()
			.readCommunityId());
			params.put("shop", shopId);
			params.put("goodsId", goodsId);
			params.put("goodsNum", "1");
			// Every type other than "1" also carries an empty extInfo field.
			if (!"1".equals(goodsType)) { // 组合商品
				params.put("extInfo", "");
			}
			params.put("activityId", activityId);
			params.put("user",
			mApplication.getInstance().getBaseSharePreference()
			.readUserId());

			AsyncHttpUtil.post("http://app2.mall.example/app/cart/addCart.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							try {
								JSONObject obj = new JSONObject(arg1);
								// After a successful add the badge is hidden when cartNum is "0",
								// and otherwise shown with the count.
								if (obj.getString("repCode").equals("00")) {// 请求成功
									showCustomDialog("加入购物车成功!",1000);
									if (!obj.getString("cartNum").equals("0")) {
										how_many_goods_search.setVisibility(View.VISIBLE);
										how_many_goods_search.setText(obj.getString("cartNum"));
									} else {
										how_many_goods_search.setVisibility(View.GONE);
									}
								} else {
									showToast(obj.getString("repMsg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
						}
					});
		}
	}
	/**
	 * Fetches the cart count once at creation without a progress dialog or a network check.
	 */
	public void QueryCart() {

		RequestParams params = new RequestParams();
		params.put("reqCode", "0308");
		params.put("device", SystemUtil.getIMEI(FreshActivity.this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance()
				.getBaseSharePreference().readUserId());
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("sign", "");

		AsyncHttpUtil.post("http://app2.mall.example/app/cart/queryCartInfo.action",
				params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						try {
							JSONObject jsonobj = new JSONObject(arg1);
							if(jsonobj.getString("repCode").equals("00")){
								// This only shows the badge; a "0" count leaves it in its
								// layout-defined state.
								if(!jsonobj.getString("cartNum").equals("0")){
									how_many_goods_search.setVisibility(View.VISIBLE);
									how_many_goods_search.setText(jsonobj.getString("cartNum"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
}
