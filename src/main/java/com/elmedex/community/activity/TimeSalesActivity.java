/*
 * Shows a flash-sale screen: a horizontal strip of time-slot tabs above a pull-to-refresh list of
 * goods for the selected slot, plus cart and search shortcuts. On creation it fetches the cart
 * count and the slot list. The slot response builds one tab per slot, picks the slot flagged as in
 * progress (or the first slot when none is), and requests page 1 of that slot's goods. Tab taps,
 * pull-down and pull-up all go through getListData, which appends to list1 and relies on the page
 * and currentIndex fields shared with the refresh handlers. Adapter callbacks index list1 by row
 * position to add an item to the cart or to open similar goods.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.adapter.SYWCreazyBuyAdapter;
import com.elmedex.adapter.TimeSalesHorizontalListViewAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_CrazyBuyBean;
import com.elmedex.community.bean.SYW_GoodsBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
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
 * Implements the adapter's row callbacks and the gesture listener interface; none of the gesture
 * methods here consume an event.
 */
public class TimeSalesActivity extends BaseActivity implements
		SYWCreazyBuyAdapter.OnMyClickListener, GestureDetector.OnGestureListener {
	private SYWCreazyBuyAdapter adapter1;
	private TimeSalesHorizontalListViewAdapter adapter2;
	private PullToRefreshListView mLv;
	/**
	 * Page last requested for the current slot. Tab taps and pull-down reset it to 1, pull-up
	 * increments it, and a failed request rolls it back.
	 */
	private int page = 1;
	public int top = 0;

	/**
	 * Goods rows shown by adapter1. getListData appends each page, so callers clear the list
	 * before loading page 1, and row callbacks index it by position.
	 */
	private List<SYW_GoodsBean> list1 = new LinkedList<SYW_GoodsBean>();
	/**
	 * Time slots from the last slot response, in tab order: the tab at index i in mLinearLayout is
	 * built from list2.get(i).
	 */
	private List<SYW_CrazyBuyBean> list2 = new LinkedList<SYW_CrazyBuyBean>();

	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private TimeSalesHorizontalListViewAdapter.MyViewHolder holder;
	/**
	 * Tab height in pixels, converted from 60dp in initView.
	 */
	private int height;

	/**
	 * Raw timeList JSON text from the slot response; if parsing the response fails, it keeps its
	 * earlier value.
	 */
	private String string;

	/**
	 * Start time of the in-progress slot, or of the first slot when none is in progress.
	 * getListData parses it as an int for adapter1.setCreazy.
	 */
	private String startTime;
	/**
	 * Counts slots not flagged as in progress; a count equal to list2's size means no slot is in
	 * progress.
	 */
	private int number = 0;

	private TextView how_many_goods_search, creazy_buy_state, search_text;
	private RelativeLayout relative_search;

	private Button search_classify1_btn;

	/**
	 * Index of the slot flagged as in progress. Tab taps compare against it to label a slot as
	 * running, upcoming or ended.
	 */
	private int select = 0;
	/**
	 * Index of the tab whose goods are shown. Pull-down and pull-up reload using that slot's start
	 * time.
	 */
	private int currentIndex;
	private View left_tag_background;
	private String activityId;
	private String community;

	@Override
	public int getLayout() {
		return R.layout.activity_time_sales;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		activityId = intent.getStringExtra("activityId");
		community=intent.getStringExtra("community");
		setTitle("今日疯抢");
		initView();
		QueryCart();
		// Both pull directions are enabled: pulling down reloads page 1, and pulling up loads the
		// next page.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(mLv);
		// The request is asynchronous, so the adapter is attached below before any slot or goods
		// data arrives.
		getTimeData(activityId, 1);
		mLv.setAdapter(adapter1);
		adapter1.notifyDataSetChanged();
		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Until the slot response fills list2, list2.get(currentIndex) would throw, so the
				// handler only stops the spinner.
				if (list2.isEmpty()) {
					mLv.onRefreshComplete();
					return;
				}
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (list2.isEmpty()) {
					mLv.onRefreshComplete();
					return;
				}
				// Incremented before the request; getListData rolls it back if this page fails.
				page++;

				getListData(activityId, page,
						list2.get(currentIndex).getStartTime());

			}
		});
	}

	private void initView() {
		relative_search = (RelativeLayout) findViewById(R.id.relative_search);
		relative_search.setVisibility(View.VISIBLE);
		relative_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to MainActivity with the extra flag set to goods2frg.
				Intent intent = new Intent(TimeSalesActivity.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", "goods2frg");
				startActivity(intent);
			}
		});
		how_many_goods_search = (TextView) findViewById(R.id.how_many_goods_search);

		search_classify1_btn = (Button) findViewById(R.id.search_classify1_btn);
		search_text = (TextView) findViewById(R.id.search_text);

		search_text.setOnClickListener(this);
		search_classify1_btn.setOnClickListener(this);

		mLv = (PullToRefreshListView) findViewById(R.id.time_sales_lv);

		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mHorizontalScrollView);

		left_tag_background = findViewById(R.id.left_tag_background);

		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);

		// Rounds 60dp to whole pixels: at density 2.625, 157.5 + 0.5 truncates to 158.
		height = (int) ((60 * getResources().getDisplayMetrics().density) + 0.5f);// 60Dp

		creazy_buy_state = (TextView) findViewById(R.id.creazy_buy_state);

		adapter1 = new SYWCreazyBuyAdapter();

	}

	/**
	 * Handles the search text and the classify button, both of which initView registers with this
	 * activity as their listener.
	 */
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.search_text:
			startActivity(SearchActivity.class);
			break;
		case R.id.search_classify1_btn:
			startActivity(Classify1Activity.class);
			break;

		}
	}

	/**
	 * Loads the activity's time slots and builds the tab strip; the page argument is sent as
	 * pageNo.
	 */
	private void getTimeData(final String acticityId, int page) {
		// Without a network it only shows a toast and returns, so no tabs are built and every pull
		// ends at once.
		if (!NetworkUtil.isNetworkAvailable(TimeSalesActivity.this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0502");
		params.put("device", SystemUtil.getIMEI(TimeSalesActivity.this));
		params.put("deviceType", "android");
		params.put("sign", "");
		params.put("shop", "");

		params.put("userTel", "");
		params.put("activityId", acticityId);
		params.put("pageNo", "" + page);
		// Uses the saved community id, falling back to the community extra from the launching
		// intent when the saved id is empty.
		if (mApplication.getInstance().getBaseSharePreference()
				.readCommunityId().equals("")) {
			params.put("community", community);
		} else {
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());

		}

		AsyncHttpUtil.post("http://app2.shop.example/app/product/getGoodsListByActivityId.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();

					}

					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						try {
							JSONObject object = new JSONObject(arg1);
							string = object.getString("timeList");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<SYW_CrazyBuyBean> timeList = FastJsonUtils
								.getObjectsList(string, SYW_CrazyBuyBean.class);
						// An empty or unparsable slot list leaves list2, the tabs and the goods
						// list untouched.
						if (timeList == null || timeList.size() == 0) {
							return;
						}

						list2.clear();
						list2.addAll(timeList);
						// Adds one tab per slot. If several slots are flagged as in progress, the
						// last one ends up in select.
						for (int i = 0; i < list2.size(); i++)

						{
							initView(list2.get(i).getStartTime(), list2.get(i)
									.getTimeDesc(), i);
							if (list2.get(i).getIsOnProgress().equals("1")) {
								select = i;
								SYWCreazyBuyAdapter.isOnProgress = list2.get(
										select).getIsOnProgress();
								startTime = list2.get(select).getStartTime();

							} else {
								number++;
							}

						}
						// With no slot in progress, slot 0 is shown and labelled as about to
						// start; otherwise the in-progress slot is shown and labelled as running.
						if (number == list2.size()) {
							SYWCreazyBuyAdapter.isOnProgress = list2.get(0)
									.getIsOnProgress();
							startTime = list2.get(0).getStartTime();
							getListData(activityId, 1, list2.get(0)
									.getStartTime());
							creazy_buy_state.setText("疯抢即将开始");
							creazy_buy_state.setTextColor(Color
									.parseColor("#3db33b"));

						} else {
							getListData(activityId, 1, list2.get(select)
									.getStartTime());
							creazy_buy_state.setText("正在疯抢中");
							creazy_buy_state.setTextColor(Color
									.parseColor("#009ACD"));

						}

						// The shown tab becomes the one that refreshes reload, and the strip
						// scrolls to it.
						currentIndex = select;
						move(select);

						// Clears every tab's selected state and marks the chosen tab. The chosen
						// tab is re-selected on each pass, so it ends up selected.
						for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
							mLinearLayout.getChildAt(i).setSelected(false);
							mLinearLayout.getChildAt(select).setSelected(true);

						}

					}

				});

	}

	/**
	 * Scrolls the strip so the tab at index sits in the middle of three visible tabs, each a third
	 * of the screen wide. With a width of 1080 and index 3, the offset is 2 * 1080 / 3 = 720,
	 * which puts tab 2 at the left edge.
	 */
	private void move(int index) {

		int move = (index - 1) * getResources().getDisplayMetrics().widthPixels
				/ 3;
		mHorizontalScrollView.smoothScrollTo(move, 0);
		mLinearLayout.getChildAt(index).setSelected(true);

	}

	/**
	 * Inflates one tab for a slot, labels it with its start time and description, and appends it
	 * to mLinearLayout, so its child position equals index.
	 */
	private void initView(String time, String type, final int index) {
		View v = LayoutInflater.from(this).inflate(R.layout.adapter_hlistview,
				null);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Labels the tapped slot against the in-progress slot select: the same index is
				// running, a later one is upcoming, and an earlier one has ended.
				if (select == index) {
					creazy_buy_state.setText("正在疯抢中");
					creazy_buy_state.setTextColor(Color.parseColor("#009ACD"));

				} else if (select < index) {

					creazy_buy_state.setText("疯抢即将开始");
					creazy_buy_state.setTextColor(Color.parseColor("#3db33b"));

				} else {
					creazy_buy_state.setText("已结束");
					creazy_buy_state.setTextColor(Color.parseColor("#cd2626"));

				}
				for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
					mLinearLayout.getChildAt(i).setSelected(false);
				}

				// Clearing list1 and resetting page must come first, because getListData appends
				// its results.
				list1.clear();
				page = 1;
				getListData(activityId, 1, list2.get(index).getStartTime());
				currentIndex = index;
				mLinearLayout.getChildAt(index).setSelected(true);

				move(index);
				// Sets the adapter's static progress flag from the tapped slot, so rows reflect
				// that slot's state.
				SYWCreazyBuyAdapter.isOnProgress = list2.get(index)
						.getIsOnProgress();

			}
		});
		mLinearLayout.addView(v);
		// The cast holds because addView gives the parentless inflated view LinearLayout's default
		// layout params.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
				.getLayoutParams();
		params.height = height;
		// Each tab is a third of the screen wide, which matches the offset calculation in move.
		params.width = getResources().getDisplayMetrics().widthPixels / 3;
		v.setLayoutParams(params);

		TextView time_duan = (TextView) v.findViewById(R.id.time);

		TextView active_duan = (TextView) v.findViewById(R.id.active);

		if (type != null && !type.equals("")) {
			active_duan.setText(type);

		} else {

			active_duan.setText("");

		}
		// Shows the start time followed by ":00 场"; for example, a time of 10 gives "10:00 场".
		time_duan.setText(time + ":00 场");

	}

	private void onRefresh() {
		if (list1 == null || adapter1 == null || this == null) {
			return;
		}
		// Starts over at page 1 of the current slot, clearing the rows first because results are
		// appended.
		page = 1;
		list1.clear();
		adapter1.notifyDataSetInvalidated();
		getListData(activityId, page, list2.get(currentIndex).getStartTime());

	}

	/**
	 * Requests one page of goods for the slot given by timeCode and appends it to list1. The page
	 * parameter shadows the field, so the handlers reach the field as TimeSalesActivity.this.page.
	 */
	private void getListData(String acticityId, int page, String timeCode) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0503");
		params.put("device", SystemUtil.getIMEI(TimeSalesActivity.this));
		params.put("deviceType", "android");
		params.put("sign", "");
		params.put("shop", "");
		params.put("timeCode", timeCode);

		params.put("activityId", acticityId);
		params.put("pageNo", "" + page);

		params.put("user", mApplication.getInstance()
				.getBaseSharePreference().readUserId());
		params.put(
				"community",
				mApplication.getInstance().getBaseSharePreference()
						.readCommunityId());

		AsyncHttpUtil.post("http://app2.shop.example/app/product/getGoodsListByTime.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						// Runs after both success and failure, so the pull spinner and the
						// progress dialog close whatever the outcome.
						super.onFinish();
						mLv.onRefreshComplete();

						disProgressDialog();;
					}

					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						try {
							JSONObject object = new JSONObject(arg1);

							String Stime = object.getString("startTime");

							// Passes the response's startTime to a static setter on the adapter's
							// nested SYW_GoodsBean.
							SYWCreazyBuyAdapter.SYW_GoodsBean.setStartTime(Stime);

							List<SYW_GoodsBean> objectsList = FastJsonUtils
									.getObjectsList(
											object.getString("listData"),
											SYW_GoodsBean.class);
							if (objectsList != null
									&& objectsList.size() != 0) {
								// Appends rather than replaces, so pages accumulate until a tab
								// tap or a pull-down clears list1.
								list1.addAll(objectsList);

								adapter1.setList(list1);
								// setCreazy receives the startTime field, which holds the
								// in-progress or first slot's start, not Stime from this response;
								// it must parse as an int.
								adapter1.setCreazy(Integer.parseInt(startTime));
								adapter1
										.setOnMyClickListener(TimeSalesActivity.this);
								mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										Intent intent = new Intent(
												TimeSalesActivity.this,
												GoodsDetails_me.class);
										// The list's positions run one ahead of list1's indices,
										// hence arg2 - 1.
										intent.putExtra("goodsId", list1.get(
												arg2 - 1).getGbId());
										intent.putExtra("shopId", list1.get(
												arg2 - 1).getShopId());
										startActivity(intent);
									}
								});
								mLv.onRefreshComplete();
							} else {
								// An empty page adds nothing and leaves page at its incremented
								// value.
								adapter1.notifyDataSetChanged();
								showToast("暂无更多数据...");
							}
						}catch (JSONException e) {
								e.printStackTrace();
								// Rolls back a pull-up increment only if no later page was
								// requested in the meantime. A failed page 3 moves page from 3 to
								// 2, so the next pull-up asks for page 3 again.
								if (page > 1 && TimeSalesActivity.this.page == page) {
									TimeSalesActivity.this.page--;
								}
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						if (page > 1 && TimeSalesActivity.this.page == page) {
							TimeSalesActivity.this.page--;
						}
					}
				});

	}

	
	/**
	 * Adds list1's item at position to the cart after the network and login checks; a saved user
	 * id of "0" means the user is not logged in.
	 */
	@Override
	public void onAddCart(final int position) {
		if (!NetworkUtil.isNetworkAvailable(TimeSalesActivity.this)) {
			showToast("您的网络不可用！");
			return;
		}if (mApplication.getInstance().getBaseSharePreference().readUserId()
				.equals("0")) {
			showAlertDialog("您尚未登录，请登录！",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(LoginActivity.class);
						}
					});
		} else {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("reqCode", "0301");
		params.put("device", SystemUtil.getIMEI(TimeSalesActivity.this));
		params.put("deviceType", "android");
		params.put("sign", "");
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		// 店铺ID
		params.put("shop", list1.get(position).getShopId());
		// 商品ID
		params.put("goodsId", list1.get(position).getGbId());
		params.put("goodsNum", "");
		// 扩展信息
		params.put("extInfo", "");
		// 活动ID
		params.put("activityId", list1.get(position).getActivityId());
		// 用户ID
		params.put("user", mApplication.getInstance()
				.getBaseSharePreference().readUserId());

		AsyncHttpUtil.post("http://app2.shop.example/app/cart/addCart.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);

						try {
							JSONObject obj = new JSONObject(arg1);
							// On repCode 00, broadcasts the new cart count and total under action
							// GoodsNum, then updates the badge, hiding it when the count is "0".
							if (obj.getString("repCode").equals("00")) {
								Intent intent = new Intent();
								intent.putExtra("Num",
										obj.getString("cartNum"));
								intent.putExtra("Money",
										obj.getString("totalAmount"));
								intent.setAction("GoodsNum");
								sendBroadcast(intent);
								showCustomDialog("加入购物车成功!", 1000);
								if (!obj.getString("cartNum").equals("0")) {
									how_many_goods_search.setVisibility(View.VISIBLE);
									how_many_goods_search
											.setText(obj.getString("cartNum"));
								} else {
									how_many_goods_search
											.setVisibility(View.GONE);

								}

							} else {
								showToast(obj.getString("repMsg"));
							}
							// For repCode 3, the toast from the else branch above is followed by a
							// login prompt that also closes this screen.
							if (obj.getString("repCode").equals("3")) {
								showAlertDialog("您尚未登录，请登录！",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												startActivity(LoginActivity.class);
												finish();
											}
										});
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
						disProgressDialog();;
					}
				});
		}
	}

	@Override
	public void findLike(int position) {
		// Opens LikeActivity for list1's item at position, on page 1 with orderType 1.
		Intent intent = new Intent(this, LikeActivity.class);
		intent.putExtra("shopId", list1.get(position).getShopId());
		intent.putExtra("goodsId", list1.get(position).getGbId());
		intent.putExtra("orderType", "1");
		intent.putExtra("pageNo", "1");
		startActivity(intent);
	}

	/**
	 * Returning false here and in the other gesture callbacks leaves every touch to the views.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * 查询购物车
	 * 
	 */
	public void QueryCart() {
		// Fetches the cart count at startup. The badge is shown only when repCode is 00 and the
		// count is not "0"; otherwise it keeps its layout visibility.
		RequestParams params = new RequestParams();
		params.put("reqCode", "0308");
		params.put("device", SystemUtil.getIMEI(TimeSalesActivity.this));
		params.put("deviceType", "android");
		params.put("user", mApplication.getInstance()
				.getBaseSharePreference().readUserId());
		params.put(
				"community",
				mApplication.getInstance().getBaseSharePreference()
						.readCommunityId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://app2.shop.example/app/cart/queryCartInfo.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						try {
							JSONObject obj = new JSONObject(arg1);
							if (obj.getString("repCode").equals("00")) {
								if (!obj.getString("cartNum").equals("0")) {
									how_many_goods_search.setVisibility(View.VISIBLE);
									how_many_goods_search
											.setText(obj.getString("cartNum"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
