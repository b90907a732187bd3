/*
 * Shows one forum channel's topics in a pull-to-refresh list, loading pages from the server the
 * first time the fragment has a view and is visible to the user. setData posts the channel id,
 * type and page number, merges the returned topics into beanList and hands that list to the
 * adapter. The adapter calls back the Item* methods with a row position, which indexes into
 * beanList to open detail screens or to send praise, thank and follow requests. The page number
 * and request kind are shared between the refresh listener and the response handlers. The thank
 * and follow dialogs keep their views in fields, so later network callbacks can update or dismiss
 * them.
 */
package com.elmedex.community.newactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.AdBean;
import com.elmedex.community.bean.HuifuAndXianzhiBean;
import com.elmedex.community.bean.NeighboursTabsBean;
import com.elmedex.community.newadapter.LJP_DialogThankAdapter;
import com.elmedex.community.newadapter.LJP_TopicPublishAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyGridView;
import com.elmedex.community.view.MyListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is suppressed because the class also has a constructor with an
 * argument; that argument is copied into the arguments Bundle, so a re-created instance can
 * restore it in onCreateView.
 */
@SuppressLint("ValidFragment")
public class TabDetailPager extends Fragment implements ViewPager.OnPageChangeListener,LJP_TopicPublishAdapter.OnTopicPublishListener {
	private TextView noHave;
	private PullToRefreshListView listView;
	private LinearLayout head;// 顶部情趣
	private View view;
	private boolean isInit;
	private TextView top;// 顶部情趣
	private TextView buttom;// 底部情趣
	private ImageView close;
	private MyGridView ljp_detail_grid_list;// 情趣
	/**
	 * Page number sent as pageNo, starting at 1. A pull-up raises it before the request, and the
	 * response handlers lower it again when that page is empty or fails.
	 */
	private int currentIndex = 1;
	/**
	 * Kind of the latest setData call: 0 for the first load, 1 for a pull-down, 2 for a pull-up.
	 * It decides whether a result replaces beanList or is appended, and whether the page is rolled
	 * back.
	 */
	private int mIndex = 0;
	/** 列表项数据容器 */
	private List<HuifuAndXianzhiBean> beanList = new ArrayList<HuifuAndXianzhiBean>();
	/** ListView 的适配器 */
	private LJP_TopicPublishAdapter adapter;
	private NeighboursTabsBean tags;
	private Button dialogBtn;
	private MyListView dialogList;
	private EditText dialogEdit;
	private AlertDialog alertDialog;
	private AlertDialog.Builder builder;
	private List<AdBean> dialogBean = new ArrayList<AdBean>();
	private LJP_DialogThankAdapter adt;
	private Button btn1, btn2;
	private ImageView back;

	/**
	 * Public no-argument constructor the framework uses to re-create the fragment; tags then comes
	 * only from the arguments Bundle.
	 */
	public TabDetailPager() {
	}

