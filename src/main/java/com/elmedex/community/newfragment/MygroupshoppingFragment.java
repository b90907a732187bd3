/*
 * Shows the user's group-buy orders for one groupStatus as a paged pull-to-refresh list and
 * switches to a no-data message when the list is empty. onCreateView takes groupStatus from the
 * fragment arguments, and onActivityCreated binds the views, the refresh listener and a
 * MygroupAdapter over beanList, then loads page 1. getData posts the page and filter. On a "00"
 * reply it replaces or extends beanList, notifies the adapter and toggles between the list
 * container and the empty text. The pull handlers change currentIndex before each request, and
 * getData or its callbacks undo a pull-up's increment when the request cannot be made or fails.
 */
package com.elmedex.community.newfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.GroupBean;
import com.elmedex.community.newadapter.MygroupAdapter;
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

public class MygroupshoppingFragment extends BaseFragment {

    //View
    private View         view;
    private PullToRefreshListView listView;
    private TextView     noHave;

    /**
     * Container holding the list; hidden when there are no orders so only the empty-state text
     * shows.
     */
    private LinearLayout linear_list;

    //Data
    private int          mIndex=0;//下拉刷新 上拉加载更多 标志


    private String Groupinfo;



    /**
     * The adapter is constructed with this list, and the response handler edits it in place before
     * notifying.
     */
    private List<GroupBean> beanList = new ArrayList<GroupBean>();
    private MygroupAdapter  adapter;//适配器

    private int             currentIndex = 1;

	private String groupStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	getdatafromarg();
        view = inflater.inflate(R.layout.ljp_fragment_topicpublish, null);
        return view;
    }

    private void getdatafromarg() {
		// Requires an arguments Bundle; "0" is used when groupStatus is not in it.
		groupStatus = this.getArguments().getString("groupStatus","0");
		System.out.println("getdatafromarg传递过来的状态==="+groupStatus);
	}

  @Override
   public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);

       //Init View
       listView = (PullToRefreshListView) view.findViewById(R.id.my_topic_publish_list);
       listView.setMode(PullToRefreshBase.Mode.BOTH);
       noHave = (TextView) view.findViewById(R.id.ljp_no_have_topic_publish);
       
       // Looked up here because the response handler toggles it together with noHave.
       linear_list = (LinearLayout) view.findViewById(R.id.linear_list);
       
       initRefresh(listView);
       listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
           @Override
           public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		      	  mIndex=1;
		      	  // Resets without checking the network; offline, getData only ends the refresh,
		      	  // so the cleared list stays empty until the next successful load.
		      	  currentIndex=1;
		      	  beanList.clear();
		      	  adapter.notifyDataSetChanged();
		      	  getData();
           }

           @Override
           public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		      	 mIndex = 2;
			// Incremented unconditionally; when offline, getData undoes it because mIndex is 2,
			// e.g. page 2, pull-up makes 3, offline returns it to 2.
			currentIndex += 1;

		     	getData();
           }
       });

       //Adapter
       adapter = new MygroupAdapter(getActivity(), beanList);
       listView.setAdapter(adapter);
       // Runs after the adapter is attached, so the callback can notify it.
       getData();
   }

    /**
     * 获取用户数据
     */
    public void getData() {
        // 没网络的处理
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showToast("您的网络不可用！");
            // Undoes the increment made by onPullUpToRefresh, since no request is made for that
            // page.
            if (mIndex == 2) {
                currentIndex--;
            }
            listView.onRefreshComplete();
        } else {
            RequestParams param = new RequestParams();
            param.put("reqCode", "1103");
            param.put("device", SystemUtil.getIMEI(getActivity()));
            param.put("deviceType", "android");
            // 1-based page number sent as text.
            param.put("pageNo", currentIndex + "");
            param.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            param.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            param.put("sign", "");
            param.put("groupStatus", groupStatus);
            String url = "http://app2.neighborhood-app.example/app/groupBuyingUser/queryUserGroupBuy.action";

            AsyncHttpUtil.post(url, param, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int requsetCode, String strBack) {
                    super.onSuccess(requsetCode, strBack);
                    Log.d("获取用户的信息====", strBack);
                    try {
                        JSONObject jsonObject = new JSONObject(strBack);

                        if (jsonObject.getString("repCode").equals("00")) {
                            List<GroupBean> beanList = new ArrayList<GroupBean>();
                            // optString gives an empty string instead of throwing when dataList is
                            // absent.
                            List<GroupBean> objects = FastJsonUtils.getObjectsList(jsonObject.optString("dataList", ""), GroupBean.class);

                            // Page 1 replaces the contents, while later pages are appended after
                            // the rows already shown.
                            if (currentIndex == 1) {
                                // Qualified with the class name because the local beanList above
                                // shadows the field.
                                MygroupshoppingFragment.this.beanList.clear();
                                MygroupshoppingFragment.this.beanList.addAll(objects);
                            } else {
                                MygroupshoppingFragment.this.beanList.addAll(objects);
                            }
                            adapter.notifyDataSetChanged();

                            // Runs only on a "00" reply, so errors leave the current visibility;
                            // an empty list shows the no-data text and hides the list container,
                            // otherwise the reverse.
                            if (MygroupshoppingFragment.this.beanList == null|| MygroupshoppingFragment.this.beanList.size()==0) {
                                noHave.setVisibility(View.VISIBLE);
                                linear_list.setVisibility(View.GONE);
                            }else {
                            	noHave.setVisibility(View.GONE);
                            	linear_list.setVisibility(View.VISIBLE);
							}

                        } else if (mIndex == 2 && currentIndex > 1) {
                            // A non-"00" code during load-more steps the page back so the same
                            // page is requested again.
                            currentIndex--;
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
                    // The currentIndex > 1 check keeps the page number from dropping below 1.
                    if (mIndex == 2 && currentIndex > 1) {
                        currentIndex--;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Ends the pull indicator whether the request succeeded or failed.
                    listView.onRefreshComplete();
                }
            });


        }

    }


    @Override
    public void OnActCreate(Bundle bd) {
    }


    @Override
    public void OnViewClick(View view) {
    }

    /**
     * Short toast with the host activity as context.
     */
    @Override
    public void showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }


}
