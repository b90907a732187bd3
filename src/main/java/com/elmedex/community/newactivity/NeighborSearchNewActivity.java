/*
 * Shows a paged, searchable list of topics fetched from a server and lets the user act on each
 * row. A search key from the SearchView, or from the EditText and search button, is stored in
 * str_key and passed to getdata. getdata posts the key with page number currentIndex and merges
 * the returned topics into beanList, the list handed to the adapter. Pull-down reloads page one
 * and pull-up asks for the next page; mIndex records which one started a request, so the response
 * handler knows whether to replace or append and whether to roll the page back. Row callbacks from
 * the adapter index into beanList to open detail screens or send praise, thank and follow
 * requests, whose responses update that same list in place.
 */
package com.elmedex.community.newactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.adapter.FreshGridViewAdapter;
import com.elmedex.community.activity.MainActivity;
import com.elmedex.community.activity.R;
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
import com.elmedex.community.view.MyListView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生鲜馆下的话题搜索界面
 */
public class NeighborSearchNewActivity extends BaseActivity implements
		BaseSliderView.OnSliderClickListener, PullToRefreshScrollView.OnPullScrollListener,
		FreshGridViewAdapter.onItemClickListener,LJP_TopicPublishAdapter.OnTopicPublishListener {

	private ImageView imageview_back;
	private EditText edit_text;

	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	private Button btn1, btn2, dialogBtn;
	private ImageView back, close;
	/**
	 * Topics handed to the adapter; getdata replaces or extends it and every row callback reads it
	 * by the index the adapter reports.
	 */
	private List<HuifuAndXianzhiBean> beanList=new ArrayList<HuifuAndXianzhiBean>();
	private TextView noHave;
	private Button search_btn, search_classify1_btn;
	private View view;
	private boolean isInit;
	private SearchView searchview;
	private NeighboursTabsBean tags;
	private int select;
	private int index;
	private RelativeLayout relative_back;
	private boolean isFirst;
	private MyListView dialogList;
	private LJP_DialogThankAdapter adt;
	private EditText dialogEdit;
	/**
	 * Reasons loaded for the thank dialog; isTrue "2" marks the one selected reason and "1" an
	 * unselected one.
	 */
	private List<AdBean> dialogBean=new ArrayList<AdBean>();
	private LJP_TopicPublishAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Last submitted search key, reused by both pull gestures so paging stays on the same query;
	 * it starts empty, so the first loads send an empty key.
	 */
	private String str_key="";
	private int height;
	private LinearLayout ll;
	/**
	 * Page number sent as pageNo; it starts at 1, pull-up raises it, and a failed or empty pull-up
	 * lowers it again so the next pull-up asks for the same page.
	 */
	private int currentIndex=1;
	/**
	 * Which gesture started the current request: 0 before any gesture, 1 for a new search or
	 * pull-down, 2 for a pull-up; the response handler replaces beanList for 0 and 1 and appends
	 * for 2.
	 */
	private int mIndex=0;
	@Override
	public int getLayout() {
		return R.layout.activity_neighbor_search_new;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		setTitle("生鲜馆");
		// Views must be looked up and listeners set before getdata runs, because getdata calls
		// listView on its offline path and in onFinish.
		initView();
		setonclick();
		float scale = getResources().getDisplayMetrics().density;
		// The added 0.5 rounds to the nearest pixel before the int cast truncates; at density 1.5
		// this gives 70 × 1.5 + 0.5 = 105.5, stored as 105.
		height = (int) (70.0f * scale + 0.5f);// 70dp 换算成像素
		// mIndex is still 0 here, so the response replaces whatever beanList holds.
		getdata("");
	}

	private void initView() {
		
		relative_back=(RelativeLayout)findViewById(R.id.relative_back);
		ll=(LinearLayout)findViewById(R.id.fresh_linear);
		// Defaults to false when the extra is absent; it decides whether the title back button
		// also starts MainActivity.
		isFirst=getIntent().getBooleanExtra("isFirst", false);
		// 类别名称
		search_classify1_btn = (Button) findViewById(R.id.search_classify1_btn);
		searchview = (SearchView) findViewById(R.id.searchview);
		noHave = (TextView) findViewById(R.id.ljp_no_have_topic);
		listView=(PullToRefreshListView)findViewById(R.id.my_main_neighbor_list);
		// BOTH enables the pull-down and pull-up gestures handled by the listener below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Set before getdata so the response handler clears beanList instead of appending
				// to it.
				mIndex=1;
				// The page is reset only when a network is reachable; otherwise getdata stops the
				// refresh and shows a toast without sending anything.
				if (NetworkUtil.isNetworkAvailable(NeighborSearchNewActivity.this)
						|| NetworkUtil.isMobileAvailable(NeighborSearchNewActivity.this)) {
					currentIndex=1;
				}
				getdata(str_key);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIndex=2;
				if (NetworkUtil.isNetworkAvailable(NeighborSearchNewActivity.this)
						|| NetworkUtil.isMobileAvailable(NeighborSearchNewActivity.this)) {
					// Advanced only when online, because an offline getdata returns early and no
					// response handler would roll the page back.
					currentIndex++;
				}
				getdata(str_key);
			}
		});
		initRefresh(listView);
		adapter=new LJP_TopicPublishAdapter();
		// The activity receives the adapter's row callbacks, such as ItemHead, ItemThank and
		// ItemReply.
		adapter.setInter(this);
		getdata("");
		listView.setAdapter(adapter);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		edit_text = (EditText) findViewById(R.id.edit_text);
		search_btn = (Button) findViewById(R.id.search_btn);
	}


	private void setonclick() {
		imageview_back.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		search_classify1_btn.setOnClickListener(this);
		searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// An empty submission is ignored and leaves str_key and the list unchanged;
				// returning false lets SearchView run its default submit action.
				if (!query.equalsIgnoreCase("")) {
					str_key=query;
					mIndex=1;
					currentIndex=1;
					getdata(query);
				}
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		relative_back.setOnClickListener(this);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:// 返回
			finish();
			break;
		case R.id.search_btn:// 搜索
			// Unlike the SearchView path, an empty text is accepted here, which reloads page one
			// with an empty key.
			str_key=edit_text.getText().toString();
			mIndex=1;
			currentIndex=1;
			getdata(str_key);
			break;
		case R.id.ll_title_left_view:// 返回
			// When the screen was opened with isFirst true, leaving it also starts MainActivity.
			if (isFirst) {
				finish();
				startActivity(MainActivity.class);
			} else {
				finish();
			}
			break;
		case R.id.search_classify1_btn:// 类别
			finish();
			break;
		case R.id.relative_back:// 返回
			finish();
		default:
			break;
		}
	}

	/**
	 * Required by FreshGridViewAdapter.onItemClickListener; nothing happens.
	 */
	@Override
	public void onMyClick(View view, int position) {

	}

	@Override
	public void onScroll(int scrollY) {

	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	/**
	 * Posts the search for page currentIndex with the given key and merges the answer into
	 * beanList according to mIndex.
	 */
	private void getdata(String key) {
		if (NetworkUtil.isNetworkAvailable(this)
				|| NetworkUtil.isMobileAvailable(this)) {

		} else {
			// onRefreshComplete is called here because no request is sent, so onFinish will not
			// stop the indicator.
			listView.onRefreshComplete();
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "0818");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("sign", "");
		// The page number is sent as a decimal string.
		params.put("pageNo", currentIndex+"");
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("searchKey", key);
		System.out.println("params=============" + params.toString());
		AsyncHttpUtil.post("http://bbs.example/app/bbsTopic/searchTopicList.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String responseString) {
						super.onSuccess(statusCode, responseString);
						try {
							JSONObject obj = new JSONObject(responseString);
							// Only repCode "00" is treated as success; any other code shows the
							// server's repMsg.
							if (obj.getString("repCode").equals("00")) {
								List<HuifuAndXianzhiBean> list=FastJsonUtils.getObjectsList(obj.getString("topiclist"), HuifuAndXianzhiBean.class);
								// A non-empty page hides the empty notice; for example, page 1
								// returns 10 topics, then a pull-up for page 2 returns 10 more and
								// beanList holds 20.
								if (list!=null&&list.size()!=0) {
									noHave.setVisibility(View.GONE);
									if (mIndex==0||mIndex==1) {
										beanList.clear();
										beanList.addAll(list);
									}else{
										beanList.addAll(list);
									}
									
								}else{
									// An empty pull-up steps the page back; a pull-up from page 3
									// to 4 that returns nothing sets currentIndex back to 3 and
									// shows a no-more-data toast.
									if (mIndex==2) {
										if (currentIndex!=1) {
											currentIndex--;
											Toast.makeText(NeighborSearchNewActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
										}
										
									}else{
										// An empty answer to the first load, a search or a
										// pull-down clears the rows and shows the empty notice.
										beanList.clear();
										noHave.setVisibility(View.VISIBLE);
									}
								}
								// Runs for every "00" answer, including an empty pull-up where
								// beanList is unchanged.
								adapter.setData(beanList);
								adapter.notifyDataSetChanged();
							} else {
								showToast(obj.getString("repMsg"));
								// On a server error the shown rows stay as they were; only a
								// pull-up's page increment is undone.
								if (mIndex==2&&currentIndex>1) {
									currentIndex--;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed response is handled like a server error: rows kept,
							// pull-up page rolled back.
							if (mIndex==2&&currentIndex>1) {
								currentIndex--;
							}
						}
					}

					@Override
					public void onFailure(Throwable throwable,
							String responseString) {
						super.onFailure(throwable, responseString);
						// A transport or HTTP failure undoes a pull-up's page increment in the
						// same way.
						if (mIndex==2&&currentIndex>1) {
							currentIndex--;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the pull indicator always stops once a
						// request was sent.
						listView.onRefreshComplete();
					}

				});
	}

	@Override
	public void showToast(String content) {
		Toast.makeText(NeighborSearchNewActivity.this, content,
				Toast.LENGTH_SHORT).show();
	}

	private void initRefresh(PullToRefreshListView listView) {
		// 设置手动释放刷新时的标签文字
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时,显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 松开刷新

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时,显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 松开刷新
	}

	@Override
	public void ItemHead(int index) {
		Intent intent = new Intent();
		intent.setClass(NeighborSearchNewActivity.this,
				NeighborPeopleActivity.class);
		Bundle b = new Bundle();
		b.putString("focususerid", beanList.get(index).getUser_id());
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void ItemThank(int index) {
		setThank(index);
	}

	@Override
	public void ItemPraise(int index) {
		setPraise(index);
	}

	@Override
	public void ItemReply(int index) {
		Intent intent = new Intent();
		// Topic type "2" opens the idle-details screen and any other value, null included since
		// the constant is on the left, opens the topic-details screen; this path passes only
		// topic_id.
		if ("2".equals(beanList.get(index).getTopic_type())) {
			intent.setClass(NeighborSearchNewActivity.this,
					NeighboridleDetailsNewActivity.class);
		} else {
			intent.setClass(NeighborSearchNewActivity.this,
					NeighborTopicsDetailsNewActivity.class);
		}
		intent.putExtra("topic_id",
				beanList.get(index).getTopic_id());
		startActivity(intent);
	}

	@Override
	public void ItemOld(int index) {
		setOld(index);
	}

	@Override
	public void ItemView(int index) {
		Intent intent = new Intent();
		if ("2".equals(beanList.get(index).getTopic_type())) {
			intent.setClass(NeighborSearchNewActivity.this,
					NeighboridleDetailsNewActivity.class);
		} else {
			intent.setClass(NeighborSearchNewActivity.this,
					NeighborTopicsDetailsNewActivity.class);
		}
		// Unlike ItemReply, this path also passes topic_type to the detail screen.
		intent.putExtra("topic_type", beanList.get(index).getTopic_type());
		intent.putExtra("topic_id",
				beanList.get(index).getTopic_id());
		startActivity(intent);
	}

	@Override
	public void ItemGrid(int index, int position) {
		Gson gson = new Gson();
		Intent intent = new Intent(NeighborSearchNewActivity.this,
				ImageListActivity.class);
		// "id" is the tapped image's position and "urlList" is the topic's image list serialized
		// to JSON by Gson.
		intent.putExtra("id", position);
		intent.putExtra("urlList", gson.toJson(beanList.get(index).getImageList()));
		startActivity(intent);
	}
	/**
	 * Sends a praise request for the topic at position and, on success, updates that row locally
	 * instead of reloading the list.
	 */
	private void setPraise(final int position) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "1006");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("topic_id", beanList.get(position).getTopic_id());
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://bbs.example/app/bbsUser/praiseTopic_login.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String responseString) {
						super.onSuccess(statusCode, responseString);
						try {
							JSONObject obj = new JSONObject(responseString);
							if (obj.getString("repCode").equals("00")) {
								// is_praise is flipped between "1" and "2" on the client, and the
								// new count is taken from the response's topic_nums field.
								if (beanList.get(position)
										.getIs_praise().equals("1")) {
									beanList.get(position).setIs_praise(
											"2");
								} else {
									beanList.get(position).setIs_praise(
											"1");
								}
								beanList.get(position).setPraise_nums(obj.getString("topic_nums"));
								adapter.notifyDataSetChanged();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * Loads the thank reasons with type "2" and builds the thank dialog only when repCode is "00";
	 * any other answer shows nothing.
	 */
	private void setThank(final int position) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "1002");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("type", "2");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		params.put("sign", "");
		AsyncHttpUtil.post("http://bbs.example/app/bbsUser/getNoLikeOrThankReason.action", params,
				new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String responseString) {
						super.onSuccess(statusCode, responseString);
						try {
							JSONObject obj = new JSONObject(responseString);
							if (obj.getString("repCode").equals("00")) {
								dialogBean=FastJsonUtils.getObjectsList(obj.getString("reasonList"), AdBean.class);
								for(int i=0;i<dialogBean.size();i++){
									// Every reason starts unselected before the dialog is shown.
									dialogBean.get(i).setIsTrue("1");
								}
								View view = getLayoutInflater().inflate(
										R.layout.ljp_dialog_thank, null);
								dialogList=(MyListView)view.findViewById(R.id.dialog_thank_list);
								dialogEdit=(EditText)view.findViewById(R.id.dialog_thank_edit);
								dialogBtn=(Button)view.findViewById(R.id.dialog_thank_btn);
								close=(ImageView)view.findViewById(R.id.dialog_close_iv);
								builder = new AlertDialog.Builder(NeighborSearchNewActivity.this);
								builder.setView(view);
								alertDialog = builder.create();
								alertDialog.show();
								adt=new LJP_DialogThankAdapter();
								adt.setData(dialogBean);
								dialogList.setAdapter(adt);
								dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// Clears any other selected reason, then toggles the
										// tapped one, so at most one stays "2"; with A selected,
										// tapping B sets A to "1" and B to "2", and tapping B
										// again breaks at B and then sets it back to "1".
										for(int i=0;i<dialogBean.size();i++){
											if (dialogBean.get(i).getIsTrue().equals("2")) {
												if (arg2==i) {
													break;
												}else{
													dialogBean.get(i).setIsTrue("1");
												}
											}
										}
										if (dialogBean.get(arg2).getIsTrue().equals("1")) {
											dialogBean.get(arg2).setIsTrue("2");
										}else{
											dialogBean.get(arg2).setIsTrue("1");
										}
										adt.notifyDataSetChanged();
									}
								});
								dialogBtn.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Takes the code of the selected reason, or stays null
										// when none is selected.
										String akId=null;
										for(int i=0;i<dialogBean.size();i++){
											if (dialogBean.get(i).getIsTrue().equals("2")) {
												akId=dialogBean.get(i).getCode();
											}
										}
										// A reason or non-empty free text is required; free text
										// alone is enough.
										if (akId==null&&(dialogEdit.getText().toString()==null||dialogEdit.getText().toString().equals(""))) {
											showToast("请选择一种感谢语");
										}else{
											// Submits the thank for the topic at position with the
											// chosen code and typed text.
											setDislike(akId,dialogEdit.getText().toString(),position);
										}
									}
								});
								close.setOnClickListener(new View.OnClickListener() {
									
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

					@SuppressWarnings("deprecation")
					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * 提交对该帖子的感谢
	 * @param akId
	 * @param string
	 */
	private void setDislike(String akId, String string,final int position) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "1003");
		params.put("device", SystemUtil.getIMEI(this));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance()
				.getBaseSharePreference().readCommunityId());
		params.put("topic_id", beanList.get(position).getTopic_id());
		params.put("type", "2");
		params.put("user", mApplication.getInstance().getBaseSharePreference()
				.readUserId());
		if (akId!=null) {
			params.put("reasonCode", akId);
		}
		if (string!=null&&!string.equals("")) {
			params.put("reason_desc", string);
		}
		params.put("sign", "");
		AsyncHttpUtil.post("http://bbs.example/app/bbsUser/reportOrThankTopic_login.action", params,
				new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String responseString) {
						super.onSuccess(statusCode, responseString);
						try {
							JSONObject obj = new JSONObject(responseString);
							if (obj.getString("repCode").equals("00")) {
								showToast("提交成功");
								beanList.get(position).setThank_nums(obj.getString("thank_nums"));
								adapter.notifyDataSetChanged();
								// alertDialog is the shared field, so this closes whichever dialog
								// was built last.
								alertDialog.dismiss();
							}else{
								showToast(obj.getString("repMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}
	/**
	 * Builds the topic options dialog: a follow toggle, a button that opens LJPDislikeActivity,
	 * and a close icon. It stores its dialog and buttons in the same builder, alertDialog and btn1
	 * fields as the thank dialog, so later responses reach them through those fields.
	 */
	private void setOld(final int position) {
		View view = getLayoutInflater().inflate(R.layout.ljp_dialog_old, null);

		btn1 = (Button) view.findViewById(R.id.attention_topic_btn);
		btn2 = (Button) view.findViewById(R.id.hate_topic_btn);
		back = (ImageView) view.findViewById(R.id.dialog_old_iv);
		// is_attention "1" shows the follow label; any other value shows the unfollow label.
		if (beanList.get(position).getIs_attention().equals("1")) {
			btn1.setText("关注此话题");
		}else{
			btn1.setText("取消关注此话题");
		}
		builder = new AlertDialog.Builder(this);
		builder.setView(view);
		alertDialog = builder.create();
		alertDialog.show();
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays open; topicAttention relabels btn1 when the server answers.
				topicAttention(beanList.get(position).getTopic_id(),position);
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NeighborSearchNewActivity.this,
						LJPDislikeActivity.class);
				intent.putExtra("topic_id", beanList.get(position).getTopic_id());
				startActivity(intent);
				// The dialog is dismissed right after the dislike screen is started with the topic
				// id.
				alertDialog.dismiss();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	// 话题关注接口
		private void topicAttention(String topicID,final int position) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				showToast("您的网络不可用！");
				return;
			}
			RequestParams params = new RequestParams();
			params.put("reqCode", "1000");
			params.put("device", SystemUtil.getIMEI(this));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance()
					.getBaseSharePreference().readCommunityId());
			params.put("topic_id", topicID);
			params.put("user", mApplication.getInstance()
					.getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://bbs.example/app/bbsUser/attentionTopic_login.action", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String responseString) {
							super.onSuccess(statusCode, responseString);
							try {
								JSONObject obj = new JSONObject(responseString);
								if (obj.getString("repCode").equals("00")) {
									// The label is chosen from the value before the flip: "1"
									// becomes "2" with the unfollow label, and any other value
									// becomes "1" with the follow label.
									if (beanList.get(position).getIs_attention().equals("1")) {
										btn1.setText("取消关注此话题");
										beanList.get(position)
												.setIs_attention("2");
									}else{
										btn1.setText("关注此话题");
										beanList.get(position)
												.setIs_attention("1");
									}
								}else {
									showToast(obj.getString("repMsg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
		});
	}

		/**
		 * Required by LJP_TopicPublishAdapter.OnTopicPublishListener; nothing happens.
		 */
		@Override
		public void onClick(int position) {
			
		}

	@Override
	public void ItemWebView(String url) {
		// Opens LJP_MyWebView with the tapped URL passed under "link".
		Intent intent=new Intent(this,LJP_MyWebView.class);
		intent.putExtra("link", url);
		startActivity(intent);
	}

	@Override
	public void ItemContent(int index) {
		Intent intent = new Intent();
		// Same routing as ItemView: type "2" opens the idle-details screen and any other type the
		// topic-details screen, with both type and id passed.
		if ("2".equals(beanList.get(index).getTopic_type())) {
			intent.setClass(NeighborSearchNewActivity.this,
					NeighboridleDetailsNewActivity.class);
		} else {
			intent.setClass(NeighborSearchNewActivity.this,
					NeighborTopicsDetailsNewActivity.class);
		}
		intent.putExtra("topic_type", beanList.get(index).getTopic_type());
		intent.putExtra("topic_id",
				beanList.get(index).getTopic_id());
		startActivity(intent);
	}

	@Override
	public void ItemShare(int index) {
		
	}


}
