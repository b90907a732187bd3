/*
 * Shows the current user's prizes in a pull-to-refresh list, paging through server results.
 * OnActCreate wires the views and refresh listener and requests the first page. getData posts the
 * user id and community id from app preferences together with pageIndex. Its handler appends
 * results to list and picks between the list and a no-data label according to flag. A failed
 * load-more rolls pageIndex back.
 */
package com.elmedex.community.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.adapter.SywMyPrizeAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.SYW_MyPrizeBean;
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

/**
 * 类描述：我的奖品
 */
public class SYWMyPrize extends BaseActivity 
{
	/**
	 * Back button. Its click finishes the activity through OnViewClick.
	 */
	private ImageView left_return_btnssss;
	private List<SYW_MyPrizeBean> list = new ArrayList<SYW_MyPrizeBean>();
    private SywMyPrizeAdapter adapter;
    private Context context = this;// 当前上下文
    private PullToRefreshListView lv;// listview控件
	private TextView tv_nodata_myprize;
	private int pageIndex = 1;// 页码
	/**
	 * 0 only for the first load, 1 after a pull-down, 2 after a pull-up. The listeners set only 1
	 * or 2, so once the user pulls it never returns to 0.
	 */
	private int flag = 0;// 判断传入的数据

	/**
	 * 获取布局
	 */
	@Override
	public int getLayout()
	{
		return R.layout.syw_my_prize;
	}

	/**
	 * 开始界面
	 */
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		lv = (PullToRefreshListView) findViewById(R.id.my_prize_listview);
		tv_nodata_myprize = (TextView) findViewById(R.id.tv_nodata_myprize);
		left_return_btnssss = (ImageView) findViewById(R.id.left_return_btnprize);
		// 设置刷新模式为可以上下拉
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置上下拉刷新样式
		initRefresh(lv);
		// The adapter is created before the first request and attached right after it.
		adapter = new SywMyPrizeAdapter(context);
		// 设置上下拉刷新监听
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 当下拉刷新时，要清空适配器
						adapter.notifyDataSetInvalidated();
						// 设置为第１页
						pageIndex = 1;
						// 清空集合
						list.clear();
						// 标记，代表刷新
						flag = 1;
						// 请求数据
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 标记，代表加载更多
						flag = 2;
						// 页码加１
						pageIndex++;
						getData();
					}
				});
		// Loads page 1 with flag 0, so an empty result shows the no-data label instead of a toast.
		getData();
		// 添加适配器
		lv.setAdapter(adapter);
		left_return_btnssss.setOnClickListener(this);
	}

	/**
	 * 点击界面
	 */
	@Override
	public void OnViewClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.left_return_btnprize:
			finish();
			break;
		}
	}

	/**
	 * 获取数据
	 */
	private void getData()
	{
		RequestParams params = new RequestParams();
		params.put("reqCode", "0118");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("page", pageIndex + "");
		// Reads the user id and the community id that SYWMyAttitionCommunity saves when a
		// community is tapped.
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://app.community-service.example/app/luckdraw/getUserPrize.action", params, new AsyncHttpResponseHandler()
		{
						public void onSuccess(int statusCode, String content)
						{
							super.onSuccess(content);
							try {
								JSONObject object = new JSONObject(content);
								String listData = object.getString("listData");
								List<SYW_MyPrizeBean> beans = FastJsonUtils
										.getObjectsList(listData,
												SYW_MyPrizeBean.class);
								// Refresh or load-more. An empty page keeps the existing rows
								// visible and only shows a "no more data" toast.
								if (flag != 0)
								{
									if (beans != null && beans.size() > 0)
									{
										list.addAll(beans);
									} else {
										showToast("没有更多数据了!");
									}
									tv_nodata_myprize.setVisibility(View.GONE);
									lv.setVisibility(View.VISIBLE);
								} else {
									// First load. An empty result hides the list and shows the
									// no-data label instead.
									if (beans != null && beans.size() > 0) 
									{
										list.addAll(beans);
										tv_nodata_myprize.setVisibility(View.GONE);
										lv.setVisibility(View.VISIBLE);
									} else {
										tv_nodata_myprize.setVisibility(View.VISIBLE);
										lv.setVisibility(View.GONE);
									}
								}
								// The adapter gets the accumulated list, so each load-more page is
								// added after the earlier rows.
								adapter.setData(list);
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								// Only a load-more page is rolled back. For example, a failed page
								// 3 returns pageIndex to 2, and page 1 is never decremented.
								if (flag == 2 && pageIndex > 1) {
									pageIndex--;
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							if (flag == 2 && pageIndex > 1) {
								pageIndex--;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after success or failure, so the pull indicator always stops.
							lv.onRefreshComplete();// 刷新完成

						}
					});

	}

}
