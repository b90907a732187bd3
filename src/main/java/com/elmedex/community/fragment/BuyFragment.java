/*
 * Shows the buy page as one shared fragment instance and turns taps on its goods rows into cart
 * requests or screen changes. When the host activity is created it registers two broadcast
 * receivers and routes the search button to the category screen. BuyAdapter reports row and button
 * taps back through onMyClick and onMyClickItem, which read the tapped entry of mbuyList by
 * position. Adding to the cart POSTs a request and, on success, sends a "GoodsNum" broadcast
 * carrying the new cart count and total. onDestroy unregisters both receivers, so OnActCreate must
 * have run first.
 */
package com.elmedex.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmedex.adapter.BuyAdapter;
import com.elmedex.community.activity.Classify1Activity;
import com.elmedex.community.activity.GoodsDetails_me;
import com.elmedex.community.activity.LikeActivity;
import com.elmedex.community.activity.LoginActivity;
import com.elmedex.community.activity.R;
import com.elmedex.community.activity.SetMealDetailsActivity;
import com.elmedex.community.app.mApplication;
import com.elmedex.community.base.BaseFragment;
import com.elmedex.community.bean.CommonBean;
import com.elmedex.community.util.AsyncHttpUtil;
import com.elmedex.community.util.IsLoginUtils;
import com.elmedex.community.util.NetworkUtil;
import com.elmedex.community.util.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list's item-click listener and as the BuyAdapter callback target for per-row
 * buttons.
 */
public class BuyFragment extends BaseFragment implements AdapterView.OnItemClickListener, BuyAdapter.OnMyClickListener {

