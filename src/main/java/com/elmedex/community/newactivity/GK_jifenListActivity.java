/*
 * Shows the signed-in user's point records in a pull-to-refresh list with three tabs, plus a
 * header with an avatar and a total value. The list is built when the activity is created, which
 * then requests type 1 for the first tab. Tab clicks and pull gestures change the shared fields
 * index, pageNo and myjifenList, then call getData with type index+1. getData posts one request
 * per page and appends the parsed rows to myjifenList, which the adapter displays. A failed
 * request moves pageNo back by one.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SYWMyjifenHelperActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.MyjifenListBean;
import com.elmedex.community.newadapter.MyJifenListAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GK_jifenListActivity extends BaseActivity {

	/**
	 * Page number sent with each request, starting at 1. Pull-up moves it forward; pull-down or a
	 * tab change resets it to 1; a failed request moves it back so the same page is asked for
	 * again.
	 */
	private int pageNo = 1;
	private TextView tv_taball, tv_tabused, tv_tabgeted, tv_nodata;
	private PullToRefreshListView listView;
	private MyJifenListAdapter adapter;
	/**
	 * Holds every page loaded so far for the current tab. New pages are appended here; it is
	 * cleared on pull-down or when the tab changes.
	 */
	private List<MyjifenListBean> myjifenList = new ArrayList<MyjifenListBean>();
	private TextView[] tabs = new TextView[3];
	/**
	 * index picks the selected tab and also sets the request type (0 to 1, 1 to 2, 2 to 3).
	 * preIndex remembers the last selected tab so it can be deselected.
	 */
	private int index = 0, preIndex = 0;
	private RoundImageView iv_image;
	private TextView tv_titleNums;
	/**
	 * Filled only from a successful response; until then the right title button does nothing.
	 */
	private String helperUrl = null;

	@Override
	public int getLayout() {
		return R.layout.activity_jifenlayout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("我的积分");
		initView();
		getData(1);
	}

	private void initView() {
		((TextView) findViewById(R.id.title_right_text)).setTextSize(13);
		setRightViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (helperUrl != null && !"".equals(helperUrl)) {
					Intent helper = new Intent(GK_jifenListActivity.this,
							SYWMyjifenHelperActivity.class);
					helper.putExtra("integrate_help_url", helperUrl);
					startActivity(helper);
				}
			}
		});

		tv_taball = (TextView) findViewById(R.id.tv_taball_myjifenact);
		tv_tabused = (TextView) findViewById(R.id.tv_tabused_myjifenact);
		tv_tabgeted = (TextView) findViewById(R.id.tv_tabgeted_myjifenact);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata_myjifenact);
		tv_titleNums = (TextView) findViewById(R.id.tv_titleNums_jifenListact);

		listView = (PullToRefreshListView) findViewById(R.id.select_myjifen_listview);
		iv_image = (RoundImageView) findViewById(R.id.image_left_jifenListact);

		tabs[0] = tv_taball;
		tabs[1] = tv_tabused;
		tabs[2] = tv_tabgeted;

		// Matches the getData(1) call in OnActCreate, so the first tab shows as selected at start.
		tabs[0].setSelected(true);

		adapter = new MyJifenListAdapter(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(listView);
		listView.setAdapter(adapter);

		tv_taball.setOnClickListener(this);
		tv_tabused.setOnClickListener(this);
		tv_tabgeted.setOnClickListener(this);

		myjifenList.clear();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The page and list are reset only when a network is available. When offline,
				// getData just stops the refresh and shows a toast, so the rows already shown stay
				// on screen.
				if (NetworkUtil.isNetworkAvailable(GK_jifenListActivity.this)
						|| NetworkUtil.isMobileAvailable(GK_jifenListActivity.this)) {
					pageNo = 1;
					myjifenList.clear();
					adapter.notifyDataSetChanged();
				}
				if (index == 0) {
					getData(1);
				} else if (index == 1) {
					getData(2);
				} else if (index == 2) {
					getData(3);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (NetworkUtil.isNetworkAvailable(GK_jifenListActivity.this)
						|| NetworkUtil.isMobileAvailable(GK_jifenListActivity.this)) {
					// The page only moves forward when online, so a pull-up with no network does
					// not skip a page.
					pageNo += 1;
				}
				if (index == 0) {
					getData(1);
				} else if (index == 1) {
					getData(2);
				} else if (index == 2) {
					getData(3);
				}
			}
		});
	}

	private void getData(int type) {
		if (NetworkUtil.isNetworkAvailable(this)
				|| NetworkUtil.isMobileAvailable(this)) {

			showProgressDialog();
			final RequestParams params = new RequestParams();
			params.put("reqCode", "1301");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("type", type + "");
			params.put("pageNo", pageNo + "");
			params.put("Sign", "");
			AsyncHttpUtil.post("http://app2.example/app/member/integrate/getIntegrateByUser_login.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							Log.i("wodefuli", "我的积分列表：" + content);
							try {
								JSONObject obj = new JSONObject(content);
								String code = obj.getString("repCode");
								// The code "00" marks success; any other code shows repMsg and
								// rolls the page back.
								if ("00".equals(code)) {
									helperUrl = obj
											.getString("integrate_help_url");
									List<MyjifenListBean> dataList = FastJsonUtils
											.getObjectsList(
													obj.getString("listData"),
													MyjifenListBean.class);
									// A non-null list, even an empty one, hides the no-data label
									// and updates the avatar and the total value. Only a null list
									// reaches the else branch.
									if (dataList != null) {
										tv_nodata.setVisibility(View.GONE);
										mApplication
												.getInstance()
												.getImageLoader()
												.displayImage(
														obj.getString("icon_url"),
														iv_image,
														mApplication
																.getInstance()
																.getOptions());
										tv_titleNums.setText(obj
												.getString("integrate_value"));
										Log.i("tuxiang", "tuxiang:"
												+ obj.getString("icon_url"));
										// Pages are appended in order: after page 1 with 20 rows,
										// page 2 adds its rows after those 20.
										myjifenList.addAll(dataList);
										adapter.setData(myjifenList);
										// An empty page when rows are already shown means the end
										// was reached. For example, page 3 returns [] while 40
										// rows exist, so a toast appears and pageNo stays at 3.
										if (dataList.size() == 0
												&& myjifenList.size() != 0) {
											showToast("没有更多数据了！");
										}
									} else {
										if (dataList == null
												|| (dataList.size() == 0 && myjifenList
														.size() == 0)) {
											tv_nodata.setVisibility(View.VISIBLE);
										}
									}
								} else {
									showToast(obj.getString("repMsg"));
									// If a pull-up moved pageNo from 2 to 3 and the server
									// refuses, pageNo goes back to 2. The next pull-up then asks
									// for page 3 again. Page 1 never goes below 1.
									if (pageNo > 1) {
										pageNo--;
									}
								}
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								if (pageNo > 1) {
									pageNo--;
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							if (pageNo > 1) {
								pageNo--;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
							listView.onRefreshComplete();
						}

					});
		} else {
			// No request is made, so no dialog was opened; only the pull indicator needs stopping.
			listView.onRefreshComplete();
			showToast("您的网络不可用！");
		}
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_taball_myjifenact:
			index = 0;
			break;
		case R.id.tv_tabused_myjifenact:
			index = 1;
			break;
		case R.id.tv_tabgeted_myjifenact:
			index = 2;
			break;
		default:
			break;
		}
		// Deselect the old tab before selecting the new one. Clicking the current tab again still
		// reloads it from page 1.
		tabs[preIndex].setSelected(false);
		tabs[index].setSelected(true);
		preIndex = index;
		// The list is cleared and the page reset before the request, so the new tab's rows do not
		// mix with the old tab's rows.
		myjifenList.clear();
		pageNo = 1;
		if (index == 0) {
			getData(1);
		} else if (index == 1) {
			getData(2);
		} else if (index == 2) {
			getData(3);
		}
	}
}
