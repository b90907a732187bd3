/*
 * Lists items posted for reuse in the user's community, fetched page by page from a server
 * endpoint and filtered by publish range, trade type, category and a search keyword. Each filter
 * change, search or pull-down resets the page counter to 1 and calls setData, which replaces the
 * list. A pull-up raises the counter, and setData appends the page that comes back. The response
 * handlers share that counter and lower it again when a later page fails or comes back empty, so
 * the next pull-up asks for the same page. Categories are fetched on the first tap of the category
 * tab and kept in l_class for later pop-ups.
 */
package com.elmedex.community.newactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ClassBean;
import com.elmedex.community.bean.NearIdleBean;
import com.elmedex.community.newadapter.NearidlesAdapter;
import com.elmedex.community.newadapter.Popadapter;
import com.elmedex.community.newadapter.Popagriddapter;
import com.elmedex.community.newtool.ListviewGetHeightTool;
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

public class NearIdleActivity extends BaseActivity implements
		BaseSliderView.OnSliderClickListener, PullToRefreshScrollView.OnPullScrollListener,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView listview_focus_people;
	/* 分类 */
	private TextView textview_classfication;
	/* 新品发布 */
	private TextView textview_new_release;
	/* 筛选 */
	private TextView textview_screening;
	private NearidlesAdapter near_adapter;

	private Button search_btn;
	private ImageView imageview_back;
	private String topic_id;
	/**
	 * Read from the launching intent; when true, the title-bar back action starts MainActivity
	 * after finishing.
	 */
	private boolean isFirst;
	/**
	 * Labels for the sort pop-up; the chosen position is sent as publish_range, counting from
	 * zero.
	 */
	private java.lang.String[] str_release = { "最新发布", "距离最近", "回复最多" };
	/**
	 * Labels for the trade-type pop-up; the chosen position plus one is sent as trade_type.
	 */
	private java.lang.String[] str_screen = { "全部", "邻居赠送", "闲置转卖", "闲物求购" };
	/* 弹出框 */
	private View popView;
	/**
	 * Each pop-up is rebuilt with a fresh view every time its tab is tapped, and all three drop
	 * down below textview_new_release.
	 */
	private PopupWindow pop_screen, pop_idle, pop_class;
	private SearchView search_text;
	private EditText edit_text;
	private int height;
	private int select;
	private int index;
	/* 搜索方式 */
	private String publish_range = "1", trade_type = "1", category_id = "";
	/**
	 * mIndex records what started the current load: 1 for a reset to the first page, 2 for a
	 * pull-up. Only 2 lets a failed response step currentIndex back, and moreFlag is cleared
	 * whenever a load ends.
	 */
	private int mIndex = 0, moreFlag = 0;

	/**
	 * Page number sent as pageNo; it starts at 1.
	 */
	private int currentIndex = 1;
	private List<NearIdleBean> l_lay = new ArrayList<NearIdleBean>();
	private String str_key = "";
	/**
	 * Category cache; while it is empty, the category tab fetches the list before showing its
	 * pop-up.
	 */
	private List<ClassBean> l_class = new ArrayList<ClassBean>();

	@Override
	public int getLayout() {
		return R.layout.activity_near_idle;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("生鲜馆");
		getdatafromintent();
		initView();
		setonclick();
		// 70 dp converted to pixels and rounded: at density 3.0, 70 * 3 + 0.5 = 210.5, which
		// truncates to 210.
		height = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void getdatafromintent() {
		// getExtras() is dereferenced directly, so this screen must be started with an intent
		// carrying extras. A missing key gives an empty keyword, so goods_name is sent empty.
		str_key = getIntent().getExtras().getString("str_key", "");

	}

	/**
	 * Trade-type pop-up: picking entry i shows its label on the filter tab, sends trade_type i + 1
	 * (the second entry gives "2") and reloads from page 1.
	 */
	@SuppressLint("InlinedApi")
	private void initpopup(final String[] str) {
		// 将布局文件转换成view
		popView = getLayoutInflater().inflate(R.layout.pop_view_near_idle,
				null);
		DensityUtil.dip2px(this, 45f);
		DensityUtil.dip2px(this, 20f);
		pop_screen = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop_screen.setTouchable(true);
		pop_screen.setOutsideTouchable(true);
		pop_screen.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.a2_03));
		pop_screen.showAsDropDown(textview_new_release, 0, 0);
		ListView listview_pop = (ListView) popView
				.findViewById(R.id.listview_pop);
		Popadapter adapter = new Popadapter(this, str);
		listview_pop.setAdapter(adapter);
		ListviewGetHeightTool.getTotalHeightofListView(listview_pop);
		listview_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mIndex = 1;
				currentIndex = 1;
				textview_screening.setText(str[position]);
				trade_type = String.valueOf(position + 1);
				pop_screen.dismiss();
				setData();
			}
		});

	}

	/**
	 * Sort pop-up: picking entry i sends publish_range i, so the first entry gives "0". The label
	 * replaces the tab text and the list reloads from page 1.
	 */
	@SuppressLint("InlinedApi")
	private void initpopup() {
		// 将布局文件转换成view
		popView = getLayoutInflater().inflate(R.layout.pop_view_near_idle,
				null);
		DensityUtil.dip2px(this, 45f);
		DensityUtil.dip2px(this, 20f);
		pop_idle = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop_idle.setTouchable(true);
		pop_idle.setOutsideTouchable(true);
		pop_idle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.a2_03));
		pop_idle.showAsDropDown(textview_new_release, 0, 0);
		ListView listview_pop = (ListView) popView
				.findViewById(R.id.listview_pop);
		Popadapter adapter = new Popadapter(this, str_release);
		listview_pop.setAdapter(adapter);
		ListviewGetHeightTool.getTotalHeightofListView(listview_pop);
		listview_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mIndex = 1;
				currentIndex = 1;
				textview_new_release.setText(str_release[position]);
				publish_range = String.valueOf(position);
				pop_idle.dismiss();
				setData();
			}
		});

	}

	private void initView() {
		edit_text = (EditText) findViewById(R.id.edit_text);
		search_btn = (Button) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		search_text = (SearchView) findViewById(R.id.search_text);
		search_text.setTextAlignment(12);
		search_text.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Blank submissions are ignored and keep the previous keyword. Returning false
				// leaves the SearchView's default submit handling in place.
				if (!query.equalsIgnoreCase("")) {
					str_key = query;
					mIndex = 1;
					currentIndex = 1;
					setData();
				}
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		textview_new_release = (TextView) findViewById(R.id.textview_new_release);
		/* 分类 */
		textview_classfication = (TextView) findViewById(R.id.textview_classfication);
		/* 筛选 */
		textview_screening = (TextView) findViewById(R.id.textview_screening);
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		listview_focus_people = (PullToRefreshListView) findViewById(R.id.listview_focus_people);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		near_adapter = new NearidlesAdapter(this, l_lay);
		listview_focus_people.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter's scroll flag is true only while a finger drags the list; both idle
				// and fling set it to false.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					near_adapter.setScroll(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					near_adapter.setScroll(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// BOTH enables pull-down and pull-up, which the listener below maps to reloading and to
		// fetching the next page.
		listview_focus_people.setMode(PullToRefreshBase.Mode.BOTH);
		listview_focus_people.setAdapter(near_adapter);
		listview_focus_people.setOnItemClickListener(this);
		listview_focus_people
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIndex = 1;
						// Without a network the page counter is kept, but setData still runs so it
						// can close the refresh indicator and show the toast.
						if (NetworkUtil.isNetworkAvailable(NearIdleActivity.this)
								|| NetworkUtil.isMobileAvailable(NearIdleActivity.this)) {
							currentIndex = 1;
						}
						setData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIndex = 2;
						// The counter advances only when a request will be sent; setData lowers it
						// again if that page fails or comes back empty.
						if (NetworkUtil.isNetworkAvailable(NearIdleActivity.this)
								|| NetworkUtil.isMobileAvailable(NearIdleActivity.this)) {
							currentIndex++;
						}
						setData();
					}
				});
		setData();
		// Replaces the listener set just above, so a tap opens the detail screen. The row position
		// is one ahead of l_lay, so position 1 reads l_lay index 0.
		listview_focus_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(NearIdleActivity.this,
						NeighboridleDetailsNewActivity.class);
				Bundle mbundle = new Bundle();
				mbundle.putString("topic_id", l_lay.get(position - 1).getTopic_id());
				mbundle.putString("show_type", "2");
				intent.putExtras(mbundle);
				startActivity(intent);
			}
		});

	}

	private void setonclick() {
		imageview_back.setOnClickListener(this);
		textview_new_release.setOnClickListener(this);
		textview_classfication.setOnClickListener(this);
		textview_screening.setOnClickListener(this);
	}

	@Override
	public void OnViewClick(View v) {
		// The search button takes the typed keyword and reloads page 1. The sort and trade-type
		// tabs open their pop-ups. The category tab shows the cached list, or calls getclasses,
		// which opens the pop-up once the list arrives.
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.search_btn:
			str_key = edit_text.getText().toString();
			mIndex = 1;
			currentIndex = 1;
			setData();
			break;
		case R.id.textview_new_release:
			initpopup();
			break;
		case R.id.textview_classfication:
			if (l_class.size() > 0) {
				initclasspopup();
			} else {
				getclasses();
			}
			break;
		case R.id.textview_screening:
			initpopup(str_screen);
			break;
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void setData() {
		// A request is sent when either check reports a usable network; otherwise the pull
		// indicator closes and the toast appears.
		if (NetworkUtil.isNetworkAvailable(this)
				|| NetworkUtil.isMobileAvailable(this)) {
			// Every load sends all current filters together (publish_range, category_id,
			// goods_name, trade_type) plus pageNo from currentIndex.
			RequestParams params = new RequestParams();
			params.put("reqCode", "0811");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			/* 发布范围 */
			params.put("publish_range", publish_range);
			/* 商品类型 */
			params.put("category_id", category_id);
			/* 商品名称 */
			params.put("goods_name", str_key);
			/* 交易类型 */
			params.put("trade_type", trade_type);
			params.put("sign", "");
			params.put("pageNo", currentIndex + "");
			System.out.println("params=============" + params.toString());
			AsyncHttpUtil.post("http://community.example/app/bbsTopic/getUnusedGoods.action",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								System.out.println("结果===" + obj.toString());
								System.out.println("current======="+currentIndex);
								// Only repCode "00" counts as success. A non-empty page replaces
								// l_lay when currentIndex is 1 and is appended otherwise; for
								// example, after pages 1 and 2 of 10 items each, l_lay holds 20.
								if (obj.optString("repCode", "")
										.equalsIgnoreCase("00")) {
									List<NearIdleBean> list = FastJsonUtils.getObjectsList(
											obj.optString("topiclist", ""), NearIdleBean.class);
									System.out.println("list长度、======"+ list.size());
									if (list.size() != 0 && list != null) {
										if(currentIndex==1){
											l_lay.clear();
											l_lay.addAll(list);
											near_adapter.setList(l_lay);
										}else{
											l_lay.addAll(list);
											near_adapter.setList(l_lay);
										}

									} else {
										// An empty later page steps the counter back (3 becomes
										// 2), so the next pull-up asks for page 3 again. An empty
										// first page clears the shown list.
										if(currentIndex>1){
											currentIndex--;
										}else{
											l_lay.clear();
											near_adapter.setList(l_lay);
										}
										showToast("没有更多数据了");
									}
								} else if (mIndex == 2 && currentIndex > 1) {
									// Any other repCode rolls the counter back only after a
									// pull-up; a reset load keeps page 1.
									currentIndex--;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (mIndex == 2 && currentIndex > 1) {
									currentIndex--;
								}
							}
						}

						// A transport failure rolls back a pull-up page the same way, so no page
						// is skipped.
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							System.out.println("失败原因===" + content);
							if (mIndex == 2 && currentIndex > 1) {
								currentIndex--;
							}
						}

						// Closes the pull indicator once per request, whether it succeeded or
						// failed.
						@Override
						public void onFinish() {
							super.onFinish();
							listview_focus_people.onRefreshComplete();
							moreFlag = 0;
						}

					});
		} else {
			listview_focus_people.onRefreshComplete();
			moreFlag = 0;
			showToast("您的网络不可用！");
		}

	}

	/* 初始化分类弹出框 */
	@SuppressLint("InlinedApi")
	private void initclasspopup() {
		// 将布局文件转换成view
		popView = getLayoutInflater().inflate(R.layout.pop_gridview_near_idle,
				null);
		// Category pop-up: a grid of l_class entries. Picking one shows its name on the category
		// tab, sends its id as category_id and reloads from page 1.
		DensityUtil.dip2px(this, 45f);
		DensityUtil.dip2px(this, 20f);
		pop_class = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop_class.setTouchable(true);
		pop_class.setOutsideTouchable(true);
		pop_class.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.a2_03));
		pop_class.showAsDropDown(textview_new_release, 0, 0);
		GridView gridview_pop = (GridView) popView
				.findViewById(R.id.gridview_pop);
		Popagriddapter adapter = new Popagriddapter(this, l_class);
		gridview_pop.setAdapter(adapter);
		gridview_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mIndex = 1;
				currentIndex = 1;
				textview_classfication.setText(l_class.get(position)
						.getTopic2CateName());
				category_id = l_class.get(position).getTopic2CateId();
				pop_class.dismiss();
				setData();
			}
		});
	}

	/**
	 * Fetches the categories with reqCode 0807. On repCode "00" the parsed list replaces l_class
	 * and the pop-up opens at once. An empty result leaves l_class empty, so the next tap fetches
	 * again. Any other code, or a failure, shows nothing.
	 */
	private void getclasses() {
		if (NetworkUtil.isNetworkAvailable(this)
				|| NetworkUtil.isMobileAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0807");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("sign", "");
			System.out.println("params=============" + params.toString());
			AsyncHttpUtil.post("http://community.example/app/bbsTopic/getUnusedCategory.action",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								System.out.println("结果===" + obj.toString());
								if (obj.optString("repCode", "")
										.equalsIgnoreCase("00")) {
									List<ClassBean> list = FastJsonUtils.getObjectsList(
											obj.optString("categoryList", ""),
											ClassBean.class);
									l_class = list;
									initclasspopup();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							System.out.println("失败原因===" + content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

					});
		} else {
			showToast("您的网络不可用！");
		}

	}
}
