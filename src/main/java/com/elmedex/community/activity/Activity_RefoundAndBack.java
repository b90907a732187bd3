/*
 * Shows a paged, pull-to-refresh list of after-sales refund records fetched from a server, and
 * opens a detail screen when a row is tapped. OnActCreate builds the views and listeners, then
 * getData posts a request for the current page. The response handler replaces the list for page 1
 * or appends for later pages, then passes the list to the adapter. pageNo and moreFlag are shared
 * between the refresh listeners and the response handler: pull down resets to page 1, pull up
 * advances, and a failed pull-up steps the page back.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.adapter.RefoundandbackAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.RefundlistBean;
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

/**
 * 售后服务
 *
 */
public class Activity_RefoundAndBack extends BaseActivity {

    /**
     * Rows gathered across all loaded pages; the item click handler indexes this list with the row
     * position minus one.
     */
    private List<RefundlistBean> dataList;
    private RefoundandbackAdapter backAdpter;
    private PullToRefreshListView mBackplv;
    /**
     * 1-based page to request next; page 1 makes the response replace the list, any higher page
     * makes it append.
     */
    private int pageNo = 1;
    private ImageView iv_return_refund;
    private TextView tv_nodata_like;
    /**
     * 0 before any pull, 1 after pull down, 2 after pull up; only 2 enables the "no more data"
     * toast and the page rollback on failure.
     */
    private int moreFlag = 0;

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public int getLayout() {
        return R.layout.refound_andback;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling these makes a response that arrives after the screen is gone return early
        // instead of touching the list or adapter.
        dataList = null;
        backAdpter = null;
        mBackplv = null;
    }

    private void initView() {
        dataList = new ArrayList<>();
        iv_return_refund = (ImageView) findViewById(R.id.iv_return_refund);
        tv_nodata_like = (TextView) findViewById(R.id.tv_nodata_refund);
        dataList.clear();
        mBackplv = (PullToRefreshListView) findViewById(R.id.mbacklistview);
        // BOTH turns on pull-down for reloading and pull-up for loading the next page.
        mBackplv.setMode(PullToRefreshBase.Mode.BOTH);
        initRefresh(mBackplv);
        backAdpter = new RefoundandbackAdapter(Activity_RefoundAndBack.this);
        onclick();
    }

    private void onclick() {
        mBackplv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                backAdpter.notifyDataSetInvalidated();
                // The page is reset and the rows cleared only when online; offline, getData just
                // shows a toast and the old rows stay.
                if (NetworkUtil.isNetworkAvailable(Activity_RefoundAndBack.this)) {
                    pageNo = 1;
                    dataList.clear();
                }
                moreFlag = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (NetworkUtil.isNetworkAvailable(Activity_RefoundAndBack.this)) {
                    // Offline, the page is not advanced, so the next pull-up asks for the same
                    // page again.
                    pageNo += 1;
                }
                moreFlag = 2;
                getData();
            }
        });
        mBackplv.setAdapter(backAdpter);

        //设置item点击事件
        mBackplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_RefoundAndBack.this, SalesReturnDetailsActivity.class);
                // The first data row arrives as position 1 and maps to dataList index 0.
                intent.putExtra("refundId", dataList.get(position - 1).getRbId());
                startActivity(intent);
            }
        });

        //退货退款返回
        iv_return_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //售后
    private void getData() {
        showProgressDialog();
        if (NetworkUtil.isNetworkAvailable(Activity_RefoundAndBack.this)) {
            RequestParams params = new RequestParams();
            params.put("reqCode", "0414");
            params.put("device", SystemUtil.getIMEI(Activity_RefoundAndBack.this));
            params.put("deviceType", "android");
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("sign", "");
            // The page number is sent as a string, e.g. "3" for the third pull-up page.
            params.put("pageNo", String.valueOf(pageNo));
            AsyncHttpUtil.post("http://app2.shop.example/app/refund/getRefundList.action", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(content);
                    // Guards against a late response after onDestroy has cleared these fields.
                    if (dataList == null || backAdpter == null) {
                        return;
                    }
                    try {
                        // The body must be an object with a "refundlist" key holding the array; a
                        // missing key throws JSONException, handled below.
                        String jsonArray = new JSONObject(content).getString("refundlist");
                        List<RefundlistBean> objectsList = FastJsonUtils.getObjectsList(jsonArray, RefundlistBean.class);
                        if (objectsList != null) {
                            if (pageNo == 1) {
                                dataList.clear();
                                dataList.addAll(objectsList);
                                // After clear and addAll, dataList is the same size as
                                // objectsList, so the empty label shows exactly when page 1
                                // returned no rows.
                                if (objectsList.size() == 0 && dataList.size() == 0) {
                                    tv_nodata_like.setVisibility(View.VISIBLE);
                                } else {
                                    tv_nodata_like.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                dataList.addAll(dataList.size(), objectsList);
                                //到底“没有更多数据了”
                                if (objectsList.size() == 0 && dataList.size() != 0 && moreFlag == 2) {
                                    showToast("没有更多售后数据了！");
                                }
                            }
                            Log.i("buy", "dataList:" + dataList.size());
                            backAdpter.setData(dataList);
                            //通知适配器改变数据
                            backAdpter.notifyDataSetInvalidated();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Undoes the pull-up increment, e.g. a failed page 3 drops pageNo back to
                        // 2 so the next pull-up requests 3 again; the > 1 check keeps it from
                        // falling below 1.
                        if (moreFlag == 2 && pageNo > 1) {
                            pageNo--;
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    if (moreFlag == 2 && pageNo > 1) {
                        pageNo--;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after success or failure, so the refresh animation and
                    // progress dialog are always dismissed here; mBackplv may already be null
                    // after onDestroy.
                    if (mBackplv != null) {
                        mBackplv.onRefreshComplete();
                    }
                    disProgressDialog();
                }
            });
        } else {
            // No request is sent here, so the refresh animation and dialog are stopped directly.
            showToast("您的网络不可用！");
            mBackplv.onRefreshComplete();
            disProgressDialog();
        }
    }
}
