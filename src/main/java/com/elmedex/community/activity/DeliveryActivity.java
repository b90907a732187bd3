/*
 * Shows delivery tracking for one order. OnActCreate reads the "OrderId" extra, binds the adapter
 * to the list view and calls deliveryData. deliveryData posts the order id and passes the parsed
 * deliveryList to the adapter.
 */
package com.elmedex.community.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elmedex.adapter.DeliveryAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.DeliveryBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询物流
 *
 */
public class DeliveryActivity extends BaseActivity {

    private DeliveryAdapter adapter;
    private List<DeliveryBean> list = new ArrayList<DeliveryBean>();
    private MyListView delivery_list;
    private String orderId;

    @Override
    public int getLayout() {
        return R.layout.activity_delivery;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("查看物流");
        // The order id comes from the "OrderId" extra; it is sent as-is in the request.
        orderId = getIntent().getStringExtra("OrderId");
        delivery_list = (MyListView) findViewById(R.id.delivery_list);
        adapter = new DeliveryAdapter();
        delivery_list.setAdapter(adapter);
        deliveryData();
    }

    @Override
    public void OnViewClick(View v) {

    }

    /**
     * Loads tracking entries for orderId behind a progress dialog. Each success replaces list
     * rather than appending to it, so repeated calls do not duplicate entries.
     */
    public void deliveryData() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("reqCode", "0421");// 请求码
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance()
                .getBaseSharePreference().readUserId());
        params.put("community", mApplication.getInstance()
                .getBaseSharePreference().readCommunityId());
        params.put("orderId", orderId);
        params.put("sign", "");
        AsyncHttpUtil.post("http://app.community.example/app/order/queryOrderDelivery_login.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, String s) {
                        super.onSuccess(i, s);
                        Log.e("物流信息", s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            // Only repCode "00" updates the adapter; any other code leaves the
                            // view unchanged and shows no message.
                            if ("00".equals(obj.getString("repCode"))) {
                                list = FastJsonUtils
                                        .getObjectsList(
                                                obj.getString("deliveryList"),
                                                DeliveryBean.class);
                                adapter.setData(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the progress dialog after success or failure.
                        disProgressDialog();
                    }
                });
    }
}
