/*
 * Shows the top-level categories a user can pick from when posting an idle item to one board, and
 * hands the chosen category to the next posting screen. OnActCreate binds the empty shared list to
 * the list view, reads the board id from the intent, then posts request "0801" with the device,
 * community, board and user ids. A reply whose repCode is "00" replaces the title, appends the
 * categories and stores the raw visibility and trade-type strings. Tapping a row starts
 * ReleaseTypeIdleOneActivity for result 111, and a result of 112 closes this screen as well.
 */
package com.elmedex.community.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.community.activity.R;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.ReleaseIdleBean;
import com.elmedex.community.newadapter.IdletTypeadapter;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布闲置
 */
public class ReleaseTypeidleActivity extends BaseActivity implements IdletTypeadapter.OnMyClickListener{

    private static final String TAG = "ReleaseTypeidleActivity";
    private ListView listview_idle;
    private String bc_channel_id;

    /**
     * The adapter holds this same list, so appending to it and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<ReleaseIdleBean> list = new ArrayList<>();
    private IdletTypeadapter adapter;
    /**
     * Kept as raw JSON strings straight from the reply and only passed on as extras; both stay
     * null until a "00" reply arrives.
     */
    private String topicRangelist;
    private String tradeTypelist;

    @Override
    public int getLayout() {
        return R.layout.activity_release_type_idle_new;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("发布闲置");
        // Order matters: the response callback uses the adapter built in initView, and the request
        // sends bc_channel_id, which must already be read from the intent.
        initView();
        getdatafromintent();
        getdataformessage();
    }

    private void initView() {
        listview_idle = (ListView) findViewById(R.id.listview_idle);
        adapter = new IdletTypeadapter(ReleaseTypeidleActivity.this, list);
        adapter.setOnMyClickListener(this);
        listview_idle.setAdapter(adapter);

        adapter.notifyDataSetChanged();

    }

    private void getdatafromintent() {
        // Falls back to an empty string when the extra is absent, so the request still carries a
        // bbsChannelId entry.
        bc_channel_id = getIntent().getExtras().getString("bc_channel_id", "");
    }

    private void getdataformessage() {
        // With neither Wi-Fi nor mobile data available, no request is made and the list stays
        // empty apart from the toast.
        if (NetworkUtil.isWiFiAvailable(this) || NetworkUtil.isMobileAvailable(this)) {
            RequestParams params = new RequestParams();
            params.put("reqCode", "0801");
            params.put("device", SystemUtil.getIMEI(this));
            params.put("deviceType", "android");//设备类型
            params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());//小区id
            params.put("bbsChannelId", bc_channel_id);//版块id
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());//用户id
            params.put("sign", "");
            AsyncHttpUtil.post("http://bbs.example/app/bbsTopic/applyPbTopic.action", params, new AsyncHttpResponseHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    Log.d("=========", content);
                    JSONObject ob = FastJsonUtils.parseObject(content);
                    // Any code other than "00" leaves the title, list and stored strings unchanged
                    // and shows nothing to the user.
                    if ("00".equals(ob.getString("repCode"))) {
                        setTitle(ob.getString("title"));
                        List<ReleaseIdleBean> objectsList = FastJsonUtils.getObjectsList(ob.getString("topicTypelist"), ReleaseIdleBean.class);
                        // A null or empty category list keeps the rows already shown; rows are
                        // appended rather than replaced, and this request runs only once, from
                        // OnActCreate.
                        if (objectsList != null && objectsList.size() > 0) {
                            list.addAll(objectsList);
                            adapter.notifyDataSetChanged();
                        }
                        topicRangelist = ob.getString("topicRangelist");//设置可见范围
                        tradeTypelist = ob.getString("tradeTypelist");//设置交易方式
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }
            });
        } else {
            showToast("您的网络不可用！");
        }

    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onClickItem(int position) {
        Intent app = new Intent();
        app.setClass(this, ReleaseTypeIdleOneActivity.class);
        Bundle bu = new Bundle();
        bu.putString("bc_channel_id", bc_channel_id);
        // The position indexes the same list the adapter draws, so row N maps to list element N.
        bu.putString("topicCategorylist", list.get(position).getTopicCategorylist());
        bu.putString("topicCateName", list.get(position).getTopicCateName());
        bu.putString("topicCateCode", list.get(position).getTopicCateCode());//一级分类代码
        bu.putString("topicRangelist", topicRangelist);//设置可见范围
        bu.putString("tradeTypelist", tradeTypelist);//交易方式
        app.putExtras(bu);
        // Request code 111 is the one onActivityResult checks for.
        startActivityForResult(app, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                // Only result 112 closes this screen; any other result, such as returning with
                // back, leaves the category list open.
                if (resultCode == 112) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
