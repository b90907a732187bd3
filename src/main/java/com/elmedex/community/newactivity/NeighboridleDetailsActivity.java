/*
 * Shows a detail list for an idle item backed by empty placeholder rows, with pull-to-refresh in
 * both directions. initView builds a list of three empty maps, wraps it in an IdledetailAdapter
 * and attaches it before any listener can fire. Then initdata assigns a new two-map list to
 * l_replay. Neither pull direction loads data: both end in getData, which shows a "no more" toast
 * and ends the refresh at once. Taps on the back, add-picture and focus views are routed through
 * OnViewClick.
 */
package com.elmedex.community.newactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.adapter.FreshGridViewAdapter;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.newadapter.IdledetailAdapter;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NeighboridleDetailsActivity extends BaseActivity implements
		BaseSliderView.OnSliderClickListener, PullToRefreshScrollView.OnPullScrollListener,
		FreshGridViewAdapter.onItemClickListener, AdapterView.OnItemClickListener {
	// / << --------变量---------
	private List<HashMap<String, Object>> l_replay;
	// 下拉刷新，字符标记
	private int mIndex = 1;
	/**
	 * Set to 1 on pull-down and 2 on pull-up; nothing shown here reads it back.
	 */
	private int moreFlag = 0;
	// 获取父布局 ,底部布局
	private LinearLayout ll, linear_button;
	// 下拉刷新ListView
	private PullToRefreshListView listview_idle_detail;// 下拉刷新的listview ;
	// 适配器
	private IdledetailAdapter adapter;

	private ImageView imageview_back;
	private ImageView imageview_add_replay_pic;
	private GridView gridview_addpic;
	private TextView textview_focuson_people;
	// 标示
	private int index;
	private int height;
	private int select;
	private boolean isFirst;

	// 数据
	private String type = "0";

	@Override
	public int getLayout() {
		return R.layout.activity_neighbor_idole_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("生鲜馆");
		// initView must come before setonclick, which registers listeners on the views it finds.
		initView();
		initdata();
		setonclick();
		// Same 70 dp to pixel rounding as the topic screen: density 1.5 gives 105 + 0.5 = 105.5,
		// truncated to 105.
		height = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);
	}

	/*************************************************************************
	 * 初始化控件
	 *************************************************************************/
	private void initView() {
		// 获取布局
		ll = (LinearLayout) findViewById(R.id.fresh_linear);
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		listview_idle_detail = (PullToRefreshListView) findViewById(R.id.listview_idle_detail);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);

		l_replay = new ArrayList<HashMap<String, Object>>();
		// Three empty maps make three rows with no data for the adapter.
		for (int i = 0; i < 3; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			l_replay.add(map);
		}
		// The adapter exists before the scroll and refresh listeners are set, so those callbacks
		// need no null check.
		adapter = new IdledetailAdapter(NeighboridleDetailsActivity.this,
				l_replay);
		
		listview_idle_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 空闲、惯性滑动
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					adapter.setScroll(false);
					break;
				// 手指拖动
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapter.setScroll(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		listview_idle_detail.setMode(PullToRefreshBase.Mode.BOTH);
		listview_idle_detail.setAdapter(adapter);
		listview_idle_detail
				.setOnItemClickListener(NeighboridleDetailsActivity.this);

		listview_idle_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 初始化数据
				adapter.notifyDataSetInvalidated();
				mIndex = 1;
				l_replay.clear();
				moreFlag = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 获取初始化完的数据
				mIndex++;
				// Rows are kept; getData adds nothing, so the list is unchanged.
				moreFlag = 2;
				getData();
			}
		});
		listview_idle_detail.setAdapter(adapter);
		imageview_add_replay_pic = (ImageView) findViewById(R.id.imageview_add_replay_pic);
		linear_button = (LinearLayout) findViewById(R.id.linear_button);
		gridview_addpic = (GridView) findViewById(R.id.gridview_addpic);
		textview_focuson_people = (TextView) findViewById(R.id.textview_focuson_people);
	}

	/**
	 * Sends no request; both pull gestures end here with a toast and an immediate end to the
	 * refresh.
	 */
	private void getData() {
		showToast("没有更多活动了！");
		listview_idle_detail.onRefreshComplete();
	}

	// 监听
	private void setonclick() {
		imageview_back.setOnClickListener(this);
		imageview_add_replay_pic.setOnClickListener(this);
		textview_focuson_people.setOnClickListener(this);
	}

	/**
	 * Runs after initView and assigns a new list of two empty maps to l_replay.
	 */
	private void initdata() {
		l_replay = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 2; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			l_replay.add(map);
		}
	}

	@Override
	public void onMyClick(View view, int position) {

	}

	@Override
	public void onClick(int position) {

	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	public void OnViewClick(View v) {
		// Routes taps by view id for the registered views and the title's left view.
		switch (v.getId()) {
		case R.id.imageview_add_replay_pic:
			if (linear_button.getVisibility() == View.GONE)
				linear_button.setVisibility(View.VISIBLE);
			else
				linear_button.setVisibility(View.GONE);
			break;
		case R.id.textview_focuson_people:
			startActivity(NeighborFocusActivity.class);
			break;
		case R.id.imageview_back:
			finish();
			break;
		case R.id.ll_title_left_view:
			// With isFirst true the screen closes and MainActivity is started; otherwise it only
			// closes.
			if (isFirst) {
				finish();
				startActivity(MainActivity.class);
			} else
				finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onScroll(int scrollY) {

	}

}