	/**
	 * Keeps tags both in the field and under the "tags" key of the arguments, which onCreateView
	 * reads back.
	 */
	public TabDetailPager(NeighboursTabsBean tags) {
		this.tags = tags;
		Bundle args = new Bundle();
		args.putSerializable("tags", tags);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires arguments holding "tags", as the one-argument constructor provides; setData
		// later reads the channel id and type from this object.
		tags = (NeighboursTabsBean) getArguments().getSerializable("tags");
		// Marks that a view exists but its data has not been loaded yet; showData consumes the
		// flag once.
		isInit = true;
		view = View.inflate(getActivity(), R.layout.tab_detail_pager, null);
		Log.e("fragment", "走了");
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		noHave = (TextView) view.findViewById(R.id.ljp_no_have_topic);
		head = (LinearLayout) view.findViewById(R.id.ljp_detail_head);
		top = (TextView) view.findViewById(R.id.ljp_detail_top);
		buttom = (TextView) view.findViewById(R.id.ljp_detail_bottom);
		ljp_detail_grid_list = (MyGridView) view
				.findViewById(R.id.ljp_detail_grid_list);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.my_main_neighbor_list);
		// BOTH enables pulling down at the top and pulling up at the bottom, and each calls its
		// own method of the listener below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down resets to page 1 only when the network is up. When it is down, setData
				// just ends the refresh and shows a toast, so the page stays unchanged.
				mIndex = 1;
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex = 1;
				}
				setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up asks for the next page. For example, currentIndex 3 becomes 4 and is
				// sent as pageNo "4"; an empty or failed reply returns it to 3.
				mIndex = 2;
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex++;
				}
				setData();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Covers a fragment that becomes visible before its view exists: the visibility hint found
		// isInit still false then, so loading happens here instead.
		if (getUserVisibleHint()) {
			showData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can run before onCreateView; showData does nothing until isInit has been set there.
		if (isVisibleToUser) {
			showData();
		}
	}

	/**
	 * Runs initData at most once per created view, because the flag is cleared before loading. A
	 * new onCreateView sets the flag again, so a re-created view reloads.
	 */
	private void showData() {
		if (isInit) {
			isInit = false;
			initData();
		}
	}

	/**
	 * The adapter registers this fragment for row callbacks. The first request then goes out with
	 * mIndex 0 and page 1, and because it is asynchronous the adapter is attached to the list
	 * before any rows arrive.
	 */
	public void initData() {
		adapter = new LJP_TopicPublishAdapter();
		adapter.setInter(this);
		setData();
		listView.setAdapter(adapter);

	}

	/**
	 * Requests header content and, when repCode is "00", writes lay_desc into the top label and a
	 * fixed prompt into the bottom label.
	 */
	private void setHead() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "您的网络不可用！", Toast.LENGTH_SHORT)
					.show();
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0814");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://forum.example/app/bbsTopic/getTopGoods.action", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								if (obj.getString("repCode").equals("00")) {
									top.setText(obj.getString("lay_desc"));
									buttom.setText("点击查看最新闲置>>");
									List<AdBean> list = FastJsonUtils
											.getObjectsList(
													obj.getString("LayList"),
													AdBean.class);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	/**
	 * Fetches page currentIndex of this channel. When offline, it ends the refresh at once so the
	 * spinner stops, and the page counter is not touched.
	 */
	private void setData() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			listView.onRefreshComplete();
			Toast.makeText(getActivity(), "您的网络不可用！", Toast.LENGTH_SHORT)
					.show();
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "0803");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			// Channel id and type come from tags, so tags must be restored before the first load.
			params.put("bbsChannelId", tags.getBc_channel_id());
			params.put("type", tags.getType());
			params.put("pageNo", currentIndex + "");
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://forum.example/app/bbsTopic/getTopiclist.action", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								// Only repCode "00" updates the list; any other code shows repMsg
								// from the reply.
								if (obj.getString("repCode").equals("00")) {
									List<HuifuAndXianzhiBean> list = FastJsonUtils
											.getObjectsList(
													obj.getString("topiclist"),
													HuifuAndXianzhiBean.class);
									// An empty page during a pull-up beyond page 1 steps the page
									// back and shows a "no more data" toast. For a first load or
									// pull-down it shows the noHave view and leaves beanList as it
									// was.
									if (list.size() == 0 || list == null) {
										if (mIndex == 2 && currentIndex != 1) {
											currentIndex--;
											if (getActivity() != null) {
												Toast.makeText(getActivity(),
														"没有更多数据了",
														Toast.LENGTH_SHORT).show();
											}
										} else {
											noHave.setVisibility(View.VISIBLE);
										}
									} else {
										noHave.setVisibility(View.GONE);
										// First load and pull-down replace the rows; pull-up
										// appends them. For example, 10 rows from page 1 plus 10
										// from page 2 gives 20 rows.
										if (mIndex == 0 || mIndex == 1) {
											beanList.clear();
											beanList.addAll(list);
										} else {
											beanList.addAll(list);
										}
									}
									// The same beanList object is passed every time, so rows
									// changed later by praise or thank replies show up after
									// notifyDataSetChanged.
									adapter.setData(beanList);
									adapter.notifyDataSetChanged();
								} else {
									showToast(obj.getString("repMsg"));
									// Rolling back keeps currentIndex equal to the last page
									// actually loaded, so the next pull-up asks for the same page
									// again.
									if (mIndex == 2 && currentIndex > 1) {
										currentIndex--;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (mIndex == 2 && currentIndex > 1) {
									currentIndex--;
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// A transport failure on a pull-up also gives back the page it had
							// claimed.
							if (mIndex == 2 && currentIndex > 1) {
								currentIndex--;
							}
						}

						@Override
						public void onFinish() {
							// onFinish follows both success and failure, so the refresh indicator
							// always stops here.
							super.onFinish();
							listView.onRefreshComplete();
						}
					});
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}


	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * The proxy for (true, false) sets the pull-down header labels, and the proxy for (false,
	 * true) sets the pull-up footer labels.
	 */
	private void initRefresh(PullToRefreshListView listView) {
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
	}

	@Override
	public void ItemHead(int position) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), NeighborPeopleActivity.class);
		Bundle b = new Bundle();
		b.putString("focususerid", beanList.get(position).getUser_id());
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void ItemThank(int position) {
		// An is_thank of "1" lets the user thank the topic; any other value shows an "already
		// thanked" toast. setDislike sets it to "2" after a successful thank.
		if (beanList.get(position).getIs_thank().equalsIgnoreCase("1")) {
			setThank(position);
		} else {
			ToastUtil.Show(getActivity(), "已经感谢过了");
		}

	}

	@Override
	public void ItemPraise(int position) {
		// A stored user id of "0" is treated as not logged in, and the dialog offers to open the
		// login screen.
		if (mApplication.getInstance().getBaseSharePreference().readUserId()
				.equals("0")) {
			((BaseActivity) getActivity())
					.showAlertDialog("您尚未登录，请登录！",
							new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((BaseActivity) getActivity())
											.startActivity(LoginActivity.class);
								}
							});
		} else {
			setPraise(position);
		}
	}

	@Override
	public void ItemReply(int position) {
		Intent intent = new Intent();
		// A topic_type of "2" opens the idle-item detail screen, and every other type opens the
		// topic detail screen; ItemView and ItemContent route the same way.
		if ("2".equals(beanList.get(position).getTopic_type())) {
			intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);
		} else {
			intent.setClass(getActivity(),
					NeighborTopicsDetailsNewActivity.class);
		}
		intent.putExtra("topic_type", beanList.get(position).getTopic_type());
		intent.putExtra("topic_id", beanList.get(position).getTopic_id());
		getActivity().startActivity(intent);
	}

	@Override
	public void ItemOld(int position) {
		setOld(position);
	}

	@Override
	public void ItemView(int position) {
		Intent intent = new Intent();
		if ("2".equals(beanList.get(position).getTopic_type())) {
			intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);
		} else {
			intent.setClass(getActivity(),
					NeighborTopicsDetailsNewActivity.class);
		}
		intent.putExtra("topic_type", beanList.get(position).getTopic_type());
		intent.putExtra("topic_id", beanList.get(position).getTopic_id());
		getActivity().startActivity(intent);
	}

	@Override
	public void ItemGrid(int position, int index) {
		// The row's image list is serialized to a JSON string with Gson, and index, the tapped
		// image, goes along as "id".
		Gson gson = new Gson();
		Intent intent = new Intent(getActivity(), ImageListActivity.class);
		intent.putExtra("id", index);
		intent.putExtra("urlList", gson.toJson(beanList.get(position)
				.getImageList()));
		startActivity(intent);
	}

	/**
	 * Sends a praise request for the row's topic. On "00" it toggles is_praise between "1" and "2"
	 * and takes the count from topic_nums; any other reply leaves the row unchanged.
	 */
	private void setPraise(final int position) {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1006");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("topic_id", beanList.get(position).getTopic_id());
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://forum.example/app/bbsUser/praiseTopic_login.action", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								if (obj.getString("repCode").equals("00")) {// 点赞成功

									if (beanList.get(position).getIs_praise()
											.equals("1")) {
										beanList.get(position).setIs_praise("2");
									} else {
										beanList.get(position).setIs_praise("1");
									}
									beanList.get(position).setPraise_nums(
											obj.getString("topic_nums"));
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	/**
	 * A logged-out user (id "0") is sent to login. Otherwise it fetches the list of thank reasons
	 * and shows them in a dialog; picking one and pressing the button calls setDislike.
	 */
	private void setThank(final int position) {
		if (mApplication.getInstance().getBaseSharePreference().readUserId()
				.equals("0")) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1002");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("type", "2");
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://forum.example/app/bbsUser/getNoLikeOrThankReason.action", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								if (obj.getString("repCode").equals("00")) {
									dialogBean = FastJsonUtils.getObjectsList(
											obj.getString("reasonList"),
											AdBean.class);

									// Each reason starts as "1", meaning not chosen; "2" marks the
									// chosen reason.
									for (int i = 0; i < dialogBean.size(); i++) {
										dialogBean.get(i).setIsTrue("1");
									}

									// The reply can arrive after the fragment is detached; with no
									// activity the dialog cannot be built, so it stops here.
									if (getActivity() == null) {
										return;
									}
									View view = getActivity()
											.getLayoutInflater().inflate(
													R.layout.ljp_dialog_thank,
													null);

									dialogList = (MyListView) view
											.findViewById(R.id.dialog_thank_list);

									dialogEdit = (EditText) view
											.findViewById(R.id.dialog_thank_edit);
									dialogBtn = (Button) view
											.findViewById(R.id.dialog_thank_btn);
									close = (ImageView) view
											.findViewById(R.id.dialog_close_iv);

									// builder and alertDialog are fields, so the close button and
									// a successful setDislike reply can dismiss this dialog.
									builder = new AlertDialog.Builder(
											getActivity());
									builder.setView(view);
									alertDialog = builder.create();
									alertDialog.show();

									adt = new LJP_DialogThankAdapter();
									adt.setData(dialogBean);
									dialogList.setAdapter(adt);

									dialogList
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int arg2,
														long arg3) {
													// Keeps a single choice: any other chosen reason is
													// reset to "1". If the tapped row is already chosen
													// the loop stops early, and the toggle below
													// un-chooses it. For example, with reasons A, B and
													// C and B chosen, tapping A resets B and chooses A,
													// while tapping B leaves nothing chosen.
													for (int i = 0; i < dialogBean
															.size(); i++) {
														if (dialogBean.get(i)
																.getIsTrue()
																.equals("2")) {
															if (arg2 == i) {
																break;
															} else {
																dialogBean
																		.get(i)
																		.setIsTrue(
																				"1");
															}
														}
													}
													if (dialogBean.get(arg2)
															.getIsTrue()
															.equals("1")) {
														dialogBean.get(arg2)
																.setIsTrue("2");
													} else {
														dialogBean.get(arg2)
																.setIsTrue("1");
													}
													adt.notifyDataSetChanged();
												}
											});

									dialogBtn
											.setOnClickListener(new android.view.View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// Takes the code of the chosen reason; the click
													// listener allows at most one. If none is chosen, a
													// toast asks the user to pick one and nothing is
													// sent.
													String code = null;
													for (int i = 0; i < dialogBean
															.size(); i++) {
														if (dialogBean.get(i)
																.getIsTrue()
																.equals("2")) {
															code = dialogBean
																	.get(i)
																	.getCode();
														}
													}
													if (code == null) {
														showToast("请选择一种感谢语");
													} else {
														// Passes the chosen reason code, the typed text and
														// the row position of the topic being thanked.
														setDislike(
																code,
																dialogEdit
																		.getText()
																		.toString(),
																position);
													}
												}
											});

									close.setOnClickListener(new android.view.View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alertDialog.dismiss();
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	/**
	 * Posts the thank for the row's topic. On "00" it stores thank_nums, flips is_thank from "1"
	 * to "2" so ItemThank refuses a second thank, refreshes the list and closes the thank dialog.
	 */
	private void setDislike(String code, String content, final int position) {// 不喜欢话题、感谢帖子
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1003");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("topic_id", beanList.get(position).getTopic_id());
			params.put("type", "2");
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			// reasonCode is sent only when given, and reason_desc only when the typed text is not
			// empty.
			if (code != null) {
				params.put("reasonCode", code);
			}
			if (content != null && !content.equals("")) {
				params.put("reason_desc", content);
			}
			params.put("sign", "");
			AsyncHttpUtil.post("http://forum.example/app/bbsUser/reportOrThankTopic_login.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								if (obj.getString("repCode").equals("00")) {
									showToast("提交成功");
									beanList.get(position).setThank_nums(
											obj.getString("thank_nums"));
									if (beanList.get(position).getIs_thank()
											.equals("1")) {
										beanList.get(position)
												.setIs_thank("2");
									}
									adapter.notifyDataSetChanged();
									alertDialog.dismiss();
								} else {
									showToast(obj.getString("repMsg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	/**
	 * Shows a dialog for the row with a follow button and a dislike button. The first button reads
	 * "follow" when is_attention is "1" and "unfollow" otherwise. A logged-out user who presses
	 * either button is sent to login.
	 */
	private void setOld(final int position) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.ljp_dialog_old, null);
		btn1 = (Button) view.findViewById(R.id.attention_topic_btn);
		btn2 = (Button) view.findViewById(R.id.hate_topic_btn);
		back = (ImageView) view.findViewById(R.id.dialog_old_iv);
		if (beanList.get(position).getIs_attention().equals("1")) {
			btn1.setText("关注此话题");
		} else {
			btn1.setText("取消关注此话题");
		}
		builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		alertDialog = builder.create();
		alertDialog.show();

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mApplication.getInstance().getBaseSharePreference()
						.readUserId().equals("0")) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					// Sends the follow toggle; the reply flips the label and the stored state
					// while the dialog stays open.
					topicAttention(beanList.get(position).getTopic_id(), position);
				}
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mApplication.getInstance().getBaseSharePreference()
						.readUserId().equals("0")) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					// Dislike moves to its own screen, which receives the topic_id; this dialog is
					// then closed.
					Intent intent = new Intent(getActivity(), LJPDislikeActivity.class);
					intent.putExtra("topic_id", beanList.get(position).getTopic_id());
					getActivity().startActivity(intent);
					alertDialog.dismiss();
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Posts the follow request for topicId. On "00" it flips is_attention between "1" and "2" for
	 * the row at position and updates btn1 of the open dialog to match; any other reply shows
	 * repMsg.
	 */
	private void topicAttention(final String topicId,final int position) {// 关注该话题
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1000");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("topic_id", topicId);
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://forum.example/app/bbsUser/attentionTopic_login.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								if (obj.getString("repCode").equals("00")) {
									if (beanList.get(position).getIs_attention().equals("1")) {
										btn1.setText("取消关注此话题");
										beanList.get(position).setIs_attention("2");
									} else {
										btn1.setText("关注此话题");
										beanList.get(position).setIs_attention("1");
									}
								} else {
									showToast(obj.getString("repMsg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Uses getActivity, so it needs the fragment to be attached when called.
	 */
	public void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void ItemWebView(String url) {
		Intent intent = new Intent(getActivity(), LJP_MyWebView.class);
		intent.putExtra("link", url);
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shows this channel's name on any result, whatever the request or result code.
		this.showToast(tags.getBc_channel_name());
	}

	@Override
	public void ItemContent(int position) {
		Intent intent = new Intent();
		if ("2".equals(beanList.get(position).getTopic_type())) {
			intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);
		} else {
			intent.setClass(getActivity(),
					NeighborTopicsDetailsNewActivity.class);
		}
		intent.putExtra("topic_type", beanList.get(position).getTopic_type());
		intent.putExtra("topic_id", beanList.get(position).getTopic_id());
		getActivity().startActivity(intent);
	}
	
	@Override
	public void ItemShare(int position) {
		// A skip_type of "1" routes by share_type, which Integer.parseInt requires to be numeric.
		// Every other skip_type opens share_url in the web view with the "universal" flag set.
		if(beanList.get(position).getSkip_type().equals("1")){
			int id = Integer.parseInt(beanList.get(position).getShare_type());
			System.out.println("id====="+id);
			switch (id) {
			case 1:
				// For share type 1, goods type "1" opens goods details and "2" opens set-meal
				// details, both with share_id and shop_id; other goods types open nothing.
				if(beanList.get(position).getShare_goodsType().equals("1")){
					Intent intent = new Intent(getActivity(), GoodsDetails_me.class);
					intent.putExtra("goodsId", beanList.get(position).getShare_id());
					intent.putExtra("shopId", beanList.get(position).getShop_id());
					startActivity(intent);
				}else if(beanList.get(position).getShare_goodsType().equals("2")){
					Intent intent = new Intent(getActivity(), SetMealDetailsActivity.class);
					intent.putExtra("goodsId", beanList.get(position).getShare_id());
					intent.putExtra("shopId", beanList.get(position).getShop_id());
					startActivity(intent);
				}else if(beanList.get(position).getShare_goodsType().equals("3")){
					
				}
				break;
			// Type 2 opens an activity's details by share_id, type 4 opens an idle-item topic, and
			// type 5 opens a group-buy detail with the shop id; any other number does nothing.
			case 2:
				Intent intent = new Intent(getActivity(), FoundActDetailsActivity.class);
				intent.putExtra("activity_id", beanList.get(position).getShare_id());
				startActivity(intent);
				break;
			case 4:
				Intent intent1 = new Intent(getActivity(), NeighboridleDetailsNewActivity.class);
				intent1.putExtra("topic_id", beanList.get(position).getShare_id());
				startActivity(intent1);
				break;
			case 5:
				Intent intent2 = new Intent(getActivity(), GroupMainDetailActivity.class);
				intent2.putExtra("groupBuyBaseId", beanList.get(position).getShare_id());
				intent2.putExtra("shop", beanList.get(position).getShop_id());
				startActivity(intent2);
				break;
			default:
				break;
			}
		}else{
			Intent intent = new Intent(getActivity(), LJP_MyWebView.class);
			intent.putExtra("link", beanList.get(position).getShare_url());
			intent.putExtra("universal", true);
			startActivity(intent);
		}
	}
}
