/*
 * Shows, in a pull-to-refresh list, the idle-item posts of the user whose id arrives in the
 * fragment arguments, and lets the viewer act on each post. setData fetches pages of posts. The
 * pull listeners set mIndex, which tells the response handler whether to replace or append rows,
 * and move currentIndex, which the handler moves back when a page-up load fails. The adapter
 * reports row taps through the OnTopicPublishListener callbacks. Those open detail or image
 * screens, or call the praise, thank and follow helpers, which post to the server and change the
 * shared beanList in place.
 */
package com.elmedex.community.newfragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.AdBean;
import com.elmedex.community.bean.HuifuAndXianzhiBean;
import com.elmedex.community.newactivity.ImageListActivity;
import com.elmedex.community.newactivity.LJPDislikeActivity;
import com.elmedex.community.newactivity.NeighborTopicsDetailsNewActivity;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;
import com.elmedex.community.newadapter.LJP_DialogThankAdapter;
import com.elmedex.community.newadapter.LJP_TopicPublishAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter only holds a reference to beanList, so changing the list and calling
 * notifyDataSetChanged is how every response refreshes the rows.
 */
public class Card_IdlePublishFragment extends BaseFragment implements LJP_TopicPublishAdapter.OnTopicPublishListener{
	
	private View view;
	private String user_id;
	private PullToRefreshListView listView;
	private List<HuifuAndXianzhiBean> beanList = new ArrayList<HuifuAndXianzhiBean>();
	private LJP_TopicPublishAdapter adapter;
	private AlertDialog alertDialog ;
	private Button btn1,btn2;
	private ImageView back,close;
	private AlertDialog.Builder builder;
	private LJP_DialogThankAdapter adt;
	private MyListView dialogList;
	private EditText dialogEdit;
	private Button dialogBtn;
	/**
	 * One-based page number sent as pageNo; it is raised on pull-up and reset to 1 on pull-down,
	 * both only when the network is up.
	 */
	private int currentIndex = 1;
	/**
	 * Load mode read by the response handler: 0 is the first load, 1 is pull-down and 2 is
	 * pull-up. Only mode 2 appends rows and rolls currentIndex back on failure.
	 */
	private int mIndex = 0;
	/**
	 * Thank reasons shown in the dialog; isTrue "2" marks the selected reason and "1" an
	 * unselected one.
	 */
	private List<AdBean> dialogBean = new ArrayList<AdBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must be non-null here, so the fragment has to be created with a Bundle; a
		// missing "user_id" key falls back to an empty id.
		getdatafromargument();

		// The view is kept in a field because OnActCreate looks up the list inside it, so this
		// method must run first.
		view = inflater.inflate(R.layout.ljp_fragment_idle_publish, null);