    private View buySeach;
    private PullToRefreshListView mLv;
    private int pageIndex = 1;
    /**
     * Backing rows for the adapter; the click callbacks index it by the position the adapter
     * reports, so its order must match the displayed rows.
     */
    private List<CommonBean> mbuyList;
    private BuyAdapter adapter;
    private int moreFlag = 0;
    private String title;
    /**
     * Receiver for the "name" broadcast; it is registered in registerRe and unregistered, then
     * nulled, in onDestroy.
     */
    ReBuy re = new ReBuy();
    private myBroadcastReceiver myreccc = new myBroadcastReceiver();
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static BuyFragment buyFragment = null;

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static BuyFragment getInstance() {
        if (buyFragment == null) {
            synchronized (BuyFragment.class) {
                if (buyFragment == null) {
                    buyFragment = new BuyFragment();
                }
            }
        }
        return buyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy, null);
        return view;
    }

    private void initView(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // Both receivers are registered on the host activity here, and onDestroy relies on that,
        // because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerRe();
        myBroadRe();
        // OnViewClick handles this id by opening Classify1Activity.
        setViewClick(R.id.search_classify1_btn);

    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.search_classify1_btn:
                startActivity(Classify1Activity.class);
                break;
        }
    }

    @Override
    public void onMyClick(View view, final int positon) {
        switch (view.getId()) {
            case R.id.buy_adapter_cart:
                // All five values are read from the tapped row before branching; only the cart
                // path uses activityId and goodsType.
                final String shopId = mbuyList.get(positon).getShopId();
                final String activityId = mbuyList.get(positon).getActivityId();
                final String goodsNum = mbuyList.get(positon).getGoodsNum();
                final String goodsId = mbuyList.get(positon).getGbId();
                final String goodsType = mbuyList.get(positon).getGoodsType();

                // Any type other than "9" is added to the cart directly when logged in; otherwise
                // the login screen is opened.
                if (!"9".equals(mbuyList.get(positon).getGoodsType())) {// 普通商品
                    if (!IsLoginUtils.getInstance().getIsLogin()) {
                        startActivity(LoginActivity.class);
                        if (IsLoginUtils.getInstance().getIsLogin())
                            addCart(goodsNum, activityId, shopId, goodsId, goodsType);
                    } else {
                        addCart(goodsNum, activityId, shopId, goodsId, goodsType);
                    }
                } else if ("9".equals(mbuyList.get(positon).getGoodsType())) {// 套餐
                    // 跳转到套餐详情
                    Intent mealintent = new Intent(getActivity(), SetMealDetailsActivity.class);
                    // The set-meal screen receives the row's GbId as "goodsId" plus its shopId as
                    // string extras.
                    mealintent.putExtra("goodsId", goodsId);
                    mealintent.putExtra("shopId", shopId);
                    startActivity(mealintent);
                }

                break;

            case R.id.buy_adapter_like_btn:
                // The like button opens LikeActivity for the row's shop and goods ids.
                Intent intent = new Intent(getActivity(), LikeActivity.class);
                intent.putExtra("shopId", mbuyList.get(positon).getShopId());
                intent.putExtra("goodsId", mbuyList.get(positon).getGbId());
                startActivity(intent);

                break;
        }
    }

    /**
     * Shows a progress dialog, then either closes it at once when offline or leaves it open until
     * the request's onFinish callback runs.
     */
    private void addCart(final String goodsNum, final String activityId, final String shopId,
                         final String goodsId, final String goodsType) {
        showProgressDialog();
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            // No request is sent on this path, so onFinish never runs and the dialog has to be
            // closed here.
            disProgressDialog();
            showToast("您的网络不可用！");
        } else {
            RequestParams params = new RequestParams();
            params.put("reqCode", "0301");
            params.put("device", SystemUtil.getIMEI(getActivity()));
            params.put("deviceType", "android");
            params.put("sign", "");
            // Community and user ids come from the app's shared preferences, so both must already
            // be stored for the server to match the cart.
            params.put("community", mApplication.getInstance().getBaseSharePreference()
                    .readCommunityId());
            params.put("shop", shopId);
            params.put("goodsId", goodsId);// 商品ID
            params.put("goodsNum", "1");// 数量
            // extInfo 规格id 如果不是规格商品 gc_type为 1 extInfo 传null值即可
            if (!"1".equals(goodsType)) {
                params.put("extInfo", "");// 规格ID
            }
            // 如果不参与任何活动 activityId传null值
            if (!"0".equals(activityId)) {
                // For example, an activityId of "12" is sent as-is, while "0" leaves the parameter
                // out of the request entirely.
                params.put("activityId", activityId);
            }// 活动ID
            params.put("user", mApplication.getInstance().getBaseSharePreference().readUserId());

            AsyncHttpUtil.post("http://api.community.example/app/cart/addCart.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            JSONObject obj;
                            try {
                                obj = new JSONObject(content);
                                // A repCode of "00" means success; any other code shows the
                                // server's repMsg as a toast.
                                if (obj.getString("repCode").equals("00")) {
                                    Intent intent = new Intent();
                                    // The response's cartNum and totalAmount are rebroadcast as
                                    // extras "Num" and "Money" under action "GoodsNum" for any
                                    // receiver of that action.
                                    intent.putExtra("Num", obj.getString("cartNum"));
                                    intent.putExtra("Money", obj.getString("totalAmount"));
                                    intent.setAction("GoodsNum");
                                    getActivity().sendBroadcast(intent);
                                    showCustomDialog("加入购物车成功!", 1000);

                                } else {
                                    showToast(obj.getString("repMsg"));
                                }
                            } catch (JSONException e) {
                                // A malformed or incomplete response is only logged, so the user
                                // sees no message.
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

                            // onFinish follows both success and failure, so this is the one place
                            // the dialog closes once a request has been sent.
                            disProgressDialog();
                        }

                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void getBean() {
    }

    /**
     * On the "name" broadcast, re-reads the community name from shared preferences and sets it as
     * the page title.
     */
    public class ReBuy extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到名为name的广播时读取小区名
            if (intent.getAction().equals("name")) {
                title = mApplication.getInstance().getBaseSharePreference().readCommunityName();
                // 对有小区名的界面进行修改
                setTitle(title);
            }
        }

    }

    /**
     * Registered for the "canglaoshi" action in myBroadRe.
     */
    public class myBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Registers ReBuy on the host activity for action "name"; it stays active until onDestroy
     * removes it.
     */
    private void registerRe() {
        IntentFilter intent = new IntentFilter();
        // 监听名为name的广播
        intent.addAction("name");
        getActivity().registerReceiver(re, intent);
    }

    private void myBroadRe() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("canglaoshi");
        getActivity().registerReceiver(myreccc, intent);
    }

    @Override
    public void onMyClickItem(int position) {
        // A tap on the row itself opens set-meal details for type "9" and GoodsDetails_me for
        // anything else. This branch calls equals on the type, so each row needs a non-null goods
        // type.
        if (mbuyList.get(position).getGoodsType().equals("9")) {
            Intent intent = new Intent(getActivity(), SetMealDetailsActivity.class);
            intent.putExtra("goodsId", mbuyList.get(position).getGbId());
            intent.putExtra("shopId", mbuyList.get(position).getShopId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), GoodsDetails_me.class);
            intent.putExtra("goodsId", mbuyList.get(position).getGbId());
            intent.putExtra("shopId", mbuyList.get(position).getShopId());
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mbuyList = null;
        // Unregistering must come before the fields are nulled, because unregisterReceiver needs
        // the same receiver objects that were registered.
        getActivity().unregisterReceiver(myreccc);
        getActivity().unregisterReceiver(re);
        myreccc = null;
        re = null;
        adapter = null;
    }

}
