/*
 * Lists residential communities, either those near the device's location or those matching a typed
 * name, and when one is tapped saves it to the app preferences and opens MainActivity. OnActCreate
 * asks LocationUtil for a fix and builds the views, and LocationUtil reports back through
 * setLocation, which resets to page 1 and loads nearby communities. Pull-down reloads page 1 and
 * pull-up loads the next page, both from the last stored coordinates. The search button calls
 * getHandCommunity instead. Every request writes into the single mList that backs the adapter, and
 * shares one page counter.
 */
package com.elmedex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.adapter.SywMyCommunityAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.LocationBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.LocationUtil;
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
 * 类描述：关注小区
 */
public class SYWMyAttitionCommunity extends BaseActivity implements AdapterView.OnItemClickListener,
        LocationUtil.location {
    /**
     * The one list the adapter displays. Every response handler and the item click read or change
     * this same instance.
     */
    private List<LocationBean> mList = new ArrayList<LocationBean>();
    private TextView my_community_current_position, my_community_district_screen;
    private EditText my_community_district_search;
    private PullToRefreshListView mLv;
    private ListView mListView;
    private SywMyCommunityAdapter adapter;
    private String name, address;
    /**
     * Last coordinates accepted by setLocation: weidu holds the latitude and jingdu the longitude.
     * Both stay 0.0 until a fix arrives, and pull refreshes send whatever they hold.
     */
    private double jingdu, weidu;
    /**
     * One-based page number of the last nearby request. Pull-up increments it before the request,
     * and failure handlers step it back.
     */
    private int page;

    @Override
    public int getLayout() {
        return R.layout.syw_my_community;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("免费注册-定位小区");
        // 开始定位小区
        LocationUtil.getLocation(this);
        init();
    }

    /**
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location service started by LocationUtil.getLocation, once the activity itself
        // is torn down.
        LocationUtil.stopMap();
    }

    private void init() {
        my_community_current_position = (TextView) findViewById(R.id.my_community_current_position);
        my_community_current_position.setOnClickListener(this);
        my_community_district_screen = (TextView) findViewById(R.id.my_community_district_screen);
        my_community_district_search = (EditText) findViewById(R.id.my_community_district_search);
        mLv = (PullToRefreshListView) findViewById(R.id.my_commmunity_listview);
        mListView = mLv.getRefreshableView();

        my_community_district_screen.setOnClickListener(this);
        this.setViewClick(R.id.my_community_district_screen);

        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        mLv.setMode(PullToRefreshBase.Mode.BOTH);
        initRefresh(mLv);
        mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Empties the list on screen straight away, so old rows are not shown while page 1
                // is loading.
                if (adapter != null) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                getCommunity(weidu, jingdu);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is advanced before the request. If the request fails, onFailure and
                // the JSON error path decrement it, so a retry asks for the same page again.
                page++;
                getCommunity(weidu, jingdu);
            }
        });

        adapter = new SywMyCommunityAdapter();
        // The adapter is given the same mList reference, so later clear and addAll calls show up
        // once the adapter is notified.
        adapter.setList(mList);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
        mLv.onRefreshComplete();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            // 获取当前位置
            case R.id.my_community_current_position:
                LocationUtil.getLocation(this);
                break;
            // 搜索小区
            case R.id.my_community_district_screen:
                // Search starts from page 1, and getHandCommunity always replaces the list rather
                // than appending to it.
                page = 1;
                String key = my_community_district_search.getText().toString();
                getHandCommunity(key);
                break;

            default:
                break;
        }
    }

    /**
     * 设置定位地址
     */
    @Override
    public void setLocation(double latitude, double longitude) {
        // A zero in either coordinate counts as a failed fix. For example, (31.2, 0) shows the
        // toast and sends no request.
        if (latitude != 0 && longitude != 0) {
            if (adapter != null) {
                mList.clear();
                adapter.notifyDataSetChanged();
            }
            page = 1;
            getCommunity(latitude, longitude);
            // Stored after the request is issued. This request uses the arguments directly, and
            // these fields feed later pull-to-refresh calls.
            weidu = latitude;
            jingdu = longitude;
        } else {
            this.showToast("定位失败，请手动选择小区！");
        }
    }

    //获取附近小区
    private void getCommunity(double latitude, double longitude) {
        // Dismissed in onFinish, which the handler runs after either success or failure.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("reqCode", "0105");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("sign", "");
        // 当前经度
        params.put("longitude", longitude + "");
        // 当前纬度
        params.put("latitude", latitude + "");
        params.put("page", page + "");

        AsyncHttpUtil.post("http://app.community-service.example/app/community/findNearCommunitys.action", params,
                new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject json = new JSONObject(content);
                    String roomJson = json.getString("listData");
                    List<LocationBean> jsonObjectsList = FastJsonUtils.getObjectsList(roomJson, LocationBean.class);
                    // Page 1 replaces the list and later pages append to it. For example, 10 rows
                    // on page 1 plus 10 on page 2 gives 20 rows.
                    if (page == 1) {
                        mList.clear();
                    }
                    // A null or empty page leaves the list as it is, so a pull-up past the last
                    // page shows no change.
                    if (jsonObjectsList != null && jsonObjectsList.size() != 0) {
                        mList.addAll(jsonObjectsList);
                    }
                    adapter.setList(mList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("未获取到数据");
                    // An unparseable response on page 3 rolls the counter back to 2, so the next
                    // pull-up requests page 3 again. Page 1 never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Shows the failure's content string as it came back from the handler.
                showToast(content);
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disProgressDialog();
                // Runs after both outcomes, so the pull header is always released and the progress
                // dialog always closed.
                mLv.onRefreshComplete();
            }
        });
    }

    /**
     * 手动输入获取小区
     * @param key
     *            关键字
     */
    @SuppressWarnings("deprecation")
    public void getHandCommunity(String key) {
        // Without a network, only a toast is shown and no request or progress dialog is started.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            this.showToast("您的网络不可用！");
        } else {
            showProgressDialog();
            RequestParams params = new RequestParams();
            params.put("reqCode", "0105");
            params.put("device", SystemUtil.getIMEI(this));
            params.put("deviceType", "android");
            params.put("sign", "");
            params.put("page", page + "");
            params.put("communityName", key);
            AsyncHttpUtil.post("http://app.community-service.example/app/community/getCommunity.action", params,
                    new AsyncHttpResponseHandler() {
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    try {
                        JSONObject json = new JSONObject(content);
                        String roomJson = json.getString("listData");
                        List<LocationBean> jsonObjectsList = FastJsonUtils.getObjectsList(roomJson, LocationBean.class);
                        // Search results always replace the whole list, whatever the page value
                        // is.
                        mList.clear();
                        if (jsonObjectsList != null && jsonObjectsList.size() != 0) {
                            mList.addAll(jsonObjectsList);
                        }
                        adapter.setList(mList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("未获取到数据");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    disProgressDialog();
                }
            });
        }
    }

    /**
     * 跳转地址
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted by one before indexing, so a tap reported as position 1
        // reads mList.get(0). The chosen community's id and name are saved for the rest of the
        // app.
        mApplication.getInstance().getBaseSharePreference().saveCommunityId(mList.get(position - 1).getBcmId());
        mApplication.getInstance().getBaseSharePreference().saveCommunityName(mList.get(position - 1).getBcmName());
        mApplication.getInstance().getBaseSharePreference().saveIsShowWelcome("2");

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack once MainActivity is started.
        finish();
    }
}
