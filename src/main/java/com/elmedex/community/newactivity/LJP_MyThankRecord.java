/*
 * Shows the current user's thank records in a pull-to-refresh list that is loaded page by page.
 * The pull listeners set mIndex and currentIndex and then call setData, which posts one paged
 * request and appends the returned userList to beanList. The adapter is created in OnActCreate but
 * attached to the list only after the first successful response.
 */
package com.elmedex.community.newactivity;

import android.os.Bundle;
import android.view.View;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ThankRecordBean;
import com.elmedex.community.newadapter.MyThankRecordAdapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LJP_MyThankRecord extends BaseActivity {

    private MyThankRecordAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Holds every page loaded since the last reset. The adapter is given this list on each
     * successful response.
     */
    private List<ThankRecordBean> beanList = new ArrayList<ThankRecordBean>();
    /**
     * currentIndex is the 1-based page sent as pageNo. mIndex is 0 for the first load, 1 for a
     * pull-down and 2 for a pull-up.
     */
    private int currentIndex = 1, mIndex = 0;

    @Override
    public int getLayout() {
        return R.layout.ljp_my_thank_record_activity;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("感谢记录");
        listView = (PullToRefreshListView) findViewById(R.id.my_think_record_list);
        listView.setMode(Mode.BOTH);
        initRefresh(listView);
        listView.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Rows are only cleared when the network is up; offline, setData just ends the
                // refresh and shows a toast.
                mIndex = 1;
                if (NetworkUtil.isNetworkAvailable(LJP_MyThankRecord.this)) {
                    currentIndex = 1;
                    beanList.clear();
                    adapter.notifyDataSetChanged();
                }
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request; an empty or failed reply steps it back
                // so the next pull-up asks for the same page again.
                mIndex = 2;
                if (NetworkUtil.isNetworkAvailable(LJP_MyThankRecord.this)) {
                    currentIndex++;
                }
                setData();
            }

        });
        // Created here so the pull-down listener and the response handler can use it. The list
        // view gets it later, in the response handler.
        adapter = new MyThankRecordAdapter();
        setData();
    }

    private void setData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            listView.onRefreshComplete();
            showToast("您的网络不可用！");
        } else {
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("reqCode", "1012");
            params.put("device", SystemUtil.getIMEI(this));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("pageNo", currentIndex + "");
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");
            AsyncHttpUtil.post("http://forum.neighborhood.example/app/bbsUser/getThankUserList_login.action", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, String arg1) {
                    super.onSuccess(arg0, arg1);
                    try {
                        JSONObject obj = new JSONObject(arg1);
                        if (obj.getString("repCode").equals("00")) {
                            List<ThankRecordBean> list = FastJsonUtils.getObjectsList(obj.getString("userList"), ThankRecordBean.class);
                            // On a first load or pull-down, an empty page only shows the
                            // no-more-data toast, and currentIndex stays at 1.
                            if (mIndex == 0 || mIndex == 1) {
                                if (list.size() != 0) {
                                    beanList.addAll(list);
                                } else {
                                    showToast("没有更多数据了");
                                }
                            } else {
                                if (list.size() != 0) {
                                    beanList.addAll(list);
                                } else {
                                    // An empty pull-up page takes the page back, so a later
                                    // pull-up retries the same page number.
                                    currentIndex--;
                                    showToast("没有更多数据了");
                                }
                            }
                            adapter.setData(beanList);
                            adapter.notifyDataSetChanged();
                            // Attaches the adapter on the first successful response. Later
                            // responses find it already set and skip this step.
                            if (listView.getRefreshableView().getAdapter() == null) {
                                listView.setAdapter(adapter);
                            }
                        } else {
                            showToast(obj.getString("repMsg"));
                            // A non-00 code shows repMsg and rolls back a pull-up page, never
                            // below 1.
                            if (mIndex == 2 && currentIndex > 1) {
                                currentIndex--;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed rolls back a pull-up page the same way as
                        // an error code.
                        if (mIndex == 2 && currentIndex > 1) {
                            currentIndex--;
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    if (mIndex == 2 && currentIndex > 1) {
                        // A failed request rolls back a pull-up page the same way.
                        currentIndex--;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success or failure, closing the progress dialog and stopping the
                    // pull indicator.
                    disProgressDialog();
                    listView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void OnViewClick(View v) {

    }

}
