/*
 * Shows a promotional goods list: on create it posts one request for page 1 with a fixed community
 * id and blank user, shop and activity fields. On success it parses listData into CommonBean items
 * and shows them in a new CommonAdapter on the pull-to-refresh list. No refresh listener is set,
 * so the list is loaded only once when the screen opens.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.view.View;

import com.elmedex.adapter.BuyAdapter;
import com.elmedex.adapter.CommonAdapter;
import com.elmedex.community.R;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 促销活动
 */
public class Common_Sales_Activity extends BaseActivity {

    private PullToRefreshListView mLv;
    private BuyAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_common;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        mLv = (PullToRefreshListView) findViewById(R.id.common_lv);
        // The request is posted before the title is set; the list fills in later when the response
        // arrives.
        getData();
        setTitle("促销活动");
    }


    private void getData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
            return;
        }
        showProgressDialog();

        RequestParams params = new RequestParams();
        params.put("reqCode", "0502");
        params.put("device", SystemUtil.getIMEI(Common_Sales_Activity.this));
        params.put("deviceType", "android");
        params.put("sign", "");
        // The community id is fixed here, not read from stored preferences as other requests do.
        params.put("community", "100059");
        params.put("user", "");
        params.put("shop", "");
        params.put("userTel", "");
        params.put("pageNo", "1");
        params.put("activityId", "");

        AsyncHttpUtil.post("http://api.shop.example/app/product/getGoodsListByActivityId.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    showToast(obj.getString("repMsg"));
                    List<CommonBean> temp = FastJsonUtils.getObjectsList(obj.getString("listData"), CommonBean.class);
                    // This local CommonAdapter is separate from the BuyAdapter field, which it
                    // hides inside this method.
                    CommonAdapter adapter = new CommonAdapter();
                    adapter.setList(temp);
                    mLv.setAdapter(adapter);
                    // Shows the number of items received as a toast.
                    showToast(temp.size()+"-----");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failure only falls through to onFinish, which closes the dialog; the list
                // stays empty.
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disProgressDialog();
            }
        });
    }





    @Override
    public void OnViewClick(View v) {



    }
}
