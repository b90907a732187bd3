/*
 * Shows the details of the cart entries whose ids arrive in the extra "goodsIds". getData posts
 * them as cartIds with reqCode "0305" to the settlement endpoint, parses the reply into bean, and
 * hands bean's data list to the adapter. Tapping an item of goods type "9" opens a dialog with
 * that item's plan detail. bean is only set in the response callback, and the list rows come from
 * the same bean, so any tapped row has bean loaded.
 */
package com.elmedex.community.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elmedex.adapter.YLXGoodsDecriptionAdapter;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseActivity;
import com.elmedex.community.bean.YLXGoodsDescriptionBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.FastJsonUtils;
import com.elmedex.community.util.SystemUtil;
import com.elmedex.community.view.YLX_MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class YLXGoodsDescriptionActivity extends BaseActivity {

    private YLX_MyListView mListView;
    private YLXGoodsDecriptionAdapter mAdapter;
    private String mGoodsIds;
    /**
     * Replaced by each response. The click listener reads the row at the tapped position from its
     * data list.
     */
    private YLXGoodsDescriptionBean bean;

    @Override
    public int getLayout() {

        return R.layout.ylx_goods_description;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("详情");
        mGoodsIds = getIntent().getStringExtra("goodsIds");
        // A missing or empty id shows an error toast and returns without finishing. The screen
        // stays open with no adapter, no listener and no request.
        if (mGoodsIds == null || "".equals(mGoodsIds)) {
            showToast(getString(R.string._params_error));
            return;
        }

        mListView = (YLX_MyListView) findViewById(R.id.ylx_goods_description_listview);
        mListView.setAdapter(mAdapter = new YLXGoodsDecriptionAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if ("9".equals(bean.getDataList().get(position).getGoodsType())) {
                    AlertDialog.Builder b = new AlertDialog.Builder(YLXGoodsDescriptionActivity.this);
                    b.setTitle("套餐详情");
                    // The dialog cannot be dismissed with back or an outside tap. Only the
                    // positive button closes it, and AlertDialog dismisses on a button press even
                    // though the listener is empty.
                    b.setCancelable(false);
                    b.setMessage(bean.getDataList().get(position).getPlanDetail());
                    b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    b.create().show();
                }
            }
        });

        getData();

    }

    private void getData() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("reqCode", "0305");
        params.put("device", SystemUtil.getIMEI(this));
        params.put("deviceType", "android");
        params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("community", mApplication.getInstance().getBaseSharePreference().readCommunityId());
        // This repeats the same reqCode put on an earlier line. RequestParams keeps one value per
        // key, so only "0305" is sent.
        params.put("reqCode", "0305");
        params.put("cartIds", mGoodsIds);
        params.put("sign", "");
        AsyncHttpUtil.post("http://app.community.example/app/cart/settlementCartData.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                // repCode is not checked, so whatever list the reply parses to is handed straight
                // to the adapter.
                bean = FastJsonUtils.parseObject(responseString, YLXGoodsDescriptionBean.class);
                mAdapter.setData(bean.getDataList());

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The progress dialog opened at the start of getData is closed here after both
                // success and failure.
                disProgressDialog();
            }
        });
    }

    @Override
    public void OnViewClick(View v) {
    }
}
