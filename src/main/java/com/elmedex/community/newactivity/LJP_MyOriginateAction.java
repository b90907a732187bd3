/*
 * Shows the current user's own activities in a pull-to-refresh list that is loaded page by page
 * from the server, and lets the user open an activity, open its applicant list, or mark it as
 * finished. setData sends one paged request built from currentIndex. The pull listeners set mIndex
 * and currentIndex before calling it, and the response handlers read mIndex to decide whether to
 * undo a page increment. beanList is the one store given to the adapter, and the item callbacks
 * use it to look up an activity id by position. A successful finish request in modify resets
 * paging and reloads from the first page.
 */
package com.elmedex.community.newactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ThankRecordBean;
import com.elmedex.community.newadapter.LJP_MyOriginateActionAdapter;
import com.elmedex.community.newadapter.LJP_MyOriginateActionAdapter.OnOriginateListener;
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

public class LJP_MyOriginateAction extends BaseActivity implements OnOriginateListener {

    private LJP_MyOriginateActionAdapter adapter;
    private PullToRefreshListView listView;
    private TextView noHave;
    /**
     * Holds every page loaded since the last reset. The adapter is handed this same list and the
     * item callbacks index into it by position, so it must stay in step with what the list shows.
     */
    private List<ThankRecordBean> beanList = new ArrayList<ThankRecordBean>();
    /**
     * currentIndex is the 1-based page number sent to the server. mIndex records which kind of
     * load is in flight: 0 for the first load from OnActCreate, 1 for a pull-down or a reload
     * after modify, and 2 for a pull-up.
     */
    private int currentIndex = 1, mIndex = 0;

    @Override
    public int getLayout() {
        return R.layout.ljp_my_originate_action_activity;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("发起的活动");
        listView = (PullToRefreshListView) findViewById(R.id.my_originate_action_list);
        listView.setMode(Mode.BOTH);
        noHave = (TextView) findViewById(R.id.ljp_no_have_originate);
        initRefresh(listView);
        listView.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The reset only happens when the network is up, so an offline pull-down keeps the
                // old rows; setData then just ends the refresh and shows a toast.
                mIndex = 1;
                if (NetworkUtil.isNetworkAvailable(LJP_MyOriginateAction.this)) {
                    currentIndex = 1;
                    beanList.clear();
                    adapter.notifyDataSetChanged();
                }
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request so setData asks for the next page. If
                // that page comes back empty or fails, the handlers step it back: with 3 pages
                // loaded, a pull-up sends page 4, and an empty reply returns currentIndex to 3.
                mIndex = 2;
                if (NetworkUtil.isNetworkAvailable(LJP_MyOriginateAction.this)) {
                    currentIndex++;
                }
                setData();
            }

        });
        // The adapter must exist before any response arrives, because the response handler calls
        // adapter.setData and notifyDataSetChanged on it.
        adapter = new LJP_MyOriginateActionAdapter();
        adapter.setInter(this);
        setData();
        listView.setAdapter(adapter);
    }

    private void setData() {
        // No request is sent without a network, so onFinish will not run; onRefreshComplete is
        // called here to stop the pull indicator.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            listView.onRefreshComplete();
            showToast("您的网络不可用！");
        } else {
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("reqCode", "0908");
            params.put("device", SystemUtil.getIMEI(this));
            params.put("deviceType", "android");
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
            params.put("page", currentIndex + "");
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
            params.put("sign", "");
            AsyncHttpUtil.post("http://forum.neighborhood.example/app/bbsActivity/querySelfActivitys_login.action", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, String arg1) {
                    super.onSuccess(arg0, arg1);
                    try {
                        JSONObject obj = new JSONObject(arg1);
                        // Only repCode 00 counts as success. Any other code shows repMsg and, for
                        // a pull-up, takes the page number back.
                        if (obj.getString("repCode").equals("00")) {
                            List<ThankRecordBean> list = FastJsonUtils.getObjectsList(obj.getString("dataList"), ThankRecordBean.class);
                            if (list.size() == 0 || list == null) {
                                // An empty page on a pull-up past page 1 rolls the page back and
                                // reports that there is no more data. Any other empty result, such
                                // as a first load with no activities, shows the empty-state text
                                // instead.
                                if (mIndex == 2 && currentIndex != 1) {
                                    currentIndex--;
                                    showToast("没有更多数据了");
                                } else {
                                    noHave.setVisibility(View.VISIBLE);
                                }
                            } else {
                                noHave.setVisibility(View.GONE);
                                // Both branches append. A pull-down or a reload has already
                                // cleared beanList, so appending page 1 yields a fresh list.
                                if (mIndex == 0 || mIndex == 1) {
                                    beanList.addAll(list);
                                } else {
                                    beanList.addAll(list);
                                }
                            }
                            adapter.setData(beanList);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(obj.getString("repMsg"));
                            if (mIndex == 2 && currentIndex > 1) {
                                currentIndex--;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed is treated like a failed pull-up, and the
                        // page number is stepped back.
                        if (mIndex == 2 && currentIndex > 1) {
                            currentIndex--;
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // The > 1 guard keeps currentIndex from dropping below the first page.
                    if (mIndex == 2 && currentIndex > 1) {
                        currentIndex--;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after both success and failure, so the progress dialog and the
                    // refresh indicator are cleared in either case.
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
    public void ItemView(int position) {
        // Adapter callback for a row tap; opens the detail screen for the activity at that
        // position.
        Intent intent = new Intent(this, FoundActDetailsActivity.class);
        intent.putExtra("activity_id", beanList.get(position).getActivity_id());
        startActivity(intent);
    }

    @Override
    public void ItemOld(final int position) {
        // Asks for confirmation first and checks the status only after the user confirms. Statuses
        // 4, 1 and 3 each show a toast (already ended, under review, rejected), and any other
        // status goes to modify.
        AlertDialog.Builder builder = new AlertDialog.Builder(LJP_MyOriginateAction.this);
        builder.setTitle("提示");
        builder.setMessage("活动已经开始或结束，可以设置为已完结，避免无效访问。请确认是否设置?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (beanList.get(position).getActives_status().equals("4")) {
                    showToast("此活动已结束，不需要更多操作");
                } else if (beanList.get(position).getActives_status().equals("1")) {
                    showToast("活动正在审核中，请稍后操作");
                } else if (beanList.get(position).getActives_status().equals("3")) {
                    showToast("活动审核未通过");
                } else {
                    modify(position);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts a finish request for the activity at position. There is no progress dialog here. A
     * repCode other than 00 or an unparsable reply changes nothing on screen.
     */
    private void modify(final int position) {
        RequestParams params = new RequestParams();
        params.put("reqCode", "0911");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("activityId", beanList.get(position).getActivity_id());
        params.put("sign", "");
        AsyncHttpUtil.post("http://forum.neighborhood.example/app/bbsActivity/alterActivity_login.action", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try {
                    JSONObject obj = new JSONObject(arg1);
                    if (obj.getString("repCode").equals("00")) {
                        // mIndex 1 makes the reload behave like a pull-down, so an empty result
                        // shows the empty-state text instead of rolling back the page.
                        mIndex = 1;
                        currentIndex = 1;
                        beanList.clear();
                        setData();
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

    @Override
    public void ItemNums(int position) {
        // Adapter callback for the applicant count; opens the applicant list, passing the activity
        // id as actionId.
        Intent intent = new Intent(this, LJP_OriginateActionApplyListActivity.class);
        intent.putExtra("actionId", beanList.get(position).getActivity_id());
        startActivity(intent);
    }
}