		return view;
	}
	
	private void getdatafromargument() {
		user_id =getArguments().getString("user_id", "");
		
	}
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		listView = (PullToRefreshListView) view.findViewById(R.id.my_idle_publish_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		initRefresh(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {		
				// Mode is set before setData so the asynchronous handler knows to clear beanList
				// instead of appending.
				mIndex = 1;
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex = 1;
				}
				setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {			
				// When offline the page is not advanced, and setData only shows the network toast,
				// so the page count stays as it was.
				mIndex = 2;
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex += 1;
				}
				setData();
			}
		});
		adapter = new LJP_TopicPublishAdapter();
		adapter.setInter(this);
		// The request is asynchronous, so setting the adapter right after is in time; the first
		// response uses mode 0 and replaces the list.
		setData();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row taps only show a toast with the position; real navigation goes through the
				// adapter's ItemView and ItemReply callbacks.
				showToast("点击了" + position);
			}
		});
	}
	
	private void setData(){
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			// Ends the refresh spinner here because onFinish, which normally does it, never runs
			// when no request is sent.
			listView.onRefreshComplete();
			showToast("您的网络不可用！");
		}else{
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("reqCode", "1020");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("pageNo", currentIndex + "");
			// passive_user is the profile owner from the arguments, while user is the logged-in
			// reader from shared preferences.
			params.put("passive_user", user_id);
			params.put("sign", "");
			AsyncHttpUtil.post("http://bbs.neighborhood.example/app/bbsUser/getLayTopicByUser.action",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject obj = new JSONObject(content);
								System.out.println("setData()========="+obj.toString());
								if (obj.getString("repCode").equals("00")) {
									List<HuifuAndXianzhiBean> list = FastJsonUtils.getObjectsList(obj.getString("layList"),HuifuAndXianzhiBean.class);
									// Example: on page 3 by pull-up, an empty reply sets
									// currentIndex back to 2, so the next pull-up asks for page 3
									// again and not page 4.
									if (list == null || list.size() == 0) {
										if (mIndex == 2) {
											currentIndex -= 1;
										}
										showToast("没有更多数据了");
									}else {
										// Modes 0 and 1 clear the list before adding, so a
										// pull-down replaces everything with page 1.
										if (mIndex == 0 || mIndex == 1) {
											beanList.clear();
											beanList.addAll(list);
										}else {
											beanList.addAll(list);
										}
									}
									adapter.setData(beanList);
									adapter.notifyDataSetChanged();
								}else {
									showToast(obj.getString("repMsg"));
									// The currentIndex > 1 guard keeps the page number from
									// dropping below the first page.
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
							if (mIndex == 2 && currentIndex > 1) {
								currentIndex--;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
							listView.onRefreshComplete();
						}
			   });
		}
	}
	
	@Override
	public void OnViewClick(View v) {
		
	}

	@Override
	public void ItemContent(int position) {
		
	}

	@Override
	public void ItemHead(int position) {
		
	}

	@Override
	public void ItemThank(int position) {
		setThank(position);
	}

	@Override
	public void ItemPraise(int position) {
		setPraise(position);
	}

	@Override
	public void ItemReply(int position) {
		Intent intent = new Intent();
		// Posts with topic_type "2" open the idle-item detail screen and all other types open the
		// general topic screen; ItemView routes the same way.
		if ("2".equals(beanList.get(position).getTopic_type())) {
			intent.setClass(getActivity(),
					NeighboridleDetailsNewActivity.class);
		} else {
			intent.setClass(getActivity(),
					NeighborTopicsDetailsNewActivity.class);
		}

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
			intent.setClass(getActivity(),
					NeighboridleDetailsNewActivity.class);
		} else {
			intent.setClass(getActivity(),
					NeighborTopicsDetailsNewActivity.class);
		}
		intent.putExtra("topic_id", beanList.get(position).getTopic_id());
		getActivity().startActivity(intent);
	}
	
	@Override
	public void ItemGrid(int position, int index) {
		Gson gson = new Gson();
		Intent intent = new Intent(getActivity(),
				ImageListActivity.class);
		// index is the tapped image within the post, and the post's whole image list is sent as a
		// JSON string for the viewer to parse.
		intent.putExtra("id", index);// 这张图片的位置
		intent.putExtra("urlList", gson.toJson(beanList.get(position).getImageList()));
		startActivity(intent);
	}
	
	@Override
	public void ItemWebView(String url) {
		
	}

	@Override
	public void ItemShare(int position) {
		
	}
	
	/**
	 * position is final because the response handler uses it later, so it assumes beanList has not
	 * been reordered while the request is in flight.
	 */
	private void setPraise (final int position){
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		}else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1006");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id", beanList.get(position).getTopic_id());
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://bbs.neighborhood.example/app/bbsUser/praiseTopic_login.action", params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getString("repCode").equals("00")) {
							// The server toggles the praise, so the local flag is flipped to
							// match: "1" becomes "2" with the "赞" toast, anything else becomes
							// "1".
							if (beanList.get(position).getIs_praise().equals("1")) {
								beanList.get(position).setIs_praise("2");
								showToast("赞");
							}else {
								beanList.get(position).setIs_praise("1");
								showToast("取消赞");
							}
							// The displayed count is replaced by the server's topic_nums rather
							// than counted up or down locally.
							beanList.get(position).setPraise_nums(obj.getString("topic_nums"));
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
		
	private void setThank(int position){
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		}else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1002");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			// type "2" selects the reason list this dialog uses; the same action also serves
			// dislike reasons.
			params.put("type", "2");
			params.put("user", "47759");
			params.put("sign", "");
			AsyncHttpUtil.post("http://bbs.neighborhood.example/app/bbsUser/getNoLikeOrThankReason.action",params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getString("repCode").equals("00")) {
							
							dialogBean = FastJsonUtils.getObjectsList(obj.getString("reasonList"), AdBean.class);
							// Every reason starts unselected ("1"), so no choice from an earlier
							// dialog carries over.
							for (int i= 0; i< dialogBean.size();i++) {
								dialogBean.get(i).setIsTrue("1");
							}
							
							View view = getActivity().getLayoutInflater().inflate(R.layout.ljp_dialog_thank, null);
							dialogList = (MyListView) view.findViewById(R.id.dialog_thank_list);
							dialogEdit = (EditText) view.findViewById(R.id.dialog_thank_edit);
							dialogBtn = (Button) view.findViewById(R.id.dialog_thank_btn);
							close = (ImageView) view.findViewById(R.id.dialog_close_iv);
							builder = new AlertDialog.Builder(getActivity());
							builder.setView(view);
							// builder and alertDialog are fields shared with setOld, so
							// alertDialog refers to whichever of the two dialogs was built last.
							alertDialog = builder.create();
							alertDialog.show();
							
							adt = new LJP_DialogThankAdapter();
							adt.setData(dialogBean);
							dialogList.setAdapter(adt);
							
							// single choice: clear any other selected reason, then toggle the clicked one
							dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// This loop clears every other selected reason. If it reaches
									// the tapped one already selected, it breaks, and the toggle
									// below then deselects it. Example: reason 0 selected, tap 2,
									// so 0 becomes "1" and 2 becomes "2"; tap 2 again and it goes
									// back to "1".
									for (int i=0; i<dialogBean.size();i++) {
										if (dialogBean.get(i).getIsTrue().equals("2")) {
											if (position != i) {
												dialogBean.get(i).setIsTrue("1");
											}else {
												break;
											}
										}
									}
									
									if (dialogBean.get(position).getIsTrue().equals("1")) {
										dialogBean.get(position).setIsTrue("2");
									}else {
										dialogBean.get(position).setIsTrue("1");
									}
									adt.notifyDataSetChanged();
								}
							});		
							
							dialogBtn.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									String str = "";
									// The loop keeps the last selected name, and the click handler
									// allows at most one, so this is the single chosen reason.
									for (int i=0; i<dialogBean.size();i++) {
										if (dialogBean.get(i).getIsTrue().equals("2")) {
											str = dialogBean.get(i).getName();
										}
									}
									// The chosen reason is only shown as a toast; nothing is sent
									// to the server and the dialog stays open.
									showToast(str);
								}
							});
							close.setOnClickListener(new View.OnClickListener(){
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
	
	private void setOld(final int position){
		View view = getActivity().getLayoutInflater().inflate(R.layout.ljp_dialog_old,null);
		btn1 = (Button) view.findViewById(R.id.attention_topic_btn);
		btn2 = (Button) view.findViewById(R.id.hate_topic_btn);
		back = (ImageView) view.findViewById(R.id.dialog_old_iv);
		// is_attention "1" means not yet followed, so the button offers to follow; any other value
		// offers to unfollow.
		if (beanList.get(position).getIs_attention().equals("1")) {
			btn1.setText("关注此话题");
		}else {
			btn1.setText("取消关注此话题");
		}
		builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		alertDialog = builder.create();
		alertDialog.show();
		// btn1 is stored in a field so topicAttention's response can relabel it while this dialog
		// is still open.
		btn1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				topicAttention(beanList.get(position).getTopic_id(),position);
			}		
		});
		btn2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),LJPDislikeActivity.class);
				intent.putExtra("topic_id", beanList.get(position).getTopic_id());
				getActivity().startActivity(intent);
				// Opening the dislike screen also dismisses the menu, but following keeps it open
				// so the relabelled button can be seen.
				alertDialog.dismiss();
			}		
		});
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}		
		});
	}
	
	private void topicAttention (final String topicId,final int position) {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showToast("您的网络不可用！");
		}else {
			RequestParams params = new RequestParams();
			params.put("reqCode", "1000");
			params.put("device", SystemUtil.getIMEI(getActivity()));
			params.put("deviceType", "android");
			params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
			params.put("topic_id",topicId);
			params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
			params.put("sign", "");
			AsyncHttpUtil.post("http://bbs.neighborhood.example/app/bbsUser/attentionTopic_login.action", params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getString("repCode").equals("00")) {
							// The flag and label are flipped from the current local value only
							// after the server replies "00". A failure shows repMsg and leaves
							// both unchanged.
							if (beanList.get(position).getIs_attention().equals("1")) {
								btn1.setText("取消关注此话题");
								beanList.get(position).setIs_attention("2");
							}else {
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

	
}
