/*
 * Searches topics and idle items by keyword and shows the first page of each in two list views,
 * with "more" links that open the full lists for the same keyword. OnActCreate binds views and
 * listeners, then runs an initial search for "a"; later searches come from submitting the
 * SearchView, which also stores the keyword in str_key for the "more" links. Each reply clears and
 * replaces both lists, rebuilds their adapters and resizes the list views. The slider, item-click
 * and scroll interfaces are implemented with empty bodies.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.elmedex.adapter.FreshGridViewAdapter;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.LayListBean;
import com.elmedex.community.bean.TopiclistBean;
import com.elmedex.community.newadapter.NeighborSearchforidleAdapter;
import com.elmedex.community.newadapter.NeighborSearchfortopicAdapter;
import com.elmedex.community.newtool.ListviewGetHeightTool;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborSearchActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener,
        PullToRefreshScrollView.OnPullScrollListener, FreshGridViewAdapter.onItemClickListener {

	private LinearLayout ll;

	private int select;

	private int index;
	private boolean isFirst;

	private Button search_classify1_btn;

	private int height;
	private LinearLayout linear_topics, linear_idles;
	private ListView listview_topic, listview_idle;
	private TextView textview_top_num, textview_idle_num;

	private NeighborSearchfortopicAdapter topicadapter;
	private NeighborSearchforidleAdapter idleadapter;
	private List<LayListBean> l_lay = new ArrayList<LayListBean>();
	private List<TopiclistBean> l_top = new ArrayList<TopiclistBean>();

	private SearchView searchview;// 搜索
	/**
	 * Only set by a submitted query, so the "more" links pass an empty key after the initial "a"
	 * search until the user searches.
	 */
	private String str_key="";

	@Override
	public int getLayout() {
		return R.layout.activity_neighbor_search;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		this.setTitle("生鲜馆");

		initView();
		setonclick();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts 70dp to pixels, adding 0.5 so the cast rounds to nearest: at density 2.0, 140.5
		// becomes 140.
		height = (int) (70 * dm.density + 0.5f);// 70dp
		getdata("a");
	}

	private void initView() {

		ll = (LinearLayout) findViewById(R.id.fresh_linear);
		// When launched with isFirst true, the back view also opens MainActivity after finishing.
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		listview_topic = (ListView) this.findViewById(R.id.listview_topic);
		listview_idle = (ListView) this.findViewById(R.id.listview_idle);

		search_classify1_btn = (Button) findViewById(R.id.search_classify1_btn);
		searchview = (SearchView) findViewById(R.id.searchview);
		linear_topics = (LinearLayout) findViewById(R.id.linear_topics);
		linear_idles = (LinearLayout) findViewById(R.id.linear_idles);
		textview_top_num = (TextView) findViewById(R.id.textview_top_num);
		textview_idle_num = (TextView) findViewById(R.id.textview_idle_num);
	}

	private void setonclick() {
		search_classify1_btn.setOnClickListener(this);
		linear_topics.setOnClickListener(this);
		linear_idles.setOnClickListener(this);
		
		searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				// An empty submission is ignored and keeps the previous results and key; returning
				// false lets the SearchView do its default submit handling.
				if (!query.equalsIgnoreCase("")) {
					str_key=query;
					getdata(query);
				}
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			// If this screen was the entry point, MainActivity is started so closing it does not
			// leave the app empty.
			if (isFirst) {
				this.finish();
				this.startActivity(MainActivity.class);
			} else {
				this.finish();
			}
			break;
		case R.id.search_classify1_btn://取消
			this.finish();
			break;
		case R.id.linear_topics://跳转到更多话题
			Intent intent=new Intent();
			intent.setClass(this, NearTopicActivity.class);
			Bundle b=new Bundle();
			b.putString("str_key", str_key);
			intent.putExtras(b);
			startActivity(intent);
			break;
		case R.id.linear_idles://跳转到更多闲置
			Intent intent1=new Intent();
			intent1.setClass(this, NearIdleActivity.class);
			Bundle b1=new Bundle();
			b1.putString("str_key", str_key);
			intent1.putExtras(b1);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * Slider, item-click and scroll callbacks take no action on this screen.
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	public void onMyClick(View view, int position) {

	}

	@Override
	public void onClick(int position) {

	}

	@Override
	public void onScroll(int scrollY) {

	}

	/**
	 * 按关键字搜索话题和闲置
	 * @param key
	 */
	private void getdata(final String key) {
		// The request is skipped only when both the general and mobile network checks fail; then a
		// toast is shown and lists stay as they were.
		if (!NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		} else {
			RequestParams params = new RequestParams();

			params.put("reqCode", "0818");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			// Always asks for page 1 with type 0; paging beyond the first page happens in the
			// "more" screens, which get str_key.
			params.put("pageNo", String.valueOf(1));
			params.put("type", String.valueOf(0));
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("searchKey", key);
			System.out.println("params============="+params.toString());

			AsyncHttpUtil.post("http://bbs.community.example/app/bbsTopic/searchTopicList.action", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, String arg1) {
					super.onSuccess(arg0, arg1);
					try {
						JSONObject obj = new JSONObject(arg1);
						// Both lists are cleared before the result code is checked, so a non-"00"
						// reply leaves the views empty rather than showing the previous search.
						l_top.clear();
						l_lay.clear();

						if (!obj.optString("repCode", "").equalsIgnoreCase("00")) {// 无数据
							ToastUtil.Show(NeighborSearchActivity.this, "暂无数据");
						} else {
							System.out.println("neighborsearchactivity=============="+obj.toString());
							// getString throws when laylist or topiclist is missing, and the catch
							// then skips rebuilding the adapters and resizing.
							l_lay = FastJsonUtils.getObjectsList(obj.getString("laylist"), LayListBean.class);
							l_top = FastJsonUtils.getObjectsList(obj.getString("topiclist"), TopiclistBean.class);

							System.out.println("l_lay的长度为=============="+l_lay.size());
							
							String num_t=obj.optString("topic_nums", "");
							String num_i=obj.optString("lay_nums", "");
							
							// Counts missing from the reply become empty, e.g. "更多个话题"; on a
							// non-"00" reply the labels keep their previous text.
							textview_top_num.setText("更多"+num_t+"个话题");
							textview_idle_num.setText("更多"+num_i+"个闲置");
						}

						// New adapters are built on every reply, whether or not it succeeded, so
						// each search replaces the lists.
						topicadapter = new NeighborSearchfortopicAdapter(NeighborSearchActivity.this, l_top);
						idleadapter = new NeighborSearchforidleAdapter(NeighborSearchActivity.this, l_lay);

						listview_topic.setAdapter(topicadapter);
						listview_idle.setAdapter(idleadapter);
						
						// Runs after setAdapter so both resize calls see the new adapters' rows.
						ListviewGetHeightTool.getTotalHeightofListView(listview_topic);// 获取listview高度
						ListviewGetHeightTool.getTotalHeightofListView(listview_idle);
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
				}
			});
		}
	}

}
