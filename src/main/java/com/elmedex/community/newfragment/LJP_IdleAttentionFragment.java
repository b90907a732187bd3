/*
 * Shows a paged pull-to-refresh list of topics that the server returns for the signed-in user and
 * community, and opens NeighboridleDetailsNewActivity for a tapped row. OnActCreate sets up the
 * list, adapter and refresh listener, then loads the first page. Each pull records its direction
 * in mIndex and adjusts currentIndex before calling setData. setData posts the page request and
 * appends the parsed beans to beanList, which the adapter displays. The response callbacks step
 * currentIndex back when a pull-up fetch fails or comes back empty, so it stays on the last page
 * that loaded.
 */
package com.elmedex.community.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.HuifuAndXianzhiBean;
import com.elmedex.community.newactivity.NeighboridleDetailsNewActivity;
import com.elmedex.community.newadapter.LJP_MyIdleAdapter;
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

//闲置关注
public class LJP_IdleAttentionFragment extends BaseFragment{
	private View view;
	private LJP_MyIdleAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Holds the rows of every page loaded so far; the adapter is given this same list after each
	 * response.
	 */
	private List<HuifuAndXianzhiBean> beanList = new ArrayList<HuifuAndXianzhiBean>();
	private TextView noHave;
	/**
	 * Page number sent as pageNo, starting at 1.
	 */
	private int currentIndex = 1;
	/**
	 * 0 for the first load, 1 for pull-down and 2 for pull-up; the callbacks read it to decide
	 * whether to roll the page back.
	 */
	private int mIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because OnActCreate looks up the list and placeholder views through it.
		view = inflater.inflate(
				R.layout.ljp_fragment_idle_attention, null);
		return view;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.my_idle_attention_list);
		 // BOTH enables pull-down and pull-up, which fire the two listener callbacks below.
		 listView.setMode(PullToRefreshBase.Mode.BOTH);
		noHave = (TextView) view.findViewById(R.id.ljp_no_have_idle_attention);
		initRefresh(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Offline, the page and rows are left untouched; setData then only ends the
				// refresh and shows a toast.
				mIndex = 1;
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex = 1;
					beanList.clear();
					adapter.notifyDataSetChanged();
				}
				 setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mIndex = 2;
				// The page advances only when online, because setData's offline path returns
				// before any callback could undo the increment.
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					currentIndex++;
				}
				setData();
			}
		});
		// The adapter is created before the first setData call, so the response callback has an
		// adapter to fill.
		adapter = new LJP_MyIdleAdapter();
		setData();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NeighboridleDetailsNewActivity.class);
				// arg2 is one ahead of the beanList index because the refresh list's header sits
				// at position 0; tapping the first item gives arg2 = 1 and reads beanList.get(0).
				intent.putExtra("topic_type",beanList.get(arg2-1).getTopic_type());
				intent.putExtra("topic_id", beanList.get(arg2-1).getTopic_id());
				startActivity(intent);
			}
		});
	}


	private void setData() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			// Ends the pull animation here, because no request is sent and onFinish will not run.
			listView.onRefreshComplete();
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("reqCode", "1013");
		params.put("device", SystemUtil.getIMEI(getActivity()));
		params.put("deviceType", "android");
		params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
		params.put("type", "2");
		params.put("pageNo", currentIndex + "");
		Log.e("tag", SystemUtil.getIMEI(getActivity())+"--"+mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("passive_user", mApplication.getInstance().getBaseSharePreference().readUserId());
		params.put("sign", "");
		params.put("passive_user",  mApplication.getInstance().getBaseSharePreference().readUserId());
		AsyncHttpUtil.post("http://bbs2.forum.example/app/bbsUser/getLayListByUser_login.action", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject obj  =  new JSONObject(arg1);
					// Only repCode "00" is handled as success; any other code shows repMsg
					// instead.
					if (obj.getString("repCode").equals("00")) {
						List<HuifuAndXianzhiBean> list = FastJsonUtils.getObjectsList(obj.getString("topiclist"), HuifuAndXianzhiBean.class);
						if ((list == null || list.size() == 0)) {
							// Pull-up past page 1 that returns nothing: going from page 3 sends
							// pageNo 4, gets an empty list, and currentIndex returns to 3. An
							// empty first page shows the noHave placeholder instead.
							if (mIndex == 2 && currentIndex != 1) {
								currentIndex--;
								showToast("没有更多数据了");
							}else {
								noHave.setVisibility(View.VISIBLE);
							}
						}else {
							noHave.setVisibility(View.GONE);
							if (mIndex == 0 || mIndex == 1) {
								beanList.addAll(list);
							}else {
								
								beanList.addAll(list);
							}
						}
						// Rebinds the accumulated list on every successful reply, including an
						// empty one.
						adapter.setData(beanList);
						adapter.notifyDataSetChanged();
					}else {
						showToast(obj.getString("repMsg"));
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
				// A failed request on pull-up also undoes the page increment.
				if (mIndex == 2 && currentIndex > 1) {
					currentIndex--;
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the refresh indicator always
				// stops here.
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		
	}



}
